/*
 * Screen for writing a comment on a problem, attaching up to four pictures and sending both to the
 * server. The problem id comes from the launching intent's extras. Typed text is mirrored into a
 * field. The grid adapter's path list holds the chosen pictures, which are added through the
 * gallery picker or replaced when an ImageOperation event arrives on the main thread. Submitting
 * re-saves each picture to a new file and posts text and files to submitComment.action; on success
 * it posts a RemarkHolder event carrying a locally built Remark and closes the screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.event.RemarkHolder;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.model.Remark;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.ui.adapter.PhotoGridAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.BitmapSaver;
import com.teldatro.framework.util.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 问题点评页面
 */
public class ProbleamCommentsActivity extends ToolbarActivity {

    @ViewInject(R.id.problem_create_pic_gv)
    private GridView picGridView;
    
    @ViewInject(R.id.problem_create_text)
    private EditText commentText;
    
    /**
     * Its photo path list is the only record of the chosen pictures; the grid cell whose position
     * equals the list size is the add-picture entry.
     */
    private PhotoGridAdapter adapter;
    
    /**
     * Stays null until the first edit; afterward it always holds the latest editor text, which
     * submitComment reads instead of querying the view.
     */
    private String comment = null;
    
    /**
     * Only used to size gallery requests; the adapter's own limit is set to a separate literal 4
     * in initView.
     */
    private int maxPicCount = 4;
    
