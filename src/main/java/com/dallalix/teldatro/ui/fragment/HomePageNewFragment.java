/*
 * Drives a home screen that shows a vertical list of tag modules, with a header that fades in as
 * the list scrolls. requestTags asks HomePresenter for the user's tags. onUserShopTags rebuilds
 * homeTags, starting with a synthetic seven-day entry, creates the adapter and calls loadTagData
 * for each entry. The per-module callbacks (onAccountInfo, onFlowData and so on) attach their
 * result to the first entry of the matching tag type and refresh the adapter. EventBus events,
 * registered in onCreateView and unregistered in onDestroyView, open screens or add and remove
 * tags through the presenter. Three lists share state: homeTags is what is shown, allTags is the
 * server's tag list, and interestTags is the content of the type-14 entry.
 */
package com.dallalix.teldatro.ui.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.FavorShopWrapper;
import com.dallalix.teldatro.event.FlagEntity;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.event.InterestRequest;
import com.dallalix.teldatro.event.ModuleTagInfo;
import com.dallalix.teldatro.event.TaggedView;
import com.dallalix.teldatro.listener.RefreshListener;
import com.dallalix.teldatro.util.PrivilegeNavigator;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.ComFunModel;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.HomeMsgModel;
import com.dallalix.teldatro.model.ItemComFunModel;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.SevenAllData;
import com.dallalix.teldatro.model.TopRankModel;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.DeviceDetailActivity;
import com.dallalix.teldatro.ui.activity.LabelSubscribeActivity;
import com.dallalix.teldatro.ui.activity.LoginDetailsActivity;
import com.dallalix.teldatro.ui.activity.MineFavorShopActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.adapter.home.HomeTagAdapter;
import com.dallalix.teldatro.ui.adapter.home.ShopTagItemDelegate;
import com.dallalix.teldatro.ui.base.fragment.BaseFragment;
import com.dallalix.teldatro.ui.base.mvp.BaseRefreshMvpFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.fragment.contract.HomeDataView;
import com.dallalix.teldatro.ui.fragment.presenter.HomePresenter;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.dallalix.teldatro.widgets.homepagev2.HomeSplashDialog;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, the shop click listener for list items and the splash dialog's
 * call handler, so every result and click lands on this instance.
 */
