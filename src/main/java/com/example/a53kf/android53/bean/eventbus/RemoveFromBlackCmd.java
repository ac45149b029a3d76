package com.example.a53kf.android53.bean.eventbus;

/**
 * An IP was taken off the blacklist on the IP details page.
 */
public class RemoveFromBlackCmd {

    private String ip;

    public RemoveFromBlackCmd(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
