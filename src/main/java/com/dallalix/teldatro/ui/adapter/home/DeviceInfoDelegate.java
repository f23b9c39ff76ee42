/*
 * Shows device statistics for tag type 8 after the shared base binding. A non-null DeviceStatistic
 * payload makes the root visible and fills the online, offline and total counts; a null payload
 * hides the root. Taps on each count open DeviceStatusDetailActivity with a status argument. The
 * swipe list comes from the adapter, so open menus are tracked together with the other cards.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.ui.activity.DeviceStatusDetailActivity;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

import java.util.List;

public class DeviceInfoDelegate extends BaseTagDelegate implements View.OnClickListener {

    private Context context;

    /**
     * Holds the payload of the row bound last; it is replaced on every convert.
     */
    private DeviceStatistic deviceStatistic;

    public DeviceInfoDelegate(Context context, List<SwipeItemLayout> swipeItems) {
        this.context = context;
        // Replaces the base's own list with the adapter's shared one, so closing menus here also
        // closes those opened in other cards.
        this.openedSwipes = swipeItems;

    }


    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_deviceinfo_new;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        return item.getTagType() == 8;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, UserShopTagModel homeModel, int position) {
        super.convert(holder, homeModel, position);
        try {
            LinearLayout llroot = holder.getView(R.id.ll_deviceinfo_root);
            // An exception anywhere in this block, such as a cast failure when the payload has
            // another type, is swallowed, and the row keeps only the base binding.
            deviceStatistic = (DeviceStatistic) homeModel.getHomeBaseModel();
            arrowDown.setVisibility(View.VISIBLE);
            if (deviceStatistic != null) {
                llroot.setVisibility(View.VISIBLE);
                bindStatistics(deviceStatistic, holder);
            } else {
                llroot.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    private void bindStatistics(DeviceStatistic deviceStatistic, com.zhy.adapter.recyclerview.base.ViewHolder holder) {
        holder.setText(R.id.device_tv_running, deviceStatistic.getDeviceOnline() + "");
        // Offline is derived as total minus online: 10 devices with 7 online shows 3.
        holder.setText(R.id.device_tv_offline, (deviceStatistic.getDeviceTotal() - deviceStatistic.getDeviceOnline()) + "");
        holder.setText(R.id.deviceinfo_tv_all, deviceStatistic.getDeviceTotal() + "");
        // The delegate itself is the listener; onClick tells the three counts apart by view id.
        holder.setOnClickListener(R.id.device_tv_running, this);
        holder.setOnClickListener(R.id.device_tv_offline, this);
        holder.setOnClickListener(R.id.deviceinfo_tv_all, this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deviceinfo_tv_all:
                // The total and offline counts both pass 0 and the running count passes 1.
                DeviceStatusDetailActivity.start(context, 0);
                break;
            case R.id.device_tv_offline:
                DeviceStatusDetailActivity.start(context, 0);
                break;
            case R.id.device_tv_running:
                DeviceStatusDetailActivity.start(context, 1);
                break;
            default:
                break;
        }
    }
}
