/*
 * MVP view contract that receives a list of TIMGroupDetailInfo entries in a single call.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.tencent.TIMGroupDetailInfo;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface FriendGroupView extends MvpView {
    void showGroupInfo(List<TIMGroupDetailInfo> timGroupDetailInfos);
}
