/*
 * Binds the parts shared by every home tag card in the multi-type list. convert looks up each view
 * by id, puts the tag name in the title, and gives the remove and function areas throttled click
 * streams that post events on the EventBus. It also registers swipe callbacks that keep
 * openedSwipes limited to the rows whose menus are open. Subclasses call super.convert first, then
 * use the view fields it filled. They can point openedSwipes at a list shared with other
 * delegates, so opening a menu in one card closes menus in the others.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ModuleTagInfo;
import com.dallalix.teldatro.event.TaggedView;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BaseTagDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<UserShopTagModel> {

    /**
     * These view fields are overwritten on every convert, so after several rows are bound they
     * point at the views of the last-bound row, not of any particular card.
     */
    protected LinearLayout functionLayout;
    protected LinearLayout removeLayout;
    protected ImageView arrowDown;
    protected SwipeItemLayout swipeLayout;
    /**
     * Holds the swipe rows whose menus are open. Subclass constructors can replace it with a list
     * shared across delegates, and every close and add below then acts on that shared list.
     */
    protected List<SwipeItemLayout> openedSwipes = new ArrayList<>();
    protected TextView functionTitle;
    protected TextView sevenDayText;

    @Override
    public int getItemViewLayoutId() {
        // A layout id of 0 means the base supplies no layout; subclasses return their own.
        return 0;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        // The base never claims an item, so each card type is selected only by a subclass
        // override.
        return false;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, UserShopTagModel userShopTagModel, int position) {
        // Any of these views may be absent from a subclass layout; the null checks below let such
        // layouts skip that feature.
        sevenDayText = holder.getView(R.id.tv_sevenday);
        functionTitle = holder.getView(R.id.tv_function_title);
        if (functionTitle != null) {
            functionTitle.setText(userShopTagModel.getTagName());

        }

        removeLayout = holder.getView(R.id.homev2_item_remove);
        arrowDown = holder.getView(R.id.ib_arrow_down);
        functionLayout = holder.getView(R.id.ll_function);

        if (removeLayout != null) {
            // throttleFirst lets the first click through and drops further clicks for two seconds,
            // so a double tap posts one event, not two.
            com.jakewharton.rxbinding2.view.RxView.clicks(removeLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    closeOpenedSwipes();
                    // Open menus are closed first. The event then carries the tag type, this card's
                    // remove view and its current adapter position.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TaggedView(userShopTagModel.getTagType(), holder.getView(R.id.homev2_item_remove), holder.getAdapterPosition()));
                }
            });
        }

        if (functionLayout != null) {
            com.jakewharton.rxbinding2.view.RxView.clicks(functionLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    // The event carries the tag type and the card's data model, so a subscriber
                    // can tell which card was tapped without holding the adapter.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new ModuleTagInfo(userShopTagModel.getTagType(), userShopTagModel.getHomeBaseModel()));
                }
            });

        }

        swipeLayout = holder.getView(R.id.homev2_swpieitemlayout);
        if (swipeLayout != null) {
            // Binding a row closes every menu still open in the list before the new callbacks are
            // set.
            closeOpenedSwipes();
            swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {

                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    // Plays a 500 ms Tada animation on the delete icon, starting after a 100 ms
                    // delay, each time the menu opens.
                    YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.homev2_iv_delete));
                    //先关闭已经打开的
                    closeOpenedSwipes();
                    // Because the others were just closed and cleared, the list holds only this
                    // row after an open.
                    openedSwipes.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    //移除已经关闭的
                    openedSwipes.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
                }
            });
        }

        CardView cardView = holder.getView(R.id.homev2_cardview);
        if (cardView != null) {
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the card body only closes open menus; it never opens one or posts an
                    // event.
                    if (!CollectionUtils.isEmpty(openedSwipes)) {
                        closeOpenedSwipes();
                    }
                }
            });
        }
    }

    /**
     * 关闭已经打开的菜单
     */
    protected void closeOpenedSwipes() {
        // An empty list needs no work, so the method returns at once.
        if (openedSwipes.size() == 0) {
            return;
        }

        for (SwipeItemLayout swipeItemLayout : openedSwipes) {
            swipeItemLayout.closeWithAnim();
        }
        // Every entry has just been asked to close, so the list is emptied to match.
        openedSwipes.clear();
    }
}
