/*
 * Profile screen that shows the signed-in user's avatar, name and email and lets the user change
 * them. initData builds the two setting rows and the photo dialog, then shows the stored user or
 * loads it from getMyInfo.action. Tapping a row opens ModifyInputActivity, and its result is
 * posted to setUserInfo.action. Tapping the avatar checks permissions and offers camera or
 * gallery; either image goes through ClipImageActivity, and the cropped file is uploaded to
 * setUserThumbnail.action. A successful edit or upload calls loadUserInfo(false), which saves the
 * new user, updates LiveSession and redraws the screen. photoPath carries the camera target across
 * the capture and any recreation of the activity.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FilePathResolver;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.UserInfoManager;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewH;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 我的资料设置Activity
 *
 */
public class MyProfileSettingActivity extends ToolbarActivity implements SettingView.SettingViewItemClickListener {

    /**
     * Set by the generated ViewBinder when onCreate calls ButterKnife.bind(this).
     */
    @Bind(R.id.mine_user_avatar)
    ImageView mineUserAvatar;
    @Bind(R.id.ll_avatar)
    LinearLayout llAvatar;
    @Bind(R.id.sv_name)
    SettingView svName;
    @Bind(R.id.sv_email)
    SettingView svEmail;
    @Bind(R.id.ll_root)
    LinearLayout llRoot;
    /**
     * Tags set on each row's SettingData and handed back to onItemClick; they are compile-time
     * constants so they can serve as case labels.
     */
    private final int nameItemTag = 1;
    private final int emailItemTag = 2;

    /**
     * Request codes that tell onActivityResult which started activity is returning; the name and
     * email codes are also passed on as the field selector in submitSettingValue.
     */
    private final int requestEditName = 100;
    private final int requestEditEmail = 200;
    private final int requestPickImage = 300;
    private final int requestCaptureImage = 400;
    private final int unusedRequestCode = 500;
    private final int requestCropImage = 600;


    /**
     * itemData is rebuilt for each row before addSettingItem is called. The shared
     * settingItems list is filled with one row, handed to a view, and then cleared.
     */
    private SettingData itemData = null;
    /**
     * Holds the row last built by addSettingItem.
     */
    private SettingItemData settingItem = null;
    private List<SettingItemData> settingItems = new ArrayList<SettingItemData>();


    /**
     * Built in initData and shown only after requestPhotoPermission's permissions are granted.
     */
    private ListNoTitleDialog photoDialog;

    /**
     * Set when "take photo" is chosen and read again when the capture result comes back. The path
     * is kept in the saved instance state.
     */
    private File photoFile;
    /**
     * Only photoPath is saved and restored, so the capture result reads photoPath rather than
     * photoFile.
     */
    private String photoPath;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_profile_setting;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera target, so a capture that returns after the activity was
            // recreated still finds its file.
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key onCreate reads; the value is null if no photo was started.
        outState.putString("photoPath", photoPath);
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
    protected void onHandleMessage(Message msg) {

    }

