/*
 * Runs one shop check task. It creates the task or receives its parent groups, loads each group's
 * check items on demand, and saves per-item verdicts, rule ticks, photos, descriptions and scores
 * to the server before committing the task. Network callbacks update the fields and post handler
 * messages (parent loaded, detail loaded, parent refreshed, score updated), and the handler then
 * rebinds the two RecyclerViews. The selected parent's id and cache key, together with
 * detailCache, form the shared state that most callbacks read, and detail callbacks index the
 * selected parent's cached list by row, so that list must already be loaded. updateStatistics
 * totals qualified, not qualified and not applicable items across all parents and reports them
 * through CruiseChangeCallback, while EventBus events bring back photo edits, subscription changes
 * and location results.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.amap.api.location.AMapLocation;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.cruiseshop.api.CruiseRequestParams;
import com.dallalix.teldatro.cruiseshop.api.CruiseShopApiHolder;
import com.dallalix.teldatro.event.CruisePicMessage;
import com.dallalix.teldatro.event.ShopListHolder;
import com.dallalix.teldatro.event.SubscribeTemplate;
import com.dallalix.teldatro.module.cruiseshop.CruiseLocationManager;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseCompleteActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopHistoryActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseShopSubscribeChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseDetailAdapter;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseRulesAdapter;
import com.dallalix.teldatro.module.cruiseshop.adapter.CruiseShopParentAdapter;
import com.dallalix.teldatro.module.cruiseshop.event.CruiseLocationEvent;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseCommitResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseCreateLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseRulesBo;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewListObj;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopDBviewObj;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseChangeSoreView;
import com.dallalix.teldatro.result.CommonObj;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.base.BaseFragment;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 巡店类型变更
 */
public class CruiseShopChangeFragment extends BaseFragment{

    /**消息标识基数**/
    private static final int MSG_BASE = 0x1000;
    /**最初加载父项标识**/
    private static final int MSG_PARENT_LOADED = 0x1000 + 1;
    /**加载子项标识**/
    private static final int MSG_DETAIL_LOADED = 0x1000 + 2;
    /**刷新父项标识**/
    private static final int MSG_PARENT_REFRESHED = 0x1000 + 3;
    /**保存成功提示标识**/
    private static final int MSG_SAVE_SUCCESS = 0x1000 + 4;
    /**刷新子项标识**/
    private static final int MSG_SCORE_UPDATED = 0x1000 + 5;

    /**
     * Filled by the generated view binder, whose required-view lookups make these non-null between
     * bind and unbind.
     */
    @Bind(R.id.cruise_shop_layout)
    LinearLayout mLayout;
    @Bind(R.id.cruise_shop_layout_stateView)
    StateView mStateView;
    @Bind(R.id.cruise_shop_layout_detail_stateView)
    StateView mDetailStateView;
    @Bind(R.id.cruise_shop_list)
    RecyclerView mParentList;
    @Bind(R.id.cruise_shop_detail_list)
    RecyclerView mDetailList;
    @Bind(R.id.cruise_shop_parent_add)
    LinearLayout mAddBtn;

    private CruiseDetailAdapter detailAdapter;
    private CruiseShopParentAdapter parentAdapter;
    private CruiseChangeCallback callback;
    private ShopListObj shopObj;
    /**
     * A single builder is shared by the AlertDialogs built through it; the delete confirmation and
     * the score dialog use their own. Each use overwrites the message and buttons. Settings a use
     * does not touch, such as cancelable, stay as the previous use left them.
     */
    private AlertDialog.Builder dialogBuilder;
    /**
     * Built on the first score edit and then reused together with scoreView; see showScoreDialog.
     */
    private MaterialDialog scoreDialog;
    private CruiseChangeSoreView scoreView;
    /**
     * The task's parent groups in display order. loadParentList replaces this list,
     * loadSubscribeList refills it in place, and the selection callback and updateStatistics read
     * it by index.
     */
    private List<SubscribeEntity> parentList = new ArrayList<>();
    private List<CruiseShopDBviewListObj> detailList = new ArrayList<>();
    /**
     * Check items per parent, keyed by buildCacheKey(parent id). A missing key means the parent
     * was never loaded, which triggers loadDetailList. An empty list means the parent was loaded
     * and has no items. Detail callbacks read the entry for parentCacheKey by row position.
     */
    private Map<String, List<CruiseShopDBviewListObj>> detailCache = new HashMap<>();
    private String shopId = null;
    private String address;
    private String filePath;
    private String taskId;
    private String templateId;
    /**
     * 0 is the only value that posts ShopListHolder after task creation and that acts on location
     * events; 1 always commits without a location check.
     */
    private int checkType = 0;
    /**
     * Holds 0 or 1. It picks the cache key suffix, decides which request slot carries the ids in
     * loadSubscribeList, and decides whether loadDetailList copies counts from the reply into the
     * parent.
     */
    private int isTemplate = 0;
    /**是否是历史巡店**/
    private boolean isHistory = false;
    /**
     * The selected parent's id and its cache key. They are always set together, so detail
     * callbacks and replies look up the same cache entry.
     */
    private String parentViewShopId;
    private String parentCacheKey;
    /**
     * Index of the selected parent. Save failures compare it with the index captured at call time
     * to decide whether the visible rows still belong to that parent.
     */
    private int currentParentPosition;
    /**
     * The detail row last opened for a photo or score edit. CruisePicMessage and MSG_SCORE_UPDATED
     * write their results to this row.
     */
    private int currentDetailPosition;
    /**
     * totalDetailCount is the sum of every parent's dbViewShopNum. countedDetailCount is the
     * running count inside updateStatistics, which reports only when the two are equal.
     */
    private int totalDetailCount;
    private int countedDetailCount;
    /**
     * These bucket totals are reset to zero and rebuilt on every updateStatistics pass.
     */
    private int qualifiedCount;
    private int notQualifiedCount;
    private int notApplicableCount;


