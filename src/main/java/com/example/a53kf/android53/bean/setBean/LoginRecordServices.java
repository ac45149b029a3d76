/*
 * Holds one decoded reply shared by the GAIR and APIP requests. The top level has code, state and
 * type as text, plus a list of login records, and offers only getters. Each ListBean record has
 * getters and setters for every field, so a record can be edited after loading. Its blacklist flag
 * has two accessor pairs over one field.
 */
package com.example.a53kf.android53.bean.setBean;

import java.util.List;

/**
 * Reply of "GAIR" (login records of one IP) and "APIP" (code "200" = done): state and type of the
 * IP and its login records.
 */
public class LoginRecordServices {

    private String code;
    private String state;
    private String type;
    private List<ListBean> list;

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns the held list itself, not a copy, so edits to a record or to the list show in this
     * reply.
     */
    public List<ListBean> getList() {
        return list;
    }

    /**
     * One login record of an account from this IP. isBlack is the account's blacklist flag
     * (setBlack/isBlack and setIsBlack/isIsBlack are the same flag).
     */
    public static class ListBean {

        private String nickname;
        private String account;
        private String loginTime;
        private String state;
        private String type;
        private String headUrl;
        private String id6d;
        /**
         * Single backing field for both accessor pairs below, so a value written through one pair
         * is read back by the other.
         */
        private boolean isBlack;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getId6d() {
            return id6d;
        }

        public void setId6d(String id6d) {
            this.id6d = id6d;
        }

        /**
         * Accessor pair whose name keeps the field name isBlack whole, with is and set prefixed to
         * it.
         */
        public boolean isIsBlack() {
            return isBlack;
        }

        public void setIsBlack(boolean isBlack) {
            this.isBlack = isBlack;
        }

        /**
         * Accessor pair named with the leading "is" of the field dropped; it reads and writes the
         * same isBlack field.
         */
        public boolean isBlack() {
            return isBlack;
        }

        public void setBlack(boolean black) {
            this.isBlack = black;
        }
    }
}
