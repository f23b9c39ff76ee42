/*
 * Shows a pull-to-refresh list of face-confidence records for a chosen time window and department,
 * grouped by uuid, with paging and reload. initData fills in the default window and department and
 * calls loadData, which sends the page request through VipApi. Its callback regroups the page with
 * buildSortModels and sends message 4097 (replace) or 4098 (append) to the activity handler, and
 * onHandleMessage copies sortModels into the adapter. Groups that the adapter reports through
 * onListLoaded are kept by uuid in selectedSortModels, and buildSortModels leaves those uuids out
 * of later loads. setupRefreshList runs before the first loadData because the handler cases use
 * the adapter it creates.
 */
package com.dallalix.teldatro.membership.activity;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.membership.a.FaceConfidenceCallback;
import com.dallalix.teldatro.membership.adapter.MemberShipVerifyAdapter;
import com.dallalix.teldatro.membership.model.FaceConfidenceSortModel;
import com.dallalix.teldatro.membership.model.FaceConfidenceVip;
import com.dallalix.teldatro.membership.model.FaceConfidenceVipJsonModel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.LiveListDividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：核对
 */
public class MemberShipVerifyActivity extends ToolbarActivity {
    @Bind(R.id.membership_verify_stateview)
    StateView mListStateview;
    @Bind(R.id.membership_verify_list)
    PullToRefreshRecycleView pullToRefreshRecycleView;
    @Bind(R.id.membership_verify_t1)
    TextView mT1;
    @Bind(R.id.membership_verify_t2)
    TextView mT2;
    @Bind(R.id.membership_verify_t3)
    TextView mT3;
    @Bind(R.id.membership_verify_start_time)
    TextView mStart;
    @Bind(R.id.membership_verify_end_time)
    TextView mEnd;
    @Bind(R.id.membership_verify_department)
    EditText mDept;
    @Bind(R.id.membership_verify_go)
    Button go;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LiveListDividerItemDecoration itemDivider;
    private DividerDecoration decoration;
    private MemberShipVerifyAdapter adapter;
    /**
     * Records requested per page; pageIndex counts from 1, goes back to 1 on refresh and is raised
     * by one for each load-more.
     */
    private int pageSize = 50;
    private int pageIndex = 1;
    /**
     * Holds only the records of the most recent response, since each response clears it before
     * adding its content.
     */
    private List<FaceConfidenceVip> vips = new ArrayList<>();
    private Map<Long, FaceConfidenceVip> vipMap = new HashMap<>();
    /**
     * Only ever added to, from onListLoaded.
     */
    private List<Long> selectedIds = new ArrayList<>();//已核对或标记ids
    /**
     * Minute precision for the time fields; loadData appends ":00" to turn these texts into values
     * with seconds.
     */
    private String dateFormat = "yyyy-MM-dd HH:mm";
    private String department;
    /**
     * sortModels holds the groups built from the latest page, minus finished uuids;
     * selectedSortModels maps uuid to each group removed from the adapter.
     */
    private List<FaceConfidenceSortModel> sortModels = new ArrayList<>();
    private Map<String, FaceConfidenceSortModel> selectedSortModels = new HashMap<>();
    /**
     * Writes the picked date back in dateFormat, the same pattern the click handlers parse, so the
     * text stays parseable.
     */
    private SlideDateTimeListener startPickerListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            mStart.setText(new SimpleDateFormat(dateFormat).format(date));
        }
    };
    private SlideDateTimeListener endPickerListener = new SlideDateTimeListener() {
        @Override
        public void onDateTimeSet(Date date) {
            mEnd.setText(new SimpleDateFormat(dateFormat).format(date));
        }
    };
    private FaceConfidenceCallback adapterListener = new FaceConfidenceCallback() {
        @Override
        public void onFaceConfidence(FaceConfidenceVip faceConfidenceVip, int type, int parentIndex, int selfIndex) {
        }

        // position indexes adapter.getSortModels(): with groups A, B, C and position 1, B is
        // stored under its uuid and the list becomes A, C. Storing it first means buildSortModels
        // skips B if a later response returns it again.
        @Override
        public void onListLoaded(List<Long> selectedVerifyArray, int position) {
            selectedIds.addAll(selectedVerifyArray);
            selectedSortModels.put(adapter.getSortModels().get(position).getUuid(), adapter.getSortModels().get(position));
            adapter.getSortModels().remove(position);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(String url) {
            // Passes the url to AppNavigator.showImage, with null and false as the other
            // arguments.
            AppNavigator.showImage(MemberShipVerifyActivity.this, null, url, false);
        }
    };

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 4097://加载数据成功后
                // Skips the update if unbind has already cleared the bound fields.
                if (mListStateview != null) {
                    pullToRefreshRecycleView.onRefreshComplete();
                    adapter.getSortModels().clear();
                    adapter.getSortModels().addAll(sortModels);
                    adapter.notifyDataSetChanged();
                    // showContent first, then showEmpty if the replaced list has no groups, so the
                    // empty state wins in that case.
                    mListStateview.showContent();
                    if (adapter.getSortModels().size() == 0) {
                        mListStateview.showEmpty();
                    }
                    //设置阈值
                    if (!CollectionUtils.isEmpty(sortModels)) {
                        // Each group is created with its first record in buildSortModels, so
                        // get(0) on the first group's list always has a record when sortModels is
                        // not empty.
                        mT1.setText(String.format("T3:%s", "" + sortModels.get(0).getVipList().get(0).getThresholds3()));
                        mT2.setText(String.format("T4:%s", "" + sortModels.get(0).getVipList().get(0).getThresholds4()));
                        mT3.setText(String.format("T5:%s", "" + sortModels.get(0).getVipList().get(0).getThresholds5()));
                    }
                }
                break;
            case 4098: //加载更多时追加数据
                if (mListStateview == null) break;
                pullToRefreshRecycleView.onRefreshComplete();
                adapter.getSortModels().addAll(sortModels);
                adapter.notifyDataSetChanged();
                // After an append this is only true when the list was already empty and the new
                // page added no groups.
                if (adapter.getSortModels().size() == 0) { //如果已全部review完成
                    mListStateview.showEmpty();
                }
                break;
            case 34:
                // Redraws the list from the adapter's current data without changing it.
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_verify;
    }

    @Override
    protected void initView() {
        // Both callbacks fire because setupRefreshList sets Mode.BOTH: pull down reloads page 1
        // and replaces the list, pull up requests the next page and appends it.
        pullToRefreshRecycleView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                mListStateview.showContent();
                pullToRefreshRecycleView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        DateUtils.getCurrentDateTime());
                pageIndex = 1;
                loadData(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> pullToRefreshBase) {
                mListStateview.showContent();
                // pageIndex is raised before the request, so loadData sends the next page number.
                pageIndex++;
                loadData(false);
            }
        });
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs loadData(true) one second after the tap through the activity handler. The
                // result replaces the list, starting again from the first page.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        loadData(true);
                    }
                }, 1000);
            }
        });
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The initial date comes from the current start text and the maximum from the
                    // end text, so the start cannot be picked after the end; a parse failure on
                    // either text shows the toast instead of the picker.
                    new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(startPickerListener)
                            .setInitialDate(new SimpleDateFormat(dateFormat).parse(mStart.getText().toString()))
                            .setMaxDate(new SimpleDateFormat(dateFormat).parse(mEnd.getText().toString()))
                            .setIs24HourTime(true)
                            .build()
                            .show();
                } catch (Exception e) {
                    ToastUtils.showToast(MemberShipVerifyActivity.this, getString(R.string.membership_prase_date_exception));
                }
            }
        });
        mEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    new SlideDateTimePicker.Builder(getSupportFragmentManager())
                            .setListener(endPickerListener)
                            .setInitialDate(new SimpleDateFormat(dateFormat).parse(mEnd.getText().toString()))
                            .setMinDate(new SimpleDateFormat(dateFormat).parse(mStart.getText().toString()))
                            .setMaxDate(new SimpleDateFormat(dateFormat).parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59"))
                            .setIs24HourTime(true)
                            .build()
                            .show();
                } catch (Exception e) {
                    ToastUtils.showToast(MemberShipVerifyActivity.this, getString(R.string.membership_prase_date_exception));
                }
            }
        });
    }

    @Override
    public void initListeners() {
    }

    @Override
    protected void initData() {
        // Creates the adapter before loadData, because the handler cases that answer the request
        // use it.
        setupRefreshList();
        // Default window is the whole current day, from 00:00 to 23:59, in dateFormat.
        mStart.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 00:00");
        mEnd.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " 23:59");
        // Initial department text, sent as the last argument of the page request.
        mDept.setText("S_1084_1");
        loadData(true);
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {
    }

    @Override
    public void onClick(View view) {
    }

    /***
     * 初始化刷新列表
     */
    private void setupRefreshList() {
        pullToRefreshRecycleView.getLoadingLayoutProxy().setLastUpdatedLabel(
                DateUtils.getCurrentDateTime());
        // Over-scroll pulling is off; Mode.BOTH below turns on both pull directions used by the
        // refresh listener.
        pullToRefreshRecycleView.setPullToRefreshOverScrollEnabled(false);
        pullToRefreshRecycleView.setAlpha(1f);
        pullToRefreshRecycleView.setMode(PullToRefreshBase.Mode.BOTH);
        recyclerView = pullToRefreshRecycleView.getRefreshableView();
        itemDivider = new LiveListDividerItemDecoration(this, R.color.main_bg_color, R.dimen.dp05);
        layoutManager = new LinearLayoutManager(this);
        decoration = new DividerDecoration(this, false);
        recyclerView.setNestedScrollingEnabled(true);
        // The loading message stays until the first 4097 message calls showContent or showEmpty.
        mListStateview.showLoadingWithMsg(R.string.dialog_load_message);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        // adapterListener is handed to the adapter here, which is how onListLoaded and onFailure
        // get called.
        adapter = new MemberShipVerifyAdapter(this, adapterListener);
        recyclerView.setAdapter(adapter);
    }

    private void loadData(final boolean isDown) {
        // The time texts get ":00" appended, so "yyyy-MM-dd 00:00" is sent as "yyyy-MM-dd
        // 00:00:00"; the department is sent exactly as typed.
        RequestParams pageParams = VipRequestParams.vipPageParams(this, pageSize, pageIndex, null, null, 0, mStart.getText().toString() + ":00", mEnd.getText().toString() + ":00", null, mDept.getText().toString());
        VipApi.getInstance().getFaceConfidenceByPage(pageParams, new ProgressDialogCallback() {
            @Override
            public void onSuccess(Object args) {
                FaceConfidenceVipJsonModel result = (FaceConfidenceVipJsonModel) args;
                handleVipData(result);
            }

            public void handleVipData(FaceConfidenceVipJsonModel data) {
                // Runs the parent callback's own success handling before the list data is
                // replaced.
                super.onSuccess(data);
                // Replaces vips with just this page, so buildSortModels groups only the newly
                // loaded records.
                vips.clear();
                vips.addAll(data.getContent());
                buildSortModels();
                // isDown picks the handler case: true replaces the adapter's groups, false appends
                // to them.
                if (isDown) {
                    handler.sendEmptyMessage(4097);
                } else {
                    handler.sendEmptyMessage(4098);
                }
            }
        });
    }

    /**
     * Groups vips by uuid in a LinkedHashMap. The first record of a uuid creates the group and
     * sets its face url, time and uuid; later records with that uuid are only appended. For uuids
     * A, B, A the result is A with the first and third records, then B with the second. Groups
     * whose uuid is in selectedSortModels are then left out of sortModels.
     */
    private void buildSortModels() {
        sortModels.clear();
        Map<String, FaceConfidenceSortModel> tems = new LinkedHashMap<>();
        tems.clear();
        for (FaceConfidenceVip vip : vips) {
            if (tems.get(vip.getUuid()) == null) {
                FaceConfidenceSortModel tem = new FaceConfidenceSortModel();
                tem.setFaceUrl(vip.getFaceUrlSrc());
                tem.setTime(vip.getCreateTime());
                tem.setUuid(vip.getUuid());
                tem.getVipList().add(vip);
                tems.put(vip.getUuid(), tem);
            } else {
                tems.get(vip.getUuid()).getVipList().add(vip);
            }
        }
        // LinkedHashMap keeps insertion order, so groups keep the order the server returned.
        for (String uuid : tems.keySet()) {
            if (selectedSortModels.get(uuid) == null) {
                sortModels.add(tems.get(uuid));
            }
        }
    }

    /**
     * Types 1, 2 and 3 each toggle one flag: null or 0 becomes 1, any other value becomes 0.
     * hasVerify is set to 1 for every type, including types outside 1 to 3.
     */
    private FaceConfidenceVip markVerified(FaceConfidenceVip vip, int type) {
        switch (type) {
            case 1:
                vip.setIsCorrect(vip.getIsCorrect() == null || vip.getIsCorrect() == 0 ? 1 : 0);
                break;
            case 2:
                vip.setIsInvalid(vip.getIsInvalid() == null || vip.getIsInvalid() == 0 ? 1 : 0);
                break;
            case 3:
                vip.setIsHighlight(vip.getIsHighlight() == null || vip.getIsHighlight() == 0 ? 1 : 0);
                break;
            default:
                break;
        }
        vip.setHasVerify(1);
        return vip;
    }
}
