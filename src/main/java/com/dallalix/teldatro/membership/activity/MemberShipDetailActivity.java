/*
 * Shows one customer's detail screen, for a member, a regular customer, a non-member or an
 * employee, from a VipBo and a detail-type number passed in the starting intent. initData checks
 * both extras, asks for the call permission and calls initDetailViews, which switches the sections
 * for the type and starts the network loads: a half-year bar chart, one page of visit history, and
 * for some types a regular-customer visit count or an employee reception count. mIsMember is set
 * in initDetailViews before any load starts, and it picks the request parameter and the endpoint
 * for the chart and the history. History and regular-count results are stored in fields and then
 * posted as handler messages, and onHandleMessage fills the views from those fields; chart and
 * reception results update their views inside their own callbacks.
 */
package com.dallalix.teldatro.membership.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.helper.DividerDecoration;
import com.dallalix.teldatro.membership.MembershipChartHelper;
import com.dallalix.teldatro.membership.adapter.MemberShipGalleryAdapter;
import com.dallalix.teldatro.membership.model.FaceWorkerBo;
import com.dallalix.teldatro.membership.model.HistoryModel;
import com.dallalix.teldatro.membership.model.MemberAttendModel;
import com.dallalix.teldatro.membership.model.RegularBo;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.XYStatisticalChartVo;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MemberShipDetailActivity extends ToolbarActivity {

	@Bind(R.id.membership_detail_attend_layout)
	LinearLayout mAttendLayout;

	@Bind(R.id.membership_detail_customer_image)
	SimpleDraweeView mUserImage;

	@Bind(R.id.membership_detail_call)
	LinearLayout mCall;

	@Bind(R.id.membership_detail_sms)
	LinearLayout mSMS;

	@Bind(R.id.membership_detail_name_layout)
	LinearLayout mNameLayout;

	@Bind(R.id.membership_detail_consume_rate_layout)
	LinearLayout mConsumeRateLayout;

	@Bind(R.id.membership_detail_consume_average_layout)
	LinearLayout mConsumeAverageLayout;

	@Bind(R.id.membership_detail_consume_total_layout)
	LinearLayout mConsumeTotalLayout;

	@Bind(R.id.membership_detail_non_member_layout)
	LinearLayout mNonMemberLayout;

	@Bind(R.id.membership_detail_name)
	TextView mName;

	@Bind(R.id.membership_detail_consume_rate)
	TextView mConsumeRate;

	@Bind(R.id.membership_detail_consume_average)
	TextView mConsumeAverage;

	@Bind(R.id.membership_detail_consume_total)
	TextView mConsumeTotal;

	@Bind(R.id.membership_detail_non_member)
	TextView mNonMember;

	@Bind(R.id.membership_member_layout)
	LinearLayout mMemberLayout;

	@Bind(R.id.membership_detail_chart)
	BarChart mBarChart;

	@Bind(R.id.membership_detail_chart_title)
	TextView mChartTitle;

	@Bind(R.id.membership_detail_chart_layout)
	LinearLayout mChartLayout;

	@Bind(R.id.membership_detail_consume_layout)
	LinearLayout mConsumeLayout;

	@Bind(R.id.membership_detail_time)
	RecyclerView mRecyclerView;

	@Bind(R.id.membership_detail_history_layout)
	LinearLayout mHistoryLayout;

	@Bind(R.id.membership_detail_contact_layout)
	LinearLayout mContactLayout;

	@Bind(R.id.membership_employee_layout)
	LinearLayout mEmployeeLayout;

	@Bind(R.id.membership_detail_employee_recept)
	TextView mEmployeeRecept;

	@Bind(R.id.membership_detail_employee_name)
	TextView mEmployeeName;

	@Bind(R.id.membership_regular_attend)
	TextView mRegularAttend;

	@Bind(R.id.membership_regular_layout)
	LinearLayout mRuglarLayout;

	@Bind(R.id.membership_detail_employee_feedback)
	RatingBar mFeedback;

	/**
	 * Read from the "MEMBER" extra in initData and never replaced. Its face set detail id serves
	 * types 1 and 31, its face customer id the other types, and getId serves the employee lookup.
	 */
	private VipBo mVipBo;

	// passed to the chart setup
	private int mChartBarCount = 7;

	// paging of the history request
	private int mPageNumber = 1;

	/**
	 * Sent as pageSize with mPageNumber, and mPageNumber is never changed in this class, so each
	 * history load asks for page 1 with up to 50 records.
	 */
	private int mPageSize = 50;

	/**
	 * Handed to the gallery adapter together with the whole attend list when the history grid is
	 * built.
	 */
	private static final int HISTORY_DISPLAY_COUNT = 8;

	// gallery adapter
	private MemberShipGalleryAdapter mGalleryAdapter;

	// permissions for the SMS and call actions
	private String[] mPermissions = new String[] { Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE };

	// visit history records
	private List<MemberAttendModel> mAttendList = new ArrayList<>();

	// detail type passed in by the caller
	private int mDetailType = -1;

	// message id: regular customer visit count loaded
	private static final int MSG_REGULAR_LOADED = 1;

	/**
	 * Created empty for type 4 so that the first visit-count text can be set before any response.
	 * loadRegularAttend replaces it, and the MSG_REGULAR_LOADED handler reads it.
	 */
	private RegularBo mRegularBo;

	private int mSelectedPosition = -1;

	// whether the customer is a member or an employee - default false
	private boolean mIsMember = false;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_detail;
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Results are drawn here from fields that the callbacks fill first, so every callback must
		// store its data before it sends the message.
		switch (msg.what) {
			// history loaded
			case 4097:
				// An empty list hides the whole history section. A non-empty one gets a 4-column
				// vertical grid with a divider and a fresh adapter each time this message arrives.
				if (mAttendList != null && mAttendList.size() > 0) {
					mHistoryLayout.setVisibility(View.VISIBLE);
					RecyclerView.ItemDecoration divider = new DividerDecoration(MemberShipDetailActivity.this, false);
					GridLayoutManager manager = new GridLayoutManager(MemberShipDetailActivity.this, 4, GridLayoutManager.VERTICAL, false);
					mRecyclerView.setLayoutManager(manager);
					mRecyclerView.addItemDecoration(divider);
					mRecyclerView.setNestedScrollingEnabled(true);
					mGalleryAdapter = new MemberShipGalleryAdapter(MemberShipDetailActivity.this, null);
					mRecyclerView.setAdapter(mGalleryAdapter);
					mGalleryAdapter.replaceWithAttendModels(mAttendList, HISTORY_DISPLAY_COUNT);
					mGalleryAdapter.setSelectVisible(false);
					mGalleryAdapter.setGalleryTextVisible(true);
				} else {
					mHistoryLayout.setVisibility(View.GONE);
				}
				break;
			case MSG_REGULAR_LOADED:
				// A null visit count shows as "0"; otherwise the number is turned into text by
				// string concatenation.
				mRegularAttend.setText(mRegularBo.getIntoShopNum() == null ? "0" : "" + mRegularBo.getIntoShopNum());
				break;
		}
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

	}

	@Override
	protected void initView() {
		// Opens the enlarged face image with a scale-up transition that starts from the tapped
		// view's bounds: offset 0,0 and the view's full width and height.
		mUserImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
				Intent intent = new Intent(MemberShipDetailActivity.this, MemberShipImageViewActivity.class);
				intent.putExtra("IMAGE_URL", mVipBo.getFaceUrl());
				startActivity(intent, optionsCompat.toBundle());
			}
		});

		mCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call starts only for a non-empty number; an empty one shows a toast. The tap
				// itself is disabled when the permission request in initData is denied.
				if (!StringUtils.isEmpty((CharSequence) mVipBo.getPhoneNumber())) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mVipBo.getPhoneNumber()));
					startActivity(intent);
				} else {
					ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_empty_phone_number));
				}
			}
		});

		mSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the SMS app addressed through an "smsto:" URI and does not send anything
				// itself; an empty number shows the same toast as the call button.
				if (!StringUtils.isEmpty((CharSequence) mVipBo.getPhoneNumber())) {
					Uri uri = Uri.parse("smsto:" + mVipBo.getPhoneNumber());
					Intent i = new Intent(Intent.ACTION_SENDTO, uri);
					startActivity(i);
				} else {
					ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_empty_phone_number));
				}
			}
		});

		mHistoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle args = new Bundle();
				args.putBoolean("MEMBER_HISTORY_MODE", true);
				// The id matches the one used for loading: the face set detail id for types 1 and
				// 31, and the face customer id for the others. For example, type 4 passes
				// getFaceCustomerId.
				args.putInt("MEMBER_ID", mDetailType == 1 || mDetailType == 31 ? mVipBo.getFaceSetDetailId() : mVipBo.getFaceCustomerId());
				args.putBoolean("IS_MEMBER", mIsMember);
				openActivityWithExtras(MemberShipGalleryActivity.class, args);
			}
		});
	}

	@Override
	protected void initData() {
		enableSwipeBack(true);
		// A missing extra gives -1, the same value as the field's starting value. That, or a
		// missing VipBo, shows a toast and closes the screen without building any section.
		mDetailType = getIntent().getIntExtra("DETAIL_TYPE", -1);
		mVipBo = (VipBo) getIntent().getSerializableExtra("MEMBER");
		if (mVipBo == null || mDetailType == -1) {
			ToastUtils.showToast(this, getString(R.string.membership_current_data_exception));
			finish();
		} else {
			// Only CALL_PHONE is requested, but the result turns both the call view and the SMS
			// view clickable or unclickable.
			checkAndRequestPermissions(getString(R.string.membership_request_for_permission), new BaseActivity.PermissionCallback() {
				@Override
				public void onGranted() {
					mCall.setClickable(true);
					mSMS.setClickable(true);
				}

				@Override
				public void onDenied() {
					mCall.setClickable(false);
					mSMS.setClickable(false);
				}
			}, new String[] { Manifest.permission.CALL_PHONE });
			initDetailViews();
			// Type 4 gets the regular-customer title and type 31 the employee title; every other
			// type, 1 and 5 included, gets the member-detail title.
			int titleRes = mDetailType == 4 ? R.string.membership_regular_page_title : (mDetailType == 31 ? R.string.membership_employee_page_title : R.string.membership_member_detail_title);
			setTitle(titleRes);
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The settings menu is shown only for types 1 and 31; while mDetailType is still -1, no
		// menu is inflated.
		if (mDetailType == 1 || mDetailType == 31) {
			getMenuInflater().inflate(R.menu.menu_video_setting, menu);
			menu.findItem(R.id.action_setting).setIcon(R.drawable.public_icon_set_g_l);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_setting:
				ToastUtils.showToast(this, getString(R.string.coming_soon));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	// shows the sections for the detail type: 1 member, 4 regular customer, 5 non-member, 31 employee
	private void initDetailViews() {
		try {
			// Any exception in this block, such as a null id that a load unboxes, is logged and
			// shown as a toast. Visibility changes made before the exception stay as they are.
			mUserImage.setImageURI(mVipBo.getFaceUrl());
			switch (mDetailType) {
				case 1:
					mIsMember = true;
					mMemberLayout.setVisibility(View.VISIBLE);
					mEmployeeLayout.setVisibility(View.GONE);
					mRuglarLayout.setVisibility(View.GONE);
					mNonMemberLayout.setVisibility(View.GONE);
					mConsumeLayout.setVisibility(View.VISIBLE);
					// A blank name is replaced by a fixed Chinese placeholder text.
					mName.setText(StringUtils.isBlank(mVipBo.getName()) ? "暂无姓名" : mVipBo.getName());
					// Both loads unbox this id, so they are skipped when it is null; the member
					// sections stay visible without chart or history data.
					if (mVipBo.getFaceSetDetailId() != null) {
						loadHalfYearChart();
						loadHistory();
					}
					break;
				case 4:
					mIsMember = false;
					mRegularBo = new RegularBo();
					mMemberLayout.setVisibility(View.GONE);
					mEmployeeLayout.setVisibility(View.GONE);
					mRuglarLayout.setVisibility(View.VISIBLE);
					mNonMemberLayout.setVisibility(View.GONE);
					mConsumeLayout.setVisibility(View.GONE);
					mRegularAttend.setText(mRegularBo.getIntoShopNum() == null ? "0" : "" + mRegularBo.getIntoShopNum());
					// All three loads for a regular customer need the face customer id, which is
					// why they share this null check.
					if (mVipBo.getFaceCustomerId() != null) {
						loadHalfYearChart();
						loadHistory();
						loadRegularAttend();
					}
					break;
				// A non-member gets no network load at all, only the switch of sections.
				case 5:
					mIsMember = false;
					mMemberLayout.setVisibility(View.GONE);
					mConsumeLayout.setVisibility(View.GONE);
					mEmployeeLayout.setVisibility(View.GONE);
					mRuglarLayout.setVisibility(View.GONE);
					mNonMemberLayout.setVisibility(View.VISIBLE);
					break;
				case 31:
					mIsMember = true;
					mEmployeeName.setText(mVipBo.getName());
					mMemberLayout.setVisibility(View.GONE);
					mEmployeeLayout.setVisibility(View.VISIBLE);
					mConsumeLayout.setVisibility(View.GONE);
					mRuglarLayout.setVisibility(View.GONE);
					mNonMemberLayout.setVisibility(View.GONE);
					Random rating = new Random(25);
					mFeedback.setRating(rating.nextInt(5));
					// Unlike the guarded loads, this call does not check for a null id before it
					// runs, and it reads mVipBo.getId() rather than the face set detail id.
					loadEmployeeReception();
					if (mVipBo.getFaceSetDetailId() != null) {
						loadHalfYearChart();
						loadHistory();
					}
					break;
			}
		} catch (Exception e) {
			LogUtils.e("JORDAN", e.toString());
			ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
		}
	}

	@Override
	public void initListeners() {
	}

	private void loadHalfYearChart() {
		RequestParams params = new RequestParams(this);
		// mIsMember is set in initDetailViews before this runs. Types 1 and 31 send
		// "facesetDetailId" to the endpoint with the "2" suffix; type 4 sends "id" to the endpoint
		// without it.
		if (!mIsMember) {
			// member is visitor
			params.put("id", mVipBo.getFaceCustomerId().intValue());
		} else {
			params.put("facesetDetailId", mVipBo.getFaceSetDetailId().intValue());
		}
		// With no current user, the request goes out without a token, but the id and containDevice
		// are still sent.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		params.put("containDevice", 0);
		HttpClient.post(false, mIsMember ? "getFaceCustomerHalfYearChart2.action" : "getFaceCustomerHalfYearChart.action", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object obj) {
				String result = (String) obj;
				parseChart(result);
			}

			protected void parseChart(String result) {
				// The base handler's onSuccess is called from this helper, not from the override
				// itself.
				super.onSuccess(result);
				// A null parse result leaves the chart untouched, with no toast.
				Gson gson = new Gson();
				BaseNetData<BaseNetEntityData<XYStatisticalChartVo>> chartVo = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<XYStatisticalChartVo>>>() {
				}.getType());
				// Errors from a missing data level or from chart setup are logged and shown as a
				// toast, and the chart keeps its previous state.
				if (chartVo != null) {
					try {
						XYStatisticalChartVo vo = chartVo.getData().getData();
						mChartTitle.setText(vo.getTitle());
						// mChartBarCount, 7, is handed to the chart helper. The description is
						// cleared after setup so that the helper's settings cannot bring it back,
						// and invalidate then redraws the chart.
						MembershipChartHelper.setupXYBarChart(vo, mBarChart, MemberShipDetailActivity.this, mChartBarCount);
						mBarChart.setDescription(null);
						mBarChart.invalidate();
					} catch (Exception e) {
						LogUtils.e("JORDAN", e.toString());
						ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	private void loadHistory() {
		RequestParams params = new RequestParams(this);
		// Unlike the chart request, every parameter, the id and paging included, is added only
		// when a current user exists; without one the request has no parameters.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
			params.put("pageNumber", mPageNumber);
			params.put("pageSize", mPageSize);
			if (!mIsMember) {
				// member is visitor
				params.put("id", mVipBo.getFaceCustomerId().intValue());
			} else {
				params.put("facesetDetailId", mVipBo.getFaceSetDetailId().intValue());
			}
		}
		HttpClient.post(false, mIsMember ? "getFaceCustomerByVipId2.action" : "getFaceCustomerByVipId.action", params, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object o) {
				String response = (String) o;
				parseHistory(response);
			}

			protected void parseHistory(String response) {
				super.onSuccess(response);
				try {
					Gson gson = new Gson();
					BaseNetData<BaseNetEntityData<HistoryModel>> historyModel = gson.fromJson(response, new TypeToken<BaseNetData<BaseNetEntityData<HistoryModel>>>() {
					}.getType());
					// The response counts as good only if its result string contains "ok". Its
					// records are appended to mAttendList, not swapped in, before the message asks
					// the handler to draw the grid.
					if (historyModel != null && historyModel.getResult().contains("ok")) {
						mAttendList.addAll(historyModel.getData().getData().getContent());
						handler.sendEmptyMessage(4097);
					} else {
						ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
					}
				} catch (Exception e) {
					// A parse or unboxing error closes any loading dialogs before the toast, so no
					// spinner is left on screen.
					dismissLoadingDialogs();
					ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
				}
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

	// 加载员工接待次数
	public void loadEmployeeReception() {
		// The result is drawn directly in the callback and no handler message is used. A null
		// reception count shows as "0". A result error and a transport failure both show the same
		// data-error toast after the base handling.
		VipApi.getInstance().getWorkerDetail(VipRequestParams.idParams(MemberShipDetailActivity.this, mVipBo.getId().intValue()), new ProgressDialogCallback<FaceWorkerBo>() {
			@Override
			public void onSuccess(FaceWorkerBo o) {
				FaceWorkerBo faceWorkerBo = o;
				showReception(faceWorkerBo);
			}

			public void showReception(FaceWorkerBo faceWorkerBo) {
				super.onSuccess(faceWorkerBo);
				mEmployeeRecept.setText(faceWorkerBo.getReceptionNum() == null ? "0" : "" + faceWorkerBo.getReceptionNum());
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}

	// 加载回头客到店次数
	public void loadRegularAttend() {
		// The callback has no type argument, so the result arrives as Object and is cast to
		// RegularBo. The field is stored before MSG_REGULAR_LOADED is sent, because
		// onHandleMessage reads mRegularBo to set the visit count.
		VipApi.getInstance().getRegularsDetail(VipRequestParams.vipIdParams(MemberShipDetailActivity.this, mVipBo.getFaceCustomerId().intValue()), new ProgressDialogCallback() {
			@Override
			public void onSuccess(Object o) {
				RegularBo regularBo = (RegularBo) o;
				showRegular(regularBo);
			}

			public void showRegular(RegularBo regularBo) {
				super.onSuccess(regularBo);
				mRegularBo = regularBo;
				handler.sendEmptyMessage(MSG_REGULAR_LOADED);
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				ToastUtils.showToast(MemberShipDetailActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}
}
