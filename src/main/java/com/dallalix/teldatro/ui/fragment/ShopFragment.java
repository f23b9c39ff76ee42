/*
 * Shows the user's shop list with region and tag filters, a favorites toggle, an index side bar
 * and lazily loaded per-shop device lists. Data arrives two ways: loadShops reads a database cache
 * and, when it is fresh and complete, posts message 4097 to the handler; otherwise GetShopService
 * is started, and pages of shops are received as ShopPage events. shopList holds the full list
 * while shopAdapter holds what is shown, and filterShops derives the shown list from shopList
 * using cityId, zipCodePrefix, selectedTag and favorMode. Favor changes go to the server first,
 * after which updateFavorState syncs the database, shopList and the adapter. EventBus handlers
 * registered in onCreate react to logout, login, device, favor and reservation events.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.AppConstants;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.FavorShopWrapper;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.ReservedEntity;
import com.dallalix.teldatro.event.ShopPage;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.model.City;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.ShopCategory;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.storechoose.holder.ShopFavorHolder;
import com.dallalix.teldatro.storechoose.shoplist.ShopChangeAdapter;
import com.dallalix.teldatro.storechoose.shoplist.ShopListAdapter;
import com.dallalix.teldatro.storechoose.ui.StoreOrgActivity;
import com.dallalix.teldatro.storechoose.ui.StoreTagListActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.CityInfoPopWindow;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.InfoPopWindow;
import com.dallalix.teldatro.widgets.ShopSearchPopWindowChange;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.StupidHeaderLayout;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.teldatro.framework.xutils.exception.DbException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店列表 Fragment
 */
public class ShopFragment extends BaseFragment {

    /**
     * These views are assigned by ShopFragment$$ViewBinder; mTopView is used only as the anchor
     * for the search popup.
     */
    @Bind(R.id.shop_header_none)
    View mTopView;

    @Bind(R.id.shop_header_layout)
    StupidHeaderLayout mHeaderLayout;

    @Bind(R.id.fragment_shop_list_search_btn)
    LinearLayout mSearchBtn;

    @Bind(R.id.fragment_shop_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.fragment_shop_list_side_bar)
    WaveSideBar mSideBar;

    @Bind(R.id.fragment_shop_list_stateview)
    StateView mStateView;

    @Bind(R.id.none_login_container)
    LinearLayout mNoneLoginContainer;

    @Bind(R.id.none_login_go_btn)
    Button mGoLoginBtn;

    @Bind(R.id.tv_tag)
    AppCompatTextView labelLayout;

    @Bind(R.id.tv_org)
    AppCompatTextView orgLayout;

    /**
     * Tag for LogUtils output in the network callbacks.
     */
    private final String logTag = ShopFragment.class.getSimpleName();
    private LinearLayoutManager layoutManager;


    /**
     * -1 means national, with no region filter; once a city is picked it is sent to the server as
     * zipCode and also turned into zipCodePrefix for local filtering.
     */
    private int cityId = -1;        // 区域码id
    /**
     * A value equal to the localized "all" string means no tag filter; it stays null until
     * initPopWindows runs on the first resume.
     */
    private String selectedTag = null;
    /**
     * True while the adapter shows only favored shops; showFavorList sets it and showShopList
     * clears it, and it decides how new pages and favor changes reach the adapter.
     */
    private boolean favorMode = false;
    /**
     * Tag list shown by tagPopWindow; each rebuild puts a synthetic "all" category at index 0
     * before any server tags.
     */
    private List<ShopCategory> categories = new ArrayList<>();
    private ShopChangeAdapter shopAdapter = null;
    /**
     * Unfiltered shops known to the fragment; filterShops, search and the favor and device
     * handlers read from it, while the adapter holds only the currently shown subset.
     */
    private List<FavorShop> shopList = new ArrayList<>();
    private InfoPopWindow tagPopWindow = null;
    private CityInfoPopWindow cityPopWindow = null;
    private ShopSearchPopWindowChange searchPopWindow = null;
    /**
     * Makes onResume build the popups and start loading only once; later resumes just reload the
     * store-choose cache.
     */
    private boolean firstResume = true;
    /**
     * Static, so a value set through setViewMode is shared by every instance; 1 makes a video tap
     * post the chosen device and finish the activity, and makes closing search finish it too.
     */
    public static int viewMode = 0;
    /**
     * Gates the header filters, search and the favorites toggle; it becomes true on message 4097
     * or a completed ShopPage and is false while pages are still arriving.
     */
    private boolean dataLoaded = false;
    /**
     * One-shot flag set before a programmatic scroll, so the next onScrolled requests devices for
     * the rows that land on screen.
     */
    private boolean scrollToTop = false;
    /**
     * Limit passed to StoreChooseCache.loadGroup in initData and on every later resume.
     */
    private Integer selectLimit = 3;
    private Integer pageIndex = 0;
    /**
     * cityId with up to two trailing "00" pairs stripped; a shop matches the region when its
     * location starts with this prefix.
     */
    private String zipCodePrefix;
    private Integer defaultShopType = AppConstants.ShopType.DEFAULT;

    /**
     * Writes the static viewMode, so the choice applies to all instances until changed again.
     */
    public void setViewMode(int state) {
        viewMode = state;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop_list_change;
    }

