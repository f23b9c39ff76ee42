/*
 * Fills each grid cell with a tag's name and a left icon chosen by the tag's type;
 * InterestTagDelegate uses it for its grid of tags not yet selected.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.UserShopTagModel;

import java.util.List;

public class TagIconAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<UserShopTagModel> {


    public TagIconAdapter(Context context, int layoutId, List<UserShopTagModel> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, UserShopTagModel userShopTagModel, int position) {
        TextView mTvValue = holder.getView(R.id.item_home_tag_tv_name);
        // A null item leaves the cell showing its previous content.
        if (userShopTagModel != null) {
            mTvValue.setText(userShopTagModel.getTagName());

            // Tag types 8, 6, 7, 1, 2, 9 and 5 each map to their own icon, and any other type,
            // such as 14, gets the custom icon. The icon is set on the left with the other three
            // sides null, so a recycled cell's old icon is always replaced.
            if (8 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_facility), null, null, null);
            } else if (6 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_register), null, null, null);
            } else if (7 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_passengerflow), null, null, null);
            } else if (1 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_collect), null, null, null);
            } else if (2 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_recently), null, null, null);
            } else if (9 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_rankings), null, null, null);
            } else if (5 == userShopTagModel.getTagType()) {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_backlog), null, null, null);
            } else {
                mTvValue.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(mContext, R.drawable.home_icon_custom), null, null, null);
            }

        }
    }

}
