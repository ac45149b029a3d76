/*
 * File message row built on BaseItemEntity, which receives ID, isSend and isLoadError. It adds a
 * TypeFile and reports ItemType.FILE_RIGHT as its item type.
 */
package com.example.a53kf.android53.bean.chatBean;

import com.example.a53kf.android53.base.BaseItemEntity;
import com.example.a53kf.android53.util.ItemType;

public class FileItemRight extends BaseItemEntity {
    private TypeFile typeFile;
    @Override
    public int getItemType() {
        return ItemType.FILE_RIGHT;
    }

    public TypeFile getTypeFile() {
        return typeFile;
    }

    public void setTypeFile(TypeFile typeFile) {
        this.typeFile = typeFile;
    }

    public FileItemRight(TypeFile typeFile ,String ID,boolean isSend,boolean isLoadError){
        super(ID, isSend, isLoadError);
        this.typeFile=typeFile;
    }

}
