/*
 * Settings screen that fills up to three SettingView lists with one clickable row each and opens a
 * different activity when a row is tapped. initData builds each row by assigning currentItem,
 * calling addSettingItem to wrap it into settingItems, handing that list to a SettingView adapter,
 * and then clearing the list for the next view. Each row carries a tag id, and onItemClick maps
 * that tag to the target activity. Page analytics start in onResume and end in onPause.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends ToolbarActivity implements SettingView.SettingViewItemClickListener {
	public static final String TAG = SettingActivity.class.getSimpleName();
	@Bind(R.id.sb_tags)
	SettingView sbTags;
	@Bind(R.id.sb_invite)
	SettingView sbInvite;
	@Bind(R.id.sb_apply)
	SettingView sbApply;

	/**
	 * Tag ids stored on each row and handed back as onItemClick's tag; they must stay distinct,
	 * final and constant-initialised to remain usable as switch case labels.
	 */
	private final int tagStoreLabel = 0x1;
	private final int tagInvite = 0x2;
	private final int tagApply = 0x3;

	/**
	 * Holds the SettingData that addSettingItem wraps next; reassign it before each call.
	 */
	private SettingData currentItem = null;
	/**
	 * Scratch holder for the row addSettingItem just built; only that method writes it.
	 */
	private SettingItemData currentSettingItem = null;
	/**
	 * Shared buffer reused for every SettingView; initData clears it after each setAdapter call so
	 * rows do not pile up from one view into the next.
	 */
	private List<SettingItemData> settingItems = new ArrayList<SettingItemData>();
	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// The activity handles row clicks for all three views and tells them apart by the row tag
		// in onItemClick.
		sbTags.setOnSettingViewItemClickListener(this);
		sbInvite.setOnSettingViewItemClickListener(this);
		sbApply.setOnSettingViewItemClickListener(this);
	}

	@Override
	protected void initData() {
		this.setTitle(R.string.mine_setting);
		currentItem = new SettingData();
		currentItem.setTitle(getString(R.string.store_label));
		currentItem.setTagId(tagStoreLabel);
		addSettingItem();
		sbTags.setAdapter(settingItems);
		settingItems.clear();
		if("com.example.shop.partner".equals("com.example.shop")){
			currentItem = new SettingData();
			currentItem.setTitle(getString(R.string.mine_Invitefriends));
			currentItem.setTagId(tagInvite);
			addSettingItem();
			sbInvite.setAdapter(settingItems);
			settingItems.clear();
			
			currentItem = new SettingData();
			currentItem.setTitle(getString(R.string.colleagues_apply_for_approval));
			currentItem.setTagId(tagApply);
			addSettingItem();
			sbApply.setAdapter(settingItems);
			settingItems.clear();
		}
	}
	
	/**
	 * Wraps whatever currentItem holds into a clickable row drawn by a BasicItemViewH and appends
	 * it to settingItems, so callers must assign currentItem first.
	 */
	private void addSettingItem(){
		currentSettingItem = new SettingItemData();
		currentSettingItem.setData(currentItem);
		currentSettingItem.setClickable(true);
		currentSettingItem.setItemView(new BasicItemViewH(this));
		settingItems.add(currentSettingItem);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPageEnd(TAG) in onPause; both calls must use the same TAG.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the @Bind fields through the generated SettingActivity$$ViewBinder.
		ButterKnife.bind(this);
	}

	@Override
	public void onItemClick(int index, int tag) {
		// A tag with no matching case opens nothing.
		switch (tag) {
		case tagStoreLabel:
			openActivity(StoreLabelListActivity.class);
			break;
		case tagInvite:
			openActivity(InvitationActivity.class);
			break;
		case tagApply:
			openActivity(PrivilegeManageActivity.class);
			break;
		}
	}
}
