package com.dallalix.teldatro.membership.a;

import android.view.View;

import com.dallalix.teldatro.membership.model.VipBo;

/**
 * 相册条目回调
 */
public interface GalleryItemListener {

    /**
     * The picture was tapped outside select mode; vipBo is the member it shows.
     */
    void onVipBoClicked(VipBo vipBo, int position);

    /**
     * The picture was tapped in select mode.
     */
    void onSelectModeClicked(int position, View view);

    /**
     * The selection mark of the item was tapped.
     */
    void onSelectLayoutClicked(int position);
}
