/*
 * Holds the fields of a ReponseTOSWH response as six Strings: cmd, time, visitorID, companyID, and
 * the grabName and grabId6d pair. Each has a get/set pair that stores and returns the value
 * unchanged, so an unset field reads null.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ReponseTOSWH {

    private String cmd;
    /**
     * time is kept as text here, unlike the long time fields in the ImLGN message beans, so
     * callers must parse it before doing arithmetic.
     */
    private String time;
    private String grabName;
    private String visitorID;
    private String companyID;
    private String grabId6d;

    public String getGrabId6d() {
        return grabId6d;
    }

    public void setGrabId6d(String grabId6d) {
        this.grabId6d = grabId6d;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getGrabName() {
        return grabName;
    }

    public void setGrabName(String grabName) {
        this.grabName = grabName;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getVisitorID() {
        return visitorID;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }
}
