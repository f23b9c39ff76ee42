/*
 * Drives the home list of tag cards. The constructor creates one delegate per card kind and
 * registers each one with the library, which asks each delegate's isForViewType which one renders
 * a given item. Eight of the ten delegates receive the same swipeItems list, so swipe menus opened
 * in those cards are tracked in one place. The class also exposes two of the delegates and can
 * remove a row by position.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.app.Activity;
import android.content.Context;

import com.dallalix.teldatro.listener.RefreshListener;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class HomeTagAdapter extends com.zhy.adapter.recyclerview.MultiItemTypeAdapter<UserShopTagModel> {

    private CompanyProblemAdapter listHeaderDelegate;
    private NewMsgItemDelegate homeSummaryDelegate;
    private ShopTagItemDelegate commonTagDelegate;
    private SaleRankItemDelegate activityTagDelegate;
    private SevenAllDataDelegate sevenAllDataDelegate;
    private DeviceInfoDelegate deviceInfoDelegate;
    private CustomFlowAdapter homeFlowDelegate;
    private InterestTagDelegate interestDelegate;
    private AccountInfoAdapter defaultTagDelegate;
    private ComFunGroupAdapter shopTagDelegate;

    /**
     * This one list is handed to eight of the delegates and shared by reference among them.
     */
    private List<SwipeItemLayout> swipeItems = new ArrayList<>();

    public HomeTagAdapter(Activity activity, String token, Context context, List<UserShopTagModel> datas, ShopTagItemDelegate.OnShopClickListener onItemClickListener, RefreshListener onHomeFlowListener, List<UserShopTagModel> selectTagList) {
        super(context, datas);
        // An exception while building or registering is swallowed, so delegates registered before
        // the failure stay active and later ones are missing.
        try {
            this.sevenAllDataDelegate = new SevenAllDataDelegate(context);
            this.homeSummaryDelegate = new NewMsgItemDelegate(context, swipeItems);
            this.listHeaderDelegate = new CompanyProblemAdapter(context, swipeItems);
            this.commonTagDelegate = new ShopTagItemDelegate(context, onItemClickListener, swipeItems);
            this.homeFlowDelegate = new CustomFlowAdapter(context, onHomeFlowListener, swipeItems);
            this.defaultTagDelegate = new AccountInfoAdapter(swipeItems);
            this.deviceInfoDelegate = new DeviceInfoDelegate(context, swipeItems);
            this.activityTagDelegate = new SaleRankItemDelegate(activity, token, context, swipeItems);
            // InterestTagDelegate gets selectTagList by reference, and its removeSelectedTag
            // changes the caller's list in place.
            this.interestDelegate = new InterestTagDelegate(context, selectTagList);
            this.shopTagDelegate = new ComFunGroupAdapter(context, swipeItems);


            // Each delegate is registered with the library, which asks its isForViewType to pick
            // the delegate for each item.
            addItemViewDelegate(commonTagDelegate);
            addItemViewDelegate(listHeaderDelegate);
            addItemViewDelegate(homeFlowDelegate);
            addItemViewDelegate(defaultTagDelegate);
            addItemViewDelegate(deviceInfoDelegate);
            addItemViewDelegate(activityTagDelegate);
            addItemViewDelegate(sevenAllDataDelegate);
            addItemViewDelegate(homeSummaryDelegate);
            addItemViewDelegate(interestDelegate);
            addItemViewDelegate(shopTagDelegate);
        } catch (Exception e) {

        }
    }

    public SevenAllDataDelegate getSevenAllDataDelegate() {
        return sevenAllDataDelegate;
    }

    /**
     * Only the field is replaced; the delegate registered in the constructor keeps rendering rows.
     */
    public void setSevenAllDataDelegate(SevenAllDataDelegate sevenAllDataDelegate) {
        this.sevenAllDataDelegate = sevenAllDataDelegate;
    }

    public InterestTagDelegate getInterestDelegate() {
        return interestDelegate;
    }

    /**
     * Only the field is replaced; the delegate registered in the constructor keeps rendering rows.
     */
    public void setInterestDelegate(InterestTagDelegate interestDelegate) {
        this.interestDelegate = interestDelegate;
    }

    /**
     * Removes the item from the backing list, then announces the removal and a change from that
     * position on, so rows below rebind with their new positions. An out-of-range position throws
     * from List.remove before anything is announced.
     */
    public void removeItem(int position) {
        mDatas.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDatas.size());
    }

}
