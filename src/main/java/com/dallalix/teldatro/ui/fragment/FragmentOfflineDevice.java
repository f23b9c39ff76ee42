/*
 * Shows a header with a city picker and a vertical list of device status rows. initData sets the
 * header to the national label and, only when a user is signed in, builds the city popup and the
 * list adapter; initView makes the header text toggle that popup. Picking a city updates the
 * header text and the selectedCode and cityCode fields, and selectedCode is passed back to the
 * popup each time it reopens. Tapping any row opens DeviceDetailActivity.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.City;
import com.dallalix.teldatro.model.DeviceStatus;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.activity.DeviceDetailActivity;
import com.dallalix.teldatro.ui.adapter.DeviceStatusAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.CityInfoPopWindow;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.DrawableText;

import java.util.ArrayList;
import java.util.List;

public class FragmentOfflineDevice extends BaseFragment2 implements PositionClickListener {

    @Bind(R.id.stupid_header_layout_left_dt)
    DrawableText drawableText;

    @Bind(R.id.offlinedevice_list)
    RecyclerView recyclerViewDevice;

    private CityInfoPopWindow popWindow = null;

    /**
     * Id of the last picked city, which is -1 until one is chosen and is handed to the popup each
     * time it is shown.
     */
    private int selectedCode = -1;

    private String cityCode;

    private View rootView;

    private DeviceStatusAdapter deviceAdapter;
    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_offlinedevice, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent中删除
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void initView() {
        drawableText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: an open popup is closed, and a closed one is reopened on the
                // header text with the pressed arrow, the current user's token and the last
                // selected id.
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                    } else {
                        drawableText.setDrawableResource(R.drawable.arrow_down_pressed);
                        popWindow.refreshShow(drawableText, getCurrentUser().getToken(), selectedCode);
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshData() {

        super.onRefreshData();
    }

    @Override
    protected void initData() {
        drawableText.setText(getString(R.string.national));

        User user = getCurrentUser();

        // Without a user, neither the popup nor the list adapter is created, so the list stays
        // empty and header clicks do nothing.
        if ( null != user )
        {
            // A pick sets the label, selectedCode and cityCode; dismissal restores the normal
            // arrow that the click handler swapped for the pressed one.
            popWindow = new CityInfoPopWindow(getActivity(), user.getToken(), new CityInfoPopWindow.IPopWindowActionListener() {

                @Override
                public void onGetInfoItem(City city) {
                    drawableText.setText(city.getText());
                    selectedCode = city.getId();
                    cityCode = trimZipcode(selectedCode);
                }

                @Override
                public void onDismiss() {
                    drawableText.setDrawableResource(R.drawable.arrow_down);
                }
            });

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            LiveListDividerItemDecoration liveListDividerItemDecoration =  new LiveListDividerItemDecoration(activity, 0, 0);

            recyclerViewDevice.setLayoutManager(linearLayoutManager);
            recyclerViewDevice.addItemDecoration(liveListDividerItemDecoration);

            // The adapter starts with twenty DeviceStatus objects built with the no-argument
            // constructor and uses this fragment as its PositionClickListener, so row taps reach
            // onItemClick.
            deviceAdapter  = new DeviceStatusAdapter(activity, R.layout.item_offlinedevice, createDummyDevices(), this);

            recyclerViewDevice.setAdapter(deviceAdapter);
        }

    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrotType) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick(View v) {

    }

    // strips up to two trailing "00" pairs from the code
    private String trimZipcode( int id )
    {
        // Each check removes one trailing pair: 440000 becomes "4400" and then "44", 440100
        // becomes "4401" and stops there, and -1 stays "-1".
        String s = String.valueOf(id);

        if ( s.endsWith("00") )
        {
            s = s.substring(0, s.length()-2);
        }

        if ( s.endsWith("00") )
        {
            s = s.substring(0, s.length()-2);
        }

        return s;
    }

    private List<DeviceStatus> createDummyDevices()
    {
        List<DeviceStatus> list = new ArrayList<>();

        for( int i=0;i<20;i++)
        {
            DeviceStatus deviceStatus = new DeviceStatus();
            list.add(deviceStatus);
        }
        return list;
    }

    @Override
    public void onItemClick(int position) {
        // The position is ignored, so every row opens DeviceDetailActivity the same way without
        // passing that row's data.
        openActivity(DeviceDetailActivity.class);
    }
}
