package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM / ACC "ICRM" push: a visitor was renamed in the CRM card.
 */
public class ResponseICRM {

    private String visitorID;
    private String name;

    public String getVisitorID() {
        return visitorID;
    }

    public String getName() {
        return name;
    }
}
