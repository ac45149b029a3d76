/*
 * Row model for a file message in a multi-type list, holding a TypeFile, a header image URL, an
 * int onLine value and an IsPhone string. getItemType returns ItemType.FILE_LEFT, which lets a
 * multi-item adapter choose the layout for this row.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class FileItemLeft implements MultiItemEntity {
    private String heaerUrl;
    private TypeFile typeFile;
    private int onLine;
    private String IsPhone;
    public FileItemLeft(String headUrl,TypeFile typeFile,int onLine,String IsPhone){
        this.heaerUrl=headUrl;
        this.typeFile=typeFile;
        this.onLine=onLine;
        this.IsPhone=IsPhone;

    }
    public TypeFile getTypeFile() {
        return typeFile;
    }


    /**
     * 头像
     * @return
     */
    public String getHeaerUrl() {
        return heaerUrl;
    }
    public String getIsPhone() {
        return IsPhone;
    }

    public void setIsPhone(String isPhone) {
        IsPhone = isPhone;
    }
    public void setHeaerUrl(String heaerUrl) {
        this.heaerUrl = heaerUrl;
    }

    public void setTypeFile(TypeFile typeFile) {
        this.typeFile = typeFile;
    }

    /**
     * Reads and writes the onLine field, even though the accessor name is spelled
     * getOnline/setOnline.
     */
    public int getOnline() {
        return onLine;
    }

    public void setOnline(int online) {
        this.onLine = online;
    }

    @Override
    public int getItemType() {
        return ItemType.FILE_LEFT;
    }
}
