/*
 * Base fragment for a pull-to-refresh list, with empty file-result callbacks that subclasses
 * override as needed. finishCreateView finds the refresh layout and recycler, either in the root
 * view or, when type() is non-null, in viewStub(). It then marks the fragment prepared and calls
 * lazyLoad. lazyLoad sets up both views and starts the first load. When a refresh layout exists,
 * that load is posted so the spinner shows first. A pull only sets a flag. The list is cleared on
 * the next showProgressDialog, which also stops the spinner after a short delay.
 */
package com.example.a53kf.android53.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.bean.fileType.FileBean;
import com.example.a53kf.android53.bean.fileType.Music;
import com.example.a53kf.android53.bean.fileType.Video;
import com.example.a53kf.android53.util.AppUtils;
import com.example.a53kf.android53.view.fragment.FileBaseFragmentView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshFragment<V extends BaseView, P extends BasePresneter<V>, K> extends BaseFragment<V, P>
        implements SwipeRefreshLayout.OnRefreshListener,
        FileBaseFragmentView {

    protected SwipeRefreshLayout mRefresh;
    protected RecyclerView mRecycler;
    protected boolean mIsRefreshing = false;
    /**
     * Rows are removed from this list only inside showProgressDialog after a refresh was
     * requested.
     */
    protected List<K> mList = new ArrayList<>();


    @Override
    protected void initRefreshLayout() {
        if (mRefresh != null) {
            mRefresh.setColorSchemeResources(R.color.mainColor);
            // Posting defers the spinner and first load until the recycler's queued UI work runs,
            // after the current view setup finishes.
            mRecycler.post(() -> {
                mRefresh.setRefreshing(true);
                lazyLoadData();
            });
            mRefresh.setOnRefreshListener(this);
        }
    }

    @Override
    public void finishCreateView(View view, Bundle savedInstanceState) {
        // A null type() means the views live directly in the root; otherwise they are looked up
        // inside the stub's inflated view.
        if (type() == null) {
            mRefresh = mRootView.findViewById(R.id.refresh);
            mRecycler = mRootView.findViewById(R.id.recycler);
        } else {
            mRefresh = viewStub().findViewById(R.id.refresh);
            mRecycler = viewStub().findViewById(R.id.recycler);
        }
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void lazyLoad() {
        if (type() == null) {
            // Both flags are required for fragments without a type; resetting isPrepared below
            // makes this setup run once per view creation.
            if (!isPrepared || !isVisible) {
                return;
            }
            initRefreshLayout();
            initRecyclerView();
            // Without a refresh layout no load was posted by initRefreshLayout, so the load starts
            // here instead.
            if (mRefresh == null) {
                lazyLoadData();
            }
            isPrepared = false;
        } else {
            // Fragments with a type skip the visibility check and set up as soon as lazyLoad is
            // called.
            initRefreshLayout();
            initRecyclerView();
            if (mRefresh == null) {
                lazyLoadData();
            }
            isPrepared = false;
        }
    }

    @Override
    public void onRefresh() {
        // clearData only raises the flag; the actual clearing waits for showProgressDialog, so old
        // rows stay visible until the new load starts.
        clearData();
        lazyLoadData();
    }

    @Override
    protected void clearData() {
        mIsRefreshing = true;
    }

    @Override
    public void showProgressDialog() {
      super.showProgressDialog();
        // The spinner is stopped 650 ms later rather than at once.
        AppUtils.runOnUIDelayed(() -> {
            if (mRefresh != null) {
                mRefresh.setRefreshing(false);
            }
        }, 650);

        if (mIsRefreshing) {
            if (mList != null) {
                mList.clear();
            }
            clear();
        }
        // The flag is reset on every call, so one refresh clears the list at most once.
        mIsRefreshing = false;
    }

    /**
     * Hook for subclasses to reset their adapter when a refresh clears mList; does nothing by
     * default.
     */
    protected void clear() {

    }

    /**
     * Empty default so list fragments that show no documents need not implement it.
     */
    @Override
    public void getFileDoc(List<FileBean> DocList) {

    }

    @Override
    public void getFileVideo(List<Video> VideoList) {

    }

    @Override
    public void getFilePic(List<MultiItemEntity> PicList) {

    }

    @Override
    public void getFileMusic(List<Music> MusicList) {

    }

    @Override
    public void getFileRest(List<FileBean> DocList) {

    }
}
