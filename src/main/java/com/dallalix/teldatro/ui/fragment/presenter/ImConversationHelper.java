package com.dallalix.teldatro.ui.fragment.presenter;

import android.content.Context;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.GroupPendencyView;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupManagerExt;
import com.tencent.TIMGroupPendencyGetParam;
import com.tencent.TIMGroupPendencyItem;
import com.tencent.TIMGroupPendencyListGetSucc;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * IM group helpers of the conversation list: the pending join requests of the user's groups
 * (shown by the GroupPendencyView), creating a group with the chosen users and inviting users.
 */
public class ImConversationHelper extends BasePresenter<GroupPendencyView> {

    private Context context;

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The newest pending request and the unread count go to showGroupPendency, the whole list to
     * showGroupPendencies. Nothing is shown without requests or on an error.
     */
    public void loadGroupPendency() {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setTimestamp(0);
        param.setNumPerPage(20);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc succ) {
                List<TIMGroupPendencyItem> items = succ.getPendencies();
                if (items == null || items.isEmpty()) {
                    return;
                }
                try {
                    getView().showGroupPendency(items.get(0), succ.getPendencyMeta().getUnReadCount());
                    getView().showGroupPendencies(items);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates an IM group of the given type with the users (by user name); its name is their
     * show names joined by commas. The callback gets the new group's id.
     */
    public static void createGroup(List<User> users, String type, TIMValueCallBack callback) {
        List<String> members = new ArrayList<>();
        StringBuilder name = new StringBuilder();
        for (User user : users) {
            members.add(user.getUserName());
            if (name.length() > 0) {
                name.append(",");
            }
            name.append(user.getShowName());
        }
        TIMGroupManager.getInstance().createGroup(type, members, name.toString(), callback);
    }

    /**
     * Invites the users (by user name) into the group.
     */
    public static void inviteGroupMembers(String groupId, List<String> userNames, TIMValueCallBack callback) {
        TIMGroupManager.getInstance().inviteGroupMember(groupId, userNames, callback);
    }
}
