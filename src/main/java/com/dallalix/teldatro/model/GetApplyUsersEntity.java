package com.dallalix.teldatro.model;

import java.io.Serializable;
import java.util.List;

/**
 * The users an application goes to, and the time left to apply.
 */
public class GetApplyUsersEntity implements Serializable {

    public List<ApplyUserBean> applyUsersList;

    public DataBean data;

    public static class ApplyUserBean implements Serializable {

        public int userId;

        public String showName;

        public String shortName;

        public String url;
    }

    public static class DataBean implements Serializable {

        public int totaltime;
    }
}
