/*
 * Lists a department's members that match a typed keyword, lets the user pick several, and on the
 * commit item either returns the picks or creates a tag. initData reads DEPT_ID, GET_CONTACT and
 * SELECTED_MEMBER from the intent, sets up the list, adapter, sticky headers and side bar, then
 * starts the first load. Each edit in the search box reschedules the load. The response is stored
 * in mVipList, and message 4097 hands it to onHandleMessage, which sorts and shows it.
 * mSelectedMembers is shared by reference with the adapter and is toggled by row clicks.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.membership.adapter.MembershipContactAdapter;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipBoJsonModel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.dallalix.teldatro.widgets.WaveSideBar;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MemberShipTagCreateActivity extends ToolbarActivity {


	/**
	 * Debounce window. Typing "a", "b", "c" within one second cancels two pending runs and sends a
	 * single request for "abc" one second after the last key.
	 */
	private static final long SEARCH_DELAY_MS = 1000;

	@Bind(R.id.membership_tag_search_edit)
	EditText mSearch;

	// 新建标签
	@Bind(R.id.membership_tag_edit)
	EditText mTag;

	@Bind(R.id.membership_tag_search_stateview)
	StateView mStateView;

	@Bind(R.id.membership_tag_list_side_bar)
	WaveSideBar mSideBar;

	@Bind(R.id.membership_tag_search_list)
	RecyclerView mRecyclerView;


	@Bind(R.id.membership_tag_edit_layout)
	LinearLayout mTagLayout;


	private MembershipContactAdapter mAdapter;

	private MenuItem mCommitItem;

	/**
	 * Rows currently shown. Each successful search replaces this list, and onHandleMessage
	 * replaces it again with its sorted version.
	 */
	private List<VipBo> mVipList = new ArrayList<>();

	/**
	 * Starts empty, so the first load from initData asks for the department's members with an
	 * empty keyword.
	 */
	private String mKeyword = "";

	/**
	 * -1 means no department was passed, and initData then finishes the activity.
	 */
	private int mDeptId = -1;

	/**
	 * Replaced in initData by the SELECTED_MEMBER extra, or by a new empty list if that extra is
	 * null. The adapter is given this same object through setSelectedList.
	 */
	private List<VipBo> mSelectedMembers = new ArrayList<>();

	// 获取联系人
	private boolean mGetContact = false;

	// 选中结果
	private String mSelectedIds;

	/**
	 * Reads mKeyword when it runs, not when it was scheduled, so it always searches for the latest
	 * text.
	 */
	private Runnable mSearchRunnable = new Runnable() {
		@Override
		public void run() {
			loadVipList();
		}
	};


	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_tag_create;
	}

	@Override
	protected void onHandleMessage(Message ms) {
		switch (ms.what) {
			// Sent by the success path of loadVipList after mVipList has been replaced with the
			// response content.
			case 4097:
				// An empty or null result only switches the state view to the empty message. The
				// adapter is not given the new list in this branch.
				if (CollectionUtils.isEmpty(mVipList)){
					mStateView.showEmptyWithMsg(getString(R.string.membership_contact_empty));
				}else {
					// Storing the sorted list back into mVipList gives the adapter and this field
					// the same order. onItemClicked relies on that when it indexes mVipList by
					// adapter position.
					this.mVipList = ListHelper.sortVips(mVipList);
					mAdapter.setList(mVipList);
					mAdapter.notifyDataSetChanged();
					mStateView.showContent();

				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initView() {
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
				mKeyword = s.toString();
				// Removing the pending run before posting again means only the last edit within
				// SEARCH_DELAY_MS triggers loadVipList.
				handler.removeCallbacks(mSearchRunnable);
				handler.postDelayed(mSearchRunnable, SEARCH_DELAY_MS);
			}
		});
	}

	/**
	 * 网络请求
	 */
	private void loadVipList() {
		// Shows the loading state, then requests the members of mDeptId that match mKeyword.
		// Results arrive through the callback below rather than as a return value.
		mStateView.setLoadingResource(R.layout.view_empty);
		mStateView.showLoadingWithMsg(R.string.dialog_load_message);
		VipApi.getInstance().getVipByDepId(VipRequestParams.deptKeyWordParams(this, mDeptId,mKeyword),
				new ProgressDialogCallback<VipBoJsonModel>() {
					@Override
					public void onSuccess(VipBoJsonModel t) {
						handleResult(t);
					}

					// Lets the base callback handle success first, stores the content, then defers
					// display to onHandleMessage through message 4097.
					public void handleResult(VipBoJsonModel t) {
						super.onSuccess(t);
						mVipList = t.getContent();
						handler.sendEmptyMessage(4097);
					}

					@Override
					protected void onSuccessError(String resultCode, String errorMessage) {
						super.onSuccessError(resultCode, errorMessage);
						mStateView.showEmptyWithMsg(getString(R.string.load_failed));
						ToastUtils.showToast(MemberShipTagCreateActivity.this, getString(R.string.membership_current_data_exception));
					}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			super.onFailure(errorNo, strMsg);
			mStateView.showEmptyWithMsg(getString(R.string.load_failed));
			ToastUtils.showToast(MemberShipTagCreateActivity.this, getString(R.string.membership_current_data_exception));
		}
	});
}


