package com.example.a53kf.android53.bean.setBean;

/**
 * Reply of "MTIP" (change a notification setting): success "Y"/"N" and the stored value.
 */
public class updateNotificationBean {

    private String success;
    private String value;

    public String getSuccess() {
        return success;
    }

    public String getValue() {
        return value;
    }
}
