/*
 * Shows a member's stored details next to a face image and, when opened to create a binding, lets
 * the user replace the image and submit the binding to the server. initData reads the mode, the
 * member, the image URL and the face customer id from the launching intent, closes the screen if a
 * required value is missing, and fills or hides each detail row. In create mode, tapping the image
 * opens a picker dialog whose result stores a local imagePath, and the commit menu item calls
 * bindMember, which posts either that file or the original image URL. The server's result code is
 * mapped to a toast, and on success the returned member is handed back to the caller as the
 * activity result.
 */
package com.dallalix.teldatro.membership.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.oblaria.gallery.model.GalleryImage;
import cn.oblaria.gallery.GalleryPicker;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.glide.FrescoImageUtils;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;

import java.util.Arrays;
import java.util.List;

public class MemberShipBindActivity extends ToolbarActivity{

	@Bind(R.id.membership_bind_root)
	LinearLayout mRootView;
	@Bind(R.id.membership_bind_tips)
	TextView mTips;
	@Bind(R.id.membership_bind_user_image)
	SimpleDraweeView membershipBindUserImage;
	@Bind(R.id.membership_bind_name)
	TextView membershipBindName;
	@Bind(R.id.membership_bind_name_layout)
	LinearLayout membershipBindNameLayout;
	@Bind(R.id.membership_bind_gender)
	TextView membershipBindGender;
	@Bind(R.id.membership_bind_gender_layout)
	LinearLayout membershipBindGenderLayout;
	@Bind(R.id.membership_bind_dob)
	TextView membershipBindDob;
	@Bind(R.id.membership_bind_dob_layout)
	LinearLayout membershipBindDobLayout;
	@Bind(R.id.membership_bind_mobile)
	TextView membershipBindMobile;
	@Bind(R.id.membership_bind_mobile_layout)
	LinearLayout membershipBindMobileLayout;
	@Bind(R.id.membership_bind_level)
	TextView membershipBindLevel;
	@Bind(R.id.membership_bind_level_layout)
	LinearLayout membershipBindLevelLayout;

	/**
	 * Chosen by the launching intent and defaulting to true; it decides whether the tips show,
	 * whether the commit menu exists and whether tapping the image opens the picker.
	 */
	private boolean isCreate = true;
	private VipBo member;
	/**
	 * imageUrl is the face image passed in by the caller; imagePath is only set once the user
	 * picks a local image, and bindMember prefers it over imageUrl.
	 */
	private String imageUrl;
	private String imagePath;
	private ListNoTitleDialog listDialog;
	
	private MenuItem commitMenuItem;
	
	/**
	 * Set to -1 when the intent carries no id, which initData treats as missing and closes the
	 * screen.
	 */
	private Integer faceCustomerId;
	//err msg code
	public static final String faceMouthOcclusionCode = "FACE_MOUTH_OCCLUSION";
	public static final String faceLeftEyeOcclusionCode = "FACE_LEFT_EYE_OCCLUSION";
	public static final String faceRightEyeOcclusionCode = "FACE_RIGHT_EYE_OCCLUSION";
	public static final String faceBlurCode = "FACE_BLUR";
	public static final String moreThanOneFaceCode = "MORE_THAN_ONE_FACE";
	public static final String isNotFaceCode = "IS_NOT_FACE";
	/**
	 * The private codes below, like the public ones above, are only matched against the server
	 * result in handleResult.
	 */
	private static final String faceRecognizeFailedCode = "FACE_RECOGNIZE_FAILED";
	private static final String phoneNumberAlreadyExistCode = "PHONE_NUMBER_ALREADY_EXIST";
	private static final String idNumberAlreadyExistCode = "ID_NUMBER_ALREADY_EXIST";
	private static final String phoneAndIdNumberAlreadyExistCode = "PHONE_AND_ID_NUMBER_ALREADY_EXIST";
	private static final String faceSearchFailCode = "FACE_SEARCH_FAIL";
	private static final String faceHasBeenRegistCode = "FACE_HAS_BEEN_REGIST";
	private static final String faceLowQualityCode = "FACE_LOW_QUALITY";
	
