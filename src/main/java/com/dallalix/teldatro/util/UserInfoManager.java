package com.dallalix.teldatro.util;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.model.User;
import com.teldatro.framework.xutils.DbManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resolves IM identifiers (user names) to the app's users. Users come from the contact table that
 * GetPeopleService fills and are kept in memory once read.
 */
public class UserInfoManager {

    private static UserInfoManager instance;

    private final Map<String, User> users = new HashMap<>();

    private UserInfoManager() {
    }

    public static synchronized UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    public interface UserInfoCallback {
        void getUserInfosSuccess(List<User> users);
    }

    /**
     * Looks the names up and hands the users found to the callback, which may be null when only
     * the cache is to be filled.
     */
    public void getUserInfos(List<String> userNames, UserInfoCallback callback) {
        List<User> result = getLocalUsers(userNames);
        if (callback != null) {
            callback.getUserInfosSuccess(result);
        }
    }

    /**
     * The users found, in the order of the names; names with no user are left out.
     */
    public synchronized List<User> getLocalUsers(List<String> userNames) {
        List<User> result = new ArrayList<>();
        for (String userName : userNames) {
            User user = users.get(userName);
            if (user == null) {
                try {
                    user = DbManagerFactory.getDbManager(BaseApplication.dbConfig).selector(User.class)
                            .where("userName", "=", userName).findFirst();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (user != null) {
                    users.put(userName, user);
                }
            }
            if (user != null) {
                result.add(user);
            }
        }
        return result;
    }

    /**
     * Replaces the kept copy of a user whose profile has changed.
     */
    public synchronized void setUser(User user) {
        users.put(user.getUserName(), user);
    }

    public synchronized void clear() {
        users.clear();
    }
}
