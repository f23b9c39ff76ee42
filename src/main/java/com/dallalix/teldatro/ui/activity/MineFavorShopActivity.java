/*
 * Shows the signed-in user's favourite shops in a pull-to-refresh list that is loaded from the
 * server one page at a time. A pull down resets to page 0 and reloads. A pull up asks for the next
 * page. loadFavorShops posts the request; on success it stores the page in fetchedFavorShops and
 * the total in totalCount, then sends message 4097 or 4098 to the handler. onHandleMessage merges
 * that page into shownFavorShops, sorts it and refreshes the adapter. A row tap opens the player
 * for that shop's devices, and the favour button removes or re-adds the favour on the server and
 * posts a ShopFavorHolder event.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.storechoose.holder.ShopFavorHolder;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.FavorShopAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineFavorShopActivity extends ToolbarActivity
{
    public static final String TAG = MineFavorShopActivity.class.getSimpleName();
    
    @ViewInject(R.id.mine_favor_shop_p2r_listview)
    private PullToRefreshListView pullToRefreshListView;
    
    private ListView listView;
    
    /**
     * Zero-based page number; the request offset is pageIndex * pageSize, so page 2 starts at item
     * 90.
     */
    private int pageIndex = 0;
    
    private int pageSize = 45;
    
    /**
     * Total number of favourites reported by the last successful load; it is compared with the
     * adapter's row count to decide whether pull up stays enabled.
     */
    private int totalCount = 0;
    
    private FavorShopAdapter adapter = null;
    
    /**
     * Holds only the most recent page from the server; each successful response replaces it rather
     * than adding to it.
     */
    private List<FavorShop> fetchedFavorShops = new ArrayList<FavorShop>();
    
    /**
     * Every row currently shown, in sorted order; the favour button's position indexes into this
     * list.
     */
    private List<FavorShop> shownFavorShops = new ArrayList<>();
    
    @ViewInject(R.id.mine_favor_shop_stateview)
    private StateView stateView;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_mine_favor_shop;
    }
    
    @Override
    public void onClick(View v)
    {
        
    }
    
    @Override
    protected void onHandleMessage(Message msg)
    {
        // 4097 is sent after a pull-down (first page) load, 4098 after a pull-up (next page) load.
        switch (msg.what)
        {
            case 4097:
                pullToRefreshListView.onRefreshComplete();
                // A first page replaces whatever was shown; an empty page shows the empty message
                // over the list that onPullDownToRefresh already cleared.
                if (!CollectionUtils.isEmpty(fetchedFavorShops))
                {
                    shownFavorShops.clear();
                    shownFavorShops.addAll(fetchedFavorShops);
                    shownFavorShops = ListHelper.sortShops(shownFavorShops);
                    adapter.clearList();
                    adapter.setList(shownFavorShops);
                    adapter.notifyDataSetChanged();
                    stateView.showContent();
                }
                else
                {
                    stateView.showEmptyWithMsg(R.string.favor_shop_none);
                }
                // For example, 45 rows shown of 45 total allows only pull from start, while 45 of
                // 100 allows both directions so a pull up can fetch the next page.
                if (adapter.getCount() >= totalCount)
                {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                else
                {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                break;
            case 4098:
                pullToRefreshListView.onRefreshComplete();
                if (!CollectionUtils.isEmpty(fetchedFavorShops))
                {
                    // The new page is appended to the rows already shown and the whole list is
                    // sorted again, so new rows can land between older ones.
                    shownFavorShops.addAll(fetchedFavorShops);
                    shownFavorShops = ListHelper.sortShops(shownFavorShops);
                    adapter.clearList();
                    adapter.setList(shownFavorShops);
                    adapter.notifyDataSetChanged();
                }
                
                // Once the adapter holds totalCount rows or more, pull up is turned off.
                if (adapter.getCount() >= totalCount)
                {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
        }
    }
    
    @Override
    protected void initView()
    {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                pullToRefreshListView.getLoadingLayoutProxy()
                    .setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                // Old rows are dropped before the request so a failed reload does not leave stale
                // data mixed with the next response.
                if (fetchedFavorShops != null && !fetchedFavorShops.isEmpty())
                {
                    fetchedFavorShops.clear();
                }
                if (adapter != null)
                {
                    adapter.clearList();
                    adapter.notifyDataSetChanged();
                }
                // Back to the first page; passing true routes the response to message 4097, which
                // replaces the list.
                pageIndex = 0;
                loadFavorShops(true);
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                // The page is advanced before the request; both failure paths in loadFavorShops
                // undo this, so a retry asks for the same page again.
                pageIndex += 1;
                loadFavorShops(false);
            }
        });
    }
    
    @Override
    protected void initData()
    {
        setTitle(R.string.title_mine_favor_shop);
        pullToRefreshListView.getLoadingLayoutProxy()
            .setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        pullToRefreshListView.setPullToRefreshOverScrollEnabled(false);
        // The ListView inside the pull wrapper; the calls below remove the selector highlight,
        // dividers, fading edges and overscroll glow.
        listView = pullToRefreshListView.getRefreshableView();
        listView.setCacheColorHint(getResources()
            .getColor(android.R.color.transparent));
        listView.setSelector(android.R.color.transparent);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setFadingEdgeLength(0);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        adapter =
            new FavorShopAdapter(this, true, new FavorShopAdapter.FavorShopListener()
            {
                @Override
                public void onVideoClick(FavorShop favorShop, int clickPos)
                {
                    openShopDetail(favorShop, clickPos);
                }
                
                @Override
                public void onFavorClick(int id, ImageButton favor, int position, boolean isFavor)
                {
                    // position indexes the list shown by the adapter
                    if (shownFavorShops != null && shownFavorShops.size() != 0)
                    {
                        // The row's current favoured flag decides whether the tap removes the
                        // favour or adds it back.
                        if (shownFavorShops.get(position).isFavored())
                        {
                            deleteFavor(id, position);
                        }
                        else
                        {
                            addFavor(id);
                        }
                    }  
                }
            });
        listView.setAdapter(adapter);
        // The first load starts half a second after setup by putting the list into its refreshing
        // state, which reaches loadFavorShops through the refresh listener above.
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pullToRefreshListView.setRefreshing();
            }
        }, 500);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The down action of the Back key sets RESULT_OK and finishes. The event is
        // still passed to super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void initListeners()
    {
        
    }
    
    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType)
    {
        
    }
    
    @Override
    public boolean canFinish()
    {
        // Closes the page with RESULT_OK, the same as the Back key, and returns false.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
        
        return false;
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Together with onPageEnd in onPause, this reports time spent on this page to analytics
        // under TAG.
        MobclickAgent.onPageStart(TAG);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    
    private void openShopDetail(FavorShop favorShop, int clickPos)
    {
        Bundle extras = new Bundle();
        List<Device> deviceList = favorShop.getDevices();
        // The device list is added only when it is non-empty, so the player receives no "list"
        // extra for a shop without devices.
        if (!CollectionUtils.isEmpty(deviceList))
        {
            extras.putSerializable("list", (Serializable) deviceList);
        }
        
        extras.putInt("INTENT_TAG_POS", clickPos);
        extras.putString("INTENT_SHOP_NAME", favorShop.getName());
        extras.putInt("INTENT_SHOP_ID", favorShop.getId());
        extras.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        startPlayerWithNetworkCheck(this, extras);
    }
    
    private void deleteFavor(final int id, final int position)
    {
        RequestParams params = new RequestParams(MineFavorShopActivity.this);
        params.put("id", id);
        // Requires a signed-in user, because getCurrentUser() is dereferenced without a check.
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("deleteFavorShop.action", params, new JsonResponseHandler()
        {
            @Override
            public void onStart()
            {
                
            }
            
            @Override
            public void onFailure(int failureCode, String msg)
            {
                // A network failure is only logged; the row stays shown and still marked as
                // favoured.
                LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
            }
            
            @Override
            public void onSuccess(Object obj)
            {
                handleDeleteResult((String)obj);
            }
            
            public void handleDeleteResult(String result)
            {
                LogUtils.log(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineFavorShopActivity.this, result);
                // On code 24577 the row at position is removed locally, without a reload, and a
                // ShopFavorHolder(id, false) event lets other subscribers update the same shop.
                if (responseData.getCode() == 24577)
                {
                    LogUtils.log(TAG, "un favor getUserInfosSuccess.");
                    adapter.getList().remove(position);
                    shownFavorShops.remove(position);
                    if (!CollectionUtils.isEmpty(shownFavorShops))
                    {
                        adapter.notifyDataSetChanged();
                        stateView.showContent();
                    }
                    else
                    {
                        stateView.showEmptyWithMsg(R.string.favor_shop_none);
                    }
                    EventBus.getDefault().post(new ShopFavorHolder(id, false));
                }
                else if (responseData.getCode() == 24578)
                {
                    // An INVALID_TOKEN message, compared ignoring case, ends the session: push
                    // registration is dropped, a DummyEntity event is posted and the login screen
                    // opens.
                    if (responseData.getResult().getMessage()
                        .equalsIgnoreCase("INVALID_TOKEN"))
                    {
                        getBaseApp().unregisterPushInfo();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    }
                    else
                    {
                        LogUtils.log(TAG, "un favor failure.");
                    }
                }
            }
        });
    }
    
    private void addFavor(final int id)
    {
        RequestParams params = new RequestParams(MineFavorShopActivity.this);
        params.put("id", String.valueOf(id));
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("addFavorShop.action", params, new JsonResponseHandler()
        {
            @Override
            public void onStart()
            {
                
            }
            
            @Override
            public void onFailure(int failureCode, String msg)
            {
                LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
            }
            
            @Override
            public void onSuccess(Object obj)
            {
                handleAddResult((String) obj);
            }
            
            public void handleAddResult(String result)
            {
                LogUtils.log(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineFavorShopActivity.this, result);
                if (responseData.getCode() == 24577)
                {
                    LogUtils.log(TAG, "add favor getUserInfosSuccess.");
                    // Adding does not insert the row locally; the refresh reloads the list from
                    // page 0 through the pull-down path.
                    EventBus.getDefault().post(new ShopFavorHolder(id, true));
                    pullToRefreshListView.setRefreshing();
                }
                else if (responseData.getCode() == 24578)
                {
                    if (responseData.getResult().getMessage().equalsIgnoreCase("INVALID_TOKEN"))
                    {
                        getBaseApp().unregisterPushInfo();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    }
                    else
                    {
                        LogUtils.log(TAG, "add favor failure.");
                    }
                }
            }
        });
    }
    
    private void loadFavorShops(final boolean isDown)
    {
        RequestParams params = new RequestParams(MineFavorShopActivity.this);
        // index is an item offset, not a page number: pageIndex 2 with pageSize 45 sends index 90
        // and num 45.
        params.put("index", String.valueOf(pageIndex * pageSize));
        params.put("num", String.valueOf(pageSize));
        // The token is sent only when a user is signed in, so this request can still go out
        // without one.
        if (getCurrentUser() != null)
        {
            params.put("token", getCurrentUser().getToken());
        }
        
        // Without the VIDEO privilege, the request adds containDevice 0.
        if (!hasPrivilege("VIDEO"))
        {
            params.put("containDevice", 0);
        }
        HttpClient.post("getFavorShopList.action", params, new JsonResponseHandler()
        {
            @Override
            public void onStart()
            {
                
            }
            
            @Override
            public void onFailure(int failureCode, String msg)
            {
                LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
                // Stops the spinner; for a pull up it also undoes the page increment made in
                // onPullUpToRefresh.
                pullToRefreshListView.onRefreshComplete();
                if (!isDown)
                {
                    pageIndex -= 1;
                }
            }
            
            @Override
            public void onSuccess(Object obj)
            {
                handleListResult((String)obj);
            }
            
            public void handleListResult(String result)
            {
                LogUtils.log(TAG, result);
                ApiResult<FavorShop> responseData = ResponseParser.getInstance().parseFavorShopList(MineFavorShopActivity.this, result);
                if (responseData.getCode() == 24577)
                {
                    // The page and total are stored in fields and the view update is left to
                    // onHandleMessage, which the message code tells whether to replace or append.
                    fetchedFavorShops = responseData.getResult().getList();
                    totalCount = responseData.getResult().getTotalCount();
                    if (isDown)
                    {
                        handler.sendEmptyMessage(4097);
                    }
                    else
                    {
                        handler.sendEmptyMessage(4098);
                    }
                }
                else
                {
                    // Any code other than 24577 shows the server's message as a toast and rolls
                    // back the same way as a network failure.
                    ToastUtils.show(MineFavorShopActivity.this,
                        responseData.getResult().getMessage());
                    pullToRefreshListView.onRefreshComplete();
                    if (!isDown)
                    {
                        pageIndex -= 1;
                    }
                }
            }
        });
    }
}