    @Override
    protected void handleHandlerMessage(Message message) {
        // Messages arrive on the fragment's handler; 4097 is sent by loadShops only after it has
        // stored the cached list in shopList.
        switch (message.what) {
            // 本地缓存门店加载完成
            case 4097:
                // Cached data counts as loaded even when empty; with shops it is filtered into the
                // adapter in the current mode, otherwise the empty-list message is shown.
                dataLoaded = true;
                if (!CollectionUtils.isEmpty(shopList)) {
                    showLoadingState(false);
                    filterShops(favorMode);
                } else {
                    showLoadingState(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        // Left drop-down shows the region, starting at the national label, and the right one the
        // tag, starting at "all".
        mHeaderLayout.initLeftDtRightDtStyle(R.drawable.arrow_down,
                R.drawable.arrow_down,
                getString(R.string.national),
                getString(R.string.all));
        mHeaderLayout.setOnHeaderClickListener(new StupidHeaderLayout.onHeaderClickListener() {
            @Override
            public void onLeftDtClick() {
                // Header filters are refused with a toast until dataLoaded, so they never run
                // against a list that is still being received.
                if (!dataLoaded) {
                    ToastUtils.showToast(getActivity(), getString(R.string.shop_list_loading));
                } else {
                    // cityPopWindow exists only if a user was present when initPopWindows ran; the
                    // pressed arrow set here is restored by the popup's onDismiss.
                    if (cityPopWindow != null) {
                        if (cityPopWindow.isShowing()) {
                            cityPopWindow.dismiss();
                        } else {
                            mHeaderLayout.setLeftDtDrawable(R.drawable.arrow_down_pressed);
                            cityPopWindow.refreshShow(mHeaderLayout, getCurrentUser().getToken(), cityId);
                        }
                    }
                }
            }

            @Override
            public void onRightDtClick() {
                // A true isFastClick(600L) result drops the tap entirely, with no toast.
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600L)) {
                    if (!dataLoaded) {
                        ToastUtils.showToast(getActivity(), getString(R.string.shop_list_loading));
                    } else {
                        if (tagPopWindow.isShowing()) {
                            tagPopWindow.dismiss();
                        } else {
                            mHeaderLayout.setRightDtDrawable(R.drawable.arrow_down_pressed);
                            tagPopWindow.show(mHeaderLayout);
                        }
                    }
                }
            }

            @Override
            public void onDoubleClick() {

            }

            @Override
            public void onFavorClick(boolean goFavorMode) {
                if (!dataLoaded) {
                    // While loading, setFavorEnable(0) is applied to the header and the toast is
                    // shown only when isFastClick is false.
                    mHeaderLayout.setFavorEnable(0);
                    if (!com.teldatro.framework.util.ToastUtils.isFastClick(600L)) {
                        ToastUtils.showToast(getActivity(), getString(R.string.shop_list_loading));
                    }
                } else {
                    // filterShops reruns only when the requested mode differs from favorMode, so
                    // tapping the active segment again does nothing.
                    if (goFavorMode) {
                        if (!favorMode) {
                            filterShops(true);
                        }
                    } else {
                        if (favorMode) {
                            filterShops(false);
                        }
                    }
                }
            }

            @Override
            public void onSearchClick() {
            }
        });
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600L)) {
                    if (!dataLoaded) {
                        ToastUtils.showToast(getActivity(), getString(R.string.shop_list_loading));
                    } else {
                        // Search opens only with a non-empty shopList and receives the full list
                        // rather than the filtered adapter contents, plus the user's token.
                        if (!CollectionUtils.isEmpty(shopList)) {
                            searchPopWindow.setList(shopList, getCurrentUser().getToken());
                            searchPopWindow.show(mTopView);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the store-choose groups with selectLimit; onResume repeats this on every resume
        // after the first.
        StoreChooseCache.getInstance().loadGroup(selectLimit);
        layoutManager = new LinearLayoutManager(getActivity());
        final DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        shopAdapter = new ShopChangeAdapter(getActivity(), new ShopListAdapter.ShopActionListener() {
            @Override
            public void onFavorClick(int id, ImageButton favor, int clickPos, boolean favored) {
                // Favor taps from a row go through the server; the null button means no icon is
                // set directly, and the row is redrawn by updateFavorState on success.
                if (!CollectionUtils.isEmpty(shopList)) {
                    if (favored) {
                        unfavorShop(id, null);
                    } else {
                        favorShop(id, null);
                    }
                }
            }

            @Override
            public void onShopResultClick(int clickPos, ShopListObj shopListObj) {

            }

            @Override
            public void onCheckChanged(int clickPos, FavorShop item) {
            }

            @Override
            public void onSelectionCleared() {

            }

            @Override
            public void onSelectionConfirmed() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void onVideoClick(FavorShop favorShop, int clickPos) {
                // 带入
                if (viewMode == 1) {
                    // In picker mode a device whose status is not 1 shows an offline toast and
                    // keeps the activity open; otherwise it is posted as DeviceInfo and the
                    // activity finishes, also when the device entry is null.
                    Device item = favorShop.getDevices().get(clickPos);
                    if (item != null) {
                        if (item.getStatus() != 1) {
                            com.teldatro.framework.util.ToastUtils.showToast(activity,
                                    activity.getResources().getString(R.string.device_offline));
                            return;
                        }
                        EventBus.getDefault().post(new DeviceInfo(item.getName(), item.getUrl(), item.getId()));
                    }
                    getActivity().finish();
                } else {
                    // In normal mode the shop's device list opens at the tapped position.
                    openVideo(favorShop, clickPos);
                }
            }

            @Override
            public void onStoreClick(int clickPos, FavorShop item) {
                Bundle bundle = new Bundle();
                //传递实体给下一个页面
                bundle.putParcelable("INTENT_PARCEL_TAG", item);
                Intent intent = new Intent(activity, StoreHomeActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        // Sticky section headers are drawn from shopAdapter itself, and the observer below
        // invalidates their cached views whenever the whole data set changes.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(shopAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        mRecyclerView.addItemDecoration(decoration);
        // 数据变化时刷新粘性标题
        shopAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.setAdapter(shopAdapter);
        mRecyclerView.addOnScrollListener(createScrollListener(layoutManager));
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Side-bar jumps need more than one row; a negative position, returned for a
                // letter with no shops, is ignored.
                if (shopAdapter != null && shopAdapter.getItemCount() > 1) {
                    int position = shopAdapter.findPositionForSection(index);
                    if (position > -1) {
                        // Setting scrollToTop first makes the resulting onScrolled load devices
                        // for the rows the jump brings on screen.
                        scrollToTop = true;
                        ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                    }
                }
            }
        });
        bindHeaderClicks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Later resumes only refresh the store-choose cache; the first one builds popups and
        // starts loading.
        if (!firstResume) {
            StoreChooseCache.getInstance().loadGroup(selectLimit);
        }
        if (firstResume) {
            firstResume = false;
            // initPopWindows runs before loadShops so selectedTag is set before the first
            // filterShops call compares it.
            initPopWindows();
            initSearchPopWindow();
            loadShops();
        }
    }

    private void scheduleReload() {
        // Fetches from the server 300 ms later through the fragment's handler rather than at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestShopList();
            }
        }, 300);
    }

