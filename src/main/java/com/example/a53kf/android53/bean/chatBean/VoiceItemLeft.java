/*
 * Voice entry that implements MultiItemEntity directly and reports ItemType.VOICE_LEFT. It holds a
 * TypeVoice, a head photo, a name and an isPlay flag that setPlay can change after construction.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class VoiceItemLeft implements MultiItemEntity {

    /**
     * Holds a TypeVoice despite the typeVideo name, which its getter and setter share.
     */
    private TypeVoice typeVideo;

    private String headPhoto;

    private String name;
    /**
     * A plain mutable flag: nothing in this class reacts when setPlay changes it, and readers see
     * the new value through isPlay().
     */
    private boolean isPlay;

    public VoiceItemLeft(TypeVoice typeVideo, String headPhoto, String name, boolean isPlay) {
        this.typeVideo = typeVideo;
        this.headPhoto = headPhoto;
        this.name = name;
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

    public String getName() {
        return name;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return ItemType.VOICE_LEFT;
    }
}
