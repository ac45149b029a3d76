/*
 * Holds one visitor product card for the chat list. Every field except online is fixed once the
 * row is built.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Left-side (visitor) product card row. online and isPhone drive the visitor head icon, as in
 * TextItemLeft.
 */
public class ShopItemLeft implements MultiItemEntity {

    private String headPhoto;
    private String title;
    private String content;
    private String url;
    private String logoUrl;
    /**
     * online is an int, while isPhone is kept as a String, not a boolean, so callers compare text
     * rather than test a flag.
     */
    private int online;
    private String isPhone;

    public ShopItemLeft(String headPhoto, String title, String content, String url, String logoUrl, int online, String isPhone) {
        this.headPhoto = headPhoto;
        this.title = title;
        this.content = content;
        this.url = url;
        this.logoUrl = logoUrl;
        this.online = online;
        this.isPhone = isPhone;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOnline() {
        return online;
    }

    /**
     * This is the only setter in the class, so a row already in the list can change its online
     * value without being rebuilt.
     */
    public void setOnline(int online) {
        this.online = online;
    }

    public String getIsPhone() {
        return isPhone;
    }

    @Override
    public int getItemType() {
        return ItemType.SHOPPING_LEFT;
    }
}
