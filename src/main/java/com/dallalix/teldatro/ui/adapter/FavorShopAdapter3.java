/*
 * Binds FavorShop items to rows of the live-list layout, showing only a cover image and a title.
 * The layout's info block, state icon and time text are hidden on every bind. Child views are
 * fetched through ViewHolderUtils on each bind instead of through a holder class owned by the
 * adapter.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.util.ViewHolderUtils;

/**
 * 直播列表适配器
 */
public class FavorShopAdapter3 extends BaseListAdapter<FavorShop>
{
    
    public FavorShopAdapter3(Activity activity)
    {
        super(activity);
    }
    
    /**
     * getView never uses mHandler, so both constructors produce the same row binding.
     */
    public FavorShopAdapter3(Activity activity, Handler mHandler)
    {
        super(activity, mHandler);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final FavorShop mUserShopInfor = getList().get(position);
        if (null == convertView)
        {
            // Inflating against the parent without attaching lets the row use the parent's layout
            // params.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_item_livelist, parent, false);
        }
        
        final LinearLayout rootLayout = (LinearLayout)ViewHolderUtils.get(convertView,
            R.id.list_item_liveinfo);
        final ImageView livePic = (ImageView)ViewHolderUtils.get(convertView,
            R.id.list_item_livelist_livepic);
        final TextView liveTitle = (TextView)ViewHolderUtils.get(convertView,
            R.id.list_item_livelist_livetitle);
        final ImageView liveState = (ImageView)ViewHolderUtils.get(convertView,
            R.id.list_item_livelist_livestate);
        final TextView liveTime = (TextView)ViewHolderUtils.get(convertView,
            R.id.list_item_livelist_livetime);
        
        // These three views are hidden on every bind, recycled rows included, so this adapter
        // never shows them.
        rootLayout.setVisibility(View.GONE);
        liveState.setVisibility(View.GONE);
        liveTime.setVisibility(View.GONE);
        
        if (mUserShopInfor != null)
        {
            // 设置封面
            if (!TextUtils.isEmpty(mUserShopInfor.getThumbUrl()))
            {
                // A non-empty thumbUrl is loaded with imgdefault as the placeholder; an empty or
                // null one sets imgdefault directly, so a recycled row drops its old cover.
                ImageLoader.loadImageWithPlaceholder(mActivity, mUserShopInfor.getThumbUrl(), R.drawable.imgdefault,
                    livePic);
            }
            else
            {
                livePic.setImageResource(R.drawable.imgdefault);
            }
            // 设置标题
            if (!TextUtils.isEmpty(mUserShopInfor.getName()))
            {
                // The name is trimmed before display; an empty or null name clears the title, so
                // no stale text from a recycled row remains.
                liveTitle.setText(mUserShopInfor.getName().trim());
            }
            else
            {
                liveTitle.setText("");
            }
        }
       
        return convertView;
    }
}
