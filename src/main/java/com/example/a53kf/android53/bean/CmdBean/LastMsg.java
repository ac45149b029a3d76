package com.example.a53kf.android53.bean.CmdBean;

/**
 * Last message of a talk inside the IM login reply (talkVisitors[].lastMsg). sType "p" means it
 * was sent by the agent; time is epoch milliseconds.
 */
public class LastMsg {

    private String sMsgID;
    private String msg;
    private long time;
    private String sType;

    public String getSMsgID() {
        return sMsgID;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public String getSType() {
        return sType;
    }
}
