/*
 * Lists pictures in a mixed-type list where only TYPE_TWO entries are PictureTwo items, and lets
 * the user open or select them. lazyLoadData requests pictures, getFilePic fills mList for the
 * PictureAdapter, and the adapter reports taps through PictureInformation and layoutItem. A
 * selection is matched by path, not by position. Its flag is toggled, a SelectFileSize event is
 * posted, and refreshes for the picture rows are queued on the main thread.
 */
package com.example.a53kf.android53.module.frament.fileKind;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.Presenter.fragment.FileBaseFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.PictureAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.fileType.PictureTwo;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.module.Activity.ShowFileAcityivity;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PictureFragment extends BaseRefreshFragment<FileBaseFragmentView, FileBaseFragmentPresenter, MultiItemEntity> implements PictureAdapter.PictuerInformation {

    private PictureAdapter pictureAdapter;

    @Override
    protected FileBaseFragmentPresenter createPresenter() {
        return new FileBaseFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_document;
    }


    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Pull-to-refresh is off, so the list is filled only by lazyLoadData.
        mRefresh.setEnabled(false);
    }

    @Override
    protected void lazyLoadData() {

        getPresenter().getPictureResult();
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter takes mList directly, so getFilePic edits that list in place before
        // notifying.
        pictureAdapter = new PictureAdapter(mList);
        pictureAdapter.setPictuerInformation(this);
        mRecycler.setAdapter(pictureAdapter);
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void getFilePic(List<MultiItemEntity> picList) {
        mList.clear();
        mList.addAll(picList);
        pictureAdapter.notifyDataSetChanged();

    }


    @Override
    public void PictureInformation(PictureTwo pictureTwo) {

        // Opens the tapped picture by its name and path in the shared viewer activity.
        Intent intent = new Intent(getActivity(), ShowFileAcityivity.class);
        intent.putExtra("file_name", pictureTwo.getName());
        intent.putExtra("file_url", pictureTwo.getPath());
        startActivity(intent);
    }

    /**
     * postion is only logged. The row is found by comparing paths, so every PictureTwo with the
     * tapped path is toggled, each getting code 1 when turned on and code 2 when turned off.
     */
    @Override
    public void layoutItem(PictureTwo music, int postion) {
        //用来点选图片

        Log.i("---2313-", "" + postion);
        for (int i = 0; i < mList.size(); i++) {
            // Only TYPE_TWO entries are PictureTwo, and the cast would fail on the others.
            if (mList.get(i).getItemType() == PictureAdapter.TYPE_TWO) {
                PictureTwo two = (PictureTwo) mList.get(i);
                if (two.getPath().equals(music.getPath())) {
                    if (two.isFlag() != true) {
                        two.setFlag(true);
                        EventBus.getDefault().post(new SelectFileSize(music.getPath(), music.getbSize(), music.getName(), 1));
                    } else {
                        two.setFlag(false);
                        EventBus.getDefault().post(new SelectFileSize(music.getPath(), music.getbSize(), music.getName(), 2));
                    }
                }
                // The loop index is copied to a final local because the anonymous Runnable can
                // only capture final or effectively final variables. Every PictureTwo row, not
                // only the matching one, is queued for a redraw.
                final int j = i;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The payload 0 asks for a partial rebind of that row, not a full one.
                        // Posting through the main Looper runs the update after the current click
                        // handling returns.
                        pictureAdapter.notifyItemChanged(j, 0);

                    }
                });

            }
        }

    }
}
