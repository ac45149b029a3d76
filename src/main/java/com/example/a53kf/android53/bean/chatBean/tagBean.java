package com.example.a53kf.android53.bean.chatBean;

/**
 * A visitor tag chip: tag id and title.
 */
public class tagBean {

    private String id;
    private String title;

    public tagBean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
