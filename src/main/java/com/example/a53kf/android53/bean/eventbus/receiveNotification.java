/*
 * Wraps one ResponseINIP object given at construction, exposed through a getter and setter;
 * nothing here reads or changes its contents.
 */
package com.example.a53kf.android53.bean.eventbus;

import com.example.a53kf.android53.bean.CmdBean.ResponseINIP;

//收到通知
public class receiveNotification {
    private ResponseINIP responseINIP;

    public receiveNotification(ResponseINIP responseINIP) {
        this.responseINIP = responseINIP;
    }

    public ResponseINIP getResponseINIP() {
        return responseINIP;
    }

    public void setResponseINIP(ResponseINIP responseINIP) {
        this.responseINIP = responseINIP;
    }
}
