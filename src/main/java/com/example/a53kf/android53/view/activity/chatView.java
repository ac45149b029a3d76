/*
 * Extends BaseView with callbacks that deliver chat records, an unread count and phrase lists,
 * plus the empty-phrase and no-network cases.
 */
package com.example.a53kf.android53.view.activity;

import com.example.a53kf.android53.base.BaseView;
import com.example.a53kf.android53.bean.chatBean.ChatMessage;
import com.example.a53kf.android53.bean.chatBean.phrase;

import java.util.List;

public interface chatView extends BaseView {
    void getChatRecords(List<ChatMessage> list);

    /**
     * unRead is a boxed Integer and may be null.
     */
    void getUnderNotRead(Integer unRead);

    void phraselist(List<phrase.DataBeanX> list);

    void noPhraselist();

    void showOftenNetWorkResult(List<phrase.DataBeanX> list, String clue);

    void noNet();
}