public class HomePageNewFragment
    extends BaseRefreshMvpFragment
    implements RefreshListener, ShopTagItemDelegate.OnShopClickListener, HomeDataView, HomeSplashDialog.OnCallCustomServiceListener {

    private final String TAG = HomePageNewFragment.class.getSimpleName();

    /**
     * Handler message that drops the last entry of homeTags; it is sent only after the sender has
     * checked that this entry is the type-14 interest block.
     */
    private static final int MSG_REMOVE_LAST_TAG = 0x11;

    /**
     * Handler message that only refreshes the adapter; onCountResult posts it after it changes
     * homeTags.
     */
    private static final int MSG_NOTIFY_ADAPTER = 0x12;

    @Bind(R.id.homev2_head)
    LinearLayout llHead;

    @Bind(R.id.recycleview)
    RecyclerView recyclerView;

    @Bind(R.id.homev2_iv_setting)
    ImageView ivSetting;

    @Bind(R.id.homev2_tv_title)
    TextView tvTitle;

    @Bind(R.id.homev2_root)
    RelativeLayout mRootLayout;

    /**
     * Null until the first successful tag load; after that, onUserShopTags replaces it with a new
     * adapter on each successful load.
     */
    private HomeTagAdapter adapter;

    /**
     * Set once by the global layout listener in initContent; it is the scroll distance over which
     * the header goes from transparent to opaque.
     */
    private int headHeight;

    /**
     * Entries in display order: a type-12 seven-day entry at index 0, then the server tags. The
     * insertion code keeps any type-14 interest entry at the end, and the handlers find modules
     * here by tag type.
     */
    private List<UserShopTagModel> homeTags = new ArrayList<>();

    /**
     * Holds the content of the type-14 entry; onUserShopTagsUpdated rebuilds it.
     */
    private List<UserShopTagModel> interestTags = new ArrayList<>();

    /**
     * The tag list from the last successful load, without the synthetic entries. It is given to
     * the adapter and to presenter addTag, and onCountResult removes entries from it.
     */
    private List<UserShopTagModel> allTags = new ArrayList<>();

    @Override
    public MvpPresenter createPresenter() {
        // getPresenter results are cast to HomePresenter throughout, so newPresenter must return
        // one.
        return newPresenter();
    }

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_REMOVE_LAST_TAG:
                // Relies on homeTags being non-empty; the sender checked the last entry before
                // posting.
                homeTags.remove(homeTags.size() - 1);
                adapter.notifyDataSetChanged();
                break;
            case MSG_NOTIFY_ADAPTER:
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initContent() {
        super.initContent();
        User user = SessionManager.getCurrentUser();
        if (user != null) {
            // The group name is used as the title when it is not blank; otherwise, and when no
            // user is logged in, the default home label is used.
            String s = StringUtils.isBlank(user.getGroupName()) ? getString(R.string.fragment_home) : user.getGroupName();
            tvTitle.setText(s);
        } else {
            tvTitle.setText(getString(R.string.fragment_home));
        }

        setClickListeners(ivSetting);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setBackgroundColor(getResources().getColor(R.color.homev2_bg));
        // The loading state stays until onUserShopTags switches to content, empty or retry.
        mStateView.showLoading();
        setRefreshEnabled(true,false);
        requestTags();

        // The header height is only known after layout, so it is read in the first global layout
        // pass, and the listener then removes itself so it runs once.
        llHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headHeight = llHead.getHeight();
                llHead.getViewTreeObserver().removeOnGlobalLayoutListener(this); // !!当该观察者监听到了 view tree 改变的时候，需要销毁该观察者
            }
        });

        // Fades the header in over the first headHeight pixels of scrolling. With headHeight 200
        // and item 0 moved up by 50, top is 50, the ratio is 0.25 and alpha is 63, giving a white
        // header and black title at about a quarter opacity.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int alpha = 0;//渐变透明度
            float scrollRatio = 0f;//渐变透明度

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取第一个可见view的位置
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                if (position == 0) {
                    //需要定位到0角标的view
                    if (adapter != null && adapter.getSevenAllDataDelegate() != null) {
                        // The seven-day module is set waving while item 0 is the first visible
                        // item, and not waving otherwise.
                        adapter.getSevenAllDataDelegate().setWaving(true);
                    }
                    // Uses the layout manager created above, which is the same one recyclerView
                    // holds; item 0 has a view here because it is the first visible position.
                    View firstVisiableChildView = layoutManager.findViewByPosition(0);
                    // The negated top is how far item 0 has moved up: 0 at rest, growing as the
                    // list scrolls.
                    int top = -firstVisiableChildView.getTop();
                    if (top <= headHeight && top >= 0) {
                        scrollRatio = (float) top / (float) headHeight;
                        alpha = (int) (scrollRatio * 255);
                        llHead.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        tvTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
                        // At rest, the title colour is replaced with the white resource and the
                        // other settings icon is shown, overriding the transparent black set just
                        // above.
                        if (top == 0) {
                            tvTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
                            ivSetting.setImageResource(R.drawable.public_icon_set_w);
                        }
                    } else if (top > headHeight) {
                        alpha = 255;
                        llHead.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                        tvTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
                        ivSetting.setImageResource(R.drawable.public_icon_set_g_l);
                    }
                } else {
                    // Any later item being first means item 0 is off screen, so the header is
                    // forced fully opaque.
                    if (adapter != null && adapter.getSevenAllDataDelegate() != null) {
                        adapter.getSevenAllDataDelegate().setWaving(false);
                    }
                    alpha = 255;
                    llHead.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    tvTitle.setTextColor(Color.argb(alpha, 0, 0, 0));
                    ivSetting.setImageResource(R.drawable.public_icon_set_g_l);

                }
            }

        });
    }

    @Override
    protected void onRefresh() {
        // The header stays hidden until onUserShopTags shows it again, on success or failure.
        llHead.setVisibility(View.GONE);
        requestTags();
    }

    @Override
    protected void onLoadMore() {
    }

    @Override
    protected void onRetry() {
        requestTags();
    }

    @Override
    protected boolean tryLazyLoad() {
        // Returns false with an empty onLazyLoad; loading starts from initContent instead.
        return false;
    }

    @Override
    protected void onLazyLoad() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_new;
    }

    @Override
    protected void onFastClick(View v) {
        // The settings icon is the only view registered for clicks in initContent.
        if (v == ivSetting) {
            openLabelSubscribe();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        // Registration comes after binding, so the @Subscribe handlers below only run while the
        // views exist; onDestroyView unregisters them.
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagEntity event) {
        if (null != event) {
            // Any FlagEntity event starts a refresh through the base class.
            setRefreshingDefault(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TaggedView event) {
        if (null != event) {
            ((HomePresenter) getPresenter()).removeTag(this, event.getPosition(), homeTags);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FavorShopWrapper favorShopEvent) {
        if (favorShopEvent != null && favorShopEvent.getFavorShop() != null) {
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (userShopTagModel.getTagType() == 1) {
                    // Because isReInterest is true, loadTagData falls through to findTagById for
                    // type 1, which reloads that tag by its id.
                    loadTagData(userShopTagModel.getTagType(), true, userShopTagModel.getId());
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModuleTagInfo event) {
        if (event != null) {
            // Routes a tapped module by its tag type; types with no case are ignored.
            switch (event.getTagType()) {
                case 1: //我的门店
                    AppNavigator.startActivity(getActivity(), MineFavorShopActivity.class);
                    break;
                case 5: //企业-问题
                    AppNavigator.startActivity(getActivity(), ProblemChangeActivity.class);
                    break;
                case 6: { // 员工考勤
                    try {
                        // A model of another type throws in this cast, and the empty catch
                        // swallows it, so nothing opens.
                        AccountInfo accountInfo = (AccountInfo) event.model;
                        if (accountInfo != null) {
                            LoginDetailsActivity.start(getActivity(), accountInfo);
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 7:
                    // Without the privilege, a toast shows and the method returns; hasPrivilege
                    // also sends the user to login when no user is set.
                    if (!hasPrivilege("CUSTOMERFLOW")) {
                        ToastUtils.showToast(getActivity(), getString(R.string.privileges_none));
                        return;
                    }
                    openUploadWeb(7);
                    break;
                case 8: { // 设备统计
                    try {
                        DeviceStatistic deviceStatistic = (DeviceStatistic) event.model;
                        if (deviceStatistic != null) {
                            // The third count is derived: for example, 10 total and 7 online pass
                            // 3 as offline.
                            DeviceDetailActivity.start(getActivity(), deviceStatistic.getDeviceTotal(), deviceStatistic.getDeviceOnline(), deviceStatistic.getDeviceTotal() - deviceStatistic.getDeviceOnline());
                        }
                    } catch (Exception e) {
                    }
                    break;
                }
                case 9: {
                    // Uses the same privilege check and opens the same web type 7 screen as case
                    // 7.
                    if (!hasPrivilege("CUSTOMERFLOW")) {
                        ToastUtils.showToast(getActivity(), getString(R.string.privileges_none));
                        return;
                    }
                    openUploadWeb(7);
                    break;
                }
                case 11: { // 应用的分类
                    // The module id picks the target screen in PrivilegeNavigator.
                    PrivilegeNavigator.navigateByType(event.getModuleId(), getActivity());
                    break;
                }
                case 14: { // re_interest
                    openLabelSubscribe();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InterestRequest event) {
        if (event != null) {
            if (event.getUserShopTag() != null) {
                ((HomePresenter) getPresenter()).addTag(this, event.getUserShopTag(), allTags);
            }
            if (event.isNeedCancelInterest()) {
                // Removal goes through the handler and only happens when the last entry is the
                // interest block.
                if (homeTags.get(homeTags.size()-1).getTagType()==14) {
                    handler.sendEmptyMessage(MSG_REMOVE_LAST_TAG);
                }
            }
        }
    }

    public void startRefreshNow() {
        setRefreshingDefault(true);
    }

    private void openUploadWeb(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("WEBVIEW_TYPE", type);
        AppNavigator.startActivity(getActivity(), UpLoadWebActivity.class, bundle);
    }

    @Override
    public void onUserShopTags(boolean isSuccess, String errorMsg, List<UserShopTagModel> list) {
        // Ends the refresh animation and shows the header that onRefresh hid, whatever the
        // outcome.
        setRefreshingDefault(false);
        llHead.setVisibility(View.VISIBLE);
        if (isSuccess) {
            if (!CollectionUtils.isEmpty(list)) {
                // allTags takes the new list, while homeTags is cleared and refilled, so both hold
                // the same element objects.
                allTags = list;
                mStateView.showContent();
                homeTags.clear();

                //设置模块
                UserShopTagModel userShopTagModelSevenAllData = new UserShopTagModel();
                userShopTagModelSevenAllData.setTagType(12);
                homeTags.add(userShopTagModelSevenAllData);
                homeTags.addAll(list);
                // A new adapter is built on each successful load; this requires a logged-in user
                // for its token.
                adapter = new HomeTagAdapter(getActivity(),SessionManager.getCurrentUser().getToken(), getActivity(), homeTags, this, this, allTags);
                recyclerView.setAdapter(adapter);

                ((HomePresenter) getPresenter()).loadShopTags(this);
                // Passes false, so types without a dedicated loader are not fetched here. For
                // example, entries [12, 5, 2] trigger loadSevenDayData and loadCompanyProblem, and
                // nothing for type 2.
                for (UserShopTagModel userShopTagModel : homeTags) {
                    loadTagData(userShopTagModel.getTagType(), false, 0);
                }
            } else {
                mStateView.showEmpty();
            }
        } else {
            mStateView.showRetry();
        }
    }

    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onAccountInfo(boolean isSuccess, String errorMsg, AccountInfo accountInfo) {
        if (isSuccess) {
            // Only the first type-6 entry receives the result; on failure, or when no such entry
            // exists, the list is left untouched.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (6 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(accountInfo);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Looks for an exact privilege name match. An empty privilege list gives false, and a missing
     * user opens login, finishes the activity and also returns false.
     */
    protected boolean hasPrivilege(String privilegesName) {
        User user = SessionManager.getCurrentUser();
        if (user != null) {
            List<Privileges> privileges = user.getPrivileges();
            if (!CollectionUtils.isEmpty(privileges)) {
                for (Privileges p : privileges) {
                    if (privilegesName.equals(p.getPrivilegeName())) {
                        return true;
                    }
                }
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }

        return false;
    }

    @Override
    public void onCompanyProblem(boolean isSuccess, String errorMsg, CompanyProblem companyProblem) {
        if (isSuccess) {
            // Same pattern as onAccountInfo, for the first type-5 entry.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (5 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(companyProblem);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onFlowData(boolean isSuccess, String errorMsg, FlowModel flowModel) {
        if (isSuccess) {
            // Fills the first type-7 entry, the same one that case 7 of the module handler opens.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (7 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(flowModel);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onDeviceStatistic(boolean isSuccess, String errorMsg, DeviceStatistic deviceStatistic) {
        if (isSuccess) {
            // Fills the first type-8 entry, whose model case 8 of the module handler reads back as
            // a DeviceStatistic.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (8 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(deviceStatistic);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onTopRank(boolean isSuccess, String errorMsg, TopRankModel topRankModel) {
        if (isSuccess) {
            // Fills the first type-9 entry.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (9 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(topRankModel);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onSevenDayData(boolean isSuccess, String errorMsg, SevenAllData sevenAllData) {
        if (isSuccess) {
            // Fills the type-12 entry that onUserShopTags inserted at index 0.
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (12 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(sevenAllData);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onUserShopTagsUpdated(boolean isSuccess, String errorMsg, List<UserShopTagModel> list) {
        if (isSuccess) {
            if (interestTags != null) {
                interestTags = new ArrayList<>();
            }
            // interestTags is refilled with the new list's items before being attached to the
            // entry below.
            interestTags.clear();
            interestTags.addAll(list);

            // Updates the existing type-14 entry when one is shown. Otherwise a new entry with the
            // localized interest title is appended at the end, keeping it last.
            boolean hasInterestDelegate = false;
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (14 == userShopTagModel.getTagType()) {
                    userShopTagModel.setAllTag(interestTags);
                    adapter.notifyDataSetChanged();
                    hasInterestDelegate = true;
                    break;
                }
            }
            if (!hasInterestDelegate) {
                UserShopTagModel userShopTagModelInsterest = new UserShopTagModel();
                userShopTagModelInsterest.setTagType(14);
                userShopTagModelInsterest.setTagName(getActivity().getString(R.string.homev2_title_insterest));
                userShopTagModelInsterest.setAllTag(interestTags);
                homeTags.add(userShopTagModelInsterest);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemFunctions(boolean isSuccess, String errorMsg, List<ItemComFunModel> list) {
        if (isSuccess) {
            for (UserShopTagModel userShopTagModel : homeTags) {
                if (11 == userShopTagModel.getTagType()) {
                    // The function list is wrapped in a ComFunModel before it is attached to the
                    // first type-11 entry.
                    ComFunModel comFunModel = new ComFunModel();
                    comFunModel.setList(list);
                    userShopTagModel.setHomeBaseModel(comFunModel);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onCountResult(boolean isSuccess, String errorMsg, int position) {
        if (isSuccess) {
            // position indexes the adapter's data, so the tag id is read before the item is
            // removed from it.
            int userShopTagId = adapter.getDatas().get(position).getId();
            adapter.removeItem(position);
            boolean found = false;
            // Removes the matching id from allTags. Breaking right after the remove keeps the loop
            // from stepping on over the changed list. For example, ids [40, 42] with 42 removed
            // leave [40].
            for (UserShopTagModel userShopTagModel : allTags) {
                if (userShopTagModel.getId() == userShopTagId) {
                    allTags.remove(userShopTagModel);
                    found = true;
                    break;
                }
            }
            if (!found) {
                // When the id is not among the server tags, the method returns here, with no
                // interest entry, dialog or refresh.
                return;
            }

            // Makes sure an interest entry is at the end after a removal, reusing the current
            // interestTags.
            if (homeTags.get(homeTags.size() - 1).getTagType() != 14) {
                UserShopTagModel userShopTagModelInsterest = new UserShopTagModel();
                userShopTagModelInsterest.setTagType(14);
                userShopTagModelInsterest.setTagName(getActivity().getString(R.string.homev2_title_insterest));
                userShopTagModelInsterest.setAllTag(interestTags);
                homeTags.add(userShopTagModelInsterest);
            }
            showHomeDialog();
            // The refresh is posted through the handler rather than done inline.
            handler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);

        }
    }

    @Override
    public void onUserShopTag(boolean isSuccess, String errorMsg, UserShopTagModel userShopTagModel) {
        if (isSuccess) {
            //添加数据
            if (userShopTagModel.getTagType() == 10) {
                homeTags.add(1, userShopTagModel);
            } else if (userShopTagModel.getTagType() == 11) {
                // indexOf relies on UserShopTagModel.equals to find a type-10 entry; type 11 goes
                // after it when found, otherwise at index 1.
                homeTags.add(homeTags.indexOf(new UserShopTagModel(10)) == -1 ? 1 : 2, userShopTagModel);
            } else if (homeTags.get(homeTags.size() - 1).getTagType() == 14) {
                // Other types go before a trailing interest entry: for example, [12, 5, 14] plus
                // type 3 becomes [12, 5, 3, 14]; otherwise they are appended.
                homeTags.add(homeTags.size() - 1, userShopTagModel);
            } else {
                homeTags.add(homeTags.size(), userShopTagModel);
            }
            adapter.notifyDataSetChanged();
            // isReInterest is true, so types without a dedicated loader are fetched by their id.
            loadTagData(userShopTagModel.getTagType(), true, userShopTagModel.getId());
        }
    }

    @Override
    public void onUserShopTagUpdated(boolean isSuccess, String errorMsg, UserShopTagModel userShopTagModel) {
        if (isSuccess && userShopTagModel != null) {
            // Copies the shops into the first entry with the same id; the adapter is refreshed
            // even when no entry matched.
            for (UserShopTagModel userShopTagModel1 : homeTags) {
                if (userShopTagModel1.getId() == userShopTagModel.getId()) {
                    userShopTagModel1.setShops(userShopTagModel.getShops());
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHomeMessage(boolean isSuccess, String errorMsg, HomeMsgModel homeMsgModel) {
        if (isSuccess) {
            for (UserShopTagModel userShopTagModel : homeTags) {
                // Fills the first type-10 entry, which onUserShopTag keeps at index 1.
                if (10 == userShopTagModel.getTagType()) {
                    userShopTagModel.setHomeBaseModel(homeMsgModel);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
    }

    @Override
    public void onShopClick(FavorShop favorShop) {
        showShopDevices(favorShop);
    }

    public HomePresenter newPresenter() {
        return new HomePresenter();
    }

    private void showShopDevices(FavorShop favorShop) {
        List<Device> deviceList = favorShop.getDevices();
        // A shop with no devices only gets a snackbar; otherwise the device list opens at index 0.
        if (CollectionUtils.isEmpty(deviceList)) {
            SnackbarUtils.showSnackbar(mRootLayout, getString(R.string.problem_operate_video_error));
            return;
        }
        AppNavigator.startDeviceList(getActivity(), deviceList, 0, favorShop.getName(), favorShop.getId());
    }

    /**
     * Opens the tag subscription screen with request code 18.
     */
    private void openLabelSubscribe() {
        List<SubscribeEntity> tagList = new ArrayList<SubscribeEntity>();
        for (int i = 0; i < homeTags.size(); i++) {
            SubscribeEntity subscribe = new SubscribeEntity();
            subscribe.setId(String.valueOf(homeTags.get(i).getId()));
            subscribe.setName(homeTags.get(i).getTagName());
            tagList.add(subscribe);
        }
        // 标签订阅
        int requestCode = 18;
        AppNavigator.startActivityForResult(getActivity(), LabelSubscribeActivity.class, requestCode);
    }

    /**
     * Maps a tag type to its presenter loader. isReInterest and tagId only matter for types
     * without one: (2, true, 42) calls findTagById with 42, while (2, false, 0) does nothing.
     */
    private void loadTagData(int tagType, boolean isReInterest, int tagId) {
        if (12 == tagType) {
            ((HomePresenter) getPresenter()).loadSevenDayData(this);
        } else if (5 == tagType) {
            ((HomePresenter) getPresenter()).loadCompanyProblem(this);
        } else if (6 == tagType) {
            ((HomePresenter) getPresenter()).loadAccountInfo(this);
        } else if (7 == tagType) {
            ((HomePresenter) getPresenter()).loadFlow(this);
        } else if (9 == tagType) {
            ((HomePresenter) getPresenter()).loadTopRank(this);
        } else if (8 == tagType) {
            ((HomePresenter) getPresenter()).loadDeviceStatistic(this);
        } else if (11 == tagType) {
            ((HomePresenter) getPresenter()).loadItemComFunModels(this);
        }  else if (10 == tagType) {
            ((HomePresenter) getPresenter()).loadHomeMsg(this);
        } else if (isReInterest) {
            ((HomePresenter) getPresenter()).findTagById(this, tagId);
        }
    }

    /**
     * Shared by the first load, pull-to-refresh and retry.
     */
    private void requestTags() {
        ((HomePresenter) getPresenter()).loadUserShopTags(this);
    }

    private void showHomeDialog() {
        // The stored flag defaults to true, so the dialog shows the first time this runs.
        Boolean isShow = (Boolean) PreferenceHelper.getPreferences("TELDATRO_APP.prefs").get(getActivity(), "HomeDialog", true);
        if (isShow) {
            new CommonDialog.Builder().setActivity(getActivity()).setStyle(CommonDialog.DlgStyle.TWO_BTN).setTitle(getActivity().getString(R.string.prompt)).setContent(getActivity().getString(R.string.homev2_dialog_content)).setContentColor(getActivity().getResources().getColor(R.color.color_toptitle)).setContentGravity(Gravity.CENTER).setNegtiveBtnText(R.string.homev2_dialog_neg).setNegtiveBtnTextColor(getActivity().getResources().getColor(R.color.color_999999)).setPosBtnText(R.string.homev2_dialog_pos).setPosBtnTextColor(getActivity().getResources().getColor(R.color.main_text_yellow_color)).setmOnDlgClkListener(new CommonDialog.OnDlgClkListener() {

                @Override
                public void onDlgPositiveBtnClk() {
                    // The positive button scrolls toward the end of the list, where the interest
                    // entry sits.
                    recyclerView.smoothScrollToPosition(adapter.getItemCount());
                }

                @Override
                public void onDlgOneBtnClk() {
                }

                @Override
                public void onDlgNegativeBtnClk() {
                }

                @Override
                public void onCancel() {
                }

            }).builder().show();
            // Writing false right after showing the dialog means it appears at most once per
            // stored preference.
            PreferenceHelper.getPreferences("TELDATRO_APP.prefs").put(getActivity(), "HomeDialog", false);
        }
    }

    @Override
    public void onCallCustomService() {
        // The dialer opens only after CALL_PHONE is granted; a denial shows a toast instead.
        checkAndRequestPermissions(getString(R.string.access_call_album), new BaseFragment.PermissionCallback() {

            @Override
            public void onPermissionGranted() {
                try {
                    // Dashes are stripped before the tel: URI is built: for example, "12-34"
                    // becomes "tel:1234".
                    Uri uri = Uri.parse("tel:" + ApiConfig.servicePhone.replace("-", ""));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    ToastUtils.showToast(getActivity(), getString(R.string.device_not_support_call));
                }
            }

            @Override
            public void onPermissionDenied() {
                ToastUtils.showToast(getActivity(), getString(R.string.no_call_album));
            }
        }, Manifest.permission.CALL_PHONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeviceAction event) {
        if (event != null) {
            for (UserShopTagModel item : homeTags) {
                // Only entries of type 2 hold shops that are updated here.
                if (item.getTagType() == 2) {
                    for (FavorShop s : item.getShops()) {
                        // shops without devices have nothing to update
                        if (!CollectionUtils.isEmpty(s.getDevices()) && s.getDevices().get(0).equals(event.getDevice())) {
                            s.getDevices().set(0, event.getDevice());
                        }
                    }
                }
            }
        }
    }
}
