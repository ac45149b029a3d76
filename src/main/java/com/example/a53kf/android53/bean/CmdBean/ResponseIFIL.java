package com.example.a53kf.android53.bean.CmdBean;

/**
 * IM "IFIL" / "TFIL" push: a file message. filename is "url*display name"; time is epoch
 * milliseconds as text.
 */
public class ResponseIFIL {

    private String filename;
    private String companyID;
    private String visitorName;
    private String rid;
    private String sid;
    private String time;
    private String size;

    public String getFilename() {
        return filename;
    }

    public String getCompanyID() {
        return companyID;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public String getRid() {
        return rid;
    }

    public String getSid() {
        return sid;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }
}
