/*
 * Supplies the overlay for an image viewer pager and links pager events to a panel toggle.
 * onCreateView inflates a download icon; clicking it reports the pager's current item to the
 * registered ImageLongClick. Pull-cancel and open-start call showPanel, close-start calls
 * hiddenPanel, and each tap alternates between the two using isShow.
 */
package com.example.a53kf.android53.multimedia.adapter;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.example.a53kf.android53.R;

public class MyImageTransAdapter extends ImageTransAdapter {

    /**
     * Flips on each tap and starts true, so the first tap calls showPanel.
     */
    private boolean isShow = true;

    private ImageLongClick mImageLongClick;

    @Override
    public View onCreateView(View transView, final ViewPager viewPager, DialogInterface dialogInterface) {
        View rootView = LayoutInflater.from(transView.getContext()).inflate(R.layout.image_pre_down_icon, null);

        rootView.findViewById(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setImageLongClick must have run before this click, because the callback is used
                // without a null check.
                mImageLongClick.onDownImgClick(viewPager.getCurrentItem());
            }
        });

        return rootView;
    }

    @Override
    public void onPullRange(float range) {

    }

    @Override
    public void onPullCancel() {
        showPanel();
    }

    @Override
    public void onOpenTransStart() {
        showPanel();
    }

    @Override
    public void onOpenTransEnd() {

    }

    @Override
    public void onCloseTransStart() {
        hiddenPanel();
    }

    @Override
    public void onCloseTransEnd() {

    }

    @Override
    public boolean onClick(View view, int position) {
        if (isShow) {
            showPanel();
        } else {
            hiddenPanel();
        }
        isShow = !isShow;
        // Returning true reports the tap as handled.
        return true;
    }

    public void hiddenPanel() {


    }

    public void showPanel() {

    }

    public interface ImageLongClick {
        void onDownImgClick(int position);

        void onLongClickListener(int position);
    }

    public void setImageLongClick(ImageLongClick imageLongClick) {
        mImageLongClick = imageLongClick;
    }
}
