/*
 * Nested plain beans: a cmd string, a list of robots (ID, name, URL) and a list of groups. Each
 * group holds its own list of workers with ID, a talkNum string, an int waitNum, name, head URL
 * and id6d. Reading runs from getGroupDatas to a group's getWorkerDatas and then to each worker's
 * getters. No field is initialised, so every list stays null until set. Getters return the stored
 * list itself, so callers share the list and can change it.
 */
package com.example.a53kf.android53.bean.chatBean;

import java.util.List;

public class TranBean {

    private String cmd;
    /**
     * Null until setRobotDatas runs; the list is neither copied on set nor wrapped on get.
     */
    private List<RobotDatasBean> robotDatas;
    /**
     * Same rules as robotDatas: null by default and shared by reference.
     */
    private List<GroupDatasBean> groupDatas;

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<RobotDatasBean> getRobotDatas() {
        return robotDatas;
    }

    public void setRobotDatas(List<RobotDatasBean> robotDatas) {
        this.robotDatas = robotDatas;
    }

    public List<GroupDatasBean> getGroupDatas() {
        return groupDatas;
    }

    public void setGroupDatas(List<GroupDatasBean> groupDatas) {
        this.groupDatas = groupDatas;
    }

    /**
     * Static nested, so it can be created without a TranBean instance; it holds one robot's ID,
     * name and URL strings.
     */
    public static class RobotDatasBean {

        private String robotID;
        private String robotName;
        private String robotUrl;

        public String getRobotID() {
            return robotID;
        }

        public void setRobotID(String robotID) {
            this.robotID = robotID;
        }

        public String getRobotName() {
            return robotName;
        }

        public void setRobotName(String robotName) {
            this.robotName = robotName;
        }

        public String getRobotUrl() {
            return robotUrl;
        }

        public void setRobotUrl(String robotUrl) {
            this.robotUrl = robotUrl;
        }
    }

    /**
     * Static nested group entry; workerDatas is its only child list and starts null.
     */
    public static class GroupDatasBean {

        private String groupName;
        private String groupID;
        private List<WorkerDatasBean> workerDatas;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getGroupID() {
            return groupID;
        }

        public void setGroupID(String groupID) {
            this.groupID = groupID;
        }

        public List<WorkerDatasBean> getWorkerDatas() {
            return workerDatas;
        }

        public void setWorkerDatas(List<WorkerDatasBean> workerDatas) {
            this.workerDatas = workerDatas;
        }

        /**
         * Nested inside GroupDatasBean, so outside code names it
         * TranBean.GroupDatasBean.WorkerDatasBean.
         */
        public static class WorkerDatasBean {

            private String workerID;
            /**
             * talkNum is a String while waitNum is an int, so numeric use of talkNum needs parsing
             * that can fail on non-numeric text.
             */
            private String talkNum;
            /**
             * Defaults to 0 when never set, which cannot be told apart from a real zero.
             */
            private int waitNum;
            private String name;
            private String headUrl;
            private String id6d;

            public String getId6d() {
                return id6d;
            }

            public void setId6d(String id6d) {
                this.id6d = id6d;
            }

            public String getHeadUrl() {
                return headUrl;
            }

            public void setHeadUrl(String headUrl) {
                this.headUrl = headUrl;
            }

            public String getWorkerID() {
                return workerID;
            }

            public void setWorkerID(String workerID) {
                this.workerID = workerID;
            }

            public String getTalkNum() {
                return talkNum;
            }

            public void setTalkNum(String talkNum) {
                this.talkNum = talkNum;
            }

            public int getWaitNum() {
                return waitNum;
            }

            public void setWaitNum(int waitNum) {
                this.waitNum = waitNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
