/*
 * Holds the fields of an ImTFIL command, filled through one of two constructors. Only system has
 * accessors, so the other eight fields can be set only at construction.
 */
package com.example.a53kf.android53.bean.CmdBean;

public class ImTFIL {

    private String cmd;
    private String url;
    private String rid;
    private String sid;
    private String companyID;
    private String name;
    private String size;
    private String type;
    private String system;

    public ImTFIL(String cmd, String url, String rid, String sid, String companyID, String name, String size, String type) {
        this.cmd = cmd;
        this.url = url;
        this.rid = rid;
        this.sid = sid;
        this.companyID = companyID;
        this.name = name;
        this.size = size;
        this.type = type;
    }

    /**
     * Takes nine Strings with system placed between rid and sid. Every parameter is a String, so
     * the overload is chosen by argument count alone and swapped arguments still compile. The
     * eight-argument form leaves system null.
     */
    public ImTFIL(String cmd, String url, String rid,String system, String sid,  String companyID, String name, String size, String type) {
        this.cmd = cmd;
        this.url = url;
        this.rid = rid;
        this.system=system;
        this.sid = sid;
        this.companyID = companyID;
        this.name = name;
        this.size = size;
        this.type = type;
    }


    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

}
