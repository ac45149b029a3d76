package com.example.a53kf.android53.bean.fileType;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.a53kf.android53.adapter.recyclerview.PictureAdapter;

/**
 * A picture inside an image folder group (PictureBean) of the file picker (PictureAdapter.TYPE_TWO).
 * bSize is the length in bytes, filled in when the row is shown; flag marks it as picked.
 */
public class PictureTwo implements MultiItemEntity {

    private String path;
    private String name;
    private String time;
    private boolean flag;
    private long bSize;

    public PictureTwo(String path, String name, String time, boolean flag) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.flag = flag;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public long getbSize() {
        return bSize;
    }

    public void setbSize(long bSize) {
        this.bSize = bSize;
    }

    @Override
    public int getItemType() {
        return PictureAdapter.TYPE_TWO;
    }
}
