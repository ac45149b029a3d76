package com.example.a53kf.android53.bean.fileType;

/**
 * A file picked (type 1) or unpicked (type 2) in the file picker: path, size in bytes and name.
 */
public class SelectFileSize {

    private String path;
    private long size;
    private String name;
    private int type;

    public SelectFileSize(String path, long size, String name, int type) {
        this.path = path;
        this.size = size;
        this.name = name;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