@Override
protected void initData() {
	enableSwipeBack(true);
	// DEPT_ID is required. Without it the activity finishes before any view is configured or any
	// request is sent.
	mDeptId = getIntent().getIntExtra("DEPT_ID", -1);
	mGetContact = getIntent().getBooleanExtra("GET_CONTACT",false);
	// Unchecked cast of the caller's selection. It is null when no extra was passed, which is
	// handled before the adapter receives it.
	mSelectedMembers = (List<VipBo>) getIntent().getSerializableExtra("SELECTED_MEMBER");

	if (mDeptId == -1) {
		finish();
		return;
	}

	setTitle(R.string.membership_create_tag_title);
	mSearch.requestFocus();

	final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

	// In contact-picking mode no tag is created, so the tag name input is hidden.
	if (mGetContact){
		mTagLayout.setVisibility(View.GONE);
	}
	final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
	mRecyclerView.setLayoutManager(layoutManager);
	mRecyclerView.addItemDecoration(decoration);
	mRecyclerView.setHasFixedSize(true);
	mRecyclerView.setItemAnimator(new DefaultItemAnimator());

	mAdapter = new MembershipContactAdapter(this, false, new MembershipContactAdapter.ItemCallback() {
		@Override
		public void onItemClicked(int position, int id) {
			// Toggles the tapped member in or out of the selection. indexOf and remove compare
			// with VipBo's equals, so a member passed in through SELECTED_MEMBER counts as
			// selected only if it equals the row object.
			if (mSelectedMembers.indexOf(mVipList.get(position)) == -1){
				mSelectedMembers.add(mVipList.get(position));
			}else {
				mSelectedMembers.remove(mVipList.get(position));
			}
			mAdapter.setSelectedList(mSelectedMembers);
			mAdapter.notifyDataSetChanged();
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

	mAdapter.setMultiSelect(true);
	// This must run before setSelectedList below, because the SELECTED_MEMBER extra may have left
	// mSelectedMembers null.
	if (mSelectedMembers == null){
		mSelectedMembers = new ArrayList<>();
	}
	mAdapter.setSelectedList(mSelectedMembers);
	final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
	mRecyclerView.addItemDecoration(headersDecor);
	// Every notifyDataSetChanged call reaches onChanged, which makes the sticky headers be
	// recomputed for the new rows.
	mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
		@Override
		public void onChanged() {
			headersDecor.invalidateHeaders();
		}
	});
	mRecyclerView.setAdapter(mAdapter);

	mSideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
		@Override
		public void onSelectIndexItem(String index) {
			// Lists with zero or one row ignore the side bar, and an index with no matching
			// section (position -1) does nothing.
			if (mAdapter != null && mAdapter.getItemCount() > 1) {
				final int position = mAdapter.getPositionForSection(index);
				if (position > -1) {
					ListHelper.scrollToItem(mRecyclerView, layoutManager, position);

				}
			}
		}
	});

	// 请求网络
	loadVipList();

}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType netType) {

	}

	@Override
	public void onClick(View v) {

	}


@Override
public boolean onCreateOptionsMenu(Menu menu) {
	getMenuInflater().inflate(R.menu.menu_right, menu);
	// Keeps a reference to the commit item and relabels it with the save string.
	mCommitItem = menu.findItem(R.id.action_commit);
	mCommitItem.setTitle(R.string.membership_save);
	return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
	boolean b = true;
	switch (item.getItemId()) {
		case R.id.action_commit:
			// Picking mode returns the selection with result code 22, the code
			// MemberShipTagEditActivity checks in onActivityResult. Otherwise the tag is validated
			// and created.
			if (mGetContact){
				Intent intent = new Intent();
				intent.putExtra("SELECTED_MEMBER", (Serializable) mSelectedMembers);
				setResult(22,intent);
				finish();
			}else {
				checkAndPrepareTag();
			}
			break;
		default:
			// Other items fall through to the base class, and its return value is passed on.
			b = super.onOptionsItemSelected(item);
			break;
	}
	return b;
}

	/**
	 * 检测数据合法性
	 */
	private void checkAndPrepareTag() {
		// Joins the selected ids with commas and trims the last one. Ids 3 and 7 give "3,7," and
		// then "3,7"; an empty selection gives "". The ids are built before the name check, which
		// can still stop the request.
		StringBuilder sb = new StringBuilder();
		for (VipBo vipBo : mSelectedMembers){
			sb.append(vipBo.getId()).append(",");
		}
		if (!StringUtils.isBlank(sb.toString())){
			mSelectedIds = sb.toString().substring(0, sb.toString().length() - 1);
		}else {
			mSelectedIds = "";
		}
		// A blank tag name shows a toast and sends nothing.
		if (StringUtils.isBlank(mTag.getText().toString())){
			ToastUtils.showToast(this, getString(R.string.membership_create_tag_toast));
			return;
		}
		createTag();
	}

	/**
	 * 创建标签
	 */
	private void createTag() {
		// Sends the tag name and the id string. On success the activity finishes without setting a
		// result. On either error it shows a toast and stays open, so the user can save again.
		VipApi.getInstance().saveVipTags(VipRequestParams.tagParams(this, mTag.getText().toString(),mSelectedIds),
				new ProgressDialogCallback<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						finish();
					}

					@Override
					protected void onSuccessError(String resultCode, String errorMessage) {
						super.onSuccessError(resultCode, errorMessage);
						ToastUtils.showToast(MemberShipTagCreateActivity.this, getString(R.string.membership_current_data_exception));
					}

					@Override
					public void onFailure(int errorNo, String strMsg) {
						super.onFailure(errorNo, strMsg);
						ToastUtils.showToast(MemberShipTagCreateActivity.this, getString(R.string.membership_current_data_exception));
					}
				});
	}

}
