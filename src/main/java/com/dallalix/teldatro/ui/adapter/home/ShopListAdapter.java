/*
 * Grid adapter for favourite shops. Each cell loads the shop's thumbnail as a rounded image with
 * radius 10 and a placeholder drawable, and shows the shop name trimmed.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.FavorShop;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShopListAdapter extends CommonAdapter<FavorShop> {

    public ShopListAdapter(Context context, int mLayoutId, List<FavorShop> mData) {
        super(context, mLayoutId, mData);
    }

    @Override
    protected void convert(ViewHolder holder, FavorShop favorShop, int position) {
        TextView liveTitle = (TextView) holder.getView(R.id.homev2_tv_shopname);
        ImageView livePic = (ImageView) holder.getView(R.id.homev2_iv_shop);
        RelativeLayout layout = (RelativeLayout) holder.getView(R.id.homev2_rl_root);
        // A null shop skips both the image load and the name.
        if (favorShop != null) {
            ImageLoader.loadRoundedImage(mContext, 10, favorShop.getThumbUrl(), R.drawable.home_icon_pinkpanther, livePic);
        }

        // An empty or null name leaves the title as set by the layout or by an earlier bind of
        // this recycled holder.
        if (favorShop != null && !TextUtils.isEmpty(favorShop.getName()))
        {
            liveTitle.setText(favorShop.getName().trim());
        }
    }
}
