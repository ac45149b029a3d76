/*
 * Holds cmd, id6d and isBlack as Strings with get/set pairs.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ResponseIABC {

    private String cmd;
    private String id6d;
    private String isBlack;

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

    /**
     * The accessors are named IsBlackList but read and write the isBlack field. The value is text,
     * not a boolean, and reads null when unset.
     */
    public String getIsBlackList() {
        return isBlack;
    }

    public void setIsBlackList(String isBlack) {
        this.isBlack = isBlack;
    }
}
