/*
 * Extends BaseView with callbacks for loading start and stop, online and offline switching, a
 * state failure, and recent conversations or their absence.
 */
package com.example.a53kf.android53.view.fragment;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.fragmentBean.TalkFriendEntity;

import java.util.List;

public interface TalkFragmentView extends BaseView {
    void startLoading();

    void StopLoading();

    /**
     * Of the two switch callbacks, only the online one carries a chatId.
     */
    void SwitchOnline(String chatId);

    void Switchtoffline();

    void stateFail();

    void getRecentConversation(List<TalkFriendEntity> entities);

    void getNoTalkConversation();
}