    private void initSearchPopWindow() {
        searchPopWindow = new ShopSearchPopWindowChange(getActivity());
        searchPopWindow.setListener(new ShopSearchPopWindowChange.IShopSearchListener() {
            @Override
            public void onDismiss() {
                // In picker mode, closing search also closes the host activity.
                if (viewMode == 1) {
                    getActivity().finish();
                }
            }

            @Override
            public void onVideo(FavorShop item, int clickPos) {
                openVideo(item, clickPos);
            }

            // Search passes its own favor button, so on success the icon there flips immediately,
            // alongside the updateFavorState refresh.
            @Override
            public void onFavor(int id, ImageButton favor, boolean favored) {
                if (!CollectionUtils.isEmpty(shopList)) {
                    if (favored) {
                        unfavorShop(id, favor);
                    } else {
                        favorShop(id, favor);
                    }
                }
            }
        });
    }

    private void initPopWindows() {
        selectedTag = getString(R.string.all);
        // The synthetic "all" entry goes first in the list handed to the tag popup.
        categories.add(0, new ShopCategory(100, 10000, getString(R.string.all)));
        tagPopWindow = new InfoPopWindow(getActivity(), categories);
        tagPopWindow.setListener(new InfoPopWindow.IPopWindowActionListener() {
            @Override
            public void onGetInfoItem(String tag, int position) {
                // Picking a tag updates the header and refilters shopList locally in the current
                // mode; no server request is made.
                selectedTag = tag;
                mHeaderLayout.setRightDtText(selectedTag);
                showLoadingState(false);
                filterShops(favorMode);
            }

            @Override
            public void onDismiss() {
                mHeaderLayout.setRightDtDrawable(R.drawable.arrow_down);
            }
        });
        // The city popup needs the user's token, so without a user it is never created and the
        // left header tap does nothing.
        final User user = getCurrentUser();
        if (user != null) {
            cityPopWindow = new CityInfoPopWindow(getActivity(), user.getToken(), new CityInfoPopWindow.IPopWindowActionListener() {
                @Override
                public void onGetInfoItem(City item) {
                    mHeaderLayout.setLeftDtText(item.getText());
                    // A picked city sets cityId and its prefix together, e.g. 110100 gives "1101",
                    // then refilters locally.
                    cityId = item.getId();
                    zipCodePrefix = zipCodeToPrefix(cityId);
                    filterShops(favorMode);
                }

                @Override
                public void onDismiss() {
                    mHeaderLayout.setLeftDtDrawable(R.drawable.arrow_down);
                }
            });
        }
    }

