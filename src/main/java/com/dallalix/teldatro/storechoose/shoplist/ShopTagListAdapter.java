/*
 * Shows one row per shop tag, with a title that includes its shop count and a comma-joined line of
 * that tag's shop names. Swiping is turned off on every row.
 */
package com.dallalix.teldatro.storechoose.shoplist;

import android.content.Context;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

import java.util.List;

/**
 * Shows Shop Tag
 */
public class ShopTagListAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<UserShopTagModel> {

    public ShopTagListAdapter(Context context, int layoutId, List<UserShopTagModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, UserShopTagModel userShopTagModel, int position) {
        // Title is the tag name followed by the count in brackets, e.g. tag "North" with 3 shops
        // shows "North(3)".
        holder.setText(R.id.item_contact_tag_title, userShopTagModel.getTagName() + "(" + userShopTagModel.getShopCount() + ")");

        // Populates store information under one category
        if (userShopTagModel.getShopCount() > 0) {

            StringBuffer stringBuffer = new StringBuffer();
            // The loop goes by the size of the shop list, not by getShopCount, and puts a comma
            // before every name except the first, e.g. shops A, B, C give "A,B,C".
            for (int i = 0; i < userShopTagModel.getShops().size(); i++) {
                if (i == 0) {
                    stringBuffer.append(userShopTagModel.getShops().get(i).getName());
                } else {
                    stringBuffer.append("," + userShopTagModel.getShops().get(i).getName());
                }
            }
            holder.setVisible(R.id.item_contact_tag_member, true);
            holder.setText(R.id.item_contact_tag_member, stringBuffer.toString());
        } else {
            // Empties the member text so that a recycled row does not keep the names from an
            // earlier tag.
            holder.setText(R.id.item_contact_tag_member, "");
        }

        ((SwipeItemLayout) holder.getView(R.id.item_contact_tag_swipe_layout)).setSwipeAble(false);

    }
}
