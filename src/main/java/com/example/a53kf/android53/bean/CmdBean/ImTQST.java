package com.example.a53kf.android53.bean.CmdBean;

/**
 * Outgoing IM "TQST" message (text, image or voice) to a visitor, serialised with Gson.
 */
public class ImTQST {

    private String cmd;
    private String sid;
    private String rid;
    private String companyID;
    private String type;
    private String msg;

    public ImTQST(String cmd, String sid, String rid, String companyID, String type, String msg) {
        this.cmd = cmd;
        this.sid = sid;
        this.rid = rid;
        this.companyID = companyID;
        this.type = type;
        this.msg = msg;
    }
}
