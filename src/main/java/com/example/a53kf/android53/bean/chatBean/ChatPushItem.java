package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Chat header row with the visitor's search keyword and the page the talk started from.
 */
public class ChatPushItem implements MultiItemEntity {

    private String keyword;
    private String talkPage;

    public ChatPushItem(String keyword, String talkPage) {
        this.keyword = keyword;
        this.talkPage = talkPage;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTalkPage() {
        return talkPage;
    }

    @Override
    public int getItemType() {
        return ItemType.CHAT_PUSH;
    }
}
