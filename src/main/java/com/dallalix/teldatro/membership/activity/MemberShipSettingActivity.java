/*
 * Shows one member's settings panel or "more" panel, chosen by intent extras, and returns a detail
 * type and black-list flag to the caller. In settings mode onCreate starts loadIdentity, whose
 * HTTP callback stores both flags and posts MSG_LOAD_IDENTITY so onHandleMessage sets the
 * switches. Clicks reach onViewClicked, which opens other member screens, sends a switch change
 * through updateMemberSetting, or opens the bind dialog whose submit runs checkMemberBinding.
 * detailType is shared state: the employee switch rewrites it, and the back and swipe paths return
 * it.
 */
package com.dallalix.teldatro.membership.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.membership.VipUtils;
import com.dallalix.teldatro.membership.a.MemberNumberListener;
import com.dallalix.teldatro.membership.customview.MemberShipBindDialog;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.r0adkll.slidr.model.SlidrListener;

import java.io.Serializable;

public class MemberShipSettingActivity extends ToolbarActivity {
	
	/**
	 * Sent as the setting type in updateMemberSetting's request, and also used there to pick which
	 * switch to roll back on error.
	 */
	private static final int TYPE_EMPLOYEE = 1;
	private static final int TYPE_BLACK_LIST = 2;
	/**
	 * A handler message id. It has the same value as TYPE_BLACK_LIST, but the two are used in
	 * separate places.
	 */
	private static final int MSG_LOAD_IDENTITY = 2;

	/**
	 * Created only when the bind row is clicked; checkMemberBinding's callbacks report their
	 * outcome to it.
	 */
	private MemberShipBindDialog bindDialog;
	@Bind(R.id.membership_setting_tag_layout)
    LinearLayout mTagLayout;
	@Bind(R.id.membership_setting_bind_layout)
	LinearLayout membershipSettingBindLayout;
	@Bind(R.id.membership_setting_create_layout)
	LinearLayout membershipSettingCreateLayout;
	@Bind(R.id.membership_setting_employee)
	Switch membershipSettingEmployee;
	@Bind(R.id.membership_setting_is_employee_layout)
	LinearLayout membershipSettingIsEmployeeLayout;
	@Bind(R.id.membership_setting_black_list)
	Switch membershipSettingBlackList;
	@Bind(R.id.membership_setting_black_list_layout)
	LinearLayout membershipSettingBlackListLayout;
	@Bind(R.id.membership_setting_layout)
	LinearLayout membershipSettingLayout;
	@Bind(R.id.membership_more_membership_file_layout)
	LinearLayout membershipMoreMembershipFileLayout;
	@Bind(R.id.membership_more_membership_track_layout)
	LinearLayout membershipMoreMembershipTrackLayout;
	@Bind(R.id.membership_more_membership_score_layout)
	LinearLayout membershipMoreMembershipScoreLayout;
	@Bind(R.id.membership_more_membership_operation_layout)
	LinearLayout membershipMoreMembershipOperationLayout;
	@Bind(R.id.membership_more_membership_conversation_layout)
	LinearLayout membershipMoreMembershipConversationLayout;
	@Bind(R.id.membership_more_membership_attend_history_layout)
	LinearLayout membershipMoreMembershipAttendHistoryLayout;
	@Bind(R.id.membership_more_membership_attend_time_layout)
	LinearLayout membershipMoreMembershipAttendTimeLayout;
	@Bind(R.id.membership_more_layout)
	LinearLayout membershipMoreLayout;
	/**
	 * -1 means the extra was missing, and onCreate then finishes at once. Values 1, 4 and 5 choose
	 * layouts, and the employee switch overwrites the value with 31 or 5.
	 */
	private int detailType = -1;
	private VipBo member;
	
	/**
	 * Both flags stay null until loadIdentity succeeds. Null, or any value other than 1, shows the
	 * switch unchecked.
	 */
	private Integer blackListState;
	private Integer employeeState;
	
	/**
	 * The dialog's submit passes the entered number and type straight on to the member search.
	 */
	private MemberNumberListener bindListener = new MemberNumberListener() {

		@Override
		public void onSubmit(String number, int type) {
			checkMemberBinding(number, type);
		}
	};

