/*
 * Loads the members of the current live room's group and hands them to a CourseListListener as
 * LiveUser objects. loadGroupMembers asks the IM group manager for the members of the room, then
 * fetchMemberProfiles drops the current user unless all members are wanted, fetches their profiles
 * and, on a new thread, builds LiveUsers marked by whether the room has a video view for them. The
 * list goes back through uiHandler as message 3 (onCoursesLoaded) or 4 (onCoursesAdded). release
 * clears the listener, after which the handler drops any result that arrives late.
 */
package com.dallalix.teldatro.tencentlive.session;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.teldatro.framework.util.LogUtils;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupMemberInfo;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVVideoView;

import com.dallalix.teldatro.tencentlive.callback.CourseListListener;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.live.LiveUser;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberPresenter  extends  BaseLivePresenter{

    /**
     * Message codes for uiHandler: 3 delivers the list to onCoursesLoaded and 4 delivers it to
     * onCoursesAdded.
     */
    private static final int MSG_MEMBER_LIST = 3;
    private static final int MSG_ALL_MEMBER_LIST = 4;
    private static final String TAG = GroupMemberPresenter.class.getSimpleName();

    private Context context;
    private CourseListListener view;

    /**
     * Handler(Callback) binds to the looper of the thread that builds the presenter, so listener
     * callbacks sent through it run on that thread.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Once release has cleared the listener, late results from the worker thread are
            // dropped here.
            if (view == null) {
                return false;
            }
            switch (msg.what) {
                case MSG_MEMBER_LIST:
                    ArrayList<LiveUser> memberInfoList = (ArrayList<LiveUser>) msg.obj;
                    view.onCoursesLoaded(memberInfoList);
                    break;
                case MSG_ALL_MEMBER_LIST:
                    ArrayList<LiveUser> allMemberInfoList = (ArrayList<LiveUser>) msg.obj;
                    view.onCoursesAdded(allMemberInfoList);
                    break;
            }
            return false;
        }
    });


    public GroupMemberPresenter(Context context, CourseListListener dialogView) {
        this.context = context;
        this.view = dialogView;
    }

    /**
     * 加载群成员
     */
    public synchronized void loadGroupMembers(final boolean allMember) {
        // 拉取群成员列表
        TIMGroupManager.getInstance().getGroupMembers(
                "" + LiveSession.getInstance().getRoomNum(),
                new TIMValueCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // The SDK returns the result as an Object, so it is cast to the member
                        // list with no check.
                        onMembersLoaded((List<TIMGroupMemberInfo>) o);
                    }

                    @Override
                    public void onError(int i, String s) {
                        // On failure the error is only logged and the listener hears nothing, so
                        // the view keeps what it had.
                        LogUtils.debug(TAG, "get MemberList error|code" + i + "|msg" +s);
                    }

                    public void onMembersLoaded(List<TIMGroupMemberInfo> result) {
                        LogUtils.debug(TAG, "get MemberList getUserInfosSuccess");
                        fetchMemberProfiles(allMember,result);
                    }
                }
        );
    }

    /**
     * 拉取" 群成员列表" 的详细资料
     *
     * @param timGroupMemberInfos
     */
    private synchronized void fetchMemberProfiles(final boolean allMember, List<TIMGroupMemberInfo> timGroupMemberInfos) {

        final ArrayList<LiveUser> mDialogMembers = new ArrayList<>();
        List<String> memberIdList = new ArrayList<>();

        for (TIMGroupMemberInfo item : timGroupMemberInfos) {
            //标识为普通成员,并且不是自已
            if (!allMember && item.getUser().equals(LiveSession.getInstance().getUserId())) {
                continue;
            }
            memberIdList.add(item.getUser());
        }
        // If no id is left, an empty list goes straight to onCoursesLoaded on the callback thread,
        // but only in the plain-member case; with allMember nothing is delivered.
        if (memberIdList.size() == 0) {
            // 管理员自已
            if (!allMember && view != null) {
                view.onCoursesLoaded(mDialogMembers);
            }
        } else {
            TIMFriendshipManager.getInstance().getUsersProfile(memberIdList, new TIMValueCallBack() {
                @Override
                public void onSuccess(Object o) {
                    onProfilesLoaded((List<TIMUserProfile>) o);
                }

                @Override
                public void onError(int code, String desc) {
                    LogUtils.e(TAG, "getUsersProfile failed: " + code + " desc");
                }

                public void onProfilesLoaded(final List<TIMUserProfile> result) {
                    LogUtils.e(TAG, "getUsersProfile succ");
                    // The LiveUser list is built on a new thread and handed to the UI thread only
                    // through uiHandler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (TIMUserProfile res : result) {

                                LiveUser member = new LiveUser();
                                member.setUserId(res.getIdentifier());
                                member.setUserName(res.getNickName());
                                // 设置头像
                                member.setAvatar(res.getFaceUrl());

                                // 是否在视频聊天
                                AVVideoView avVideoView = ILiveRoomManager.getInstance().getRoomView().getUserAvVideoView(res.getIdentifier(), 1);
                                // A user counts as in video chat only when the room view has a
                                // video view for their identifier.
                                if (avVideoView != null) {
                                    member.setOnVideoChat(true);
                                } else {
                                    member.setOnVideoChat(false);
                                }
                                mDialogMembers.add(member);
                            }

                            // UI线程显示
                            Message message = new Message();
                            // When the listener is null, what stays 0, which matches neither case,
                            // so the handler ignores it; with allMember true and a listener set,
                            // what is 4.
                            if (!allMember && view != null) {
                                message.what = MSG_MEMBER_LIST;
                            } else if (allMember && view != null) {
                                message.what = MSG_ALL_MEMBER_LIST;
                            }
                            message.obj = mDialogMembers;
                            uiHandler.sendMessage(message);

                        }
                    }).start();

                }
            });
        }

    }

    @Override
    public void release() {
        // Clearing both references lets the presenter outlive its screen without holding it, since
        // pending callbacks find a null view.
        this.view = null;
        this.context = null;
    }
}
