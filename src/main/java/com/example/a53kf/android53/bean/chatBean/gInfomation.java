/*
 * Mutable holder of six strings: area, source, visitorIP, keyword, talkPage and code. It has only
 * the implicit no-argument constructor, so every field stays null until its setter runs. Nothing
 * here validates or reformats the values, which are kept exactly as given.
 */
package com.example.a53kf.android53.bean.chatBean;

public class gInfomation {
    private String area;
    private String source;
    private String visitorIP;
    private String keyword;
    private String talkPage;
    /**
     * Kept as a String, so comparing it with numeric values needs parsing or string equality.
     */
    private String code;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getVisitorIP() {
        return visitorIP;
    }

    public void setVisitorIP(String visitorIP) {
        this.visitorIP = visitorIP;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTalkPage() {
        return talkPage;
    }

    public void setTalkPage(String talkPage) {
        this.talkPage = talkPage;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
