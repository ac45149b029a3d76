package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "ISWO" reply: result of transferring a talk out (code "0" ok, "1" talk ended,
 * "2" agent out of range, "3" agent offline).
 */
public class ResponseISWO {

    private String visitorID;
    private String kfName;
    private String code;

    public String getVisitorID() {
        return visitorID;
    }

    public String getKfName() {
        return kfName;
    }

    public String getCode() {
        return code;
    }
}
