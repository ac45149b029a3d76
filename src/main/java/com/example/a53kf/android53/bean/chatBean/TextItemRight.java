/*
 * Text entry reported as ItemType.TEXT_RIGHT that holds url, headPhoto and text strings, while the
 * packet ID and two flags go to BaseItemEntity.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class TextItemRight extends BaseItemEntity {

    private String url;

    private String headPhoto;

    private String text;

    /**
     * Takes isError before isSent but hands them to super as isSent, isError, the order that
     * VideoItemRight and VoiceItemRight also use. Callers must follow this constructor's own
     * parameter order.
     */
    public TextItemRight(String url, String headPhoto, String text, String packetID, boolean isError, boolean isSent) {
        super(packetID, isSent, isError);
        this.url = url;
        this.headPhoto = headPhoto;
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getText() {
        return text;
    }

    /**
     * The parameter is named name but sets the text field.
     */
    public void setText(String name) {
        this.text = name;
    }


    @Override
    public int getItemType() {
        return ItemType.TEXT_RIGHT;
    }
}
