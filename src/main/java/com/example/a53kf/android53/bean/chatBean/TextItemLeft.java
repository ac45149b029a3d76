/*
 * Chat list entry that carries text, a head-photo string, a name, an int online value and an
 * isPhone string, and reports ItemType.TEXT_LEFT from getItemType. It extends BaseItemEntity but
 * relies on that class's no-argument constructor. TextItemRight, VideoItemRight and VoiceItemRight
 * instead pass a packet ID and two flags up to it.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class TextItemLeft extends BaseItemEntity {

    private String text;

    private String headPhoto;

    private String name;
    private int online;

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getIsPhone() {
        return isPhone;
    }

    public void setIsPhone(String isPhone) {
        this.isPhone = isPhone;
    }

    /**
     * Declared below its accessors but set in the constructor like the other fields; it is stored
     * as a String, not a boolean.
     */
    private String isPhone;


    public TextItemLeft(String text, String headPhoto, String name, int online, String isPhone) {
        this.text =  text;
        this.headPhoto = headPhoto;
        this.name = name;
        this.online = online;
        this.isPhone = isPhone;
    }


    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same constant for every instance, so left and right text rows are told apart by
     * class rather than by field values.
     */
    @Override
    public int getItemType() {
        return ItemType.TEXT_LEFT;
    }
}
