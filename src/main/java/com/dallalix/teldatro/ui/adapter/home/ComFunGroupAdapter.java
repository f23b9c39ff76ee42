/*
 * Renders rows with tag type 11 as a four-column grid of function entries. Each bind hides the
 * base class's arrow, reads the row's entry list, and builds a fresh grid layout manager and
 * ComFunItemAdapter for the nested RecyclerView. The row's tag type is passed to the item adapter
 * so that item clicks can report it. The row title comes from the tag name when it has one.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ComFunModel;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * <p>
 *      常用功能,使用recycleview实现了网格布局
 * </p>
 */

public class ComFunGroupAdapter extends BaseTagDelegate {

    /**
     * Context used to build the grid layout manager and the nested item adapter.
     */
    private Context context;

    public ComFunGroupAdapter(Context context, List<SwipeItemLayout> list) {
        this.context = context;
        this.openedSwipes = list;
    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_common_function;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 11;
    }

    @Override
    public void convert(ViewHolder holder, final UserShopTagModel userShopTagModel, int position) {
        super.convert(holder, userShopTagModel, position);

        try{
            arrowDown.setVisibility(View.GONE);

            ComFunModel comFunModel = (ComFunModel) userShopTagModel.getHomeBaseModel();
            if (comFunModel != null) {
                RecyclerView recyclerView = holder.getView(R.id.homev2_comfun_recyclerview);
                // Turning focus off keeps the nested list from taking focus away from the outer
                // list it sits in.
                recyclerView.setFocusableInTouchMode(false);
                recyclerView.setFocusable(false);

                // A new manager and a new adapter are made on every bind, so a recycled holder
                // never keeps the previous row's items.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(gridLayoutManager);

                ComFunItemAdapter userShopTagAdapter = new ComFunItemAdapter(context, R.layout.item_com_fun, comFunModel.getList(), userShopTagModel.getTagType());
                // When the tag name is empty, the title view keeps whatever text it showed before,
                // which may belong to a recycled row.
                if (!TextUtils.isEmpty(userShopTagModel.getTagName())) {
                    this.functionTitle.setText(userShopTagModel.getTagName().trim());
                }
                recyclerView.setAdapter(userShopTagAdapter);
                userShopTagAdapter.notifyDataSetChanged();
            }
        }catch(Exception e){

        }

    }


}
