/*
 * Holds one agent image message for the chat list, with the image body and the agent's head photo.
 * BaseItemEntity keeps the send state.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Right-side (agent) image row. Its packet id and send state go to BaseItemEntity.
 */
public class ImgItemRight extends BaseItemEntity {

    private TypeImage typeImage;
    private String headPhoto;

    /**
     * The packet id and the sent and error flags go to the superclass first, and only then are the
     * image and photo fields set.
     */
    public ImgItemRight(TypeImage typeImage, String headPhoto, String packetId, boolean isSent, boolean isError) {
        super(packetId, isSent, isError);
        this.typeImage = typeImage;
        this.headPhoto = headPhoto;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }

    @Override
    public int getItemType() {
        return ItemType.IMG_RIGHT;
    }
}
