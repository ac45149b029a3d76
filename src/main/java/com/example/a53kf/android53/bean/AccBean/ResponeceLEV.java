package com.example.a53kf.android53.bean.AccBean;

/**
 * ACC "LEV" push: the visitor khid left the site.
 */
public class ResponeceLEV {

    private String khid;

    public String getKhid() {
        return khid;
    }
}
