/*
 * Collects a feedback text, camera photos shown in a grid and a contact number, then posts them to
 * the server as one handover-book record. initData sizes the grid cells and then sets up the grid.
 * The grid listener opens the camera, and onActivityResult feeds the new photo or the image
 * viewer's edited list back into the grid. The commit menu item runs submitFeedback, which checks
 * both text fields, appends permission and device details to the text, builds the record with its
 * nested sub-items and posts it. The submitting flag is shared by the menu handler and the network
 * callbacks, so a second submit is ignored while one is in flight.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.listener.PicSelectListener;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleGridView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleImageView;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.DeviceUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FeedbackActivity extends ToolbarActivity {

    @Bind(R.id.feedback_content)
    EditText mContent;

    @Bind(R.id.feedback_image_grid)
    WorkCircleGridView mGrid;

    @Bind(R.id.feedback_contact)
    EditText mContact;

    @Bind(R.id.feedback_contact_customer_service)
    Button mCustomerService;

    /**
     * Upper bound on grid images, passed to the grid in initGridView.
     */
    private int maxImageCount = 3;

    private String photoPath = "";

    private int columnCount = 3;

    /**
     * Pixel width of one grid cell, set by computeItemWidth.
     */
    private int itemWidth;

    /**
     * Number of images currently in the grid, kept in step by the listener's onToggled and checked
     * before opening the camera.
     */
    private int imageCount = 0;

    /**
     * Image views handed to the grid at init; the grid works with this list from then on.
     */
    private List<WorkCircleImageView> imageList = new ArrayList<WorkCircleImageView>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Shows the limit toast only when the length is exactly 500 characters after an
                // edit, not for any other length.
                if (s.toString().length() == 500) {

                    ToastUtils.showToast(FeedbackActivity.this, getString(R.string.handover_input_work_limit));
                }
            }
        });
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For cells the grid does not report as a resource, opens the image viewer with
                // the grid's whole image list and the clicked index. Request code 24 brings the
                // viewer's result back to onActivityResult.
                if (!mGrid.isResource(position)) {
                    ActivityOptionsCompat options = null;
                    options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    Intent intent = new Intent(FeedbackActivity.this, ImageDetailViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) mGrid.getImages());
                    intent.putExtra("LOCAL_IMAGE", true);
                    intent.putExtra("CURRENT_INDEX", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24, options.toBundle());

                }
            }
        });

        mCustomerService.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Asks for CALL_PHONE through the base helper. The call to the service number from
                // the string resource is placed only once the permission is granted, and a denial
                // does nothing.
                checkAndRequestPermissions(getString(R.string.membership_request_for_permission), new BaseActivity.PermissionCallback() {
                            @Override
                            public void onGranted() {

                                Intent intent = new Intent(Intent.ACTION_CALL,
                                        Uri.parse("tel:" + getString(R.string.feedback_customer_services_number)));
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied() {

                                //Ignore
                            }
                        }, new String[]{Manifest.permission.CALL_PHONE});


            }
        });

    }

    @Override
    protected void onPause() {

        super.onPause();
        // Hides the soft keyboard from both text fields when the screen loses focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mContact.getWindowToken(), 0);
    }

    private void computeItemWidth() {

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Splits the screen width evenly between the columns and takes 30 px off each cell. With a
        // 1080 px wide screen and 3 columns, each cell is 360 - 30 = 330 px.
        itemWidth = (displaymetrics.widthPixels / columnCount) - 30;
    }

    private void initGridView() {

        // itemWidth must already be set, so computeItemWidth has to run before this.
        mGrid.initGridView(this, itemWidth, imageList, gridListener, maxImageCount, columnCount, false, getCurrentUser().getId(), false);
    }

    @Override
    protected void initData() {

        // Width is computed before the grid is initialised because initGridView reads itemWidth.
        setTitle(R.string.mine_feedback);
        computeItemWidth();
        initGridView();
    }

    @Override
    public void initListeners() {

        //do nothing
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

        //do nothing
    }

    @Override
    public void onClick(View v) {

        //do nothing
    }

    /**
     * 打开相机拍照
     */
    private void openCamera() {

        try {
            // The file name is the live-session user id followed by the time to the second and
            // ".jpg". photoFile and photoPath point to the same file, and photoPath is read back
            // when request 33 returns. Any exception is swallowed, so the camera simply does not
            // open.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String data = simpleDateFormat.format(new Date());
            String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
            photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
            photoPath = Constants.StoragePaths.CACHE_DIR + filename;
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, photoFile));
            startActivityForResult(intent_photo, 33);

        } catch (Exception ignore) {

        }
    }

    private PicSelectListener gridListener = new PicSelectListener() {

        // Opens the camera only while fewer than three images are counted; otherwise it shows the
        // picture-limit toast.
        @Override
        public void onIndexChanged(int clickPosition) {

            if (imageCount < 3) {
                openCamera();
            } else {
                ToastUtils.showToast(FeedbackActivity.this, getString(R.string.handover_pictures_limit));
            }

        }

        @Override
        public void onToggled(boolean add) {

            // add true means an image joined the grid and false means one left it. The new total
            // is pushed to the grid so it can update its own state.
            if (add) {
                imageCount++;
            } else {
                imageCount--;
            }

            mGrid.setTotalImageSize(imageCount);
        }

        @Override
        public void onImagesClick(List<PicBo> picList, int currentPosition, View view, int mItemWidth, int mItemHeight) {


        }
    };

    private File photoFile;

    /**
     * Builds the gallery entry for a file from its stored width and height. Because only the
     * bounds are decoded, no bitmap memory is used; if the file cannot be decoded, BitmapFactory
     * reports -1 for both sizes.
     */
    private GalleryImage buildPhotoInfo(String path) {

        GalleryImage photoInfo = new GalleryImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image size is read, no bitmap is decoded
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options);
        photoInfo.setHeight(options.outHeight);
        photoInfo.setWidth(options.outWidth);
        photoInfo.setPath(path);
        return photoInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only when the caller returned RESULT_OK; a cancelled camera or
        // viewer changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33:
                    // photoPath still holds the path chosen in openCamera, where the camera wrote
                    // the picture.
                    mGrid.initImage(buildPhotoInfo(photoPath));
                    break;

                case 24:
                    // The viewer returns the possibly edited image list under the same key it was
                    // given. An empty or missing list leaves the grid as it is.
                    if (data.getExtras() != null) {
                        List<PicBo> picBos = (List<PicBo>) data.getExtras().getSerializable("IMAGE_DETAIL_VIEWS");
                        if (picBos != null && picBos.size() > 0) {
                            mGrid.updateImageView(picBos);
                        }

                    }

                    break;
                default:
                    break;

            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Reuses the shared right-hand menu and relabels its commit item as a submit action.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        menu.findItem(R.id.action_commit).setTitle(R.string.handover_submit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean processed = true;
        switch (item.getItemId()) {

            case R.id.action_commit:

                // Taps that come while a submission is pending are ignored. The flag is cleared
                // again on a validation failure, on any parsed response and on a network failure.
                if (!submitting) {
                    submitting = true;
                    submitFeedback();
                }


                break;

            default:
                processed = super.onOptionsItemSelected(item);
                break;
        }
        return processed;
    }

    /**
     * True from the commit tap until that submission ends in one of the paths that reset it.
     */
    private boolean submitting = false;

    private void submitFeedback() {

        // The loading dialog opens before validation, so every early return below must dismiss it
        // and clear submitting.
        showNonCancelableLoading(getString(R.string.dialog_wait_message));
        if (StringUtils.isBlank(mContent.getText().toString())) {

            ToastUtils.showToast(this, getResources().getString(R.string.hint_input_content));
            submitting = false;
            dismissLoadingDialogs();
        } else if (StringUtils.isBlank(mContact.getText().toString())) {

            ToastUtils.showToast(this, getResources().getString(R.string.phone_number_can_not_be_empty));
            submitting = false;
            dismissLoadingDialogs();
        } else {

            HandoverBookBo handoverBookBo = new HandoverBookBo();
            handoverBookBo.setIsOpen(0);
            // The text sent is the user's text followed by labelled sections: one granted
            // permission per line, then the app header info, then the device model and OS version
            // joined by "/".
            handoverBookBo.setContent(mContent.getText().toString() +"\n"+"权限:\n"+buildPermissionsInfo()+"\n"+"设备:\n"+ AppHeaderInfo.getHeadInfo()+"\n"+DeviceUtils.getDeviceModel() + "/" + DeviceUtils.getOsVersion());
            handoverBookBo.setMoudleId(48);
            handoverBookBo.getShowPics().clear();
            // The record's picture list is replaced by the grid's current images, in grid order.
            handoverBookBo.getShowPics().addAll(mGrid.getImages());
            handoverBookBo.setReminders("24202,57533,57534,62084");

            // The timestamp is taken once and advanced per picture, so names differ within one
            // submission. With stamp 1000 and user id 7, the first picture is named "10007" and
            // the second "10017".
            long stamp = System.currentTimeMillis();
            for (PicBo picBo : handoverBookBo.getShowPics()) {

                try {
                    // The URL is the prefix for the file's path plus its encoded file name. If any
                    // step throws, the picture keeps whatever URL and name it already had.
                    picBo.setUrl(MediaUrlUtils.getUrlPrefix(picBo.getPath()) + FileUtils.encodeFileName(FileUtils.getFileName(picBo.getPath())));
                    // The name is a milliseconds value, advanced by one per picture, directly
                    // followed by the user id, as digits, with no separator.
                    picBo.setFileName("" + (stamp++) + getCurrentUser().getId());
                } catch (Exception e) {

                }

            }

            // The parent sub-item has confId 109. The phone sub-item below sets confPid 109, which
            // links it to that parent as its child.
            HandoverBookSubItemBo handoverBookSubItemBo = new HandoverBookSubItemBo();
            handoverBookSubItemBo.setConfId(109);
            handoverBookSubItemBo.setConfName("用户反馈");
            handoverBookSubItemBo.setIsMulti(0);
            handoverBookSubItemBo.setState(0);
            handoverBookSubItemBo.setOperRole(0);

            HandoverBookSubItemBo phoneSubItem = new HandoverBookSubItemBo();

            phoneSubItem.setOperRole(0);
            phoneSubItem.setConfId(110);
            phoneSubItem.setConfName("电话");
            phoneSubItem.setConfPid(109);
            // Carries the contact number the user typed, which validation has already found not
            // blank.
            phoneSubItem.setContent(mContact.getText().toString());
            phoneSubItem.setHasPic(1);
            phoneSubItem.setContentType(0);
            phoneSubItem.setMoudleDetailPid(82);

            handoverBookSubItemBo.getChilds().add(phoneSubItem);
            handoverBookBo.getSubItems().add(handoverBookSubItemBo);
            submitHandoverBook(handoverBookBo);
        }

    }

    /**
     * 发布交接班日志
     */
    private void submitHandoverBook(HandoverBookBo handoverBookBo) {

        RequestParams params = new RequestParams(this);
        // The body is the record's JSON, parsed from getJsonValue(0). The user's token goes in the
        // query string.
        params.setJsonBody(JSON.parseObject(handoverBookBo.getJsonValue(0)));
        HttpClient.post("saveSpecificHandoverBookBo.action?token=" + getCurrentUser().getToken(), params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object response) {
                handleResponse((String) response);
            }

            @Override
            public void onStart() {

                super.onStart();
            }

            protected void handleResponse(String response) {

                ApiResult responseData = ResponseParser.getInstance().parseSimpleResult(response);
                // Only status code 24577 counts as success. Then the activity returns RESULT_OK
                // and finishes; any other code keeps the form open with a failure toast. Both
                // paths clear submitting so the user can try again.
                if (responseData.getStatusCode() == 24577) {
                    ToastUtils.showToast(FeedbackActivity.this, getString(R.string.handover_submit_success));
                    FeedbackActivity.this.setResult(RESULT_OK);
                    dismissLoadingDialogs();
                    FeedbackActivity.this.finish();
                } else {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(FeedbackActivity.this, getString(R.string.handover_submit_fail));
                }

                submitting = false;
            }

            @Override
            public void onFinish() {

                super.onFinish();
            }

            // On a transport failure the dialog is dismissed and submitting is cleared; no toast
            // is shown here beyond what the parent handler does.
            @Override
            public void onFailure(int statusCode, String error_msg) {

                super.onFailure(statusCode, error_msg);
                dismissLoadingDialogs();
                submitting = false;
            }
        });

    }

    /**
     * Joins the granted permission names with a newline after each one, and gives an empty string
     * when none are found.
     */
    private String buildPermissionsInfo() {
        StringBuilder sb = new StringBuilder();
        List<String> grantedPermissions = getGrantedPermissions("com.dallalix.teldatro");
        for (String tem : grantedPermissions) {
            sb.append(tem).append("\n");
        }
        return sb.toString();
    }


    List<String> getGrantedPermissions(final String appPackage) {
        List<String> granted = new ArrayList<>();
        PackageInfo pi = null;
        try {
            // requestedPermissionsFlags lines up index by index with requestedPermissions, and a
            // permission is kept when its REQUESTED_PERMISSION_GRANTED bit is set. Any exception,
            // such as an unknown package or a null array when no permissions are declared, is
            // swallowed. Whatever was collected so far is then returned, possibly an empty list.
            pi = getPackageManager().getPackageInfo(appPackage, PackageManager.GET_PERMISSIONS);

            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                if ((pi.requestedPermissionsFlags[i] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    granted.add(pi.requestedPermissions[i]);
                }
            }
        } catch (Exception e) {

        }
        return granted;
    }

}
