package com.example.a53kf.android53.bean.SqlBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Unique;

/**
 * Download cache row: a remote file URL and the local path it was saved to (plus size and
 * extension). The URL is unique, so insertOrReplace overwrites the earlier row for that URL.
 */
@Entity
public class PathUrlConversion {
    @Id(autoincrement = true)
    private Long id;
    @Unique
    private String url;
    private String path;
    private String size;
    private String ext;

    public PathUrlConversion() {
    }

    public PathUrlConversion(Long id, String url, String path, String size, String ext) {
        this.id = id;
        this.url = url;
        this.path = path;
        this.size = size;
        this.ext = ext;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
