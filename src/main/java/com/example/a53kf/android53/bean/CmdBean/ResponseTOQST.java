package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "TOQST" push: someone joined the talk; msg is HTML text.
 */
public class ResponseTOQST {

    private String joinUrl;
    private String msg;
    private String joinName;
    private String rid;
    private String sid;

    public String getJoinUrl() {
        return joinUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getJoinName() {
        return joinName;
    }

    public String getRid() {
        return rid;
    }

    public String getSid() {
        return sid;
    }
}
