package com.example.a53kf.android53.bean.chatBean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.util.ItemType;

/**
 * Time separator row between chat messages; time is the already formatted text.
 */
public class TimeStampItem implements MultiItemEntity {

    private String time;

    public TimeStampItem(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    @Override
    public int getItemType() {
        return ItemType.TIMESTAMP;
    }
}
