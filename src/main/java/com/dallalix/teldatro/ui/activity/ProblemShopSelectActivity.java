/*
 * Shows the current user's shops in a list so one can be picked, then sends the picked shop back
 * over EventBus and closes. onCreate reads the preselected shop id from the intent extras before
 * the base class runs. initData then calls loadShops, which posts to getUserShopList.action. On
 * success it replaces the shops field, sets each shop's checked flag by comparing it with
 * selectedShopId, and sends message 4097, which onHandleMessage answers by attaching a new
 * ShopListAdapter. Tapping a row leaves only that row checked, and selectShopAndFinish posts a
 * FavorShopHolder. A request failure shows the empty view, whose refresh button runs loadShops
 * again.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.FavorShopHolder;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProblemShopSelectActivity extends ToolbarActivity {

	public static final String TAG = ProblemShopSelectActivity.class.getSimpleName();
	
	public static final String SHOP_ID_EXTRA = "INTENT_SHOP_ID";
	
	@ViewInject(R.id.problem_category_select_list_view)
	private ListView categoryListView;
	@ViewInject(R.id.none_all_container)
	private LinearLayout emptyContainer;
	@ViewInject(R.id.none_all_refresh_btn)
	private Button refreshButton;
	@ViewInject(R.id.common_loading_container)
	private LinearLayout loadingContainer;
	/**
	 * Stays -1 when the intent has no extras. If extras exist but lack the key, Bundle.getInt
	 * yields 0 instead. Either way a shop is marked checked only when its id equals this value.
	 */
	private int selectedShopId = -1;
	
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
		return R.layout.activity_problem_category_select;
	}

	@Override
	public void onClick(View v) { }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id is read before super.onCreate so it is already set when the base class's creation
		// steps run.
		Bundle extras = getIntent().getExtras();
		if(null != extras){
			selectedShopId = extras.getInt(SHOP_ID_EXTRA);
		}
		super.onCreate(savedInstanceState);
	}
	

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 4097:
			// The adapter is attached only for a non-null, non-empty list. An empty result leaves
			// whatever adapter was there before, and the empty view is not shown for it.
			if(null != shops && !shops.isEmpty()){
				categoryListView.setAdapter(new ShopListAdapter());
			}
			break;
		}
	}

	@Override
	protected void initView() {
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(getString(R.string.shop_choose_title));
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty view is hidden before retrying so the list area becomes visible again.
				// A failed retry shows the empty view again through onFailure.
				showEmptyState(false);
				loadShops();
			}
		});
		loadShops();
	}

	@Override
	public void initListeners() { }

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) { }
	
	/**
	 * Each successful load replaces this list outright. The adapter reads the field directly
	 * rather than keeping its own copy.
	 */
	private List<FavorShop> shops = new ArrayList<>();
	
	/**
	 * Takes the first checked shop in list order. If none is checked, a FavorShopHolder wrapping
	 * null is still posted before finishing.
	 */
	private void selectShopAndFinish(){
		FavorShop shop = null;
		int shopCount = shops.size();
		for(int index = 0; index < shopCount; index++){
			if(shops.get(index).isChecked()){
				shop = shops.get(index);
				break;
			}
		}
		
		EventBus.getDefault().post(new FavorShopHolder(shop));
		finish();
	}
	
	private void showEmptyState(boolean show){
		if(show){
			emptyContainer.setVisibility(View.VISIBLE);
			categoryListView.setVisibility(View.GONE);
		}else{
			emptyContainer.setVisibility(View.GONE);
			categoryListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts page tracking under TAG. onPause ends it with the same key, so each visible
		// period is reported as one page view.
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	private class ShopListAdapter extends BaseAdapter{
		
		private LayoutInflater inflater = null;
		/**
		 * Reused as scratch space by every getView call, so it only ever refers to the row
		 * currently being bound.
		 */
		private ShopItemViewHolder holder = null;
		
		public ShopListAdapter() {
			inflater = LayoutInflater.from(ProblemShopSelectActivity.this);
		}

		@Override
		public int getCount() {
			return shops.isEmpty() ? 0 : shops.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(null == convertView){
				// Inflating with a null root drops the layout's own root params. A fixed height
				// from R.dimen.dp55 is therefore set explicitly below.
				convertView = inflater.inflate(R.layout.list_item_dvc_resolution_setting, null);
				holder = new ShopItemViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.list_item_dvc_resolution_setting_name);
				holder.checkedIcon = (ImageView) convertView.findViewById(R.id.list_item_dvc_resolution_setting_checked);
				AbsListView.LayoutParams lps = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						ProblemShopSelectActivity.this.getResources().getDimensionPixelSize(R.dimen.dp55));
				convertView.setLayoutParams(lps);
				convertView.setTag(holder);
			}else{
				holder = (ShopItemViewHolder) convertView.getTag();
			}
			
			if(!shops.isEmpty()){
				FavorShop itemData = shops.get(position);
				if(null != itemData){
					holder.nameText.setText(itemData.getName());
					if(itemData.isChecked()){
						holder.checkedIcon.setVisibility(View.VISIBLE);
					}else{
						holder.checkedIcon.setVisibility(View.GONE);
					}
				}
			}
			
			// The listener is attached on every bind because it captures position. A recycled row
			// must not keep the position of the item it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: tapping position 2 of four shops checks index 2 and unchecks 0, 1
					// and 3. The list is redrawn, and then selectShopAndFinish finds index 2 as
					// the first checked shop.
					int shopCount = shops.size();
					for (int index = 0; index < shopCount; index++) {
						if(position == index){
							shops.get(index).setChecked(true);
						}else{
							shops.get(index).setChecked(false);
						}
					}
					notifyDataSetChanged();
					selectShopAndFinish();
				}
			});
			
			return convertView;
		}
		
		class ShopItemViewHolder{
			TextView nameText;
			ImageView checkedIcon;
		}
	}
	
	private void loadShops(){
		loadingContainer.setVisibility(View.VISIBLE);
		RequestParams params = new RequestParams(this);
		// The token is added only when a current user exists, so an anonymous request goes out
		// without it.
		if(null != getCurrentUser()){
			params.put("token", getCurrentUser().getToken());
		}

		params.put("containDevice", 0);
		HttpClient.post("getUserShopList.action", params, new JsonResponseHandler() {
			@Override
			public void onStart() { }
			@Override
			public void onFailure(int failureCode, String msg) {
				LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
				// The loading indicator is hidden on failure here and after result handling below,
				// so it never stays up after a response.
				loadingContainer.setVisibility(View.GONE);
				showEmptyState(true);
			}
			@Override
			public void onSuccess(Object response) {
				handleResult((String) response);
			}
			
			public void handleResult(String response) {
				LogUtils.log(TAG, response);
				
				ApiResult<FavorShop> responseData = ResponseParser.getInstance().parseFavorShopList(
						ProblemShopSelectActivity.this, response);
				
				// Only code 24577 is treated as a usable list. Any other code shows the server
				// message from the response entity as a toast.
				if(responseData.getCode() == 24577){
					shops = responseData.getResponseEntity().getDataList();
					if (null != shops && !shops.isEmpty()) {
						int shopCount = shops.size();
						for (int index = 0; index < shopCount; index++) {
							// Example: with selectedShopId 7 and shop ids [3, 7, 9], only the
							// second shop becomes checked. With the default -1, usually none are
							// checked.
							if(shops.get(index).getId() == selectedShopId){
								shops.get(index).setChecked(true);
							}else{
								shops.get(index).setChecked(false);
							}
						}
					}
					// 已经获取到商店列表
					handler.sendEmptyMessage(4097);
				}else{
					ToastUtils.show(ProblemShopSelectActivity.this,
							responseData.getResponseEntity().getMessage());
				}
				loadingContainer.setVisibility(View.GONE);
			}
		});
	}
}
