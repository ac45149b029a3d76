package com.example.a53kf.android53.bean.CmdBean;

import java.util.List;

/**
 * IM "ILOK" push: a talk with a visitor was established (time is epoch milliseconds), with the
 * messages the visitor left before, if any.
 */
public class ResponseILOK {

    private String visitorID;
    private long time;
    private String keyword;
    private String talkPage;
    private List<LeaveMsgsBean> leaveMsgs;

    public String getVisitorID() {
        return visitorID;
    }

    public long getTime() {
        return time;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getTalkPage() {
        return talkPage;
    }

    public List<LeaveMsgsBean> getLeaveMsgs() {
        return leaveMsgs;
    }

    /**
     * One group of messages the visitor left while no agent was online.
     */
    public static class LeaveMsgsBean {

        private String talkID;
        private String visitorName;
        private List<MsgsBean> msgs;

        public String getTalkID() {
            return talkID;
        }

        public String getVisitorName() {
            return visitorName;
        }

        public List<MsgsBean> getMsgs() {
            return msgs;
        }

        /**
         * One leave message; cmd "QST" is text, anything else a file "[URL=url]name[/URL]".
         */
        public static class MsgsBean {

            private String cmd;
            private String visitorID;
            private long time;
            private String sType;
            private String type;
            private String msg;
            private String sMsgID;

            public String getCmd() {
                return cmd;
            }

            public String getVisitorID() {
                return visitorID;
            }

            public long getTime() {
                return time;
            }

            public String getSType() {
                return sType;
            }

            public String getType() {
                return type;
            }

            public String getMsg() {
                return msg;
            }

            public String getSMsgID() {
                return sMsgID;
            }
        }
    }
}
