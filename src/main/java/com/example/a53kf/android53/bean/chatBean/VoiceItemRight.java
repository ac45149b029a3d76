/*
 * Voice entry reported as ItemType.VOICE_RIGHT that holds a TypeVoice, a head photo and an isPlay
 * flag, while the packet ID and two flags go to BaseItemEntity.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class VoiceItemRight extends BaseItemEntity {

    /**
     * TypeVoice payload stored under the typeVideo name, matching VoiceItemLeft.
     */
    private TypeVoice typeVideo;

    private String headPhoto;

    private boolean isPlay;

    /**
     * isPlay comes last, after isSent and isError, which go to super in the order received. Three
     * booleans in a row make a swapped argument easy to miss at call sites.
     */
    public VoiceItemRight(TypeVoice typeVideo, String headPhoto, String packetID, boolean isSent, boolean isError, boolean isPlay) {
        super(packetID, isSent, isError);
        this.typeVideo = typeVideo;
        this.headPhoto = headPhoto;
        this.isPlay = isPlay;
    }

    public TypeVoice getTypeVideo() {
        return typeVideo;
    }

    public void setTypeVideo(TypeVoice typeVideo) {
        this.typeVideo = typeVideo;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }


    @Override
    public int getItemType() {
        return ItemType.VOICE_RIGHT;
    }
}
