/*
 * Callback contract for a home dashboard screen, one method per kind of dashboard data, from
 * account and device figures to shop tags and function items.
 */
package com.dallalix.teldatro.ui.fragment.contract;

import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.HomeMsgModel;
import com.dallalix.teldatro.model.ItemComFunModel;
import com.dallalix.teldatro.model.SevenAllData;
import com.dallalix.teldatro.model.TopRankModel;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface HomeDataView extends MvpView {
    /**
     * Every callback in this interface takes the same leading pair, a success flag and a message;
     * here the payload is a plain int count rather than a model object.
     */
    void onCountResult(boolean status, String msg, int count);

    void onAccountInfo(boolean status, String msg, AccountInfo result);

    void onCompanyProblem(boolean status, String msg, CompanyProblem result);

    void onDeviceStatistic(boolean status, String msg, DeviceStatistic result);

    void onFlowData(boolean status, String msg, FlowModel result);

    void onHomeMessage(boolean status, String msg, HomeMsgModel result);

    void onSevenDayData(boolean status, String msg, SevenAllData result);

    void onTopRank(boolean status, String msg, TopRankModel result);

    void onUserShopTag(boolean status, String msg, UserShopTagModel result);

    /**
     * Shop tag callbacks come in single and list forms, each in a loaded and an updated variant,
     * giving four shapes for the same model.
     */
    void onUserShopTags(boolean status, String msg, List<UserShopTagModel> result);

    void onUserShopTagUpdated(boolean status, String msg, UserShopTagModel result);

    void onUserShopTagsUpdated(boolean status, String msg, List<UserShopTagModel> result);

    void onItemFunctions(boolean status, String msg, List<ItemComFunModel> result);
}
