/*
 * Holds an ImLGN payload as a tree of plain beans. At the top are account state strings and one
 * MsgTipBean of tip settings. Four lists hold leave messages, talk visitor IDs, talk visitors and
 * cached messages. Every member is a private field with a get/set pair, and no method validates or
 * converts, so values stay exactly as set. Until a setter runs, String and object fields read null
 * and int or long fields read 0. Lists are stored and returned as the same reference, so the bean
 * and its caller share one list.
 */
package com.example.a53kf.android53.bean.CmdBean;

import java.util.List;

public class ImLGN {

    /**
     * All the top-level scalars are Strings, including on/off values such as isOnline,
     * phraseSwitch, pcIsOnline, ipTipState and tipIsOn. Callers must compare text rather than test
     * booleans, and an unset flag reads null rather than false.
     */
    private String cmd;
    private String appVersion;
    private String nickname;
    private String isOnline;
    private String phraseSwitch;
    private MsgTipBean msgTip;
    private String headUrl;
    /**
     * Each of the four lists is null until its setter is called, so iterating a getter result
     * without a null check fails on a bean where that list was never set.
     */
    private List<LeaveMsgsBean> leaveMsgs;
    /**
     * Only the bare ID strings are held here, while talkVisitors holds full TalkVisitorsBean
     * records. Nothing in this class ties the two lists together or keeps them in step.
     */
    private List<String> talkVisitorIDs;
    private String pcIsOnline;
    private List<TalkVisitorsBean> talkVisitors;
    private List<CacheMsgsBean> cacheMsgs;
    private String ipTipState;
    public String getIpTipState() {
        return ipTipState;
    }
    /**
     * The parameter is named setIpTipState, but it simply assigns the ipTipState field.
     */
    public void setIpTipState(String setIpTipState) {
        this.ipTipState = setIpTipState;
    }
    public String getPcIsOnline() {
        return pcIsOnline;
    }

    public void setPcIsOnline(String pcIsOnline) {
        this.pcIsOnline = pcIsOnline;
    }

    /**
     * tipIsOn is declared among the methods rather than with the other fields. It has no
     * initializer, so its position does not matter and it starts null like the rest.
     */
    private String tipIsOn;
    public String getTipIsOn() {
        return tipIsOn;
    }

    public void setTipIsOn(String tipIsOn) {
        this.tipIsOn = tipIsOn;
    }

