/*
 * Shows a paged four-column grid of face images. In pick mode it lists a department's customers
 * and lets the user choose one face, whose URL is returned as the activity result; in history mode
 * it lists one member's face records read-only. Pull-down and pull-up handlers set pageNumber and
 * call loadVipFaces or loadCustomerPage. Those parse one page into galleryModels and send message
 * 4097 (replace) or 4098 (append) to the handler. onHandleMessage then copies galleryModels into
 * the adapter's own list, which is what is shown and what selectedPosition indexes.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.membership.a.GalleryItemListener;
import com.dallalix.teldatro.membership.adapter.MemberShipGalleryAdapter;
import com.dallalix.teldatro.membership.model.GalleryModel;
import com.dallalix.teldatro.membership.model.HistoryModel;
import com.dallalix.teldatro.membership.model.MemberAttendModel;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipBoJsonModel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberShipGalleryActivity extends ToolbarActivity {

    @Bind(R.id.membership_gallery_view)
    PullToRefreshRecycleView pullToRefreshRecycleView;
    @Bind(R.id.membership_gallery_stateview)
    StateView mListStateview;

    private MemberShipGalleryAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Staging list for the latest page only. The loaders clear it before filling it, and the
     * handler copies it into the adapter.
     */
    private List<GalleryModel> galleryModels = new ArrayList<>();
    private MenuItem commitMenuItem;

    /**
     * Server-reported total for the current query. It is compared with the adapter's item count to
     * decide whether pull-up stays enabled.
     */
    private int totalCount = 0;
    private int deptId = -1;
    /**
     * Index into the adapter's list of the picked item, or -1 for none. It is reset on every
     * refresh because the list is replaced.
     */
    private int selectedPosition = -1;
    /**
     * 1-based page index. It is raised before a pull-up request and lowered again if that request
     * fails.
     */
    private int pageNumber = 1;
    /**
     * 48 items fill 12 rows of the four-column grid.
     */
    private int pageSize = 48;
    private int memberId = -1;
    private boolean historyMode = false;
    private boolean isMember = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_gallery;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Only redraws the adapter, with no change to its data.
            case 34:
                adapter.notifyDataSetChanged();
                break;
            // 下拉刷新完成
            case 4097:
                // Skips the update once the view binder has cleared the fields.
                if (mListStateview != null) {
                    pullToRefreshRecycleView.onRefreshComplete();
                    selectedPosition = -1;
                    // Replaces rather than appends, so the grid shows page 1 only.
                    adapter.getGalleryModels().clear();
                    adapter.getGalleryModels().addAll(galleryModels);
                    adapter.notifyDataSetChanged();
                    // For example, with totalCount 30 one page of 30 items reaches the total, so
                    // only pull-down stays enabled; with totalCount 100 and 48 loaded, both
                    // directions stay enabled.
                    if (adapter.getItemCount() >= totalCount) {
                        pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // showContent hides the loading state shown in initData; an empty result then
                    // switches to the empty view.
                    mListStateview.showContent();
                    if (adapter.getItemCount() == 0) {
                        mListStateview.showEmpty();
                    }
                }
                break;
            // 上拉加载完成
            case 4098: {
                if (mListStateview == null) break;
                pullToRefreshRecycleView.onRefreshComplete();
                // Appends without touching selectedPosition, since earlier indices keep their
                // items.
                adapter.getGalleryModels().addAll(galleryModels);
                adapter.notifyDataSetChanged();
                // For example, after pages of 48 and 48 with totalCount 100, a third page of 4
                // brings the count to 100 and turns pull-up off. Only a later pull-down can switch
                // the mode back to BOTH.
                if (adapter.getItemCount() >= totalCount) {
                    pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshRecycleView.setHasNoMoreData(true);
                }
                if (adapter.getItemCount() == 0) {
                    mListStateview.showEmpty();
                }
            }
            break;
        }

    }

    @Override
    protected void initView() {

        pullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                pullToRefreshRecycleView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(DateUtils.getCurrentDateTime());
                // A pull-down always restarts from page 1, and its result replaces the list
                // through message 4097.
                pageNumber =  1;
                if (historyMode) {
                    loadVipFaces(memberId, true);
                } else {
                    loadCustomerPage(true);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Advances before the request; on failure the page number is rolled back so the
                // same page is asked for again.
                pageNumber = pageNumber + 1;
                if (historyMode) {
                    loadVipFaces(memberId, false);
                } else {
                    loadCustomerPage(false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        enableSwipeBack(true);
        // deptId drives the customer query and memberId drives the history query. At least one
        // must be given, or the screen closes before any view is set up.
        deptId = getIntent().getIntExtra("DEPT_ID", -1);
        memberId = getIntent().getIntExtra("MEMBER_ID", -1);
        isMember =getIntent().getBooleanExtra("IS_MEMBER", false);
        historyMode = getIntent().getBooleanExtra("MEMBER_HISTORY_MODE", false);
        if (deptId == -1 && memberId == -1) {
            finish();
            return;
        }
        setTitle(getString(historyMode ? R.string.membership_attend_history_title : R.string.membersip_gallery_create_title));
        pullToRefreshRecycleView.getLoadingLayoutProxy()
                .setLastUpdatedLabel(DateUtils.getCurrentDateTime());
        pullToRefreshRecycleView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshRecycleView.setAlpha(1.0f);
        pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = pullToRefreshRecycleView.getRefreshableView();
        DividerDecoration itemDecoration = new DividerDecoration(this, false);
        // Four columns, matching the page size of 48.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setNestedScrollingEnabled(true);
        // The loading state stays until the first 4097 message calls showContent.
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        adapter = new MemberShipGalleryAdapter(this, itemListener);
        // History items show a caption (the record's creation time) and cannot be selected.
        if (historyMode) {
            adapter.setGalleryTextVisible(true);
            adapter.setSelectVisible(false);
        }
        recyclerView.setAdapter(adapter);
        // The first load runs 500 ms later on the activity's handler as a pull-down, so its result
        // replaces the empty list.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (historyMode) {
                    loadVipFaces(memberId, true);
                } else {
                    loadCustomerPage(true);
                }

            }
        }, 500);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // selectedPosition indexes the adapter's list. The chosen item's face URL goes
                // back to the caller under IMAGE_URL with RESULT_OK.
                if (selectedPosition != -1) {
                    Intent intent = new Intent();
                    intent.putExtra("IMAGE_URL", adapter.getGalleryModels().get(selectedPosition).getVipBo().getFaceUrl());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    ToastUtils.showToast(this, getString(R.string.membership_gallery_no_pic_select));
                }
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The commit item exists only in pick mode, so history mode has no way to return a result.
        if (!historyMode) {
            getMenuInflater().inflate(R.menu.menu_right, menu);
            commitMenuItem = menu.findItem(R.id.action_commit);
            commitMenuItem.setTitle(R.string.membership_gallery_submit);
        }
        return true;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Callbacks from the adapter's item views; positions are indices into the adapter's list.
     */
    private GalleryItemListener itemListener = new GalleryItemListener() {
        @Override
        public void onSelectLayoutClicked(int position) {
            // Keeps a single selection by clearing the previous item's flag before setting the new
            // one. The full redraw then updates both cells.
            if (selectedPosition != -1) {
                adapter.getGalleryModels().get(selectedPosition).setSelected(false);
            }
            adapter.getGalleryModels().get(position).setSelected(true);
            selectedPosition = position;
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onVipBoClicked(VipBo vipBo, int position) {

        }

        @Override
        public void onSelectModeClicked(int position, View view) {
            // Opens the tapped face full size in MemberShipImageViewActivity, scaling up from the
            // tapped cell's bounds.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            Intent i = new Intent(MemberShipGalleryActivity.this, MemberShipImageViewActivity.class);
            i.putExtra("IMAGE_URL", adapter.getGalleryModels().get(position).getVipBo().getFaceUrl());
            startActivity(i, options.toBundle());
        }
    };

    /**
     * 载入会员人脸记录
     *
     */
    private void loadVipFaces(int id, boolean down) {
        // Without a current user the request is still sent, but with none of these parameters.
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            // isMember picks both the id key and the endpoint: facesetDetailId goes with the
            // variant ending in 2, and a plain id goes with the other.
            if(!isMember) {
                params.put("id", id);
            }else {
                params.put("facesetDetailId", id);

            }

        }

        HttpClient.post(false, isMember?"getFaceCustomerByVipId2.action":"getFaceCustomerByVipId.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o) {
                parseResult((String) o);
            }

            protected void parseResult(String result) {

                // Passes the raw string to the base handler before parsing it here.
                super.onSuccess(result);
                try {
                    Gson gson = new Gson();
                    BaseNetData<BaseNetEntityData<HistoryModel>> data = gson.fromJson(result,
                            new TypeToken<BaseNetData<BaseNetEntityData<HistoryModel>>>() {
                            }.getType());
                    // A page counts only when the result field contains "ok". Any other reply
                    // shows a toast and goes through onLoadFailed, leaving the shown items as they
                    // are.
                    if (data!=null&&data.getResult().contains("ok")) {
                        if (data != null) {
                            galleryModels.clear();
                            // Each record becomes a VipBo whose name holds the creation time,
                            // which is the caption shown in history mode.
                            for(MemberAttendModel model : data.getData().getData().getContent()) {
                                VipBo bo = new VipBo();
                                bo.setFaceUrl(model.getFaceUrl());
                                bo.setName(model.getCreateTime());
                                galleryModels.add(new GalleryModel(bo, false));

                            }
                            totalCount = data.getData().getData().getTotalCount();
                        }

                        if (down) {
                            handler.sendEmptyMessage(4097);
                        } else {
                            handler.sendEmptyMessage(4098);
                        }
                    }else {
                        ToastUtils.showToast(MemberShipGalleryActivity.this, getString(R.string.membership_current_data_exception));
                        onLoadFailed(down);
                    }
                } catch (Exception e) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(MemberShipGalleryActivity.this, getString(R.string.membership_current_data_exception));
                    onLoadFailed(down);
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                dismissLoadingDialogs();
                onLoadFailed(down);

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * 载入客流会员
     *
     */
    private void loadCustomerPage(boolean down) {
        RequestParams params = new RequestParams(this);
        // Without a current user only containDevice is sent. The type value 10 is fixed.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            params.put("depId", deptId);
            params.put("type", 10);

        }
        params.put("containDevice", 0);
        HttpClient.post(false, "getCustomerByPage.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o) {
                parseResult((String) o);
            }

            protected void parseResult(String result) {

                super.onSuccess(result);
                // Cleared before parsing, so a failed parse sends an empty page to the handler.
                galleryModels.clear();
                try {
                    Gson gson = new Gson();
                    BaseNetData<BaseNetEntityData<VipBoJsonModel>> data = gson.fromJson(result,
                            new TypeToken<BaseNetData<BaseNetEntityData<VipBoJsonModel>>>() {
                            }.getType());
                    // Unlike loadVipFaces, the result field is not checked; a null parse leaves
                    // galleryModels empty and still sends a message below.
                    if (data != null) {
                        galleryModels.clear();
                        for (VipBo bo : data.getData().getData().getContent()) {
                            galleryModels.add(new GalleryModel(bo, false));
                        }
                        totalCount = data.getData().getData().getTotalCount();
                    }
                } catch (Exception e) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(MemberShipGalleryActivity.this, getString(R.string.membership_current_data_exception));
                    // On a failed pull-up the page is rolled back and 4098 appends nothing. On a
                    // failed pull-down, 4097 copies the empty list, so the grid is cleared and the
                    // empty view shows.
                    if (!down) {
                        pageNumber = pageNumber - 1;
                    }
                }

                if (down) {
                    handler.sendEmptyMessage(4097);
                } else {
                    handler.sendEmptyMessage(4098);
                }


            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                dismissLoadingDialogs();
                // Network failures keep the current items, because onLoadFailed always sends 4098.
                onLoadFailed(down);

            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * Restores the page index of a pull-up and completes the refresh without adding items.
     */
    private void onLoadFailed(boolean down) {
        // Sends 4098 even for a pull-down, so a failed refresh ends the spinner and keeps the
        // items already shown instead of clearing them.
        if (!down) {
            pageNumber = pageNumber - 1;
        }
        galleryModels.clear();
        handler.sendEmptyMessage(4098);
    }
}
