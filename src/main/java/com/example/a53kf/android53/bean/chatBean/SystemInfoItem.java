package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Centred system notice row (talk ended, transferred, rating ...), with the time it was made.
 */
public class SystemInfoItem implements MultiItemEntity {

    private String info;
    private String time;

    public SystemInfoItem(String info, String time) {
        this.info = info;
        this.time = time;
    }

    public String getInfo() {
        return info;
    }

    @Override
    public int getItemType() {
        return ItemType.SYSTEM;
    }
}
