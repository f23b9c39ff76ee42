/*
 * Lets the user write a description and collect up to 12 pictures, then saves them with the task
 * and evaluation ids to saveLiveCheckPoints.action. onAddClick asks the listener for a picture
 * through onAddPicture, addPicture puts a new one at the front of the grid, and restoreArguments
 * refills the form from a Bundle. initData registers with EventBus and builds the photo adapter,
 * which restoreArguments, addPicture and the ImageOperation handler all use; onDestroy
 * unregisters. Submitting turns the pictures into files on an io thread only when they differ from
 * the restored list, posts the form, and on an ok answer goes through the handler to post a
 * CruisePicMessage and call onSubmitted.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CruisePicMessage;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.result.listobj.CruiseShopParentListPic;
import com.dallalix.teldatro.ui.adapter.CruisePhotoAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.util.BeanConverter;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.NoneScrollGridView;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频咨询快速拍摄
 */
public class CruiseVideoQuickShotFragment extends BaseFragment2 {

    /**
     * whichTemplate is stored in isTemplate and later sent as the isTemplate request value, and
     * problemId becomes evaluationId.
     */
    public static CruiseVideoQuickShotFragment newInstance(String taskId, String problemId, int whichTemplate, OnQuickShotListener listener) {

        CruiseVideoQuickShotFragment fragment = new CruiseVideoQuickShotFragment();
        fragment.taskId = taskId;
        fragment.evaluationId = problemId;
        fragment.listener = listener;
        fragment.isTemplate = whichTemplate;
        return fragment;
    }

    //View
    @Bind(R.id.fragment_cruise_quick_et)
    EditText mEditText;

    @Bind(R.id.fragment_cruise_quick_gridview)
    NoneScrollGridView gridView;

    @Bind(R.id.fragment_cruise_quick_cancel)
    ImageView cancel;

    @Bind(R.id.fragment_cruise_quick_commit)
    TextView mSaveBtn;

    @Bind(R.id.fragment_cruise_quick_layout)
    LinearLayout layout;

    @Bind(R.id.fragment_cruise_quick_add)
    ImageButton mAddBtn;

    //Do
    private OnQuickShotListener listener;

    private CruisePhotoAdapter picAdapter;

    //Data
    private String description;

    /**
     * These are the pictures last restored by restoreArguments; submitPics compares the grid
     * against them to decide whether files are uploaded.
     */
    private List<CruiseShopParentListPic> picList = new ArrayList<>();

    private String taskId;

    private int isTemplate;

    private String evaluationId;

    /**
     * This is set from the HAS argument; when it is true, saving first shows a confirmation
     * dialog.
     */
    private boolean hasSavedData = false;

    /**
     * addPicture and onAddClick both stop once the adapter holds 12 pictures.
     */
    private int maxPicCount = 12;

