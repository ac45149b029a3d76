package com.example.a53kf.android53.multimedia.adapter;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Overlay of the image viewer: onCreateView supplies a view laid over the pages (buttons etc.),
 * and the hooks report the viewer's pull, open/close and tap events to it.
 */
public abstract class ImageTransAdapter {

    /**
     * @param transView       the viewer's root view
     * @param viewPager       the pager of pictures
     * @param dialogInterface the viewer window
     * @return the overlay view, or null for none
     */
    public abstract View onCreateView(View transView, ViewPager viewPager, DialogInterface dialogInterface);

    /**
     * The pictures are being pulled down to close; range grows from 0 to 1.
     */
    public void onPullRange(float range) {
    }

    public void onPullCancel() {
    }

    public void onOpenTransStart() {
    }

    public void onOpenTransEnd() {
    }

    public void onCloseTransStart() {
    }

    public void onCloseTransEnd() {
    }

    /**
     * A picture was tapped.
     *
     * @return true if handled; false lets the viewer close
     */
    public boolean onClick(View view, int position) {
        return false;
    }
}