    /**
     * Applies a server-confirmed favor change in three places: the FavorShop row in the database
     * on an io thread, then on the main thread the shopList entry and the shown adapter item,
     * whose position decides how the list is refreshed.
     */
    private void updateFavorState(final int id, final boolean favored) {
        Flowable.just(id).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(@NonNull Integer id) throws Exception {
                try {
                    FavorShop data = DbManagerFactory.getDb(BaseApplication.dbConfig)
                            .selector(FavorShop.class).where("id", "=", id)
                            .findFirst();
                    // A shop missing from the database is skipped, and a DbException is only
                    // printed, so the in-memory updates still go ahead.
                    if (data != null) {
                        data.setFavored(favored);
                        DbManagerFactory.getDb(BaseApplication.dbConfig)
                                .update(data);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer id) throws Exception {
                        // Only the first entry with this id changes, and the updated shop is
                        // posted as FavorShopWrapper for other subscribers.
                        for (FavorShop item : shopList) {
                            if (item.getId() == id) {
                                item.setFavored(favored);
                                EventBus.getDefault().post(new FavorShopWrapper(item));
                                break;
                            }
                        }
                    }
                }).subscribeOn(Schedulers.computation())
                .map(new Function<Integer, Integer>() {
                    @Override
                    public Integer apply(@NonNull Integer id) throws Exception {
                        // Returns the adapter position after updating that item, or -1 when the
                        // shop is not shown, for instance because it is filtered out.
                        if (shopAdapter.getItemCount() > 0) {
                            for (int i = 0; i < shopAdapter.getItemCount(); i++) {
                                if (shopAdapter.getItem(i).getId() == id) {
                                    shopAdapter.getItem(i).setFavored(favored);
                                    return i;
                                }
                            }
                        }
                        return -1;
                    }
                })
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer position) throws Exception {
                        // Normal mode redraws the row; favorites mode with a new favorite
                        // refilters, because that shop was not in the shown list; favorites mode
                        // with an unfavor removes the row if it is shown.
                        if (!favorMode && position > -1) {
                            shopAdapter.notifyItemChanged(position);
                        } else if (favorMode && favored) {
                            filterShops(true);
                        } else if (position > -1) {
                            shopAdapter.getList().remove(position.intValue());
                            shopAdapter.notifyItemRemoved(position);
                        }
                    }
                });
    }

    private void showNoneLoginState(boolean show) {
        // showContent first clears any loading or empty overlay, then the header and login prompt
        // swap visibility.
        mStateView.showContent();
        if (show) {
            mHeaderLayout.setVisibility(View.GONE);
            mNoneLoginContainer.setVisibility(View.VISIBLE);
        } else {
            mHeaderLayout.setVisibility(View.VISIBLE);
            mNoneLoginContainer.setVisibility(View.GONE);
        }
    }

    private void showLoadingState(boolean loading) {
        // true shows the empty-list message rather than a spinner and false shows content; when
        // mStateView is null, as after unbind, nothing happens.
        if (mStateView != null) {
            if (loading) {
                mStateView.showEmptyWithMsg(R.string.loading_shop_no);
            } else {
                mStateView.showContent();
            }
        }
    }

    RecyclerView.OnScrollListener createScrollListener(final LinearLayoutManager layoutManager) {
        // Device lists are fetched only for visible rows and only for users with the VIDEO
        // privilege, once when scrolling stops and once after a programmatic jump flagged by
        // scrollToTop.
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // The flag is cleared on the first onScrolled, so one flagged jump causes one
                // device request.
                if (hasPrivilege("VIDEO") && scrollToTop) {
                    scrollToTop = false;
                    reportVisibleVideos(layoutManager);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (hasPrivilege("VIDEO")) {
                            reportVisibleVideos(layoutManager);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        };
    }

    // 为可见且尚未加载设备的门店请求设备列表
    private void reportVisibleVideos(LinearLayoutManager layoutManager) {
        // LinearLayoutManager returns -1 for both when no rows are laid out, and then no request
        // is made.
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        if (firstItem >= 0 && lastItem >= 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = firstItem; i < lastItem + 1; i++) {
                // Requested are only shops that report devices but have none loaded yet; shops
                // already filled by bindDevices are skipped.
                if (CollectionUtils.isEmpty(shopAdapter.getItem(i).getDevices()) && shopAdapter.getItem(i).getDeviceCount() > 0) {
                    sb.append(",").append(shopAdapter.getItem(i).getId());
                }
            }
            // Drops the leading comma, e.g. ",12,15" becomes "12,15"; with no matches the string
            // stays empty and requestShopsByDept sends nothing.
            sb.replace(0, 1, "");
            requestShopsByDept(sb.toString());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DummyEntity action) {
        // Logout resets the screen: data cleared, filters back to national and "all", favorites
        // off, adapter emptied and the login prompt shown; cityId and zipCodePrefix are reset
        // together so filterShops takes its no-filter path later.
        if (action != null) {
            shopList.clear();
            categories.clear();
            categories.add(0, new ShopCategory(100, 10000, getString(R.string.all)));
            selectedTag = getString(R.string.all);
            mHeaderLayout.setRightDtText(selectedTag);
            mHeaderLayout.setLeftDtText(getString(R.string.national));
            cityId = -1;
            zipCodePrefix = null;
            favorMode = false;
            mHeaderLayout.setSegmentGroupFavor(false);
            shopAdapter.clearList();
            shopAdapter.notifyDataSetChanged();
            showNoneLoginState(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final FlagEntity action) {
        if (action != null) {
            // 登陆操作
            showNoneLoginState(false);
            // After login the prompt is hidden and shops are fetched through GetShopService
            // instead of the cache.
            startShopService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DeviceAction action) {
        if (action != null) {
            showNoneLoginState(false);
            final Device updatedDevice = action.getDevice();
            final int shopId = action.getShopId();
            // Needs a device id, a non-negative shop id and a loaded shopList; otherwise the event
            // only hides the login prompt.
            if (updatedDevice != null && !TextUtils.isEmpty(updatedDevice.getId()) && shopId >= 0 && !CollectionUtils.isEmpty(shopList)) {
                Flowable.just(updatedDevice).map(new Function<Device, Integer>() {
                    @Override
                    public Integer apply(@NonNull Device updatedDevice) throws Exception {
                        try {
                            for (int i = 0; i < shopList.size(); i++) {
                                // The index returned is in shopList, not in the adapter, so it
                                // serves only as a found flag and the adapter position is searched
                                // again on the main thread.
                                if (shopList.get(i).getId() == shopId) {
                                    List<Device> list = shopList.get(i).getDevices();
                                    if (!(CollectionUtils.isEmpty(list))) {
                                        for (int j = 0; j < list.size(); j++) {
                                            // Only the first matching device in the first matching
                                            // shop is replaced; shops with no loaded devices are
                                            // passed over.
                                            if (list.get(j).getId().equals(updatedDevice.getId())) {
                                                list.set(j, updatedDevice);
                                                return i;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return -1;
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(@NonNull Integer position) throws Exception {
                                if (position > -1 && shopAdapter != null) {
                                    for (int i = 0; i < shopAdapter.getItemCount(); i++) {
                                        if (shopAdapter.getItem(i).getId() == shopId) {
                                            shopAdapter.notifyItemChanged(i);
                                            break;
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopFavorHolder action) {
        // Mirrors updateFavorState for favor changes posted from elsewhere, without a server call
        // or a FavorShopWrapper post; in favorites mode an unfavored shop is removed, while a
        // newly favored one is not added.
        if (action != null && shopAdapter != null && !CollectionUtils.isEmpty(shopList)) {
            final boolean favored = action.isFavor();
            final int shopId = action.getId();
            Flowable.just(shopId).doOnNext(new Consumer<Integer>() {
                @Override
                public void accept(@NonNull Integer id) throws Exception {
                    try {
                        FavorShop data = DbManagerFactory.getDb(BaseApplication.dbConfig)
                                .selector(FavorShop.class).where("id", "=", id)
                                .findFirst();
                        if (data != null) {
                            data.setFavored(favored);
                            DbManagerFactory.getDb(BaseApplication.dbConfig)
                                    .update(data);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Consumer<Integer>() {
                        @Override
                        public void accept(@NonNull Integer id) throws Exception {
                            for (FavorShop item : shopList) {
                                if (item.getId() == id) {
                                    item.setFavored(favored);
                                    break;
                                }
                            }
                        }
                    }).subscribeOn(Schedulers.computation())
                    .map(new Function<Integer, Integer>() {
                        @Override
                        public Integer apply(@NonNull Integer id) throws Exception {
                            if (shopAdapter.getItemCount() > 0) {
                                for (int i = 0; i < shopAdapter.getItemCount(); i++) {
                                    if (shopAdapter.getItem(i).getId() == id) {
                                        shopAdapter.getItem(i).setFavored(favored);
                                        return i;
                                    }
                                }
                            }
                            return -1;
                        }
                    })
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(@NonNull Integer position) throws Exception {
                            if (position > -1) {
                                if (!favorMode) {
                                    shopAdapter.notifyItemChanged(position);
                                } else {
                                    if (!favored) {
                                        shopAdapter.getList().remove(position.intValue());
                                        shopAdapter.notifyItemRemoved(position);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReservedEntity action) {
        if (action != null) {
            showNoneLoginState(false);
            scheduleReload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopPage page) {
        // Receives the list page by page: page 0 starts a new list, later pages append, and a
        // completed page marks the data loaded and shows the empty message if nothing arrived.
        if (page != null) {
            if (page.isCompleted()) {
                dataLoaded = true;
                mStateView.showContent();
                // 没有数据时
                if (shopAdapter.getItemCount() == 0) {
                    mStateView.showEmptyWithMsg(R.string.loading_shop_no);
                }
            } else {
                // Page 0 clears both shopList and the adapter, so a reload does not duplicate
                // shops.
                if (page.getPage() == 0) {
                    shopList.clear();
                    shopAdapter.clearList();
                    mStateView.showContent();
                }
                // dataLoaded stays false until the completing page, blocking filters and search on
                // a partial list.
                dataLoaded = false;
                List<FavorShop> data = page.getShopList();
                if (!CollectionUtils.isEmpty(data)) {
                    shopList.addAll(data);
                    // Normal mode appends each page straight to the adapter, without the region or
                    // tag filter; favorites mode instead refilters the whole shopList on each
                    // page.
                    if (!favorMode) {
                        shopAdapter.getList().addAll(data);
                        shopAdapter.notifyDataSetChanged();
                        if (page.getPage() == 0) {
                            scrollToTop = true;
                            // Scrolling to row 0 with scrollToTop set loads devices for the first
                            // visible shops.
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    } else {
                        showFavorList(shopList);
                    }
                }
            }
        }
    }

    private void showFavorList(final List<FavorShop> listData) {
        // favorMode is set at once, before the filtering below runs off the main thread and its
        // result replaces the adapter contents.
        favorMode = true;
        Flowable.just(listData).map(new Function<List<FavorShop>, List<FavorShop>>() {
            @Override
            public List<FavorShop> apply(@NonNull List<FavorShop> favorShops) throws Exception {
                if (!CollectionUtils.isEmpty(favorShops)) {
                    List<FavorShop> mCollectionListData = new ArrayList<>();
                    for (FavorShop data : favorShops) {
                        if (data.isFavored()) {
                            mCollectionListData.add(data);
                        }
                    }
                    // A non-empty list is reduced to its favored shops; an empty one passes
                    // through and is then shown with the empty-list message.
                    favorShops = mCollectionListData;
                }
                return favorShops;
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>() {
                    @Override
                    public void accept(@NonNull List<FavorShop> favorShops) throws Exception {
                        if(CollectionUtils.isEmpty(favorShops)){
                            mStateView.showEmptyWithMsg(R.string.loading_shop_no);
                        }else{
                            mStateView.showContent();
                        }
                        shopAdapter.clearList();
                        shopAdapter.setList(favorShops);
                        shopAdapter.notifyDataSetChanged();
                        // Jumps to the top only when already at row 0 or with nothing laid out
                        // (-1), setting scrollToTop so devices load for the new rows.
                        int position = layoutManager.findFirstVisibleItemPosition();
                        if (position <= 0) {
                            scrollToTop = true;
                            mRecyclerView.smoothScrollToPosition(0);
                        }
                    }
                });
    }

    private void showShopList(final List<FavorShop> listData) {
        try {
            // Same display steps as showFavorList but synchronous on the calling thread, with no
            // favored filter applied.
            favorMode = false;
            if(CollectionUtils.isEmpty(listData)){
                mStateView.showEmptyWithMsg(R.string.loading_shop_no);
            }else{
                mStateView.showContent();
            }
            shopAdapter.clearList();
            shopAdapter.setList(listData);
            shopAdapter.notifyDataSetChanged();
            int position = layoutManager.findFirstVisibleItemPosition();
            if (position <= 0) {
                scrollToTop = true;
                mRecyclerView.smoothScrollToPosition(0);
            }
        } catch (Exception e) {

        }

    }

    private void loadShops() {
        // Uses the database cache only when the first cached row was updated less than an hour ago
        // and the cache holds at least the user's shop count; otherwise GetShopService is started
        // to refetch.
        mStateView.showLoadingWithMsg(R.string.shop_list_loading);
        Flowable.create(new FlowableOnSubscribe<FavorShop>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<FavorShop> emitter) throws Exception {
                try {
                    FavorShop data = DbManagerFactory.getDb(BaseApplication.dbConfig)
                            .findFirst(FavorShop.class);
                    // An empty table yields a blank FavorShop whose missing update time fails the
                    // filter below and starts the service.
                    emitter.onNext(data == null ? new FavorShop() : data);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
                .filter(new Predicate<FavorShop>() {
                    @Override
                    public boolean test(@NonNull FavorShop item) throws Exception {
                        boolean load = true;
                        // A missing update time or one an hour or more old marks the cache stale:
                        // the service starts and the chain ends here.
                        if (StringUtils.isEmpty(item.getUpdateTime())) {
                            load = false;
                        } else {
                            // 大于一小时
                            if (DateUtils.hoursBetween(item.getUpdateTime(), DateUtils.getNowDateTime()) >= 1) {
                                load = false;
                            }
                        }
                        if (!load) {
                            startShopService();
                        }
                        return load;
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<FavorShop, List<FavorShop>>() {
                    @Override
                    public List<FavorShop> apply(@NonNull FavorShop item) throws Exception {
                        // All cached shops are read and ordered by ListHelper.sortShops before the
                        // completeness check.
                        List<FavorShop> shopDta = DbManagerFactory.getDb(BaseApplication.dbConfig)
                                .findAll(FavorShop.class);

                        return ListHelper.sortShops(shopDta);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>() {
                    @Override
                    public void accept(@NonNull List<FavorShop> data) throws Exception {
                        if (!CollectionUtils.isEmpty(data)) {
                            // With no user, or at least getShops() cached rows, the cache is
                            // taken; fewer rows mean an incomplete cache, so the service
                            // refetches.
                            if ((CollectionUtils.isEmpty(data) || getCurrentUser() == null || data.size() >= getCurrentUser().getShops())) {
                                shopList = data;
                                // Hands over to handleHandlerMessage, which marks the data loaded
                                // and filters it.
                                handler.sendEmptyMessage(4097);
                            } else {
                                startShopService();
                            }
                        } else {
                            startShopService();
                        }
                    }
                });
    }

    private void filterShops(final boolean collectionMode) {
        // Builds the shown list from shopList on a computation thread and shows it through
        // showFavorList or showShopList according to collectionMode, not the current favorMode.
        Flowable.just(shopList)
                .filter(new Predicate<List<FavorShop>>() {
                    @Override
                    public boolean test(@NonNull List<FavorShop> favorShops) throws Exception {
                        // An empty shopList ends the chain, leaving the adapter as it is.
                        return !(CollectionUtils.isEmpty(favorShops));
                    }
                })
                .map(new Function<List<FavorShop>, List<FavorShop>>() {
                    @Override
                    public List<FavorShop> apply(@NonNull List<FavorShop> shopList) throws Exception {
                        List<FavorShop> data = null;
                        try {
                            // National with tag "all" returns shopList itself; otherwise a shop
                            // needs a location starting with zipCodePrefix and, unless the tag is
                            // "all", a tag equal to selectedTag, e.g. prefix "1101" keeps "110105"
                            // but not "120101".
                            if (cityId == -1 && getString(R.string.all).equals(selectedTag)) {
                                return shopList;
                            }
                            data = new ArrayList<>();
                            for (FavorShop item : shopList) {
                                if (!TextUtils.isEmpty(item.getLocation()) && item.getLocation().startsWith(zipCodePrefix)) {
                                    if (selectedTag.equals(getString(R.string.all)) ||
                                            (!StringUtils.isEmpty(item.getTag()) && item.getTag().equals(selectedTag))) {
                                        data.add(item);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return data;
                    }
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>() {
                    @Override
                    public void accept(@NonNull List<FavorShop> listData) throws Exception {
                        if (collectionMode) {
                            showFavorList(listData);
                        } else {
                            showShopList(listData);
                        }
                    }
                });
    }

    private String zipCodeToPrefix(int zipCode) {
        // Strips up to two trailing "00" pairs: 110000 gives "11", 110100 gives "1101" and 110101
        // stays as it is.
        String str = String.valueOf(zipCode);
        if (str.endsWith("00")) {
            str = str.substring(0, str.length() - 2);
        }
        if (str.endsWith("00")) {
            str = str.substring(0, str.length() - 2);
        }
        return str;
    }

    private void cacheShops(List<FavorShop> dataList) {
        // null becomes an empty list because RxJava's just rejects null items.
        Flowable.just(dataList == null ? new ArrayList<FavorShop>() : dataList)
                .map(new Function<List<FavorShop>, List<FavorShop>>() {
                    @Override
                    public List<FavorShop> apply(@NonNull List<FavorShop> dataList) throws Exception {
                        // ListHelper.prepareShops shapes the server list before it is cached or
                        // shown.
                        return ListHelper.prepareShops(dataList);
                    }
                })
                .subscribeOn(Schedulers.computation())
                .doOnNext(new Consumer<List<FavorShop>>() {
                    @Override
                    public void accept(@NonNull List<FavorShop> shopData) throws Exception {
                        if (!CollectionUtils.isEmpty(shopData)) {
                            // Only an unfiltered result replaces the cache, because a filtered
                            // fetch would shrink the cached set that loadShops compares with the
                            // user's shop count.
                            if (cityId == -1 && selectedTag.equals(getString(R.string.all))) {
                                try {
                                    // The whole table is deleted before saving, so the cache holds
                                    // exactly the last unfiltered list; a failure is only printed.
                                    DbManagerFactory.getDb(BaseApplication.dbConfig)
                                            .delete(FavorShop.class);
                                    DbManagerFactory.getDb(BaseApplication.dbConfig)
                                            .save(shopData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<FavorShop>>() {
                    @Override
                    public void accept(@NonNull List<FavorShop> shopData) throws Exception {
                        // shopList is replaced, not merged, and shown without the local filter,
                        // because the request that produced it already carried the tag and
                        // zipCode.
                        shopList = shopData;
                        if (favorMode) {
                            showFavorList(shopList);
                        } else {
                            showShopList(shopList);
                        }
                    }
                });
    }

    private void openVideo(FavorShop favorShop, int clickPos) {
        // Passes the devices, shop name and id to openDeviceList, starting at the tapped position.
        List<Device> deviceList = favorShop.getDevices();
        openDeviceList(deviceList, clickPos, favorShop.getName(), favorShop.getId());
    }


    // 从后台获取商铺列表
    private void requestShopList() {
        // The token is sent only when a user exists.
        final RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // Only a tag other than "all" and a chosen city are sent, matching the conditions
        // filterShops uses locally.
        if (!StringUtils.isEmpty(selectedTag) && !selectedTag.equals(getString(R.string.all))) {
            params.put("tag", selectedTag);
        }
        if (cityId != -1) {
            params.put("zipCode", cityId);
        }
        HttpClient.post("getUserShopList.action", params, new JsonResponseHandler<String>() {
            @Override
            protected void onSuccess(final String result) {
                super.onSuccess(result);
                // Parsing runs on a new thread; cacheShops switches to the main thread for
                // display.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        ApiResult<FavorShop> responseData = ResponseParser.getInstance().parseFavorShopList(getActivity(), result);
                        // 24577: 请求成功
                        if (responseData.getStatusCode() == 24577) {
                            List<FavorShop> listData = responseData.getResponse().getList();
                            cacheShops(listData);
                        } else {
                            ToastUtils.showToast(activity, responseData.getResponse().getMessage());
                        }
                    }
                }).start();
            }

            @Override
            public void onFailure(int rspCode, String msg) {
                super.onFailure(rspCode, msg);
                LogUtils.log(logTag, "code --> " + rspCode + " msg --> " + msg);
                ToastUtils.showToast(getActivity(), msg);
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });

    }

    // 从后台获取商铺标签列表
    private void requestTags() {
        // Replaces categories with "all" plus the server's tags and refreshes the tag popup.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("enterpriseId", "83");
        HttpClient.post("getEnterpriseTags.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(logTag, result);
                ApiResult<ShopCategory> responseData = ResponseParser.getInstance().parseShopCategoryList(getActivity(), result);
                if (responseData.getStatusCode() == 24577) {
                    // isAdded is checked because getString on a fragment that is no longer
                    // attached throws.
                    if (isAdded()) {
                        categories.clear();
                        categories.add(0, new ShopCategory(100, 10000, getString(R.string.all)));
                        categories.addAll(responseData.getResponse().getList());
                        tagPopWindow.refresh(categories);
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int rspCode, String msg) {
                LogUtils.log(logTag, "code --> " + rspCode + " msg --> " + msg);
            }
        });
    }


    // 收藏 -> 未收藏
    private void unfavorShop(final int shopId, final ImageButton mIb) {
        // The token is read without a null check, so a logged-in user is a precondition.
        RequestParams params = new RequestParams(this);
        params.put("id", shopId);
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("deleteFavorShop.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(logTag, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(getActivity(), result);
                // 24577: 成功, 24578: 失败
                if (responseData.getStatusCode() == 24577) {
                    // The button is null for adapter rows, which updateFavorState redraws; from
                    // search it is set to the unfavored icon at once. Other status codes are
                    // ignored.
                    if (mIb != null) {
                        mIb.setImageResource(R.drawable.videopark_collection);
                    }
                    updateFavorState(shopId, false);
                } else if (responseData.getStatusCode() == 24578) {
                    ToastUtils.showToast(getActivity(), getString(R.string.unfavor_fail_message));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int rspCode, String msg) {
                LogUtils.log(logTag, "code --> " + rspCode + " msg --> " + msg);
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    // 未收藏 -> 收藏
    private void favorShop(final int shopId, final ImageButton mIb) {
        // Same flow as unfavorShop against addFavorShop.action, setting the pressed icon and
        // marking the shop favored.
        RequestParams params = new RequestParams(this);
        params.put("id", shopId);
        params.put("token", getCurrentUser().getToken());
        HttpClient.post("addFavorShop.action", params, new JsonResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.log(logTag, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(getActivity(), result);
                if (responseData.getStatusCode() == 24577) {
                    if (mIb != null) {
                        mIb.setImageResource(R.drawable.videopark_collection_pressed);
                    }
                    updateFavorState(shopId, true);
                } else if (responseData.getStatusCode() == 24578) {
                    ToastUtils.showToast(getActivity(), getString(R.string.favor_fail_message));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int rspCode, String msg) {
                LogUtils.log(logTag, "code --> " + rspCode + " msg --> " + msg);
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }


    private void requestShopsByDept(@NonNull String depId) {
        // Fetches shops for a comma-separated id list such as "12,15" and passes them with their
        // devices to bindDevices; an empty string sends nothing.
        if (!StringUtils.isEmpty(depId)) {
            RequestParams params = new RequestParams(this);
            params.put("token", getCurrentUser().getToken());
            params.put("depId", depId);
            HttpClient.post("getShopList.action", params, new JsonResponseHandler<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtils.log(logTag, result);
                    // The TypeReference keeps the nested generic type so FavorShop items are built
                    // in the parsed list.
                    BaseNetData<BaseNetListData<FavorShop>> data = JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetListData<FavorShop>>>() {
                    });
                    if (data != null && StringUtils.isOk(data.getResult())) {
                        bindDevices(data.getData().getData());
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int rspCode, String msg) {
                    LogUtils.log(logTag, "code --> " + rspCode + " msg --> " + msg);
                }
            });
        }
    }

    // 绑定设备
    private void bindDevices(List<FavorShop> list) {
        try {
            // Shops returned without devices are skipped; for the others the devices are copied
            // into shopList and the shown adapter item on an io thread, and only the row redraw
            // runs on the main thread.
            Flowable.fromIterable(list)
                    .onBackpressureLatest()
                    .filter(new Predicate<FavorShop>() {
                        @Override
                        public boolean test(@NonNull FavorShop favorShop) throws Exception {
                            return !CollectionUtils.isEmpty(favorShop.getDevices());
                        }
                    })
                    .doOnNext(new Consumer<FavorShop>() {
                        @Override
                        public void accept(@NonNull FavorShop favorShop) throws Exception {
                            for (int i = 0; i < shopList.size(); i++) {
                                if (shopList.get(i).getId() == favorShop.getId()) {
                                    shopList.get(i).setDevices(favorShop.getDevices());
                                    break;
                                }
                            }
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .map(new Function<FavorShop, Integer>() {
                        @Override
                        public Integer apply(@NonNull FavorShop favorShop) throws Exception {
                            if (shopAdapter.getItemCount() > 0) {
                                for (int i = 0; i < shopAdapter.getItemCount(); i++) {
                                    if (shopAdapter.getItem(i).getId() == favorShop.getId()) {
                                        shopAdapter.getItem(i).setDevices(favorShop.getDevices());
                                        return i;
                                    }
                                }
                            }
                            return -1;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(@NonNull Integer position) throws Exception {
                            // The range check guards against the adapter shrinking between the io
                            // lookup and this callback.
                            if (position > -1 && position < shopAdapter.getItemCount()) {
                                shopAdapter.notifyItemChanged(position.intValue());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindHeaderClicks() {
        orgLayout.setText(getString(R.string.store_org));
        // throttleFirst lets only the first click in each two-second window open the tag or org
        // screen.
        RxView.clicks(labelLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                openActivity(StoreTagListActivity.class);
            }
        });

        RxView.clicks(orgLayout).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                openActivity(StoreOrgActivity.class);
            }
        });
    }

    private void startShopService() {
        // Starting is delegated to ServiceUtils; the same call is used after login and whenever
        // the cache is stale or incomplete.
        Intent intent = new Intent(getActivity(), GetShopService.class);
        ServiceUtils.startService(getActivity(), intent);
    }

    @Override
    protected void onVisibleToUser() {
    }

    @Override
    protected void onInvisibleToUser() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts the fragment's whole lifetime, paired with unregister in onDestroy;
        // every subscriber above is delivered on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
