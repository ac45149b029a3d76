/*
 * Carries a video message body. Every value, numeric ones included, is held as a String and can be
 * replaced after construction.
 */
package com.example.a53kf.android53.bean.chatBean;

/**
 * Video message body stored as JSON in ChatMessage.msg: video URL (or local path before upload),
 * duration, size and the cover picture with its width and height, all as text.
 */
public class TypeVideo {

    private String video_url;
    private String video_duration;
    private String video_size;
    private String cover_url;
    private String cover_width;
    private String cover_height;

    /**
     * All six values are Strings, so duration, size and the cover dimensions must be parsed by the
     * caller before any arithmetic.
     */
    public TypeVideo(String video_url, String video_duration, String video_size, String cover_url, String cover_width, String cover_height) {
        this.video_url = video_url;
        this.video_duration = video_duration;
        this.video_size = video_size;
        this.cover_url = cover_url;
        this.cover_width = cover_width;
        this.cover_height = cover_height;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * The video URL is replaced once the upload finishes, which swaps the local path for the
     * remote address while the other fields stay unchanged.
     */
    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_size() {
        return video_size;
    }

    public void setVideo_size(String video_size) {
        this.video_size = video_size;
    }

    public String getCover_url() {
        return cover_url;
    }

    /**
     * The cover URL can be swapped on its own, independent of the cover width and height, which
     * have their own setters.
     */
    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getCover_width() {
        return cover_width;
    }

    public void setCover_width(String cover_width) {
        this.cover_width = cover_width;
    }

    public String getCover_height() {
        return cover_height;
    }

    public void setCover_height(String cover_height) {
        this.cover_height = cover_height;
    }
}
