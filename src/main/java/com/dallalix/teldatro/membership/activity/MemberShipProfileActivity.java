/*
 * Shows one member's profile, either a VIP or an employee as chosen by the IS_EMPLOYEE extra, and
 * lets the user edit name, phone, gender and birthday before posting the changes to the server.
 * initData fills the widgets from the Serializable SELECTED_MEMBER extra and, for VIPs only,
 * fetches the enterprise's VIP levels to fill the level spinner. Tapping the commit menu item runs
 * validateInput, copies the widget values back into the same bean and calls submitProfile, which
 * posts to an update endpoint and turns the server's result code into a toast. The commit item
 * stays disabled from submit until a response, failure or exception arrives, and a successful
 * update finishes the activity with RESULT_OK.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.api.vip.VipApi;
import com.dallalix.teldatro.api.vip.VipRequestParams;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.membership.model.FaceVipBo;
import com.dallalix.teldatro.membership.model.FaceWorkerBo;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipLevel;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MemberShipProfileActivity extends ToolbarActivity {
	
	/**
	 * Each of these codes is compared with the result field of the update response in
	 * submitProfile to choose the toast that is shown.
	 */
	private static final String resultFaceRecognizeFailed = "FACE_RECOGNIZE_FAILED";//图片人脸识别失败

	private static final String resultPhoneNumberAlreadyExist = "PHONE_NUMBER_ALREADY_EXIST";//手机号已经存在

	private static final String resultIdNumberAlreadyExist = "ID_NUMBER_ALREADY_EXIST";//ID已经存在

	private static final String resultPhoneAndIdNumberAlreadyExist = "PHONE_AND_ID_NUMBER_ALREADY_EXIST";//手机号、ID已经存在

	private static final String resultFaceSearchFail = "FACE_SEARCH_FAIL";//以图搜图搜索失败

	private static final String resultFaceHasBeenRegist = "FACE_HAS_BEEN_REGIST";//人脸已经注册

	private static final String resultFaceLowQuality = "FACE_LOW_QUALITY";//人脸质量低
	

	@Bind(R.id.membership_profile_user_image)
	SimpleDraweeView membershipProfileUserImage;
	@Bind(R.id.membership_profile_name)
	EditText membershipProfileName;
	@Bind(R.id.membership_profile_name_layout)
	LinearLayout membershipProfileNameLayout;
	@Bind(R.id.membership_profile_male)
	CheckBox membershipProfileMale;
	@Bind(R.id.membership_profile_female)
	CheckBox membershipProfileFemale;
	@Bind(R.id.membership_create_gender_layout)
	LinearLayout membershipCreateGenderLayout;
	@Bind(R.id.membership_profile_mobile)
	EditText membershipProfileMobile;
	@Bind(R.id.membership_profile_mobile_layout)
	LinearLayout membershipProfileMobileLayout;
	@Bind(R.id.membership_profile_birth)
	TextView membershipProfileBirth;
	@Bind(R.id.membership_profile_birth_layout)
	LinearLayout membershipProfileBirthLayout;
	@Bind(R.id.membership_profile_level)
	Spinner membershipProfileLevel;
	@Bind(R.id.membershipprofile_level_layout)
	LinearLayout membershipprofileLevelLayout;
	/**
	 * Set in onCreateOptionsMenu; the commit path and both response callbacks toggle its enabled
	 * state.
	 */
	private MenuItem commitMenuItem;

	/**
	 * initData fills only one of vipBo and faceWorkerBo, depending on isEmployee; the other stays
	 * null and must not be read on that path.
	 */
	private VipBo vipBo;
	private FaceWorkerBo faceWorkerBo;
	/**
	 * Starts empty and is replaced only when loadVipLevels succeeds; while it is empty, a submit
	 * sends level id 1.
	 */
	private List<VipLevel> vipLevels = new ArrayList<>();
	private boolean isEmployee = false;
	
	
    private String[] levelNames = new String[0]; 
    /**
     * Index into vipLevels of the level to submit; the spinner's selection listener keeps it in
     * step, and it stays 0 until that listener fires.
     */
    private int selectedLevelIndex = 0 ;
    
	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_profile;
	}

	@Override
	protected void initView() {
		// The two listeners keep exactly one box checked once either changes. Checking male
		// unchecks female, whose listener then sets male to true, which it already is, so nothing
		// further fires. Unchecking male likewise checks female. Before any change, both boxes
		// stay unchecked when the gender is unknown.
		membershipProfileMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				membershipProfileFemale.setChecked(!isChecked);
			}
		});
		membershipProfileFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				membershipProfileMale.setChecked(!isChecked);
			}
		});
		membershipProfileBirthLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}



	@Override
	protected void initData() {
		setTitle(getResources().getString(R.string.membership_basic_information));
		setBackButtonVisible(true);

		// The flag decides which bean type the SELECTED_MEMBER extra is cast to, and which branch
		// runs in every later method that reads it.
		isEmployee = getIntent().getBooleanExtra("IS_EMPLOYEE", false);
		if (isEmployee) {
			faceWorkerBo = (FaceWorkerBo) getIntent().getSerializableExtra("SELECTED_MEMBER");
			membershipProfileUserImage.setImageURI(faceWorkerBo.getFaceUrl());
			if (!StringUtils.isBlank(faceWorkerBo.getName())) {
				membershipProfileName.setText(faceWorkerBo.getName());
			} else {
				membershipProfileName.setHint(getString(R.string.membership_create_employee));
			}
			// Gender 0 checks male and 1 checks female; null or any other value leaves both
			// unchecked.
			if (faceWorkerBo.getGender() != null && faceWorkerBo.getGender() == 0) {
				membershipProfileMale.setChecked(true);
			} else if (faceWorkerBo.getGender() != null && faceWorkerBo.getGender() == 1) {
				membershipProfileFemale.setChecked(true);
			}
			if (!StringUtils.isBlank(faceWorkerBo.getBirthday())) {
				String birth = faceWorkerBo.getBirthday();
				// Only the first ten characters are shown, so a longer value such as 1990-05-12
				// 00:00:00 becomes 1990-05-12, the yyyy-MM-dd form the date picker parses; the VIP
				// branch below shows the birthday as received.
				if (birth.length() > 10){
					membershipProfileBirth.setText(birth.substring(0, 10));
				}else {
					membershipProfileBirth.setText(faceWorkerBo.getBirthday());
				}
			} else {
				// The placeholder is written as real text, not a hint, so validateInput and
				// onViewClicked compare against this string to treat it as no birthday.
				membershipProfileBirth.setText(getString(R.string.membership_current_no_record));
			}
			if (!StringUtils.isBlank(faceWorkerBo.getPhoneNumber())) {
				membershipProfileMobile.setText(faceWorkerBo.getPhoneNumber());
			} else {
				// As a hint, the field's text stays empty, so validateInput blocks a submit until
				// a number is typed.
				membershipProfileMobile.setHint(getString(R.string.membership_current_no_record));
			}
			// Employees have no VIP level, so the row is hidden and no levels are loaded.
			membershipprofileLevelLayout.setVisibility(View.GONE);
		} else {
			vipBo = (VipBo) getIntent().getSerializableExtra("SELECTED_MEMBER");
			membershipProfileUserImage.setImageURI(vipBo.getFaceUrl());

			if (!StringUtils.isBlank(vipBo.getName())) {
				membershipProfileName.setText(vipBo.getName());
			} else {
				membershipProfileName.setHint(getString(R.string.membership_create_employee));
			}
			if (vipBo.getGender() != null && vipBo.getGender() == 0) {
				membershipProfileMale.setChecked(true);
			} else if (vipBo.getGender() != null && vipBo.getGender() == 1) {
				membershipProfileFemale.setChecked(true);
			}
			if (!StringUtils.isBlank(vipBo.getBirthday())) {
				membershipProfileBirth.setText(vipBo.getBirthday());
			} else {
				membershipProfileBirth.setText(getString(R.string.membership_current_no_record));
			}
			if (!StringUtils.isBlank(vipBo.getPhoneNumber())) {
				membershipProfileMobile.setText(vipBo.getPhoneNumber());
			} else {
				membershipProfileMobile.setHint(getString(R.string.membership_current_no_record));
			}
			membershipprofileLevelLayout.setVisibility(View.VISIBLE);
			// Levels load asynchronously, and the spinner is filled only when the request
			// succeeds.
			loadVipLevels();
		}
	}

	/**
	 * Rebuilds the spinner from vipLevels in list order, so a spinner position equals a vipLevels
	 * index and the commit path can use selectedLevelIndex directly.
	 */
	private void setupLevelSpinner() {
		List<String> temp = new ArrayList<>();
		for (VipLevel vipLevel : vipLevels) {
			temp.add(vipLevel.getLevelName());
		}
		levelNames = temp.toArray(new String[temp.size()]);
        if(levelNames != null && levelNames.length>0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, levelNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            membershipProfileLevel.setAdapter(adapter);
            membershipProfileLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    selectedLevelIndex = pos;
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }else{
            // With no levels the row is hidden and selectedLevelIndex stays 0; commit then sends
            // level 1 because vipLevels is empty.
            membershipprofileLevelLayout.setVisibility(View.GONE);
        }
        // Selects the position whose id matches the member's current level. With duplicate ids the
        // last match wins, and the spinner reports the change to the listener above, which stores
        // it in selectedLevelIndex.
        if(vipBo.getVipLevelId()!=null){
            for (int i = 0; i < vipLevels.size(); i++) {
                if (vipBo.getVipLevelId().equals(vipLevels.get(i).getId())) {
                    membershipProfileLevel.setSelection(i);
                }
            }
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_right, menu);
		commitMenuItem = menu.findItem(R.id.action_commit);
		commitMenuItem.setTitle(R.string.membership_update);
		return true;
	}

	/**
	 * Checks run in order and stop at the first failure, each with its own toast: a blank name or
	 * phone, then a phone that PhoneValidator rejects, then a birthday that is blank or still
	 * shows the no-record placeholder. Returns true only when all of them pass.
	 */
	private boolean validateInput() {
		if (StringUtils.isBlank(membershipProfileName.getText().toString()) || StringUtils.isBlank(membershipProfileMobile.getText().toString())) {
			ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_fill_correct_info));
			return false;
		} else if (StringUtils.isEmpty(membershipProfileMobile.getText().toString().trim()) || !PhoneValidator.isValidPhone(membershipProfileMobile.getText().toString())) {
			ToastUtils.show(MemberShipProfileActivity.this, String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_mobile)));
			return false;
		} else if (membershipProfileBirth.getText().toString().equals(getResources().getString(R.string.membership_current_no_record)) || StringUtils.isBlank(membershipProfileBirth.getText().toString())) {
			ToastUtils.show(MemberShipProfileActivity.this, String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_birth)));
			return false;
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case R.id.action_commit:
				if (validateInput()) {
					// Disabled before the request is built, so a second tap cannot send a
					// duplicate update; the response callbacks in submitProfile or the catch below
					// enable it again.
					commitMenuItem.setEnabled(false);
					try {
						if (isEmployee) {
							faceWorkerBo.setName(StringUtils.removeWhitespace(membershipProfileName.getText().toString()));
							faceWorkerBo.setPhoneNumber(StringUtils.removeWhitespace(membershipProfileMobile.getText().toString()));
							// Gender is written as 0 when male is checked and 1 otherwise, so a
							// pair with neither box checked is sent as 1.
							faceWorkerBo.setGender(membershipProfileMale.isChecked() ? 0 : 1);
							faceWorkerBo.setBirthday(membershipProfileBirth.getText().toString());
							submitProfile(false);
						} else {
							vipBo.setName(StringUtils.removeWhitespace(membershipProfileName.getText().toString()));
							vipBo.setPhoneNumber(StringUtils.removeWhitespace(membershipProfileMobile.getText().toString()));
							vipBo.setGender(membershipProfileMale.isChecked() ? 0 : 1);
							vipBo.setBirthday(membershipProfileBirth.getText().toString());
                            // An empty vipLevels, as after a failed or empty level load, sends
                            // level id 1; otherwise the id at the spinner's recorded position is
                            // used.
                            vipBo.setVipLevelId(vipLevels.isEmpty()? 1 : vipLevels.get(selectedLevelIndex).getId());
							submitProfile(true);
						}
					} catch (Exception e) {
						commitMenuItem.setEnabled(true);
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows a cancelable loading dialog, then requests the levels for the current user's group.
	 * Every outcome dismisses the dialog, but only success stores the list and builds the spinner.
	 */
	private void loadVipLevels() {
		showCancelableLoading(getString(R.string.waiting));
		VipApi.getInstance().getEnterpriseVipLevel(VipRequestParams.enterpriseParams(this, getCurrentUser().getGroupId()), new ProgressDialogCallback<List<VipLevel>>() {
			@Override
			public void onSuccess(List<VipLevel> cstmList) {
				super.onSuccess(cstmList);
				MemberShipProfileActivity.this.dismissLoadingDialogs();
				vipLevels = cstmList;
				setupLevelSpinner();
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				MemberShipProfileActivity.this.dismissLoadingDialogs();
				// After an error result or a transport failure, vipLevels stays empty, so the
				// spinner stays unfilled and commit falls back to level 1.
				ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				super.onFailure(statusCode, error_msg);
				MemberShipProfileActivity.this.dismissLoadingDialogs();
				ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Posts the edited bean to the VIP or the employee update endpoint under the server address
	 * from BaseApplication. Both send name, birthday, phone, gender and vipEnterpriseId, and only
	 * VIPs also send vipLevelId. The intValue calls unbox these values, so the bean must carry
	 * them; an exception thrown here reaches the catch in onOptionsItemSelected.
	 */
	private void submitProfile(boolean isMember) {
		RequestParams params = new RequestParams(this);
		if (isMember) {
			// vipBo is wrapped in a FaceVipBo through setFaceVip, and the request fields are read
			// back from the wrapper.
			FaceVipBo faceVipBo = new FaceVipBo();
			faceVipBo.setFaceVip(vipBo);
			params.put("name", faceVipBo.getName());
			params.put("birthday", faceVipBo.getBirthday());
			params.put("phoneNumber", faceVipBo.getPhoneNumber());
			params.put("gender", faceVipBo.getGender().intValue());
			params.put("vipEnterpriseId", faceVipBo.getVipEnterpriseId().intValue());
			params.put("vipLevelId", faceVipBo.getVipLevelId().intValue());
		} else {
			params.put("name", faceWorkerBo.getName());
			params.put("birthday", faceWorkerBo.getBirthday());
			params.put("phoneNumber", faceWorkerBo.getPhoneNumber());
			params.put("gender", faceWorkerBo.getGender().intValue());
			params.put("vipEnterpriseId", faceWorkerBo.getVipEnterpriseId().intValue());
		}
		HttpClient.post(false, isMember ? BaseApplication.getServerAddress() + "face/faceVip/updateVipByVeId" : BaseApplication.getServerAddress() + "face/faceWorker/updateFaceWorkerByVeId", params, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object t) {
				// The body arrives as an Object and is cast to the JSON string that
				// onResultReceived parses.
				onResultReceived((String) t);
			}
			protected void onResultReceived(String result) {
				super.onSuccess(result);
				MemberShipProfileActivity.this.dismissLoadingDialogs();
				commitMenuItem.setEnabled(true);
				Gson gson = new Gson();
				// The body is parsed as a BaseNetData with a BaseNetEntityData payload, and only
				// its result code is examined.
				BaseNetData<BaseNetEntityData> batchAddData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData>>() {
				}.getType());
				// If parsing yields null, no toast is shown; the dialog has already been dismissed
				// and commit re-enabled above.
				if (batchAddData != null) {
					if (batchAddData.getResult().equals(resultFaceRecognizeFailed)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_face_recognized_fail));
					} else if (batchAddData.getResult().equals(resultPhoneNumberAlreadyExist)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_mobile_exist));
					} else if (batchAddData.getResult().equals(resultIdNumberAlreadyExist)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_id_exist));
					} else if (batchAddData.getResult().equals(resultPhoneAndIdNumberAlreadyExist)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_id_mobile_exist));
					} else if (batchAddData.getResult().equals(resultFaceSearchFail)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_face_search_fail));
					} else if (batchAddData.getResult().equals(resultFaceHasBeenRegist)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_face_exist));
					} else if (batchAddData.getResult().equals(resultFaceLowQuality)) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_low_quality));
					} else if (batchAddData.getResult().equals("ok")) {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_submit_successful));
						MemberShipProfileActivity.this.setResult(RESULT_OK);
						MemberShipProfileActivity.this.finish();
					} else {
						ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_submit_fail));
					}
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				// A transport failure undoes the same UI state as a response does and shows the
				// generic failure toast.
				MemberShipProfileActivity.this.dismissLoadingDialogs();
				commitMenuItem.setEnabled(true);
				ToastUtils.show(MemberShipProfileActivity.this, getString(R.string.membership_submit_fail));
				super.onFailure(statusCode, error_msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	/**
	 * Bound to four views, but only the birth row has a case, so clicks on the gender boxes and
	 * the level row do nothing here.
	 */
	@OnClick({R.id.membership_profile_male, R.id.membership_profile_female, R.id.membership_profile_birth_layout, R.id.membershipprofile_level_layout})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.membership_profile_birth_layout:
				// A birthday text that does not parse as yyyy-MM-dd throws ParseException, which
				// is swallowed, so no picker opens.
				try {
					Calendar calendar = Calendar.getInstance();
					Date date;
					// The picker opens on today when no birthday is set or the no-record
					// placeholder is shown; otherwise it opens on the displayed yyyy-MM-dd date.
					if (StringUtils.isBlank(membershipProfileBirth.getText().toString()) || membershipProfileBirth.getText().toString().equals(getResources().getString(R.string.membership_current_no_record))) {
						date = new Date();
					} else {
						date = new SimpleDateFormat("yyyy-MM-dd").parse(membershipProfileBirth.getText().toString());
					}
					calendar.setTime(date);
					DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year, int month, int day) {
							// DatePicker months count from 0, so one is added, and month and day
							// are zero-padded: year 1990, month 4, day 7 becomes 1990-05-07, the
							// same form the parser above reads.
							membershipProfileBirth.setText(new StringBuilder().append(year).append("-").append((month + 1) < 10 ? "0" + (month + 1) : (month + 1)).append("-").append((day < 10) ? "0" + day : day));
						}
					}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
					// Capping the picker at the current time keeps a future birthday from being
					// chosen.
					datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
					datePickerDialog.show();
				} catch (Exception e) {
				}
				break;
		}
	}
}
