/*
 * Shows the current user's shop tags in a RecyclerView, and the header's right button opens the
 * tag subscription screen with those tags. loadShopTags is the one place that fetches data. It
 * runs 500 ms after initData, on pull-to-refresh through onRefreshData, and whenever a FlagEntity
 * event arrives on the EventBus. Each run empties the adapter and posts the user token. On a
 * success status it stores the returned list in shopTags and hands it to the adapter, which the
 * header button then reads. The fragment stays registered with the EventBus from onCreate until
 * onDestroy, and its inflated view is cached when the view is recreated.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.activity.LabelSubscribeActivity;
import com.dallalix.teldatro.ui.adapter.ShopTagListAdapter;
import com.dallalix.teldatro.ui.adapter.ShopTagRecyclerAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.p2r.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentNewMessage extends BaseFragment2 {

    public static final String TAG = FragmentNewMessage.class.getSimpleName();

    private View contentView;

    @Bind(R.id.shop_header_layout)
    public StupidHeaderLayout mHeaderLayout;

    @Bind(R.id.newmessage_rootlayout)
    public LinearLayout mRootLayout;

    @Bind(R.id.newmessage_p2r_listview)
    public PullToRefreshListView mP2rLayout;

    @Bind(R.id.newmessage_shop_list)
    RecyclerView mTagShopRec;

    private ShopTagRecyclerAdapter adapter;

    /**
     * Holds the last list received from the server and is read by the header's right button; it
     * starts empty, so a click before the first load sends an empty list.
     */
    private List<UserShopTagModel> shopTags = new ArrayList<>();

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);

        // Paired with the unregister in onDestroy, so FlagEntity events reach this fragment for
        // its whole lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once, so later calls return the same view tree with the
        // adapter still attached to its RecyclerView.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_newmessage, container, false);
        }
        // 缓存的rootView需要判断是否已经被加过parent
        // 如果有parent需要从parent中删除
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Android throws IllegalStateException when a view that already has a parent is added to
        // another container, so the cached view must be detached first.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        mTagShopRec.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    protected void initData() {

        mHeaderLayout.initRightMoreStyle(getString(R.string.fragment_home));
        mHeaderLayout.setRightMoreDtDrawable(R.drawable.public_icon_set_o);

        mHeaderLayout.setOnHeaderClickListener(new StupidHeaderLayout.onHeaderClickListener() {
            @Override
            public void onLeftDtClick() {
            }

            @Override
            public void onRightDtClick() {
                // Converts each tag into a SubscribeEntity whose id is the numeric id as a string;
                // for example, a tag with id 12 becomes an entity with id "12" and the same tag
                // name.
                List<SubscribeEntity> tagList = new ArrayList<>();
                for ( int i = 0; i < shopTags.size(); i++ ) {
                    SubscribeEntity entity = new SubscribeEntity();
                    entity.setId(String.valueOf(shopTags.get(i).getId()));
                    entity.setName(shopTags.get(i).getTagName());
                    tagList.add(entity);
                }
                Bundle bundle = new Bundle();
                // ArrayList implements Serializable, so the cast holds, and the list travels to
                // the next screen under the key "list".
                bundle.putSerializable("list", (Serializable) tagList);
                openActivityWithExtras(LabelSubscribeActivity.class, bundle);
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onFavorClick(boolean favor) {

            }

            @Override
            public void onSearchClick() {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mTagShopRec.setLayoutManager(layoutManager);
        // setHasFixedSize tells RecyclerView that its own size does not depend on the adapter
        // contents. The following cast relies on the default item animator being a
        // SimpleItemAnimator, and turning off change animations stops rows from cross-fading when
        // they are updated.
        mTagShopRec.setHasFixedSize(true);
        ((SimpleItemAnimator) mTagShopRec.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter = new ShopTagRecyclerAdapter(activity);
        mTagShopRec.addItemDecoration(itemDecoration);
        mTagShopRec.setAdapter(adapter);
        // Shop taps from the rows are routed to onShopFavorClick, which opens that shop's devices.
        adapter.setShopClickListener(new ShopTagListAdapter.OnShopClickListener() {
            @Override
            public void onShopClick( FavorShop favorShop ) {
                onShopFavorClick(favorShop);
            }
        });
        // The first load waits 500 ms on the fragment's handler, while the refresh indicator is
        // switched on immediately below, so it shows during the wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadShopTags();
            }
        }, 500);

        // 启动首先切换刷新头的转态
        setRefreshing(true);

    }


    @Override
    protected void onFragmentVisible() {
        Log.v("fragnew", "onRealResume");
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onHttpResult( NetworkEvent.NetworkErrorType netType ) {

    }

    @Override
    public void reload() {

    }

    @Override
    public void onClick( View v ) {

    }

    /**
     * Delivered on the main thread, so the reload can touch the adapter and views directly; any
     * non-null FlagEntity, whatever it holds, triggers a full reload.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void onEventMainThread( FlagEntity flag ) {
        if (flag != null) {
            loadShopTags();
        }
    }


    @Override
    public void onRefreshData(){
        // The base refresh runs first and the list is then reloaded; loadShopTags clears the
        // refresh indicator in every outcome.
        super.onRefreshData();
        loadShopTags();
    }

    /**
     * The adapter is cleared before the request, so the list stays empty until a successful
     * response. With no current user nothing is requested, and the refresh indicator is reset
     * here.
     */
    public void loadShopTags() {

        // Relies on the adapter created in initData, so initData must have run before any reload
        // request.
        adapter.clearList();
        adapter.notifyDataSetChanged();

        RequestParams params = new RequestParams();
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            // Only the token is posted, and both callbacks below end with setRefreshing(false), so
            // the indicator stops on a success status, an error status and a transport failure
            // alike.
            HttpClient.post(false, "getUserShopTags.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess( Object response ) {
                    // The response arrives as an Object and is treated as the raw response text to
                    // parse.
                    String result = ( String ) response;
                    handleShopTags(result);

                }

                public void handleShopTags( String response ) {
                    LogUtils.log(TAG, response);
                    ApiResult<UserShopTagModel> responseData = ResponseParser.getInstance().parseUserShopTagList(activity, response);
                    // 24577 is the success status code
                    if (responseData.getStatusCode() == 24577) {

                        // shopTags is replaced even by an empty list, so the header button then
                        // sends nothing; the adapter is filled only for a non-empty list and
                        // otherwise stays as cleared at the start.
                        shopTags = responseData.getResponseEntity().getList();
                        if (!CollectionUtils.isEmpty(shopTags)) {
                            adapter.clearList();
                            adapter.setList(shopTags);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // For any other status the server's message is shown and the
                        // pull-to-refresh list is told its refresh has finished, on top of the
                        // setRefreshing(false) below.
                        ToastUtils.show(activity, responseData.getResponseEntity().getMessage());
                        mP2rLayout.onRefreshComplete();
                    }

                    setRefreshing(false);
                }

                @Override
                public void onFailure( int statusCode, String error ) {

                    // Transport failures are only logged, and the list stays empty from the clear
                    // at the start.
                    LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + error);
                    setRefreshing(false);
                }

            });
        } else {
            setRefreshing(false);
        }
    }


    private void onShopFavorClick( FavorShop shop ) {
        List<Device> devices = shop.getDevices();
        // A shop without devices gets a snackbar instead of navigation; otherwise the device list
        // opens at index 0 with the shop's name and id.
        if (CollectionUtils.isEmpty(devices)) {
            SnackbarUtils.showSnackbar(mRootLayout, getString(R.string.problem_operate_video_error));
        } else {
            openDeviceList(devices, 0, shop.getName(), shop.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate; without it, the default EventBus would keep a
        // reference to this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
