/*
 * Wraps one visitor ID string; the getter getvistorsEntity returns that ID string, not a
 * VistorsEntity object.
 */
package com.example.a53kf.android53.bean.eventbus;

//离开访客列表
public class VisitorLeave {
    private String visitorID;

    public VisitorLeave(String visitorID) {
        this.visitorID = visitorID;
    }

    public String getvistorsEntity() {
        return visitorID;
    }

    public void setvisitorID(String visitorID) {
        this.visitorID = visitorID;
    }
}