    /**
     * This is the grid index of the last tapped photo, and it is 0 until a photo is tapped; the
     * ImageOperation handler writes the new image path into the picture at this index.
     */
    private int selectedPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cruise_quick_shot, container, false);
    }

    @Override
    protected void onHandleMessage(Message msg) {

        // 4097 is the code that uploadCheckPoints sends once the server answers ok.
        switch (msg.what) {

            //保存巡店成功
            case 4097:

                // The event carries the current description and picAdapter.getList(), so
                // subscribers get the pictures as shown in the grid at save time.
                EventBus.getDefault().post(new CruisePicMessage(description, picAdapter.getList()));

                if (listener != null) {

                    listener.onSubmitted();
                }

                break;

        }
    }

    @Override
    protected void initView() {

        //取消拍摄
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden whether or not a listener is set.
                ToastUtils.hideKeyboard(getActivity(), mEditText);

                if (listener != null) {

                    listener.onCancel();
                }
            }
        });

        //编辑描述
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // description is updated after every edit, and it is the value that
                // uploadCheckPoints and the CruisePicMessage send.
                description = EditableUtils.getText(s);
            }
        });

        //保存
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                confirmSubmit();
            }
        });

        //加图
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onAddClick();
            }
        });
    }

    @Override
    protected void initData() {

        EventBus.getDefault().register(CruiseVideoQuickShotFragment.this);

        // The click callback only records the position; its string argument is ignored.
        picAdapter = new CruisePhotoAdapter(getActivity(), true, 1, new CruisePhotoAdapter.OnCruisePhotoClickListener() {
            @Override
            public void onPhotoClick(int position, String s) {

                selectedPosition = position;
            }
        });
        gridView.setAdapter(picAdapter);
    }

    //确认提交
    private void confirmSubmit() {

        // Without saved data the pictures go straight up; otherwise submitPics runs only from the
        // dialog's positive button, and cancel just closes the dialog.
        if (!hasSavedData) {

            submitPics();
        } else {

            final MaterialDialog dialog = new MaterialDialog(getActivity());
            dialog.setCancelable(true)
                    .setMessage(getString(R.string.ubmission_overwrite_data_to_do))
                    .setPositiveButton(R.string.btn_ok_none_space, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();

                            submitPics();
                        }
                    }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            })
                    .show();
        }
    }

    //恢复参数
    public void restoreArguments(Bundle arguments) {

        // This needs initData to have built picAdapter and the views to be bound, since both are
        // used without null checks; missing keys give null strings, false for HAS and 0 for
        // extra_id.
        evaluationId = arguments.getString("evaluationId");
        description = arguments.getString("tab_message");
        hasSavedData = arguments.getBoolean("HAS", false);
        isTemplate = arguments.getInt("extra_id", 0);
        picList = (List<CruiseShopParentListPic>) arguments.getSerializable("picList");

        //恢复描述
        if (description != null) {

            // The cursor goes to the end of the restored text, e.g. after the 5th character for a
            // 5-character description.
            mEditText.setText(description);
            mEditText.setSelection(description.length());
        }

        //恢复快照
        picAdapter.clearList();

        if (!CollectionUtils.isEmpty(picList)) {

            // Each picture is copied, so an edit in the grid never reaches picList and the
            // change check in submitPics sees it.
            for (CruiseShopParentListPic pic : picList) {
                picAdapter.getList().add(BeanConverter.convert(CruiseShopParentListPic.class, pic));
            }
        }

        picAdapter.notifyDataSetChanged();
    }

    //更新列表
    public void refreshAdapter() {

        // This does nothing until initData has created the adapter.
        if (picAdapter != null) {

            picAdapter.notifyDataSetChanged();
        }
    }

    //添加拍照
    public void addPicture(String deviceId, String path) {

        // With 12 pictures already in the grid, a snackbar is shown on layout and the new path is
        // dropped.
        if (picAdapter.getCount() >= maxPicCount) {

            SnackbarUtils.showSnackbar(layout, getString(R.string.only_three_snapshots));
        } else {

            if (picAdapter != null) {

                // Index 0 puts the newest shot first, so earlier pictures each move one place
                // right.
                picAdapter.getList().add(0, new CruiseShopParentListPic(deviceId, path));
                picAdapter.notifyDataSetChanged();
            }
        }

    }

    public void onAddClick() {

        // Nothing happens when isFastClick(800L) returns true; otherwise the click either warns at
        // the 12-picture limit or asks the listener for another picture.
        if (!ToastUtils.isFastClick(800L)) {

            if (picAdapter.getCount() >= maxPicCount) {

                SnackbarUtils.showSnackbar(mAddBtn, getString(R.string.only_three_snapshots));
            } else {

                if (listener != null) {

                    listener.onAddPicture();
                }
            }
        }
    }

    //Keyboard
    public void hideKeyboard() {

        ToastUtils.hideKeyboard(getActivity(), mEditText);
    }

    @Override
    public void onPause() {
        super.onPause();

        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The host implements this: onCancel for the close icon, onAddPicture when another picture may
     * be added, and onSubmitted after a successful save.
     */
    public interface OnQuickShotListener {

        void onCancel();

        void onAddPicture();

        void onSubmitted();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {

        // Only a non-empty path is applied, and it replaces the url of the picture at
        // selectedPosition in place.
        if (event != null && event.getImagePath() != null && !TextUtils.isEmpty(event.getImagePath())) {

            picAdapter.getList().get(selectedPosition).setUrl(event.getImagePath());
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Device ids are joined with commas in list order, e.g. ids a, b and c give a,b,c, one picture
     * gives just its id, and an empty list gives an empty string; the loop stops one short so no
     * trailing comma is added.
     */
    private String joinDeviceIds(List<CruiseShopParentListPic> picList) {

        String s;
        if (CollectionUtils.isEmpty(picList)) {

            s = "";
        } else {

            StringBuilder builder = new StringBuilder();

            int size = picList.size();
            for (int i = 0; i < size - 1; i++) {

                CruiseShopParentListPic pic = picList.get(i);
                builder.append(pic.getDeviceId()).append(",");
            }

            builder.append(picList.get(size - 1).getDeviceId());

            s = builder.toString();
        }
        return s;
    }

    private void submitPics() {

        // pics starts as an empty list, so the background step gets a non-null list even when
        // there are no pictures.
        List<CruiseShopParentListPic> pics = new ArrayList<>();

        if (picAdapter != null && !CollectionUtils.isEmpty(picAdapter.getList())) {

            pics = picAdapter.getList();
        }

        // The dialog opens before the background work. Both response paths close it, and so does
        // a failure of the background work.
        showRequestLoading(getString(R.string.dialog_upload_message), "saveLiveCheckPoints.action", null, false);

        // Flowable.just emits the list once, and with subscribeOn(io) and no observeOn, both map
        // and the success consumer run on an io thread.
        Flowable.just(pics).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(new Function<List<CruiseShopParentListPic>, Object>() {
            @Override
            public Object apply(@NonNull List<CruiseShopParentListPic> list) throws Exception {

                List<File> result = new ArrayList<>();

                // Pictures are only uploaded when the list differs from the restored one
                if (!CollectionUtils.isEmpty(list)) {

                    // Unchanged pictures give an empty file list, so the upload then sends only
                    // the text fields.
                    if (!CollectionUtils.isEqual((ArrayList<CruiseShopParentListPic>) list, (ArrayList<CruiseShopParentListPic>) picList)) {

                        result = FileUtils.picsToFiles(list);
                    }
                }

                return result;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object object) throws Exception {

                List<File> files = (List<File>) object;

                // The taskId field and evaluationId are sent as the request's id and evaluationId.
                uploadCheckPoints(taskId, evaluationId, files);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {

                dismissLoadingDialogs();
            }
        });
    }

    private void uploadCheckPoints(String taskId, String detailId, List<File> files) {

        RequestParams params = new RequestParams(this);
        // The token is sent only when a current user exists.
        if (getCurrentUser() != null) {

            params.put("token", getCurrentUser().getToken());
        }
        params.put("id", taskId);
        params.put("evaluationId", detailId);
        params.put("description", description);
        // saveLiveCheckPointsFlag and picChanged are always 1 here.
        params.put("isTemplate", isTemplate);
        params.put("saveLiveCheckPointsFlag", 1);
        params.put("picChanged", 1);
        // deviceIds and pic are sent together and only when files exist; the ids come from the
        // adapter list, which is the list the files were made from.
        if (!CollectionUtils.isEmpty(files)) {

            params.put("deviceIds", joinDeviceIds(picAdapter.getList()));
            params.put("pic", files);
        }

        HttpClient.post("saveLiveCheckPoints.action", params, new JsonResponseHandler<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String s) {

                handleResult(s);
            }

            protected void handleResult(String json) {

                super.onSuccess(json);

                // The body is parsed as a BaseNetData wrapping another BaseNetData of String, and
                // only the outer result is checked.
                BaseNetData<BaseNetData<String>> result = JSON.parseObject(json, new TypeReference<BaseNetData<BaseNetData<String>>>() {
                });

                dismissLoadingDialogs();
                if (result != null && result.getResult().equals("ok")) {

                    // Routes the success through the handler so onHandleMessage posts the event and
                    // notifies the listener.
                    handler.sendEmptyMessage(4097);
                } else {

                    // Any answer other than ok shows its result text in a snackbar.
                    SnackbarUtils.showSnackbar(layout, (result != null ? result.getResult() : null));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                super.onFailure(errorCode, msg);

                dismissLoadingDialogs();

                // Request failures show the message passed to onFailure.
                SnackbarUtils.showSnackbar(layout, msg);
            }
        });
    }

    @Override
    protected void onFragmentVisible() {

    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void reload() {

    }
}
