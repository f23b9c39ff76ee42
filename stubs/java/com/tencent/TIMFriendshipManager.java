// Stand-in for the old Tencent IM SDK (not served on Maven Central): friends of the logged-in user, kept in memory; a friend request is accepted at once; each user has the nick name the company registered, the show name of the app's colleague list.
package com.tencent;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.UserInfoManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TIMFriendshipManager {

    private static final TIMFriendshipManager INSTANCE = new TIMFriendshipManager();

    private final Map<String, TIMUserProfile> friends = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return INSTANCE;
    }

    /**
     * The friend's profile, or a bare one holding the identifier; either with the nick name the company's server
     * registered the account under: its user's show name, as the app's colleague list holds it.
     */
    synchronized TIMUserProfile profileOf(String identifier) {
        TIMUserProfile profile = friends.get(identifier);
        if (profile == null) {
            profile = new TIMUserProfile(identifier);
        }
        for (User user : UserInfoManager.getInstance().getLocalUsers(Collections.singletonList(identifier))) {
            profile.nickName = user.getShowName();
        }
        return profile;
    }

    /** The profiles of these users; users who are not friends get a bare profile with their nick name. */
    public void getUsersProfile(List<String> identifiers, final TIMValueCallBack<List<TIMUserProfile>> callback) {
        final List<TIMUserProfile> profiles = new ArrayList<>();
        for (String identifier : identifiers) {
            profiles.add(profileOf(identifier));
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(profiles);
            }
        });
    }

    public void addFriend(List<TIMAddFriendRequest> requests, final TIMValueCallBack<List<TIMFriendResult>> callback) {
        final List<TIMFriendResult> results = new ArrayList<>();
        synchronized (this) {
            for (TIMAddFriendRequest request : requests) {
                TIMUserProfile profile = friends.get(request.identifier);
                if (profile == null) {
                    profile = new TIMUserProfile(request.identifier);
                    friends.put(request.identifier, profile);
                }
                if (request.remark != null) {
                    profile.remark = request.remark;
                }
                if (request.friendGroup != null && !profile.friendGroups.contains(request.friendGroup)) {
                    profile.friendGroups.add(request.friendGroup);
                }
                results.add(new TIMFriendResult(request.identifier, TIMFriendStatus.TIM_FRIEND_STATUS_SUCC));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(results);
            }
        });
    }

    public void checkFriends(TIMFriendCheckParam param, final TIMValueCallBack<List<TIMFriendCheckResult>> callback) {
        final List<TIMFriendCheckResult> results = new ArrayList<>();
        synchronized (this) {
            for (String identifier : param.identifiers) {
                results.add(new TIMFriendCheckResult(identifier, friends.containsKey(identifier)
                        ? TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH
                        : TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_NONE));
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(results);
            }
        });
    }

    public void setFriendRemark(String identifier, String remark, final TIMCallBack callback) {
        final boolean found;
        synchronized (this) {
            TIMUserProfile profile = friends.get(identifier);
            found = profile != null;
            if (found) {
                profile.remark = remark;
            }
        }
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    callback.onSuccess();
                } else {
                    callback.onError(6011, "not a friend");
                }
            }
        });
    }
}
