/*
 * Shows a centred dialog that lists goods categories, filters them as the user types, and lets the
 * user add a new category through a second dialog. Tapping a row passes that row's id and name to
 * the listener and closes the dialog. Adding a category posts the name with the token; when the
 * reply's status code is 24577 the full list is fetched again, put into the adapter and the filter
 * source, and stored in a static field of one of two activities chosen by isCaculateByAll. The
 * filter and the refresh share the adapter and categoryList, and the caller constructs the dialog
 * and then calls show().
 */
package com.dallalix.teldatro.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.activity.AddPosEntryActivity;
import com.dallalix.teldatro.ui.activity.AddPosEntryByAllActivity;
import com.dallalix.teldatro.ui.adapter.GoodTypeSpinnerAdapter;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectPosGoodTypeDialog implements AddTypeDialog.OnAddGoodTypeListener {

	/**
	 * Sent as the "token" parameter of both the add request and the refresh request.
	 */
	private String token;
	private Context context;
	/**
	 * Decides which activity's static category list receives the refreshed list in getCategory.
	 */
	private boolean isCaculateByAll = false;
	private OnSelectTypeListener onSelectTypeListener;
	protected Dialog mDialog;
	protected LayoutInflater mInflater;

	private StateView stateView;
	private XEditText etSearch;
	private TextView tvAdd;
	private ListView mListview;

	private GoodTypeSpinnerAdapter adapter;
	/**
	 * Reused result buffer that each non-empty query clears and refills, so the adapter may hold
	 * this same list instance while it is shown.
	 */
	List<GoodType> searchedList = new ArrayList<>();
	/**
	 * Source that the search filter reads; getCategory replaces it, so later searches run over the
	 * refreshed list.
	 */
	private List<GoodType> categoryList;

	public interface OnSelectTypeListener {
		void OnSelectType(int categoryId, String name);
	}

	public SelectPosGoodTypeDialog(boolean isCaculateByAll, String token, Context context, final List<GoodType> categoryList,
                                   OnSelectTypeListener onAddGoodTypeListener) {
		this.onSelectTypeListener = onAddGoodTypeListener;
		this.categoryList = categoryList;
		this.context = context;
		this.token = token;
		this.isCaculateByAll = isCaculateByAll;
		mDialog = new Dialog(context, R.style.CommonDialog);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = mInflater.inflate(R.layout.pop_postype, null);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		// The window takes 85% of the screen in each direction, for example 918 x 1632 pixels on a
		// 1080 x 1920 screen.
		dialogWindow.setContentView(dialogView, new ViewGroup.LayoutParams((int) (DensityUtils.getScreenWidth(context) * 0.85), (int) (DensityUtils.getScreenHeight(context) * 0.85)));
		dialogWindow.setGravity(Gravity.CENTER);
		mDialog.setCanceledOnTouchOutside(true);

		mListview = (ListView) dialogView.findViewById(R.id.recy_pos_type);

		adapter = new GoodTypeSpinnerAdapter(context, categoryList);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (SelectPosGoodTypeDialog.this.onSelectTypeListener != null) {
					// The position indexes the adapter's current list, which may be the filtered
					// one, so the reported id matches the row on screen. The dialog closes only
					// when a listener is set.
					onSelectTypeListener.OnSelectType(adapter.getGoodTypes().get(position).getId(), adapter.getGoodTypes().get(position).getCategoryName());
					dismiss();
				}
			}
		});
		mListview.setAdapter(adapter);

		stateView = (StateView) dialogView.findViewById(R.id.pos_category_stateview);
		// The empty state is decided only here at construction; a null or empty list is still
		// handed to the adapter.
		if (categoryList == null || categoryList.size() == 0) {
			stateView.showEmpty();
		}
		etSearch =  dialogView.findViewById(R.id.et_search_category);

		etSearch.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				// A non-empty query keeps each category whose name contains the trimmed text as a
				// case-sensitive substring, so "tea" matches "Green tea" but not "Tea". A query of
				// spaces only trims to "" and matches every category.
				if (!TextUtils.isEmpty(s.toString()) && !s.toString().equals("")) {
					searchedList.clear();
					List<GoodType> currentList = SelectPosGoodTypeDialog.this.categoryList;
					for (int i = 0; i < currentList.size(); i++) {
						if (currentList.get(i).getCategoryName().contains(s.toString().trim())) {
							searchedList.add(currentList.get(i));
						}
					}
					if (searchedList.size() == 0) {
						stateView.showEmpty();
					} else {
						stateView.showContent();
					}
					adapter.updateGoodTypes(searchedList);
				} else {
					// Clearing the search restores the full list and the content state.
					adapter.updateGoodTypes(SelectPosGoodTypeDialog.this.categoryList);
					stateView.showContent();
				}
			}
		});

		tvAdd =  dialogView.findViewById(R.id.tv_add_category);
		tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The new dialog reports the entered name back through onAddGoodType on this
				// instance.
				new AddTypeDialog(SelectPosGoodTypeDialog.this.context, SelectPosGoodTypeDialog.this).show();
			}
		});
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	@Override
	public void onAddGoodType(String name) {
		addGoddType(name);
	}

	/**
	 * On status code 24577 it refreshes the list through getCategory; any other code shows the
	 * server's message, and a transport failure shows the failure text.
	 */
	private void addGoddType(String name) {
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("categoryName", name);
		HttpClient.post(false, "saveIposCategory.action", params, new JsonResponseHandler<String>() {
			@Override
			public void onSuccess(String result) {
				ApiResult responseData = ResponseParser.getInstance().parseAddCategoryResult(context, result);
				if (responseData.getStatusCode() == 24577) {
					getCategory();
				} else {
					ToastUtils.showToast(context, responseData.getResponseEntity().getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int failureCode, String msg) {
				ToastUtils.showToast(context, msg);
			}
		});
	}

	private void getCategory() {
		RequestParams params = new RequestParams();
		params.put("token", token);
		HttpClient.post(false, "queryAllIposCategory.action", params, new JsonResponseHandler<String>() {
			@Override
			public void onSuccess(String result) {
				ApiResult<GoodType> responseData = ResponseParser.getInstance().parseGoodTypeList(context, result);
				if (responseData.getStatusCode() == 24577) {
					// After this reassignment the list given to the constructor is no longer read.
					categoryList = responseData.getResponseEntity().getList();
					adapter.updateGoodTypes(categoryList);
					stateView.showContent();
					// The refreshed list is published to the calling activity's static field so
					// the activity sees the new category after the dialog closes.
					if (isCaculateByAll) {
						AddPosEntryByAllActivity.goodTypes = categoryList;
					} else {
						AddPosEntryActivity.goodTypeList = categoryList;
					}
				} else {
					ToastUtils.showToast(context, responseData.getResponseEntity().getMessage());
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}

			@Override
			public void onFailure(int failureCode, String msg) {

			}
		});
	}
}
