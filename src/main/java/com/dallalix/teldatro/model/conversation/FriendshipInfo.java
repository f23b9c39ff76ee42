package com.dallalix.teldatro.model.conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友列表缓存
 *
 * The friends of the signed-in user known to the app, by identifier. It is emptied on logout.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;

    private Map<String, FriendProfile> friends = new HashMap<>();

    private FriendshipInfo() {
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    /**
     * 获取好友资料, or null when the identifier is not a friend.
     */
    public FriendProfile getProfile(String identify) {
        return friends.get(identify);
    }

    /**
     * 判断是否是好友
     */
    public boolean isFriend(String identify) {
        return friends.containsKey(identify);
    }

    /**
     * 清除数据
     */
    public void clear() {
        friends.clear();
    }
}
