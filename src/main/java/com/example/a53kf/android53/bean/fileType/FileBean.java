package com.example.a53kf.android53.bean.fileType;

/**
 * A document found by the file picker. The list rows read the public fields directly; size is the
 * length in bytes and formatSize the same size as display text. flag marks the row as picked.
 */
public class FileBean {

    public String name;
    public String path;
    public String formatSize;
    public String time;
    public int iconId;
    public boolean flag;
    private long size;

    public FileBean(String path, String name, long size, String formatSize, String time, int iconId) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.formatSize = formatSize;
        this.time = time;
        this.iconId = iconId;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
