/*
 * Lets the user write a comment, or a reply, on a handover book entry received through the intent,
 * with up to three pictures and @-mentions, and posts it to the server. Pictures come from the
 * camera or the gallery picker into picList, which refreshImageViews redraws. Mentions picked in
 * the contact screen are written into the rich editor and kept in mentionList. On submit,
 * buildCommentBo runs off the main thread and postComment sends the JSON; the returned comment is
 * appended to the book, which is handed back as the activity result, and pictures flagged as
 * original go to a background upload service.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.listener.ImageActionListener;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.services.UploadOriginImageService;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleImageView;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import cn.oblaria.gallery.model.GalleryImage;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.xutils.common.util.FileUriUtils;
import com.shuyu.textutillib.RichEditText;
import com.shuyu.textutillib.model.UserModel;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 工作圈评论界面
 */
public class WorkCircleCommentActivity extends ToolbarActivity {

    public static final String TAG = WorkCircleActivity.class.getSimpleName();
    private static final int CAMERA_OPTION = 0;
    private static final int GALLERY_OPTION = 1;
    /**
     * Cap on attached pictures: showPickDialog refuses more, and the gallery picker is asked only
     * for the remaining slots.
     */
    private static final int MAX_PICS = 3;
    private List<String> selectedPaths = new ArrayList<>();
    private String[] pickerOptions = new String[]{};
    private int imageSize = 0;
    /**
     * Filled by buildCommentBo with the picList entries marked original; these same objects are
     * later passed to the upload service.
     */
    private List<PicBo> originPics = new ArrayList<>();
    /**
     * Pictures to attach, in display order; each thumbnail's position index equals its place in
     * this list.
     */
    private List<PicBo> picList = new ArrayList<>();
    private HandoverBookBo handoverBook;
    /**
     * -1 means a plain comment; any other value is set as the reply target in buildCommentBo.
     */
    private int replyUserId = -1;
    private String replyUserName = "";
    private boolean isSubmitting = false;
    @Bind(R.id.handover_comment_at)
    ImageView mAt;
    /**
     * In milliseconds, compared with differences of SystemClock.elapsedRealtime in
     * pickImagesFromGallery.
     */
    private final float MIN_CLICK_INTERVAL = 1000;
    private float lastClickTime = 0;

