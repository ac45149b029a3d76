package com.example.a53kf.android53.bean.chatBean;

/**
 * Product card message body (from the IM "CINFO" push), stored as JSON in ChatMessage.msg.
 */
public class TypeShopping {

    private String title;
    private String content;
    private String url;
    private String logoUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
