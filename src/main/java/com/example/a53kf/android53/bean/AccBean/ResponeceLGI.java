/*
 * Holds the fields of a ResponeceLGI object: cmd and ecode as Strings, id6d as an int, and a
 * nested MsgTipBean of four String tip settings. Each field has a get/set pair that stores and
 * returns the value unchanged. An unset String reads null and id6d reads 0. msgTip stays null
 * until setMsgTip runs, so callers must check it before reading tip values.
 */
package com.example.a53kf.android53.bean.AccBean;

public class ResponeceLGI {

    private String cmd;
    private String ecode;
    private int id6d;
    private MsgTipBean msgTip;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }

    public int getId6d() {
        return id6d;
    }

    public void setId6d(int id6d) {
        this.id6d = id6d;
    }

    public MsgTipBean getMsgTip() {
        return msgTip;
    }

    public void setMsgTip(MsgTipBean msgTip) {
        this.msgTip = msgTip;
    }

    /**
     * This type is separate from ImLGN.MsgTipBean, which shares these four names and adds more.
     * The two classes are unrelated types, so one cannot be assigned to the other.
     */
    public static class MsgTipBean {

        private String ANVTipSound;
        private String NVTipIsRemind;
        private String NVTipIsVibrate;
        private String NVTipMaxCount;
        public String getANVTipSound() {
            return ANVTipSound;
        }

        /**
         * The parameter is named NVTipSoundState, but it sets the ANVTipSound field.
         */
        public void setANVTipSound(String NVTipSoundState) {
            this.ANVTipSound = NVTipSoundState;
        }

        public String getNVTipIsRemind() {
            return NVTipIsRemind;
        }

        public void setNVTipIsRemind(String NVTipIsRemind) {
            this.NVTipIsRemind = NVTipIsRemind;
        }

        public String getNVTipIsVibrate() {
            return NVTipIsVibrate;
        }

        public void setNVTipIsVibrate(String NVTipIsVibrate) {
            this.NVTipIsVibrate = NVTipIsVibrate;
        }

        public String getNVTipMaxCount() {
            return NVTipMaxCount;
        }

        public void setNVTipMaxCount(String NVTipMaxCount) {
            this.NVTipMaxCount = NVTipMaxCount;
        }

    }
}
