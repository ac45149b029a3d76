/*
 * Extends BaseView with an empty-result callback and one that receives TalkFriendEntity and
 * SearchHistoryEntity lists along with the searchWord.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;

import java.util.List;

public interface searchView extends BaseView {
    /**
     * 展示
     */
    void showNoAccountList();

    /**
     * 展示历史列表
     */
    void showHistoryMessageList(List<TalkFriendEntity> message, List<SearchHistoryEntity> history, String searchWord);
}
