/*
 * Screen where a user writes a handling comment on a spotlight item, attaches camera photos and
 * submits it. initData reads the ids from the launching intent and sets up the photo grid. Photos
 * return through onActivityResult from either the camera or the image detail screen. Submitting
 * checks the text, builds the request model on an IO thread, posts it, then starts an upload
 * service for original images and posts a read mark for the handover book. The submitting flag and
 * the imageCount counter are state shared by the grid callback, the menu handler and the network
 * callbacks.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.EditText;

import butterknife.Bind;

import cn.oblaria.common.io.stream.BytesOutputStream;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PicSelectListener;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.model.handover.SpotlightPromoteProcess;
import com.dallalix.teldatro.services.UploadOriginImageService;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleGridView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleImageView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkCircleHandleEventActivity extends ToolbarActivity {

    /**
     * Stays -1 unless the launching intent carries SPOT_LIGHT_ID. A value of -1 closes the screen
     * in initData; any other value becomes the model's pid at submit.
     */
    private int spotLightId = -1;

    @Bind(R.id.handover_handle_event_edit)
    EditText mContent;

    /**
     * Image limit handed to the grid in setupGridView.
     */
    private int maxImageCount = 3;

    private SpotlightPromoteProcess spotlightProcess;
    /**
     * Holds the images flagged with isOrigin == 1, collected in prepareSubmitData. They go to
     * UploadOriginImageService only after the server accepts the save.
     */
    private List<PicBo> originImages = new ArrayList<>();

    @Bind(R.id.handover_handle_event_grid)
    WorkCircleGridView mGridView;
    /**
     * Width of one grid cell in pixels, set by computeImageWidth before setupGridView uses it.
     */
    private int gridImageWidth;

    private int gridColumnCount = 3;

    /**
     * operRole is only checked against -1 in initData. passState picks the title, goes into the
     * request JSON and decides CURRENT_STATE in the result.
     */
    private int operRole = -1;
    private int passState = -1;

    private int handoverBookId;

    /**
     * Mirrors how many images the grid holds and is kept in step by onToggled. The camera opens
     * only while this is below 3.
     */
    private int imageCount = 0;
    private File photoFile;

    private List<WorkCircleImageView> imageViews = new ArrayList<>();

    private PicSelectListener gridCallback = new PicSelectListener() {


        @Override
        public void onIndexChanged(int index) {
            if (imageCount < 3) {
                openCamera();
            } else {
                ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_pictures_limit));
            }
        }

        @Override
        public void onImagesClick(List<PicBo> imagePaths, int position, View view, int index, int moduleViewindex) {

        }

        @Override
        public void onToggled(boolean add) {
            if (add) {
                imageCount++;
            } else {
                imageCount--;
            }
            mGridView.setTotalImageSize(imageCount);
        }
    };

    /**
     * Path of the most recent camera target. It is read back when the camera returns with request
     * code 33, so it must still hold that photo's path at that point.
     */
    private String photoPath = "";
    /**
     * True from the start of prepareSubmitData until the save request finishes or preparation
     * throws. It makes repeat taps on the submit item do nothing.
     */
    private boolean submitting = false;

    @Override
    protected void onHandleMessage(Message msg) {

    }

    private void computeImageWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080-pixel-wide screen with 3 columns gives 360-pixel cells; integer
        // division drops any remainder.
        gridImageWidth = dm.widthPixels / gridColumnCount;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_handover_handle_event;
    }


    @Override
    protected void onPause() {
        // Hides the soft keyboard tied to the comment field, so it does not stay up when another
        // screen, such as the camera, comes to the front.
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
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
                // Fires only when the length is exactly 500, for example on typing the 500th
                // character. A paste that jumps straight past 500 shows no toast.
                if (s.toString().length() == 500) {
                    ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_input_work_limit));
                }

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cells the grid reports as resources are skipped. Only image cells open the
                // detail viewer, which receives the full image list and the tapped index and
                // answers with request code 24.
                if (!mGridView.isResource(i)) {
                    ActivityOptionsCompat options =
                            ActivityOptionsCompat.makeScaleUpAnimation(
                                    view,
                                    0,
                                    0,
                                    view.getWidth(), view.getHeight());
                    Intent intent = new Intent(WorkCircleHandleEventActivity.this, ImageDetailViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_DETAIL_VIEWS",
                            (Serializable) mGridView.getImages());
                    intent.putExtra("LOCAL_IMAGE", true);
                    intent.putExtra("CURRENT_INDEX", i);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24, options.toBundle());
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Each missing extra defaults to -1.
        handoverBookId = getIntent().getIntExtra("HANDOVER_BOOK_ID", -1);
        spotLightId = getIntent().getIntExtra("SPOT_LIGHT_ID", -1);
        operRole = getIntent().getIntExtra("OPER_ROLE", -1);
        passState = getIntent().getIntExtra("IS_PASS", -1);
        // passState -1 gives the handle title, 1 the pass title, and any other value the not-pass
        // title.
        setTitle(getString(passState == -1 ? R.string.handover_handle : (passState == 1 ? R.string.handover_pass : R.string.handover_not_pass)));
        // finish() only schedules the close, so the model and grid setup below still run for a
        // screen opened without these ids.
        if (spotLightId == -1 || operRole == -1) {
            finish();
        }
        spotlightProcess = new SpotlightPromoteProcess();
        computeImageWidth();
        setupGridView();
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

    }

    @Override
    public void onClick(View view) {

    }

    private void openCamera() {

        try {
            // The file is named from the user id followed by a yyyyMMddHHmmss timestamp and .jpg,
            // inside the cache directory.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

            String filename = timeStampFormat.format(new Date());

            String name = LiveSession.getInstance().getUserId() + filename + ".jpg";
            photoFile = new File(Constants.StoragePaths.CACHE_DIR, name);
            photoPath = Constants.StoragePaths.CACHE_DIR + name;

            // The camera writes straight to the file URI given in EXTRA_OUTPUT, so
            // onActivityResult builds the image from photoPath rather than from the returned
            // intent. Any exception here leaves the camera unopened with no message.
            Intent intent_photo = new Intent("android.media.action.IMAGE_CAPTURE");
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, photoFile));
            startActivityForResult(intent_photo, 33);
        } catch (Exception e) {

        }

    }

    private void setupGridView() {
        // Requires gridImageWidth to be computed first and a current user to supply the id.
        mGridView.initGridView(this,
                gridImageWidth,
                imageViews,
                gridCallback, maxImageCount,
                gridColumnCount, false, getCurrentUser().getId(), true);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 33: { // 拍照打开

                    // The grid receives the photo's path together with its pixel size.
                    mGridView.initImage(buildPhotoInfo(photoPath));
                }
                break;
                case 24:// 图集
                    // The detail screen may hand back a changed list. A missing or empty list
                    // leaves the grid as it was.
                    if (data.getExtras() != null) {
                        List<PicBo> morePicModels = (List<PicBo>) data.getExtras()
                                .getSerializable("IMAGE_DETAIL_VIEWS");
                        if (morePicModels != null && morePicModels.size() > 0) {
                            mGridView.updateImageView(morePicModels);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 保存bitmap到uri
     */
    public Uri saveBitmapToUri(Bitmap inImage) {

        // Compresses the bitmap into an in-memory stream, then inserts the bitmap into the system
        // media store with the title Title. It returns the URI parsed from the string that the
        // insert gives back.
        BytesOutputStream bytes = new BytesOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Reads the file path from the DATA column of the first row. The cursor is closed in finally,
     * even when reading throws.
     */
    public String getRealPathFromUri(Uri contentUri) {

        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        menu.findItem(R.id.action_commit).setTitle(R.string.handover_submit);
        return true;
    }

    /**
     * Builds gallery info for a local file. Width and height are read without loading the pixels,
     * and the given path is stored as the image path.
     */
    private GalleryImage buildPhotoInfo(String photoFile) {
        GalleryImage photoInfo = new GalleryImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只解析图片边沿，获取宽高
        BitmapFactory.decodeFile(new File(photoFile).getAbsolutePath(), options);
        // We only need the extents (width and height).
        photoInfo.setHeight(options.outHeight);
        photoInfo.setWidth(options.outWidth);
        photoInfo.setPath(photoFile);
        return photoInfo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // The click is consumed even while a submit is running; in that case nothing else
                // happens.
                if (!submitting) {
                    submit();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Runs on an IO thread, called from submit. It sets submitting first, then clears the model's
     * lists and originImages so that a second attempt does not append to the first attempt's data.
     * If anything throws, it resets submitting and returns false.
     */
    private boolean prepareSubmitData() {
        boolean result = true;
        try {
            submitting = true;
            spotlightProcess.setContent(mContent.getText().toString());
            spotlightProcess.getFilePaths().clear();
            spotlightProcess.getShowPics().clear();
            originImages.clear();

            mGridView.getImages();
            List<String> temList = new ArrayList<String>();
            List<PicBo> temModels = mGridView.getImages();
            long stamp = System.currentTimeMillis();
            for (PicBo picBo : temModels) {
                // The URL is the path's prefix from MediaUrlUtils joined to the encoded file name.
                // It goes both into the path list sent to the server and onto the image itself.
                String temPath = MediaUrlUtils.getUrlPrefix(picBo.getPath()) + FileUtils.encodeFileName(FileUtils.getFileName(picBo.getPath()));
                temList.add(temPath);
                picBo.setUrl(temPath);
                // Milliseconds followed by the user id, with no separator. The stamp advances by
                // one per image, so images in the same pass get distinct names.
                picBo.setFileName("" + (stamp++) + getCurrentUser().getId());
                spotlightProcess.getShowPics().add(picBo);
                if (picBo.getIsOrigin() == 1) {
                    originImages.add(picBo);
                }
            }
            spotlightProcess.setFilePaths(temList);
            spotlightProcess.setPid(spotLightId);
        } catch (Exception e) {
            LogUtils.e("", e.toString());
            submitting = false;
            result = false;
        }
        return result;
    }

    private void submit() {
        // Empty text shows a toast and stops here, before any loading dialog appears or submitting
        // is set.
        if (validateComment()) {
            showNonCancelableLoading(getString(R.string.dialog_wait_message));
            // Emits one value. Preparation runs on the IO scheduler and the result is handled on
            // the main thread: true posts to the server, false shows the failure toast.
            Flowable.create(new FlowableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(@NonNull FlowableEmitter<Boolean> emitter) throws Exception {
                    emitter.onNext(prepareSubmitData());
                }
            }, BackpressureStrategy.DROP).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {

                        @Override
                        public void accept(@NonNull Object obj) throws Exception {


                            handleResult((Boolean) obj);

                        }

                        public void handleResult(@NonNull Boolean validated) throws Exception {
                            if (validated) {
                                submitToServer();
                            } else {

                                ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_submit_fail));
                            }
                        }
                    });
        }
    }

    private boolean validateComment() {
        boolean result = true;
        if (StringUtils.isEmpty(mContent.getText())) {
            ToastUtils.showToast(this, getString(R.string.handover_comment_empty_toast));
            result = false;
        }
        return result;
    }

    private void submitToServer() {
        RequestParams params = new RequestParams(this);
        // The body is the model's JSON for the current passState, parsed back into a JSON object.
        // The token travels in the query string.
        params.setJsonBody(JSON.parseObject(spotlightProcess.getJsonValue(passState)));
        HttpClient.post("saveNewSoptlightPromoteProcess.action?token=" + getCurrentUser().getToken(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj) {
                handleResult((String) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                try {
                    JSONObject jsonobj = JSONObject.parseObject(result);
                    // A reply without a result key makes equals throw. That lands in the catch
                    // below and shows the same retry toast.
                    if (jsonobj.getString("result").equals("ok")) {
                        // 开启原图上传服务 并将完全封装处理的图片集合传用于上传
                        if (originImages != null && originImages.size() > 0) {
                            Intent intent = new Intent(WorkCircleHandleEventActivity.this, UploadOriginImageService.class);
                            for (PicBo picBo : originImages) {
                                // Each original's url is cleared before the list is handed to the
                                // upload service together with the user token.
                                picBo.setUrl("");
                            }
                            intent.putExtra("ORIGIN_IMAGES", (Serializable) originImages);
                            intent.putExtra("USER_TOKEN", getCurrentUser().getToken());
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                startForegroundService(intent);
                            } else {
                                startService(intent);
                            }
                        }
                        // The read mark is sent only after a successful save, and its success is
                        // what finally closes this screen.
                        markHandoverRead();
                    }else {
                        ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.error_please_again));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.error_please_again));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Clearing submitting here lets the submit item work again once the save request
                // has ended.
                submitting = false;
                dismissLoadingDialogs();
            }
        });
    }

    private void markHandoverRead() {
        // Posts the handover book id, adding the token when a user is present. On an ok reply it
        // returns RESULT_OK to the caller and closes the screen.
        showCancelableLoading(getString(R.string.dialog_wait_message));
        RequestParams params = new RequestParams(this);
        params.put("handoverBookId", handoverBookId);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post("hasReadCertainBook.action", params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj) {
                handleResult((String) obj);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                try {
                    JSONObject jsonobj = JSON.parseObject(result);
                    if (jsonobj.getString("result").equals("ok")) {
                        Intent intent = new Intent();
                        intent.putExtra("HANDOVER_BOOK_ID", handoverBookId);
                        intent.putExtra("READ_MODE", true);
                        intent.putExtra("CURRENT_STATE",
                                (passState != -1 ? (passState == 1 ? 3 : 2) : 1));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_submit_fail));
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_submit_fail));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A failed read mark leaves the screen open after the save has already succeeded,
                // so the user sees the failure toast.
                ToastUtils.showToast(WorkCircleHandleEventActivity.this, getString(R.string.handover_submit_fail));
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissLoadingDialogs();
            }
        });
    }

}