	/**
	 * Position 0 of the dialog list goes through pickImage and position 1 through
	 * GalleryHelper.openGallery; both paths end by storing the first chosen image in imagePath and
	 * previewing it, with different sizing.
	 */
	private ListNoTitleDialog.OnListDialogItemListener itemClickListener = new ListNoTitleDialog.OnListDialogItemListener() {
		
		@Override
		public void onItemClick(int position) {
			switch (position) {
				case 0:
					pickImage(false);
					break;
				case 1:
					GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
						
						@Override
						public void onHandlerSuccess(int requestCode, boolean isOriginal,
								List<GalleryImage> resultList) {
							// Assumes the picker returns at least one image. Overwriting imagePath
							// switches the next submission from sending faceUrl to uploading this
							// file.
							imagePath = resultList.get(0).getPath();
			            	FrescoImageUtils.loadLocalImage(MemberShipBindActivity.this, membershipBindUserImage, imagePath,R.dimen.dp100,R.dimen.dp100);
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
	protected void initView() {
	}

	@Override
	protected void initData() {
		enableSwipeBack(true);
		isCreate = getIntent().getBooleanExtra("IS_CREATE_MEMBER", true);
		member = (VipBo) getIntent().getSerializableExtra("SELECTED_MEMBER");
		imageUrl = getIntent().getStringExtra("IMAGE_URL");
		// getIntExtra returns a primitive that is boxed here, so faceCustomerId is never null and
		// -1 stands for absent.
		faceCustomerId = getIntent().getIntExtra("FACE_CUSTOMER_ID", -1);
		
		// Create mode previews the passed image URL; view mode titles the screen as a member file
		// and shows the member's own face URL, or nothing if there is no member.
		if(isCreate){
			membershipBindUserImage.setImageURI(imageUrl);
			mTips.setVisibility(View.VISIBLE);
		}else{
			setTitle(getString(R.string.membership_member_file));
			membershipBindUserImage.setImageURI(member==null?null:member.getFaceUrl());
			mTips.setVisibility(View.GONE);
		}

		// Closes the screen when there is no member, no face id, or neither image source. For
		// example, a blank imageUrl still passes if the member has a face URL, because both must
		// be blank to fail. The return keeps the rows below from touching a null member.
		if(member==null || (StringUtils.isBlank(imageUrl) && StringUtils.isBlank(member.getFaceUrl())) || faceCustomerId.intValue()==-1){
			finish();
			return;
		}

		// Each detail row below is hidden when its value is blank or null, so only the known
		// fields are shown.
		if(StringUtils.isBlank(member.getName())){
			membershipBindNameLayout.setVisibility(View.GONE);
		}else{
			membershipBindName.setText(member.getName());
		}
		
		if(StringUtils.isBlank(member.getBirthday())){
			membershipBindDobLayout.setVisibility(View.GONE);
		}else{
			membershipBindDob.setText(member.getBirthday());
		}
		
		if(member.getGender()==null){
			membershipBindGenderLayout.setVisibility(View.GONE);
		}else{
			// Gender 0 shows the male label; any other non-null value, such as 1, shows the female
			// label.
			membershipBindGender.setText(member.getGender()==0?getString(R.string.membership_male):getString(R.string.membership_female));
		}
		
		if(StringUtils.isBlank(member.getPhoneNumber())){
			membershipBindMobileLayout.setVisibility(View.GONE);
		}else{
			membershipBindMobile.setText(member.getPhoneNumber());
		}
		
		if(StringUtils.isBlank(member.getVipLevelName())){
			membershipBindLevelLayout.setVisibility(View.GONE);
		}else{
			membershipBindLevel.setText(member.getVipLevelName());
		}
		
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
		
	}

	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_membership_bind;
	}

	@Override
	public void onClick(View v) {
	
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Only create mode gets the commit item; returning false keeps the menu from being shown,
		// so commitMenuItem stays null in view mode.
		if(isCreate){
			getMenuInflater().inflate(R.menu.menu_right, menu);
			commitMenuItem = menu.findItem(R.id.action_commit);
			commitMenuItem.setTitle(R.string.membership_bind_member);
			return true;
		}else{
			return false;
		}
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_commit:
				// Disabling the item before sending blocks a second submission until the response
				// handler enables it again.
				commitMenuItem.setEnabled(false);
				bindMember();
				
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.membership_bind_user_image)
	public void onViewClicked() {
		// In view mode the image tap does nothing.
		if(isCreate){
			listDialog = new ListNoTitleDialog(this, Arrays.asList(getResources().getStringArray(R.array.membership_id_image_array)));
			listDialog.setListDialogItemListener(itemClickListener);
			listDialog.showAtLocation();
		}
		
	}
	
	private void bindMember() {
		// The non-cancelable dialog keeps the user on this screen until a success or failure
		// callback dismisses it.
		showNonCancelableLoading(getString(R.string.dialog_wait_message));

        RequestParams params = new RequestParams(MemberShipBindActivity.this);
		// A locally picked file wins over the URL; only one of the two is sent.
		if(!StringUtils.isBlank(imagePath)){
			params.put("file", FileUtils.getFile(imagePath));
			// The suffix is the text after the last dot, so "/sdcard/a.b/photo.jpg" gives "jpg"; a
			// path with no dot yields the whole path.
			String[] temFileName = imagePath.split("\\.");
			params.put("suffix", temFileName==null?null:temFileName[temFileName.length-1]);
		}else{
			params.put("faceUrl", imageUrl);
		}
		params.put("faceCustomerId", faceCustomerId.intValue());
		params.put("vipEnterpriseId", member.getId().intValue());
		// The token is added only when a user is signed in.
		if (getCurrentUser() != null) {
			params.put("token", getCurrentUser().getToken());
		}
		HttpClient.post(false, BaseApplication.getServerAddress() + "face/faceNewCustomer/bindingVip", params, new JsonResponseHandler() {

			@Override
			protected void onSuccess(Object data) {
				// The response body is expected as a String; any other type would fail the cast
				// here, before handleResult runs.
				handleResult((String) data);
			}
			
			protected void handleResult(String result) {
				// The button and dialog are restored before parsing, so they recover whatever the
				// outcome below.
				super.onSuccess(result);
				commitMenuItem.setEnabled(true);
				dismissLoadingDialogs();
				
				try {
					Gson gson = new Gson();
					// The TypeToken keeps the nested generic types so that the data parses into a
					// VipBo.
					BaseNetData<BaseNetEntityData<VipBo>> baseNetData = gson.fromJson(result,new TypeToken<BaseNetData<BaseNetEntityData<VipBo>>>() {}.getType());
					// Gson returns null for an empty body, in which case no toast is shown.
					if(baseNetData != null){
						// Each known result code maps to its own message; a null result throws
						// here and ends in the generic failure toast from the catch block.
						if(baseNetData.getResult().equals(faceRecognizeFailedCode)){//人脸识别失败
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_face_recognized_fail));
						}else if(baseNetData.getResult().equals(phoneNumberAlreadyExistCode)){//电话号码已存在
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_mobile_exist));
						}else if(baseNetData.getResult().equals(idNumberAlreadyExistCode)){//身份证已存在
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_id_exist));
						}else if(baseNetData.getResult().equals(phoneAndIdNumberAlreadyExistCode)){//电话号码和身份证已存在
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_id_mobile_exist));
						}else if(baseNetData.getResult().equals(faceSearchFailCode)){//查找相似人脸失败
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_face_search_fail));
						}else if(baseNetData.getResult().equals(faceHasBeenRegistCode)){//该人脸在人脸库已存在
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_face_exist));
						}else if(baseNetData.getResult().equals(faceLowQualityCode)){//人脸质量过低
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_low_quality));
						}else if(baseNetData.getResult().equals(faceMouthOcclusionCode)){//人脸嘴部遮挡
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_mouth_occlusion));
						}else if(baseNetData.getResult().equals(faceLeftEyeOcclusionCode)){//人脸左眼遮挡
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_left_eye_occlusion));
						}else if(baseNetData.getResult().equals(faceRightEyeOcclusionCode)){//人脸右眼遮挡
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_right_eye_occlusion));
						}else if(baseNetData.getResult().equals(faceBlurCode)){//人脸存在模糊
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_face_blur));
						}else if(baseNetData.getResult().equals(moreThanOneFaceCode)){//不允许存在多张人脸
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_more_than_one_face));
						}else if(baseNetData.getResult().equals(isNotFaceCode)){//图片类型不是人脸(如身份证）
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_is_not_face));
						}else if(baseNetData.getResult().equals("ok")){
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_submit_successful));
							Intent intent = new Intent();
							intent.putExtra("SELECTED_MEMBER", baseNetData.getData().getData());
							intent.putExtra("DETAIL_TYPE", 1);
							setResult(Activity.RESULT_OK, intent);
							finish();
						}else {
							ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_submit_fail));
						}
					}
					
					
				} catch (Exception e) {
					// Any parse or lookup error is reported as a plain submission failure.
					ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_submit_fail));
				}
				
			}
			
			@Override
			public void onFailure(int errorCode, String msg) {
				// Network or server failure restores the commit item and shows the generic failure
				// toast.
				dismissLoadingDialogs();
				commitMenuItem.setEnabled(true);
				dismissLoadingDialogs();
				ToastUtils.showToast(MemberShipBindActivity.this, getString(R.string.membership_submit_fail));
				super.onFailure(errorCode, msg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}
		});
	}
	
	private void pickImage(boolean isFace) {
		// Opens the image selector and, on success, stores the first returned path and previews it
		// at the dp120 size; a failure leaves the current image and imagePath unchanged.
		GalleryHelper.selectImagesWithOptions(1, false, 10.0f,
				new GalleryPicker.ResultCallback() {

					@Override
					public void onHandlerSuccess(int requestCode, boolean isOriginal,
							List<GalleryImage> resultList) {
						imagePath = resultList.get(0).getPath();
						FrescoImageUtils.loadLocalImageWithRatio(membershipBindUserImage, imagePath, getResources().getDimensionPixelOffset(R.dimen.dp120), 0.9f);
					}

					@Override
					public void onHandlerFailure(int requestCode, String errorMsg) {
					}
				});
	}
	
}
