/*
 * Lists past conversations in the base class's mRecycler and mList, loading them in batches as the
 * user scrolls. Pull-to-refresh is turned off. The first request asks the presenter for offset 0;
 * each later request passes the number of rows already loaded, so every batch continues where the
 * last one ended. The presenter answers through getHistoryConversation, which appends the rows, or
 * getNoHistoryConversation, which shows an empty-state view or an end-of-list footer. Tapping a
 * row marks that visitor as read and opens ChatActivity.
 */
package com.example.a53kf.android53.module.Activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.a53kf.android53.Presenter.activity.HistroyPresenter;
import com.example.a53kf.android53.R;
import com.example.a53kf.android53.adapter.interFace.EndlessRecyclerOnScrollListener;
import com.example.a53kf.android53.adapter.recyclerview.histroyAdapter;
import com.example.a53kf.android53.base.BaseRefreshActivity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;
import com.example.a53kf.android53.view.activity.HistroyView;

import java.util.ArrayList;
import java.util.List;

public class HistroyActivity extends BaseRefreshActivity<HistroyView, HistroyPresenter, TalkFriendEntity> implements
        histroyAdapter.OnTalkClickItem, HistroyView, View.OnClickListener {

    private Toolbar toolbar;
    private histroyAdapter MessageHistoryAdapter;
    /**
     * page is never changed and is only used for the first request, offset 0.
     */
    private int page = 0;
    private boolean isUpLoading = false;
    private ArrayList<TalkFriendEntity> history_list = new ArrayList<>();
    private RelativeLayout no_history_talk;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_history;
    }

    @Override
    protected HistroyPresenter createPresenter() {
        return new HistroyPresenter();
    }

    @Override
    protected void iniViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText("\u5386\u53f2\u4f1a\u8bdd");
        initToolbar(toolbar, null, true);
        no_history_talk = (RelativeLayout) findViewById(R.id.no_history_talk);

    }

    @Override
    protected void initRefreshLayout() {
        super.initRefreshLayout();
        // Disabled after the base setup runs, so the list grows only by scrolling to its end.
        mRefresh.setEnabled(false);
    }

    @Override
    protected void initRecyclerView() {
        mRecycler.setLayoutManager(new LinearLayoutManager(HistroyActivity.this));
        // The adapter gets mList itself, so rows appended to mList in getHistoryConversation are
        // the rows it shows.
        MessageHistoryAdapter = new histroyAdapter(HistroyActivity.this, mList);
        mRecycler.setAdapter(MessageHistoryAdapter);
        mRecycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                isUpLoading = true;
                //设置正在加载更多
                MessageHistoryAdapter.setLoadState(1);
                // The offset is the row count so far; e.g. with 20 rows loaded, the next request
                // starts at 20.
                getPresenter().getHistoryTalkList(mList.size());
            }
        });
        mRecycler.setHasFixedSize(true);
        // The first load is requested here, after the adapter exists, because the result callback
        // uses MessageHistoryAdapter.
        getPresenter().getHistoryTalkList(page);
    }

    @Override
    protected void initLister() {
        // 对列表进行监听
        MessageHistoryAdapter.SetOnTalkClickItem(this);
    }

    @Override
    public void MenuResult(TalkFriendEntity clickEntity, int position) {
        // ChatActivity gets the visitor's id, ip, nickname and both avatar fields as extras; the
        // visitor is marked read before the chat opens.
        Intent intent = new Intent(HistroyActivity.this, ChatActivity.class);
        intent.putExtra("visitor_id", clickEntity.getVisitorID());
        intent.putExtra("visitor_ip", clickEntity.getVisitorIP());
        intent.putExtra("visitor_name", clickEntity.getNickname());
        intent.putExtra("visitor_header", clickEntity.getHeadimg());
        intent.putExtra("visitor_phone_header", clickEntity.getPhoneHead());
        getPresenter().markAsRead(clickEntity.getVisitorID());
        startActivity(intent);
    }


    @Override
    public void hideProgressDialog() {

    }

    /**
     * 获取历史会话成功
     */
    @Override
    public void getHistoryConversation(List<TalkFriendEntity> talkFriendEntity) {
        // The empty-state view is hidden as soon as any batch arrives.
        if (no_history_talk.isShown()) {
            gone(no_history_talk);
        }

        mList.addAll(talkFriendEntity);
        // 加载完成
        MessageHistoryAdapter.setLoadState(2);

    }

    /**
     * 当前页数无更多数据
     */
    @Override
    public void getNoHistoryConversation() {
        // An empty list here means there is no history at all; otherwise the last request simply
        // reached the end, which footer state 3 shows.
        if (mList.size() == 0) {
            if (no_history_talk != null) { // 如果用于为0，暂无历史会话出现
                visible(no_history_talk);
            }

        } else { // 用户不为0 证明到低了
            MessageHistoryAdapter.setLoadState(3);
        }
    }

    @Override
    public void onClick(View v) {
        // The only view id handled opens SearchActivity.
        switch (v.getId()) {
            case R.id.talk_search_rl:
                Intent intent = new Intent(HistroyActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
