/*
 * Video entry reported as ItemType.VIDEO_RIGHT that holds a TypeVideo and a head-photo string,
 * while BaseItemEntity receives the packet ID and two flags.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class VideoItemRight extends BaseItemEntity {

    private TypeVideo typeVideo;

    private String headPhoto;

    /**
     * Flags are taken as isSent, isError and passed to super in that same order. TextItemRight's
     * parameters list isError first instead, so check each constructor's own order.
     */
    public VideoItemRight(TypeVideo typeVideo, String headPhoto, String packetId, boolean isSent, boolean isError) {

        super(packetId, isSent, isError);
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
        return ItemType.VIDEO_RIGHT;
    }
}