    /**
     * 0 means no id was supplied, and submitComment then leaves problemId out of the request.
     */
    private int problemId = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments_layout;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With no extras, or no such key, problemId keeps 0 because Bundle.getInt defaults to 0.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            problemId = bundle.getInt("INTENT_PROBLEM_ID");
        }
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void initListeners() {
        commentText.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Rewritten on every edit, so clearing the editor leaves an empty string, not
                // null.
                comment = EditableUtils.getText(s);
            }
        });
        
        this.picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // the last cell is the "add picture" entry
                if (position == adapter.getPhotoPaths().size()) {
                    
                    // Requests only the remaining slots; for example, with 1 picture chosen the
                    // picker may return at most 4 - 1 = 3.
                    GalleryHelper.selectImages(maxPicCount - adapter.getPhotoPaths().size(), new GalleryPicker.ResultCallback() {
                        
                        @Override
                        public void onHandlerSuccess(int reqeustCode, boolean isOriginal, List<GalleryImage> resultList) {
                            
                            List<String> pathList = adapter.getPhotoPaths();
                            
                            // New picks are appended after existing ones, keeping earlier
                            // positions stable for the ImageOperation handler.
                            pathList.addAll(convertToPaths(resultList));
                            
                            adapter.setPhotoPaths(pathList);
                            
                            adapter.notifyDataSetChanged();
                        }
                        
                        @Override
                        public void onHandlerFailure(int requestCode, String errorMsg) {
                            
                        }
                    });
                    
                    
                } else {
                    // Tapping an existing picture sends its path and grid position, so a later
                    // ImageOperation can carry the position back for in-place replacement.
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_IMAGE_URL", adapter.getPhotoPaths().get(position));
                    bundle.putInt("INTENT_IMAGE_POS", position);
                    openActivityWithExtras(ProblemPicModifyActivity.class, bundle);
                }
            }
        });
    }

    /**
     * Keeps the picker's order; an empty result gives an empty list and adds nothing.
     */
    private List<String> convertToPaths(List<GalleryImage> list) {
        
        ArrayList<String> picList = new ArrayList<String>();
        
        for(GalleryImage obj : list) {
            picList.add(obj.getPath());
        }
        
        return picList;
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {
        // Events with a null or empty path are ignored, so a cancelled edit leaves the grid
        // unchanged.
        if(event == null || event.getImagePath() == null || TextUtils.isEmpty(event.getImagePath())) {
            return;
        }
        int position = event.getPosition();
        if(!CollectionUtils.isEmpty(adapter.getPhotoPaths())) {
            List<String> path = adapter.getPhotoPaths();
            // Replaces rather than inserts, so the picture count and the add cell's position stay
            // the same.
            path.set(position, event.getImagePath());
            adapter.setPhotoPaths(path);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.btn_comment);
        // Grid content width is two thirds of the screen, e.g. 1080 px wide gives 720 px.
        adapter = new PhotoGridAdapter(this, getResources().getDisplayMetrics().widthPixels * 2 / 3);
        adapter.setMaxCount(4);
        // A transparent selector hides the default press highlight on grid cells.
        picGridView.setSelector(new ColorDrawable(0));
        picGridView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    
    @Override
    public void onClick(View v) {
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the shared right-hand menu and retitles its commit action as submit.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        MenuItem actionItem = menu.findItem(R.id.action_commit);
        actionItem.setTitle(R.string.message_submit);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_commit:
                submitComment();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }
    
    private void submitComment() {
        
        RequestParams params = new RequestParams(this);
        if(getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        
        // Both 0 and -1 are treated as no problem id.
        if (problemId != -1 && problemId != 0) {
            params.put("problemId", String.valueOf(problemId));
        }
        
        List<String> mListPicUrl = adapter.getPhotoPaths();
        List<File> mListFilePic = new ArrayList<File>();
        
        List<PictureInfo> pictureInfoList = new ArrayList<PictureInfo>();
        
        for (String s : mListPicUrl) {

            s = s.replace("file://", "");

            Bitmap bm = null;
            try {
                // Each picture is decoded and written to a fresh path, so the upload uses the copy
                // and never the chosen source file.
                bm = FileUtils.decodeBitmap(s);
                String newBm = FileUtils.createImagePath(1);
                BitmapSaver.saveBitmap(newBm, bm);
                
                PictureInfo pictureInfo = new PictureInfo();
                File f = new File(newBm);
                // Only copies that exist after saving are uploaded and get a PictureInfo. An
                // IOException skips that picture, so the upload may hold fewer pictures than were
                // chosen.
                if (f.exists()) {
                    mListFilePic.add(f);
                    // The thumbnail is the file URI of the local copy and is later shown in the
                    // Remark.
                    pictureInfo.setThumbUrl(Uri.fromFile(f).toString());
                    pictureInfoList.add(pictureInfo);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The temps field is omitted entirely when no copy succeeded.
        if (!CollectionUtils.isEmpty(mListFilePic)) {
            params.put("temps", mListFilePic);
        }
        
        // A comment needs text or at least one saved picture; with empty text and zero files, a
        // toast is shown and nothing is sent.
        if (!TextUtils.isEmpty(comment)) {
            params.put("messages", comment);
        } else if (CollectionUtils.isEmpty(mListFilePic)) {
            ToastUtils.showToast(this, getString(R.string.please_add_comments));
            return;
        }
        
        // The loading dialog appears only after validation passes, and every response branch below
        // dismisses it.
        showSimpleLoading(getString(R.string.message_submit_ing));
        
        HttpClient.post("submitComment.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                
            }
            
            @Override
            public void onSuccess(Object o) {
                // The handler hands the raw response as an Object, which is treated as the JSON
                // string.
                handleResult((String)o);
            }
            
            public void handleResult(String result) {
                
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(ProbleamCommentsActivity.this, result);
                // Code 24578 prompts a re-submit, 24577 counts as success and any other code as a
                // generic failure.
                if(responseData.getStatusCode() == 24578) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(ProbleamCommentsActivity.this, getString(R.string.comment_failed_please_re_submit));
                } else if(responseData.getStatusCode() == 24577) {
                    
                    //发送广播，更新点评列表
                    Remark remark = new Remark();
                    // The Remark is built from local data, not from the server response: the
                    // submitted text, the current user's display name, the current time and the
                    // copied pictures.
                    remark.setContent(comment);
                    remark.setUsername(getCurrentUser().getShowName());
                    remark.setLoading(false);
                    remark.setShowCreateTime(DateUtils.getNowDateTime());
                    remark.setPictureInfoDos(pictureInfoList);
                    
                    RemarkHolder event = new RemarkHolder();
                    event.setRemark(remark);
                    EventBus.getDefault().post(event);
                    
                    dismissLoadingDialogs();
                    ToastUtils.showToast(ProbleamCommentsActivity.this, getString(R.string.comment_success));
                    // The screen closes only on success; on failure it stays open with text and
                    // pictures intact, so the user can retry.
                    finish();
                } else {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(ProbleamCommentsActivity.this, getString(R.string.comment_failed));
                }
            }
            
            @Override
            public void onFailure(int exception_status, String exeception_msg) {
                // Transport failures show the same message as an unrecognised status code.
                dismissLoadingDialogs();
                ToastUtils.showToast(ProbleamCommentsActivity.this, getString(R.string.comment_failed));
            }
        });
    }
}
