package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "CINFO" push: header of a product card message (the card itself is read as TypeShopping).
 * time is epoch milliseconds as text; sType "p" means sent by the agent.
 */
public class ResponseCINFO {

    private String visitorID;
    private String visitorName;
    private String time;
    private String sType;

    public String getVisitorID() {
        return visitorID;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getTime() {
        return time;
    }

    public String getSType() {
        return sType;
    }
}
