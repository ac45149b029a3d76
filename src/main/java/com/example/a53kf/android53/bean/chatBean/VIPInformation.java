/*
 * Read-only reply of a visitor card lookup. There is no constructor or setter, so a parser fills
 * the fields.
 */
package com.example.a53kf.android53.bean.chatBean;

/**
 * Reply of "GCARD": the visitor's CRM card (success "Y" when found).
 */
public class VIPInformation {

    private String success;
    private String name;
    private String tel;
    private String email;
    private String qq;
    private String weixin;
    private String remark;

    /**
     * Only when success is "Y" are the card fields meaningful. Otherwise they may stay null.
     */
    public String getSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getRemark() {
        return remark;
    }
}
