/*
 * Plain data holder with four text fields and one integer code, each exposed by a getter and
 * setter that store and return the value with no checks or conversion.
 */
package com.example.a53kf.android53.bean.setBean;

public class moveAllowedIP {

    private String state;
    private String validDuration;
    private String authorizer;
    private String invalidTime;
    /**
     * As an int, code reads 0 when never set, while the String fields read null.
     */
    private int code;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getValidDuration() {
        return validDuration;
    }

    public void setValidDuration(String validDuration) {
        this.validDuration = validDuration;
    }

    public String getAuthorizer() {
        return authorizer;
    }

    public void setAuthorizer(String authorizer) {
        this.authorizer = authorizer;
    }

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
