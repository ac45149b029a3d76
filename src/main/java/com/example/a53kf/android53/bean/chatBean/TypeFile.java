package com.example.a53kf.android53.bean.chatBean;

/**
 * File message body stored as JSON in ChatMessage.msg: file URL (or local path before upload),
 * name, size in bytes as text, and the drawable id of its type icon.
 */
public class TypeFile {

    private String file_url;
    private String file_name;
    private String file_size;
    private int iconID;

    public TypeFile(String file_url, String file_name, String file_size, int iconID) {
        this.file_url = file_url;
        this.file_name = file_name;
        this.file_size = file_size;
        this.iconID = iconID;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }
}
