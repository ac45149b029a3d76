/*
 * Carries the six String fields of an ImIULN command behind get/set pairs that store values
 * unchanged.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ImIULN {

    private String cmd;
    private String p_type;
    private String visitorID;
    private String time;
    /**
     * id6d is a String here but an int in ResponeceLGI, so moving it between them needs a
     * conversion.
     */
    private String id6d;
    private String companyID;

    /**
     * This is the only constructor, so the class has no no-argument constructor. cmd, p_type,
     * time, id6d and companyID stay null until their setters run.
     */
    public ImIULN(String visitorID) {
        this.visitorID=visitorID;

    }

    public String getId6d() {
        return id6d;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }


    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }


    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }
}
