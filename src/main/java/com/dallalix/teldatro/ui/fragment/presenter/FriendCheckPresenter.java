/*
 * Checks whether one user is already a two-way friend through the IM friendship manager and, if
 * not, sends an add-friend request for them. checkAndAddFriend and checkFriendRelation both start
 * the check; its success callback either tells the view the user is already a friend or calls
 * addFriendRequest, whose success reports back through the same view method. Errors from either
 * call are only logged, and the view hears nothing.
 */
package com.dallalix.teldatro.ui.fragment.presenter;

import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;
import com.dallalix.teldatro.ui.fragment.contract.FriendCheckView;
import com.teldatro.framework.util.CollectionUtils;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendCheckParam;
import com.tencent.TIMFriendCheckResult;
import com.tencent.TIMFriendRelationType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FriendCheckPresenter extends BasePresenter<FriendCheckView> {
    /**
     * Single-element list from the most recent check, replaced on every call.
     */
    private List<String> identifiers;

    @Override
    public void initialize() {

    }

    //check friend relation and add friend if it's a stranger
    public void checkAndAddFriend(final String identify, final String name) {
        checkFriendRelation(identify, name);
    }

    public void checkFriendRelation(final String identify, final String name) {
        identifiers = Arrays.asList(identify);
        TIMFriendCheckParam param = new TIMFriendCheckParam();
        param.setIdentifiers(identifiers);
        TIMFriendshipManager.getInstance().checkFriends(param, new TIMValueCallBack<List<TIMFriendCheckResult>>() {
            @Override
            public void onSuccess(List<TIMFriendCheckResult> timFriendCheckResults) {
                // A null or empty result list ends the check silently.
                if (CollectionUtils.isEmpty(timFriendCheckResults)) {
                    return;
                }
                // Only the first result is read, matching the one identifier sent.
                TIMFriendCheckResult result = timFriendCheckResults.get(0);
                // Any other relation type, one-way or none, leads to an add request.
                if (result.getRelationType() == TIMFriendRelationType.TIM_FRIEND_RELATION_TYPE_BOTH) {
                    //already friend

                    try {
                        getView().showAlreadyFriend(identify, name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // The display name becomes the friend remark; group and wording are left
                    // empty.
                    addFriendRequest(identify, name, "", "");
                }
            }

            @Override
            public void onError(int i, String s) {
                // Failures are logged only; the view is not notified.
                com.orhanobut.logger.Logger.e("onError code" + i + " msg " + s);
            }
        });
    }

    private void addFriendRequest(final String id, final String remark, final String group, final String message) {
        List<TIMAddFriendRequest> reqList = new ArrayList<TIMAddFriendRequest>();
        TIMAddFriendRequest req = new TIMAddFriendRequest();
        req.setAddWording(message);//验证消息
        req.setIdentifier(id);//对方的id
        req.setRemark(remark);//对好起的备注
        req.setFriendGroup(group);//分组名称
        reqList.add(req);

        TIMFriendshipManager.getInstance().addFriend(reqList, new TIMValueCallBack<List<TIMFriendResult>>() {

            @Override
            public void onSuccess(List<TIMFriendResult> results) {
                // Every result whose identifier equals id triggers showAlreadyFriend with the
                // remark, which is the name from the check; the per-item result code is not
                // examined.
                for (TIMFriendResult item : results) {
                    if (item.getIdentifer().equals(id)) {
                        try {
                            getView().showAlreadyFriend(id, remark);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String desc) {
                com.orhanobut.logger.Logger.e("onError code" + code + " msg " + desc);
            }

        });
    }
}
