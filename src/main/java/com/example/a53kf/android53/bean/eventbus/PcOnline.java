/*
 * Holds two strings, state and id6d, both required by the only constructor and each replaceable
 * through its own setter; neither is checked for null or empty.
 */
package com.example.a53kf.android53.bean.eventbus;

//pc上线eventbus
public class PcOnline {
    private String state;
    private String id6d;

    public String getId6d() {
        return id6d;
    }

    public void setId6d(String id6d) {
        this.id6d = id6d;
    }

    public PcOnline(String state,String id6d) {
        this.state = state;
        this.id6d = id6d;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
