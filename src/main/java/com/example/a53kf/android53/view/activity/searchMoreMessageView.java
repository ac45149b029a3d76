/*
 * Extends BaseView with two callbacks for further search results: TalkFriendEntity items with a
 * message string, or SearchHistoryEntity items together with a chatId.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.SearchHistoryEntity;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;

import java.util.List;

public interface searchMoreMessageView extends BaseView {
    /**
     * 展示访客
     * @param list
     */
    void showMoreMessage(List<TalkFriendEntity> list,String message);

    /**
     * 展示历史消息
     * @param list
     */
    void showMoreTalkMessage(List<SearchHistoryEntity> list,String chatId);
}
