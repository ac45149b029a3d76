package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "INIP" push: a login from an abnormal IP (or by an account from that IP) was recorded.
 * Gson fills the fields from the JSON keys of the same name; isBlack is a JSON boolean.
 */
public class ResponseINIP {

    private String state;
    private String ip;
    private String isAccount;
    private String loginTime;
    private boolean isBlack;
    private String nickname;
    private String account;
    private String id6d;
    private String type;
    private String headUrl;
    private String time;
    private String authorizer;
    private String invalidTime;
    private String area;
    private String isDelIp;

    public String getState() {
        return state;
    }

    public String getIp() {
        return ip;
    }

    public String getIsAccount() {
        return isAccount;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public boolean isIsBlack() {
        return isBlack;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAccount() {
        return account;
    }

    public String getId6d() {
        return id6d;
    }

    public String getType() {
        return type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getTime() {
        return time;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public String getArea() {
        return area;
    }

    public String getIsDelIp() {
        return isDelIp;
    }
}
