// Stand-in for the old Tencent IM SDK (not served on Maven Central): groups kept in memory; each change is applied at once, told to the group assistant listener and, as on the server, posted into the group's conversation as a group tip message.
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps groups only in this process's memory, with no server behind it, and checks no permission,
 * so any logged-in user may invite, kick or change any group, which the server refuses to members
 * without the right role.
 */
public class TIMGroupManager {

    private static final TIMGroupManager INSTANCE = new TIMGroupManager();
    private static final int ERR_GROUP_NOT_FOUND = 10010;

    /** A group as the server would keep it. */
    static class Group {
        final String id;
        final String type;
        String name;
        String introduction = "";
        String faceUrl = "";
        String owner;
        final long createTime = System.currentTimeMillis() / 1000;
        final Map<String, byte[]> custom = new HashMap<>();
        final List<String> members = new ArrayList<>();
        TIMGroupReceiveMessageOpt receiveOpt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

        Group(String id, String type, String name, String owner) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.owner = owner;
        }
    }

    private final Map<String, Group> groups = new LinkedHashMap<>();
    private int nextGroupNumber = 1;

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    private static String self() {
        return TIMManager.getInstance().getLoginUser();
    }

    private TIMGroupCacheInfo cacheInfo(Group group) {
        return new TIMGroupCacheInfo(new TIMGroupDetailInfo(group), new TIMGroupBasicSelfInfo(group.receiveOpt));
    }

    synchronized List<TIMGroupCacheInfo> cacheInfos(List<String> groupIds) {
        List<TIMGroupCacheInfo> list = new ArrayList<>();
        for (Group group : groups.values()) {
            if ((groupIds == null || groupIds.contains(group.id)) && group.members.contains(self())) {
                list.add(cacheInfo(group));
            }
        }
        return list;
    }

    /** Posts a group tip into the group's conversation, as the server does after a change. */
    private void postTips(Group group, TIMGroupTipsType tipsType, List<String> users, TIMGroupTipsGroupInfoType infoType, String content) {
        TIMGroupTipsElem elem = new TIMGroupTipsElem(tipsType, group.id, self(), users);
        if (infoType != null) {
            elem.getGroupInfoList().add(new TIMGroupTipsElemGroupInfo(infoType, content));
        }
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = self();
        TIMManager.getInstance().deliver(TIMConversationType.Group, group.id, msg);
    }

    private interface ListenerCall {
        void call(TIMGroupAssistantListener listener);
    }

    private void tellListener(final ListenerCall call) {
        final TIMGroupAssistantListener listener = TIMManager.getInstance().getGroupAssistantListener();
        if (listener != null) {
            TIMManager.post(new Runnable() {
                @Override
                public void run() {
                    call.call(listener);
                }
            });
        }
    }

    private static void succeed(final TIMCallBack callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    private static <T> void succeed(final TIMValueCallBack<T> callback, final T value) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(value);
            }
        });
    }

    private static void groupNotFound(final TIMCallBack callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_GROUP_NOT_FOUND, "group not found");
            }
        });
    }

    private static void groupNotFound(final TIMValueCallBack<?> callback) {
        TIMManager.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERR_GROUP_NOT_FOUND, "group not found");
            }
        });
    }

    /** Creates a group owned by the logged-in user with these members; reports the new group id. */
    public void createGroup(String type, List<String> members, String groupName, TIMValueCallBack<String> callback) {
        createGroup(type, members, groupName, null, callback);
    }

    /** The same with the group id given (an AVChatRoom's is its room number), or made when null. */
    public void createGroup(String type, List<String> members, String groupName, String groupId, TIMValueCallBack<String> callback) {
        final Group group;
        synchronized (this) {
            // Without a given id, one is made from a counter that starts at 1 in each process,
            // where the server would issue it, so ids can repeat after the app restarts.
            group = new Group(groupId != null ? groupId : "@TGS#" + (nextGroupNumber++), type, groupName, self());
            group.members.add(self());
            for (String member : members) {
                if (!group.members.contains(member)) {
                    group.members.add(member);
                }
            }
            groups.put(group.id, group);
        }
        final TIMGroupCacheInfo info = cacheInfo(group);
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onGroupAdd(info);
            }
        });
        postTips(group, TIMGroupTipsType.Join, new ArrayList<>(group.members), null, null);
        succeed(callback, group.id);
    }

    public void inviteGroupMember(final String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        final List<TIMGroupMemberInfo> joined = new ArrayList<>();
        List<String> joinedIds = new ArrayList<>();
        synchronized (this) {
            for (String member : members) {
                if (!group.members.contains(member)) {
                    group.members.add(member);
                    joined.add(new TIMGroupMemberInfo(member));
                    joinedIds.add(member);
                }
                results.add(new TIMGroupMemberResult(member, 1));
            }
        }
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onMemberJoin(groupId, joined);
            }
        });
        postTips(group, TIMGroupTipsType.Join, joinedIds, null, null);
        succeed(callback, results);
    }

    public void deleteGroupMember(final String groupId, final List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> callback) {
        Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (this) {
            for (String member : members) {
                results.add(new TIMGroupMemberResult(member, group.members.remove(member) ? 1 : 0));
            }
        }
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onMemberQuit(groupId, members);
            }
        });
        postTips(group, TIMGroupTipsType.Kick, members, null, null);
        succeed(callback, results);
    }

    /** The logged-in user joins a group that exists (an AVChatRoom takes anyone who asks). */
    public void applyJoinGroup(final String groupId, String reason, TIMCallBack callback) {
        final Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        synchronized (this) {
            if (!group.members.contains(self())) {
                group.members.add(self());
            }
        }
        final TIMGroupCacheInfo info = cacheInfo(group);
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onGroupAdd(info);
            }
        });
        postTips(group, TIMGroupTipsType.Join, Collections.singletonList(self()), null, null);
        succeed(callback);
    }

    /** The logged-in user leaves the group, which then leaves the user's group list; the other members keep it. */
    public void quitGroup(final String groupId, TIMCallBack callback) {
        Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        synchronized (this) {
            group.members.remove(self());
            if (group.members.isEmpty()) {
                groups.remove(groupId);
            }
        }
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onGroupDelete(groupId);
            }
        });
        succeed(callback);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callback) {
        Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        List<TIMGroupMemberInfo> members = new ArrayList<>();
        synchronized (this) {
            for (String member : group.members) {
                members.add(new TIMGroupMemberInfo(member));
            }
        }
        succeed(callback, members);
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        List<TIMGroupDetailInfo> infos = new ArrayList<>();
        synchronized (this) {
            for (String groupId : groupIds) {
                Group group = groups.get(groupId);
                if (group != null) {
                    infos.add(new TIMGroupDetailInfo(group));
                }
            }
        }
        succeed(callback, infos);
    }

    /** The details anyone may see; here the same as getGroupDetailInfo. */
    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> callback) {
        getGroupDetailInfo(groupIds, callback);
    }

    private void modify(String groupId, TIMCallBack callback, TIMGroupTipsGroupInfoType infoType, String content, Modification modification) {
        Group group = groups.get(groupId);
        if (group == null) {
            groupNotFound(callback);
            return;
        }
        synchronized (this) {
            modification.apply(group);
        }
        final TIMGroupCacheInfo info = cacheInfo(group);
        tellListener(new ListenerCall() {
            @Override
            public void call(TIMGroupAssistantListener listener) {
                listener.onGroupUpdate(info);
            }
        });
        if (infoType != null) {
            postTips(group, TIMGroupTipsType.ModifyGroupInfo, Collections.<String>emptyList(), infoType, content);
        }
        succeed(callback);
    }

    private interface Modification {
        void apply(Group group);
    }

    public void modifyGroupName(String groupId, final String groupName, TIMCallBack callback) {
        modify(groupId, callback, TIMGroupTipsGroupInfoType.ModifyName, groupName, new Modification() {
            @Override
            public void apply(Group group) {
                group.name = groupName;
            }
        });
    }

    public void modifyGroupIntroduction(String groupId, final String introduction, TIMCallBack callback) {
        modify(groupId, callback, TIMGroupTipsGroupInfoType.ModifyIntroduction, introduction, new Modification() {
            @Override
            public void apply(Group group) {
                group.introduction = introduction;
            }
        });
    }

    public void modifyGroupFaceUrl(String groupId, final String faceUrl, TIMCallBack callback) {
        modify(groupId, callback, TIMGroupTipsGroupInfoType.ModifyFaceUrl, faceUrl, new Modification() {
            @Override
            public void apply(Group group) {
                group.faceUrl = faceUrl;
            }
        });
    }

    /**
     * Any identifier is taken, even one that is not a member, and the caller is not checked to be
     * the owner.
     */
    public void modifyGroupOwner(String groupId, final String identifier, TIMCallBack callback) {
        modify(groupId, callback, TIMGroupTipsGroupInfoType.ModifyOwner, identifier, new Modification() {
            @Override
            public void apply(Group group) {
                group.owner = identifier;
            }
        });
    }

    public void modifyGroupCustomInfo(String groupId, final String key, final byte[] value, TIMCallBack callback) {
        modify(groupId, callback, null, null, new Modification() {
            @Override
            public void apply(Group group) {
                group.custom.put(key, value);
            }
        });
    }

    public void modifyReceiveMessageOpt(String groupId, final TIMGroupReceiveMessageOpt opt, TIMCallBack callback) {
        modify(groupId, callback, null, null, new Modification() {
            @Override
            public void apply(Group group) {
                group.receiveOpt = opt;
            }
        });
    }
}