    public String getPhraseSwitch() {
        return phraseSwitch;
    }
    public void setPhraseSwitch(String phraseSwitch) {
        this.phraseSwitch = phraseSwitch;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public MsgTipBean getMsgTip() {
        return msgTip;
    }

    public void setMsgTip(MsgTipBean msgTip) {
        this.msgTip = msgTip;
    }

   //离线消息留言
    public List<LeaveMsgsBean> getLeaveMsgs() {
        return leaveMsgs;
    }

    /**
     * The list passed in is kept by reference, not copied, and later changes the caller makes to
     * it show up here.
     */
    public void setLeaveMsgs(List<LeaveMsgsBean> leaveMsgs) {
        this.leaveMsgs = leaveMsgs;
    }
    //正在与进线用户中有其他坐席关注的用户列表
    public List<String> getTalkVisitorIDs() {
        return talkVisitorIDs;
    }

    public void setTalkVisitorIDs(List<String> talkVisitorIDs) {
        this.talkVisitorIDs = talkVisitorIDs;
    }
    //获取当前坐席排队用户及在线用户列表
    public List<TalkVisitorsBean> getTalkVisitors() {
        return talkVisitors;
    }

    public void setTalkVisitors(List<TalkVisitorsBean> talkVisitors) {
        this.talkVisitors = talkVisitors;
    }
    //消息留言列表
    public List<CacheMsgsBean> getCacheMsgs() {
        return cacheMsgs;
    }

    public void setCacheMsgs(List<CacheMsgsBean> cacheMsgs) {
        this.cacheMsgs = cacheMsgs;
    }

    /**
     * Holds eleven String tip settings. The NV, VM and BC groups each have IsRemind and IsVibrate
     * fields plus a sound field with an A prefix. The NV group also has NVTipMaxCount and
     * NVTipSoundState.
     */
    public static class MsgTipBean {

        private String ANVTipSound;
        private String VMTipIsVibrate;
        private String BCTipIsVibrate;
        /**
         * ABCTipSound is reached only through getABCTipSoundState and setABCTipSoundState. No
         * accessor carries the field's own name.
         */
        private String ABCTipSound;
        private String NVTipIsRemind;
        private String VMTipIsRemind;
        private String NVTipIsVibrate;
        private String BCTipIsRemind;
        /**
         * AVMTipSound likewise is reached only through getAVMTipSoundState and
         * setAVMTipSoundState.
         */
        private String AVMTipSound;
        /**
         * NVTipMaxCount is a String, so a numeric count must be parsed by the caller, and it reads
         * null if it was never set.
         */
        private String NVTipMaxCount;
        /**
         * NVTipSoundState is a field distinct from ANVTipSound, and each has its own accessor
         * pair, so setting one leaves the other unchanged.
         */
        private String NVTipSoundState;

        public String getANVTipSound() {
            return ANVTipSound;
        }

        public void setANVTipSound(String ANVTipSound) {
            this.ANVTipSound = ANVTipSound;
        }

        public String getVMTipIsVibrate() {
            return VMTipIsVibrate;
        }

        public void setVMTipIsVibrate(String VMTipIsVibrate) {
            this.VMTipIsVibrate = VMTipIsVibrate;
        }

        public String getNVTipSoundState() {
            return NVTipSoundState;
        }

        public void setNVTipSoundState(String NVTipSoundState) {
            this.NVTipSoundState = NVTipSoundState;
        }

        public String getBCTipIsVibrate() {
            return BCTipIsVibrate;
        }

        public void setBCTipIsVibrate(String BCTipIsVibrate) {
            this.BCTipIsVibrate = BCTipIsVibrate;
        }

        public String getABCTipSoundState() {
            return ABCTipSound;
        }

        /**
         * The parameter named BCTipSoundState is stored into ABCTipSound.
         */
        public void setABCTipSoundState(String BCTipSoundState) {
            this.ABCTipSound = BCTipSoundState;
        }

        public String getNVTipIsRemind() {
            return NVTipIsRemind;
        }

        public void setNVTipIsRemind(String NVTipIsRemind) {
            this.NVTipIsRemind = NVTipIsRemind;
        }

        public String getVMTipIsRemind() {
            return VMTipIsRemind;
        }

        public void setVMTipIsRemind(String VMTipIsRemind) {
            this.VMTipIsRemind = VMTipIsRemind;
        }

        public String getNVTipIsVibrate() {
            return NVTipIsVibrate;
        }

        public void setNVTipIsVibrate(String NVTipIsVibrate) {
            this.NVTipIsVibrate = NVTipIsVibrate;
        }

        public String getBCTipIsRemind() {
            return BCTipIsRemind;
        }

        public void setBCTipIsRemind(String BCTipIsRemind) {
            this.BCTipIsRemind = BCTipIsRemind;
        }

        public String getAVMTipSoundState() {
            return AVMTipSound;
        }

        /**
         * The parameter named VMTipSoundState is stored into AVMTipSound.
         */
        public void setAVMTipSoundState(String VMTipSoundState) {
            this.AVMTipSound = VMTipSoundState;
        }

        public String getNVTipMaxCount() {
            return NVTipMaxCount;
        }

        public void setNVTipMaxCount(String NVTipMaxCount) {
            this.NVTipMaxCount = NVTipMaxCount;
        }
    }
    /**
     * Groups one visitor's left messages: visitorName, talkID, leaveName, leaveUrl and the msgs
     * list.
     */
    public static class LeaveMsgsBean {
        private String visitorName;
        private String talkID;
        private String leaveName;
        private String leaveUrl;

        /**
         * The list is null until setMsgs runs and is shared by reference with whoever set it.
         */
        private List<MsgsBean> msgs;

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getLeaveName() {
            return leaveName;
        }

        public void setLeaveName(String leaveName) {
            this.leaveName = leaveName;
        }

        public String getTalkID() {
            return talkID;
        }

        public void setTalkID(String talkID) {
            this.talkID = talkID;
        }

        public String getLeaveUrl() {
            return leaveUrl;
        }

        public void setLeaveUrl(String leaveUrl) {
            this.leaveUrl = leaveUrl;
        }

        public List<MsgsBean> getMsgs() {
            return msgs;
        }

        public void setMsgs(List<MsgsBean> msgs) {
            this.msgs = msgs;
        }

        /**
         * Holds one message record. time is a long, id6d and companyID are ints, and sMsgID is a
         * String. LastMsgBean keeps companyID as a String and sMsgID as an int, so a value copied
         * between the two needs conversion in opposite directions.
         */
        public static class MsgsBean {
            /**
             * size is a String and appears only on this message type.
             */
            private String size;
            private String cmd;
            private long time;
            private String sType;
            /**
             * id6d and companyID are ints, so an unset value reads 0 and cannot be told apart from
             * a real 0.
             */
            private int id6d;
            private int companyID;
            private String visitorID;
            private String sMsgID;
            private String type;
            private String msg;

            public String getCmd() {
                return cmd;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public long getTime() {
                return time;
            }
            public String getSize() {
                return size;
            }

            public void setSize(String size) {
                this.size = size;
            }
            public void setTime(long time) {
                this.time = time;
            }

            /**
             * The accessors capitalise the S (getSType, setSType) for the field sType.
             */
            public String getSType() {
                return sType;
            }

            public void setSType(String sType) {
                this.sType = sType;
            }

            public int getId6d() {
                return id6d;
            }

            public void setId6d(int id6d) {
                this.id6d = id6d;
            }

            public int getCompanyID() {
                return companyID;
            }

            public void setCompanyID(int companyID) {
                this.companyID = companyID;
            }

            public String getVisitorID() {
                return visitorID;
            }

            public void setVisitorID(String visitorID) {
                this.visitorID = visitorID;
            }

            public String getSMsgID() {
                return sMsgID;
            }

            public void setSMsgID(String sMsgID) {
                this.sMsgID = sMsgID;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * Holds one visitor's details as Strings, plus an int headType and a nested lastMsg.
     */
    public static class TalkVisitorsBean {
        private String visitorName;
        private String area;
        private String phoneType;
        private String source;
        private String visitorIP;
        /**
         * headType is an int, so it reads 0 when never set.
         */
        private int headType;
        private String talkPage;
        private String visitorID;
        private String keyWord;
        /**
         * lastMsg is null until setLastMsg runs, so callers reading its fields must check it
         * first.
         */
        private LastMsgBean lastMsg;

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getPhoneType() {
            return phoneType;
        }

        public void setPhoneType(String phoneType) {
            this.phoneType = phoneType;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getVisitorIP() {
            return visitorIP;
        }

        public void setVisitorIP(String visitorIP) {
            this.visitorIP = visitorIP;
        }

        public int getHeadType() {
            return headType;
        }

        public void setHeadType(int headType) {
            this.headType = headType;
        }

        public String getTalkPage() {
            return talkPage;
        }

        public void setTalkPage(String talkPage) {
            this.talkPage = talkPage;
        }

        public String getVisitorID() {
            return visitorID;
        }

        public void setVisitorID(String visitorID) {
            this.visitorID = visitorID;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public LastMsgBean getLastMsg() {
            return lastMsg;
        }

        public void setLastMsg(LastMsgBean lastMsg) {
            this.lastMsg = lastMsg;
        }

        /**
         * Has the same field names as MsgsBean, minus size, but companyID is a String and sMsgID
         * is an int here.
         */
        public static class LastMsgBean {
            private String cmd;
            private long time;
            private String sType;
            private int id6d;
            private String companyID;
            private String visitorID;
            /**
             * sMsgID is an int in this class, so it defaults to 0 where MsgsBean's String version
             * defaults to null.
             */
            private int sMsgID;
            private String type;
            private String msg;

            public String getCmd() {
                return cmd;
            }

            public void setCmd(String cmd) {
                this.cmd = cmd;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            public String getSType() {
                return sType;
            }

            public void setSType(String sType) {
                this.sType = sType;
            }

            public int getId6d() {
                return id6d;
            }

            public void setId6d(int id6d) {
                this.id6d = id6d;
            }

            public String getCompanyID() {
                return companyID;
            }

            public void setCompanyID(String companyID) {
                this.companyID = companyID;
            }

            public String getVisitorID() {
                return visitorID;
            }

            public void setVisitorID(String visitorID) {
                this.visitorID = visitorID;
            }

            public int getSMsgID() {
                return sMsgID;
            }

            public void setSMsgID(int sMsgID) {
                this.sMsgID = sMsgID;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
    /**
     * All nine fields are Strings, including time, whereas MsgsBean and LastMsgBean store time as
     * a long. Comparing or sorting cached messages by time therefore means parsing first, and null
     * is possible when time is unset.
     */
    public static class CacheMsgsBean {
        private String visitorName;
        private String cmd;
        private String time;
        private String rid;
        private String packageID;
        private String companyID;
        private String type;
        private String msg;
        private String sid;

        public String getVisitorName() {
            return visitorName;
        }

        public void setVisitorName(String visitorName) {
            this.visitorName = visitorName;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getPackageID() {
            return packageID;
        }

        public void setPackageID(String packageID) {
            this.packageID = packageID;
        }

        public String getCompanyID() {
            return companyID;
        }

        public void setCompanyID(String companyID) {
            this.companyID = companyID;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

}