	private SlidrListener swipeListener = new SlidrListener() {

		@Override
		public void onSlideStateChanged(int state) {
		}

		@Override
		public void onSlideChange(float percent) {
		}

		@Override
		public void onSlideOpened() {
		}

		// Only the result is set here; this listener does not call finish. The extras match those
		// in canFinish.
		@Override
		public void onSlideClosed() {
			Intent intent = new Intent();
			intent.putExtra("DETAIL_TYPE", detailType);
			intent.putExtra("IS_BLACK_LIST", membershipSettingBlackList.isChecked());
			setResult(RESULT_OK, intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		detailType = getIntent().getIntExtra("DETAIL_TYPE", -1);
		member = (VipBo) (getIntent().getSerializableExtra("SELECTED_MEMBER"));
		// Returning right after finish keeps the view setup below from running with a null member.
		if(member == null || detailType == -1) {
			finish();
			return;
		}
		// The "more" panel skips loadIdentity, so the switches keep their layout defaults in that
		// mode.
		if (getIntent().getBooleanExtra("SHOW_MORE", false)) {
			setTitle(getString(R.string.membership_more));
			membershipSettingLayout.setVisibility(View.GONE);
			membershipMoreLayout.setVisibility(View.VISIBLE);
		}else {
			setTitle(getString(R.string.membership_setting));
			// loads the black list and employee flags of the member
			loadIdentity();
			membershipSettingLayout.setVisibility(View.VISIBLE);
			membershipMoreLayout.setVisibility(View.GONE);
			// Types 4 and 5 show bind, create and employee rows and hide tags. Other types hide
			// bind and create. Type 1 then shows tags and hides the employee row; any other value,
			// such as 3, shows the employee row and hides tags.
			if (detailType == 5 || detailType == 4) {
				membershipSettingBindLayout.setVisibility(View.VISIBLE);
				membershipSettingCreateLayout.setVisibility(View.VISIBLE);
				membershipSettingIsEmployeeLayout.setVisibility(View.VISIBLE);
				mTagLayout.setVisibility(View.GONE);
			}else {
				membershipSettingBindLayout.setVisibility(View.GONE);
				membershipSettingCreateLayout.setVisibility(View.GONE);
				membershipSettingIsEmployeeLayout.setVisibility(View.GONE);
				if (detailType == 1) {
                    membershipSettingIsEmployeeLayout.setVisibility(View.GONE);
                    mTagLayout.setVisibility(View.VISIBLE);
                }else {
                    membershipSettingIsEmployeeLayout.setVisibility(View.VISIBLE);
                    mTagLayout.setVisibility(View.GONE);
                }
			}
		}
		
	}
	
	@Override
	protected void initView() {
	}

	@Override
	public void initListeners() {
		// A checked employee switch sets detailType to 31 and an unchecked one sets it to 5. The
		// listener also fires when setChecked changes the state, as in onHandleMessage or the
		// rollbacks in updateMemberSetting.
		membershipSettingEmployee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					detailType = 31;
				}else {
					detailType = 5;
				}
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_setting;
	}
	
	@Override
	protected void initData() {
		// Registers swipeListener so that a swipe-back close also sets the activity result.
		enableSwipeBackWithListener(true, swipeListener);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case MSG_LOAD_IDENTITY:
			// The null check comes before unboxing, so a flag missing from the response leaves its
			// switch unchecked.
			membershipSettingBlackList.setChecked(blackListState != null && blackListState == 1);
			membershipSettingEmployee.setChecked(employeeState != null && employeeState == 1);
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public boolean canFinish() {
		// Puts the same extras as onSlideClosed, then finishes explicitly.
		Intent intent = new Intent();
		intent.putExtra("DETAIL_TYPE", detailType);
		intent.putExtra("IS_BLACK_LIST", membershipSettingBlackList.isChecked());
		setResult(RESULT_OK, intent);
		finish();
		return false;
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	public void onRetry() {
		
	}

	private void checkMemberBinding(String phone, int type) {
		// The request carries the number, the type chosen in the dialog, and the VIP level saved
		// for the current user's token.
		RequestParams wrap = VipRequestParams.keyWordParams(this, phone, Integer.valueOf(type),
				Integer.valueOf(VipUtils.readSavedVipLevel(this, getCurrentUser().getToken())));
		VipApi.getInstance().searchVip(wrap, new ProgressDialogCallback<VipBo>() {

			@Override
			public void onSuccess(VipBo data) {
				super.onSuccess(data);
				// There are three outcomes. A null record means wrong information, and a non-blank
				// face url means the member is already bound; both report failure to the dialog.
				// Otherwise the dialog gets success and the bind screen opens.
				if (data == null) {
					ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_wrong_information_toast));
					bindDialog.onBindResult(false);
				} else if (!StringUtils.isBlank(data.getFaceUrl())) {
					ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_member_has_been_bind));
					bindDialog.onBindResult(false);
				} else {
					bindDialog.onBindResult(true);
					// The found record takes this member's face url before it is put in the
					// bundle, so the bind screen receives both.
					data.setFaceUrl(member.getFaceUrl());
					Bundle bundle = new Bundle();
					bundle.putString("IMAGE_URL", member.getFaceUrl());
					bundle.putSerializable("SELECTED_MEMBER", data);
					bundle.putInt("FACE_CUSTOMER_ID", member.getFaceCustomerId());
					// Uses request code 23, so a RESULT_OK from the bind screen finishes this
					// activity in onActivityResult.
					openActivityForResultWithExtras(MemberShipBindActivity.class, 23, bundle);
				}
			}

			@Override
			protected void onSuccessError(String errorCode, String errorMessage) {
				super.onSuccessError(errorCode, errorMessage);
				// Server-side errors and transport failures are handled the same way: the dialog
				// gets false and a data-exception toast is shown.
				bindDialog.onBindResult(false);
				ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_current_data_exception));
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				bindDialog.onBindResult(false);
				ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}

