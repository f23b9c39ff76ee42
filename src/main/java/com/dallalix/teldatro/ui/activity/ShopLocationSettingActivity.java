/*
 * Lets the user pick a location by drilling down a three-level tree of provinces, their children
 * and their grandchildren, parsed from a bundled JSON asset, then hands off to a detail screen and
 * returns the chosen id. initData fills a single adapter with province names off the main thread.
 * Each item click swaps the adapter's list for the next level's names and advances level, while
 * back steps undo one level. The click path is remembered in provinceIndex and cityIndex,
 * selectedNames builds the header text, and locationId holds the id of the deepest item picked.
 * When an item has no children, or a third-level item is chosen, the detail screen opens, and its
 * OK result is forwarded with locationId before this activity finishes.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.District;
import com.dallalix.teldatro.model.Province;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.adapter.BaseListAdapter;
import com.teldatro.framework.adapter.BaseViewHolder;
import com.teldatro.framework.adapter.ViewHolderCreator;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopLocationSettingActivity extends ToolbarActivity {

	@ViewInject(R.id.shop_location_setting_tips)
	private TextView tipsText;
	
	@ViewInject(R.id.shop_location_setting_list)
	private ListView listView;

	public static final String INTENT_ID_TAG = "INTENT_ID_TAG";
	
	private String locationId;
	private BaseListAdapter<String> adapter = null;
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private List<String> districtNames = new ArrayList<String>();
	private List<Province> provinces = new ArrayList<Province>();
	/**
	 * Starts at LEVEL_PROVINCE (100) because the first list shown is the province list.
	 */
	private int level = 100;
	private int provinceIndex = -1;
	private int cityIndex = -1;
	/**
	 * 当前选中的地址名，依次为：省市区
	 */
	private String[] selectedNames = new String[3];

	/**
	 * 跳转到地址详细信息补充界面的request code（1000）
	 */
	private static final int REQUEST_CODE_DETAIL_SETTING = 1000;

	/**
	 * 省级
	 */
	private static final int LEVEL_PROVINCE = 100;
	/**
	 * 市级
	 */
	private static final int LEVEL_CITY = 200;
	/**
	 * 区级
	 */
	private static final int LEVEL_DISTRICT = 300;

	@Override
	public boolean canFinish() {
		// Every finish request is routed through goBackOneLevel and false is always returned, so
		// the activity ends only through the finish call that goBackOneLevel makes at province
		// level.
		goBackOneLevel();
		return false;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_shop_location_setting;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onHandleMessage(Message message) {

	}

	@Override
	protected void initView() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the list currently shown, which was built in the same order as
				// the model's children, so it maps straight back into the model.
				switch (level) {
				case LEVEL_PROVINCE:
					provinceIndex = position;
					// Only a non-empty province name replaces the header text.
					if (provinces.get(provinceIndex).getText() != null && !TextUtils.isEmpty(provinces.get(provinceIndex).getText())) {
						selectedNames[0] = provinces.get(provinceIndex).getText();
						tipsText.setText(selectedNames[0]);
					}
					
					// With children, the list becomes their names and level advances; without, the
					// province itself is the final pick and its id is used.
					if(provinces.get(provinceIndex).getChildren() != null && !provinces.get(provinceIndex).getChildren().isEmpty()){
						int size = provinces.get(provinceIndex).getChildren().size();
						// cityNames is emptied before refilling so a previously opened province's
						// names don't linger, since goBackOneLevel reuses this list.
						if(cityNames != null && !cityNames.isEmpty()){
							cityNames.clear();
						}
						for (int i = 0; i < size; i++) {
							cityNames.add(provinces.get(provinceIndex).getChildren().get(i).getText());
						}
						
						adapter.getDataList().clear();
						adapter.getDataList().addAll(cityNames);
						adapter.notifyDataSetChanged();
						// Scrolls back to the top so the new level isn't shown at the previous
						// scroll position.
						listView.setSelection(0);
						level = LEVEL_CITY;
					}else{
						locationId = String.valueOf(provinces.get(provinceIndex).getId());
						openDetailSettings();
					}
					break;

				case LEVEL_CITY:
					cityIndex = position;
					// For example, picking row 2 here reads provinces[provinceIndex].children[2]
					// for both the name and the deeper lookup.
					if(provinces.get(provinceIndex).getChildren() != null && !provinces.get(provinceIndex).getChildren().isEmpty()){
						selectedNames[1] = provinces.get(provinceIndex).getChildren().get(cityIndex).getText();
						tipsText.setText(selectedNames[0] + "-" + selectedNames[1]);
					}
					
					if(provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren() != null && !provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().isEmpty()){
						int size = provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().size();
						if(districtNames != null && !districtNames.isEmpty()){
							districtNames.clear();
						}
						for (int i = 0; i < size; i++) {
							districtNames.add(provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(i).getText());
						}
						
						adapter.getDataList().clear();
						adapter.getDataList().addAll(districtNames);
						adapter.notifyDataSetChanged();
						listView.setSelection(0);
						level = LEVEL_DISTRICT;
					}else{
						locationId = String.valueOf(provinces.get(provinceIndex).getChildren().get(cityIndex).getId());
						openDetailSettings();
					}
					
					break;

				case LEVEL_DISTRICT:
					// At this level provinceIndex, cityIndex and position fully identify the item,
					// so its name completes the header and its id becomes locationId.
					District district = provinces.get(provinceIndex).getChildren().get(cityIndex).getChildren().get(position);
					selectedNames[2] = district.getText();
					locationId = String.valueOf(district.getId());
					tipsText.setText(selectedNames[0] + "-" + selectedNames[1] + "-" + selectedNames[2]);
					openDetailSettings();
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {
		setTitle(R.string.title_setting);
		adapter = new BaseListAdapter<>(new ViewHolderCreator<String>() {

			@Override
			public BaseViewHolder<String> createViewHolder() {
				return new BaseViewHolder() {

					@ViewInject(R.id.list_item_shop_location_setting_text)
					private TextView itemText;

					@Override
					public void showData(int position, Object itemData) {
						bindData(position, (String) itemData);
					}

					public void bindData(int position, String itemData) {
						// A row's text is set only for non-empty names.
						if (itemData != null && !TextUtils.isEmpty(itemData)) {
							itemText.setText(itemData);
						}
					}

					@Override
					public View createView(LayoutInflater layoutInflater) {
						View convertView = layoutInflater.inflate(R.layout.list_item_shop_location_setting, null);
						ViewInjector.inject(this, convertView);
						return convertView;
					}
				};
			}
		}, this);
		listView.setAdapter(adapter);

		// The asset is read and parsed in doInBackground, and provinces is reassigned there before
		// onPostExecute reads it on the main thread.
		new AsyncTask<Void, Void, Void>() {

			protected void onPreExecute() {
				showCancelableLoading(getString(R.string.dialog_wait_message));
			}

			protected Void doInBackground(Void... params) {
				String cityListJson = FileUtils.readAsset(ShopLocationSettingActivity.this, "city_list_server.json");
				Gson gson = new Gson();
				// Gson replaces the whole list, so the empty list from the field initializer is
				// discarded.
				provinces = gson.fromJson(cityListJson, new TypeToken<List<Province>>() {
				}.getType());
				return null;
			}

			protected void onPostExecute(Void result) {
				dismissLoadingDialogs();
				// If parsing yields null or no entries, the adapter stays empty and the user sees
				// no choices.
				if (provinces != null && !provinces.isEmpty()) {
					int size = provinces.size();
					for (int i = 0; i < size; i++) {
						provinceNames.add(provinces.get(i).getText());
					}
					adapter.getDataList().clear();
					adapter.getDataList().addAll(provinceNames);
					adapter.notifyDataSetChanged();
				}
			};

		}.execute();

	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType result) {

	}

	/**
	 * 按手机的返回键时，判断是否需要返回上一级（默认需要）
	 */
	@Override
	public void onBackPressed() {
		// Back never leaves directly from the city or district level; it steps up one level
		// instead.
		goBackOneLevel();
	}

	private void goBackOneLevel() {
		switch (level) {
		case LEVEL_PROVINCE:
			finish();
			break;
		case LEVEL_CITY:
			level = LEVEL_PROVINCE;
			// Returning to the province level restores the default prompt and reuses
			// provinceNames, which was filled once in onPostExecute.
			tipsText.setText(getString(R.string.shop_location_setting_tips));
			adapter.getDataList().clear();
			adapter.getDataList().addAll(provinceNames);
			adapter.notifyDataSetChanged();
			break;
		case LEVEL_DISTRICT:
			level = LEVEL_CITY;
			// Stepping back from the district level shows only the province name and the cityNames
			// list kept from the earlier click.
			tipsText.setText(selectedNames[0]);
			adapter.getDataList().clear();
			adapter.getDataList().addAll(cityNames);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 打开地址详细信息补充界面
	 */
	private void openDetailSettings() {
		Bundle bundle = new Bundle();
		// 需要补充的地址信息
		bundle.putString("INTENT_TIPS_TAG", tipsText.getText().toString().trim());
		openActivityForResultWithExtras(ShopLocationDetailSettingActivity.class, REQUEST_CODE_DETAIL_SETTING, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, such as backing out of the detail screen, keeps this screen open at its
		// current level so the user can pick again.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_DETAIL_SETTING:
				Intent dataResult = new Intent();
				// The detail screen's "result" is forwarded together with locationId, so the
				// caller receives both the entered detail and the id of the deepest item picked.
				String result = data.getExtras().getString("result");
				Bundle bundle = new Bundle();
				bundle.putString("result", result);
				bundle.putString("location", locationId);
				dataResult.putExtras(bundle);
				setResult(RESULT_OK, dataResult);
				finish();
				break;
			default:
				break;
			}
		}
	}
}
