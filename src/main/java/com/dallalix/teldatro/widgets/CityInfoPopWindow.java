/*
 * Shows a popup with two linked lists, a province list and a city list, filled from a server
 * request made with a token. The constructor inflates the layout, wires adapters and listeners,
 * and starts the first fetch. The refreshShow methods fetch again only when the token changes or
 * nothing is loaded, then place the popup under an anchor view. The fetched cityList is indexed by
 * the province adapter's selection in several handlers, so the two must stay in step. Picking a
 * city reports a City to the listener and dismisses the popup, and every dismissal also calls the
 * listener's onDismiss.
 */
package com.dallalix.teldatro.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.City;
import com.dallalix.teldatro.result.FullXzqhObj;
import com.dallalix.teldatro.result.obj.CityFrom;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CityInfoPopWindow {
	private Activity activity;
	private String token;

	private PopupWindow popupWindow;

	private RecyclerView province;
	private RecyclerView city;

	private List<FullXzqhObj> cityList = new ArrayList<>();
	private CityAdapter cityAdapter;
	private ProvinceAdapter provinceAdapter;
	/**
	 * Id of the city drawn highlighted in the city list; only the three-argument refreshShow sets
	 * it, and the two-argument one leaves the last value in place.
	 */
	private int zipCode = -1;

	private StateView mStateview;

	private IPopWindowActionListener listener;


	public CityInfoPopWindow(Activity activity, String token, IPopWindowActionListener listener) {
		this.activity = activity;
		this.token = token;
		this.listener = listener;
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams") View view = layoutInflater.inflate(R.layout.popup_city_list, null);
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
				true);
		// A non-null background lets the popup react to outside touches and the back key on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		init(view);
	}

	private void init(View view) {
		mStateview = view.findViewById(R.id.city_list_layout_stateView);
		province = view.findViewById(R.id.city_list_province);
		city = view.findViewById(R.id.city_list_city);
		// The same divider instance decorates both lists.
		DividerItemDecoration divider = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
		LinearLayoutManager llm = new LinearLayoutManager(activity);
		province.setLayoutManager(llm);
		province.addItemDecoration(divider);
		province.setHasFixedSize(true);

		// A fresh layout manager is needed because RecyclerView rejects a LayoutManager already
		// attached to another RecyclerView.
		llm = new LinearLayoutManager(activity);
		city.setLayoutManager(llm);
		city.addItemDecoration(divider);
		city.setHasFixedSize(true);

		provinceAdapter = new ProvinceAdapter(activity, new IParentTouchCallBack() {
			@Override
			public void onClickItem(int position) {
				// Clicking the selected province does nothing. Otherwise both the old and the new
				// row are rebound so the highlight moves, and the city list is swapped for the new
				// province's cities. For example, with selection 0 and a click on row 3, rows 3
				// and 0 redraw and the cities of cityList[3] are shown.
				if (position != provinceAdapter.getSelection()) {
					int old = provinceAdapter.getSelection();
					provinceAdapter.setSelection(position);
					provinceAdapter.notifyItemChanged(position);
					provinceAdapter.notifyItemChanged(old);
					if (cityAdapter != null) {
						cityAdapter.clearList();
						cityAdapter.setList(cityList.get(position).getCities());
						cityAdapter.notifyDataSetChanged();
					}
				}
			}
		});
		province.setAdapter(provinceAdapter);

		cityAdapter = new CityAdapter(activity);
		city.setAdapter(cityAdapter);


		//返回键
		View back = view.findViewById(R.id.city_list_back);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});


		//加载失败后重试
		mStateview.setOnRetryClickListener(new StateView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				getFullCity();
			}
		});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (listener != null) {
					listener.onDismiss();
				}
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);

		// The first fetch starts at construction, so data may already be loaded before the popup
		// is first shown.
		getFullCity();
	}

	/**
	 * 刷新数据并显示弹窗
	 *
	 * @param view
	 * @param token
	 * @param zipCode
	 */
	public void refreshShow(View view, String token, int zipCode) {
		// Null-safe, case-insensitive token comparison. A different token triggers a new fetch,
		// and so does an empty cityList. The fetch is asynchronous, so the popup is shown before
		// the data arrives and the state view shows loading meanwhile.
		if (this.token == null ? token != null : !this.token.equalsIgnoreCase(token)) {
			this.token = token;
			getFullCity();
		} else if (CollectionUtils.isEmpty(cityList)) {
			getFullCity();
		}
		// zipCode is set before the notify so the city rows redraw with the new highlight.
		this.zipCode = zipCode;
		cityAdapter.notifyDataSetChanged();
		show(view);
	}

	/**
	 * Unlike the three-argument form, a repeat show with the same token and loaded data resets the
	 * selection to the first entry. After a successful load that entry is the nationwide one.
	 */
	public void refreshShow(View view, String token) {
		if (this.token == null ? token != null : !this.token.equalsIgnoreCase(token)) {
			this.token = token;
			getFullCity();
		} else if (!CollectionUtils.isEmpty(cityList)) {
			provinceAdapter.setSelection(0);
			provinceAdapter.notifyDataSetChanged();
			cityAdapter.clearList();
			cityAdapter.setList(cityList.get(0).getCities());

			cityAdapter.notifyDataSetChanged();
		} else if (CollectionUtils.isEmpty(cityList)) {
			getFullCity();
		}
		show(view);
	}

	/**
	 * Dismissing fires the dismiss listener set in init, which forwards to the action listener.
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public boolean isShowing() {
		return popupWindow.isShowing();
	}

	public void show(View v) {
		// Before N the popup drops down from the anchor with an x offset of two thirds of the
		// screen width minus the dp10 dimension. COMPLEX_UNIT_PX returns the pixel value
		// unchanged. For example, a 1080 px wide screen with dp10 at 30 px gives 720 - 30 = 690.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
			int xoff = 2 * screenWidth / 3 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
					activity.getResources().getDimension(R.dimen.dp10), activity.getResources().getDisplayMetrics());
			popupWindow.update();
			popupWindow.showAsDropDown(v, xoff, 0);
		} else {
			// From N on the popup is placed at the anchor's screen position, directly below its
			// bottom edge.
			int[] location = new int[2];
			v.getLocationOnScreen(location);
			int w = location[0]; //自动获取左上角的X坐标
			int h = location[1]; //自动获取左上角的Y坐标
			// On N_MR1 only, a MATCH_PARENT height (-1) or one at least the screen height is cut
			// to the space below the anchor. For example, a 1920 px screen with the anchor top at
			// 200 and a height of 100 gives 1620.
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
				int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高
				int tempheight = popupWindow.getHeight();
				if (tempheight == ViewGroup.LayoutParams.MATCH_PARENT || screenHeight <= tempheight) {
					popupWindow.setHeight(screenHeight - h - v.getHeight());
				}
			}
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, w, h + v.getHeight());
			popupWindow.update();
		}
	}

	/**
	 * onGetInfoItem receives the chosen city. onDismiss runs on every dismissal, including the one
	 * that follows a choice.
	 */
	public interface IPopWindowActionListener {
		void onGetInfoItem(City text);

		void onDismiss();
	}

	/**
	 * Posts the token only when it is non-null. Loading is shown on start, retry on failure, and
	 * an empty message when the parsed result is not OK.
	 */
	private void getFullCity() {
		RequestParams params = new RequestParams();
		if (token != null) {
			params.put("token", token);
		}
		HttpClient.post("getFullXzqhDataByUser.action", params,
				new JsonResponseHandler<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mStateview.showLoading();
					}

					@Override
					protected void onSuccess(String result) {
						super.onSuccess(result);
						BaseNetData<BaseNetListData<FullXzqhObj>> data = JSON.parseObject(result,
								new TypeReference<BaseNetData<BaseNetListData<FullXzqhObj>>>() {
								});
						mStateview.showContent();
						if (data != null && StringUtils.isOk(data.getResult())) {
							cityList = data.getData().getData();
							// Each province's own city list gets an "all" entry at index 0,
							// carrying the province id as both id and provinceId.
							for (FullXzqhObj obj : cityList) {
								CityFrom cityForm = new CityFrom();
								cityForm.setId(obj.getId());
								cityForm.setName(activity.getString(R.string.all));
								cityForm.setProvinceId(obj.getId());
								obj.getCities().add(0, cityForm);
							}

							// 加上全国
							FullXzqhObj all = new FullXzqhObj();
							all.setId(-1);
							all.setIndexId(0);
							all.setProvinceName(activity.getString(R.string.all_country));
							List<CityFrom> citys = new ArrayList<CityFrom>();
							citys.add(new CityFrom(-1, -1, activity.getString(R.string.all_country)));
							all.setCities(citys);
							cityList.add(0, all);

							// After a load the selection returns to the nationwide entry and the
							// city list shows its cities.
							provinceAdapter.clearList();
							provinceAdapter.setList(cityList);
							provinceAdapter.setSelection(0);
							provinceAdapter.notifyDataSetChanged();

							cityAdapter.clearList();
							cityAdapter.setList(cityList.get(0).getCities());
							cityAdapter.notifyDataSetChanged();
						} else {
							mStateview.showEmptyWithMsg(activity.getString(R.string.no_query_city_information));
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {
						super.onFailure(statusCode, error_msg);
						mStateview.showRetry();
					}
				});
	}

	private class CityAdapter extends BaseRecyclerAdapter<CityFrom> {

		public CityAdapter(Activity context) {
			super(context);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_window_list, viewGroup,
					false);
			return new ParentViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			ParentViewHolder cityHolder = (ParentViewHolder) holder;
			final CityFrom data = mList.get(position);
			if (data != null) {
				cityHolder.mName.setText(data.getName());
				// A row is highlighted when its id equals zipCode.
				if (data.getId() == zipCode) {
					cityHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
				} else {
					cityHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
				}
				cityHolder.mName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						City city = new City();
						// The match is by name text, so any entry whose name contains either
						// string takes this branch. It reports the provinceId and the name of the
						// currently selected province instead of its own.
						if (data.getName().contains(activity.getString(R.string.all_country)) ||
														data.getName().contains(activity.getString(R.string.all))) {
							city.setId(data.getProvinceId());
							city.setText(cityList.get(provinceAdapter.getSelection()).getProvinceName());
						} else {
							city.setId(data.getId());
							city.setText(data.getName());
						}
						if (listener != null) {
							listener.onGetInfoItem(city);
						}
						dismiss();
					}
				});
			}
		}

		class ParentViewHolder extends RecyclerView.ViewHolder {
			TextView mName;

			public ParentViewHolder(View itemView) {
				super(itemView);
				mName = (TextView) itemView.findViewById(R.id.item_info_list_item);
			}
		}
	}

	private class ProvinceAdapter extends BaseRecyclerAdapter<FullXzqhObj> {

		private IParentTouchCallBack callBack;
		/**
		 * Index into mList of the highlighted province; it starts at 0 and is only moved through
		 * setSelection.
		 */
		private int mSelectedPos = 0;

		public ProvinceAdapter(Activity context, IParentTouchCallBack callBack) {
			super(context);
			this.callBack = callBack;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_info_window_list, viewGroup,
					false);
			return new ParentViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ParentViewHolder provinceHolder = (ParentViewHolder) holder;
			final FullXzqhObj data = mList.get(position);
			if (data != null) {
				provinceHolder.mName.setText(data.getProvinceName());
				if (position == mSelectedPos) {
					provinceHolder.mName.setBackgroundResource(R.color.white);
					provinceHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
				} else {
					provinceHolder.mName.setBackgroundResource(R.color.main_bg_color);
					provinceHolder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
				}
				provinceHolder.mName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (callBack != null) {
							// getAdapterPosition is read at click time, so the reported index
							// stays right even if rows moved without being rebound.
							callBack.onClickItem(holder.getAdapterPosition());
						}
					}
				});
			}
		}

		public void setSelection(int position) {
			mSelectedPos = position;
		}

		public int getSelection() {
			return mSelectedPos;
		}

		class ParentViewHolder extends RecyclerView.ViewHolder {
			TextView mName;

			public ParentViewHolder(View itemView) {
				super(itemView);
				mName = (TextView) itemView.findViewById(R.id.item_info_list_item);
			}
		}
	}

	/**
	 * Lets province rows report a click to the outer class, which moves the selection and reloads
	 * the city list.
	 */
	interface IParentTouchCallBack {
		void onClickItem(int position);
	}
}