    @Override
    protected void initView() {
        // This activity handles clicks for both rows. Each view holds one row, so onItemClick
        // tells them apart by tag, not by position.
        svName.setOnSettingViewItemClickListener(this);
        svEmail.setOnSettingViewItemClickListener(this);
        // Avatar clicks reach onClick, which starts the permission check.
        llAvatar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        setTitle(R.string.my_profile_setting);
        // Each row gets a new SettingData. The shared list is cleared after each setAdapter, so
        // the email view is handed only the email row.
        itemData = new SettingData();
        itemData.setTitle(getString(R.string.name));
        itemData.setTagId(nameItemTag);
        addSettingItem();
        svName.setAdapter(settingItems);
        settingItems.clear();


        itemData = new SettingData();
        itemData.setTitle(getString(R.string.personal_mail_hint));
        itemData.setTagId(emailItemTag);
        addSettingItem();
        svEmail.setAdapter(settingItems);
        settingItems.clear();

        // The order of these entries fixes the positions in onItemClick below: 0 is the camera, 1
        // is the gallery.
        final ArrayList<String> picList = new ArrayList<>();
        picList.add(getString(R.string.btn_take_photo));
        picList.add(getString(R.string.btn_pic_photo));

        photoDialog = new ListNoTitleDialog(this, picList);
        photoDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        //拍照
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                        String data = simpleDateFormat.format(new Date());
                        String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
                        photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
                        photoPath = Constants.StoragePaths.CACHE_DIR + filename;

                        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera writes into photoFile through this uri; the returned intent's
                        // data is not used for captures.
                        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getCaptureUri(BaseApplication.getAppContext(), photoFile));
                        startActivityForResult(intent_photo, requestCaptureImage);
                        break;
                    case 1:
                        //相册
                        Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
                        intent_album.setType("image/*");
                        startActivityForResult(intent_album, requestPickImage);
                        break;
                    default:
                        break;

                }


            }
        });
        // A stored user is shown at once with no request; otherwise the profile is fetched with a
        // wait dialog.
        User userMe = SessionManager.getCurrentUser();
        if (userMe == null) {
            loadUserInfo(true);
        } else {
            showUserInfo(userMe);
        }

    }

    /**
     * Wraps the current itemData in one clickable BasicItemViewH row and appends it to
     * settingItems. Callers set itemData first and clear the list after handing it to a view.
     */
    private void addSettingItem() {
        settingItem = new SettingItemData();
        settingItem.setData(itemData);
        settingItem.setClickable(true);
        settingItem.setItemView(new BasicItemViewH(this));
        settingItems.add(settingItem);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onItemClick(int position, int tag) {

        // Both rows open ModifyInputActivity with a mode string and the current value to edit; the
        // request code decides which field the returned text updates.
        switch (tag) {
            case nameItemTag:
                Bundle extras = new Bundle();
                extras.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_NAME");
                extras.putString("INTENT_TAG_OLD_CONTENT", getCurrentUser().getShowName());
                openActivityForResultWithExtras(ModifyInputActivity.class, requestEditName, extras);

                break;

            case emailItemTag:
                Bundle emailExtras = new Bundle();
                emailExtras.putString("MODIFY_INTENT_TAG_FROM", "INTENT_TAG_FROM_DESC");
                emailExtras.putString("INTENT_TAG_OLD_CONTENT", getCurrentUser().getEmail());

                openActivityForResultWithExtras(ModifyInputActivity.class, requestEditEmail, emailExtras);
                break;

            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so nothing is submitted or uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Falls through to the email case: both read the "result" extra and pass
                // requestCode as the tag, and submitSettingValue uses that tag to choose the
                // parameter name.
                case requestEditName:

                case requestEditEmail:
                    if (data != null) {
                        String result = data.getExtras().getString("result");
                        submitSettingValue(result, requestCode);
                    }
                    break;

                case requestPickImage:
                    // The picked uri is turned into a file path, resolved again, and made into a
                    // uri for that file before cropping. This branch reads data without a null
                    // check.
                    String selImageId = ContentUriResolver.getPath(BaseApplication.getAppContext(), data.getData());
                    String picpath = FilePathResolver.resolvePath(selImageId, BaseApplication.getAppContext());
                    Uri pickedUri = FileUriUtils.getFileUri(BaseApplication.getAppContext(), new File(picpath));
                    startImageCrop(pickedUri);
                    break;
                case requestCaptureImage:
                    // A capture has no result uri, so the file is found through the stored
                    // photoPath.
                    String capturedPath = FilePathResolver.resolvePath(photoPath, BaseApplication.getAppContext());
                    Uri capturedUri = FileUriUtils.getFileUri(BaseApplication.getAppContext(), new File(capturedPath));
                    startImageCrop(capturedUri);
                    break;

                case requestCropImage:
                    // ClipImageActivity returns the cropped image as a uri. If the uri or the file
                    // it points to can't be resolved, nothing is uploaded and no message is shown.
                    RequestParams params = new RequestParams(this);
                    params.put("token", getCurrentUser().getToken());

                    Uri uri = data.getData();
                    if (uri != null) {
                        String path = getImagePath(BaseApplication.getAppContext(), uri);
                        File file = FileUtils.getFile(path);
                        if (file != null) {
                            params.put("temp", file);
                            showLoadingFull(getString(R.string.dialog_upload_message), "setUserThumbnail.action", params, false);
                            HttpClient.post("setUserThumbnail.action", params, new JsonResponseHandler() {

                                @Override
                                public void onStart() {
                                }

                                public void handleResponse(String response) {
                                    final ApiResult<BaseOperateEntity> result = ResponseParser.getInstance().parseOperateResult(BaseApplication.getAppContext(), response);
                                    // On success the loading dialog stays open.
                                    // loadUserInfo(false) opens no new dialog but dismisses it
                                    // when the refresh answers, so the spinner covers both
                                    // requests.
                                    if (result.getStatusCode() != 24577) {
                                        dismissLoadingDialogs();
                                    }
                                    // 24578: failure with a message, 24577: success
                                    if (result.getStatusCode() == 24578) {
                                        // An INVALID_TOKEN failure, in any letter case, signs the
                                        // user out: push registration is dropped, a DummyEntity is
                                        // posted on EventBus and LoginActivity opens. Any other
                                        // failure message is shown as a toast.
                                        if (result.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
                                            getBaseApp().unregisterPushInfo();
                                            EventBus.getDefault().post(new DummyEntity());
                                            openActivity(LoginActivity.class);
                                        } else {
                                            ToastUtils.showToast(BaseApplication.getAppContext(), result.getResponseEntity().getMessage());
                                        }
                                    } else if (result.getStatusCode() == 24577) {
                                        loadUserInfo(false);
                                    }
                                }

                                @Override
                                public void onSuccess(Object response) {
                                    // The handler gives the raw response text, which
                                    // handleResponse parses.
                                    String res = (String) response;
                                    handleResponse(res);
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    // A network failure only closes the dialog; the user sees no
                                    // message here.
                                    dismissLoadingDialogs();
                                }

                            });
                        }
                    }


                    break;

                default:
                    break;
            }
        }
    }

    // 图片截取
    public void startImageCrop(Uri uri) {
        // A null uri starts no crop, so no upload follows.
        if (uri != null) {
            Intent intent = new Intent();
            intent.setClass(this, ClipImageActivity.class);
            intent.putExtra("type", 1);
            intent.setData(uri);
            startActivityForResult(intent, requestCropImage);
        }
    }

    public String getImagePath(Context context, Uri contentUri) {
        String imgPath = null;
        if (contentUri == null)
            return imgPath;

        String scheme = contentUri.getScheme();
        if (scheme == null)
            imgPath = contentUri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            imgPath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(
                    contentUri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        imgPath = cursor.getString(index);
                    }
                }
                // Closed whenever the query returned a cursor, even if it had no rows.
                cursor.close();
            }
        }
        return imgPath;
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }


    /**
     * Camera and storage read/write are asked for together. The photo dialog appears only if they
     * are granted; otherwise a snackbar on llRoot says so.
     */
    private void requestPhotoPermission() {
        checkAndRequestPermissions(getString(R.string.access_photos_albums_r_w_permissions), new BaseActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                photoDialog.showAtLocation();
            }

            @Override
            public void onDenied() {
                SnackbarUtils.showSnackbar(llRoot, getString(R.string.no_permission_pictures_r_w));
            }

        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onClick(View v) {
        if (v == llAvatar) {
            requestPhotoPermission();
        }
    }


    // 设置编辑
    private void submitSettingValue(String value, int tag) {
        // The token is always sent. The tag adds userName or email; any other tag would send only
        // the token.
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        switch (tag) {
            case requestEditName:
                params.put("userName", value);
                break;
            case requestEditEmail:
                params.put("email", value);
                break;
            default:
                break;
        }

        showLoadingFull(getString(R.string.dialog_upload_message), "setUserThumbnail.action", null, false);
        HttpClient.post("setUserInfo.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
            }

            public void handleResponse(String response) {
                // The dialog is closed before parsing. On success loadUserInfo(false) refreshes
                // the profile without a new dialog.
                dismissLoadingDialogs();
                final ApiResult<BaseOperateEntity> result = ResponseParser.getInstance().parseOperateResult(BaseApplication.getAppContext(), response);
                if (result.getStatusCode() == 24578) {
                    if (result.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
                        getBaseApp().unregisterPushInfo();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showToast(BaseApplication.getAppContext(), result.getResponseEntity().getMessage());
                    }
                } else if (result.getStatusCode() == 24577) {
                    loadUserInfo(false);
                }
            }

            @Override
            public void onSuccess(Object response) {
                String res = (String) response;
                handleResponse(res);
            }


            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoadingDialogs();
            }

        });

    }


    // 用户信息获取/刷新
    private void loadUserInfo(boolean isShow) {
        // isShow is true only for the first load from initData. Refreshes after an edit pass
        // false, because the caller's dialog is already open or already closed.
        RequestParams params = new RequestParams(this);
        params.put("token", getCurrentUser().getToken());
        if (isShow) {
            showLoadingFull(getString(R.string.dialog_wait_message), "getMyInfo.action", params, false);
        }

        HttpClient.post("getMyInfo.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
            }

            public void handleResponse(String response) {
                dismissLoadingDialogs();
                final ApiResult<User> result = ResponseParser.parseUserLogin(BaseApplication.getAppContext(), response);
                // Uses the same failure handling as the other two requests: INVALID_TOKEN signs
                // out, any other message is toasted.
                if (result.getStatusCode() == 24578) {
                    if (result.getResponseEntity().getMessage().equalsIgnoreCase("INVALID_TOKEN")) {
                        getBaseApp().unregisterPushInfo();
                        EventBus.getDefault().post(new DummyEntity());
                        openActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showToast(BaseApplication.getAppContext(), result.getResponseEntity().getMessage());
                    }
                } else if (result.getStatusCode() == 24577) {
                    // The new user is saved first. LiveSession then takes its nickname and avatar
                    // from getCurrentUser() and stores them in preferences, and the user is handed
                    // to UserInfoManager before the screen is redrawn. Null data changes nothing.
                    final User user = result.getResponseEntity().getData();
                    if (user != null) {
                        CookieUserStore.getInstance(BaseApplication.getAppContext()).saveUser(BaseApplication.getAppContext(), user);
                        LiveSession.getInstance().setNickName(getCurrentUser().getShowName());
                        LiveSession.getInstance().setAvatar(getCurrentUser().getThumbUrl());
                        LiveSession.getInstance().saveToPreferences(BaseApplication.getAppContext());
                        UserInfoManager.getInstance().setUser(user);
                        showUserInfo(user);
                    }
                }
            }

            @Override
            public void onSuccess(Object response) {
                String res = (String) response;
                handleResponse(res);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Unlike the other two handlers, this one also runs the parent failure handling
                // before closing the dialog.
                super.onFailure(errorCode, msg);
                dismissLoadingDialogs();
            }
        });
    }

    /**
     * The avatar is always reloaded, with my_face as the placeholder. The name or email subtitle
     * is set only when that value is non-empty, so an empty value leaves the old text; index 0 is
     * the single row in each view.
     */
    private void showUserInfo(User user) {
        if (user != null) {
            String avatarUrl = user.getThumbUrl();
            ImageLoader.loadCircleImageWithPlaceholder(this, avatarUrl, R.drawable.my_face, mineUserAvatar);
            if (!TextUtils.isEmpty(user.getShowName())) {
                svName.setItemSubTitleColor(R.color.color_999999, 0);
                svName.setItemSubTitle(user.getShowName(), 0);
            }
            if (!TextUtils.isEmpty(user.getEmail())) {
                svEmail.setItemSubTitleColor(R.color.color_999999, 0);
                svEmail.setItemSubTitle(user.getEmail(), 0);
            }

        }
    }


}
