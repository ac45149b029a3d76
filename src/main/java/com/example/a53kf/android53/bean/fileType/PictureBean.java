/*
 * Entry for an expandable BaseRecyclerViewAdapterHelper list that holds only a picture file name.
 */
package com.example.a53kf.android53.bean.fileType;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PictureBean  extends AbstractExpandableItem implements MultiItemEntity {
    //图片名称
    private String FileName;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public PictureBean(String fileName) {
        FileName = fileName;
    }

    /**
     * Returning 0 for both level and item type puts every picture at the top level with one shared
     * view type.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
