/*
 * Shows the TV devices under one root id on a pull-to-refresh screen. parseArguments reads the
 * root id from the bundle, and initData asks the presenter to load devices and wires the
 * RecyclerView to an adapter over the devices list. Pull-to-refresh repeats the same load. The
 * presenter answers through showTvDevices, which refills that list in place and posts message 4097
 * through the handler, so that onHandleMessage shows the content and refreshes the adapter.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.TvDeviceModel;
import com.dallalix.teldatro.ui.activity.views.ITvDeviceView;
import com.dallalix.teldatro.ui.activity.presenter.TvDevicePresenter;
import com.dallalix.teldatro.ui.adapter.TvDeviceAdapter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.BaseRefreshMvpActivity;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.teldatro.framework.network.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public class TvDeviceListActivity extends BaseRefreshMvpActivity implements ITvDeviceView
{

    private String rootId;

    @Bind(R.id.recycleview)
    RecyclerView recyclerView;

    /**
     * Passed to the adapter in initData; showTvDevices refills this list in place rather than
     * assigning a new one.
     */
    private List<TvDeviceModel> devices = new ArrayList<TvDeviceModel>();

    private TvDeviceAdapter adapter;

    /**
     * initData and onPullToRefresh cast getPresenter() to TvDevicePresenter, so this must keep
     * returning one.
     */
    @Override
    public MvpPresenter createPresenter()
    {
        return newPresenter();
    }

    public TvDevicePresenter newPresenter()
    {
        return new TvDevicePresenter();
    }

    @Override
    protected void onHandleMessage(Message msg)
    {
        // 4097 is the code that showTvDevices posts after a successful load; any other message is
        // ignored.
        switch (msg.what)
        {
            // device list loaded
            case 4097:
                mStateView.showContent();
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_tv_dev_list;
    }

    @Override
    protected void parseArguments(Bundle bundle)
    {
        // Bundle.getString gives null when the key is absent, and that null is passed on to each
        // loadTvDevices call.
        rootId = bundle.getString("INTENT_ROOT_ID_TAG");
    }

    @Override
    protected void initView()
    {
    }

    @Override
    protected void initData()
    {
        super.initData();
        setTitle(getString(R.string.title_device_list));
        ((TvDevicePresenter) getPresenter()).loadTvDevices(this, rootId);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration decor = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decor);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new TvDeviceAdapter(this, R.layout.item_tvdevlistadpter, devices);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRetry()
    {

    }

    @Override
    public void onPullToRefresh()
    {
        ((TvDevicePresenter) getPresenter()).loadTvDevices(this, rootId);
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType flag)
    {

    }

    @Override
    protected void onViewClick(View v)
    {

    }

    @Override
    public void showTvDevices(boolean isSuccess, List<TvDeviceModel> dev)
    {
        // A failed load leaves the current list and view unchanged; dev is only read on success.
        if (isSuccess)
        {
            this.devices.clear();
            this.devices.addAll(dev);
            // The UI update goes through the handler as message 4097 rather than touching the
            // adapter here.
            handler.sendEmptyMessage(4097);
        }
    }

}