	@OnClick({ R.id.membership_setting_bind_layout, R.id.membership_setting_create_layout,
			R.id.membership_setting_employee, R.id.membership_setting_black_list, R.id.membership_setting_layout,
			R.id.membership_more_membership_file_layout, R.id.membership_more_membership_track_layout,
            R.id.membership_more_membership_score_layout, R.id.membership_more_membership_operation_layout, R.id.membership_more_membership_conversation_layout,
            R.id.membership_more_membership_attend_history_layout, R.id.membership_more_membership_attend_time_layout, R.id.membership_more_layout,
            R.id.membership_setting_tag_layout})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.membership_setting_bind_layout:
				bindDialog = new MemberShipBindDialog(this, bindListener);
				bindDialog.show();
				break;
			case R.id.membership_setting_create_layout:
				Bundle bundle = new Bundle();
				bundle.putString("IMAGE_URL", member.getFaceUrl());
				bundle.putInt("FACE_CUSTOMER_ID", member.getFaceCustomerId());
				openActivityForResultWithExtras(MemberShipCreateActivity.class, 23, bundle);
				break;
			case R.id.membership_setting_employee:
				// The click arrives after the switch has toggled, so isChecked is the new state,
				// sent as 1 for on and 0 for off.
				updateMemberSetting(membershipSettingEmployee.isChecked() ? 1 : 0, TYPE_EMPLOYEE);
				break;
            case R.id.membership_setting_black_list:
                updateMemberSetting( membershipSettingBlackList.isChecked() ? 1 : 0, TYPE_BLACK_LIST);
                break;
			case R.id.membership_more_membership_file_layout:
                // Does nothing for types 4 and 5. Type 1 passes the member; any other type opens
                // the profile with an empty bundle.
                if (detailType != 4 && detailType != 5) {
                    Bundle profileBundle = new Bundle();
                    if (detailType == 1) {
                        profileBundle.putSerializable("SELECTED_MEMBER", member);
                    }
                    openActivityForResultWithExtras(MemberShipProfileActivity.class, 23, profileBundle);
                }
				break;
			case R.id.membership_more_membership_track_layout:
				// These four entries only show a "coming soon" toast.
				ToastUtils.show(this, getString(R.string.coming_soon));
				break;
			case R.id.membership_more_membership_score_layout:
				ToastUtils.show(this, getString(R.string.coming_soon));
				break;
			case R.id.membership_more_membership_operation_layout:
				ToastUtils.show(this, getString(R.string.coming_soon));
				break;
			case R.id.membership_more_membership_conversation_layout:
				ToastUtils.show(this, getString(R.string.coming_soon));
				break;
			case R.id.membership_more_membership_attend_history_layout:
				Bundle historyBundle = new Bundle();
				historyBundle.putBoolean("MEMBER_HISTORY_MODE", true);
				// The gallery gets getFaceSetDetailId as MEMBER_ID, while the tag screen below
				// gets getId.
				historyBundle.putInt("MEMBER_ID", member.getFaceSetDetailId());
				historyBundle.putBoolean("IS_MEMBER", true);
				openActivityWithExtras(MemberShipGalleryActivity.class, historyBundle);
				break;
			case R.id.membership_more_membership_attend_time_layout:
				Bundle attendTimeBundle = new Bundle();
				attendTimeBundle.putSerializable("SELECTED_MEMBER", member);
				openActivityWithExtras(MemberShipAttendChartActivity.class, attendTimeBundle);
				break;
            // 标签设置
			case R.id.membership_setting_tag_layout:
				Bundle tagBundle = new Bundle();
                // IS_CREATE_MEMBER is set to false only when the member already has tags;
                // otherwise the extra is left unset.
                if (!CollectionUtils.isEmpty(member.getTagList())){
                    tagBundle.putBoolean("IS_CREATE_MEMBER", false);
                }
                tagBundle.putInt("MEMBER_ID", member.getId());
                tagBundle.putSerializable("SELECTED_TAGS", (Serializable) member.getTagList());
                // Request code 21 has no case in onActivityResult, so returning from the tag
                // screen does not close this activity.
                openActivityForResultWithExtras(MemberShipTagAppendActivity.class, 21, tagBundle);
                break;
			default:
				break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK with code 23 can come from the bind, create or profile screen. It always
		// returns DETAIL_TYPE 1, whatever detailType holds, and then finishes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 23:
				Intent intent = new Intent();
				intent.putExtra("DETAIL_TYPE", 1);
				intent.putExtra("IS_BLACK_LIST", membershipSettingBlackList.isChecked());
				setResult(RESULT_OK, intent);
				finish();
				break;
            default:
                break;
			}
		}
	}
	
	//提交员工、黑名单设置
	private void updateMemberSetting(final int isOpen,final int type) {
		// The loading dialog is dismissed in each of the three callbacks below.
		showCancelableLoading(getString(R.string.dialog_wait_message));
		// faceCustomerId is unboxed here and in loadIdentity, so it must not be null.
		RequestParams wrap = VipRequestParams.faceSettingParams(this, type, isOpen,member.getFaceCustomerId().intValue());
		VipApi.getInstance().settingIdentity(wrap, new ProgressDialogCallback<Object>() {

			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);
				// On success the switch keeps the state the user gave it.
				dismissLoadingDialogs();
			}

			@Override
			protected void onSuccessError(String errorCode, String errorMessage) {
				super.onSuccessError(errorCode, errorMessage);
				// The rollback restores the pre-click state. For example, isOpen 1 fails and sets
				// the switch back to false, which also sets detailType to 5 through the employee
				// listener.
				if (type == TYPE_EMPLOYEE) {
					membershipSettingEmployee.setChecked(!(isOpen == 1));
				} else {
					membershipSettingBlackList.setChecked(!(isOpen == 1));
				}
				dismissLoadingDialogs();
				ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_current_data_exception));
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				if (type == TYPE_EMPLOYEE) {
					membershipSettingEmployee.setChecked(!(isOpen == 1));
				} else {
					membershipSettingBlackList.setChecked(!(isOpen == 1));
				}
				dismissLoadingDialogs();
				ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}
	
	private void loadIdentity() {
		// Builds a raw request here rather than going through VipApi.
		RequestParams params = new RequestParams(this);
		params.put("faceCustomerId", member.getFaceCustomerId().intValue());
		// Unlike checkMemberBinding, this method checks for a null current user, and leaves the
		// token out in that case.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		HttpClient.post(false, BaseApplication.getServerAddress() + "/face/faceSetting/getIdentity", params, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object o) {
				// The cast assumes the handler delivers the body as a String; any other type
				// throws into the catch below.
				String data = (String) o;
				super.onSuccess(data);
				try {
					if (!StringUtils.isEmpty((CharSequence) data)) {
						JSONObject json = JSON.parseObject(data);
						if ("ok".equals(json.getString("result"))) {
							// Both flags are read from a nested data.data object. If either level
							// is missing, the exception is caught and a parse-error toast is
							// shown. A missing key only leaves that flag null.
							blackListState = json.getJSONObject("data").getJSONObject("data").getInteger("isBlackList");
							employeeState = json.getJSONObject("data").getJSONObject("data").getInteger("isWorker");
							// The switches are updated in onHandleMessage rather than here. A
							// result other than "ok" sends no message, and the switches stay as
							// they are.
							handler.sendEmptyMessage(MSG_LOAD_IDENTITY);
						}
					}
				} catch (Exception e) {
					ToastUtils.show(MemberShipSettingActivity.this, getString(R.string.membership_prase_date_exception));
				}

			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// A failure leaves both flags null and shows no message, so the switches keep
				// their default state.
				super.onFailure(errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
}
