package com.example.a53kf.android53.bean.fileType;

/**
 * An audio file found by the file picker: size is display text, bSize the length in bytes,
 * duration and time display text; flag marks it as picked.
 */
public class Music {

    private String path;
    private String name;
    private String size;
    private long bSize;
    private String duration;
    private String time;
    private boolean flag;

    public Music(String path, String name, String size, long bSize, String duration, String time) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.bSize = bSize;
        this.duration = duration;
        this.time = time;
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

    public String getTime() {
        return time;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
