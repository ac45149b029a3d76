/*
 * Holds a single visitor ID string, set by the constructor and replaceable by setVisitorID, with
 * no check for null or empty values.
 */
package com.example.a53kf.android53.bean.eventbus;

public class VisitorListNewDelete {
    private String visitorID;

    public VisitorListNewDelete(String VisitorID) {
        this.visitorID = VisitorID;
    }

    public String getVisitorID() {
        return visitorID;
    }


    public void setVisitorID(String VisitorID) {
        this.visitorID = VisitorID;
    }
}
