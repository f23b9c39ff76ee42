package com.dallalix.teldatro.module.alarm.model;

import java.io.Serializable;
import java.util.List;

/**
 * The alarm settings of a shop and its devices.
 */
public class AlarmDepSettingResult implements Serializable {

    private List<AlarmDepDevice> data;

    private ConfigBean config;

    public List<AlarmDepDevice> getData() {
        return data;
    }

    public void setData(List<AlarmDepDevice> data) {
        this.data = data;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public void setConfig(ConfigBean config) {
        this.config = config;
    }

    public static class ConfigBean implements Serializable {

        private Integer all;

        private String startDateDep;

        private String stopDateDep;

        private String startTimeDep;

        private String stopTimeDep;

        private String weeksDep;

        private List<TargetUserListBean> targetUserList;

        public Integer getAll() {
            return all;
        }

        public void setAll(Integer all) {
            this.all = all;
        }

        public String getStartDateDep() {
            return startDateDep;
        }

        public void setStartDateDep(String startDateDep) {
            this.startDateDep = startDateDep;
        }

        public String getStopDateDep() {
            return stopDateDep;
        }

        public void setStopDateDep(String stopDateDep) {
            this.stopDateDep = stopDateDep;
        }

        public String getStartTimeDep() {
            return startTimeDep;
        }

        public void setStartTimeDep(String startTimeDep) {
            this.startTimeDep = startTimeDep;
        }

        public String getStopTimeDep() {
            return stopTimeDep;
        }

        public void setStopTimeDep(String stopTimeDep) {
            this.stopTimeDep = stopTimeDep;
        }

        public String getWeeksDep() {
            return weeksDep;
        }

        public void setWeeksDep(String weeksDep) {
            this.weeksDep = weeksDep;
        }

        public List<TargetUserListBean> getTargetUserList() {
            return targetUserList;
        }

        public void setTargetUserList(List<TargetUserListBean> targetUserList) {
            this.targetUserList = targetUserList;
        }

        public static class TargetUserListBean implements Serializable {

            private int userId;

            private String userName;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }
        }
    }
}
