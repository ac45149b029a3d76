package com.example.a53kf.android53.bean.AccBean;

/**
 * ACC "IIOK" push: a visitor's status changed (e.g. invitation accepted); time is epoch
 * milliseconds.
 */
public class ResponeceIIOK {

    private String visitorID;
    private String status;
    private long time;

    public String getVisitorID() {
        return visitorID;
    }

    public String getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