    /**
     * Arguments are assigned straight to fields. A null or empty parentList leaves the field's own
     * empty list in place, so in history mode initData shows the empty message.
     */
    public static CruiseShopChangeFragment newInstance(int isTemplate,String templateId,boolean isHistory,ShopListObj mShopListObj,
                                                       List<SubscribeEntity> parentList,String address,String filePath,String taskId,
                                                       String shopId,int checkType,CruiseChangeCallback callBack){
        CruiseShopChangeFragment fragment = new CruiseShopChangeFragment();
        fragment.isTemplate = isTemplate;
        fragment.isHistory = isHistory;
        fragment.shopObj = mShopListObj;
        fragment.shopId = shopId;
        fragment.checkType = checkType;
        fragment.callback = callBack;
        fragment.taskId = taskId;
        fragment.address = address;
        fragment.filePath = filePath;
        fragment.templateId = templateId;
        if (!CollectionUtils.isEmpty(parentList))
            fragment.parentList = parentList;
        return fragment;
    }

    /**
     * Rebinds every detail row. Nothing happens until initData has created the adapter.
     */
    public void refreshDetailList(){
        if (detailAdapter != null){
            detailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cruise_shop_change;
    }

    /**
     * Each case rebinds views after a network reply or an event has set the fields that case
     * reads, such as parentList, detailList or currentDetailPosition.
     */
    @Override
    protected void handleHandlerMessage(Message msg) {
        switch (msg.what){
            // Posted only after a non-empty parentList is in place, because the first parent is
            // read by index below.
            case MSG_PARENT_LOADED:
                mStateView.showContent();
                parentAdapter.clearList();
                parentAdapter.setList(parentList);
                parentAdapter.notifyDataSetChanged();
                if (callback != null)
                    callback.onParentsRefreshed();
                // Selects the first parent and always fetches its items from the server, without
                // looking in the cache.
                currentParentPosition = 0;
                parentViewShopId = parentList.get(currentParentPosition).getId();
                parentCacheKey = buildCacheKey(parentViewShopId);
                // Computing the total also starts a statistics pass; parents with no cached items
                // contribute their server-side counts.
                totalDetailCount = computeTotalDetailCount();
                //按位置加载子项
                loadDetailList(parentViewShopId);
                break;
            // detailList was just set by showDetailReply for the parent that is still selected.
            case MSG_DETAIL_LOADED:
                if (detailAdapter != null){
                    // Recomputing reruns the statistics, now counting the newly cached parent item
                    // by item.
                    totalDetailCount = computeTotalDetailCount();
                    if(!CollectionUtils.isEmpty(detailList)){
                        mDetailStateView.showContent();
                        detailAdapter.clearList();
                        detailAdapter.setList(detailList);
                        detailAdapter.notifyDataSetChanged();
                    }else{
                        detailAdapter.clearList();
                        detailAdapter.notifyDataSetChanged();
                        mDetailStateView.showEmpty();
                    }
                }
                break;
            // Posted by loadSubscribeList after the parent set changed and the cache was pruned.
            // Unlike the first load, a parent whose items survived pruning is shown from the
            // cache.
            case MSG_PARENT_REFRESHED:
                //刷新父项列表
                parentAdapter.clearList();
                parentAdapter.setList(parentList);
                currentParentPosition = 0;
                parentAdapter.setSelectedPosition(currentParentPosition);
                parentAdapter.notifyDataSetChanged();
                parentViewShopId = parentList.get(0).getId();
                parentCacheKey = buildCacheKey(parentViewShopId);
                totalDetailCount = computeTotalDetailCount();
                //判断是否有缓存
                if (detailCache.get(parentCacheKey) == null){
                    //按位置加载子项
                    loadDetailList(parentViewShopId);
                }else{
                    // An empty cached list means the parent was loaded and has no items, so the
                    // empty state is shown instead of fetching again.
                    if (detailCache.get(parentCacheKey).size() == 0){
                        //隐藏loading提示
                        mDetailStateView.showEmpty();
                        //刷新子项列表
                        detailAdapter.clearList();
                        detailAdapter.notifyDataSetChanged();
                    }else{
                        detailList = detailCache.get(parentCacheKey);
                        //隐藏loading提示
                        mDetailStateView.showContent();
                        //刷新子项列表
                        detailAdapter.clearList();
                        detailAdapter.setList(detailList);
                        detailAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case MSG_SAVE_SUCCESS:
                if (dialogBuilder == null)
                    dialogBuilder = new AlertDialog.Builder(getActivity());
                dialogBuilder.setMessage(getString(R.string.successfully_saved_loaded_new_shop))
                        .setCancelable(false)
                        .setNegativeButton(R.string.update_later_btn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                .show();
                break;
            // The payload is the score string from submitScore. Both the cached item and the
            // adapter's item at the recorded row get the score, then only that row is rebound with
            // a partial payload.
            case MSG_SCORE_UPDATED:
                String score = (String) msg.obj;
                detailCache.get(parentCacheKey).get(currentDetailPosition).setScore(score);
                detailAdapter.getList().get(currentDetailPosition).setScore(score);
                detailAdapter.notifyItemChanged(currentDetailPosition, 1);
                break;
        }
    }

    /**
     * Retry on the parent state view reruns the task creation request. Retry on the detail state
     * view refetches the items of the selected parent.
     */
    @Override
    protected void initView() {
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadParentList();
            }
        });
        mDetailStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                loadDetailList(parentViewShopId);
            }
        });
        // Opens the subscription editor with the current mode, template id and parent list. The
        // list is cast to Serializable, so the adapter's list must be serializable.
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", isTemplate);
                bundle.putString("id", templateId);
                bundle.putSerializable("list", (Serializable) parentAdapter.getList());
                openActivity(CruiseShopSubscribeChangeActivity.class,bundle);
            }
        });
    }

    @Override
    protected void initData() {
        LinearLayoutManager parentLayoutManager = new LinearLayoutManager(getActivity());
        mParentList.setLayoutManager(parentLayoutManager);
        mParentList.setHasFixedSize(true);
        mParentList.setItemAnimator(new DefaultItemAnimator());
        // A tap reports a row. Only a change of row moves the selection, rebinds the old and new
        // rows, and swaps the detail list, taken from the cache or fetched.
        parentAdapter = new CruiseShopParentAdapter(getActivity(), new OnPositionSelectedListener() {
            @Override
            public void onPositionSelected(int position) {
                currentParentPosition = position;
                if (position != parentAdapter.getSelectedPosition()){
                    int old = parentAdapter.getSelectedPosition();
                    parentAdapter.setSelectedPosition(position);
                    parentAdapter.notifyItemChanged(position, 1);
                    parentAdapter.notifyItemChanged(old, 1);
                    parentViewShopId = parentList.get(position).getId();
                    parentCacheKey = buildCacheKey(parentViewShopId);
                    // Same cache decision as MSG_PARENT_REFRESHED: a missing key fetches, an empty
                    // list shows the empty state, and otherwise the cached list is shown.
                    if (detailCache.get(parentCacheKey) == null){
                        //按位置加载子项
                        loadDetailList(parentViewShopId);
                    }else{
                        if (detailCache.get(parentCacheKey).size() == 0){
                            //隐藏loading提示
                            mDetailStateView.showEmpty();
                            //刷新子项列表
                            detailAdapter.clearList();
                            detailAdapter.notifyDataSetChanged();
                        }else{
                            detailList = detailCache.get(parentCacheKey);
                            //隐藏loading提示
                            mDetailStateView.showContent();
                            //刷新子项列表
                            detailAdapter.clearList();
                            detailAdapter.setList(detailList);
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        mParentList.setAdapter(parentAdapter);
        // These callbacks index detailCache.get(parentCacheKey) by row, so they rely on the
        // selected parent's items being cached.
        detailAdapter = new CruiseDetailAdapter(getActivity(), new CruiseDetailAdapter.CruiseDetailCallback() {

            @Override
            public void onRuleChecked(int position, int rulePosition, boolean checked,String viewShopId,int detailStatus) {
                //提交勾选事项
                List<CruiseRulesBo> rulesBoList = detailCache.get(parentCacheKey).get(position).getRulesBoList();
                submitCheckPoint(rulePosition, checked, position, currentParentPosition,parentViewShopId,
                        taskId,viewShopId,0, detailStatus, rulesBoList);
            }

            @Override
            public void onRuleStatusChanged(CruiseRulesAdapter rulesAdapter, int position,
                                            int status,int detailStatus,CruiseShopDBviewListObj listObj) {
                //规则状态变化
                applyRuleStatus(rulesAdapter, position, status,detailStatus, listObj);
                updateStatistics(listObj);
            }

            @Override
            public void onPhotoClicked(View view, String transitionName, Bundle bundle, int position) {
                // Remembered so the CruisePicMessage handler writes the edited photos and text
                // back to this row.
                currentDetailPosition = position;
                bundle.putString("taskId", taskId);
                if (callback != null)
                    callback.onDetailAction(view, transitionName, bundle);
            }

            @Override
            public void onItemChecked(int position) {
                //主动设置一次完成项
                if (!detailCache.get(parentCacheKey).get(position).isComplete()){
                    detailCache.get(parentCacheKey).get(position).setComplete(true);
                    updateCompleteCount(currentParentPosition, parentCacheKey);
                }
            }

            @Override
            public void onScoreEdited(int position, String detailId, String name, String item, String max) {
                // Remembered so MSG_SCORE_UPDATED writes the saved score to this row.
                currentDetailPosition = position;
                showScoreDialog(detailId, name, item, max);
            }

            @Override
            public void onPhotoDeleted(int position, String viewShopId) {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.cruise_delete_all_info)
                        .setCancelable(true)
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The blank description plus the delete flags set in deleteDetail
                                // make the server clear this row's photos and text.
                                deleteDetail(position, parentViewShopId, viewShopId,"");
                            }
                        }).show();
            }

            @Override
            public void onRulesChanged(CruiseShopDBviewListObj shopObj){
                updateStatistics(shopObj);
            }
        });
        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(getActivity());
        LiveListDividerItemDecoration itemDecoration = new LiveListDividerItemDecoration(getActivity(),R.color.homepage_devider);
        mDetailList.addItemDecoration(itemDecoration);
        mDetailList.setLayoutManager(detailLayoutManager);
        mDetailList.setHasFixedSize(true);
        mDetailList.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives isTemplate here, and the SubscribeTemplate handler updates it when
        // the mode changes.
        detailAdapter.setExtraId(isTemplate);
        detailAdapter.setScoreEnabled(CruiseSignConfig.isConfigScoreEnabled(getActivity()));
        mDetailList.setAdapter(detailAdapter);

        // History mode shows the parents passed to newInstance and never creates a task. Otherwise
        // a task is created on the server and its parents are fetched.
        if (isHistory){
            if (!CollectionUtils.isEmpty(parentList)){
                handler.sendEmptyMessage(MSG_PARENT_LOADED);
            }else{
                mStateView.showEmptyWithMsg(getString(R.string.cruise_shop_none_msg));
            }
        }else{
            loadParentList();
        }
    }

    /**
     * Applies a photo and description edit to the row recorded by onPhotoClicked in the selected
     * parent's cached list. The picture list is cleared and refilled in place, and loadDetailList
     * gives every item of a non-empty reply a non-null picture list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CruisePicMessage event){
        if (event != null){
            String message = event.getMessage();
            List<CruiseShopParentListPic> listPics = event.getPicVos();
            List<CruiseShopDBviewListObj> list = detailCache.get(parentCacheKey);
            CruiseShopDBviewListObj shopObj = list.get(currentDetailPosition);
            shopObj.setDescription(message);
            List<CruiseShopParentListPic> picVos = shopObj.getPictureList();
            picVos.clear();
            picVos.addAll(listPics);
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles a changed subscription: switches mode and template id, titles the screen after a
     * named template, then saves the new parent ids and rebuilds the parent list. The mode changes
     * first, so the pruning in loadSubscribeList builds keys with the new suffix and drops entries
     * made under the other mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubscribeTemplate event){
        if (event != null){
            isTemplate = event.getTemplateFlag();
            templateId = event.getParentViewShopIds();
            if (isTemplate == 1 && !TextUtils.isEmpty(event.getTemplateName())){
                getActivity().setTitle(event.getTemplateName());
            }
            detailAdapter.setExtraId(isTemplate);
            loadSubscribeList(event.getParentViewShopIds(), event.getEntityList());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CruiseLocationEvent event){
        // Only TYPE_CHECK_OUT (1) events on the on-site path (checkType 0) are handled; all others are
        // ignored.
        if (event != null && event.getType() == CruiseLocationManager.TYPE_CHECK_OUT && checkType == 0){
            // The loading wait started by requestLocation ends here, so loading dialogs are
            // dismissed before any outcome is handled.
            AMapLocation location = event.getLocation();
            dismissLoadingDialogs();
            if (location != null){
                // An AMap error code of 0 is a usable fix. checkInScope compares it with the shop,
                // and checkLocationRange uses the result to decide whether to commit at once or
                // ask first.
                if(location.getErrorCode() == 0){
                    //定位成功
                    int inScope = CruiseSignConfig.checkInScope(getContext(),location.getLatitude(),location.getLongitude(), shopObj);
                    checkLocationRange(inScope);
                    if (callback != null)
                        callback.setLoadingVisible(false);
                }else{
                    //定位失败
                    showNoLocationDialog();
                }
            }else{
                showNoLocationDialog();
            }
        }
    }

    /**
     * Retry runs requestLocation again and waits for another CruiseLocationEvent. Cancel hides the
     * host's loading indicator.
     */
    private void showNoLocationDialog(){
        if (dialogBuilder == null)
            dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setMessage(R.string.cruise_no_location_complete).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null)
                    callback.setLoadingVisible(false);
            }
        }).setPositiveButton(R.string.message_re_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestLocation();
            }
        }).show();
    }

    /***
     * 检查超出巡店范围
     * @param range
     */
    private void checkLocationRange(int range){
        // A value of 1 commits at once. Any other value asks the user to confirm and then commits
        // with that same value.
        if (range == 1){
            commitLiveTask(range);
        }else{
            if (dialogBuilder == null)
                dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(R.string.cruise_task_out_of_area).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    commitLiveTask(range);
                }
            }).show();
        }
    }

    /**
     * The suffix keeps template and non-template items of one parent id apart: id "A7" maps to
     * "A7+" when isTemplate is 0 and to "A7-" otherwise. Every cache read and write goes through
     * this, so the keys follow the current isTemplate.
     */
    private String buildCacheKey(String id){
        String result = "";
        if (isTemplate == 0)
            result = id + "+";
        else
            result = id + "-";
        return result;
    }

    /**
     * Turns the tapped verdict button into a whole-item save (rulePosition -1). Negative enables
     * rule ticks and sends status 0 with no rules. Positive sends 1 and unfit sends -1; both
     * disable ticks and send the row's cached rules. detailStatus is passed on as the old status,
     * for rollback on failure.
     */
    private void applyRuleStatus(final CruiseRulesAdapter rulesAdapter,final int position,final int status,int detailStatus,final CruiseShopDBviewListObj listObj){
        int rulePosition = -1;
        boolean checked = true;
        int changeStatus = 1;
        if (status == R.id.item_cruise_shop_detail_unfit)
            changeStatus = -1;
        switch (status){
            case R.id.item_cruise_shop_detail_negative:
                rulesAdapter.setCheckable(true);
                rulesAdapter.notifyDataSetChanged();
                submitCheckPoint(rulePosition, checked, position, currentParentPosition, parentViewShopId,taskId,listObj.getViewShopId(), 0, detailStatus, null);
                break;
            case R.id.item_cruise_shop_detail_positive:
            case R.id.item_cruise_shop_detail_unfit:
                rulesAdapter.setCheckable(false);
                List<CruiseRulesBo> rulesBoList = detailCache.get(parentCacheKey).get(position).getRulesBoList();
                rulesAdapter.notifyDataSetChanged();
                submitCheckPoint(rulePosition, checked,position,currentParentPosition, parentViewShopId,taskId,listObj.getViewShopId(),changeStatus, detailStatus, rulesBoList);
                break;
        }
    }

    /**
     * Sets every rule's status back to 0 in place; skipped when CollectionUtils reports the list
     * empty.
     */
    private void resetRuleStatus(List<CruiseRulesBo> rulesBoList){
        if (!CollectionUtils.isEmpty(rulesBoList)){
            for (CruiseRulesBo rulesBo : rulesBoList){
                rulesBo.setRuleStatus(0);
            }
        }
    }

    /**
     * Counts the completed items in the cached list for the given key and stores the count on the
     * parent at the given index. For example, three cached items with two complete store 2.
     * onSubmitClicked blocks submission until each parent's count equals its dbViewShopNum.
     */
    private void updateCompleteCount(int currentParentPosition,String parentCacheKey){
        int count = 0;
        for (CruiseShopDBviewListObj detailObj : detailCache.get(parentCacheKey)){
            if (detailObj.isComplete())
                count++;
        }
        parentAdapter.getList().get(currentParentPosition).setCompleteCount(count);
        parentAdapter.notifyItemChanged(currentParentPosition);
    }

    /**
     * The dialog and its view are built once and refilled on each call. The buttons are set again
     * every time, so commit submits the detailId that was just set. The dialog stays open after
     * commit until submitScore succeeds.
     */
    private void showScoreDialog(String detailId,String name,String item,String max){
        //显示评分
        if (scoreDialog == null || scoreView == null){
            scoreDialog = new MaterialDialog(getActivity())
                    .setCancelable(true);
            scoreView = new CruiseChangeSoreView(getActivity());
            scoreDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    com.teldatro.framework.util.ToastUtils.hideKeyboard(getActivity(), mLayout);
                }
            });
        }
        scoreView.setDetailId(detailId);
        scoreView.setScoreEdit(item);
        scoreView.setScoreSum(max);
        scoreView.setScoreTitle(name);

        scoreDialog.setContentView(scoreView)
                .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        scoreDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.commit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //评分提交
                        if(!scoreView.isScoreValid()){
                            ToastUtils.showToast(getActivity(), R.string.cruise_score_error);
                        }else{
                            submitScore(scoreView.getDetailId(), scoreView.getEditScore());
                        }
                    }
                }).show();
    }

    /**
     * Besides returning the sum, this also stores it and starts a fresh statistics pass, which
     * compares against the stored sum.
     */
    private int computeTotalDetailCount(){
        int result = 0;
        for (SubscribeEntity entity : parentList){
            result += entity.getDbViewShopNum();
        }
        totalDetailCount = result;
        updateStatistics((CruiseShopDBviewListObj) null);
        return result;
    }

    private void onDetailStatusChanged(int curStatus,CruiseShopDBviewListObj listObj){
        switch (curStatus){
            case R.id.item_cruise_shop_detail_positive:
                break;
            case R.id.item_cruise_shop_detail_negative:
                break;
            case R.id.item_cruise_shop_detail_unfit:
                break;
        }
    }

    private void onStatusChanged(int oldStatus,int curStatus){
        switch (oldStatus){
            default:
                return;
        }
    }

    /**
     * Rebuilds the three bucket totals across every parent and reports them once the counted items
     * equal totalDetailCount. The trampoline scheduler runs the counting synchronously on the
     * calling thread, and only the report is posted to the main thread. Example: A is uncached
     * with 3 items (1 qualified, 1 not), then B is cached with items of status 1 and -1, total 5.
     * A adds 3, B's two items bring the count to 5, and the report is 4/5 with 2, 1 and 1.
     */
    private void updateStatistics(final CruiseShopDBviewListObj listObj){
        qualifiedCount = 0;
        notQualifiedCount = 0;
        notApplicableCount = 0;
        countedDetailCount = 0;
        Flowable.fromIterable(parentList)
                .onBackpressureLatest()
                .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .filter(new Predicate<SubscribeEntity>() {
                    // An uncached parent adds its server-side counts here and is then dropped,
                    // unless it is the last parent. The last one passes so that one item still
                    // reaches the end of the stream.
                    @Override
                    public boolean test(SubscribeEntity subscribeEntity) throws Exception {
                        boolean flag = true;
                        List<CruiseShopDBviewListObj> list = detailCache.get(buildCacheKey(subscribeEntity.getId()));
                        if (list == null){
                            qualifiedCount += subscribeEntity.getQualified();
                            notQualifiedCount += subscribeEntity.getNotQualified();
                            notApplicableCount += subscribeEntity.getNotApplicable();
                            countedDetailCount += subscribeEntity.getDbViewShopNum();
                            flag = parentList.get(parentList.size() - 1).getId().equals(subscribeEntity.getId());
                        }
                        return flag;
                    }
                })
                .concatMap(new io.reactivex.functions.Function<SubscribeEntity, org.reactivestreams.Publisher<CruiseShopDBviewListObj>>() {
                    // For an uncached last parent, one item with status 2 is emitted and the count
                    // is lowered by one first. doOnNext then brings the count back to the same
                    // value and can still trigger the report.
                    @Override
                    public org.reactivestreams.Publisher<CruiseShopDBviewListObj> apply(SubscribeEntity subscribeEntity) throws Exception {
                        Flowable listFlowable;
                        List<CruiseShopDBviewListObj> list = detailCache.get(buildCacheKey(subscribeEntity.getId()));
                        if (list == null){
                            countedDetailCount--;
                            CruiseShopDBviewListObj placeholder = new CruiseShopDBviewListObj();
                            // Status 2 falls in no bucket, so the placeholder adds nothing to them.
                            placeholder.setViewShopStatus(2);
                            listFlowable = Flowable.just(placeholder);
                        }else{
                            listFlowable = Flowable.fromIterable(detailCache.get(buildCacheKey(subscribeEntity.getId())))
                                    .onBackpressureLatest();
                        }
                        return listFlowable;
                    }
                })
                .doOnNext(new Consumer<CruiseShopDBviewListObj>() {
                    @Override
                    public void accept(CruiseShopDBviewListObj obj) throws Exception {
                        //与传入项相同时以传入项的状态为准
                        CruiseShopDBviewListObj current = listObj != null && listObj.getViewShopId() != null
                                && obj.getViewShopId() != null && obj.getViewShopId().equalsIgnoreCase(listObj.getViewShopId())
                                ? listObj : obj;
                        // Each item counts once. Statuses -1, 0 and 1 go to not applicable, not
                        // qualified and qualified; any other status is only counted.
                        countedDetailCount++;
                        switch (current.getViewShopStatus()){
                            case -1:
                                notApplicableCount++;
                                break;
                            case 0:
                                notQualifiedCount++;
                                break;
                            case 1:
                                qualifiedCount++;
                                break;
                        }
                    }
                })
                .filter(new Predicate<CruiseShopDBviewListObj>() {
                    @Override
                    public boolean test(CruiseShopDBviewListObj cruiseShopDBviewListObj) throws Exception {
                        // An item passes only while the running count equals the total, so no
                        // report is made when the per-parent numbers do not add up.
                        return (totalDetailCount == countedDetailCount);
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CruiseShopDBviewListObj>() {
                    @Override
                    public void accept(CruiseShopDBviewListObj cruiseShopDBviewListObj) throws Exception {
                        // The report text is the number of items with a verdict, a small grey
                        // slash, and the total, as in 4/5.
                        final Spanned totalValue = Html.fromHtml(
                                String.valueOf(qualifiedCount + notQualifiedCount + notApplicableCount) +
                                        "<font color=\"#ff666666\"><small>/</small></font>" +
                                        String.valueOf(totalDetailCount));
                        if (callback != null)
                            callback.onStatsChanged(totalValue, String.valueOf(qualifiedCount), String.valueOf(notQualifiedCount), String.valueOf(notApplicableCount));
                    }
                });
    }

    /**
     * The isRegistered checks keep EventBus registration in onCreate and unregistration in
     * onDestroy from running twice.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detailCache = null;
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onVisibleToUser() {

    }

    @Override
    protected void onInvisibleToUser() {

    }

    /**
     * Shows a detail reply only while its parent is still selected; otherwise only totals are redone.
     */
    private void showDetailReply(String requestedId, List<CruiseShopDBviewListObj> list){
        if (TextUtils.equals(requestedId, parentViewShopId)){
            detailList = list;
            handler.sendEmptyMessage(MSG_DETAIL_LOADED);
        }else{
            // The caller has already cached this reply, so recomputing the total reruns the
            // statistics with that parent counted item by item.
            totalDetailCount = computeTotalDetailCount();
        }
    }

    /**
     * The parameter shadows the field, so each request and its reply use the id the request was
     * started for, even if the selection changes before the reply arrives.
     */
    private void loadDetailList(String parentViewShopId){
        RequestParams requestParams = CruiseRequestParams.liveTaskParams(this,taskId,isTemplate,parentViewShopId,templateId);

        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().getLiveTaskDbViewShops(requestParams, new ProgressDialogCallback<CruiseShopDBviewObj>() {
            @Override
            public void onStart() {
                mDetailStateView.showLoading();
            }

            @Override
            public void onSuccess(CruiseShopDBviewObj shopDBviewObj) {
                if (shopDBviewObj != null){
                    // In template mode the counts come from this reply. They are written to the
                    // parent the request was made for.
                    if (isTemplate == 1){
                        for (int i = 0; i < parentList.size(); i++){
                            if (TextUtils.equals(parentList.get(i).getId(), parentViewShopId)){
                                parentList.get(i).setCompleteCount(shopDBviewObj.getCompleteCount());
                                parentList.get(i).setDbViewShopNum(shopDBviewObj.getDbViewShopNum());
                                parentAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                    List<CruiseShopDBviewListObj> replyList = shopDBviewObj.getViewShopBoList();
                    // An empty reply is cached as it is, so this parent is not fetched again. A
                    // non-empty reply is prepared first.
                    if (CollectionUtils.isEmpty(replyList)){
                        //添加到缓存
                        detailCache.put(buildCacheKey(parentViewShopId), replyList);
                        showDetailReply(parentViewShopId, replyList);
                    }else{
                        Flowable.just(replyList)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .doOnNext(new Consumer<List<CruiseShopDBviewListObj>>() {
                                    @Override
                                    public void accept(@NonNull List<CruiseShopDBviewListObj> listObjs) throws Exception {
                                        // Runs on the io scheduler. Items without pictures get an
                                        // empty list, which the photo handler can clear and fill,
                                        // and every item whose status is not 2 is marked complete.
                                        for (CruiseShopDBviewListObj listObj : listObjs){
                                            if (listObj.getPictureList() == null)
                                                listObj.setPictureList(new ArrayList<CruiseShopParentListPic>());
                                            if (listObj.getViewShopStatus() != 2)
                                                listObj.setComplete(true);
                                        }
                                    }
                                })
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<List<CruiseShopDBviewListObj>>() {
                                    @Override
                                    public void accept(@NonNull List<CruiseShopDBviewListObj> listObjs) throws Exception {
                                        //添加到缓存
                                        detailCache.put(buildCacheKey(parentViewShopId), listObjs);
                                        showDetailReply(parentViewShopId, listObjs);
                                    }
                                });
                    }
                }else{
                    // A null body is handled like a failure and offers retry.
                    mDetailStateView.showRetry();
                }
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                mDetailStateView.showRetry();
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                mDetailStateView.showRetry();
            }
        });
    }

    /******************************获取父项列表**************************************************/
    private void loadParentList(){
        // Creates the check task on the server from the shop id, check type, address and file
        // path. The task id that comes back is sent with every later save, score and commit.
        RequestParams requestParams = CruiseRequestParams.shopCheckParams(this,shopId,checkType,address,filePath);
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().createLiveCheckTask(requestParams, new LoadingDialogCallback<CruiseCreateLiveTaskResult>() {
            @Override
            public void onStart() {
                mStateView.showLoading();
            }

            @Override
            public void onSuccess(CruiseCreateLiveTaskResult cruiseCreateLiveTaskResult) {
                taskId = cruiseCreateLiveTaskResult.getTaskId();
                parentList = cruiseCreateLiveTaskResult.getUserParentViewShopList();
                if (!CollectionUtils.isEmpty(parentList)){
                    //只有新增的巡店，才发送消息
                    if (!isHistory && checkType == 0)
                        EventBus.getDefault().post(new ShopListHolder(shopObj));
                    handler.sendEmptyMessage(MSG_PARENT_LOADED);
                }else{
                    mStateView.showEmptyWithMsg(getString(R.string.cruise_shop_none_msg));
                }
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                mStateView.showRetry();
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                mStateView.showRetry();
            }
        });
    }

    /***
     * 删除该项操作
     * @param position 列表位置
     * @param parentViewShop 父项ID
     * @param viewShopId 子项ID
     */
    private void deleteDetail(final int position, final String parentViewShop, final String viewShopId,final String viewShopDesc){
        // Sent as an update-only save with a picture change. On success the row's description and
        // pictures are cleared in both the adapter list and the cache. On failure the local state
        // stays as it was and only the snackbar shows.
        submitCheckPointWithDesc(-1, true, position, currentParentPosition,
                parentViewShop, taskId, viewShopId, 23,
                23, null,viewShopDesc,1,1);
    }

    /********************************提交勾选事项***********************************************************/
    private void submitCheckPoint(int rulePosition, boolean checked, int position, int parentPosition,
                                  String parentViewShop, String taskId, String viewShopId, int detailStatus,
                                  int oldDetailStatus, List<CruiseRulesBo> rulesBoList){
        // A plain verdict or rule save, with no description and both update flags 0, so the
        // success branch updates statuses instead of clearing photos.
        submitCheckPointWithDesc(rulePosition,checked,position,parentPosition,parentViewShop,taskId,viewShopId,detailStatus,oldDetailStatus,rulesBoList,null,0,0);
    }

    /********************************提交勾选事项,描述等***********************************************************/
    /***
     *
     * @param rulePosition
     * @param checked
     * @param position
     * @param parentPosition 只作为判断用
     * @param parentViewShop
     * @param taskId
     * @param viewShopId
     * @param detailStatus
     * @param oldDetailStatus
     * @param rulesBoList
     * @param viewShopDesc 描述
     * @param is_update_api 是否只是为了更新pic和desc
     * @param fromCheck 图片是否变更
     */
    private void submitCheckPointWithDesc(int rulePosition, boolean checked, int position, int parentPosition,
                                  String parentViewShop, String taskId, String viewShopId, int detailStatus,
                                  int oldDetailStatus, List<CruiseRulesBo> rulesBoList,String viewShopDesc,final int is_update_api,
                                  final int fromCheck){
        // The key is fixed at call time, so the reply updates the parent this save was made for
        // even if another parent is selected before it arrives.
        final String pid = buildCacheKey(parentViewShop);
        if (is_update_api == 1){
            // Only the delete path shows its own blocking dialog here.
            showLoadingDialogWithUrl(getActivity().getString(R.string.being_deleted), "saveLiveCheckPoints.action", null,false);
        }
        int currentRulePosition = -1;
        // An unticked rule is sent as position -1, while the local update below still uses
        // rulePosition.
        if (checked)
            currentRulePosition = rulePosition;
        RequestParams requestParams = CruiseRequestParams.saveCheckPointsParams(this,currentRulePosition,
                taskId,viewShopId,detailStatus,rulesBoList, isTemplate,viewShopDesc,is_update_api,fromCheck,null,
                null);
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().saveLiveCheckPoints(requestParams, new LoadingDialogCallback<CommonObj>() {
            @Override
            public void onSuccess(CommonObj commonObj) {
                dismissLoadingDialogs();
                if (is_update_api == 1){
                    // Without subscribeOn this body runs synchronously on the callback's thread;
                    // only the row refresh is posted to the main thread.
                    Flowable.create(new FlowableOnSubscribe<Integer>() {
                        @Override
                        public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                            detailAdapter.getList().get(position).setDescription("");
                            detailAdapter.getList().get(position).setPictureList(new ArrayList<CruiseShopParentListPic>());
                            detailCache.get(pid).get(position).setDescription("");
                            detailCache.get(pid).get(position).setPictureList(new ArrayList<CruiseShopParentListPic>());
                            e.onNext(position);
                        }
                    },io.reactivex.BackpressureStrategy.BUFFER)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    detailAdapter.notifyItemChanged(position, 1);
                                }
                            });
                }else{
                    // A rulePosition of -1 is a whole-item verdict: status 0 keeps the rule ticks,
                    // and any other status clears them before it is set. A rule tick sets that
                    // rule to 1 or 0 and sets the item to 0, not qualified.
                    if (rulePosition == -1){
                        if (detailStatus == 0){
                            detailCache.get(pid).get(position).setViewShopStatus(0);
                        }else{
                            //清空再修改规则
                            List<CruiseRulesBo> rulesBoList = detailCache.get(pid).get(position).getRulesBoList();
                            resetRuleStatus(rulesBoList);
                            detailCache.get(pid).get(position).setViewShopStatus(detailStatus);
                        }
                    }else{
                        List<CruiseRulesBo> rulesBoList = detailCache.get(pid).get(position).getRulesBoList();
                        rulesBoList.get(rulePosition).setRuleStatus(checked ? 1 : 0);
                        detailCache.get(pid).get(position).setViewShopStatus(0);
                    }
                }
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, errMessage);
                if (is_update_api != 1){
                    // The shown status is rolled back only while the same parent is still selected
                    // and the old status is -1, 0, 1 or 2. For example, an old status of 1 is
                    // written back to the row.
                    if (parentPosition == currentParentPosition){
                        if (oldDetailStatus < 3 && oldDetailStatus > -2){
                            detailAdapter.getList().get(position).setViewShopStatus(oldDetailStatus);
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                    // An item still at status 2 after a failed save is marked incomplete again,
                    // and its parent's completed count is recomputed.
                    if (detailCache.get(pid).get(position).getViewShopStatus() == 2){
                        detailCache.get(pid).get(position).setComplete(false);
                        updateCompleteCount(parentPosition,pid);
                    }
                }
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, errMessage);
                if (is_update_api != 1){
                    if (parentPosition == currentParentPosition){
                        // Same rollback as in onSuccessError, for transport failures.
                        if (oldDetailStatus < 3 && oldDetailStatus > -2){
                            detailAdapter.getList().get(position).setViewShopStatus(oldDetailStatus);
                            detailAdapter.notifyDataSetChanged();
                        }
                    }
                    if (detailCache.get(pid).get(position).getViewShopStatus() == 2){
                        detailCache.get(pid).get(position).setComplete(false);
                        updateCompleteCount(parentPosition,pid);
                    }
                }
            }
        });
    }

    /*******************************************************保存提交的项**************************/
    private void loadSubscribeList(final String oldParentViewIds,final List<SubscribeEntity> entityList){
        // The new parent ids go in the slot for the current mode, and the other slot is left
        // blank.
        RequestParams requestParams = CruiseRequestParams.taskEvaluationParams(this, taskId,
                (isTemplate == 0 ? oldParentViewIds : ""), isTemplate, (isTemplate == 1 ? oldParentViewIds : ""));
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().updateLiveCheckTask(requestParams, new LoadingDialogCallback<CommonObj>() {

            @Override
            public void onSuccess(CommonObj commonObj) {
                // The contents are replaced in place, so parentList keeps the same list object.
                parentList.clear();
                parentList.addAll(entityList);
                Flowable.just(parentList)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                        .concatMap(new io.reactivex.functions.Function<List<SubscribeEntity>, org.reactivestreams.Publisher<Map<String, List<CruiseShopDBviewListObj>>>>() {
                            @Override
                            public org.reactivestreams.Publisher<Map<String, List<CruiseShopDBviewListObj>>> apply(List<SubscribeEntity> detailObjList) throws Exception {
                                // Keeps only the cache entries of parents that are still
                                // subscribed. With A and B cached and new parents B and C, only
                                // B's entry survives, and C is fetched when it is selected.
                                Map<String, List<CruiseShopDBviewListObj>> temp = new HashMap<>();
                                for (SubscribeEntity newParent : parentList){
                                    String id = buildCacheKey(newParent.getId());
                                    if (detailCache.containsKey(id)){
                                        temp.put(id, detailCache.get(id));
                                    }
                                }
                                return Flowable.just(temp);
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Map<String, List<CruiseShopDBviewListObj>>>() {
                            @Override
                            public void accept(Map<String, List<CruiseShopDBviewListObj>> detailObjList) throws Exception {
                                // The cache is swapped on the main thread, where all other readers
                                // run, before the refresh message is posted.
                                detailCache.clear();
                                detailCache.putAll(detailObjList);
                                handler.sendEmptyMessage(MSG_PARENT_REFRESHED);
                            }
                        });
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                SnackbarUtils.showSnackbar(mLayout, errMessage);
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                SnackbarUtils.showSnackbar(mLayout, getString(R.string.dialog_fail_message));
            }
        });
    }

    /***************************commit直接提交数据***********************************************/
    public void onSubmitClicked(){
        // Submission needs at least one parent, and each parent's completeCount must equal its
        // dbViewShopNum. The first parent that falls short stops the loop with a notice.
        if (parentAdapter != null && !CollectionUtils.isEmpty(parentAdapter.getList())){
            for (SubscribeEntity subscribeEntity : parentAdapter.getList()){
                if (subscribeEntity.getCompleteCount() != subscribeEntity.getDbViewShopNum()){
                    //还有未完成的项
                    if (dialogBuilder == null)
                        dialogBuilder = new AlertDialog.Builder(getActivity());
                    dialogBuilder.setMessage(getString(R.string.cruise_shop_subscribe_commit_check)).setCancelable(false).setNegativeButton("", null).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                    return ;
                }
            }
            //提交巡店
            if (dialogBuilder == null)
                dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(getString(R.string.cruise_shop_subscribe_commit)).setCancelable(true).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Check type 0 with the fix-position setting waits for a location result,
                    // which continues in the CruiseLocationEvent handler. Otherwise the task is
                    // committed with scope -1. Other check types do nothing.
                    switch(checkType){
                        case 0:
                            if (CruiseSignConfig.isFixPositionEnabled(getActivity())){
                                requestLocation();
                            }else{
                                commitLiveTask(-1);
                            }
                            break;
                        case 1:
                            commitLiveTask(-1);
                            break;
                    }
                }
            }).show();
        }else{
            // With no parents at all, only an error notice is shown.
            if (dialogBuilder == null)
                dialogBuilder = new AlertDialog.Builder(getActivity());
            dialogBuilder.setMessage(R.string.cruise_shop_error).setCancelable(false).setNegativeButton("", null).setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Only raises the host's loading indicator and a loading dialog. The outcome arrives as a
     * CruiseLocationEvent, whose handler dismisses the dialog.
     */
    private void requestLocation(){
        if (callback != null)
            callback.setLoadingVisible(true);
        showLoadingDialog(getString(R.string.shop_choose_location_loading), true);
    }

    /**
     * The dialog cannot be cancelled, so the user must pick one of three exits, and each one
     * finishes the host activity. Detail opens the task by taskId; history opens the list for this
     * check type.
     */
    private void showResultDialog(CruiseCommitResult result){
        CruiseResultDialog dialog = CruiseResultDialog.newInstance(result, SessionManager.getCurrentUser().getShowName(), new CruiseResultDialog.ResultCallback() {
            @Override
            public void onDetailClick() {//查看详情
                Intent intent = new Intent(getActivity(),CruiseCompleteActivity.class);
                intent.putExtra("id",taskId);
                startActivity(intent);
                getActivity().finish();
            }
            @Override
            public void onHistoryClick() {//历史巡查
                Intent intent = new Intent(getActivity(),CruiseShopHistoryActivity.class);
                intent.putExtra("type", checkType);
                startActivity(intent);
                getActivity().finish();
            }
            @Override
            public void onCloseClick() {//关闭
                getActivity().finish();
            }
        });
        dialog.setCancelable(false);
        dialog.show(getActivity().getSupportFragmentManager(), "dialogFragment");
    }

    /*****************************************************提交巡店********************************************/
    private void commitLiveTask(int scope){
        // scope is -1 when no location check ran, and otherwise the value from checkInScope. A
        // null result body is handled as a failure.
        RequestParams requestParams = CruiseRequestParams.taskRangeParams(this,taskId,scope);

        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().commitLiveTask(requestParams, new ProgressDialogCallback<CruiseCommitResult>() {
            @Override
            public void onStart() {
                showLoadingDialogWithUrl(getString(R.string.message_submit_ing),"commitLiveTask.action", null,false);
            }

            @Override
            public void onSuccess(CruiseCommitResult cruiseCommitResult) {
                dismissLoadingDialogs();
                if (cruiseCommitResult != null){
                    showResultDialog(cruiseCommitResult);
                }else{
                    SnackbarUtils.showSnackbar(mLayout, getString(R.string.dialog_fail_message));
                }
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, errMessage);
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, getString(R.string.dialog_fail_message));
            }
        });
    }

    /**************************************************提交该项的评分*********************************/
    /**
     *
     * @param detailId 子项的ID
     * @param score 提交的分数
     */
    private void submitScore(final String detailId,final String score){
        // On success the score dialog closes, and the score is posted as MSG_SCORE_UPDATED, which
        // writes it to the row recorded in onScoreEdited.
        RequestParams requestParams = CruiseRequestParams.scoreParams(this,taskId,detailId,isTemplate,score);
        CruiseShopApiHolder.INSTANCE.getCruiseShopApi().saveLiveCheckPointsScore(requestParams, new ProgressDialogCallback<CommonObj>() {
            @Override
            public void onStart() {
                showLoadingDialogWithUrl(getString(R.string.message_submit_ing), "saveLiveCheckPointsScore.action", null,false);
            }

            @Override
            public void onSuccess(CommonObj commonObj) {
                dismissLoadingDialogs();
                if (scoreDialog != null)
                    scoreDialog.dismiss();
                Message message = Message.obtain();
                message.what = MSG_SCORE_UPDATED;
                message.obj = score;
                handler.sendMessage(message);
                SnackbarUtils.showSnackbar(mLayout, R.string.save_success);
            }

            @Override
            protected void onSuccessError(String code, String errMessage) {
                super.onSuccessError(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, errMessage);
            }

            @Override
            public void onFailure(int code, String errMessage) {
                super.onFailure(code, errMessage);
                dismissLoadingDialogs();
                SnackbarUtils.showSnackbar(mLayout, getString(R.string.dialog_fail_message));
            }
        });
    }

    /**
     * The host's side of the fragment. It is told when parents are rebound and given the
     * statistics text and counts. It receives photo row taps with their bundle, to which taskId
     * has been added, and it is asked to show or hide a loading indicator while a location result
     * is awaited.
     */
    public interface CruiseChangeCallback {
        public void onParentsRefreshed();
        public void onStatsChanged(Spanned left,String qualifiedCount,String notQualifiedCount,String notApplicableCount);
        public void onDetailAction(View view, String st, Bundle bundle);
        public void setLoadingVisible(boolean visible);
    }

    /**
     * Implemented in initData to receive the index of the tapped parent row.
     */
    public interface OnPositionSelectedListener{
        public void onPositionSelected(int position);
    }
}
