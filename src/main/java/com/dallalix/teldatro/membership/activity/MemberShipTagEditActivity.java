/*
 * Shows the members of one tag within a department, sorted, with sticky headers and a side-bar
 * index. initView builds the adapter and the add button. initData uses that adapter, reads
 * DEPT_ID, TAG_ID and TAG_NAME, and loads the tag's members into mVipList. The add button opens
 * MemberShipTagCreateActivity in picking mode with the current members. A selection returned with
 * code 22 replaces mVipList. Tapping a row opens the member's detail screen, and deleting a row
 * removes it only locally.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.stickyrecyclerview.StickyRecyclerHeadersDecoration;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.membership.a.GalleryItemListener;
import com.dallalix.teldatro.membership.VipUtils;
import com.dallalix.teldatro.membership.adapter.MembershipContactAdapter;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipTagsEnterpriseVo;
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

public class MemberShipTagEditActivity extends ToolbarActivity {

	@Bind(R.id.membership_tag_view_name)
	TextView mTagName;

	@Bind(R.id.membership_tag_edit_list)
	RecyclerView mRecyclerView;

	@Bind(R.id.membership_tag_edit_list_side_bar)
	WaveSideBar mSideBar;

	@Bind(R.id.membership_tag_view_stateview)
	StateView mStateView;

	@Bind(R.id.membership_tag_view_add)
	LinearLayout mAdd;


	private MembershipContactAdapter mAdapter;

	/**
	 * Positions reported by the adapter are used as indices into this list in the click and delete
	 * callbacks.
	 */
	private List<VipBo> mVipList = new ArrayList<>();

	/**
	 * -1 means no department was passed, and initData then finishes.
	 */
	private int mDeptId = -1;

	/**
	 * Read from the TAG_ID extra. It supplies the vip tag id for the request and the name shown in
	 * mTagName.
	 */
	private VipTagsEnterpriseVo mTagVo;

	/**
	 * Opens MemberShipCustomerActivity for a member, passing the member and the level
	 * VipUtils.getVipLevel gives for it.
	 */
	private GalleryItemListener mItemListener = new GalleryItemListener() {
		@Override
		public void onSelectLayoutClicked(int index) {

		}

		@Override
		public void onSelectModeClicked(int index, View view) {

		}

		@Override
		public void onVipBoClicked(VipBo vipBo, int index) {
			Intent intent = new Intent(MemberShipTagEditActivity.this, MemberShipCustomerActivity.class);
			intent.putExtra("SELECTED_MEMBER", (Serializable) vipBo);
			intent.putExtra("DETAIL_TYPE", VipUtils.getVipLevel(vipBo));
			startActivity(intent);
		}
	};



	@Override
	protected int getLayoutId() {
		return R.layout.activity_tag_edit;
	}

	@Override
	protected void onHandleMessage(Message ms) {
		switch (ms.what) {
			case 20:
				mAdapter.setList(ListHelper.sortVips(mVipList));
				mAdapter.notifyDataSetChanged();
				mStateView.showContent();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the contact picker returns its selection with result code 22
		if (resultCode == 22) {
			try {
				// Missing data or extras throws inside the try and is swallowed, which leaves the
				// list unchanged. An empty or null selection also keeps the current list.
				List<VipBo> temp = (List<VipBo>) data.getExtras().getSerializable("SELECTED_MEMBER");
				if (!CollectionUtils.isEmpty(temp)){
					mVipList.clear();
					mVipList.addAll(temp);
					mAdapter.setList(ListHelper.sortVips(mVipList));
					mAdapter.notifyDataSetChanged();
					if (CollectionUtils.isEmpty(mVipList)){
						mStateView.showEmptyWithMsg(getString(R.string.membership_contact_empty));
					}else {
						mStateView.showContent();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	protected void initView() {
		// Opens the picker with GET_CONTACT set, the current members preselected and request code
		// 22.
		mAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("GET_CONTACT",true);
				bundle.putSerializable("SELECTED_MEMBER",(Serializable) mVipList);
				bundle.putInt("DEPT_ID",mDeptId);
				openActivityForResultWithExtras(MemberShipTagCreateActivity.class,22,bundle);
			}
		});
		mAdapter = new MembershipContactAdapter(this, false, new MembershipContactAdapter.ItemCallback() {
			@Override
			public void onItemClicked(int position, int id) {
				// Opens the detail screen for the member at the tapped position, along with its
				// level.
				Intent intent = new Intent(MemberShipTagEditActivity.this, MemberShipCustomerActivity.class);
				intent.putExtra("SELECTED_MEMBER", (Serializable) mVipList.get(position));
				intent.putExtra("DETAIL_TYPE", VipUtils.getVipLevel(mVipList.get(position)));
				startActivity(intent);
			}

			@Override
			public void onDeleteClicked(int position) {
				// Removes the row from the shown list and from mVipList alike. No request is sent here.
				mAdapter.getDataList().remove(position);
				mVipList.remove(position);
				mAdapter.notifyDataSetChanged();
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
		}, 0, true);
	}

	@Override
	protected void initData() {
		enableSwipeBack(true);
		// Both DEPT_ID and TAG_ID are required. If either is missing, the activity finishes before
		// loading anything.
		mDeptId = getIntent().getIntExtra("DEPT_ID", -1);
		mTagVo = (VipTagsEnterpriseVo) getIntent().getSerializableExtra("TAG_ID");
		if (mTagVo == null || mDeptId == -1) {
			finish();
			return;
		}

		/**
		 * 设置Title
		 */
		String title = getIntent().getStringExtra("TAG_NAME");
		// TAG_NAME is optional and falls back to a string resource for the toolbar title. mTagName
		// shows mTagVo's name instead.
		if (TextUtils.isEmpty(title)) {
			title = getString(R.string.membership_create_tag);
		}
		setTitle(title);
		// 请求网络
		loadTagMembers();
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this);

		final DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(decoration);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setItemAnimator(new DefaultItemAnimator());

		// Built on the mAdapter created in initView, so initData needs initView to have run first.
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		mRecyclerView.addItemDecoration(headersDecor);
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
				if (mAdapter != null && mAdapter.getItemCount() > 1) {
					final int position = mAdapter.getPositionForSection(index);
					if (position > -1) {
						ListHelper.scrollToItem(mRecyclerView, layoutManager, position);
					}
				}
			}
		});

		mTagName.setText(mTagVo.getTagName());
	}

	@Override
	protected void onResume() {
		super.onResume();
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

    /**
     * Loads the tag's members for mDeptId, showing the loading state until a callback replaces it.
     */
    private void loadTagMembers() {
        mStateView.setLoadingResource(R.layout.view_empty);
        mStateView.showLoadingWithMsg(R.string.dialog_load_message);
        VipApi.getInstance().getVipBoByVipTagsId(VipRequestParams.tagDepParams(this, mTagVo.getVipTagId(),mDeptId),
                new ProgressDialogCallback() {
                    @Override
                    public void onSuccess(Object t) {
						// The raw callback receives an Object, which is cast unchecked to a List
						// of VipBo.
						handleResult((List<VipBo>)t);
                    }

					public void handleResult(List<VipBo> t) {
						super.onSuccess(t);
						// Replaces the contents in place, so mVipList stays the same list object.
						// An empty response shows the empty message instead of the list.
						mVipList.clear();
						mVipList.addAll(t);
						mAdapter.setList(ListHelper.sortVips(mVipList));
						mAdapter.notifyDataSetChanged();
						if (CollectionUtils.isEmpty(mVipList)){
							mStateView.showEmptyWithMsg(getString(R.string.membership_contact_empty));
						}else {
							mStateView.showContent();
						}
					}

                    @Override
                    protected void onSuccessError(String resultCode, String errorMessage) {
                        // Both error paths show load_failed and a toast and leave mVipList as it
                        // was.
                        super.onSuccessError(resultCode, errorMessage);
                        mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                        ToastUtils.showToast(MemberShipTagEditActivity.this, getString(R.string.membership_current_data_exception));
                    }
                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        mStateView.showEmptyWithMsg(getString(R.string.load_failed));
                        ToastUtils.showToast(MemberShipTagEditActivity.this, getString(R.string.membership_current_data_exception));
                    }
                });
    }

}
