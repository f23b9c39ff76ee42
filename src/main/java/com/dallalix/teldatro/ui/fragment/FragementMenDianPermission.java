/*
 * Shows the user's shops in a pull-to-refresh list grouped by first letter, lets the user tick
 * shops, and keeps the ticks in selectedShopMap keyed by shop id. A refresh posts to the server,
 * parses the reply on a worker thread and hands the list to the handler. The handler stores it in
 * shopList and starts refreshShopList, which assigns sort letters off the main thread before
 * filling the adapter. The search window, the main list and the dialog of picked shops all edit
 * the same map and the checked flags on the shared shop objects, then update their count labels.
 */
package com.dallalix.teldatro.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.util.CharacterParser;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.PermissionShopSearchPopWindow;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DateUtils;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.p2r.PullToRefreshBase;
import com.teldatro.framework.p2r.PullToRefreshListView;
import com.teldatro.framework.widgets.SideBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FragementMenDianPermission extends BaseFragment2 {

	private String logTag = FragementMenDianPermission.class.getSimpleName();

	@Bind(R.id.shop_header_none)
	View							shopHeaderNone;
	@Bind(R.id.fragment_mendian_permission_search_btn)
	AppCompatTextView				mSearchBtn;
	@Bind(R.id.fragment_mendian_permission_search_layout)
	LinearLayout					mSearchLayout;
	@Bind(R.id.fragment_mendian_permission_side_bar)
	SideBar							mSideBar;
	@Bind(R.id.fragment_mendian_permission_p2r_listview)
	PullToRefreshListView			mPullToRefreshListView;
	@Bind(R.id.fragment_mendian_permission_letter_show)
	TextView						mLetterShow;
	@Bind(R.id.selected_num)
	TextView						mselectedNumTv;
	@Bind(R.id.fragment_mendian_permission_select_shop)
	LinearLayout					mSelectShopLayout;
	@Bind(R.id.type_page_progress)
	ProgressTypeLayout				mDataTypeLayout;

	private PermissionShopSearchPopWindow searchPopWindow = null;
	private ListView listView;
	/**
	 * Non-static inner class, so each subclass is created through a fragment instance. It joins
	 * the framework list adapter with SectionIndexer for the letter lookups the main list uses.
	 */
	public abstract class SectionShopAdapter<T> extends BaseListAdapter<T> implements SectionIndexer{
		public SectionShopAdapter(ViewHolderCreator<T> viewHolderCreator,Context context) {
			super(viewHolderCreator,context);
		};
	}

	/**
	 * Main list adapter, built in initData. Its data list holds the same shop objects as shopList,
	 * in the same order.
	 */
	private SectionShopAdapter<FavorShop> shopAdapter = null;

	/**
	 * Each successful load replaces this on the main thread once the adapter is cleared.
	 * ShopSectionAdapter indexes it directly, so it must stay in the same order as the adapter's data list.
	 */
	List<FavorShop> shopList = new ArrayList<>();

	//选中集合的map
	private HashMap<Integer, FavorShop> selectedShopMap = new HashMap<>();

	//dialog选中概要集合
	private ArrayList<FavorShop> selectedShopList = new ArrayList<>();

	//设置了排序字母的集合
	private List<FavorShop> filteredShopList = new ArrayList<>();

	/**
	 * Count label inside the dialog, found in initSelectDialog. The handler and the search window
	 * write to it, so initSelectDialog must run before either of them fires.
	 */
	private TextView selectedCountTv;

	private SectionShopAdapter<FavorShop> dialogAdapter = null;

	private CharacterParser characterParser = null;

	/**
	 * False from the moment a request starts until refreshShopList has filled the adapter. While
	 * it is false, ShopSectionAdapter returns -1 for every section, so no letter header or
	 * side-bar jump happens.
	 */
	boolean dataLoaded = false;

	private Dialog dialog;
	private ProgressTypeLayout dialogProgressLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragement_mendianpermission, container, false);
		// Fills the @Bind fields through the generated view binder. onDestroyView undoes this.
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	protected void onFragmentVisible() {

	}

	@Override
	protected void onFragmentInvisible() {

	}

	@Override
	protected void onHandleMessage(Message message) {
		switch (message.what) {
			// Success message from loadShopList, carrying the parsed shop list in obj.
			case 4097:
				// The adapter is emptied before shopList is swapped, so no row is bound against
				// the new list while it still holds old data. The count labels are refreshed from
				// the map, which survives reloads.
				if(shopAdapter != null && !shopAdapter.getDataList().isEmpty()){
					shopAdapter.getDataList().clear();
					selectedCountTv.setText(MessageFormat.format(getString(R.string.selected_shop),
							String.valueOf(selectedShopMap.size())));
					mselectedNumTv.setText(MessageFormat.format(getString(R.string.selected_shop),
							String.valueOf(selectedShopMap.size())));

					shopAdapter.notifyDataSetChanged();
				}
				shopList = (List<FavorShop>) message.obj;
				// A null or empty list shows the empty state and leaves the adapter empty. Only a
				// non-empty list goes on to get sort letters.
				if(shopList != null && !shopList.isEmpty()){
					mDataTypeLayout.showContent();
					refreshShopList();
				}else{
					mDataTypeLayout.showEmpty(
							getResources().getDrawable(R.drawable.error_no_file),
							null, getString(R.string.no_shop_list));
				}

				// Pull-down stays enabled after each load, whether it shows content or the empty
				// state.
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

				break;
			case 4099:
				// Failure message, sent by loadShopList both for a failed request and for a reply
				// with any other status code.
				mPullToRefreshListView.onRefreshComplete();
				mDataTypeLayout.showError(
						getResources().getDrawable(R.drawable.error_load_failure),
						null, getString(R.string.load_failed_click_refresh),
						getString(R.string.btn_refresh), new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The retry button empties the list and requests again without
								// going through the pull-down gesture.
								shopAdapter.getDataList().clear();
								shopAdapter.notifyDataSetChanged();

								loadShopList();
							}
						}
				);
			break;
			default:
				break;
		}
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType netType) {

	}

	@Override
	protected void initView() {

		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (shopAdapter != null) {
					// The touched letter's first character is passed as the section number. For
					// example, 'b' becomes 'B' (66), which matches how ShopSectionAdapter encodes
					// sections.
					int position = shopAdapter.getPositionForSection(s.toUpperCase(Locale.getDefault()).charAt(0));
					// -1 means the letter has no shop or the data is still loading, so the list
					// does not move.
					if (position != -1) {
						listView.setSelection(position);
					}
				}
			}
		});

		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getCurrentDateTime());
				loadShopList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initData() {
		// The count starts from the map, which may already hold shops set through
		// setSelectedShopMap.
		mselectedNumTv.setText(MessageFormat.format(getString(R.string.selected_shop),
				String.valueOf(selectedShopMap.size())));

		characterParser = CharacterParser.getInstance();

		// Only pull-down is allowed; the pull-up callback does nothing.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getCurrentDateTime());
		mPullToRefreshListView.setPullToRefreshOverScrollEnabled(false);

		// The inner ListView is the one that gets the adapter and the setSelection calls.
		listView = mPullToRefreshListView.getRefreshableView();

		listView.setSelector(android.R.color.transparent);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setFadingEdgeLength(0);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// Main list adapter. Its view holder shows a letter header on the first row of each
		// section and toggles the selection on a tap.
		shopAdapter = new ShopSectionAdapter(FragementMenDianPermission.this,
				new ViewHolderCreator<FavorShop>() {

					@Override
					public BaseViewHolder<FavorShop> createViewHolder() {
						return new BaseViewHolder(){
							@ViewInject(R.id.list_item_shop_letter)
							TextView letterView;
							@ViewInject(R.id.list_item_operate_people_select_check_box)
							private ImageView checkBox;
							@ViewInject(R.id.list_item_operate_people_select_avatar)
							private ImageView avatarView;
							@ViewInject(R.id.list_item_operate_people_select_name)
							private TextView nameView;
							@ViewInject(R.id.list_item_operate_people_select_container)
							private LinearLayout containerLayout;


							@Override
							public void showData(int position, Object itemData) {
								bindData(position,(FavorShop)itemData);
							}

							public void bindData(final int position, FavorShop itemData) {
								if (null != itemData) {
									avatarView.setVisibility(View.GONE);
									// A header shows only on the first row of a section. With sort
									// letters [A, A, B], row 1 has section 'A', whose first row is
									// 0, so its letter is hidden. Row 2 is the first 'B', so it
									// shows.
									int sectionPosition = shopAdapter.getSectionForPosition(position);
									if (position == shopAdapter.getPositionForSection(sectionPosition)) {
										letterView.setVisibility(View.VISIBLE);
										letterView.setText(shopList.get(position).getSortLetter());
									} else {
										letterView.setVisibility(View.GONE);
									}
									// Either source marks the row checked, and the flag is then
									// set to match. A shop put in the map elsewhere therefore
									// shows as ticked after the next bind.
									if (itemData.isChecked() || selectedShopMap.get(itemData.getId()) != null) {
										checkBox.setSelected(true);
										itemData.setChecked(true);
									} else {
										checkBox.setSelected(false);
										itemData.setChecked(false);
									}
									nameView.setText(itemData.getName());
								}

								// The listener captures the position from this bind.
								// notifyDataSetChanged after each tap rebinds the rows, so the
								// captured positions stay current.
								containerLayout.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										if (shopAdapter != null && !CollectionUtils.isEmpty(shopAdapter.getDataList())) {
											FavorShop model = shopAdapter.getDataList().get(position);
											// The shop's own flag decides the toggle, and the map
											// entry keyed by id is added or removed to match it.
											boolean isChecked = model.isChecked();
											model.setChecked(!isChecked);
											if (!isChecked) {
												selectedShopMap.put(model.getId(), model);
											} else {
												selectedShopMap.remove(model.getId());
											}
											shopAdapter.notifyDataSetChanged();
											mselectedNumTv.setText(MessageFormat.format(getString(R.string.selected_shop), String.valueOf(selectedShopMap.size())));
											LogUtils.log(logTag, selectedShopMap.size() + "size");
										}
									}
								});
							}

							@Override
							public View createView(LayoutInflater layoutInflater) {
								View view = layoutInflater.inflate(R.layout.list_item_operate_people_select, null);

								ViewInjector.inject(this, view);

								return view;
							}
						};
					}
				}, activity);

		listView.setAdapter(shopAdapter);

		// The side bar shows the touched letter in this overlay text view.
		mSideBar.setTextView(mLetterShow);

		initEmptyState();

		// The search window and the dialog are built before the first refresh, because the message
		// handler and the listeners write to the dialog count label.
		initSearchPopWindow();

		initSelectDialog();

		// Enters the refreshing state last, once every view that the load results touch exists.
		mPullToRefreshListView.setRefreshing();
	}

	private void initEmptyState() {

	}

	/**
	 * Fills the dialog with the current selection, sorted by FavorShop's own ordering.
	 */
	private void loadSelectedShops() {
		Observable.create(new ObservableOnSubscribe<List<FavorShop>>()
		{

			@Override
			public void subscribe(@NonNull ObservableEmitter<List<FavorShop>> e) throws Exception {

					// selectedShopList is a reused buffer, rebuilt from the map values on the io
					// thread. The map itself is not changed here.
					selectedShopList.clear();

					for (Map.Entry<Integer, FavorShop> entry : selectedShopMap.entrySet()) {
						FavorShop storeModel = entry.getValue();
						selectedShopList.add(storeModel);
					}
					// Collections.sort needs FavorShop to be Comparable. The order is whatever its
					// compareTo defines.
					Collections.sort(selectedShopList);
					e.onNext(selectedShopList);
			}})
		.subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.subscribe(new io.reactivex.functions.Consumer<List<FavorShop>>() {
			@Override
			public void accept(@NonNull List<FavorShop> favorShopModels) throws Exception {
				dialogAdapter.getDataList().clear();
				dialogAdapter.getDataList().addAll(selectedShopList);
				dialogAdapter.notifyDataSetChanged();
				selectedCountTv.setText(MessageFormat.format(getString(R.string.selected_shop),
						String.valueOf(selectedShopMap.size())));
			}
		});
	}


	private void initSearchPopWindow() {
		searchPopWindow = new PermissionShopSearchPopWindow(activity);
		searchPopWindow.setListener(new PermissionShopSearchPopWindow.IShopSearchListener() {
			@Override
			public void onDismiss() {

			}

			@Override
			public void onItemClick(FavorShop model, boolean isChecked) {
				// A tick from the search window updates the map first, then the shared shop's flag
				// through updateShopChecked, which also updates the main count label.
				if (isChecked) {
					selectedShopMap.put(model.getId(), model);
					updateShopChecked(model.getId(),true);
				} else {
					selectedShopMap.remove(model.getId());
					updateShopChecked(model.getId(),false);
				}
				// Only the dialog label is set here. The main label is updated by
				// updateShopChecked once it finds the shop.
				selectedCountTv.setText(MessageFormat.format(getString(R.string.selected_shop),
						String.valueOf(selectedShopMap.size())));
				shopAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * initialize dialog
	 */
	private void initSelectDialog() {
		dialog = new Dialog(activity,R.style.memberdialog);
		dialog.setContentView(R.layout.dialog_allmember);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		dialogWindow.setGravity(Gravity.TOP);
		// The dialog takes 70% of the display height (for example 1344 px on a 1920 px display)
		// and sits 80 dp below the top.
		lp.height = (int)(display.getHeight() * 0.7);

		lp.y = DensityUtils.dpToPx(activity,80.0F);

		dialogWindow.setAttributes(lp);

		ListView listview = (ListView) dialog.findViewById(R.id.dialog_allmember_list);
		selectedCountTv = (TextView) dialog.findViewById(R.id.dialog_allmember_online);
		TextView mDialogStatus = (TextView) dialog.findViewById(R.id.dialog_allmember_notnoline);
		// The second status label and the add button are hidden, so only the selected count is
		// shown.
		mDialogStatus.setVisibility(View.GONE);
		// Starts at 0 because loadSelectedShops sets the real count each time the dialog opens.
		selectedCountTv.setText(MessageFormat.format(getString(R.string.selected_shop),0));

		dialogProgressLayout = (ProgressTypeLayout) dialog.findViewById(R.id.type_page_progress);
		Button btAddMember = (Button) dialog.findViewById(R.id.dialog_allmember_addmember);

		btAddMember.setVisibility(View.GONE);
		// Dialog adapter with the same row layout but no letter headers. Here a tap can only
		// remove a shop that is already selected.
		dialogAdapter = new DialogShopAdapter(FragementMenDianPermission.this, new ViewHolderCreator<FavorShop>(){

			@Override
			public BaseViewHolder<FavorShop> createViewHolder() {
				return new BaseViewHolder(){
					@ViewInject(R.id.list_item_shop_letter)
					TextView letterView;
					@ViewInject(R.id.list_item_operate_people_select_check_box)
					private ImageView checkBox;
					@ViewInject(R.id.list_item_operate_people_select_avatar)
					private ImageView avatarView;
					@ViewInject(R.id.list_item_operate_people_select_name)
					private TextView nameView;
					@ViewInject(R.id.list_item_operate_people_select_container)
					private LinearLayout containerLayout;

					@Override
					public void showData(int position, Object itemData) {
						bindData(position,(FavorShop)itemData);
					}

					public void bindData(final int position, FavorShop itemData) {
						if (null != itemData) {
							avatarView.setVisibility(View.GONE);
							letterView.setVisibility(View.GONE);
							if (itemData.isChecked() || selectedShopMap.get(itemData.getId()) != null) {
								checkBox.setSelected(true);
								itemData.setChecked(true);
							} else {
								checkBox.setSelected(false);
								itemData.setChecked(false);
							}
							nameView.setText(itemData.getName());
						}

						containerLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (dialogAdapter != null && !CollectionUtils.isEmpty(dialogAdapter.getDataList())) {
									FavorShop model = dialogAdapter.getDataList().get(position);
									boolean isChecked = model.isChecked();
									// Tapping a ticked row drops it from the map, clears the flag
									// on the matching shop in shopList and removes the row.
									// Tapping an unticked row changes nothing.
									if (isChecked) {
										selectedShopMap.remove(model.getId());
										updateShopChecked(model.getId(),false);
										// Removing by position shifts the later rows. The notify
										// below rebinds them, so their captured positions match
										// again.
										dialogAdapter.getDataList().remove(position);
										selectedCountTv.setText(MessageFormat.format(getString(R.string.selected_shop),
												String.valueOf(selectedShopMap.size())));
									}
									dialogAdapter.notifyDataSetChanged();

									LogUtils.log(logTag, selectedShopMap.size() + "size");
								}
							}
						});
					}

					@Override
					public View createView(LayoutInflater layoutInflater) {
						View view = layoutInflater.inflate(R.layout.list_item_operate_people_select, null);

						ViewInjector.inject(this, view);

						return view;
					}
				};

			}
		}, activity);


		// selectedShopList is filled only by loadSelectedShops, which also refills this adapter
		// each time the dialog opens.
		dialogAdapter.getDataList().addAll(selectedShopList);
		listview.setAdapter(dialogAdapter);
	}

	/**
	 * Finds the first shop in shopList with this id, marks it and emits it. With no match
	 * nothing is emitted, and the main
	 * count label is not refreshed.
	 */
	private void updateShopChecked(final int id, final boolean isChecked) {
		Observable.create(new ObservableOnSubscribe<FavorShop>()
		{

			@Override
			public void subscribe(@NonNull ObservableEmitter<FavorShop> e) throws Exception {
				// Scans shopList by id on the io thread. The flag is set on the shared object, so
				// the main adapter shows it after the notify.
				List<FavorShop> list = shopList;
				for(int i = 0, size = list.size(); i < size; i++){
					if(id == list.get(i).getId()){
						list.get(i).setChecked(isChecked);
						e.onNext(list.get(i));
						// Stops at the first match, so any later shop with the same id keeps its
						// old flag.
						break;
					}
				}
			}})
		.subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.subscribe(new io.reactivex.functions.Consumer<FavorShop>() {
			@Override
			public void accept(@NonNull FavorShop favorShopModels) throws Exception {

				mselectedNumTv.setText(MessageFormat.format(getString(R.string.selected_shop),
						String.valueOf(selectedShopMap.size())));
				shopAdapter.notifyDataSetChanged();
			}
		});
	}


	@Override
	public void onDestroyView() {
		// Dismissing first keeps the dialog from staying on screen after the fragment's views are
		// gone.
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroyView();
		// Unbinding after super nulls every bound view field.
		ButterKnife.unbind(this);
	}

	@OnClick({R.id.fragment_mendian_permission_search_btn,
			R.id.fragment_mendian_permission_search_layout,
			R.id.fragment_mendian_permission_select_shop,
			R.id.fragment_mendian_permission_side_bar,
			R.id.fragment_mendian_permission_p2r_listview,
			R.id.fragment_mendian_permission_letter_show})
	@Override
	public void onClick(View v) {
		// Only the select-shop and search taps act. The other bound views reach default and do
		// nothing.
		switch (v.getId()){
			case R.id.fragment_mendian_permission_select_shop:
				// Shows the dialog at once, then fills it when the sorted selection arrives on the
				// main thread.
				dialog.show();
				loadSelectedShops();
				break;
			case R.id.fragment_mendian_permission_search_btn:
				// The search window opens only when a list is loaded. It gets the same shop
				// objects and is anchored at shopHeaderNone.
				if(!CollectionUtils.isEmpty(shopList)){
					searchPopWindow.setList(shopList);
					searchPopWindow.show(shopHeaderNone);
				}
				break;
			default:
				break;
		}
	}

	private void loadShopList(){
		RequestParams params = new RequestParams();

		// The token is sent only when a user is logged in; containDevice is always 0.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		params.put("containDevice", 0);

		LogUtils.log(logTag,"kaishi zhixing huoqu");

		HttpClient.post("getUserShopList.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object response) {
				handleResult((String)response);
			}

			// Runs the base success handling, then parses on a new thread and returns to the main
			// thread through handler messages.
			protected void handleResult(final String response) {
				super.onSuccess(response);

				new Thread(new Runnable() {

					@Override
					public void run() {
						LogUtils.log(logTag,"kaishi zhixing huoqudao");
						ApiResult<FavorShop> responseData = ResponseParser.getInstance().parseFavorShopList(
								getActivity(), response);
						// Results are dropped if the activity is gone or finishing, so no message
						// is sent for a closing screen.
						if (getActivity() != null && !getActivity().isFinishing()) {
							// Only this status code counts as success; any other sends the failure
							// message.
							if (responseData.getStatusCode() == 24577) {

								List<FavorShop> newList = responseData.getResponseEntity().getList();
								LogUtils.log(logTag,"kaishi zhixing jiexiwancheng"+ newList.size());
								handler.sendMessage(handler.obtainMessage(4097, newList));
							} else {
								handler.sendEmptyMessage(4099);
							}
						}
					}
				}).start();
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				LogUtils.log(logTag, "code --> " + errorNo + " msg --> " + strMsg);
				ToastUtils.showToast(getActivity(), strMsg);
				handler.sendEmptyMessage(4099);
			}

			@Override
			public void onStart() {
				// Marks the data as not loaded before the request, so section lookups return -1
				// until refreshShopList finishes.
				dataLoaded = false;
				super.onStart();
			}
		});
	}

	/**
	 * Sets a sort letter on each shop and returns a new list of the same objects in input order.
	 * No reordering happens here.
	 */
	private ArrayList<FavorShop> buildSortedShopList(List<FavorShop> shops) {
		ArrayList<FavorShop> list = new ArrayList<FavorShop>();

		// Null or empty input gives an empty list.
		if(shops != null && !shops.isEmpty()){
			try {
				for (FavorShop model : shops) {
					String pinyin = characterParser.getSpelling(model.getName());
					// An empty conversion result sorts under "#".
					String sortString = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1).toUpperCase(Locale.getDefault());

					// Only a single letter A to Z is kept. A spelling starting with "shanghai"
					// gives "S", and one starting with "1" gives "#".
					if (sortString.matches("[A-Z]")) {
						model.setSortLetter(sortString);
					} else {
						model.setSortLetter("#");
					}
				}
				// Shops are added only after all letters are set, so if either caught exception
				// occurs the result is empty.
				list.addAll(shops);
			} catch (ConcurrentModificationException e) {
				e.printStackTrace();
			} catch (IndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	private void refreshShopList() {
		Observable.create(new ObservableOnSubscribe<List<FavorShop>>()
		{

			@Override
			public void subscribe(@NonNull ObservableEmitter<List<FavorShop>> e) throws Exception {
				// Assigns filteredShopList on the io thread. The main-thread consumer then reads
				// this field, not its own argument.
				filteredShopList = buildSortedShopList(shopList);
				e.onNext(filteredShopList);
			}})
		.subscribeOn(io.reactivex.schedulers.Schedulers.io())
		.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		.subscribe(new io.reactivex.functions.Consumer<List<FavorShop>>() {
			@Override
			public void accept(@NonNull List<FavorShop> favorShopModels) throws Exception {

				if(favorShopModels != null){
					// Replaces the adapter data and ends the pull-to-refresh animation, and only
					// then allows section lookups.
					shopAdapter.getDataList().clear();
					shopAdapter.getDataList().addAll(filteredShopList);
					shopAdapter.notifyDataSetChanged();

					mPullToRefreshListView.onRefreshComplete();
					dataLoaded = true;
				}

			}
		});
	}
	/**
	 * Getter of property selectedShopMap.
	 *
	 * @return the selectedShopMap.
	 */
	public HashMap<Integer, FavorShop> getSelectedShopMap() {
		// Returns the live map, so changes made by a caller show in every list on its next bind.
		return selectedShopMap;
	}

	/**
	 * Setter of property selectedShopMap.
	 *
	 * @param selectedShopMap the selectedShopMap to set.
	 */
	public void setSelectedShopMap(HashMap<Integer, FavorShop> selectedShopMap) {
		// Replaces the map that all selection code reads. Counts and ticks follow it on the next
		// bind or count update.
		this.selectedShopMap = selectedShopMap;
	}



	@Override
	public void reload() {

	}
}
