package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "IBLK" reply: the visitor was blacklisted.
 */
public class ResponseIBLK {

    private String visitorID;

    public String getVisitorID() {
        return visitorID;
    }
}
