/*
 * Shows the enterprise's shop tags as a vertical list and opens the shops of a tag when one is
 * tapped. initData sets up the list, state view and adapter, then calls loadShopTags. loadShopTags
 * also reruns on pull-to-refresh and on each IdWrapper event. A successful fetch gives every shop
 * a sort letter on a worker thread and posts the list as message 4097, which onHandleMessage swaps
 * into shopTags. A DeviceInfo event closes the screen, and the menu's setting item opens
 * StoreLabelListActivity.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.endpoints.TagApi;
import com.dallalix.teldatro.api.endpoints.TagParams;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.event.DeviceInfo;
import com.dallalix.teldatro.event.IdWrapper;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.storechoose.shoplist.ShopTagListAdapter;
import com.dallalix.teldatro.ui.activity.StoreLabelListActivity;
import com.dallalix.teldatro.ui.base.SwipeBaseActivity;
import com.dallalix.teldatro.util.CharacterParser;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoreTagListActivity extends SwipeBaseActivity {

	@Bind(R.id.recycleview)
	RecyclerView mStoreLabelList;
	@Bind(R.id.stateview)
	StateView mStoreLabelListStateview;

	private ShopTagListAdapter adapter;
	/**
	 * Changed only in onHandleMessage, by clearing and refilling it in place. The click listener
	 * indexes it by adapter position, so it must stay in step with what notifyDataSetChanged last
	 * showed.
	 */
	private List<UserShopTagModel> shopTags = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_storetaglist;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
		setTitle(R.string.store_label);

		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		DividerItemDecoration decoration = new DividerItemDecoration(
				this, DividerItemDecoration.VERTICAL);
		mStoreLabelList.addItemDecoration(decoration);
		// The cast below relies on the list still using RecyclerView's default animator, which is
		// a SimpleItemAnimator; installing another animator type first would make that cast fail.
		mStoreLabelList.setLayoutManager(layoutManager);
		((SimpleItemAnimator) mStoreLabelList.getItemAnimator())
				.setSupportsChangeAnimations(false);
		// The state view starts in loading mode and leaves it when onHandleMessage shows content
		// or empty, or when a failed fetch shows the error message.
		mStoreLabelListStateview.setEmptyResource(R.layout.view_empty);
		mStoreLabelListStateview.setEmptyWithMsg(
				R.string.contact_tag_no_message,
				R.drawable.error_no_label);
		mStoreLabelListStateview
				.showLoadingWithMsg(R.string.dialog_load_message);

		adapter = new ShopTagListAdapter(this,
				R.layout.item_contact_label_list, shopTags);
		// Sends the tapped tag to StoreListOfTagActivity as a Parcelable under
		// INTENT_LABEL_SHOP_DATA, using the position as an index into shopTags.
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder,
			                          int position) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("INTENT_LABEL_SHOP_DATA", shopTags.get(position));
				openActivityWithExtras(StoreListOfTagActivity.class, bundle);
			}

			// Returning false leaves long presses unhandled.
			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder,
			                            int position) {
				return false;
			}
		});
		mStoreLabelList.setAdapter(adapter);
		setSmartRefreshEnabled(true, false);

		loadShopTags();
	}


	@Override
	protected void onHandleMessage(Message msg) {
		// 4097 is posted with the worker thread's sorted tags, which replace shopTags here on the
		// main thread. An empty list shows the empty view instead of the content.
		switch (msg.what) {
		case 4097:
			shopTags.clear();
			// In this class only loadShopTags posts 4097, always with a List<UserShopTagModel>,
			// which is what lets this unchecked cast hold.
			shopTags.addAll((List<UserShopTagModel>) msg.obj);
			if (!CollectionUtils.isEmpty(shopTags)) {
				mStoreLabelListStateview.showContent();
				adapter.notifyDataSetChanged();
			} else {
				mStoreLabelListStateview.showEmpty();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * EventBus delivers this off the main thread, so loadShopTags starts its request from there.
	 * Any non-null IdWrapper triggers a full reload.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onEventBackgroundThread(IdWrapper event) {
		if (event != null) {
			loadShopTags();
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPullToRefresh() {
		super.onPullToRefresh();
		// A refresh refetches the whole tag list, and both request callbacks call
		// finishRefreshAndLoadMore.
		loadShopTags();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_video_setting, menu);
		MenuItem settingsItem = menu.findItem(R.id.action_setting);
		// Reuses the setting item of another menu resource, giving it a fixed text title and no
		// icon.
		settingsItem.setTitle("标签管理");
		settingsItem.setIcon(null);
		settingsItem.setVisible(true);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		boolean isHandle;
		switch (item.getItemId()) {

		case R.id.action_setting:
			openActivity(StoreLabelListActivity.class);
			isHandle=true;
			break;

		default:
			isHandle=super.onOptionsItemSelected(item);
			break;
		}

		return isHandle;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	/**
	 * Fetches tags with parameter 0. Success sorts the tags off the main thread. Failure shows
	 * the empty view with an error message.
	 */
	private void loadShopTags() {

		TagApi.getInstance().getNewEnterpriseTags(
				TagParams.createCommonTagParams(this, 0), new ProgressDialogCallback<List<UserShopTagModel>>() {

					@Override
					public void onSuccess(List<UserShopTagModel> data) {
						super.onSuccess(data);
						finishRefreshAndLoadMore();

						// Spelling every shop name happens on a separate thread that touches no
						// views. The UI changes only once the handler message is processed.
						new Thread(new Runnable() {

							@Override
							public void run() {
								String sortString;
								CharacterParser mCharacterParser = CharacterParser
										.getInstance();
								for (int i = 0; i < data.size(); i++) {
									for (FavorShop user : data.get(i).getShops()) {
										// Takes the first character of the name's spelling in
										// upper case. A spelling starting with "b" gives "B"; one
										// starting with "7" fails the [A-Z] test and gets "#".
										sortString = mCharacterParser
												.getSpelling(user.getName())
												.substring(0, 1)
												.toUpperCase(Locale.getDefault());
										if (sortString.matches("[A-Z]")) {
											user.setSortLetter(sortString);
										} else {
											user.setSortLetter("#");
										}
									}
								}
								handler.obtainMessage(4097, data).sendToTarget();
							}
						}).start();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						// The current list contents stay as they were, but the state view switches
						// to the empty layout with the fetch-error message.
						finishRefreshAndLoadMore();
						mStoreLabelListStateview
								.showEmptyWithMsg(getString(R.string.contact_tag_get_null));
					}

					@Override
					public void onStart() {
						super.onStart();
					}
				});
	}

	/**
	 * Any DeviceInfo event closes this screen; EventBus delivers it on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(DeviceInfo event) {
		finish();
	}


}
