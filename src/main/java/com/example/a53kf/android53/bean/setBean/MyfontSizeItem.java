/*
 * A multi-type list row pairing a FontSize value with a view type, which the list adapter reads
 * through getItemType to choose the row layout.
 */
package com.example.a53kf.android53.bean.setBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MyfontSizeItem implements MultiItemEntity {
    /**
     * LEFT and RIGHT are the intended values for itemType, but the constructor accepts any int
     * without checking.
     */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    private int itemType;
    private FontSize data;
    public MyfontSizeItem(int itemType, FontSize fontSize) {
        this.itemType = itemType;
        this.data = fontSize;
    }


    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * 获取数据
     *
     * @return data
     */
    public FontSize getData() {
        return data;
    }
}
