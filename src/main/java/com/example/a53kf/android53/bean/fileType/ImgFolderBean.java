package com.example.a53kf.android53.bean.fileType;

/**
 * A folder that holds images: its name and directory path.
 */
public class ImgFolderBean {

    private String name;
    private String dir;

    public ImgFolderBean(String name, String dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    public String getDir() {
        return dir;
    }
}
