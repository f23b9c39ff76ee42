/*
 * Shows the settings screen for the current device. It builds three tappable items, fetches the
 * device's share status to fill the name subtitle, and sends item taps to a thumbnail flow, name
 * and subtitle editors, or a resolution screen. The thumbnail flow chains three activity results:
 * pick or capture, then a 4:3 crop, then an upload of the cropped file, with tempImagePath and
 * savedImagePath carrying paths between steps. Setting or clearing the password and deleting the
 * device each post to the server and broadcast a DeviceAction over EventBus on success. Each reply
 * handler treats an INVALID_TOKEN failure as a logout and toasts any other server message.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;

import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.DeviceAction;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.model.Parker;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.picker.ImageClipActivity;
import com.dallalix.teldatro.ui.picker.ImagePickerListActivity;
import com.dallalix.teldatro.widgets.CheckDvcPasswdDialog;
import com.dallalix.teldatro.widgets.CommonDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.settingview.SettingButton;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.widgets.ActionSheet;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.KITKAT)
public class MineDeviceSettingActivity extends ToolbarActivity {

	public static final String TAG = MineDeviceSettingActivity.class.getSimpleName();

	/**
	 * Request codes step by 100: name 100, subtitle 200, resolution 300, pick 400, capture 500,
	 * crop 600. Of these, onActivityResult handles only pick, capture and crop.
	 */
	private static final int REQUEST_CODE_MODIFY_NAME = 100;
	private static final int REQUEST_CODE_MODIFY_SUBTITLE = REQUEST_CODE_MODIFY_NAME + 100;
	private static final int REQUEST_CODE_RESOLUTION = REQUEST_CODE_MODIFY_SUBTITLE + 100;
	private static final int REQUEST_CODE_PICK_IMAGE = REQUEST_CODE_RESOLUTION + 100;
	private static final int REQUEST_CODE_CAPTURE_IMAGE = REQUEST_CODE_PICK_IMAGE + 100;
	private static final int REQUEST_CODE_CROP_IMAGE = REQUEST_CODE_CAPTURE_IMAGE + 100;

	/**
	 * These are filled by the view binder from the layout and are null before bind and after
	 * unbind.
	 */
	@Bind(R.id.device_setting_view_device_info)
	SettingView mSettingViewDeviceInfo;
	@Bind(R.id.device_setting_view_set_passwd)
	SettingView mSettingViewSetPasswd;
	@Bind(R.id.device_setting_set_location)
	SettingButton mSetLocationBtn;
	@Bind(R.id.device_setting_delete)
	Button mDeleteBtn;

	/**
	 * Scratch fields. setupSettingItems fills currentItemData, then addSettingItem wraps whatever
	 * it holds at that moment, so each fill must come before its addSettingItem call.
	 */
	private SettingData currentItemData = null;
	private SettingItemData currentSettingItem = null;

	/**
	 * Items are added in the order thumbnail, device name, preset info, which matches cases 0 to 2
	 * of the device info click listener.
	 */
	private List<SettingItemData> settingItems = new ArrayList<SettingItemData>();

	/**
	 * Receives the id, category, name and description copied from a successful share-status reply.
	 */
	private Parker deviceInfo = new Parker();

	/**
	 * Replaced by the share-status payload, which may be null; the success handler checks for that
	 * before reading it.
	 */
	private Parker fetchedDevice = new Parker();

	/**
	 * Sent on to the name editor. It stays -1 when the intent carries no extras, and becomes 0
	 * when extras exist but lack INTENT_TAG_POS.
	 */
	private int tabPosition = -1;

	// camera output goes to the temp directory (type 1)
	private String tempImagePath = getImageFilePath(1);
	/**
	 * Set to a fresh upload-directory path each time a pick or capture succeeds, and passed to the
	 * crop screen as KEY_SAVED_IMAGE_PATH. The crop result then uploads only if a file exists at
	 * this path.
	 */
	private String savedImagePath;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_devce_setting;
	}

	@Override
	public boolean showBackNavigation() {
		return true;
	}

	@Override
	public boolean shouldShowCustomTitle() {
		return true;
	}

	@Override
	public boolean canFinish() {
		// Instead of letting the caller finish, the screen closes through goBack and reports
		// false.
		this.goBack();
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The position is read before super.onCreate, so it is already set when the base
			// class's creation runs.
			tabPosition = extras.getInt("INTENT_TAG_POS", 0);
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType resultMsg) {
	}

	@Override
	protected void onHandleMessage(Message msg) {
		return;
	}

	@Override
	protected void initData() {
		this.setTitle(R.string.title_setting);

		// The items are added and the adapter is set before the request goes out, so
		// showBoundDeviceName always has item 1 to update when the reply arrives.
		setupSettingItems();

		// 填充数据
		RequestParams params = new RequestParams(MineDeviceSettingActivity.this);
		// This request and every later one send the user's token and the current device id;
		// getCurrentDevice must return a device here or getId fails.
		params.put("token", getCurrentUser().getToken());
		params.put("deviceId", getBaseApp().getCurrentDevice().getId());

		HttpClient.post("getShareStatus.action", params, new JsonResponseHandler<String>() {

			@Override
			public void onSuccess(String result) {
				LogUtils.d(TAG, result);
				ApiResult<Parker> responseData = ResponseParser.getInstance().parseParkerEntity(MineDeviceSettingActivity.this, result);
				// 24578: request failed, 24577: request succeeded
				if (responseData.getStatusCode() == 24578) {
					// An INVALID_TOKEN message, compared ignoring case, logs the user out. Push
					// info is unregistered, a DummyEntity is broadcast and the login screen opens,
					// but this activity is not finished.
					if (responseData.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApp().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivity(LoginActivity.class);
					} else {
						ToastUtils.show(getApplicationContext(), responseData.getResponseEntity().getMessage());
					}
				} else if (responseData.getStatusCode() == 24577) {
					// Status codes other than the two handled ones are ignored, and a success with
					// no payload leaves deviceInfo unchanged.
					fetchedDevice = responseData.getResponseEntity().getData();

					if (fetchedDevice != null) {
						deviceInfo.setId(fetchedDevice.getId());
						deviceInfo.setCategory(fetchedDevice.getCategory());
						deviceInfo.setName(fetchedDevice.getName());
						deviceInfo.setDescription(fetchedDevice.getDescription());

						showBoundDeviceName();
					}
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				// On a network failure the error is only logged, and the name subtitle stays
				// empty.
				LogUtils.d(TAG, msg);
			}
		});

	}

	// shows the bound device name as the subtitle of the device name item
	private void showBoundDeviceName() {
		// The subtitle is set only when the fetched device has a nested device with a non-empty
		// name. Index 1 is the device name item, and callers must have checked that fetchedDevice
		// is non-null.
		if ((fetchedDevice.getDevice() != null) && (!TextUtils.isEmpty(fetchedDevice.getDevice().getName()))) {
			mSettingViewDeviceInfo.setItemSubTitle(fetchedDevice.getDevice().getName(), 1);
		}
	}

	@Override
	public void initView() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void initListeners() {

		mSetLocationBtn.setOnSettingButtonClickListener(new SettingButton.OnSettingButtonClickListener() {
			@Override
			public void onSettingButtonClick() {
			}
		});

		mSettingViewDeviceInfo.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {

			@Override
			public void onItemClick(int position, int choosePos) {
				// One Bundle is created per tap and filled only by the case that needs it.
				Bundle extras = new Bundle();
				switch (position) {
				case 0: {
					// Position 0, the thumbnail, opens an action sheet. Button index 0 picks from
					// the album once READ_EXTERNAL_STORAGE is granted, and index 1 takes a photo
					// once CAMERA is granted. Both continue in onActivityResult, and a denied
					// permission only shows a snackbar on the toolbar.
					ActionSheet.create(MineDeviceSettingActivity.this, getSupportFragmentManager()).setCancelButtonTitle(getString(R.string.cancel))
							.setOtherButtonTitles(getString(R.string.photo_albums), getString(R.string.btn_take_photo)).setCancelable(true)
							.setActionSheetListener(new ActionSheet.ActionSheetListener() {

								@Override
								public void onOtherButtonClick(ActionSheet actionSheet, int index) {
									switch (index) {
									case 0:{
										checkAndRequestPermissions(getString(R.string.access_photo_album), new BaseActivity.PermissionCallback() {

											@Override
											public void onGranted() {
												openActivityForResult(ImagePickerListActivity.class, REQUEST_CODE_PICK_IMAGE);
											}

											@Override
											public void onDenied() {
												SnackbarUtils.showSnackbar(toolbar, getString(R.string.no_photo_album));
											}

										}, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
									}
									
										break;
									case 1:{
										checkAndRequestPermissions(getString(R.string.access_camrea_album), new BaseActivity.PermissionCallback() {
											@Override
											public void onGranted() {
												Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
												// The camera writes to tempImagePath through a
												// content URI. That path is fixed when the activity
												// is constructed, so every capture in this instance
												// uses the same file.
												Uri uri = FileUriUtils.getUriForFile(MineDeviceSettingActivity.this, BitmapSaver.toFile(tempImagePath));
												intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
												startActivityForResult(intentCapture, REQUEST_CODE_CAPTURE_IMAGE);
											}
		
											@Override
											public void onDenied() {
												SnackbarUtils.showSnackbar(toolbar, getString(R.string.no_camrea_album));
											}
		
										}, new String[]{Manifest.permission.CAMERA});
									}
									
										break;
									default:
										break;
									}
								}

								@Override
								public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

								}

							}).show();
					break;
				}
				case 1:
					
					// The name editor gets the current device name and tab position. It is not
					// opened for a result, so this screen does not refresh the subtitle itself.
					extras.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_DVC_NAME");
					extras.putString("INTENT_TAG_OLD_CONTENT", getBaseApp().getCurrentDevice().getName());
					extras.putInt("INTENT_TAG_POS", tabPosition);
					openActivityWithExtras(ModifyInputActivity.class, extras);
					break;
				case 2:

					// The subtitle editor always starts with empty old content and gets no tab
					// position.
					extras.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_DVC_SUBTITLE");
					extras.putString("INTENT_TAG_OLD_CONTENT", "");
					openActivityWithExtras(ModifyInputActivity.class, extras);
					break;
				case 3: {
					openActivity(DeviceResolutionSettingActivity.class);
					break;
				}
				default:
					break;
				}
			}
		});

		mSettingViewSetPasswd.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
			@Override
			public void onItemClick(int position, int choosePos) {
				Dialog chkDvcPasswdDlg = null;
				CommonDialog commonDialog;

				switch (position) {
				case 0:
					// Position 0 asks for the new password twice. Both entries are trimmed, so
					// input of only spaces counts as empty, and a mismatch keeps the dialog open.
					chkDvcPasswdDlg = new CheckDvcPasswdDialog(MineDeviceSettingActivity.this, CheckDvcPasswdDialog.DlgStyle.TWO_EDIT, getString(R.string.device_setting_set_dvc_set_passwd), new CheckDvcPasswdDialog.OnDlgClkListener() {
						@Override
						public void onDlgPositiveBtnClk(final Dialog dialog, XEditText newPasswdEdit, XEditText renewPasswdEdit) {
							final String newPasswdStr = newPasswdEdit.getXEditText().getText().toString().trim();
							final String renewPasswdStr = renewPasswdEdit.getXEditText().getText().toString().trim();
							if ((newPasswdStr == null || TextUtils.isEmpty(newPasswdStr))) {
								ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.watch_password_is_not_empty));
								return;
							}

							if ((renewPasswdStr == null || TextUtils.isEmpty(renewPasswdStr))) {
								ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.confirm_watch_password_is_not_empty));
								return;
							}
							if (!newPasswdStr.equals(renewPasswdStr)) {
								ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.password_not_consistent));
								return;
							} else {
								// Hiding the keyboard is delayed 300 ms so it runs after the
								// dialog is dismissed; the cancel button does the same.
								handler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										ToastUtils.hideKeyboard(MineDeviceSettingActivity.this, toolbar);
									}
								}, 300);
								dialog.dismiss();
								
								// For a shared device a second confirm dialog appears, and only
								// its positive button sends the password; any other choice drops
								// it. An unshared device sends it at once.
								if (getBaseApp().getCurrentDevice().isShared()) {
									new CommonDialog(MineDeviceSettingActivity.this, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.prompt), getString(R.string.set_watch_password_not_be_shared_whether_to_continue),
											new CommonDialog.OnDlgClkListener() {
										@Override
										public void onDlgPositiveBtnClk() {
											setDevicePassword(renewPasswdStr);
										}

										@Override
										public void onDlgOneBtnClk() {

										}

										@Override
										public void onDlgNegativeBtnClk() {

										}

										@Override
										public void onCancel() {

										}
									}).show();
								} else {
									setDevicePassword(renewPasswdStr);
								}

							}
						}

						@Override
						public void onDlgNegativeBtnClk(Dialog dialog) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									ToastUtils.hideKeyboard(MineDeviceSettingActivity.this, toolbar);
								}
							}, 300);
						}

						@Override
						public void onCancel() {
						}
					});
					chkDvcPasswdDlg.show();
					break;
				case 1:
					// Position 1 clears the password only after the user confirms in a two-button
					// dialog.
					commonDialog = new CommonDialog(MineDeviceSettingActivity.this, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.prompt), getString(R.string.watch_password_cleared_to_continue), new CommonDialog.OnDlgClkListener() {
						@Override
						public void onDlgPositiveBtnClk() {
							clearDevicePassword();
						}

						@Override
						public void onDlgOneBtnClk() {

						}

						@Override
						public void onDlgNegativeBtnClk() {

						}

						@Override
						public void onCancel() {

						}
					});
					commonDialog.show();
					break;
				default:
					break;
				}
			}
		});

		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteDevice();
			}
		});
	}

	/**
	 * Builds the three device info items with empty subtitles and hides the password section, so
	 * its click listener acts only if the view is shown again.
	 */
	private void setupSettingItems() {
		currentItemData = new SettingData();
		currentItemData.setTitle(getString(R.string.device_setting_set_thumbnail));
		currentItemData.setSubtitle("");
		currentItemData.setIcon(getResources().getDrawable(R.drawable.videosetting_thumbnail));
		addSettingItem();

		currentItemData = new SettingData();
		currentItemData.setTitle(getString(R.string.device_setting_set_dvc_name));
		currentItemData.setSubtitle("");
		currentItemData.setIcon(getResources().getDrawable(R.drawable.videosetting_device));
		addSettingItem();

		currentItemData = new SettingData();
		currentItemData.setTitle(getString(R.string.device_setting_set_presetting_info));
		currentItemData.setSubtitle("");
		currentItemData.setIcon(getResources().getDrawable(R.drawable.videosetting_title));
		addSettingItem();

		mSettingViewDeviceInfo.setAdapter(settingItems);

		mSettingViewSetPasswd.setVisibility(View.GONE);
	}

	/**
	 * Wraps the current currentItemData in a clickable item with its own new BasicItemViewH and
	 * appends it to settingItems.
	 */
	private void addSettingItem() {
		currentSettingItem = new SettingItemData();
		currentSettingItem.setData(currentItemData);
		currentSettingItem.setClickable(true);
		currentSettingItem.setItemView(new BasicItemViewH(this));
		settingItems.add(currentSettingItem);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored for every request code, so a cancelled pick,
		// capture or crop does nothing.
		if (resultCode == RESULT_OK) {
			Bundle extras = new Bundle();
			// Both image sources are cropped at 4 by 3.
			extras.putInt("ASPECT_RATIO_X", 4);
			extras.putInt("ASPECT_RATIO_Y", 3);
			File file;
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE_IMAGE:
				// The capture source is tempImagePath, and the crop output goes to a new
				// upload-directory path.
				savedImagePath = getImageFilePath(0);
				extras.putString("KEY_SAVED_IMAGE_PATH", savedImagePath);
				extras.putString("KEY_IMAGE_PATH", tempImagePath);
				openActivityForResultWithExtras(ImageClipActivity.class, REQUEST_CODE_CROP_IMAGE, extras);
				break;
			case REQUEST_CODE_PICK_IMAGE:

				savedImagePath = getImageFilePath(0);
				extras.putString("KEY_SAVED_IMAGE_PATH", savedImagePath);
				// The picked image's path comes from the RESULT_PICKER_PATH extra, so data must be
				// non-null for this case.
				extras.putString("KEY_IMAGE_PATH", data.getStringExtra("RESULT_PICKER_PATH"));
				openActivityForResultWithExtras(ImageClipActivity.class, REQUEST_CODE_CROP_IMAGE, extras);
				break;
			case REQUEST_CODE_CROP_IMAGE:
				// If no file exists at savedImagePath, nothing is uploaded and no message is
				// shown.
				file = new File(savedImagePath);
				if (file.exists()) {
					showCancelableLoading(getString(R.string.picture_upload));
					RequestParams params = new RequestParams(MineDeviceSettingActivity.this);
					params.put("token", getCurrentUser().getToken());
					params.put("deviceId", getBaseApp().getCurrentDevice().getId());

					// The cropped file is sent under the parameter name temp, with the token and
					// device id.
					params.put("temp", file);

					HttpClient.post("setDeviceThumbnail.action", params, new JsonResponseHandler<String>() {
						@Override
						public void onSuccess(String result) {
							dismissLoadingDialogs();
							LogUtils.d(TAG, result);
							ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineDeviceSettingActivity.this, result);
							if (responseData.getStatusCode() == 24578) {
								if (responseData.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
									getBaseApp().unregisterPushInfo();
									EventBus.getDefault().post(new DummyEntity());
									openActivity(LoginActivity.class);
								} else {
									ToastUtils.show(MineDeviceSettingActivity.this, responseData.getResponseEntity().getMessage());
								}
							} else if (responseData.getStatusCode() == 24577) {
								ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.successful_operation));

								// On success only a toast and a CHANGE_INFO broadcast follow; this
								// screen does not update its own views.
								EventBus.getDefault().post(new DeviceAction("CHANGE_INFO"));
							}
						}

						@Override
						public void onStart() {
						}

						@Override
						public void onFailure(int errorCode, String msg) {
							dismissLoadingDialogs();
							// The transport error code is formatted into the server_response_error
							// string.
							ToastUtils.show(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
						}
					});
				}
				break;
			default:
				break;
			}
		}
	}

	// type 0: upload directory, otherwise: temp directory
	@SuppressLint("SimpleDateFormat")
	private String getImageFilePath(int type) {
		// A name looks like "teldatro_image_" followed by 14 digits (yyyyMMddHHmmss), then ".jpg".
		// The directory is joined without a separator, so UPLOAD_DIR and TEMP_DIR must end with
		// one. Any type other than 0 selects the temp directory.
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		String imageFileName = "teldatro_image_" + timeStamp + ".jpg";
		return type == 0 ? Constants.StoragePaths.UPLOAD_DIR + imageFileName : Constants.StoragePaths.TEMP_DIR + imageFileName;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking starts under TAG here and ends in onPause under the same TAG, so the two
		// must stay paired.
		com.umeng.analytics.MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	private void goBack() {
		this.finish();
	}

	private void deleteDevice() {
		// Shows a confirm dialog first; only its positive button shows the loading dialog and
		// sends the delete request.
		CommonDialog commonDialog = new CommonDialog(MineDeviceSettingActivity.this, CommonDialog.DlgStyle.TWO_BTN, getString(R.string.delete_prompt), getString(R.string.delete_device_all_information_be_cleared),
				new CommonDialog.OnDlgClkListener() {

					@Override
					public void onDlgPositiveBtnClk() {
						showCancelableLoading(getString(R.string.dialog_wait_message));

						RequestParams params = new RequestParams(MineDeviceSettingActivity.this);
						// The delete request names the device parameter id, not deviceId as the
						// other requests do.
						params.put("id", getBaseApp().getCurrentDevice().getId());
						params.put("token", getCurrentUser().getToken());

						HttpClient.post("deleteDevice.action", params, new JsonResponseHandler<String>() {

							@Override
							public void onSuccess(String result) {
								dismissLoadingDialogs();
								LogUtils.d(TAG, result);
								ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineDeviceSettingActivity.this, result);
								if (responseData.getStatusCode() == 24578) {
									if (responseData.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
										getBaseApp().unregisterPushInfo();
										EventBus.getDefault().post(new DummyEntity());
										openActivity(LoginActivity.class);
									} else {
										ToastUtils.show(MineDeviceSettingActivity.this, responseData.getResponseEntity().getMessage());
									}
								} else if (responseData.getStatusCode() == 24577) {
									// A successful delete broadcasts DELETE and closes the screen,
									// while a server-side failure keeps it open.
									EventBus.getDefault().post(new DeviceAction("DELETE"));
									MineDeviceSettingActivity.this.finish();
								}
							}

							@Override
							public void onStart() {
							}

							@Override
							public void onFailure(int errorCode, String msg) {
								dismissLoadingDialogs();
								ToastUtils.show(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
								// A network failure also closes the screen after its toast, even
								// though the device may not have been deleted.
								MineDeviceSettingActivity.this.finish();
							}
						});

					}

					@Override
					public void onDlgOneBtnClk() {
					}

					@Override
					public void onDlgNegativeBtnClk() {
					}

					@Override
					public void onCancel() {
					}
				});
		commonDialog.show();
	}

	/**
	 * Sends the confirmed password as passwd. The loading dialog is dismissed on every reply path,
	 * and success broadcasts SETPASSWD.
	 */
	private void setDevicePassword(String passwd) {
		showCancelableLoading(getString(R.string.dialog_wait_message));
		RequestParams params = new RequestParams(MineDeviceSettingActivity.this);
		params.put("token", getCurrentUser().getToken());
		params.put("deviceId", getBaseApp().getCurrentDevice().getId());
		params.put("passwd", passwd);

		HttpClient.post("setDevicePasswd.action", params, new JsonResponseHandler<String>() {

			@Override
			public void onSuccess(String result) {
				dismissLoadingDialogs();
				LogUtils.d(TAG, result);
				ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineDeviceSettingActivity.this, result);
				if (responseData.getStatusCode() == 24578) {
					if (responseData.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApp().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivity(LoginActivity.class);
					} else {
						ToastUtils.show(MineDeviceSettingActivity.this, responseData.getResponseEntity().getMessage());
					}
				} else if (responseData.getStatusCode() == 24577) {
					ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.successful_operation));
					EventBus.getDefault().post(new DeviceAction("SETPASSWD"));
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				dismissLoadingDialogs();
				ToastUtils.show(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
			}
		});
	}

	/**
	 * Sends only the token and device id; success broadcasts DELPASSWD, and other outcomes follow
	 * the same handling as setDevicePassword.
	 */
	private void clearDevicePassword() {
		showCancelableLoading(getString(R.string.dialog_wait_message));
		RequestParams params = new RequestParams(MineDeviceSettingActivity.this);
		params.put("token", getCurrentUser().getToken());
		params.put("deviceId", getBaseApp().getCurrentDevice().getId());

		HttpClient.post("clearDevicePasswd.action", params, new JsonResponseHandler<String>() {

			@Override
			public void onSuccess(String result) {
				dismissLoadingDialogs();
				LogUtils.d(TAG, result);
				ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(MineDeviceSettingActivity.this, result);
				if (responseData.getStatusCode() == 24578) {
					if (responseData.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
						getBaseApp().unregisterPushInfo();
						EventBus.getDefault().post(new DummyEntity());
						openActivity(LoginActivity.class);
					} else {
						ToastUtils.show(MineDeviceSettingActivity.this, responseData.getResponseEntity().getMessage());
					}
				} else if (responseData.getStatusCode() == 24577) {
					ToastUtils.show(MineDeviceSettingActivity.this, getString(R.string.successful_operation));
					EventBus.getDefault().post(new DeviceAction("DELPASSWD"));
				}
			}

			@Override
			public void onStart() {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				dismissLoadingDialogs();
				ToastUtils.show(getApplicationContext(), String.format(getString(R.string.server_response_error), errorCode));
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page tracking that onResume started under the same TAG.
		com.umeng.analytics.MobclickAgent.onPageEnd(TAG);
	}
}
