/*
 * Lists video files, opens one in ShowFileAcityivity, and toggles selection when a row is tapped.
 * lazyLoadData asks the presenter for videos, and getFileVideo copies them into mList behind the
 * FileVideoAdapter. The adapter calls back VideoMessage or layoutItem. Each toggle posts a
 * SelectFileSize event on the default EventBus carrying the path, the size from getbSize, the name
 * and an action code.
 */
package com.example.a53kf.android53.module.frament.fileKind;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.example.a53kf.android53.Presenter.fragment.FileBaseFragmentPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.recyclerview.FileVideoAdapter;
import com.example.a53kf.android53.base.BaseRefreshFragment;
import com.example.a53kf.android53.bean.fileType.SelectFileSize;
import com.example.a53kf.android53.bean.fileType.Video;
import com.example.a53kf.android53.module.Activity.ShowFileAcityivity;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoFragment extends BaseRefreshFragment<FileBaseFragmentView, FileBaseFragmentPresenter, Video> implements FileVideoAdapter.VideoInformation {
    private FileVideoAdapter videoAdapter;

    @Override
    protected FileBaseFragmentPresenter createPresenter() {
        return new FileBaseFragmentPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_document;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Refresh is disabled, so data arrives only from lazyLoadData.
        mRefresh.setEnabled(false);
    }

    @Override
    protected void lazyLoadData() {
        getPresenter().getVideoResult();
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter shares mList, so getFileVideo changes that list in place.
        videoAdapter = new FileVideoAdapter(R.layout.item_layout_video, mList);
        videoAdapter.setVideoInformation(this);
        mRecycler.setAdapter(videoAdapter);
    }

    @Override
    public void getFileVideo(List<Video> videoList) {
        // Clearing first keeps a repeated load from duplicating rows.
        mList.clear();
        mList.addAll(videoList);
        videoAdapter.notifyDataSetChanged();

    }

    @Override
    public void VideoMessage(Video video) {


        Intent intent = new Intent(getActivity(), ShowFileAcityivity.class);
        intent.putExtra("file_name", video.getName());
        intent.putExtra("file_url", video.getPath());
        startActivity(intent);


    }

    @Override
    public void layoutItem(Video video, int postion) {

        // A first tap on an unselected video sets its flag and posts code 1. Tapping it again
        // clears the flag and posts code 2.
        if (!mList.get(postion).isFlag()) {
            mList.get(postion).setFlag(true);
            EventBus.getDefault().post(new SelectFileSize(video.getPath(), video.getbSize(), video.getName(), 1));

        } else {
            mList.get(postion).setFlag(false);
            EventBus.getDefault().post(new SelectFileSize(video.getPath(), video.getbSize(), video.getName(), 2));

        }
        // A full notify redraws every row so the new flag shows.
        videoAdapter.notifyDataSetChanged();

    }


}