    /**
     * Receives thumbnail events from the WorkCircleImageView instances built in refreshImageViews.
     */
    private ImageActionListener imageActionListener = new ImageActionListener() {

        @Override
        public void OnDelete(WorkCircleImageView view, PicBo bo) {

            try {
                // Removes both the view and its picture, then rebuilds all thumbnails so the
                // remaining positions stay in step with picList; any exception here is ignored.
                mUploadImageLayout.removeView(view);
                picList.remove(bo);
                refreshImageViews();
            }catch(Exception e){

            }
        }

        @Override
        public void OnClicked(View view, int position) {

            // Opens the viewer with the whole list and the tapped index under request code 24, and
            // onActivityResult takes back the edited list. The scale-up animation starts from the
            // tapped view's bounds.
            ActivityOptionsCompat compat = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
            Intent intent = new Intent(WorkCircleCommentActivity.this, ImageDetailViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) picList);
            intent.putExtra("LOCAL_IMAGE", true);
            intent.putExtra("CURRENT_INDEX", position);
            intent.putExtras(bundle);
            startActivityForResult(intent, 24, compat.toBundle());
        }
    };

    @Bind(R.id.handover_comment_image)
    ImageView mUploadImage;
    @Bind(R.id.handover_comment_input)
    RichEditText mCommentInput;
    @Bind(R.id.handover_comment_image_display_layout)
    LinearLayout mUploadImageLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle_comment;
    }

    @Override
    protected void initView() {
        // Opens the camera or gallery choice; showPickDialog applies the picture cap again.
        mUploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPaths.size() < 3)
                    showPickDialog();
                else {
                    ToastUtils.showToast(WorkCircleCommentActivity.this, getString(R.string.handover_pictures_limit));
                }
            }
        });

        mAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAtPicker("CONTACT_MUTI");
            }
        });
        mCommentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only warns when the text length is exactly 500; the input itself is not cut or
                // blocked here.
                if (s.toString().length() == 500) {
                    ToastUtils.showToast(WorkCircleCommentActivity.this, getString(R.string.handover_input_work_limit));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // pickerOptions must be loaded before showPickDialog uses them. The title and the mention
        // editor are set up only when the book model is present.
        pickerOptions = getResources().getStringArray(R.array.handover_get_picture_from);
        showKeyboardDelayed();
        handoverBook = (HandoverBookBo) getIntent().getSerializableExtra("HANDBOOK_MODEL");
        computeImageSize();
        if (handoverBook != null) {
            replyUserId = getIntent().getIntExtra("REPLY_USER_ID", -1);
            replyUserName = getIntent().getStringExtra("REPLY_USER_NAME");
            // With a reply name, the title is the reply string followed by that name; otherwise it
            // is the plain comment title.
            setTitle(!StringUtils.isEmpty((CharSequence) replyUserName) ? getString(R.string.handover_comment_reply) + replyUserName
                    : getString(R.string.handover_comment_title));
            initRichEditor();
        }
    }


    private void computeImageSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The thumbnail edge is a third of the screen width, e.g. 1080 px gives 360 px.
        imageSize = dm.widthPixels / 3;
    }


    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType errorType) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 选择联系人
     * @param selectType 选择联系人对话框类型
     */
    private void showAtPicker(String selectType) {
        // The contact screen reports back through the callback, which turns the choice into a list
        // of users for insertAtUsers.
        ContactLauncher.startContactSelect(this, selectType, false, true, false,
                null,
                new ContactSelectCallback() {
                    @Override
                    public void onContactsSelected(String type, List<User> contacts, boolean isAtAll, int requestViewIndex) {
                        List<User> users = new ArrayList<>();
                        // Mentioning everyone is represented by one placeholder user with id -1.
                        // buildCommentBo turns it into the at-all flag instead of a reminder id.
                        if (isAtAll) {
                            User user = new User();
                            user.setShowName(getString(R.string.handover_all));
                            user.setId(-1);
                            users.add(user);
                        } else {
                            users.addAll(contacts);
                        }
                        insertAtUsers(users);
                    }
                });
    }


    @Override
    public boolean canFinish() {
        // The keyboard is hidden before the exit transition starts; returning true reports the
        // close as handled.
        hideKeyboard();
        ActivityCompat.finishAfterTransition(this);
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem item = menu.findItem(R.id.action_commit);
        // When replying, the commit item shows the submit label instead of its default title.
        if (!StringUtils.isEmpty((CharSequence) replyUserName)) {
            item.setTitle(R.string.handover_comment_submit);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Commit is consumed here and submits only after checkInputValid passes; other items go to
        // the parent.
        boolean brake = true;
        switch (item.getItemId()) {
            case R.id.action_commit://提交评论
                if (checkInputValid()) submitComment();
                break;
            default:
                brake = super.onOptionsItemSelected(item);
                break;
        }
        return brake;
    }

    private void showKeyboardDelayed() {
        Timer timer = new Timer();
        // Shows the keyboard 300 ms later, from the Timer's background thread rather than at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) mCommentInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mCommentInput, 0);
            }
        }, 300);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) mCommentInput.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mCommentInput.getWindowToken(), 0); //强制隐藏键盘
    }

    /**
     * 提交评论
     */
    private void submitComment() {
        // The loading dialog cannot be cancelled; the result or failure path in postComment
        // dismisses it.
        showNonCancelableLoading(getString(R.string.dialog_wait_message));

        // buildCommentBo runs on an io thread, and the built comment is delivered on the main
        // thread, where postComment starts the request. The emitter sends one item and is never
        // completed.
        Flowable.create(
                new FlowableOnSubscribe<HandoverBookCommentBo>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<HandoverBookCommentBo> emitter) throws Exception {
                        emitter.onNext(buildCommentBo());
                    }
                }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {

                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        onComment((HandoverBookCommentBo) o);
                    }

                    public void onComment(@NonNull HandoverBookCommentBo handoverBookCommentBo) throws Exception {
                        postComment(handoverBookCommentBo);
                    }
                });
    }

    private void postComment(HandoverBookCommentBo handoverBookCommentBo) {
        RequestParams params = new RequestParams(this);
        // The comment is serialized to JSON and sent as the request body; the user token goes in
        // the query string.
        JSONObject jsonObject = JSON.parseObject(handoverBookCommentBo.getJsonValue());
        params.setJsonBody(jsonObject);
        HttpClient.post("saveSpecificHandoverBookComment.action?token=" + getCurrentUser().getToken(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o) {
                handleResult((String) o);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            protected void handleResult(String result) {
                LogUtils.log(TAG, result);
                ApiResult<HandoverBookCommentBo> responseData = ResponseParser.getInstance().parseHandoverBookComment(WorkCircleCommentActivity.this, result);
                // Only status 24577 counts as accepted. The returned comment is then appended to
                // the book's list and, if any originals were picked, the upload service is started
                // with them and the token.
                if (responseData.getStatusCode() == 24577) {
                    handoverBook.getComment().add(responseData.getResponseEntity().getData());
                    if (originPics != null && originPics.size() > 0) {
                        Intent serviceIntent = new Intent(WorkCircleCommentActivity.this, UploadOriginImageService.class);
                        for (PicBo picBo : originPics) {
                            // These are the same objects as in picList, so their urls are cleared
                            // there too; the request body was already built from the earlier
                            // values.
                            picBo.setUrl("");
                        }
                        serviceIntent.putExtra("ORIGIN_IMAGES", (Serializable) originPics);
                        serviceIntent.putExtra("USER_TOKEN", getCurrentUser().getToken());
                        ServiceUtils.startService(WorkCircleCommentActivity.this, serviceIntent);
                    }
                } else {
                    ToastUtils.showToast(WorkCircleCommentActivity.this, responseData.getResponseEntity().getMessage());
                }
                // Whatever the status, the dialog is dismissed and the activity finishes with
                // RESULT_OK carrying the book, so the caller receives its current comment list.
                dismissLoadingDialogs();
                Intent intent = new Intent();
                intent.putExtra("result", handoverBook);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                super.onFailure(statusCode, error_msg);
                // On a transport failure only the dialog is dismissed; the screen stays open with
                // the input intact, so the user can submit again.
                dismissLoadingDialogs();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 24:
                    // The picture list is replaced only when both the current list and the
                    // returned list are non-empty; an empty result leaves picList as it was.
                    if (data != null && data.getExtras() != null && picList != null && picList.size() > 0) {
                        List<PicBo> resultPics = (List<PicBo>) data.getExtras().getSerializable("IMAGE_DETAIL_VIEWS");
                        if (resultPics != null && resultPics.size() > 0) {
                            picList.clear();
                            picList.addAll(resultPics);
                            refreshImageViews();
                        }
                    }
                    break;
                case 33:
                    // takePhoto set cameraPhotoPath before the camera opened. The photo is added
                    // as a non-original picture (flag 0) with its decoded size.
                    GalleryImage galleryImage = readPhotoInfo(cameraPhotoPath);
                    picList.add(new PicBo(null, galleryImage.getWidth(), galleryImage.getHeight(), 0, "", galleryImage.getPath()));
                    refreshImageViews();
                    break;
            }
        }
    }

    private boolean checkInputValid() {
        boolean brake = true;
        // Rejects a comment that has blank text and no pictures; either one alone is enough to
        // submit.
        if (StringUtils.isBlank(mCommentInput.getText().toString()) && CollectionUtils.isEmpty(picList)) {
            ToastUtils.showToast(this, getString(R.string.handover_comment_empty_toast));
            brake = false;
        }
        return brake;
    }

    private HandoverBookCommentBo buildCommentBo() {
        HandoverBookCommentBo commentBo = new HandoverBookCommentBo();
        commentBo.setContent(mCommentInput.getText().toString());
        // -1 is the no-reply marker, so the reply id is set only when replying.
        if (replyUserId != -1) {
            commentBo.setReplyPid(replyUserId);
        }
        commentBo.setPid(handoverBook.getId());
        StringBuilder atUsersSb = new StringBuilder();
        // Each mention with a real id is appended, followed by a comma; the @all placeholder id -1
        // sets the at-all flag instead.
        for (UserModel user: mentionList) {
            if (Integer.parseInt(user.getUser_id()) != -1) {
                atUsersSb.append(user.getUser_id()).append(",");
            }else {
                commentBo.setIsAtAll(1);
            }
        }
        if (atUsersSb.length() > 0)
            commentBo.setReminders(atUsersSb.substring(0, atUsersSb.length() - 1).toString());
        // Rebuilt on each submit, so it holds only the current originals.
        originPics.clear();
        int position = picList.size();
        long baseTime = System.currentTimeMillis();
        int index = 0;
        // Any exception while filling in the pictures is caught, so the comment is still returned
        // with its text and mentions.
        try {
            if (position > 0) {
                if (commentBo.getShowPics() != null) {
                    commentBo.getShowPics().clear();
                }
                for (PicBo bo : picList) {
                    // Each picture's url is the prefix for its local path plus its encoded file
                    // name.
                    bo.setUrl(MediaUrlUtils.getUrlPrefix(bo.getPath()) + FileUtils.encodeFileName(FileUtils.getFileName(bo.getPath())));
                    // The file name is a millis value, distinct per picture, followed by the user id
                    // with no separator, e.g. 1000 and 42 give "100042".
                    bo.setFileName("" + (baseTime + index++) + getCurrentUser().getId());
                    // Only pictures picked as original (flag 1 from addPicsFromResult) are queued
                    // for the later upload.
                    if (bo.getIsOrigin() == 1)
                        originPics.add(bo);
                }
                commentBo.getShowPics().addAll(picList);
            }
        } catch (Exception e) {

        }
        return commentBo;
    }

    private void pickImagesFromGallery() {
        // Asks for no more than the remaining slots, e.g. with one picture attached, up to two
        // more.
        GalleryHelper.selectImagesWithOptions(MAX_PICS - picList.size(), true, 5F,
                new cn.oblaria.gallery.GalleryPicker.ResultCallback() {
                    @Override
                    public void onHandlerSuccess(int requestCode, boolean isResultAsOriginal,
                                                 List<GalleryImage> resultList) {
                        // A result that arrives within MIN_CLICK_INTERVAL of the last accepted one
                        // is dropped, so a repeated delivery does not add the same pictures twice.
                        if(SystemClock.elapsedRealtime() - lastClickTime < MIN_CLICK_INTERVAL){
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();
                        addPicsFromResult(resultList, isResultAsOriginal);
                        refreshImageViews();
                    }

                    @Override
                    public void onHandlerFailure(int requestCode, String errorMsg) {

                    }
                });
    }

    private GalleryImage readPhotoInfo(String photoPath) {

        GalleryImage info = new GalleryImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so width and height are read without allocating a bitmap.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(photoPath).getAbsolutePath(),
                options);
        info.setHeight(options.outHeight);
        info.setWidth(options.outWidth);
        info.setPath(photoPath);
        return info;
    }

    private void addPicsFromResult(List<GalleryImage> resultList, boolean isResultAsOriginal) {

        for (GalleryImage photoInfo : resultList) {
            // The original flag is 1 when the picker returned originals and 0 otherwise;
            // buildCommentBo uses it to fill originPics.
            picList.add(new PicBo(null, photoInfo.getWidth(), photoInfo.getHeight(), isResultAsOriginal ? 1 : 0, "", photoInfo.getPath()));
        }
    }

    private void showPickDialog() {
        // With three or more pictures, only the limit toast is shown.
        if (picList.size() >= MAX_PICS) {
            ToastUtils.showToast(this, getString(R.string.handover_pictures_limit));
        } else {
            new AlertDialog.Builder(this).setItems(pickerOptions,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice index follows the order of pickerOptions: 0 opens the
                            // camera and 1 the gallery; other indexes do nothing.
                            switch (which) {
                                case CAMERA_OPTION:
                                    takePhoto();
                                    break;
                                case GALLERY_OPTION:
                                    pickImagesFromGallery();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).create().show();

        }
    }


    private File cameraPhotoFile;

    private void takePhoto() {
        // If anything in this block throws, the exception is ignored and no camera is opened.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String dateNowStr = dateFormat.format(new Date());
            // 构建图片名字
            String photoName = LiveSession.getInstance().getUserId() + dateNowStr + ".jpg";
            // 照相之后的图片路径
            cameraPhotoFile = new File(Constants.StoragePaths.CACHE_DIR, photoName);
            // Kept so onActivityResult can read the photo under request code 33. The name is the
            // user id followed by a 14-digit timestamp and ".jpg".
            cameraPhotoPath = Constants.StoragePaths.CACHE_DIR + photoName;
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 下面这句指定调用相机拍照后的照片存储的路径
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, cameraPhotoFile));
            // Request code 33 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent_photo, 33);
        } catch (Exception ex) {

        }
    }

    private String cameraPhotoPath = "";


    private void refreshImageViews() {
        if (picList.size() > 0) {
            mUploadImageLayout.setVisibility(View.VISIBLE);
            // All thumbnails are rebuilt each time, so each view's index matches picList after
            // adds, deletes or viewer edits.
            mUploadImageLayout.removeAllViews();

            for (int i = 0; i < picList.size(); i++) {

                // The view gets the shared listener, its PicBo and its index, which OnClicked
                // receives as the position.
                WorkCircleImageView view = new WorkCircleImageView(this, imageActionListener, picList.get(i), i, false, false);
                view.setImageSize(imageSize);
                view.setClickListener();
                mUploadImageLayout.addView(view);
            }
        } else {
            // An empty list hides the thumbnail strip.
            mUploadImageLayout.setVisibility(View.GONE);
        }
    }

    public Uri saveBitmapToUri(Bitmap inImage) {
        cn.oblaria.common.io.stream.BytesOutputStream os = new cn.oblaria.common.io.stream.BytesOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, os);
        // The bitmap is inserted into the media store under the title "Title", and the returned
        // string is parsed into the uri.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            // Reads the file path from the DATA column of the first row; the finally block closes
            // the cursor in every case.
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Shared with the rich editor through initRichEditor, added to by insertAtUsers, and read by
     * buildCommentBo to build the reminders.
     */
    private List<UserModel> mentionList = new ArrayList<UserModel>();

    /**
     * 初始化文本编辑框
     */
    private void initRichEditor() {
        com.shuyu.textutillib.RichEditBuilder mentionTextBuilder = new com.shuyu.textutillib.RichEditBuilder();
        // Registers mentionList with the editor and sets the mention colour; both jump callbacks
        // are left empty.
        mentionTextBuilder.setEditText(mCommentInput).setUserModels(mentionList).setColorAtUser("#1E86E4").setEditTextAtUtilJumpListener(new com.shuyu.textutillib.listener.OnEditTextUtilJumpListener() {
            @Override
            public void notifyAt() {

            }

            @Override
            public void notifyTopic() {

            }
        }).builder();
    }

    /**
     * 插入艾特用户
     * @param atUsers
     */
    private void insertAtUsers(List<User> atUsers) {
        // Starts from the editor's current real text and appends each mention padded by spaces,
        // e.g. "hi" plus user Ann gives "hi @Ann ".
        StringBuilder sb = new StringBuilder(mCommentInput.getRealText());
        for (User user : atUsers) {
            String atStr = "@" + user.getShowName();
            // The id is stored as a string; buildCommentBo parses it back, with -1 meaning
            // everyone.
            mentionList.add(new UserModel(atStr, "" + user.getId()));
            sb.append(" " + atStr + " ");
        }
        // The whole text is rewritten together with the full mention list, so the editor renders
        // the mentions.
        mCommentInput.resolveInsertText(this, sb.toString(), mentionList, null);
    }
}
