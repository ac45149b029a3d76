/*
 * Holds the four String fields of a ResponseIRHT response, cmd, id6d, visitorID and companyID,
 * each behind a get/set pair. Nothing is checked, so unset fields read null and any text is
 * accepted as given.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ResponseIRHT {

    private String cmd;
    private String id6d;
    private String visitorID;
    private String companyID;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
