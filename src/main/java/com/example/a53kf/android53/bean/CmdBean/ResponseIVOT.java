package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "IVOT" push: rating result of a visitor (status 1 rated, 2 cancelled, 3 already rated,
 * 4 rating disabled).
 */
public class ResponseIVOT {

    private String visitorID;
    private int status;

    public String getVisitorID() {
        return visitorID;
    }

    public int getStatus() {
        return status;
    }
}
