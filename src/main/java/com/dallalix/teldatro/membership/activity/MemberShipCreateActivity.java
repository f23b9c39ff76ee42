/*
 * Collects a new member's details and registers them with the server. initData needs a saved
 * department id and a face image url from the starting intent, and finishes if either is missing;
 * otherwise loadVipLevels fetches the member levels, and setupSpinnerData then fills the spinners
 * and sets the default choices. initView attaches the listeners: pickers for the face and ID
 * images, a tag picker, a birth-date dialog, and paired checkboxes that stay mutually exclusive.
 * On submit, validateInput and then buildVipBo check and copy the form, and submitMember posts it
 * with any local images encoded into the request. It maps the server's result code to a message
 * and, on "ok", returns RESULT_OK with DETAIL_TYPE 1.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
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
import com.dallalix.teldatro.glide.FrescoImageUtils;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.membership.VipUtils;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipLevel;
import com.dallalix.teldatro.membership.model.VipTags;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.PhoneValidator;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MemberShipCreateActivity extends ToolbarActivity {

    /**
     * Values of the response's result field. handleResult compares the result against each
     * constant to pick a message; "ok" means success, and any other value shows the generic
     * failure.
     */
    private static final String PHONE_EXIST_RESULT = "PHONE_NUMBER_ALREADY_EXIST";
    private static final String ID_EXIST_RESULT = "ID_NUMBER_ALREADY_EXIST";
    private static final String PHONE_AND_ID_EXIST_RESULT = "PHONE_AND_ID_NUMBER_ALREADY_EXIST";
    private static final String FACE_SEARCH_FAIL_RESULT = "FACE_SEARCH_FAIL";
    private static final String FACE_REGISTERED_RESULT = "FACE_HAS_BEEN_REGIST";
    private static final String FACE_LOW_QUALITY_RESULT = "FACE_LOW_QUALITY";
    public static final String FACE_MOUTH_OCCLUSION_RESULT = "FACE_MOUTH_OCCLUSION";
    public static final String FACE_LEFT_EYE_OCCLUSION_RESULT = "FACE_LEFT_EYE_OCCLUSION";
    public static final String FACE_RIGHT_EYE_OCCLUSION_RESULT = "FACE_RIGHT_EYE_OCCLUSION";
    public static final String FACE_BLUR_RESULT = "FACE_BLUR";
    public static final String MORE_THAN_ONE_FACE_RESULT = "MORE_THAN_ONE_FACE";
    public static final String NOT_FACE_RESULT = "IS_NOT_FACE";
    private static final String FACE_RECOGNIZE_FAILED_RESULT = "FACE_RECOGNIZE_FAILED";

	@Bind(R.id.membership_create_root)
	LinearLayout mRootView;
	@Bind(R.id.membership_create_user_image)
	SimpleDraweeView mUserImage;
	@Bind(R.id.membership_create_name)
	EditText mName;
	@Bind(R.id.membership_create_male)
	CheckBox mMale;
	@Bind(R.id.membership_create_female)
	CheckBox mFemale;
	@Bind(R.id.membership_create_yes)
	CheckBox mYes;
	@Bind(R.id.membership_create_no)
	CheckBox mNo;
	@Bind(R.id.membership_create_mobile)
	EditText mMobile;
	@Bind(R.id.membership_create_birth)
	TextView mBirth;
	@Bind(R.id.membership_create_mail)
	EditText mMail;
	@Bind(R.id.membership_create_address)
	EditText mAddress;
	@Bind(R.id.membership_create_id)
	EditText mId;
	@Bind(R.id.membership_create_education)
	Spinner mEducation;
	@Bind(R.id.membership_create_income)
	Spinner mIncome;
	@Bind(R.id.membership_create_level)
	Spinner mLevel;
	@Bind(R.id.membership_create_tag)
	TextView mTag;
	@Bind(R.id.membership_create_submit)
	Button mSubmit;
	@Bind(R.id.membership_create_level_layout)
	LinearLayout mLevelLayout;
	@Bind(R.id.membership_create_tag_layout)
	LinearLayout mTagLayout;
	@Bind(R.id.membership_create_id_image)
	SimpleDraweeView mIdImage;

	/**
	 * The file the camera writes to, created in openCamera.
	 */
	private File photoFile;
	/**
	 * Local face image to upload. A camera capture or pickImage(true) sets it, and a
	 * member-gallery result clears it. When it is non-empty, submitMember uploads this file in
	 * preference to faceUrl.
	 */
	private String faceImagePath;
	private String idImagePath;
	/**
	 * Remote face image. It starts as the intent's IMAGE_URL, is cleared after a camera capture,
	 * and is replaced by a member-gallery result.
	 */
	private String faceUrl;
	/**
	 * Is -1 when the intent has no FACE_CUSTOMER_ID; submitMember copies it into the VipBo only
	 * when it is not -1.
	 */
	private Integer faceCustomerId;
	/**
	 * Is -1 when no level was saved for the current user's token, in which case initData closes
	 * the screen.
	 */
	private Integer deptId;

	/**
	 * These lists stay empty until setupSpinnerData fills them. The index fields hold the spinner
	 * positions last reported by setupSpinner's listener.
	 */
	private String[] incomeList = new String[]{};
	private String[] educationList = new String[]{};
	private String[] levelNames = new String[]{};
	private int educationIndex;
	private int incomeIndex;
	private int levelIndex;
	/**
	 * Sent to the tag picker as the current selection and replaced as a whole by its result.
	 */
	private List<VipTags> selectedTags = new ArrayList<>();
	private List<VipLevel> vipLevels = new ArrayList<>();

	private ListNoTitleDialog listDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_create_new;
	}

	@Override
	protected void initData() {
		enableSwipeBack(true);
		setTitle(getString(R.string.membership_create_member_title));
		deptId = VipUtils.readSavedVipLevel(this, getCurrentUser().getToken());
		// Without a department id the request cannot be built, so the screen closes before
		// anything is loaded.
		if(deptId == -1){
			ToastUtils.show(this, getString(R.string.membership_current_data_exception));
			finish();
			return;
		}
		faceUrl = getIntent().getStringExtra("IMAGE_URL");
		faceCustomerId = getIntent().getIntExtra("FACE_CUSTOMER_ID", -1);
		// The face url from the caller is required; a blank value closes the screen.
		if (StringUtils.isBlank(faceUrl)) {
			ToastUtils.show(this, getString(R.string.membership_current_data_exception));
			finish();
			return;
		}
		// The spinners are filled only after this request succeeds, not at this point.
		loadVipLevels();
	}

	@Override
	protected void initView() {
		mTagLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Passes the current selection so the tag picker can show it. The IS_CREATE_MEMBER
				// flag tells that screen it was opened from this flow.
				bundle.putSerializable("SELECTED_TAGS", (Serializable)selectedTags);
                bundle.putBoolean("IS_CREATE_MEMBER", true);
				// 21: tag selection request
				openActivityForResultWithExtras(MemberShipTagAppendActivity.class, 21, bundle);
			}
		});

		mName.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Looks at the character just before the cursor. If StringUtils rejects it as an
				// XML character, the last two characters of the text are removed, counted from the
				// end of the text rather than from the cursor. Math.max keeps the start of the
				// deletion at 0 for a text of length one.
				int index = mName.getSelectionStart() - 1;
				if (index >= 0 && !StringUtils.isValidXmlChar(s.charAt(index))) {
					Editable edit = mName.getText();
					edit.delete(Math.max(0, s.length() - 2), s.length());
					ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_no_emoji));
				}
			}
		});
		mSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is disabled and a non-cancelable dialog shown before validation, so a
				// second tap cannot start another submission. Each early return below undoes both.
				mSubmit.setClickable(false);
				showNonCancelableLoading(getString(R.string.membership_is_uploading));
				String result = validateInput();
				if (!StringUtils.isEmpty(result)) {
					ToastUtils.show(MemberShipCreateActivity.this, result);
					mSubmit.setClickable(true);
					dismissLoadingDialogs();
					return;
				}
                VipBo vipBo = buildVipBo();
				if (vipBo == null) {
					ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_submit_fail));
					mSubmit.setClickable(true);
					dismissLoadingDialogs();
					return;
				}
				// From here on, submitMember restores the button and dismisses the dialog on each
				// of its own paths.
				submitMember(vipBo);
			}
		});
		mIdImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ID-image menu comes from a resource array; idImageListener maps a tapped
				// position to an action.
				listDialog = new ListNoTitleDialog(MemberShipCreateActivity.this, Arrays.asList(getResources().getStringArray(R.array.membership_id_image_array)));
				listDialog.setListDialogItemListener(idImageListener);
				listDialog.showAtLocation();
			}
		});
		mUserImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The face menu's positions are handled by userImageListener: 0 picks from the
				// device, 1 opens the camera.
				listDialog = new ListNoTitleDialog(MemberShipCreateActivity.this, Arrays.asList(getResources().getStringArray(R.array.membership_action_array)));
				listDialog.setListDialogItemListener(userImageListener);
				listDialog.showAtLocation();
			}
		});

		mBirth.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog opens at today's date, and setMaxDate stops a future birth date from
				// being picked.
				Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = new DatePickerDialog(MemberShipCreateActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months start at 0, hence month + 1. Month and day are
						// zero-padded to form yyyy-MM-dd; for example, year 1990, month 2 and day
						// 5 give "1990-03-05".
						mBirth.setText(year + "-" + ((month + 1) < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (day < 10 ? "0" + day : day));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
				datePickerDialog.show();
			}
		});
		// Each box in a pair sets its partner to the opposite state. The partner's listener then
		// sets this box to the state it already has, and CompoundButton does not report an
		// unchanged state, so the calls stop there.
		mMale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mFemale.setChecked(!isChecked);
			}
		});
		mYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mNo.setChecked(!isChecked);
			}
		});
		mNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mYes.setChecked(!isChecked);
			}
		});
		mFemale.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mMale.setChecked(!isChecked);
			}
		});
	}

    /**
     * Copies the form into a VipBo. If any step throws, the button is re-enabled and null is
     * returned.
     */
    private VipBo buildVipBo() {
        VipBo vipBo = new VipBo();
        try {
            vipBo.setName(StringUtils.removeWhitespace(mName.getText().toString()));
            vipBo.setAddress(StringUtils.removeWhitespace(mAddress.getText().toString()));
            vipBo.setBirthday(StringUtils.removeWhitespace(mBirth.getText().toString()));
            // Position 0 of education counts as no choice and is left out. Any other position
            // sends the text of that entry.
            if (educationIndex > 0) {
                vipBo.setEducationLevel(educationList[educationIndex]);
            }
            if (!StringUtils.isEmpty(faceUrl)) {
                vipBo.setFaceUrl(faceUrl);
            }
            // Male is sent as 0 and female as 1.
            vipBo.setGender(mMale.isChecked() ? 0 : 1);
            vipBo.setIdentificationNumber(mId.getText().toString());
            // Income sends the position, not the text; choosing the third entry sends 2. Position
            // 0 is not sent.
            if (incomeIndex > 0) {
                vipBo.setIncomeLevel(incomeIndex);
            }
            vipBo.setMail(mMail.getText().toString());
            vipBo.setPhoneNumber(mMobile.getText().toString());
            // A level is only sent when the level layout is visible and at least one level loaded.
            // Unlike the other spinners, position 0 here is a real level and is sent.
            if(mLevelLayout.getVisibility() == View.VISIBLE && !vipLevels.isEmpty()){
		        if (levelIndex > 0) {
	                // levelNames was built from vipLevels in the same order, so the spinner
	                // position indexes vipLevels directly.
	                vipBo.setVipLevelId(vipLevels.get(levelIndex).getId());
		        }else {
			        vipBo.setVipLevelId(vipLevels.get(0).getId());
		        }
	        }
            vipBo.setTagList(selectedTags);

            // The registration type is 2 when mYes is checked and 1 otherwise.
            vipBo.setRegType(mYes.isChecked()? 2 : 1);
        }catch (Exception e) {
            mSubmit.setClickable(true);
            return null;
        }
        return vipBo;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK, such as a cancelled camera, leave the current images and
		// tags as they were.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				// camera capture
				case 17:
					// The camera wrote to the path set in openCamera. Clearing faceUrl leaves the
					// captured photo as the only face source.
					FrescoImageUtils.loadLocalImageWithRatio(mUserImage, faceImagePath, getResources().getDimensionPixelOffset(R.dimen.dp120), 0.9f);
					faceUrl = "";
					break;
				// member gallery
				case 19:
					// Clearing the local path makes submitMember fall back to the chosen gallery
					// url.
					faceImagePath = "";
					faceUrl = data.getStringExtra("IMAGE_URL");
					mUserImage.setImageURI(data.getStringExtra("IMAGE_URL"));
					break;
				// tag selection
				case 21:
					selectedTags = (List<VipTags>) data.getSerializableExtra("SELECTED_TAGS");
					StringBuilder stringBuilder = new StringBuilder();
					for (VipTags vipTags : selectedTags) {
						stringBuilder.append(vipTags.getName()).append(",");
					}
					if(selectedTags != null && selectedTags.size() > 0){
						// Each tag name is appended with a trailing comma, and the last comma is
						// cut off; tags A and B show as "A,B".
						mTag.setText(stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1));
					}else {
						mTag.setText("");
					}
					break;
			}
		}
	}

	/**
	 * Runs once the levels arrive. levelNames follows the order of vipLevels, which buildVipBo
	 * relies on. Checking mMale and mNo also unchecks mFemale and mYes through their listeners.
	 */
	private void setupSpinnerData(){
		incomeList = getResources().getStringArray(R.array.membership_income_list);
		List<String> temp = new ArrayList<>();
		for (VipLevel vipLevel : vipLevels){
			temp.add(vipLevel.getLevelName());
		}
		levelNames = temp.toArray(new String[temp.size()]);
		educationList = getResources().getStringArray(R.array.membership_education_list);

		mMale.setChecked(true);
		mNo.setChecked(true);
		mUserImage.setImageURI(faceUrl);
		setupSpinner(mEducation, educationList, SpinnerType.Education);
		setupSpinner(mIncome, incomeList, SpinnerType.Income);
		// With no levels, the level row is hidden, and buildVipBo then sends no level id.
		if (levelNames != null && levelNames.length > 0) {
			setupSpinner(mLevel, levelNames, SpinnerType.Level);
		} else {
			mLevelLayout.setVisibility(View.GONE);
		}
	}

	private void openCamera() {
		// The file name is the user id followed by a 14-digit timestamp and ".jpg". photoFile and
		// faceImagePath both point to it, and case 17 of onActivityResult loads faceImagePath.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
		String data = simpleDateFormat.format(new Date());
		String filename = getCurrentUser().getId() + data + ".jpg";
		photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
		faceImagePath = Constants.StoragePaths.CACHE_DIR + filename;
		Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, photoFile));
		startActivityForResult(intent_photo, 17);
	}

	private void openGallery() {
		Intent intent = new Intent(this, MemberShipGalleryActivity.class);
		intent.putExtra("DEPT_ID", deptId);
		startActivityForResult(intent, 19);
	}

	@Override
	public void initListeners() {

	}

	/**
	 * Position 0 uses pickImage(false), which also makes mIdImage visible. Position 1 uses
	 * GalleryHelper's gallery and takes the first returned image. Other positions do nothing.
	 */
	private ListNoTitleDialog.OnListDialogItemListener idImageListener = new ListNoTitleDialog.OnListDialogItemListener() {
		@Override
		public void onItemClick(int position) {
			switch (position) {
				case 0:
					pickImage(false);
					break;
				case 1:
					GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
						@Override
						public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
							idImagePath = resultList.get(0).getPath();
							FrescoImageUtils.loadLocalImage(MemberShipCreateActivity.this, mIdImage, idImagePath, R.dimen.dp100, R.dimen.dp100);
						}

						@Override
						public void onHandlerFailure(int requestCode, String errorMsg) {

						}
					});
					break;
			}
		}
	};

	private ListNoTitleDialog.OnListDialogItemListener userImageListener = new ListNoTitleDialog.OnListDialogItemListener() {
		@Override
		public void onItemClick(int position) {
			switch (position) {
				case 0:
					pickImage(true);
					break;
				case 1:
					openCamera();
					break;
			}
		}
	};


	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Each spinner gets its own listener. spinnerType picks which index field receives the
	 * selected position, so buildVipBo reads the latest choice without querying the spinner.
	 */
	private void setupSpinner(Spinner spinner, String[] data, final SpinnerType spinnerType) {
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, data);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				switch (spinnerType) {
					case Education:
						educationIndex = pos;
						break;
					case Income:
						incomeIndex = pos;
						break;
					case Level:
						levelIndex = pos;
						break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	private void pickImage(final boolean isFace) {
		// Asks for a single image and uses the first entry of the result list. When isFace is
		// true, faceUrl is left unchanged, but submitMember prefers the local path that is set
		// here.
		GalleryHelper.selectImagesWithOptions(1, false, 10.0f, new GalleryPicker.ResultCallback() {
			@Override
			public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
				if (isFace) {
					faceImagePath = resultList.get(0).getPath();
					FrescoImageUtils.loadLocalImageWithRatio(mUserImage, faceImagePath, getResources().getDimensionPixelOffset(R.dimen.dp120), 0.9f);
				} else {
					mIdImage.setVisibility(View.VISIBLE);
					idImagePath = resultList.get(0).getPath();
					FrescoImageUtils.loadLocalImage(MemberShipCreateActivity.this, mIdImage, idImagePath, R.dimen.dp100, R.dimen.dp100);
				}
			}

			@Override
			public void onHandlerFailure(int requestCode, String errorMsg) {

			}
		});
	}

	enum SpinnerType {
		Education,
		Income,
		Level,
	}

	private void submitMember(VipBo vipBo) {
		// The face image is required in one of two forms. A local file is sent encoded, together
		// with the text after its last dot, so "a.b.jpg" gives the suffix "jpg". If there is no
		// local file, the VipBo must carry a face url, or the submission stops here.
		RequestParams requestParams = new RequestParams(this);
		if (!StringUtils.isEmpty(faceImagePath)) {
			String[] temFileName = faceImagePath.split("\\.");
			requestParams.put("file", FileUtils.encodeFile(faceImagePath));
			requestParams.put("suffix", temFileName == null ? null : temFileName[temFileName.length - 1]);
		} else if (StringUtils.isBlank(vipBo.getFaceUrl())) {
			dismissLoadingDialogs();
			mSubmit.setClickable(true);
			ToastUtils.show(this, getString(R.string.membership_face_need));
			return;
		}
		// The ID image is optional and is encoded the same way under its own keys.
		if (!StringUtils.isEmpty(idImagePath)) {
			String[] temIdFileName = idImagePath.split("\\.");
			requestParams.put("identificationFile", FileUtils.encodeFile(idImagePath));
			requestParams.put("identificationSuffix", temIdFileName == null ? null : temIdFileName[temIdFileName.length - 1]);
		}
		requestParams.put("depId", deptId.intValue());
		requestParams.put("userId", getCurrentUser().getId());
		if(faceCustomerId != null && faceCustomerId.intValue() != -1) {
            vipBo.setFaceCustomerId(faceCustomerId);
        }
		// The VipBo is serialized with fastjson after faceCustomerId has been set, so that id is
		// part of the JSON.
		requestParams.put("vipBoJson", JSON.toJSONString(vipBo));
		if (getCurrentUser() != null) {
			requestParams.put("token", getCurrentUser().getToken());
		}
		HttpClient.post(false, "registerVip.action", requestParams, new JsonResponseHandler() {
			@Override
			protected void onSuccess(Object o) {
				// The response arrives as a String and is handled in handleResult.
				handleResult((String) o);
			}

			protected void handleResult(String result) {
				// The button and dialog are restored before parsing, so every result code leaves
				// the form usable again. If Gson yields null, no message is shown.
				super.onSuccess(result);
				dismissLoadingDialogs();
				mSubmit.setClickable(true);
				Gson gson = new Gson();
				BaseNetData<BaseNetEntityData> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData>>() {
				}.getType());
				if (baseNetData != null) {
					if (baseNetData.getResult().equals(FACE_RECOGNIZE_FAILED_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_face_recognized_fail));
					}else if (baseNetData.getResult().equals(PHONE_EXIST_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_mobile_exist));
					}else if (baseNetData.getResult().equals(ID_EXIST_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_id_exist));
					}else if (baseNetData.getResult().equals(PHONE_AND_ID_EXIST_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_id_mobile_exist));
					}else if (baseNetData.getResult().equals(FACE_SEARCH_FAIL_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_face_search_fail));
					}else if (baseNetData.getResult().equals(FACE_REGISTERED_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_face_exist));
					}else if (baseNetData.getResult().equals(FACE_LOW_QUALITY_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_low_quality));
					}
					else if (baseNetData.getResult().equals(FACE_MOUTH_OCCLUSION_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_mouth_occlusion));
					}else if (baseNetData.getResult().equals(FACE_LEFT_EYE_OCCLUSION_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_left_eye_occlusion));
					}else if (baseNetData.getResult().equals(FACE_RIGHT_EYE_OCCLUSION_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_right_eye_occlusion));
					}else if (baseNetData.getResult().equals(FACE_BLUR_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_face_blur));
					}
					else if (baseNetData.getResult().equals(MORE_THAN_ONE_FACE_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_more_than_one_face));
					}else if (baseNetData.getResult().equals(NOT_FACE_RESULT)) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_is_not_face));
					}else if (baseNetData.getResult().equals("ok")) {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_submit_successful));
						Intent intent = new Intent();
						intent.putExtra("DETAIL_TYPE", 1);
						setResult(RESULT_OK, intent);
						finish();
					}else {
						ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_submit_fail));
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// A transport failure also restores the button and dialog and shows the generic
				// failure.
				dismissLoadingDialogs();
				mSubmit.setClickable(true);
				ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_submit_fail));
				super.onFailure(errorCode, msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

		});
	}

	private String validateInput() {
		// Returns an empty string when every check passes. Otherwise it returns one formatted line
		// per invalid field, joined by "\n"; an empty name and a bad mobile number give two lines.
		// Mail and ID are checked only when filled in, and an ID passes if either the current or
		// the old card format accepts it. If any check throws, the lines gathered so far are
		// returned.
		StringBuilder errorBuilder = new StringBuilder();
		try {
			if (!mMale.isChecked() && !mFemale.isChecked()) {
				errorBuilder.append(String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_gender)));
			}
			if (StringUtils.isEmpty(mName.getText().toString().trim())) {
				errorBuilder.append(StringUtils.isEmpty(errorBuilder.toString()) ? "" : "\n")
						.append(String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_name)));
			}
			if (!StringUtils.isEmpty(mMail.getText().toString().trim()) && !PhoneValidator.isValidEmail(mMail.getText().toString())) {
				errorBuilder.append(StringUtils.isEmpty(errorBuilder.toString()) ? "" : "\n")
						.append(String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_mail)));
			}
			if (StringUtils.isEmpty(mMobile.getText().toString().trim()) || !PhoneValidator.isValidPhone(mMobile.getText().toString())) {
				errorBuilder.append(StringUtils.isEmpty(errorBuilder.toString()) ? "" : "\n")
						.append(String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_mobile)));
			}
			if (!StringUtils.isEmpty(mId.getText().toString().trim())) {
				if (!PhoneValidator.isValidIdCard(mId.getText().toString()) && !PhoneValidator.isValidOldIdCard(mId.getText().toString())) {
					errorBuilder.append(StringUtils.isEmpty(errorBuilder.toString()) ? "" : "\n")
							.append(String.format(getString(R.string.membership_error_info), getString(R.string.membership_create_id)));
				}
			}
		}catch (Exception e) {
			return errorBuilder.toString();
		}catch (Throwable e) {
			return errorBuilder.toString();
		}
		return errorBuilder.toString();
	}

	private void loadVipLevels(){
		// The dialog blocks the form until the levels arrive. On an error or failure, only a
		// message is shown, and setupSpinnerData does not run.
		showNonCancelableLoading(getString(R.string.waiting));
        VipApi.getInstance().getEnterpriseVipLevel(VipRequestParams.enterpriseParams(this, getCurrentUser().getGroupId()),new ProgressDialogCallback() {
			@Override
			public void onSuccess(Object o) {
				handleLevels((List<VipLevel>) o);
			}

			public void handleLevels(List<VipLevel> data) {
				super.onSuccess(data);
				dismissLoadingDialogs();
				// The server's list replaces the empty default before setupSpinnerData reads it.
				vipLevels = data;
				setupSpinnerData();
			}

			@Override
			protected void onSuccessError(String resultCode, String errorMessage) {
				super.onSuccessError(resultCode, errorMessage);
				dismissLoadingDialogs();
				ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_current_data_exception));
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				dismissLoadingDialogs();
				ToastUtils.show(MemberShipCreateActivity.this, getString(R.string.membership_current_data_exception));
			}
		});
	}
}
