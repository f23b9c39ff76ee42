/*
 * Edits photos and a description and saves them to the server. initData reads the text, ids and a
 * picture list from the intent, shows a copy in the grid adapter and keeps the original for
 * comparison; the add button grows the adapter list and ImageOperation events replace the photo
 * last clicked. Saving runs from the menu through an optional overwrite dialog to uploadPhotos,
 * which splits the list into kept ids and new files off the main thread before saveLiveCheckPoints
 * posts them. An ok reply sends message 4097, which broadcasts the result over EventBus and closes
 * the screen.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.ResultCallback;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CruisePicMessage;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.util.BeanConverter;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.module.cruiseshop.CruiseSignConfig;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.ui.adapter.CruisePhotoAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.ScrollEditText;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.NoneScrollGridView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:照片编辑
 */
public class CruiseShopPhotoActivity extends ToolbarActivity {
    // 照片区域
    @Bind(R.id.cruise_shop_photo_lb)
    FloatingActionButton mAddBtn;
    @Bind(R.id.cruise_shop_photo_gridview)
    NoneScrollGridView gridView;
    // 描述内容
    @Bind(R.id.cruise_shop_photo_et)
    ScrollEditText mEditText;
    /**
     * Shows the description length, rewritten through the cruise_shop_edit_text_num format on
     * every text change.
     */
    @Bind(R.id.cruise_shop_photo_et_num)
    TextView mNum;

    /**
     * Created in initData; its list is the working copy that the add button, ImageOperation events
     * and uploadPhotos read and change.
     */
    private CruisePhotoAdapter adapter;
    /**
     * Replaced in initData by the intent's list, which is null when the extra is absent;
     * uploadPhotos compares the edited list with it to decide whether files are built.
     */
    private List<CruiseShopParentListPic> picList = new ArrayList<>();
    /**
     * Kept in step with the edit text and sent both as the description request parameter and
     * inside the CruisePicMessage.
     */
    private String description;
    /**
     * Index of the photo last clicked; it starts at 0, so an ImageOperation event before any click
     * writes to the first entry.
     */
    private int selectedPosition;
    // 是否已经保存过数据
    private boolean hasSavedData = false;
    /**
     * From the extra_id intent extra, default 0, and sent as the isTemplate parameter.
     */
    private int extraId;
    private String taskId;
    private String evaluationId;

    /**
     * Built on the first save that needs confirming and reused on later saves.
     */
    private MaterialDialog saveDialog;
    /**
     * Comma-joined ids of pictures that already have a server id, written in uploadPhotos and read
     * when the request is built.
     */
    private String liveCheckRecordIds;

    /**
     * True selects several images limited to the free slots and appends them; false opens the
     * plain gallery and inserts at the front.
     */
    private boolean useGallery;

