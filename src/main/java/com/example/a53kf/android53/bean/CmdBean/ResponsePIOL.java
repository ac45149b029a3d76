/*
 * Holds a ResponsePIOL response's cmd, id6d, isOnline and companyID as Strings with get/set pairs.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ResponsePIOL {

    private String cmd;
    private String id6d;
    /**
     * isOnline is text rather than a boolean, so callers must compare its string value and handle
     * null when it was never set.
     */
    private String isOnline;
    private String companyID;

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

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

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
