package com.example.a53kf.android53.bean.setBean;

import java.util.List;

/**
 * Reply of "GOLD": the devices where this account is logged in.
 */
public class deivcedInfo {

    private List<OnlineInfoBean> onlineInfo;

    public List<OnlineInfoBean> getOnlineInfo() {
        return onlineInfo;
    }

    /**
     * One logged-in device; loginType "im" is a phone, loginTime epoch milliseconds.
     */
    public static class OnlineInfoBean {

        private String loginType;
        private String detail;
        private String title;
        private long loginTime;
        private String deviceID;

        public String getLoginType() {
            return loginType;
        }

        public String getDetail() {
            return detail;
        }

        public String getTitle() {
            return title;
        }

        public long getLoginTime() {
            return loginTime;
        }

        public String getDeviceID() {
            return deviceID;
        }
    }
}
