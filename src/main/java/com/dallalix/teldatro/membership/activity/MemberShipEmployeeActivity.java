/*
 * Lets the signed-in user register as an employee with a face photo and a department (a shop), or
 * update an existing worker record. onCreate calls loadFaceWorker, whose answer sets
 * isFromFaceWorker and fills shop from the worker record, an intent extra, a cached preference
 * string or a shop-list request. The submit button then calls updateEmployee or sends the photo
 * through submitVip. shop is shared state that the store chooser result, ShopChangedEvent and the
 * shop list can also replace, and most of these paths store it as "id,name" in a preference keyed
 * by the user's token.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.membership.model.FaceWorkerBo;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberShipEmployeeActivity extends ToolbarActivity {

	/**
	 * parseRegisterResult compares the server's result field against this value to show the
	 * face-recognition failure message instead of the generic one.
	 */
	private static final String RESULT_FACE_RECOGNIZE_FAILED = "FACE_RECOGNIZE_FAILED";

	@Bind(R.id.membership_employee_root_layout)
	RelativeLayout mRootView;
	@Bind(R.id.membership_employee_name)
	TextView mName;
	@Bind(R.id.membership_employee_username)
	TextView mUserName;
	@Bind(R.id.membership_employee_department_layout)
	RelativeLayout mDeptLayout;
	@Bind(R.id.membership_employee_selected_department)
	TextView mSelectedDepartment;
	@Bind(R.id.membership_employee_image)
	SimpleDraweeView mImage;
	@Bind(R.id.membership_employee_submit)
	Button mSubmit;

	/**
	 * Set by either image callback to the first picked file. While empty, submitVip sends nothing
	 * and asks for a face photo.
	 */
	private String imagePath;
	/**
	 * Created in onCreate before any request, so it is non-null when the worker callback calls
	 * setId on it; later paths may replace the object.
	 */
	private ShopListObj shop;
	private FaceWorkerBo faceWorker;
	/**
	 * Starts false, so until getWorkerDetail answers with a full record, submit takes the register path.
	 */
	private boolean isFromFaceWorker = false;
	/**
	 * Holds the photo-source dialog opened from mImage; its item clicks go to itemClickListener.
	 */
	private ListNoTitleDialog departmentDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_employee;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before loadFaceWorker answers, because the worker branch fills this object in
		// place rather than creating one.
		shop = new ShopListObj();
		loadFaceWorker();
	}

	/**
	 * Returns an empty string when a department name is known, and otherwise the formatted
	 * "missing department" message. The submit handler treats an empty result as valid.
	 */
	private String getDepartmentError() {
		return shop != null && !StringUtils.isBlank(shop.getName()) ? "" : getString(
						R.string.membership_error_info,
						getString(R.string.membership_department));
	}

	@Override
	protected void initView() {
		mSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The button is disabled and a loading dialog shown before branching. Each path
				// below turns the button back on when it ends, whether by a toast here or in a
				// request callback.
				mSubmit.setClickable(false);
				showNonCancelableLoading(getString(R.string.membership_is_uploading));
				if (isFromFaceWorker) {
					updateEmployee();
				} else {
					String result = getDepartmentError();
					if (StringUtils.isEmpty(result)) {
						submitVip(buildVipBo());
					} else {
						ToastUtils.show(MemberShipEmployeeActivity.this, result);
						mSubmit.setClickable(true);
						dismissLoadingDialogs();
					}
				}
			}
		});
		mImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The photo can be changed only in register mode; an existing worker keeps the
				// face that loadFaceWorker displayed.
				if (!isFromFaceWorker) {
					departmentDialog = new ListNoTitleDialog(MemberShipEmployeeActivity.this, Arrays
									.asList(getResources().getStringArray(R.array.membership_id_image_array)));
					departmentDialog.setListDialogItemListener(itemClickListener);
					departmentDialog.showAtLocation();
				}
			}
		});
		mDeptLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppNavigator.startStoreChoose(MemberShipEmployeeActivity.this, 99,
								MemberShipEmployeeActivity.class.getSimpleName());
			}
		});
	}

	private ListNoTitleDialog.OnListDialogItemListener itemClickListener = new ListNoTitleDialog.OnListDialogItemListener() {
		@Override
		public void onItemClick(int postion) {
			// Position 0 runs openImagePicker and position 1 opens the gallery. Both keep only the
			// first returned image, showing it in mImage and storing its path in imagePath.
			switch (postion) {
			case 0:
				openImagePicker();
				break;
			case 1:
				GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
					@Override
					public void onHandlerSuccess(int requestCode, boolean isOriginal, java.util.List<GalleryImage> resultList) {
						mImage.setImageURI(Uri.fromFile(new File(resultList.get(0).getPath())));
						imagePath = resultList.get(0).getPath();
					}

					@Override
					public void onHandlerFailure(int requestCode, String errorMsg) {

					}
				});
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initData() {
		enableSwipeBack(true);
		setTitle(getString(R.string.membership_input_employee));
		// mName is filled from the current user here, and buildVipBo later reads it back as the
		// name to register.
		mUserName.setText(getCurrentUser().getUserName());
		mName.setText(getCurrentUser().getShowName());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {
	}

	@Override
	public void onClick(View v) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(ShopChangedEvent event) {
		// Replaces shop with the chosen store and caches it in the same "id,name" form that
		// loadFaceWorker parses on the next visit.
		shop = event.toShopListObj();
		mSelectedDepartment.setText(shop.getName());
		StatisticsPrefUtil.putPrefStringToFile(MemberShipEmployeeActivity.this,
						"membership_shared_preference", getCurrentUser().getToken(), shop.getId() + "," + shop.getName());
	}

	/**
	 * 打开照片。
	 * 
	 */
	private void openImagePicker() {
		// Only the first result is used, even if the picker returns several.
		GalleryHelper.selectImagesWithOptions(1, false, 10.0F, new GalleryPicker.ResultCallback() {
			@Override
			public void onHandlerSuccess(int requestCode, boolean isOriginal, java.util.List<GalleryImage> resultList) {
				mImage.setImageURI(Uri.fromFile(new File(resultList.get(0).getPath())));
				imagePath = resultList.get(0).getPath();
			}

			@Override
			public void onHandlerFailure(int requestCode, String errorMsg) {

			}
		});
	}

	/**
	 * 获取用户门店列表。
	 * 
	 */
	private void requestShopList() {
		// Asks for the user's shops starting at index 0 with num 1; only the first entry is ever
		// used, as the default department.
		showNonCancelableLoading(getString(R.string.dialog_wait_message));
		RequestParams requestParams = new RequestParams(MemberShipEmployeeActivity.this);

		// token, index and num are sent only when a user is signed in; containDevice is sent
		// either way.
		if (getCurrentUser() != null) {
			requestParams.put("token", getCurrentUser().getToken());// 获取token
			requestParams.put("index", 0);
			requestParams.put("num", 1);
		}
		requestParams.put("containDevice", 0);
		HttpClient.post(false, "getUserShopList.action", requestParams, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object response) {
				parseShopList((String) response);
			}

			protected void parseShopList(String response) {
				super.onSuccess(response);
				BaseNetData<BaseNetListData<ShopListObj>> list = JSON.parseObject(response,
								new TypeReference<BaseNetData<BaseNetListData<ShopListObj>>>() {
								});
				// An unparsable response only closes the loading dialog and leaves shop unchanged.
				if (list == null) {
					dismissLoadingDialogs();
					return;
				}
				// On "ok", the first shop becomes the default and is cached, and an empty list
				// shows a toast and closes the screen. Any other result only closes the dialog.
				if (list.getResult().equalsIgnoreCase("ok")) {
					List<ShopListObj> comlist = list.getData().getData();
					if (comlist.size() > 0) {
						// Skips the view and cache updates once the activity is closing.
						if (!isFinishing()) {
							shop = new ShopListObj();
							shop.setId(comlist.get(0).getId());
							shop.setName(comlist.get(0).getName());
							// 更新首选项，默认第一个门店
							StatisticsPrefUtil.putPrefStringToFile(MemberShipEmployeeActivity.this,
											"membership_shared_preference", getCurrentUser().getToken(), shop.getId() + "," + shop.getName());
							mSelectedDepartment.setText(shop.getName());
						}
					} else {
						ToastUtils.show(MemberShipEmployeeActivity.this,
										getString(R.string.membership_no_shop_found));
						finish();
					}
				}
				dismissLoadingDialogs();
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				dismissLoadingDialogs();
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed result leaves the current department as it is.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {

		case 18:

			// Request code 18 returns the picked ShopListObj in the "list" extra. Only a store
			// whose id differs from the current one replaces shop and rewrites the cache.
			ShopListObj shopObj = (ShopListObj) data.getSerializableExtra("list");

			if (shopObj == null) {
				return;
			}
			if (shopObj.getId() != shop.getId()) {
				shop = shopObj;
				mSelectedDepartment.setText(shop.getName());
				StatisticsPrefUtil.putPrefStringToFile(MemberShipEmployeeActivity.this,
								"membership_shared_preference", getCurrentUser().getToken(), shop.getId() + "," + shop.getName());
			}
			break;
		}
	}

	/*
	 * 组装请求参数.
	 */
	private VipBo buildVipBo() {
		// Registration type 2 is set together with the name. If either setter throws, the button
		// is re-enabled and the partly filled object is still returned and sent.
		VipBo vipBo = new VipBo();
		try {
			vipBo.setName(mName.getText().toString());
			vipBo.setRegType(2); //"员工模式提交的为注册类型2"
		} catch (Exception e) {
			mSubmit.setClickable(true);
		}
		return vipBo;
	}

	/**
	 * 提交vip 数据。
	 * 
	 */
	private void submitVip(VipBo vipBo) {
		RequestParams requestParams = new RequestParams(MemberShipEmployeeActivity.this);
		// Without a photo no request is made: the dialog closes, the button returns and a toast
		// asks for a face.
		if (!StringUtils.isEmpty(imagePath)) {
			// The suffix is the text after the last dot. For example, "/sd/a.b/pic.jpg" splits
			// into "/sd/a", "b/pic" and "jpg", giving "jpg". A path with no dot sends the whole
			// path as the suffix.
			String[] temFileName = imagePath.split("\\.");
			// The photo is sent in the form FileUtils.encodeFile produces, together with the
			// department id, the user id and the VipBo as JSON.
			requestParams.put("file", FileUtils.encodeFile(imagePath));
			requestParams.put("suffix", temFileName == null ? null : temFileName[temFileName.length - 1]);
			requestParams.put("depId", shop.getId());
			requestParams.put("userId", getCurrentUser().getId());
			requestParams.put("vipBoJson", JSON.toJSONString(vipBo));
			if (getCurrentUser() != null) {
				requestParams.put("token", getCurrentUser().getToken());// 获取token
			}
			HttpClient.post(false, "registerVip.action", requestParams, new JsonResponseHandler() {
				@Override
				protected void onSuccess(Object response) {
					parseRegisterResult((String) response);
				}

				protected void parseRegisterResult(String response) {
					super.onSuccess(response);
					// The dialog is closed and the button re-enabled before parsing, so every
					// outcome leaves the screen usable. A null parse shows no toast at all.
					dismissLoadingDialogs();
					mSubmit.setClickable(true);
					Gson gson = new Gson();
					BaseNetData<BaseNetEntityData> result = gson.fromJson(response, new TypeToken<BaseNetData<BaseNetEntityData>>() {
					}.getType());
					if (result != null) {
						// Three outcomes: face recognition failed (toast only), "ok" (toast and
						// close), or anything else (generic failure toast). The user can retry
						// after either failure.
						if (result.getResult().equals(RESULT_FACE_RECOGNIZE_FAILED)) {
							ToastUtils.show(MemberShipEmployeeActivity.this,
									getString(R.string.membership_face_recognized_fail));
						} else if (result.getResult().equals("ok")) {
							ToastUtils.show(MemberShipEmployeeActivity.this,
									getString(R.string.membership_submit_successful));
							finish();
						} else {
							ToastUtils.show(MemberShipEmployeeActivity.this,
									getString(R.string.membership_submit_fail));
						}
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					dismissLoadingDialogs();
					mSubmit.setClickable(true);
					ToastUtils.show(MemberShipEmployeeActivity.this, getString(R.string.membership_submit_fail));
					super.onFailure(errorCode, msg);
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			});
		} else {
			dismissLoadingDialogs();
			mSubmit.setClickable(true);
			ToastUtils.show(MemberShipEmployeeActivity.this, getString(R.string.membership_face_need));
		}
	}

	/**
	 * 更新员工信息。
	 * 
	 */
	private void updateEmployee() {
		// The update sends only the current shop id as the department. Each of the three callbacks
		// closes the dialog and re-enables the button.
		VipApi.getInstance().updateWorkerDetail(VipRequestParams.deptIdParams(this, shop.getId()),
				new ProgressDialogCallback<Object>() {
					@Override
					public void onSuccess(Object data) {
						super.onSuccess(data);
						dismissLoadingDialogs();
						mSubmit.setClickable(true);
						ToastUtils.show(MemberShipEmployeeActivity.this, getString(R.string.membership_create_employee_update_success));
						finish();
					}

					@Override
					protected void onSuccessError(String errorCode, String errorMessage) {
						super.onSuccessError(errorCode, errorMessage);
						dismissLoadingDialogs();
						mSubmit.setClickable(true);
						ToastUtils.show(MemberShipEmployeeActivity.this, getString(R.string.membership_current_data_exception));
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						dismissLoadingDialogs();
						mSubmit.setClickable(true);
						ToastUtils.show(MemberShipEmployeeActivity.this, getString(R.string.membership_current_data_exception));
					}
				});
	}

	/**
	 * 加载员工信息。
	 * 
	 */
	private void loadFaceWorker() {
		// The chosen mode depends on this answer. Until it arrives, isFromFaceWorker stays false
		// and shop is still the empty object from onCreate.
		VipApi.getInstance().getWorkerDetail(VipRequestParams.baseParams(this), new ProgressDialogCallback<FaceWorkerBo>() {
			public void onSuccess(FaceWorkerBo data) {
				super.onSuccess(data);
				faceWorker = data;
				// A record counts as complete only with a department id, a non-blank department
				// name and a non-blank face URL. Then the screen switches to update mode and shows
				// the stored face and department.
				if (null != faceWorker && null != faceWorker.getDepId() && !StringUtils.isBlank(faceWorker.getDepName())
						&& !StringUtils.isBlank(faceWorker.getFaceUrl())) {
					isFromFaceWorker = true;
					shop.setId(faceWorker.getDepId());
					shop.setName(faceWorker.getDepName());
					mImage.setImageURI(faceWorker.getFaceUrl());
					StatisticsPrefUtil.putPrefStringToFile(MemberShipEmployeeActivity.this,
							"membership_shared_preference", getCurrentUser().getToken(),
							shop.getId() + "," + shop.getName());
					mSelectedDepartment.setText(shop.getName());
				} else {
					// Fallback order: a "SPECIFIC_DEPT" intent extra first, then the cached
					// preference string, and only when that is empty a server request for the shop
					// list.
					isFromFaceWorker = false;
					String stringShop = StatisticsPrefUtil.getPrefStringFromFile(MemberShipEmployeeActivity.this,
									"membership_shared_preference",
									String.valueOf(getCurrentUser().getToken()), "");
					final ShopListObj temShop = (ShopListObj)getIntent().getSerializableExtra("SPECIFIC_DEPT");
					if(null != temShop){
						shop = temShop;
						StatisticsPrefUtil.putPrefStringToFile(MemberShipEmployeeActivity.this,
								"membership_shared_preference", getCurrentUser().getToken(),
								shop.getId() + "," + shop.getName());
						mSelectedDepartment.setText(shop.getName());
					}else if (StringUtils.isEmpty(stringShop)) {
						requestShopList();
					} else {
						// 保存格式为 "门店id,门店名称"
						shop = new ShopListObj();
						// A limit of 2 keeps commas inside the name: "12,North, East" gives id 12
						// and name "North, East". parseInt throws if the part before the first
						// comma is not a number.
						String[] arrShop = stringShop.split(",", 2);
						shop.setId(Integer.parseInt(arrShop[0]));
						shop.setName(arrShop[1]);
						mSelectedDepartment.setText(shop.getName());
					}
				}
			}
		});
	}

}
