package com.example.a53kf.android53.bean.eventbus;

/**
 * Leaves the multi-select mode of a visitor page (postion 0 = new visitors, other = invited).
 */
public class Cancle {

    private int postion;

    public Cancle(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }
}
