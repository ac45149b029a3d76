package com.example.a53kf.android53.bean.chatBean;

/**
 * One phrase in the second column of the phrase menu. text is the search keyword to highlight;
 * show tells whether the phrase content is unfolded.
 */
public class talkSecondBean {

    private String id;
    private String title;
    private String content;
    private String text;
    private boolean show;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
