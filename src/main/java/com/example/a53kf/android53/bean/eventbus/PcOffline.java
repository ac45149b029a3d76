package com.example.a53kf.android53.bean.eventbus;

/**
 * This account was logged out by the server (cmd "CCOL" or "ICOL") at time, for reason type.
 */
public class PcOffline {

    private String cmd;
    private String time;
    private String type;

    public PcOffline(String cmd, String time, String type) {
        this.cmd = cmd;
        this.time = time;
        this.type = type;
    }

    public String getCmd() {
        return cmd;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
