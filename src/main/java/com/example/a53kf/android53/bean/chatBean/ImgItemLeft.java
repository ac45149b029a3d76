/*
 * Row model for an image message, holding a TypeImage, a head photo URL, an int onLine value and
 * an IsPhone string. getItemType returns ItemType.IMG_LEFT so a multi-item adapter can choose this
 * row's layout.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class ImgItemLeft implements MultiItemEntity {


    private TypeImage typeImage;
    private String headPhoto;
    private int onLine;
    private String IsPhone;

    /**
     * The HeadPhotoUrl argument is stored in headPhoto and read back with getHeadPhoto.
     */
    public ImgItemLeft(TypeImage typeImage, String HeadPhotoUrl,int onLine,String IsPhone){

        this.typeImage=typeImage;
        this.headPhoto=HeadPhotoUrl;
        this.onLine=onLine;
        this.IsPhone=IsPhone;
    }
    public String getIsPhone() {
        return IsPhone;
    }

    public void setIsPhone(String isPhone) {
        IsPhone = isPhone;
    }

    public TypeImage getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(TypeImage typeImage) {
        this.typeImage = typeImage;
    }

    public int getOnline() {
        return onLine;
    }

    public void setOnline(int online) {
        this.onLine = online;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    @Override
    public int getItemType() {
        return ItemType.IMG_LEFT;
    }
}
