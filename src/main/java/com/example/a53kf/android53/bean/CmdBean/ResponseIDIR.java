package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "IDIR" push: the IP check records were cleared (isDelIp "Y").
 */
public class ResponseIDIR {

    private String isDelIp;

    public String getIsDelIp() {
        return isDelIp;
    }
}
