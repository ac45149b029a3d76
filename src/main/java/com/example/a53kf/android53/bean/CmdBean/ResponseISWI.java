/*
 * Holds a talk that was handed to this agent, as Gson reads it from the push: the other agent's
 * name, the visitor's ID, name and IP, and where the visitor came from. Only keyWord has a setter,
 * so every other field keeps the value read from the JSON.
 */
package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "ISWI" push: a talk was transferred to this agent (type "0") or grabbed by it (other
 * types). time is epoch milliseconds.
 */
public class ResponseISWI {

    private String type;
    private String kfName;
    private String visitorID;
    private String visitorName;
    private String visitorIP;
    /**
     * headType is the only int among these fields, so its JSON value must be numeric for Gson to
     * parse the message.
     */
    private int headType;
    private String keyWord;
    private String source;
    private String area;
    private String talkPage;
    private String phoneType;
    private long time;

    public String getType() {
        return type;
    }

    public String getKfName() {
        return kfName;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getVisitorIP() {
        return visitorIP;
    }

    public int getHeadType() {
        return headType;
    }

    public String getKeyWord() {
        return keyWord;
    }

    /**
     * The only setter in the class, so keyWord is the one field callers may change after parsing.
     */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getSource() {
        return source;
    }

    public String getArea() {
        return area;
    }

    public String getTalkPage() {
        return talkPage;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public long getTime() {
        return time;
    }
}
