/*
 * List entry that implements the com.chad adapter library's MultiItemEntity directly. It holds a
 * TypeVideo and a head-photo string and reports ItemType.VIDEO_LEFT. It has no packet ID or flags,
 * unlike VideoItemRight, which extends BaseItemEntity.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class VideoItemLeft implements MultiItemEntity {

    private TypeVideo typeVideo;

    private String headPhoto;

    public VideoItemLeft(TypeVideo typeVideo, String headPhoto ) {
        this.typeVideo = typeVideo;
        this.headPhoto = headPhoto;
    }

    public TypeVideo getTypeVideo() {
        return typeVideo;
    }

    public void setTypeVideo(TypeVideo typeVideo) {
        this.typeVideo = typeVideo;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    @Override
    public int getItemType() {
        return ItemType.VIDEO_LEFT;
    }
}
