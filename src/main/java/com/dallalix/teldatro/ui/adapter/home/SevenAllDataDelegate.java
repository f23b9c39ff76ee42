package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ItemSevenAllData;
import com.dallalix.teldatro.model.SevenAllData;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Delegate for tag type 12. Unlike the other delegates, it neither calls super.convert nor takes
 * the open-swipe list.
 */
public class SevenAllDataDelegate extends BaseTagDelegate {

    private Context context;
    private TextView noDataText;
    private ImageView noDataIcon;
    RecyclerView recyclerView;
    private SevenAllDataAdapter adapter;

    private View waveView;
    private AnimationDrawable waveAnimation;

    public SevenAllDataDelegate(Context context) {
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_sevenalldata;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 12;
    }

    @Override
    public void convert(ViewHolder holder, UserShopTagModel mData, int position) {
        noDataText = (TextView) holder.getView(R.id.sevenall_tv_nodata);
        noDataIcon = (ImageView) holder.getView(R.id.sevenall_iv_nodata);
        recyclerView = (RecyclerView) holder.getView(R.id.sevenall_recycleview);
        waveView = holder.getView(R.id.sevenall_wave);
        // The background of the wave view must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        waveAnimation = (AnimationDrawable) waveView.getBackground();
        // The wave starts on every bind, before the data is checked, so it also runs while the
        // no-data views are shown.
        setWaving(true);
        SevenAllData sevenAllData = (SevenAllData) mData.getHomeBaseModel();
        if (sevenAllData == null) {
            noDataText.setVisibility(View.VISIBLE);
            noDataIcon.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            List<ItemSevenAllData> data = sevenAllData.getList();
            // A null model, a null list and an empty list all show the same no-data state.
            if (data == null || data.size() == 0) {
                noDataText.setVisibility(View.VISIBLE);
                noDataIcon.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                noDataIcon.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and a new adapter are created on every bind.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(linearLayoutManager);
                adapter = new SevenAllDataAdapter(context, R.layout.item_sevenalldata_adapter, data);
                recyclerView.setAdapter(adapter);
            }
        }

    }


    /**
     * Only valid after convert has run at least once, since waveAnimation is assigned there.
     */
    public void setWaving(boolean isWave) {

        if (isWave) {
            waveAnimation.start();
        } else {
            waveAnimation.stop();
        }
    }
}
