package com.example.a53kf.android53.bean.fileType;

import android.graphics.Bitmap;

/**
 * A video file found by the file picker: size is display text, bSize the length in bytes,
 * background the thumbnail (null when none); flag marks it as picked.
 */
public class Video {

    private String path;
    private String name;
    private String size;
    private long bSize;
    private String duration;
    private String date;
    private Bitmap background;
    private boolean flag;

    public Video(String path, String name, String size, long bSize, String duration, String date, Bitmap background) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.bSize = bSize;
        this.duration = duration;
        this.date = date;
        this.background = background;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public long getbSize() {
        return bSize;
    }

    public String getDuration() {
        return duration;
    }

    public String getDate() {
        return date;
    }

    public Bitmap getBackground() {
        return background;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
