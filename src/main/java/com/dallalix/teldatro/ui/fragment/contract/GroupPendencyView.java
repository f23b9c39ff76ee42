/*
 * Callbacks for group join-request screens: a single pending request with a total count, lists of
 * pending requests, and lists of group details.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupPendencyItem;

import java.util.List;

public interface GroupPendencyView extends MvpView {

    void showGroupPendency(TIMGroupPendencyItem pendencyItem, long total);

    void showGroupDetails(List<TIMGroupDetailInfo> infos);

    void showGroupPendencies(List<TIMGroupPendencyItem> items);
}
