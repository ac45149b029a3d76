package com.example.a53kf.android53.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.a53kf.android53.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List screen base, the activity twin of BaseRefreshFragment. initData looks up the
 * SwipeRefreshLayout (R.id.swipeRefresh) and the RecyclerView (R.id.rv_msg_list), then runs
 * initRefreshLayout, initRecyclerView and loadData. A pull on the refresh layout calls loadData
 * again (the chat and IP lists load older pages that way); showProgressDialog, called by the
 * presenters when a load has finished, stops the spinner. K is the element type of mList.
 */
public abstract class BaseRefreshActivity<V extends BaseView, P extends BasePresneter<V>, K> extends BaseActivity<V, P>
        implements SwipeRefreshLayout.OnRefreshListener, BaseView {

    protected SwipeRefreshLayout mRefresh;
    protected RecyclerView mRecycler;
    protected List<K> mList = new ArrayList<>();

    @Override
    protected void initData() {
        mRefresh = findViewById(R.id.swipeRefresh);
        mRecycler = findViewById(R.id.rv_msg_list);
        initRefreshLayout();
        initRecyclerView();
        loadData();
    }

    protected void initRefreshLayout() {
        if (mRefresh != null) {
            mRefresh.setColorSchemeResources(R.color.mainColor);
            mRefresh.setOnRefreshListener(this);
        }
    }

    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Starts a load; empty by default for screens that load from initRecyclerView.
     */
    protected void loadData() {
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void showProgressDialog() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }

    protected void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected void gone(View view) {
        view.setVisibility(View.GONE);
    }
}
