/*
 * Holds three Strings, joinUrl, joinName and msg, behind plain get/set pairs. Nothing is
 * validated, and each reads null until set.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class JoinMessageBean {

    private String joinUrl;
    private String joinName;
    private String msg;

    public String getJoinUrl() {
        return joinUrl;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getJoinName() {
        return joinName;
    }

    public void setJoinName(String joinName) {
        this.joinName = joinName;
    }
}
