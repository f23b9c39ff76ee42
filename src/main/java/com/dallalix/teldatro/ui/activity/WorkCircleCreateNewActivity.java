/*
 * Screen for composing a handover book post, with text, photos in a main grid and in per-module
 * views, file attachments, reminded users, who may view the post, a department and, for one module
 * kind, groups. Picker screens return their choices through onActivityResult and a contact
 * callback, while EventBus events deliver store choices, at-user picks and attachment upload
 * progress. Submitting runs collectUploadData on an IO thread to copy this state into the
 * HandoverBookBo. Back on the main thread it either hands the attachments to an upload service and
 * waits for its done event, or saves at once. The submitting flag blocks repeat submits until a
 * step fails or the save returns.
 */
package com.dallalix.teldatro.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;

import cn.oblaria.gallery.model.GalleryImage;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.AtUserRequest;
import com.dallalix.teldatro.event.AttachmentUpload;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.listener.AttachmentListener;
import com.dallalix.teldatro.listener.ChatInputListener;
import com.dallalix.teldatro.listener.PicSelectListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.handover.HandoverBookAttachmentBo;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookMoudle;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.HandoverSortModel;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.model.handover.UserBo;
import com.dallalix.teldatro.module.cruiseshop.event.ShopChangedEvent;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.services.UploadAttachmentService;
import com.dallalix.teldatro.services.UploadOriginImageService;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.storechoose.cache.StoreChooseCache;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.AppNavigator;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.MediaUrlUtils;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.DateCalenderPopWindow;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.LockableScrollView;
import com.dallalix.teldatro.widgets.ScrollEditText;
import com.dallalix.teldatro.widgets.WorkCircle.DOUProgressDialog;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleAttachmentDisplayView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleGridView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleImageView;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleModuleHeader;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleModuleView;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WorkCircleCreateNewActivity extends ToolbarActivity {

    /**
     * Extra keys put on the UploadAttachmentService intent in uploadAttachments.
     */
    private static final String EXTRA_ATTACH_ID = "ATTACH_ID";
    private static final String EXTRA_ATTACH_TYPE = "ATTACH_TYPE";

    private static final String EXTRA_ATTACH_FILE = "ATTACH_FILE";

    private static final String EXTRA_USER_TOKEN = "USER_TOKEN";

    /**
     * Result codes of collectUploadData. The consumer in submit moves on only for SUBMIT_OK, and
     * it picks its failure toast by telling SUBMIT_ERROR apart from SUBMIT_INCOMPLETE.
     */
    private static final int SUBMIT_OK = 0;

    private static final int SUBMIT_INCOMPLETE = 1;

    private static final int SUBMIT_ERROR = 2;

    /**
     * Column count of the main image grid. Module views are built with the literal 4 instead of
     * this constant.
     */
    private static final int GRID_COLUMNS = 4;

    @Bind(R.id.handover_create_group_text)
    TextView mGroupText;

    @Bind(R.id.handover_create_group)
    LinearLayout mGroup;

    @Bind(R.id.handover_create_gridview)
    WorkCircleGridView mGridView;

    @Bind(R.id.handover_create_content)
    ScrollEditText mContent;

    @Bind(R.id.handover_create_department)
    LinearLayout mDepartment;

    @Bind(R.id.handover_create_module)
    LinearLayout mModule;

    @Bind(R.id.handover_create_remind)
    LinearLayout mRemind;

    @Bind(R.id.handover_create_upload_attachment)
    LinearLayout mAttachment;

    @Bind(R.id.handover_create_department_text)
    TextView mDepartmentText;

    @Bind(R.id.handover_create_module_text)
    TextView mModuleText;

    @Bind(R.id.handover_create_remind_text)
    TextView mRemindText;

    @Bind(R.id.handover_create_attachment_display_layout)
    LinearLayout mAttachmentDisplay;

    @Bind(R.id.handover_create_module_layout)
    LinearLayout mModuleLayout;

    @Bind(R.id.handover_toggle_layout)
    LinearLayout mToggleLayout;

    @Bind(R.id.handover_toggle_remind)
    ToggleButton mRemindAll;

    @Bind(R.id.handover_create_allowed_view)
    LinearLayout mAllowedView;

    @Bind(R.id.handover_create_allowed_view_text)
    TextView mAllowedViewText;

    @Bind(R.id.handover_create_content_view)
    LinearLayout mContentView;

    @Bind(R.id.handover_create_scrollview)
    LockableScrollView mScrollView;

    public static final String TAG = WorkCircleCreateNewActivity.class.getSimpleName();

    /**
     * Users chosen for a reminder. When "all" is chosen, it holds a single placeholder user with
     * id -2 and remindAll is true.
     */
    private List<User> remindUsers = new ArrayList<>();

    private boolean remindAll = false;

    /**
     * Icons indexed by the position of an attachment type in attachmentTypes. Both are loaded in
     * initData, so addAttachment depends on initData having run.
     */
    private TypedArray attachmentIcons;

    private List<String> attachmentTypes = new ArrayList<>();

    /**
     * The attachment rows on screen. uploadAttachments reads the files to send from this list, and
     * validateAttachmentSize reads the sizes to check from it.
     */
    private List<WorkCircleAttachmentDisplayView> attachmentViews = new ArrayList<>();

    /**
     * Width of one grid cell in pixels, a quarter of the screen width. It stays 0 until
     * initImageSize runs.
     */
    private int imageSize = 0;

    /**
     * Handed to the main grid at setup, which fills it.
     */
    private List<WorkCircleImageView> gridImageViews = new ArrayList<>();

    /**
     * The book being composed, passed in as the HANDBOOK_MODEL extra. collectUploadData and the
     * attachment flow write the submitted values into it.
     */
    private HandoverBookBo handoverBook;

    //文件上传进度框
    DOUProgressDialog uploadProgressDialog;

    private HandoverSortModel selectedModule = null;

    private HandoverSortModel selectedDepartment = null;

    /**
     * Group choices kept between visits to the group picker. The picker gets them back under
     * CACHE_GROUP and returns the updated set under request 35.
     */
    private List<HandoverSortModel> cacheGroups = new ArrayList<>();

    private List<HandoverSortModel> selectedGroups = new ArrayList<>();

    /**
     * The chosen module's settings. It is set to null when the user clears the module, so code
     * that reads it after that must check for null.
     */
    private HandoverBookMoudle moduleBo = new HandoverBookMoudle();

    /**
     * One view per sub item of the chosen module, in sub-item order. The index of a view in this
     * list is the moduleViewIndex the listeners pass back.
     */
    private List<WorkCircleModuleView> moduleViews = new ArrayList<>();

    /**
     * Which module sub view should receive the next camera photo. -1 means the photo goes to the
     * main grid.
     */
    private int pendingModuleImageIndex = -1;

    /**
     * Images flagged as originals, gathered during submit and passed to UploadOriginImageService
     * after a successful save.
     */
    private List<PicBo> originImages = new ArrayList<>();

    /**
     * Photos added so far across the main grid and all module views. It is pushed to each of them
     * so that all share one limit of 12.
     */
    private int totalImageCount = 0;

    /**
     * Which grid the image detail screen was opened from. -1 is the main grid, 0 or more is a sub
     * view of module view imageModuleIndex, and the initial -2 matches neither, so request 24 then
     * does nothing.
     */
    private int imageClickIndex = -2;

    /**
     * The module view that a picker, camera or at-user event belongs to. It is set before the
     * picker opens and read when the result arrives.
     */
    private int currentModuleIndex = -1;

    private int imageModuleIndex = -1;

    /**
     * Sent to getJsonValue when saving. collectUploadData sets it to 1 for a secretary module
     * whose remind-all toggle is checked.
     */
    private int submitMode = 0;

    /**
     * Starts true, so initData first labels the viewers row as "all".
     */
    private boolean allowedAll = true;

    private List<User> allowedUsers = new ArrayList<>();

    /**
     * Tells the contact callback whether a pick made with no view index is for the reminder list.
     * The viewers row sets it to false before opening its own picker.
     */
    private boolean isRemindTarget = true;

    private boolean submitted = false;

    /**
     * Image paths passed in as the IMAGE_URL extra and loaded into the main grid by setupGrid.
     */
    private List<String> imageUrls = new ArrayList<>();

    private String handoverContent = "";

    /**
     * Handles image events from the main grid and the module views.
     */
    private PicSelectListener picSelectListener = new PicSelectListener() {
        @Override
        public void onIndexChanged(int index) {
            // A new photo is allowed only while fewer than 12 exist in total across all grids.
            if (totalImageCount < 12) {
                pendingModuleImageIndex = index;
                openCamera();
            } else {
                ToastUtils.show(WorkCircleCreateNewActivity.this, getString(R.string.handover_create_pictures_limit, 12));
            }
        }

        // Called when an image is added or removed in any grid. The new total is pushed to the
        // main grid and every module view, so each one knows how many slots are left.
        @Override
        public void onToggled(boolean add) {
            if (add) {
                totalImageCount++;
            } else {
                totalImageCount--;
            }
            mGridView.setTotalImageSize(totalImageCount);
            for (WorkCircleModuleView moduleView : moduleViews) {
                moduleView.imageCountChanged(totalImageCount);
            }
        }

        @Override
        public void onImagesClick(List<PicBo> imagePaths, int position, View v, int imageIndex, int moduleViewIndex) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(v, 0, 0, v.getWidth(), v.getHeight());
            Intent intent = new Intent(WorkCircleCreateNewActivity.this, ImageDetailViewActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("LOCAL_IMAGE", true);
            bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) imagePaths);
            intent.putExtra("CURRENT_INDEX", position);
            intent.putExtras(bundle);
            // Remembered so that request 24 can send the edited image list back to the grid it
            // came from.
            imageClickIndex = imageIndex;
            imageModuleIndex = moduleViewIndex;
            startActivityForResult(intent, 24, options.toBundle());
        }
    };

    /**
     * Path where openCamera told the camera app to write, read back when request 33 returns.
     */
    private String cameraImagePath = "";

    /**
     * Choices in the department dialog: position 0 clears the department and shows the "null"
     * label, and position 1 opens the store chooser again. A store picked there arrives as a
     * ShopChangedEvent.
     */
    private ListNoTitleDialog.OnListDialogItemListener departmentItemListener = new ListNoTitleDialog.OnListDialogItemListener() {
        @Override
        public void onItemClick(int position) {
            switch (position) {
                case 0:
                    mDepartmentText.setText(getString(R.string.handover_null));
                    mDepartmentText.setTextColor(getResources().getColor(R.color.message_orange));
                    selectedDepartment = null;
                    break;
                case 1:
                    AppNavigator.startStoreChoose(WorkCircleCreateNewActivity.this, 99, WorkCircleCreateNewActivity.class.getSimpleName());
                    break;
                default:

                    break;
            }
        }
    };

    private ListNoTitleDialog departmentDialog;


    /**
     * Only a click on a shown attachment does anything here. It asks for confirmation, then
     * removes the row from both the list and the layout.
     */
    private AttachmentListener attachmentListener = new AttachmentListener() {
        @Override
        public void onAttachmentChanged(String path, String type) {

        }

        @Override
        public void onAttachmentAction(String type, int position) {

        }

        @Override
        public void onAttachmentClick(final WorkCircleAttachmentDisplayView displayView) {
            new AlertDialog.Builder(WorkCircleCreateNewActivity.this)
                    .setMessage(getString(R.string.handover_delete_attachment))
                    .setCancelable(true)
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(getString(R.string.commit), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            attachmentViews.remove(displayView);
                            mAttachmentDisplay.removeView(displayView);
                            // The attachment area is hidden once its last row is removed.
                            if (attachmentViews.size() == 0) {
                                mAttachmentDisplay.setVisibility(View.GONE);
                            }
                        }
                    })
                    .create()
                    .show();
        }
    };


    /**
     * Handles actions from the mission and sub views inside the module views. Each callback
     * receives moduleViewIndex, which is stored in currentModuleIndex so the result can find its
     * view.
     */
    private ChatInputListener atPersonListener = new ChatInputListener() {
        @Override
        public void OnAtPersonClick(int index, boolean isAtPerson, int moduleViewIndex, boolean isAtAll) {
            currentModuleIndex = moduleViewIndex;
            // A multi-user pick uses CONTACT_MUTI, and anything else uses WORK_CIRCLE_SORT, which
            // the callback treats as choosing one checker. The mission view's current users are
            // passed in as the preselection.
            openContactSelect(isAtPerson ? "CONTACT_MUTI" : "WORK_CIRCLE_SORT", isAtAll, isAtPerson, false, index, moduleViews.get(moduleViewIndex).getMissionViews().get(index).getUsers());
        }

        @Override
        public void OnCameraClick(int index, int moduleViewIndex) {
            pendingModuleImageIndex = index;
            currentModuleIndex = moduleViewIndex;
            openCamera();
        }

        @Override
        public void OnCalendarClick(final int index, View date, final int moduleViewIndex) {
            DateCalenderPopWindow popWindow = new DateCalenderPopWindow(WorkCircleCreateNewActivity.this);
            popWindow.setListener(new DateCalenderPopWindow.IDateCalenderListener() {
                // A chosen day is stored as the day plus " 23:59:59", that is, due at the end of
                // that day. An empty choice shows the "no due time" label.
                @Override
                public void onCommit(String dateStr) {
                    if (! StringUtils.isEmpty(dateStr)){
                        moduleViews.get(moduleViewIndex).getMissionViews().get(index).getmAtPerson().setText(dateStr + " 23:59:59");
                    } else {
                        moduleViews.get(moduleViewIndex).getMissionViews().get(index).getmAtPerson().setText(getString(R.string.handover_no_due_time));
                    }
                }

                @Override
                public void onDismiss() {

                }
            });
            String currentDate = moduleViews.get(moduleViewIndex).getMissionViews().get(index).getmAtPerson().getText().toString();
            // The picker is preset only when the text holds a real date and not one of the two
            // placeholder labels. The end-of-day suffix is removed so that the picker gets the day
            // alone.
            if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(getString(R.string.handover_no_due_time)) && !currentDate.equals(getString(R.string.handover_mission_date_hint))){
                popWindow.setDate(currentDate.replace(" 23:59:59",""));
            }
            popWindow.setNoDueTime();
            popWindow.show(date);
        }

        @Override
        public void OnImageClicked(List<PicBo> picBo, int index, View imageView, int moduleViewIndex) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(imageView, 0, 0, imageView.getWidth(), imageView.getHeight());
            Intent intent = new Intent(WorkCircleCreateNewActivity.this, ImageDetailViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) picBo);
            intent.putExtra("CURRENT_INDEX", index);
            intent.putExtras(bundle);
            startActivity(intent, options.toBundle());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_circle_create_new;
    }

    /**
     * Message 33 shows a loading dialog that cannot be cancelled, and 34 dismisses it. submit and
     * collectUploadData send these through the handler.
     */
    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 33: {
                showNonCancelableLoading(getString(R.string.dialog_wait_message));
            }
            break;
            case 34: {
                dismissLoadingDialogs();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Always returns false, so the screen never closes on its own path. Instead, a confirm dialog
     * calls finish when the user picks exit.
     */
    @Override
    public boolean canFinish() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.handover_exit_create))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.handover_exit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(getString(R.string.handover_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
        return false;
    }

    /**
     * Results are handled only when RESULT_OK. Requests 18, 35 and 36 come from the module, group
     * and viewer pickers, 24 from the image detail screen, 33 from the camera and 34 from the file
     * chooser. Request 17 sets the checker of a mission view.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 17: {
                    if (data != null) {
                        // -1 means no mission view was named, so nothing is updated.
                        int index = data.getIntExtra("REQUEST_VIEW_INDEX", -1);
                        if (index == -1) {
                            break;
                        }
                        User user = (User) data.getSerializableExtra("REQUEST_VIEW_CHECKER");
                        moduleViews.get(currentModuleIndex).getMissionViews().get(index).setChecker(user);
                        moduleViews.get(currentModuleIndex).getMissionViews().get(index).getmAtPerson().setText(user.getShowName());
                        moduleViews.get(currentModuleIndex).getMissionViews().get(index).getmAtPerson().setTextColor(getResources().getColor(R.color.handover_black));
                    }
                }
                break;
                // Module choice. Picking the module already chosen changes nothing, and any other
                // pick clears the module views before the new ones are built.
                case 18: {
                    if (data != null) {
                        HandoverSortModel temCat = (HandoverSortModel) data.getExtras().get("RESULT_HANDOVER_LIST");
                        //如果没有改变模块
                        if (selectedModule != null && selectedModule.getId().equals(temCat.getId())) {
                            break;
                        }
                        selectedModule = temCat;
                        if (moduleViews != null && moduleViews.size() > 0) {
                            moduleViews.clear();
                            mModuleLayout.removeAllViews();
                        }
                        // A blank id means "no module". The module and its settings are cleared,
                        // and the rows go back to their plain layout: department, viewers and
                        // remind are shown, while the toggle and group rows are hidden.
                        if (StringUtils.isBlank(selectedModule.getId())) {
                            mModuleText.setText(getString(R.string.handover_unselect_module));
                            mModuleText.setTextColor(getResources().getColor(R.color.darkgrey));
                            selectedModule = null;
                            moduleBo = null;
                            mModuleLayout.setVisibility(View.GONE);
                            mDepartment.setVisibility(View.VISIBLE);
                            mToggleLayout.setVisibility(View.GONE);
                            mAllowedView.setVisibility(View.VISIBLE);
                            mRemind.setVisibility(View.VISIBLE);
                            mGroup.setVisibility(View.GONE);
                        } else {
                            //如果是秘书台模块
                            if (data.getBooleanExtra("IS_SECRETARY", false)) {
                                mModuleText.setText(selectedModule.getName());
                                handoverBook.getSubItems().clear();
                                if (moduleBo == null) {
                                    moduleBo = new HandoverBookMoudle();
                                }
                                moduleBo.setIsSecretary(1);
                                fillModuleData();
                            } else {
                                mModuleText.setText(selectedModule.getName());
                                mModuleText.setTextColor(getResources().getColor(R.color.handover_black));
                                // Other modules take their settings from the result and fetch
                                // their sub items from the server. The module views are built
                                // after that reply arrives.
                                moduleBo = (HandoverBookMoudle) data.getExtras().get("MODULE_SELECT");
                                requestSubItems(Integer.parseInt(selectedModule.getId()));
                            }
                        }
                    }
                    break;
                }
                case 24: {
                    if (data != null) {
                        // An empty list leaves the grids unchanged.
                        List<PicBo> picBos = (List<PicBo>) data.getExtras().getSerializable("IMAGE_DETAIL_VIEWS");
                        if (picBos == null || picBos.size() <= 0) {
                            break;
                        }
                        if (imageClickIndex == -1) {
                            mGridView.updateImageView(picBos);
                            break;
                        }
                        if (imageClickIndex >= 0) {
                            moduleViews.get(imageModuleIndex).getModuleViews().get(imageClickIndex).getmGridView().updateImageView(picBos);
                        }
                    }
                    break;
                }
                // The camera wrote its photo to cameraImagePath. The photo goes to the pending
                // module sub view if one was set, which is then reset to -1, and to the main grid
                // otherwise.
                case 33: {
                    //显示bitmap
                    if (pendingModuleImageIndex != -1) {
                        moduleViews.get(currentModuleIndex).getModuleViews().get(pendingModuleImageIndex).getmGridView().initImage(buildGalleryImage(cameraImagePath));
                        pendingModuleImageIndex = -1;
                    } else {
                        mGridView.initImage(buildGalleryImage(cameraImagePath));
                    }
                }
                break;
                case 34: {
                    if (data != null) {
                        Uri uri = data.getData();
                        // FileUtils.getPath is tried first, and resolvePath is used only when it
                        // gives nothing.
                        String path = FileUtils.getPath(uri, this);
                        if (null == path || path.isEmpty()) {
                            path = FileUtils.resolvePath(this, uri);
                        }
                        addAttachment(path);
                    }
                }
                break;
                case 35: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        selectedGroups.clear();
                        selectedGroups.addAll((List<HandoverSortModel>) bundle.getSerializable("SELECTED_GROUPS"));
                        cacheGroups.clear();
                        cacheGroups.addAll((List<HandoverSortModel>) bundle.getSerializable("CACHE_GROUP"));
                        StringBuilder sb = new StringBuilder();
                        // With no groups chosen, or a first group with a blank id, the label reads
                        // "public". Otherwise the names are joined, for example A and B give
                        // "A,B".
                        if (selectedGroups == null || selectedGroups.size() == 0 || StringUtils.isBlank(selectedGroups.get(0).getId())) {
                            mGroupText.setText(getString(R.string.handover_public));
                            mGroupText.setTextColor(getResources().getColor(R.color.message_orange));
                            break;
                        }
                        for (HandoverSortModel sortModel : selectedGroups) {
                            sb.append(sortModel.getName()).append(",");
                        }
                        mGroupText.setText(sb.substring(0, sb.length() - 1).toString());
                        mGroupText.setTextColor(getResources().getColor(R.color.handover_black));
                    }
                }
                break;
                case 36: {
                    if (data != null) {
                        // "All" clears the list. A non-empty list replaces it, and a list holding
                        // only the current user gets its own label. An empty list with "all" off
                        // leaves the earlier choice as it was.
                        allowedAll = data.getBooleanExtra("ALLOWED_ALL", false);
                        List<User> tmpUser = (List<User>) data.getSerializableExtra("ALLOWED_USERS");
                        if (allowedAll) {
                            allowedUsers.clear();
                            mAllowedViewText.setText(getString(R.string.handover_all));
                            mAllowedViewText.setTextColor(getResources().getColor(R.color.message_orange));
                        } else {
                            if (!CollectionUtils.isEmpty(tmpUser)) {
                                allowedUsers.clear();
                                allowedUsers.addAll(tmpUser);
                                //如果是仅展示自己
                                if (tmpUser.size() == 1 && tmpUser.get(0).getId() == getCurrentUser().getId()) {
                                    mAllowedViewText.setText(getString(R.string.handover_view_secret));
                                    mAllowedViewText.setTextColor(getResources().getColor(R.color.handover_black));
                                } else {
                                    showUserNames(allowedUsers, mAllowedViewText);
                                }
                            }
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Sent again on resume so that the main grid uses the total counted across all grids.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mGridView.setTotalImageSize(totalImageCount);
    }

    /**
     * Builds the gallery entry for a local file. With inJustDecodeBounds set, only the width and
     * height are read and no bitmap is made. If the file cannot be decoded, BitmapFactory leaves
     * -1 in both.
     */
    private GalleryImage buildGalleryImage(String path) {
        GalleryImage photoInfo = new GalleryImage();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(new File(path).getAbsolutePath(), options);
        photoInfo.setHeight(options.outHeight);
        photoInfo.setWidth(options.outWidth);
        photoInfo.setPath(path);
        return photoInfo;
    }

    /**
     * Each cell is a quarter of the screen width, for example 1080 px wide gives 270 px. The text
     * box is set to that same height.
     */
    private void initImageSize(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        imageSize = displaymetrics.widthPixels / 4;
        mContent.setHeight(imageSize);
    }

    /**
     * Opens the contact picker. The callback sends a pick with a negative view index to the
     * reminder list, and a pick with a view index to that mission view of module view
     * currentModuleIndex.
     */
    private void openContactSelect(String type, boolean isAtAll, boolean hasAtAll, boolean enableMine, int requestViewIndex, List<User> selectList) {
        ContactLauncher.startContactSelect(this, type, isAtAll, hasAtAll, enableMine, requestViewIndex, selectList, new ContactSelectCallback() {
            @Override
            public void onContactsSelected(String type, List<User> userList, boolean isAtAll, int requestViewIndex) {
                if (requestViewIndex < 0){
                    // Only the reminder row sets isRemindTarget to true. A pick with no view index
                    // that arrives while it is false is ignored.
                    if (isRemindTarget) {
                        remindUsers.clear();
                        if (isAtAll) {
                            remindAll = true;
                            // "All" is kept as one placeholder user with id -2, so that
                            // showUserNames can print it like a normal name.
                            User user = new User();
                            user.setShowName("@" + getString(R.string.handover_all));
                            user.setId(-2);
                            remindUsers.add(user);
                            showUserNames(remindUsers, mRemindText);
                        } else {
                            remindAll = false;
                            // The list returned by the callback replaces remindUsers itself, which
                            // is why null is checked next.
                            remindUsers = userList;
                            if (remindUsers != null && remindUsers.size() > 0) {
                                showUserNames(remindUsers, mRemindText);
                            } else {
                                mRemindText.setTextColor(getResources().getColor(R.color.darkgrey));
                                mRemindText.setText(R.string.handover_null);
                            }
                        }
                    }
                } else {
                    switch (type) {
                        case "WORK_CIRCLE_SORT": {
                            // A sort pick uses only the first user returned, who becomes the
                            // checker.
                            User user = userList.get(0);
                            moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).setChecker(user);
                            moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).getmAtPerson().setText(user.getShowName());
                            moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).getmAtPerson().setTextColor(getResources().getColor(R.color.handover_black));
                        }
                            break;
                        case "CONTACT_MUTI": {
                            moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).getUsers().clear();
                            if (isAtAll) {
                                moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).setSelectedAll(true);
                            } else {
                                moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).setSelectedAll(false);
                                moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).getUsers().addAll(userList);
                                moduleViews.get(currentModuleIndex).getMissionViews().get(requestViewIndex).appendAtPersons();
                            }
                        }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Same update as the CONTACT_MUTI branch of the contact callback, for picks that arrive as an
     * event. The view index comes from the event and the module from currentModuleIndex.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AtUserRequest event) {
        moduleViews.get(currentModuleIndex).getMissionViews().get(event.getRequestViewIndex()).getUsers().clear();
        if (event.isAtAll()) {
            moduleViews.get(currentModuleIndex).getMissionViews().get(event.getRequestViewIndex()).setSelectedAll(true);
        } else {
            moduleViews.get(currentModuleIndex).getMissionViews().get(event.getRequestViewIndex()).setSelectedAll(false);
            moduleViews.get(currentModuleIndex).getMissionViews().get(event.getRequestViewIndex()).getUsers().addAll(event.getUsers());
            moduleViews.get(currentModuleIndex).getMissionViews().get(event.getRequestViewIndex()).appendAtPersons();
        }
    }


    /**
     * Joins the display names with commas and drops the last character, for example A and B become
     * "A,B". Callers pass non-empty lists.
     */
    private void showUserNames(List<User> list, TextView view) {
        StringBuilder sb = new StringBuilder();
        for (User user : list) {
            sb.append(user.getShowName()).append(",");
        }
        view.setText(sb.substring(0, sb.length() - 1).toString());
        view.setTextColor(getResources().getColor(R.color.handover_black));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        menu.findItem(R.id.action_commit).setTitle(R.string.handover_comment_submit);
        return true;
    }

    /**
     * The commit item submits only when no submit is running and the attachment total is within
     * the limit. While a submit is running, taps are used up and do nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = false;
        switch (menuItem.getItemId()) {
            case R.id.action_commit: {
                if (!submitting) {
                    if (validateAttachmentSize()) {
                        submit();
                        result = true;
                    } else {
                        result = super.onOptionsItemSelected(menuItem);
                    }
                } else {
                    result = true;
                }
            }
            break;
            default:
                result = super.onOptionsItemSelected(menuItem);
                break;
        }
        return result;
    }

    /**
     * The photo is written to the cache directory, named with the live-session user id and the
     * current time as yyyyMMddHHmmss plus ".jpg". The path is kept so request 33 can read the
     * photo back. The URI comes from FileUriUtils so that the camera app can write to the file.
     */
    private void openCamera() {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
            String data = simpleDateFormat.format(new Date());
            String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
            cameraFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
            cameraImagePath = Constants.StoragePaths.CACHE_DIR + filename;
            Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(this, cameraFile));
            startActivityForResult(intent_photo, 33);
        } catch (Exception e) {
        }
    }


    private File cameraFile;

    @Override
    protected void initView() {
        // Touching the scroll area takes focus from the text box and hides the keyboard. Returning
        // false lets the scroll view still handle the touch.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mContent.hasFocus()) {
                    LogUtils.info("ROBIN", "hasFocus");
                    mContent.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
                }
                return false;
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions where isResource is true do not open the detail view. Image positions
                // do, and set imageClickIndex to -1 so that request 24 updates the main grid.
                if (!mGridView.isResource(position)) {
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.getWidth(), view.getHeight());
                    Intent intent = new Intent(WorkCircleCreateNewActivity.this, ImageDetailViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IMAGE_DETAIL_VIEWS", (Serializable) mGridView.getImages());
                    intent.putExtra("LOCAL_IMAGE", true);
                    intent.putExtra("CURRENT_INDEX", position);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 24, options.toBundle());
                    imageClickIndex = -1;
                }
            }
        });

        mModule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleModule = new Bundle();
                // List type TYPE_MODULE with FILTER_MODULE returns a module under request 18. TYPE_GROUP with
                // cached groups returns groups under request 35.
                bundleModule.putInt("HANDOVER_LIST_TYPE", WorkCircleListActivity.TYPE_MODULE);
                bundleModule.putBoolean("FILTER_MODULE", true);
                bundleModule.putBoolean("IS_CREATE_NEW", true);
                openActivityForResultWithExtras(WorkCircleListActivity.class, 18, bundleModule);
            }
        });

        // Sets isRemindTarget before opening the picker, and passes -1 as the view index so the
        // callback treats the pick as the reminder list.
        mRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemindTarget = true;
                openContactSelect("CONTACT_MUTI", remindAll, true, false, -1,remindUsers);
            }
        });

        mAllowedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRemindTarget = false;
                Intent intent = new Intent(WorkCircleCreateNewActivity.this, WorkCircleViewSelectActivity.class);
                intent.putExtra("ALLOWED_USERS", (Serializable) allowedUsers);
                startActivityForResult(intent, 36);
            }
        });

        // With no department yet, the store chooser opens at once. Otherwise a dialog offers to
        // clear the department or choose again.
        mDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDepartment == null) {
                    AppNavigator.startStoreChoose(WorkCircleCreateNewActivity.this, 99, WorkCircleCreateNewActivity.class.getSimpleName());
                } else {
                    departmentDialog.showAtLocation();
                }
            }
        });

        mAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any file type may be picked. The result comes back under request 34.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                startActivityForResult(intent, 34);
            }
        });

        mGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleGroup = new Bundle();
                bundleGroup.putInt("HANDOVER_LIST_TYPE", WorkCircleListActivity.TYPE_GROUP);
                bundleGroup.putSerializable("CACHE_GROUP", (Serializable) cacheGroups);
                openActivityForResultWithExtras(WorkCircleListActivity.class, 35, bundleGroup);
            }
        });

        mContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The toast appears only when the length is exactly 5000.
                if (s.toString().length() == 5000) {
                    ToastUtils.show(WorkCircleCreateNewActivity.this, getString(R.string.handover_input_work_limit));
                }
            }
        });

    }

    /**
     * Reads the book, content and image URLs from the intent. Without a book, none of the widgets
     * are set up.
     */
    @Override
    protected void initData() {
        handoverBook = (HandoverBookBo) getIntent().getSerializableExtra("HANDBOOK_MODEL");
        //传递过来的内容
        handoverContent = getIntent().getStringExtra("HANDOVER_CONTENT");
        imageUrls = (List<String>) getIntent().getSerializableExtra("IMAGE_URL");

        if (handoverBook != null) {
            setTitle("");
            // initImageSize must run before setupGrid, because the grid is built with imageSize.
            initImageSize();
            setupGrid();
            initDepartmentDialog();
            attachmentTypes = Arrays.asList(getResources().getStringArray(R.array.handover_attachment_type));
            attachmentIcons = getResources().obtainTypedArray(R.array.handover_attachment_type_image);
            if (allowedAll) {
                mAllowedViewText.setText(getString(R.string.handover_all));
                mAllowedViewText.setTextColor(getResources().getColor(R.color.message_orange));
            }
        }
    }

    private void initDepartmentDialog() {
        departmentDialog = new ListNoTitleDialog(this, Arrays.asList(getResources().getStringArray(R.array.workcircle_create_store_categry)));
        departmentDialog.setListDialogItemListener(departmentItemListener);
    }

    private void loadUrlImages(){
        for (String path : imageUrls){
            mGridView.initImage(buildGalleryImage(path));
        }
    }

    private void setupGrid(){
        // Sets up the main grid with room for 12 images in GRID_COLUMNS columns, using the
        // listener that keeps the shared image count.
        mGridView.initGridView(this, imageSize, gridImageViews, picSelectListener, 12, GRID_COLUMNS, false, getCurrentUser().getId(), false);
        if (!CollectionUtils.isEmpty(imageUrls)){
            loadUrlImages();
        }
    }

    /**
     * Adds a row for a file that exists and is not yet listed. A path already listed only shows a
     * toast, a missing file is skipped quietly, and any exception shows the file-error toast.
     */
    private void addAttachment(String path) {
        try {
            HandoverBookAttachmentBo attachmentBo = new HandoverBookAttachmentBo();
            String attrType = MediaUrlUtils.getMediaType(path);
            File file = new File(path);
            if (file.exists()) {
                if (!hasAttachment(path)) {
                    attachmentBo.setPath(path);
                    attachmentBo.setAttaType(attrType);
                    attachmentBo.setName(file.getName());
                    attachmentBo.setSize(file.length());
                    // The icon is taken from the position of the media type in attachmentTypes, so
                    // the two arrays are expected to line up.
                    WorkCircleAttachmentDisplayView displayView = new WorkCircleAttachmentDisplayView(this, attachmentBo, attachmentIcons.getResourceId(attachmentTypes.indexOf(attrType), 0), attachmentListener, true, -1);
                    displayView.setCanDelete(true);
                    attachmentViews.add(displayView);
                    mAttachmentDisplay.addView(displayView);
                    mAttachmentDisplay.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.show(this, getString(R.string.handover_file_has_selected));
                }
            }
        } catch (Exception e) {
            ToastUtils.show(this, getString(R.string.handover_file_exception));
        }
    }

    /**
     * Duplicates are found by exact path match.
     */
    private boolean hasAttachment(String path) {
        boolean result = false;
        for (WorkCircleAttachmentDisplayView displayView : attachmentViews) {
            if (displayView.getAttachmentBo().getPath().equals(path)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Sets submitting before checking, so a second tap is blocked right away, and clears it only
     * if the check fails.
     */
    private boolean validateAttachmentSize() {
        boolean result = false;
        submitting = true;
        //附件最大100M
        float max = 100 * 1024 * 1024;
        // The limit is 100 * 1024 * 1024 = 104857600 bytes for the sum of all attachment sizes. A
        // total of exactly that amount still passes.
        float total = 0;
        for (WorkCircleAttachmentDisplayView view : attachmentViews) {
            total += view.getAttachmentBo().getSize();
        }
        if (total > max) {
            ToastUtils.show(this, getString(R.string.handover_attachment_oversize));
            submitting = false;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Fetches the sub items of a module. When the status matches the success code, they replace
     * the book's sub items and the module views are rebuilt. Any other status shows the server's
     * message.
     */
    private void requestSubItems(int handoverBookMoudleId) {
        RequestParams params = new RequestParams(this);
        params.put("handoverBookMoudleId", handoverBookMoudleId);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        HttpClient.post("constructSubItemBosByMoudleId.action", params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int error_code, String msg) {
                super.onFailure(error_code, msg);
            }

            @Override
            protected void onSuccess(Object object) {
                onResult((String) object);
            }

            // Runs from onSuccess with the raw reply body. It is not an override.
            protected void onResult(String result) {
                LogUtils.logDebug(TAG, result);
                ApiResult<HandoverBookSubItemBo> responseData = ResponseParser.getInstance().parseHandoverSubItemList(WorkCircleCreateNewActivity.this, result);
                if (responseData.getStatusCode() == 24577) {
                    handoverBook.getSubItems().clear();
                    handoverBook.getSubItems().addAll(responseData.getResponseEntity().getDataList());
                    fillModuleData();
                } else {
                    ToastUtils.show(WorkCircleCreateNewActivity.this, responseData.getResponseEntity().getMessage());
                }
            }
        });
    }

    /**
     * Rebuilds the module area from moduleBo and the book's sub items. The module's viewer and
     * reminder lists, when present, replace the current choices. The secretary flag chooses which
     * rows are shown.
     */
    private void fillModuleData() {
        mModuleLayout.removeAllViews();
        moduleViews.clear();
        if (!CollectionUtils.isEmpty(moduleBo.getWhoCanSeeList())) {
            allowedUsers.clear();
            for (UserBo userBo : moduleBo.getWhoCanSeeList()) {
                allowedUsers.add(new User(userBo));
            }
            //如果是仅展示自己
            if (allowedUsers.size() == 1 && allowedUsers.get(0).getId() == getCurrentUser().getId()) {
                mAllowedViewText.setText(getString(R.string.handover_view_secret));
                mAllowedViewText.setTextColor(getResources().getColor(R.color.handover_black));
            } else {
                showUserNames(allowedUsers, mAllowedViewText);
            }
        }

        if (!CollectionUtils.isEmpty(moduleBo.getRemindSeeList())) {
            remindAll = false;
            remindUsers.clear();
            for (UserBo userBo : moduleBo.getRemindSeeList()) {
                remindUsers.add(new User(userBo));
            }
            if (remindUsers != null && remindUsers.size() > 0) {
                showUserNames(remindUsers, mRemindText);
            } else {
                mRemindText.setTextColor(getResources().getColor(R.color.darkgrey));
                mRemindText.setText(R.string.handover_null);
            }
        }

        if (moduleBo.getIsSecretary() == 1) {
            mToggleLayout.setVisibility(View.VISIBLE);
            mRemind.setVisibility(View.GONE);
            mAllowedView.setVisibility(View.GONE);
            mGroup.setVisibility(View.VISIBLE);
            mDepartment.setVisibility(View.GONE);
            mModuleLayout.setVisibility(View.VISIBLE);
        } else {
            mToggleLayout.setVisibility(View.GONE);
            mRemind.setVisibility(View.VISIBLE);
            mAllowedView.setVisibility(View.VISIBLE);
            mGroup.setVisibility(View.GONE);
            // A module of type 1 hides the department row.
            mDepartment.setVisibility(moduleBo.getMoudleType() == 1 ? View.GONE : View.VISIBLE);
            mModuleLayout.setVisibility(View.GONE);

            // One header and one module view are built per sub item, in order. The loop index i is
            // passed as the view's own index and matches its position in moduleViews. Each view
            // starts from the current totalImageCount.
            if (handoverBook.getSubItems() != null || moduleBo != null) {
                for (int i = 0; i < handoverBook.getSubItems().size(); i++) {
                    WorkCircleModuleHeader moduleHeader = new WorkCircleModuleHeader(this, handoverBook.getSubItems().get(i).getConfName(), false);

                    WorkCircleModuleView moduleView = new WorkCircleModuleView(this, moduleBo, imageSize, 4, 12, picSelectListener, handoverBook.getSubItems().get(i), atPersonListener, false, getCurrentUser().getId(), totalImageCount,i);
                    mModuleLayout.addView(moduleHeader);
                    mModuleLayout.addView(moduleView);
                    moduleViews.add(moduleView);
                }

                mModuleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * True from the start of validateAttachmentSize until the save reply, a failed step or a
     * rejected result.
     */
    private boolean submitting = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the loading dialog through message 33, then runs collectUploadData on an IO thread and
     * reads its single result on the main thread. Only SUBMIT_OK continues, to uploadAttachments.
     */
    private void submit() {
        handler.sendEmptyMessage(33);
        //数据准备
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull FlowableEmitter<Integer> emitter) throws Exception {
                emitter.onNext(collectUploadData());  // 执行数据准备下面才去执行消费者
            }
        }, io.reactivex.BackpressureStrategy.DROP)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        if (integer == SUBMIT_OK) {
                            uploadAttachments();
                        } else {
                            dismissLoadingDialogs();
                            submitting = false;
                            ToastUtils.show(WorkCircleCreateNewActivity.this, (integer == SUBMIT_ERROR) ? getString(R.string.handover_submit_fail) : getString(R.string.handover_information_incomplete));
                        }
                    }
                });
    }

    /**
     * Copies the screen state into handoverBook and fills originImages. It returns
     * SUBMIT_INCOMPLETE when a module view gives no upload data or when both the main text and the
     * module text are empty, SUBMIT_ERROR if an exception is thrown, and SUBMIT_OK otherwise.
     */
    private int collectUploadData() {
        StringBuilder moduleContent = new StringBuilder();
        if (originImages != null) {
            originImages.clear();
        } else {
            originImages = new ArrayList<>();
        }
        // Each module view adds its text to moduleContent and its images to originImages.
        for (WorkCircleModuleView moduleView : moduleViews) {
            if (moduleView.initUploadData() == null) {
                return SUBMIT_INCOMPLETE;
            }
            if (!StringUtils.isBlank(moduleView.getContent())) {
                moduleContent.append(moduleView.getContent());
            }
            originImages.addAll(moduleView.initUploadData());
        }

        // Module text stands in for the content only when the main text is blank.
        if (StringUtils.isEmpty(mContent.getText().toString().trim()) && StringUtils.isEmpty(moduleContent.toString())) {
            ToastUtils.show(this, getString(R.string.handover_comment_empty_toast));
            return SUBMIT_INCOMPLETE;
        } else {
            if (StringUtils.isEmpty(mContent.getText().toString().trim())){
                handoverBook.setModuleContent(moduleContent.toString());
            }
        }

        try {
            handoverBook.setContent(mContent.getText().toString().trim());

            // Without a module, the book keeps whatever module id and type it already had.
            if (moduleBo != null) {
                handoverBook.setMoudleId(moduleBo.getId());
                handoverBook.setMoudleType(moduleBo.getMoudleType());
            }

            handoverBook.getShowPicPaths().clear();

            // No department is sent as dept id 0.
            if (selectedDepartment != null) {
                handoverBook.setDeptId(Integer.parseInt(selectedDepartment.getId()));
                handoverBook.setDeptName(selectedDepartment.getName());
            } else {
                handoverBook.setDeptId(0);
            }

            handoverBook.getShowPics().clear();
            handoverBook.getShowPics().addAll(mGridView.getImages());

            // An empty viewer list means everyone may look. Otherwise the ids are joined, for
            // example 3 and 5 give "3,5", and the book is marked as not open.
            if (CollectionUtils.isEmpty(allowedUsers)) {
                handoverBook.setIsLookAll(1);
            } else {
                handoverBook.setIsLookAll(0);
                StringBuilder sb = new StringBuilder();
                for (User user : allowedUsers) {
                    sb.append(user.getId()).append(",");
                }
                handoverBook.setLooks(sb.substring(0, sb.length() - 1).toString());

                if (!StringUtils.isBlank(handoverBook.getLooks())) {
                    handoverBook.setIsOpen(0);
                }
            }

            // Main-grid images flagged as originals join originImages. Every image gets a URL
            // built from its path and a generated file name.
            long stamp = System.currentTimeMillis();
            for (PicBo picBo : handoverBook.getShowPics()) {
                if (picBo.getIsOrigin() == 1) {
                    originImages.add(picBo);
                }
                picBo.setUrl(MediaUrlUtils.getUrlPrefix(picBo.getPath()) + FileUtils.encodeFileName(FileUtils.getFileName(picBo.getPath())));
                // The file name is the millis joined to the user id as text, for example 1000 and
                // 7 give "10007". The millis advance by one per image, so each gets its own name.
                picBo.setFileName("" + (stamp++) + getCurrentUser().getId());
            }

            if (!StringUtils.isEmpty(attachmentMatchId)) {
                handoverBook.setAttachmentMatchId(attachmentMatchId);
            }

            // The attachment list is emptied here and filled again in uploadAttachments, so it
            // holds only the rows shown at submit time.
            if (handoverBook.getAttachments() != null) {
                handoverBook.getAttachments().clear();
            }

            // Both reminder fields are reset first, so a repeat submit does not keep the earlier
            // choice. "All" sets isAtAll, and a user list sets the joined ids.
            handoverBook.setIsAtAll(null);
            handoverBook.setReminders(null);
            if (remindAll) {
                handoverBook.setIsAtAll(1);
            } else if (remindUsers.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (User user : remindUsers) {
                    sb.append(user.getId()).append(",");
                }
                handoverBook.setReminders(sb.substring(0, sb.length() - 1).toString());
            }

            // Secretary modules also send the remind-all toggle as submitMode and the chosen group
            // ids. Chosen groups mark the book as not open, and no groups mark it open. The module
            // id and name come from selectedModule, with type 0.
            if (moduleBo != null && moduleBo.getIsSecretary() != null && moduleBo.getIsSecretary() == 1) {
                submitMode = mRemindAll.isChecked() ? 1 : 0;
                StringBuilder sb = new StringBuilder();
                for (HandoverSortModel sortModel : selectedGroups) {
                    sb.append(sortModel.getId()).append(",");
                }
                if (!StringUtils.isEmpty(sb.toString())) {
                    handoverBook.setGroupIds(sb.substring(0, sb.length() - 1).toString());
                    handoverBook.setIsOpen(0);
                } else {
                    handoverBook.setIsOpen(1);
                }

                handoverBook.setMoudleType(0);
                handoverBook.setMoudleId(Integer.parseInt(selectedModule.getId()));
                handoverBook.setMoudleName(selectedModule.getName());
            }

            return SUBMIT_OK;
        } catch (Exception e) {
            submitting = false;
            handler.sendEmptyMessage(34);
            return SUBMIT_ERROR;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mContent.getWindowToken(), 0);
    }

    /**
     * Posts the book as JSON built with submitMode. On the success code it starts the
     * original-image upload service, reports RESULT_OK and closes the screen. Otherwise it hides
     * the loading dialog and shows a failure toast. submitting is cleared in both cases and on
     * network failure.
     */
    private void saveHandoverBook() {
        RequestParams params = new RequestParams(this);
        params.setJsonBody(JSON.parseObject(handoverBook.getJsonValue(submitMode)));
        HttpClient.post("saveSpecificHandoverBookBo.action?token=" + getCurrentUser().getToken(), params, new JsonResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int error_code, String msg) {
                super.onFailure(error_code, msg);
                dismissLoadingDialogs();
                submitting = false;
            }

            @Override
            protected void onSuccess(Object object) {
                onResult((String) object);
            }

            protected void onResult(String result) {
                ApiResult responseData = ResponseParser.getInstance().parseSimpleResult(result);

                if (responseData.getStatusCode() == 24577) {
                    ToastUtils.show(WorkCircleCreateNewActivity.this, getString(R.string.handover_submit_success));

                    //图片上传
                    if (originImages != null && originImages.size() > 0) {
                        Intent intent = new Intent(WorkCircleCreateNewActivity.this, UploadOriginImageService.class);
                        // The URLs of the originals are blanked before they are handed to the
                        // upload service.
                        for (PicBo bo : originImages) {
                            bo.setUrl("");
                        }
                        intent.putExtra("ORIGIN_IMAGES", (Serializable) originImages);
                        intent.putExtra("USER_TOKEN", getCurrentUser().getToken());
                        ServiceUtils.startService(WorkCircleCreateNewActivity.this, intent);
                    }

                    setResult(Activity.RESULT_OK);
                    dismissLoadingDialogs();
                    finish();
                } else {
                    dismissLoadingDialogs();
                    ToastUtils.show(WorkCircleCreateNewActivity.this, getString(R.string.handover_submit_fail));
                }
                submitting = false;
            }
        });
    }

    /**
     * Tracks the attachment upload started in uploadAttachments. Events with any other match id
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AttachmentUpload event) {
        if (event == null || !(event.getAttachmentMatchId().equals(attachmentMatchId))) {
            return;
        }

        // When the upload is done, the progress dialog gives way to the loading dialog. The book
        // is then saved with the match id and an empty attachment list.
        if (event != null && event.isDone()) {
            uploadProgressDialog.hide();
            showNonCancelableLoading(getString(R.string.dialog_wait_message));
            //如果当前任务已完成
            handoverBook.setAttachmentMatchId(attachmentMatchId);
            handoverBook.getAttachments().clear();
            saveHandoverBook();
        } else if (event.isFailed()) {
            // A file failed: the book is not saved, and the user can submit again.
            uploadProgressDialog.hide();
            submitting = false;
            ToastUtils.show(this, getString(R.string.handover_submit_fail));
        } else {
            // While uploading, the dialog shows the current file and its position, for example
            // "2/3" for the second of three attachments.
            if (!uploadProgressDialog.isShowing()) {
                uploadProgressDialog.show();
            }
            uploadProgressDialog.setProgress(event.getProgress(), event.getFileName(), event.getIndex() + "/" + handoverBook.getAttachments().size());
        }
    }

    /**
     * Id that links the upload service's events, and the saved book, to one submit. It is created
     * in uploadAttachments.
     */
    private String attachmentMatchId;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShopChangedEvent event) {

        // Reacts only when the store chooser was opened by this screen, which passed its simple
        // class name to startStoreChoose.
        if (StoreChooseCache.getInstance().getClassName().equals(WorkCircleCreateNewActivity.class.getSimpleName())) {

            if (event == null || event.getShop() == null) {
                return;
            } else {
                selectedDepartment = new HandoverSortModel(event.getShop());
                mDepartmentText.setText(selectedDepartment.getName());
                mDepartmentText.setTextColor(getResources().getColor(R.color.handover_black));
            }
        }
    }

    /**
     * With attachments, this hides the loading dialog, creates the progress dialog and starts the
     * upload service, and the save then waits for its done event. Without attachments, it saves at
     * once.
     */
    private void uploadAttachments() {
        // The id is the current millis plus the user id as a number, for example 1000 and 7 give
        // "1007".
        attachmentMatchId = "" + (System.currentTimeMillis() + getCurrentUser().getId());
        Intent intent = new Intent(this, UploadAttachmentService.class);
        //上传附件
        List<String> tem = new ArrayList<>();
        for (WorkCircleAttachmentDisplayView displayView : attachmentViews) {
            handoverBook.getAttachments().add(displayView.getAttachmentBo());
            tem.add(displayView.getAttachmentBo().getPath());
        }

        if (handoverBook.getAttachments() != null && handoverBook.getAttachments().size() > 0) {
            dismissLoadingDialogs();
            intent.putExtra(EXTRA_ATTACH_FILE, (Serializable) tem);
            intent.putExtra(EXTRA_ATTACH_TYPE, 1);
            intent.putExtra(EXTRA_ATTACH_ID, attachmentMatchId);
            intent.putExtra(EXTRA_USER_TOKEN, getCurrentUser().getToken());

            uploadProgressDialog = new DOUProgressDialog(this);
            uploadProgressDialog.setCanceledOnTouchOutside(false);
            // A transparent background, since 0 is a fully transparent color.
            uploadProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            ServiceUtils.startService(this, intent);
        } else {
            saveHandoverBook();
        }
    }

}
