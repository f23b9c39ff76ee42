/*
 * Lets the user edit which management modules they subscribe to, shown in a three-column grid with
 * drag support. initData sets up the grid and calls loadModules, which fetches the server's
 * configured and unconfigured lists and reads a bundled catalogue, then hands all three to
 * initSubscribeLists. That Rx chain fills subscribedItems and allItems on a computation thread and
 * pushes them to the adapter on the main thread. Saving posts the adapter's ids, and message 4098
 * then returns the new list to the caller and finishes. canFinish compares the adapter's ids with
 * the "id" extra to decide whether leaving needs a save prompt.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.helper.DragItemCallback;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.result.ManagerItem;
import com.dallalix.teldatro.result.ManagerResult;
import com.dallalix.teldatro.ui.adapter.DragManagerAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.FileUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

public class ManagerSubscribeChangeActivity extends ToolbarActivity {
	@Bind(R.id.manager_subscribe_stateview)
	StateView mStateView;
	
	@Bind(R.id.manager_subscribe_list)
	RecyclerView mRecyclerView;
	
	private MenuItem menuSave;
	
	/**
	 * Filled by initSubscribeLists: subscribedItems holds server-configured modules that also
	 * exist in the local catalogue, and allItems holds the catalogue entries shown in the grid.
	 */
	private List<ManagerItem> subscribedItems = new ArrayList<ManagerItem>();
	private List<ManagerItem> allItems = new ArrayList<ManagerItem>();
	
	/**
	 * Id string from the "id" extra, used as the baseline: canFinish and the save action compare
	 * the adapter's current ids against it to detect a change.
	 */
	private String originalId;
	
	/**
	 * Keyed by module id and filled from the server's unconfigured list; the pipeline uses it to
	 * decide which catalogue entries stay visible.
	 */
	private SparseArray<ManagerItem> subscribedById = new SparseArray<>();

	private DragManagerAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_manager_subscribe;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
			// Shows content and hands both lists to the adapter, the same steps as the last stage
			// of initSubscribeLists.
			case 4097:
				mStateView.showContent();
				adapter.setSubscribedList(subscribedItems);
				adapter.setAllList(allItems);
				adapter.notifyDataSetChanged();
				break;
			
			// Sent after a successful save; returns the adapter's subscribed list under "list"
			// with RESULT_OK, which needs that list to be Serializable for the cast to succeed.
			case 4098:
				ToastUtils.showToast(this,getString(R.string.save_success));
				Intent intent = new Intent();
				intent.putExtra("list", (Serializable)adapter.getSubscribedList());
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
				
			default:
				break;
		}
	}

	@Override
	protected void initView() {
		// When this extra is missing or empty, the save action simply finishes and canFinish falls
		// through to its allItems check.
		originalId = getIntent().getStringExtra("id");

		mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {

			@Override
			public void onRetryClick() {
				// Retry restarts the whole fetch, which puts the state view back into loading.
				loadModules();
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.cruise_shop_subscribe_title);

		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
		mRecyclerView.setLayoutManager(gridLayoutManager);
		mRecyclerView.addItemDecoration(new DividerDecoration(this, true));
		((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

		// ItemTouchHelper handles the grid's drag and swipe gestures through DragItemCallback; the
		// adapter receives the same helper instance.
		DragItemCallback callback = new DragItemCallback();
		ItemTouchHelper helper = new ItemTouchHelper(callback);
		helper.attachToRecyclerView(mRecyclerView);

		adapter = new DragManagerAdapter(this, helper);
		adapter.setItemCallback(new DragManagerAdapter.DragCallback() {
			@Override
			public void onOrderChanged() {

			}

			@Override
			public void onItemClick(int position) {

			}
		});

		mRecyclerView.setAdapter(adapter);
		// Edit mode is switched on at once, before any data has arrived.
		adapter.setEditMode(true);
		adapter.setRecyclerView(mRecyclerView);

		loadModules();
	}

	@Override
	public void initListeners() {

	}

	@Override
	public boolean canFinish() {
		// Leaving is allowed without asking when the adapter's ids still equal the original id, or
		// when nothing was loaded into allItems.
		if (adapter != null && !StringUtils.isEmpty(originalId) && adapter.getSubscribedIds().equals(originalId)) {
			return true;
		} else if (CollectionUtils.isEmpty(allItems)) {
			return true;
		} else {
			// Otherwise asks whether to save and returns false so the screen stays. Discarding
			// finishes; saving sends the current ids to saveModules, which finishes through
			// message 4098 only if the save succeeds.
			new AlertDialog.Builder(this).setMessage(R.string.contact_tag_save_or_not).setCancelable(true)
					.setNegativeButton(R.string.contact_tag_unsave, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setPositiveButton(R.string.btn_save, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							saveModules(adapter.getSubscribedIds());
						}
					}).show();
		}
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		menuSave = menu.findItem(R.id.action_commit);
		menuSave.setTitle(R.string.problem_operate_save);
		// The save action stays hidden until showResult makes it visible once the lists have
		// loaded.
		menuSave.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case R.id.action_commit:
			// Finishes without a request when there is no adapter, no original id, no current ids,
			// or no change; otherwise it saves and consumes the click.
			if (adapter == null || StringUtils.isEmpty(originalId) || StringUtils.isEmpty(adapter.getSubscribedIds()) || adapter.getSubscribedIds().equals(originalId)) {
				finish();
			} else {
				saveModules(adapter.getSubscribedIds());
				return true;
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getAction()) {
		case KeyEvent.KEYCODE_BACK:
			// canFinish may open the save dialog; the event still goes on to the superclass
			// afterwards.
			canFinish();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadModules() {

		// The token is added only when a user is signed in.
		RequestParams params = new RequestParams(this);
		if( getCurrentUser() != null ){
			params.put("token", getCurrentUser().getToken());
		}

		mStateView.showLoading();
		// A failed request or any parse error switches the state view to retry, whose click calls
		// loadModules again.
		HttpClient.post("getModules.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object o) {
				handleResult((String) o);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			protected void handleResult(String response) {
				super.onSuccess(response);

				try {
					BaseNetData<ManagerResult> result = JSON.parseObject(response, new TypeReference<BaseNetData<ManagerResult>>() {
					});
					if (result != null && StringUtils.isOk(result.getResult())){
						// Config is the subscribed list and unconfig the remainder; if either is
						// null the screen shows retry.
						List<ManagerItem> subList = result.getData().getConfig();
						List<ManagerItem> allList = result.getData().getUnconfig();

						// Bundled catalogue that fixes the order and the set of known modules;
						// initSubscribeLists reads its last element, so it must be non-empty.
						String jsonList = FileUtils.readAsset(ManagerSubscribeChangeActivity.this, "manager_item.json");
						List<ManagerItem> localAllList = JSON.parseArray(jsonList, ManagerItem.class);

						if (subList != null && allList != null){
							initSubscribeLists(subList, allList, localAllList);
						} else {
							mStateView.showRetry();
						}
					} else {
						mStateView.showRetry();
					}
				} catch (Exception e){
					e.printStackTrace();
					mStateView.showRetry();
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				mStateView.showRetry();
				SnackbarUtils.showSnackbar(toolbar, error_msg);
			}

		});
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType error) {

	}

	/**
	 * Posts the given id string as moduleIds behind a loading dialog, which is dismissed on both
	 * success and failure.
	 */
	private void saveModules(final String moduleIds) {
		RequestParams params = new RequestParams(this);
		if( getCurrentUser() != null ){
			params.put("token", getCurrentUser().getToken());
		}
		params.put("moduleIds", moduleIds);
		
		showLoadingFull(getString(R.string.contact_tag_save),"saveUserModules.action",null,false);
		
		HttpClient.post("saveUserModules.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object o) {
				handleResult((String) o);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			protected void handleResult(String response) {
				super.onSuccess(response);
				
				dismissLoadingDialogs();
				
				BaseNetData<ManagerItem> result = JSON.parseObject(response, new TypeReference<BaseNetData<ManagerItem>>() {
				});
				if (result != null && StringUtils.isOk(result.getResult())){
					// Goes through the handler so that finishing with the result happens in
					// onHandleMessage.
					handler.sendEmptyMessage(4098);
				} else{
					SnackbarUtils.showSnackbar(toolbar, R.string.save_fail);
				}
					
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				dismissLoadingDialogs();
				SnackbarUtils.showSnackbar(toolbar, error_msg);
			}

		});
	}

	private void initSubscribeLists(final List<ManagerItem> subList, final List<ManagerItem> allList, final List<ManagerItem> localList) {
		// The id of the catalogue's last entry marks the end of the stream. The final filter
		// passes only that item, so the subscriber runs once, after every earlier entry has been
		// collected. With an empty catalogue this get throws before the chain starts.
		final int lastId = localList.get(localList.size() - 1).getId();
		Flowable.just(subList).subscribeOn(Schedulers.computation()).doOnNext(new Consumer<List<ManagerItem>>() {
			@Override
			public void accept(List<ManagerItem> manageItems) throws Exception {
				// Keeps server-configured modules whose id appears in the catalogue, in server
				// order; unknown ids are dropped.
				filterLocal(manageItems);
			}

			public void filterLocal(final List<ManagerItem> subList) throws Exception {
				for (int i = 0; i < subList.size(); i++) {
					for (ManagerItem ma : localList) {
						if (ma.getId() == subList.get(i).getId()) {
							subscribedItems.add(subList.get(i));
							break;
						}
					}
				}
			}
		}).flatMap(new Function<List<ManagerItem>, Publisher<List<ManagerItem>>>() {
			@Override
			public Publisher<List<ManagerItem>> apply(List<ManagerItem> manageItems) throws Exception {
				return fromAll(manageItems);
			}

			public Publisher<List<ManagerItem>> fromAll(final List<ManagerItem> subList) throws Exception {
				// Drops the configured list and continues with the server's unconfigured list.
				return Flowable.just(allList);
			}
		}).doOnNext(new Consumer<List<ManagerItem>>() {
			@Override
			public void accept(List<ManagerItem> manageItems) throws Exception {
				collectSubscribed(manageItems);
			}

			public void collectSubscribed(final List<ManagerItem> subList) throws Exception {
				for (ManagerItem ma : subList) {
					// The map ends up holding every unconfigured module by id.
					subscribedById.put(ma.getId(), ma);
				}
			}
		}).flatMap(new Function<List<ManagerItem>, Publisher<ManagerItem>>() {
			@Override
			public Publisher<ManagerItem> apply(List<ManagerItem> manageItems) throws Exception {
				return fromLocal(manageItems);
			}

			public Publisher<ManagerItem> fromLocal(final List<ManagerItem> allList) throws Exception {
				// From here on, each catalogue entry is emitted one at a time in catalogue order.
				return Flowable.fromIterable(localList).onBackpressureLatest();
			}
		}).filter(new Predicate<ManagerItem>() {
			@Override
			public boolean test(@NonNull ManagerItem manageItem) throws Exception {
				return keepVisible(manageItem);
			}

			public boolean keepVisible(@NonNull ManagerItem manageItem) throws Exception {
				// Keeps headers, entries found in the unconfigured map, and the last entry, so the
				// chain always reaches its end.
				return manageItem.isHeader() || subscribedById.get(manageItem.getId()) != null || manageItem.getId() == lastId;
			}
		}).doOnNext(new Consumer<ManagerItem>() {
			@Override
			public void accept(@NonNull ManagerItem manageItem) throws Exception {
				markSelected(manageItem);
			}

			public void markSelected(@NonNull ManagerItem manageItem) throws Exception {
				for (ManagerItem ma : subscribedItems) {
					if (ma.getId() == manageItem.getId()) {
						// Marks catalogue entries that also appear in subscribedItems.
						manageItem.setSelected(true);
						break;
					}
				}
			}
		}).filter(new Predicate<ManagerItem>() {
			@Override
			public boolean test(@NonNull ManagerItem manageItem) throws Exception {
				return keepLast(manageItem);
			}

			public boolean keepLast(@NonNull ManagerItem manageItem) throws Exception {
				// Adds each passing item to allItems, except that the last entry is added only if
				// it is also unconfigured, then lets only the last entry through. Example:
				// catalogue ids 1 (header), 2, 3, 4 and unconfigured {3}. Entry 2 was dropped
				// earlier, allItems becomes [1, 3], and 4 is not added but still triggers the
				// subscriber.
				if (manageItem.getId() != lastId || (manageItem.getId() == lastId && subscribedById.get(manageItem.getId()) != null)) {
					allItems.add(manageItem);
				}
				return manageItem.getId() == lastId;
			}
		}).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ManagerItem>() {
			@Override
			public void accept(@NonNull ManagerItem manageItems) throws Exception {
				showResult(manageItems);
			}

			public void showResult(@NonNull ManagerItem manageItems) throws Exception {
				mStateView.showContent();
				adapter.setSubscribedList(subscribedItems);
				adapter.setAllList(allItems);
				adapter.notifyDataSetChanged();
				// The save action becomes available only after the first load succeeds.
				menuSave.setVisible(true);
				mRecyclerView.setVisibility(View.VISIBLE);
			}
		});
	}
}
