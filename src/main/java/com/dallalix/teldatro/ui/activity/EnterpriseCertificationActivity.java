/*
 * Runs the enterprise certification screen, where a user shows, adds, deletes and uploads up to
 * four business-licence pictures for the enterprise passed in the intent. initData sets up the
 * photo grid and fetches the existing certificates, and handleCertificates fills both the pictures
 * list and the adapter's paths in the same order. Pictures picked from the gallery are appended
 * after those server entries, so an index below pictures.size() is a server picture and a higher
 * one is local only. Upload re-encodes every path through compressPictures; on success the user is
 * logged out and sent to the login screen with a success message.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.model.Enterprises;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.adapter.PhotoGridAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EnterpriseCertificationActivity extends ToolbarActivity {

    /**
     * Intent extra key under which the caller stores the serializable Enterprise this screen
     * certifies.
     */
    public static final String ENTERPRISE_KEY = "ENTERPRISE";


    @ViewInject(R.id.enterprise_certification_gv)
    private GridView certificationGrid;

    @ViewInject(R.id.enterprise_upload_pictures)
    private Button uploadButton;

    @ViewInject(R.id.enterprise_review_tv)
    private TextView reviewText;

    @ViewInject(R.id.enterprise_change_account)
    private TextView changeAccountText;

    private PhotoGridAdapter pictureAdapter;

    private String tag = EnterpriseCertificationActivity.class.getSimpleName();

    /**
     * Certificates returned by the server, index-aligned with the first entries of the adapter's
     * photo paths; stays null until a load succeeds, which onDeleteClick relies on to treat every
     * picture as local.
     */
    private List<PictureInfo> pictures;

    private Enterprises.Enterprise enterprise;

    /**
     * Stays -1 unless an Enterprise extra is present; sent as enterpriseId on upload.
     */
    private int enterpriseId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra may be absent, so enterprise can be null and later code checks it before
        // reading its pass state.
        enterprise = (Enterprises.Enterprise) getIntent().getExtras().getSerializable(ENTERPRISE_KEY);

        if(enterprise != null){

            enterpriseId = enterprise.getId();

            LogUtils.debug(tag, enterprise.toString());

        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprisecertification;
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    protected void initView() {

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadCertificates();
            }
        });

        changeAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                exitToLogin(false);

            }
        });

        certificationGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the number of paths is treated as the add cell past the last
                // photo; any lower position is an existing picture.
                if (position == pictureAdapter.getPhotoPaths().size()) {
                    //打开相册

                    GalleryHelper.selectImages( 4-pictureAdapter.getPhotoPaths().size(), new GalleryPicker.ResultCallback() {
                        @Override
                        public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                            // New paths are appended after the existing ones, which keeps the
                            // server pictures at the front and their indexes aligned with
                            // pictures.
                            List<String> pathList = pictureAdapter.getPhotoPaths();
                            pathList.addAll(extractPaths(resultList));
                            pictureAdapter.setPhotoPaths(pathList);
                            pictureAdapter.notifyDataSetChanged();

                            // The upload button is shown only if at least one path re-encodes into
                            // a file; note that this check runs compressPictures, which writes a
                            // new image file for every path each time.
                            if(CollectionUtils.isEmpty(compressPictures())){
                                uploadButton.setVisibility(View.GONE);
                            }else {
                                uploadButton.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {

                        }
                    });


                } else {
                    //显示图片
                    Bundle extras = new Bundle();
                    // Opens the viewer for the tapped picture, whether it is a server URL or a
                    // local path.
                    extras.putString("INTENT_IMAGE_URL", pictureAdapter.getPhotoPaths().get(position));
                    openActivityWithExtras(ProblemPicShowActivity.class, extras);
                }
            }
        });

    }

    @Override
    public boolean showBackNavigation() {
        return false;
    }

    private List<String> extractPaths(List<GalleryImage> images){
        ArrayList<String> list = new ArrayList<>();

        for (GalleryImage obj : images) {
            list.add(obj.getPath());
        }

        return list;
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_enterprise_certification);

        final DisplayMetrics dm = getResources().getDisplayMetrics();
        // Column size is two thirds of the screen width, e.g. 1080 px gives 720.
        int columnSize = dm.widthPixels * 2 / 3;
        pictureAdapter = new PhotoGridAdapter(this, columnSize);
        pictureAdapter.setMaxCount(4);
        certificationGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        certificationGrid.setAdapter(pictureAdapter);

        // The load is asynchronous; the adapter shows no pictures until handleCertificates sets
        // its paths.
        loadCertificates();

        pictureAdapter.setListener(new PhotoGridAdapter.OnPhotoActionListener() {
            @Override
            public void onAddClick() {

            }

            @Override
            public void onDeleteClick(final int position) {
                {
                    // An index past the server list means a locally added picture, which is only
                    // dropped from the adapter; e.g. with two server pictures, position 2 is
                    // local.
                    if (pictures == null || position > pictures.size() - 1) {
                        pictureAdapter.getPhotoPaths().remove(position);
                        pictureAdapter.notifyDataSetChanged();

                        if(CollectionUtils.isEmpty(compressPictures())){
                            uploadButton.setVisibility(View.GONE);
                        }else {
                            uploadButton.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // A server picture is deleted remotely by its certificate id and removed
                        // locally only after the server confirms.
                        int id = pictures.get(position).getId();
                        RequestParams params = new RequestParams();
                        if (getCurrentUser() == null) {
                            return;
                        }
                        params.put("token", getCurrentUser().getToken());
                        params.put("groupCertificateId", id);
                        // The delete endpoint swaps "service" for "sysmanager" in the base URL;
                        // String.replace changes every occurrence, not just the first.
                        String url = ApiConfig.getInstance().getBaseUrl().replace("service", "sysmanager") + "deleteCertificateById.action";
                        showCancelableLoading(getString(R.string.being_deleted));
                        HttpClient.post(url, params, new JsonResponseHandler() {
                            @Override
                            protected void onSuccess(Object o) {
                                String data = (String) o;

                                    JSONObject object_ = (JSONObject) JSON.parse(data);
                                    String response = object_.getString("result");
                                    // Removing the same index from both lists keeps pictures and
                                    // the adapter's paths aligned for later deletes.
                                    if (response.equals("ok")) {
                                        pictures.remove(position);
                                        pictureAdapter.getPhotoPaths().remove(position);
                                        pictureAdapter.notifyDataSetChanged();
                                    } else{
                                        com.teldatro.framework.util.ToastUtils.show(EnterpriseCertificationActivity.this,getString(R.string.delete_failed));
                                    }

                            }

                            @Override
                            public void onFailure(int failureCode, String msg) {
                                com.teldatro.framework.util.ToastUtils.show(EnterpriseCertificationActivity.this,getString(R.string.delete_failed));
                            }

                            @Override
                            public void onFinish() {


                                    // Runs after success or failure, so the deleting dialog is
                                    // always closed.
                                    dismissLoadingDialogs();
                            }
                        });
                    }
                }
            }

        });
    }

    @Override
    public void initListeners() {

    }



    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType result) {

    }



    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {

        // super is not called, so a back press only closes loading dialogs and never finishes the
        // activity.
        dismissLoadingDialogs();
    }

    /**
     * Notifies EventBus subscribers, logs the user out and replaces this screen with the login
     * screen; with isUpload true, the login screen also receives a success message and title to
     * show.
     */
    private void exitToLogin(boolean isUpload){
        EventBus.getDefault().post(new DummyEntity());
        getBaseApp().logout();
        if (isUpload){
            Bundle bundle = new Bundle();
            bundle.putString("push_kicked", getString(R.string.message_certified_upload_success));
            bundle.putString("push_title", getString(R.string.message_reminder));
            openActivityWithExtrasAndFinish(LoginActivity.class, bundle);
        }else {
            openActivityAndFinish(LoginActivity.class);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key skips the default back handling, so the screen is left
            // through exitToLogin.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取图片
     */
    private void loadCertificates() {
        RequestParams params = new RequestParams();
        // Without a logged-in user no request is made and the grid stays empty.
        if (getCurrentUser() == null) {
            return;
        }
        String token = getCurrentUser().getToken();
        params.put("token", token);
        HttpClient.post("getCertificates.action", params, new JsonResponseHandler() {


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                String data = (String) o;
                handleCertificates(data);
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                ToastUtils.showToast(EnterpriseCertificationActivity.this, msg);
            }
        });
    }


    public void handleCertificates(String data) {
        LogUtils.debug(tag, data);
        ApiResult<PictureInfo> responseData = ResponseParser.getInstance().parsePictureInfoList(EnterpriseCertificationActivity.this, data);
        // 24577: request succeeded
        if (responseData.getStatusCode() == 24577) {
            pictures = responseData.getResponseEntity().getList();
            // Review text: no pictures asks for an upload, isPass 0 means under review, 2 means
            // rejected; any other state leaves the text unchanged.
            if(pictures.size() == 0){
                reviewText.setText(R.string.please_upload_business_license);
            }else if(enterprise != null && enterprise.getIsPass() == 0){
                reviewText.setText(R.string.business_license_is_under_review);
            }else if(enterprise != null && enterprise.getIsPass() == 2){
                reviewText.setText(R.string.business_license_audit_does_not_pass);
            }
            List<String> piclists = new ArrayList<>();
            // URLs are added in server order so each path index matches its PictureInfo.
            for (PictureInfo pictureinfo : pictures) {
                piclists.add(pictureinfo.getPicUrl());
            }
            pictureAdapter.setPhotoPaths(piclists);
            // Invalidating, rather than just notifying a change, makes the grid rebuild from the
            // replaced path list.
            pictureAdapter.notifyDataSetInvalidated();

        } else {
            ToastUtils.showToast(EnterpriseCertificationActivity.this, responseData.getResponseEntity().getMessage());
        }
    }


    private void uploadCertificates() {
        RequestParams params = new RequestParams();
        if (getCurrentUser() == null) {
            return;
        }
        String token = getCurrentUser().getToken();
        params.put("token", token);
        params.put("enterpriseId", enterpriseId);
        // Every adapter path, server ones included, goes through compressPictures; only paths that
        // produced a file are sent.
        params.put("certificate", compressPictures());
        // The dialog is closed in onFailure or at the end of handleUploadResponse.
        showCancelableLoading(getString(R.string.dialog_upload_message));
        HttpClient.post("saveEnterpriseCers.action", params, new JsonResponseHandler() {


            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object o) {
                String data = (String) o;
                handleUploadResponse(data);
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.showToast(EnterpriseCertificationActivity.this, msg);
            }
        });
    }

    public void handleUploadResponse(String data) {
        LogUtils.debug(tag, data);
        ApiResult<PictureInfo> responseData = ResponseParser.getInstance().parsePictureInfoList(EnterpriseCertificationActivity.this, data);
        // Any status other than 24577 shows the server message and keeps the user here; the dialog
        // is dismissed after either branch.
        if (responseData.getStatusCode() == 24577) {
            exitToLogin(true);
        } else {
            ToastUtils.showToast(EnterpriseCertificationActivity.this, responseData.getResponseEntity().getMessage());
        }
        dismissLoadingDialogs();
    }


    public List<File> compressPictures() {
        List<String> picUrls = pictureAdapter.getPhotoPaths();
        String filePath;
        List<File> picFiles = new ArrayList<File>();
        File file;
        for (String path : picUrls) {
            path = path.replace("file://", "");
            try {
                Bitmap bitmap = FileUtils.decodeBitmap(path);
                filePath = FileUtils.createImagePath(1);
                BitmapSaver.saveBitmap(filePath, bitmap);
                file = new File(filePath);
                if (file.exists()) {
                    picFiles.add(file);
                }
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }
        return picFiles;

    }

}
