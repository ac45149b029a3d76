package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "IDIP" push: an IP was taken off the blacklist by someone else.
 */
public class ResponseIDIP {

    private String ip;

    public String getIp() {
        return ip;
    }
}
