/*
 * Wraps the Tencent IM SDK for a friend and group screen: group details, group members, friend
 * remarks, bulk friend adding and automatic group naming. The presenter is itself the
 * TIMValueCallBack for loadGroupInfo, so group results flow through onSuccess and showGroups to
 * the FriendGroupView. Group member and user lookups are handed straight to callbacks the caller
 * supplies. checkAndAddFriends and addPendingFriends share the requests list and the isHas flag:
 * the check result fills the list with add requests for non-friends, and addPendingFriends sends
 * the whole list and clears it on either outcome. updateGroupName either posts a RefreshRequest
 * event at once or first renames the group from its member names.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.event.RefreshRequest;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.activity.views.FriendGroupView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.util.ConversationStore;
import com.dallalix.teldatro.util.UserInfoManager;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMCallBack;
import com.tencent.TIMFriendCheckParam;
import com.tencent.TIMFriendCheckResult;
import com.tencent.TIMFriendRelationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMValueCallBack;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImFriendPresenter extends BasePresenter<FriendGroupView> implements TIMValueCallBack<List<TIMGroupDetailInfo>> {

    /**
     * Holds the add requests queued by handleCheckResults and is emptied only by addFriend's
     * success or error callback. If a second checkAndAddFriends result arrives before that
     * callback, its addFriend call also carries the earlier entries.
     */
    private List<TIMAddFriendRequest> requests = new ArrayList<TIMAddFriendRequest>();
    /**
     * Set to true when a non-friend is found and reset before addPendingFriends is called. While
     * set, the checkFriends result calls addPendingFriends.
     */
    private boolean isHas = false;

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
        showGroups(timGroupDetailInfos);
    }

    /**
     * Group lookup errors are dropped, so the view gets no call at all when loadGroupInfo fails.
     */
    @Override
    public void onError(int i, String s) {

    }

    public void setFriendRemark(String identity, String remark) {
        // Both outcomes are ignored; the caller is not told whether the remark was saved.
        TIMFriendshipManager.getInstance().setFriendRemark(identity, remark, new TIMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    public void showGroups(List<TIMGroupDetailInfo> timGroupDetailInfos) {
        try {
            getView().showGroupInfo(timGroupDetailInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fetchUsers(String identify, UserInfoManager.UserInfoCallback callBack) {
        // The single identifier is wrapped in a one-element list because getUserInfos takes a
        // list; the caller's callback receives the result directly.
        List<String> list = new ArrayList<>();
        list.add(identify);
        UserInfoManager.getInstance().getUserInfos(list, callBack);
    }

    public boolean isRoleOwner(String identify, String currentIdentify) {
        return GroupInfo.getInstance().getRoleIsOwner(identify, currentIdentify);
    }

    public boolean isGroupOwner(String identify) {
        // Uses the logged-in user's user name as the current identity; getCurrentUser() is
        // dereferenced directly, so a logged-in session is required.
        return GroupInfo.getInstance().getRoleIsOwner(identify, SessionManager.getCurrentUser().getUserName());
    }

    public void loadGroupMembers(String identify, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {
        TIMGroupManager.getInstance().getGroupMembers(identify, callBack);
    }

    public void loadGroupInfo(boolean isAll, List<String> groups) {
        // isAll selects the detail lookup, otherwise the public-info lookup; both deliver to this
        // presenter's onSuccess or onError.
        if (isAll) {
            TIMGroupManager.getInstance().getGroupDetailInfo(groups, this);
        } else {
            TIMGroupManager.getInstance().getGroupPublicInfo(groups, this);
        }
    }


    /**
     * Only TIM_FRIEND_RELATION_TYPE_BOTH counts as a friend. Mutual friends get their remark set
     * from friendsRemark, and every other identifier is queued for an add request carrying that
     * remark. An identifier absent from the map gets a null remark. A failed check is only logged.
     */
    public void checkAndAddFriends(List<String> users, HashMap<String, String> friendsRemark) {
        TIMFriendCheckParam param = new TIMFriendCheckParam();
        param.setIdentifiers(users);
        TIMFriendshipManager.getInstance().checkFriends(param, new TIMValueCallBack<List<TIMFriendCheckResult>>() {
            /**
             * 成功回调
             *
             * @param result res
             */
            @Override
            public void onSuccess(List<TIMFriendCheckResult> result) {
                handleCheckResults(result);
            }

            /**
             * 失败回调
             *
             * @param code 错误码
             * @param msg 错误描述
             */
            @Override
            public void onError(int code, String msg) {
                Logger.e("onError code" + code + " msg " + msg);
            }

            public void handleCheckResults(List<TIMFriendCheckResult> result) {
                // A null or empty result list queues nothing and sends nothing.
                if (!CollectionUtils.isEmpty(result)) {
                    for (TIMFriendCheckResult item : result) {
                        String identify = item.getIdentifier();
                        if (item.getRelationType() == TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH) {
                            Logger.d("--- identifier:" + identify + " 互为好友");
                            setFriendRemark(identify, friendsRemark.get(identify));
                        } else {
                            Logger.d("--- identifier:" + identify + " 不是好友");
                            //发起添加好友请求
                            TIMAddFriendRequest req = new TIMAddFriendRequest();
                            req.setAddWording("");
                            req.setIdentifier(identify);
                            req.setRemark(friendsRemark.get(identify));
                            req.setFriendGroup("");
                            requests.add(req);
                            isHas = true;
                        }
                    }
                    // The flag is cleared before sending so the next check starts from false.
                    // Sending after the loop means every non-friend from this check goes out in a
                    // single addFriend call.
                    if (isHas) {
                        isHas = false;
                        addPendingFriends();
                    }
                }
            }
        });
    }

    private void addPendingFriends() {
        // The success handler only logs how many results came back and does not inspect individual
        // outcomes.
        TIMFriendshipManager.getInstance().addFriend(requests, new TIMValueCallBack<List<TIMFriendResult>>() {
            /**
             * 成功回调
             *
             * @param result 添加结果，可通过结果判断是否添加成功
             */
            @Override
            public void onSuccess(List<TIMFriendResult> result) {
                handleAddResults(result);
            }

            /**
             * 失败回调
             *
             * @param code 错误码，
             * @param msg 错误描述
             */
            @Override
            public void onError(int code, String msg) {
                // Clearing on error as well keeps failed requests out of the next batch.
                requests.clear();
                Logger.e("--- onError code" + code + " msg " + msg);
            }


            public void handleAddResults(List<TIMFriendResult> result) {
                requests.clear();
                Logger.d("--- add friends getUserInfosSuccess!" + result.size() + "个");
            }
        });
    }

    /**
     * 按群成员名称更新群名称
     *
     * @param groupId 群组id
     */
    public void updateGroupName(String groupId) {
        // A conversation type of 0 skips renaming and only posts the refresh event; any other type
        // renames the group first.
        int sessionType = ConversationStore.getConversationType(groupId);
        if (sessionType == 0) {
            EventBus.getDefault().post(new RefreshRequest(groupId, true));
        } else {
            GroupInfo.getInstance().getGroupMembers(groupId, true, new GroupInfo.GetGroupMembersCallBack() {
                @Override
                public void getMembersResult(final List<User> data) {
                    if (!CollectionUtils.isEmpty(data)) {
                        // Joins member show names with commas, drops the final comma, trims and
                        // cuts to 10 characters. For example, members "Sales01" and "Sales02" give
                        // "Sales01,Sales02", which is cut to "Sales01,Sa". An empty member list
                        // renames nothing and posts no event.
                        StringBuilder sb = new StringBuilder();
                        for (User item : data) {
                            sb.append(item.getShowName() + ",");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        String mName = sb.toString().trim();
                        if (mName.length() > 10) {
                            mName = mName.substring(0, 10);
                        }
                        // An effectively final copy is needed for use inside the anonymous
                        // callback.
                        final String finalMName = mName;
                        TIMGroupManager.getInstance().modifyGroupName(groupId, mName, new TIMCallBack() {
                            @Override
                            public void onError(int i, String s) {

                            }

                            @Override
                            public void onSuccess() {
                                // The local GroupInfo cache and the refresh event are updated only
                                // after the server accepts the new name; on error neither happens.
                                GroupInfo.getInstance().updateGroupName(finalMName, groupId);
                                EventBus.getDefault().post(new RefreshRequest(groupId, true));
                            }
                        });


                    }
                }
            });
        }
    }

    @Override
    public void release() {

    }
}
