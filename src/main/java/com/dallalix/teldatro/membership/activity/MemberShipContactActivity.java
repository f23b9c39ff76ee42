/*
 * Shows one department's VIP contacts in a searchable list with alphabetic sticky headers and a
 * side index. initView reads DEPT_ID and wires up the RecyclerView, adapter, header decoration and
 * side bar. onResume, and a debounced search, call loadVipList, which sends deptId and
 * searchKeyword to VipApi. On success the callback stores the result in vipList and posts message
 * 4097; onHandleMessage then sorts the list into the adapter or shows an empty state. Tapping a
 * row opens the customer screen for that VIP, and the tag row opens tag management for the same
 * department.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.membership.VipUtils;
import com.dallalix.teldatro.membership.adapter.MembershipContactAdapter;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipBoJsonModel;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 联系人
 */
public class MemberShipContactActivity extends ToolbarActivity {

    private final String tag = MemberShipContactActivity.class.getSimpleName();

    @Bind(R.id.membership_search_edit)
    EditText mSearch;

    @Bind(R.id.membership_search_stateview)
    StateView mStateView;

    @Bind(R.id.membership_search_list_side_bar)
    WaveSideBar mSideBar;

    @Bind(R.id.membership_search_list)
    RecyclerView mRecyclerView;

    @Bind(R.id.membership_contact_tag_layout)
    LinearLayout mTagLayout;

    /**
     * These are the labels on the side bar, A to Z plus "#", 27 in all. Each label is looked up
     * with adapter.getPositionForSection when it is picked.
     */
    private String[] indexItems = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private MembershipContactAdapter adapter;

    /**
     * Defaults to REQUEST_CODE_TWO (1002), and stays that value when the launching intent has no
     * "type" extra.
     */
    private int sourceType = REQUEST_CODE_TWO;

    /**
     * Replaced by each successful load. Row clicks index into this list by adapter position.
     */
    private List<VipBo> vipList = new ArrayList<>();

    private String searchKeyword = "";

    /**
     * -1 means no department was passed; initView calls finish in that case.
     */
    private int deptId = -1;

    private static final long SEARCH_DELAY_MILLIS = 1000L;

    /**
     * This is the pending search. It is posted on the activity's handler so that typing can cancel
     * and re-post it.
     */
    private Runnable searchTask = new Runnable() {
        @Override
        public void run() {
            loadVipList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_membership_contact;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // VIP list loaded
            case 4097: {
                if (CollectionUtils.isEmpty(vipList)) {
                    mStateView.showEmptyWithMsg(getString(R.string.membership_contact_empty));
                } else {
                    // The sorted copy goes to the adapter. notifyDataSetChanged then fires the
                    // observer registered in initView, which rebuilds the sticky headers.
                    adapter.setList(ListHelper.sortVips(vipList));
                    adapter.notifyDataSetChanged();

                    mStateView.showContent();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }


    @Override
    public void initListeners() {
        mTagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("DEPT_ID", deptId);
                openActivityWithExtras(MemberShipTagManageActivity.class, bundle);
            }
        });

        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {

            }
        });

        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is a debounce. Each edit cancels the pending search and re-posts it, so
                // typing "abc" quickly sends one request about 1000 ms after the last key.
                searchKeyword = s.toString();
                handler.removeCallbacks(searchTask);
                handler.postDelayed(searchTask, SEARCH_DELAY_MILLIS);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    private void loadVipList() {
        // The loading layout is set before showing, so the loading message appears in that layout.
        mStateView.setLoadingResource(R.layout.view_empty);
        mStateView.showLoadingWithMsg(R.string.dialog_load_message);
        VipApi.getInstance()
                .getVipByDepId(
                        VipRequestParams.deptKeyWordParams(this, deptId, searchKeyword),
                        new ProgressDialogCallback<VipBoJsonModel>() {
                            @Override
                            public void onSuccess(VipBoJsonModel o) {
                                handleVipList(o);
                            }


                            public void handleVipList(VipBoJsonModel data) {
                                // The base callback's success handling runs before the list is
                                // replaced and the message is posted.
                                super.onSuccess(data);
                                vipList = data.getContent();
                                handler.sendEmptyMessage(4097);
                            }


                            @Override
                            protected void onSuccessError(String resultCode, String errorMessage) {
                                super.onSuccessError(resultCode, errorMessage);
                                // Server-reported errors and transport failures are handled the
                                // same way: a "load failed" state plus a toast.
                                mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                                ToastUtils.showToast(MemberShipContactActivity.this, getString(R.string.membership_current_data_exception));
                            }

                            @Override
                            public void onFailure(int statusCode, String error) {
                                super.onFailure(statusCode, error);
                                mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                                ToastUtils.showToast(MemberShipContactActivity.this, getString(R.string.membership_current_data_exception));
                            }

                        }
                );
    }

    @Override
    protected void initView() {
        setBackButtonVisible(true);
        setTitle(R.string.membership_contact_title);

        // The department id must be present; every later request and the tag screen depend on it.
        deptId = getIntent().getIntExtra("DEPT_ID", -1);
        if (deptId == -1) {
            finish();
        }
        //获取资源的类型
        sourceType = getIntent().getIntExtra("type", REQUEST_CODE_TWO);
        //获取焦点
        mSearch.requestFocus();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created with false and 0 as arguments. Only the item click does anything;
        // the other callbacks have empty bodies.
        adapter = new MembershipContactAdapter(this, false, new MembershipContactAdapter.ItemCallback() {
            @Override
            public void onItemClicked(int position, int isCheck) {
                //跳转VIP页面
                Intent intent = new Intent(MemberShipContactActivity.this, MemberShipCustomerActivity.class);
                // The VIP is passed as a Serializable extra, and its level comes from VipUtils.
                intent.putExtra("SELECTED_MEMBER", (Serializable) vipList.get(position));
                intent.putExtra("DETAIL_TYPE", VipUtils.getVipLevel(vipList.get(position)));
                startActivity(intent);
            }

            @Override
            public void onDeleteClicked(int position) {

            }

            @Override
            public void onHeaderClicked() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSearch() {

            }
        }, 0);
        // The header decoration reads its sections from the adapter. The observer below
        // invalidates its cached headers whenever the data set changes, so headers stay in step
        // with the current list.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        mRecyclerView.addItemDecoration(headersDecor);

        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mRecyclerView.setAdapter(adapter);

        mSideBar.setIndexItems(indexItems);
        mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                // Jumps happen only when the adapter holds more than one item.
                // getPositionForSection returns -1 for a letter with no entries, and that case is
                // ignored.
                if (adapter != null && adapter.getItemCount() > 1) {
                    int position = adapter.getPositionForSection(index);
                    if (position > -1) {
                        ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A successful result for request 201 with a non-null "list" extra is passed back to
            // this activity's caller, and then this screen closes.
            if (requestCode == 201) {
                ShopListObj mObj = (ShopListObj) data.getSerializableExtra("list");
                if (mObj != null) {
                    Intent intent = new Intent();
                    intent.putExtra("list", mObj);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the screen becomes visible, including on return from the tag
        // or customer screens, so changes made there show up.
        loadVipList();
    }

    public static final int REQUEST_CODE_ONE = 1001;

    public static final int REQUEST_CODE_TWO = 1002;

    public static final int REQUEST_CODE_THREE = 1003;

    public static final int REQUEST_CODE_FOUR = 1004;

}
