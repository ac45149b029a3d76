/*
 * Holds one agent product card for the chat list. The card fields are set once in the constructor
 * and can only be read.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Right-side (agent) product card row.
 */
public class ShopItemRight implements MultiItemEntity {

    private String headPhoto;
    private String title;
    private String content;
    private String url;
    private String logoUrl;

    /**
     * The arguments come in the same order as ShopItemLeft's first five, which lets both rows be
     * built from the same card data.
     */
    public ShopItemRight(String headPhoto, String title, String content, String url, String logoUrl) {
        this.headPhoto = headPhoto;
        this.title = title;
        this.content = content;
        this.url = url;
        this.logoUrl = logoUrl;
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

    @Override
    public int getItemType() {
        return ItemType.SHOPPING_RIGHT;
    }
}