    // 最大照片数量
    private int maxPhotoCount = 12;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_shop_photo;
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Sent by the save callback after an ok reply; the listener receives the current
            // description and the adapter's list.
            case 4097:
                // 照片编辑成功，发送结果并返回
                EventBus.getDefault().post(new CruisePicMessage(description, adapter.getList()));
                // Finishes with the shared-element transition whose name initData sets on the add
                // button.
                ActivityCompat.finishAfterTransition(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initView() {
        useGallery = CruiseSignConfig.isSiteTourEnabled(this);
        RxTextView.afterTextChangeEvents(mEditText).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent charSequence) throws Exception {
                // Stored on each change so the request and the broadcast use the latest text
                // without reading the view.
                description = EditableUtils.getText(charSequence.editable());
                mNum.setText(String.format(getString(R.string.cruise_shop_edit_text_num),
                        description.length()));
            }
        });
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Caps the list at maxPhotoCount (12); with 12 already shown, a snackbar appears
                // instead of a picker.
                if (adapter.getCount() >= maxPhotoCount) {
                    SnackbarUtils.showSnackbar(view, getString(R.string.most_choose_three_pictures));
                } else {
                    if (useGallery) {
                        // Asks for at most the remaining slots, e.g. 12 - 5 = 7 when five photos
                        // are shown, and appends the picks to the end.
                        GalleryHelper.selectImages(maxPhotoCount - adapter.getCount(), new GalleryPicker.ResultCallback() {
                            @Override
                            public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                                adapter.getList().addAll(convertToPics(resultList));
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onHandlerFailure(int requestCode, String errorMsg) {

                            }
                        });
                    } else {
                        // This picker call passes no count, and its results are inserted at the
                        // front of the list.
                        GalleryHelper.openGallery(new GalleryPicker.ResultCallback() {
                            @Override
                            public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
                                if (adapter != null) {
                                    adapter.getList().addAll(0, convertToPics(resultList));
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onHandlerFailure(int requestCode, String errorMsg) {

                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.cruise_shop_say_sth);
        // 设置transitionName，用于转场动画
        ViewCompat.setTransitionName(mAddBtn, "picture");
        // Text passed in is put back in the editor with the cursor placed after its last
        // character.
        description = getIntent().getStringExtra("tab_message");
        if (description != null) {
            mEditText.setText(description);
            mEditText.setSelection(description.length());
        }
        extraId = getIntent().getIntExtra("extra_id", 0);
        // True when data was saved before; confirmAndUploadPhotos then asks before overwriting it.
        hasSavedData = getIntent().getBooleanExtra("HAS", false);
        taskId = getIntent().getStringExtra("taskId");
        evaluationId = getIntent().getStringExtra("evaluationId");
        // Unchecked cast of the serialized list; the null case is handled by the
        // CollectionUtils.isEmpty check below.
        picList = (List<CruiseShopParentListPic>) getIntent().getSerializableExtra("picList");
        // Clicks only record the position, so a later ImageOperation event knows which entry to
        // change.
        adapter = new CruisePhotoAdapter(this, true, 1, new CruisePhotoAdapter.OnCruisePhotoClickListener() {
            @Override
            public void onPhotoClick(int position, String imageUrl) {
                selectedPosition = position;
            }
        });
        if (!CollectionUtils.isEmpty(picList)) {
            // Copies are made on a computation thread and handed to the adapter on the main
            // thread, where setList replaces its content.
            Flowable.just(picList)
                    .subscribeOn(Schedulers.computation())
                    .map(new Function<List<CruiseShopParentListPic>, List<CruiseShopParentListPic>>() {
                        @Override
                        public List<CruiseShopParentListPic> apply(@io.reactivex.annotations.NonNull List<CruiseShopParentListPic> pics) throws Exception {
                            List<CruiseShopParentListPic> cloneList = new ArrayList<>();
                            // 复制一份，原始列表保留用于保存时比较
                            for (CruiseShopParentListPic pic : picList) {
                                CruiseShopParentListPic cloneData = BeanConverter.convert(CruiseShopParentListPic.class, pic);

                                cloneList.add(cloneData);
                            }
                            return cloneList;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<CruiseShopParentListPic>>() {
                        @Override
                        public void accept(List<CruiseShopParentListPic> cloneList) throws Exception {
                            adapter.setList(cloneList);
                        }
                    });
        }
        // Set right after the copy is started, so the grid is attached before the copied list
        // arrives.
        gridView.setAdapter(adapter);
    }

    private void confirmAndUploadPhotos() {
        // A first save uploads at once; when data already exists, the dialog asks first and
        // uploads only on OK.
        if (!hasSavedData) {
            uploadPhotos();
        } else {
            if (saveDialog == null) {
                saveDialog = new MaterialDialog(this)
                        .setCancelable(true)
                        .setMessage(R.string.ubmission_overwrite_data_to_do)
                        .setPositiveButton(R.string.btn_ok_none_space, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveDialog.dismiss();
                                uploadPhotos();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveDialog.dismiss();
                            }
                        });
            }
            saveDialog.show();
        }
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType networkEvent) {


    }

    @Override
    public void onClick(View v) {


    }

    /**
     * 功能描述：隐藏键盘
     */
    private void hideKeyboard() {
        ToastUtils.hideKeyboard(this, mEditText);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause so the keyboard does not stay open when the screen leaves the
        // foreground.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Turns each picked image into a picture built from its path alone, keeping pick order.
     */
    private List<CruiseShopParentListPic> convertToPics(List<GalleryImage> resultList) {
        List<CruiseShopParentListPic> picList = new ArrayList<CruiseShopParentListPic>();
        for (GalleryImage obj : resultList) {
            CruiseShopParentListPic pic = new CruiseShopParentListPic(obj.getPath());
            picList.add(pic);
        }
        return picList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {
        // Events without an image path are ignored.
        if (event != null && !TextUtils.isEmpty(event.getImagePath())) {

            final String mImageUrl = event.getImagePath();
            // Clearing the id moves this entry from the kept ids to the new files in uploadPhotos,
            // so the edited image is uploaded in place of the server copy.
            adapter.getList().get(selectedPosition).setId("");
            adapter.getList().get(selectedPosition).setUrl(mImageUrl);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_right, menu);
        // Reuses the shared right-hand menu and retitles its commit item as save.
        MenuItem item = menu.findItem(R.id.action_commit);
        item.setTitle(R.string.problem_operate_save);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handle = false;
        switch (item.getItemId()) {
            case R.id.action_commit:
                confirmAndUploadPhotos();
                handle = true;
                break;
            default:
                // Other items go to the base class, whose result is returned.
                handle = super.onOptionsItemSelected(item);
        }
        return handle;
    }

    private void uploadPhotos() {
        // An empty list is used when the adapter is missing or empty, so the request still goes
        // out with no pictures.
        List<CruiseShopParentListPic> pics = new ArrayList<>();
        if (adapter != null && !CollectionUtils.isEmpty(adapter.getList())) {
            pics = adapter.getList();
        }
        // Dismissed in both the success and failure callbacks of the request, or when building
        // the file list fails.
        showLoadingFull(getString(R.string.dialog_upload_message), "saveLiveCheckPoints.action", null, false);
        try {
            // The split runs on an io thread; with no observeOn, saveLiveCheckPoints is also
            // called from that thread.
            Flowable.just(pics)
                    .subscribeOn(Schedulers.io())
                    .map(new Function<List<CruiseShopParentListPic>, List<File>>() {
                        @Override
                        public List<File> apply(@io.reactivex.annotations.NonNull List<CruiseShopParentListPic> pics) throws Exception {
                            StringBuilder sb = new StringBuilder();
                            List<CruiseShopParentListPic> newPics = new ArrayList<>();
                            // Entries with an id are referenced by id only; those without one are
                            // new and become files.
                            for (CruiseShopParentListPic pic : pics) {
                                if (!TextUtils.isEmpty(pic.getId())) {
                                    sb.append(",");
                                    sb.append(pic.getId());
                                } else {
                                    newPics.add(pic);
                                }
                            }
                            // Drops the leading comma: ids 5 and 9 give ",5,9" and then "5,9";
                            // with no ids the builder stays empty.
                            sb.replace(0, 1, "");
                            liveCheckRecordIds = sb.toString();

                            // Files are built only when the list is non-empty and differs from the
                            // intent's original list; otherwise an empty list is returned and no
                            // pic parameter is sent.
                            if (!CollectionUtils.isEmpty(pics)
                                    && !CollectionUtils.isEqual((ArrayList) pics, (ArrayList) picList)) {
                                return FileUtils.picsToFiles(newPics);
                            } else {
                                return new ArrayList<>();
                            }
                        }
                    })
                    .subscribe(new Consumer<List<File>>() {
                        @Override
                        public void accept(@NonNull List<File> files) throws Exception {
                            saveLiveCheckPoints(taskId, evaluationId, files);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            // Any failure while building the files ends here, which closes the
                            // loading view without sending a request.
                            dismissLoadingDialogs();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveLiveCheckPoints(String id, String evaluationId, List<File> files) {
        final RequestParams params = new RequestParams(this);
        // The token is added only when a current user exists.
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // id carries taskId; in this method saveLiveCheckPointsFlag and picChanged are always sent
        // as 1.
        params.put("id", id);
        params.put("evaluationId", evaluationId);
        params.put("description", description);
        params.put("isTemplate", extraId);
        params.put("saveLiveCheckPointsFlag", 1);
        params.put("picChanged", 1);

        // The ids of the pictures kept are sent with or without new files, so a save that only
        // deletes some pictures keeps the others.
        if (!TextUtils.isEmpty(liveCheckRecordIds)) {
            params.put("liveCheckRecordIds", liveCheckRecordIds);
        }
        // pic holds the new files only and is left out when none were built.
        if (!CollectionUtils.isEmpty(files)) {
            params.put("pic", files);
        }
        HttpClient.post("saveLiveCheckPoints.action", params,
                new ResultCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(Object originalData) {
                        // The raw response is handled as a JSON string below.
                        handleResult((String) originalData);
                    }

                    protected void handleResult(String content) {
                        super.onSuccess(content);
                        // The reply is read as a nested BaseNetData, of which only the outer
                        // result is checked.
                        BaseNetData<BaseNetData<String>> data = JSON.parseObject(content,
                                new TypeReference<BaseNetData<BaseNetData<String>>>() {
                                });
                        dismissLoadingDialogs();
                        // Only an outer result of ok counts as success; otherwise the result text
                        // is shown, or null is passed when the reply did not parse.
                        if (data != null && data.getResult().equals("ok")) {
                            // Finishing is handed to onHandleMessage through message 4097.
                            handler.sendEmptyMessage(4097);
                        } else {
                            SnackbarUtils.showSnackbar(toolbar, data != null ? data.getResult() : null);
                        }
                    }

                    @Override
                    public void onFailure(final int errorNo, final String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        // Request failures close the loading view and show the message passed to
                        // this callback.
                        dismissLoadingDialogs();
                        SnackbarUtils.showSnackbar(toolbar, strMsg);
                    }
                });
    }
}
