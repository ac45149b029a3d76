package com.example.a53kf.android53.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * MVP fragment base with lazy loading. onCreateView inflates getLayoutId into mRootView, creates
 * and attaches the presenter and calls initView; onViewCreated calls finishCreateView, initDatas
 * and initListener. finishCreateView marks the view as prepared and calls lazyLoad, which runs
 * lazyLoadData once the page is both prepared and visible (visibility comes from
 * setUserVisibleHint, i.e. from a ViewPager). The progress hooks of BaseView are empty here.
 */
public abstract class BaseFragment<V extends BaseView, P extends BasePresneter<V>> extends Fragment implements BaseView {

    protected View mRootView;
    protected FragmentActivity mActivity;
    /** The views exist and the first load has not run yet. */
    protected boolean isPrepared;
    /** The page is visible to the user. */
    protected boolean isVisible;
    private P mPresenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attchView((V) this);
        }
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        finishCreateView(view, savedInstanceState);
        initDatas();
        initListener();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detchView();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    public void finishCreateView(View view, Bundle savedInstanceState) {
        isPrepared = true;
        lazyLoad();
    }

    /**
     * Runs lazyLoadData once per view, when the view is prepared and the page visible.
     */
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        lazyLoadData();
        isPrepared = false;
    }

    protected P getPresenter() {
        return mPresenter;
    }

    /**
     * Null when the list views sit in the root view; otherwise they are looked up in viewStub().
     */
    public String type() {
        return null;
    }

    protected View viewStub() {
        return null;
    }

    protected void initRefreshLayout() {
    }

    protected void initRecyclerView() {
    }

    protected void initListener() {
    }

    protected void initDatas() {
    }

    protected void lazyLoadData() {
    }

    protected void clearData() {
    }

    protected void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    protected void gone(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void showProgressDialog() {
    }

    @Override
    public void hideProgressDialog() {
    }

    public abstract int getLayoutId();

    protected abstract P createPresenter();

    public abstract void initView(View view);
}
