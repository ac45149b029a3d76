/*
 * Extends BaseView with two callbacks: one with no data for the empty case, and one carrying a
 * list of TalkFriendEntity.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;

import java.util.List;

public interface HistroyView extends BaseView {
    void getNoHistoryConversation();

    void getHistoryConversation(List<TalkFriendEntity> list);
}
