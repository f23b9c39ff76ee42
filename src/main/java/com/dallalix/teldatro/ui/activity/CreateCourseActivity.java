/*
 * Provides the screen for creating a course or editing an existing one. It collects a title,
 * description, cover image, speaker name, speaker photo and speaker description. It also collects
 * a live-now or scheduled start time, a recording flag, and visibility to everyone or to chosen
 * users. Photos move through nested activity results: camera or album, then the system crop for
 * the cover, and gallery then ClipImageActivity for the speaker photo. Validated input is posted
 * as multipart form data to saveTraining.action. On success a live-now creation fills LiveSession
 * and LiveRoomState and opens LiveActivity, a scheduled creation shows a toast, and an edit
 * broadcasts EventBus events; all three then close the screen.
 */
package com.dallalix.teldatro.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.oblaria.gallery.GalleryPicker;
import cn.oblaria.gallery.model.GalleryImage;

import com.bumptech.glide.Glide;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.event.CoverItem;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.helper.ContactLauncher;
import com.dallalix.teldatro.helper.ContactSelectCallback;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.LiveMember;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.session.CoursePresenter;
import com.dallalix.teldatro.tencentlive.session.LiveChatManager;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.base.BaseActivity;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.FragmentMine;
import com.dallalix.teldatro.util.EditableUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.FilePathResolver;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.widgets.ListNoTitleDialog;
import com.dallalix.teldatro.widgets.SwitchButton;
import com.dallalix.teldatro.widgets.ZJDateTimeSelecterNew.ZJDateTimeSelector;
import com.dallalix.teldatro.widgets.ZJDateTimeSelecterNew.ZJJudgeDate;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.InputMethodLinearLayout;
import com.teldatro.framework.xutils.common.util.FileUriUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 
 * 创建课程 
 * 编辑课程时需传入课程信息
 */
public class CreateCourseActivity extends ToolbarActivity implements GroupListener {

    /**
     * Intent extra keys: EXTRA_CREATE_OR_EDIT carries MODE_CREATE or MODE_EDIT, and
     * EXTRA_COURSE_INFO carries the serialized CourseInfor used to prefill the form in edit mode.
     */
    public static final String EXTRA_CREATE_OR_EDIT = "CREATEOREDIT";
    public static final String EXTRA_COURSE_INFO = "CURSEINFO";
    public static final String EXTRA_SPEAKER = "SPEAKER";
    public static final String EXTRA_SPEAKER_DES = "SPEAKERDES";
    public static final String EXTRA_SPEAKER_HEAD = "SPEAKERHEAD";
    /**
     * Request codes that onActivityResult switches on; each must stay distinct so camera, album,
     * crop and clip results reach the right branch.
     */
    private static final int REQUEST_ALBUM = 300;
    private static final int REQUEST_CAMERA = 400;
    private static final int REQUEST_CROP = 100;
    private static final int REQUEST_CLIP = 600;
    public static final String PROBLEM_TAG = ProblemEditActivity.class.getSimpleName();

    @ViewInject(R.id.createcourse_live_title_et)
    private EditText liveTitleEt;
    @ViewInject(R.id.createcourse_live_course_des)
    private EditText courseDesEt;
    @ViewInject(R.id.tv_pic_tip)
    private TextView picTipTv;
    @ViewInject(R.id.createcourse_speak_et)
    private EditText speakEt;
    @ViewInject(R.id.createcourse_speak_headpic_ib)
    private ImageView speakHeadPicIb;
    @ViewInject(R.id.createcourse_speak_des_et)
    private EditText speakDesEt;
    @ViewInject(R.id.createcourse_live_now)
    private SwitchButton liveNowSwitch;
    @ViewInject(R.id.createcourse_livetime_ll)
    private LinearLayout livetimeLl;
    @ViewInject(R.id.createcourse_starttime_rl)
    private RelativeLayout starttimeRl;
    @ViewInject(R.id.createcourse_live_starttime_tv)
    private TextView startTimeTv;
    @ViewInject(R.id.createcourse_live_timelength_rl)
    private RelativeLayout timelengthRl;
    @ViewInject(R.id.createcourse_live_timelength_tv)
    private EditText timelengthEt;
    @ViewInject(R.id.createcourse_reminded_ll)
    private LinearLayout remindedLl;
    @ViewInject(R.id.createcourse_purview_rl)
    private RelativeLayout purviewRl;
    @ViewInject(R.id.createcourse_remind_people_tv)
    private TextView remindPeopleTv;
    @ViewInject(R.id.createcourse_createlive_bt)
    private Button createLiveBt;
    @ViewInject(R.id.createcourse_who_purview)
    private TextView whoPurviewTv;
    @ViewInject(R.id.createcourse_bind)
    private TextView bindTv;
    @ViewInject(R.id.createcourse_live_record)
    private SwitchButton liveRecordSwitch;

    /**
     * Built once in setupDateTimeDialog and reused every time the start-time row is tapped.
     */
    private Dialog timeDialog;
    private LayoutInflater layoutInflater;
    private View timeView;
    private ZJDateTimeSelector timeSelector;

    /**
     * picDialog offers camera or album for the cover; purviewDialog offers "everyone" or
     * "designated users" for visibility.
     */
    private ListNoTitleDialog picDialog, purviewDialog;

    private CourseInfor courseInfo;

    private CoursePresenter coursePresenter;
    private LiveChatManager liveChatManager;
    private String speakerName, speakerDes;
	/**
	 * 拍照得到的PhotoFile
	 */
	private File photoFile;
	/**
	 * Set together with photoFile when the camera option is chosen; REQUEST_CAMERA passes it to
	 * cropImage.
	 */
	private String photoPath;
	/**
	 * 裁剪得到的图片
	 */
	private File cropFile;
	/**
	 * Set by cropImage; if non-null it is uploaded as "pic" and used as the cover URL of the live
	 * room and of the CoverItem event.
	 */
	private String cropPath;
	/**
	 * Filesystem path of the clipped speaker photo from REQUEST_CLIP; when non-empty it is
	 * uploaded as "headPic" and used as the host avatar.
	 */
	private String headPicPath;
	
	@ViewInject(R.id.createcourse_input_layout)
	private InputMethodLinearLayout inputLayout;
	
	@ViewInject(R.id.createcourse_pic)
	private ImageView coursePic;

    public String TAG = CreateCourseActivity.class.getSimpleName();

    /**
     * Starts true, and initData applies this value to the UI through updateLiveNowMode; the switch
     * listener keeps it in sync afterwards.
     */
    private boolean isLiveNow = true;
    private boolean isRecording = false;
    private boolean isAllSee = true;
    /**
     * Ids of the users chosen for visibility; rebuilt in onContactsSelected and joined with commas
     * into the "audience" parameter on submit.
     */
    private List<Integer> selectedUserIds = new ArrayList<Integer>();// 选中的用户idList
    /**
     * Sent as "isPrivate": 0 means visible to everyone, 1 means only the designated users may see
     * the course.
     */
    private int purviewType = 0;// 默认全场可见
    private boolean hasPermissions = false;

    // 创建课程
    // 编辑课程
    private String mode = MODE_CREATE;
    /**
     * The field above defaults to MODE_CREATE, but onCreate replaces it with the
     * EXTRA_CREATE_OR_EDIT value whenever the intent has extras.
     */
    public static final String MODE_CREATE = "CREATE";
    public static final String MODE_EDIT = "EDIT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // On Android 6.0 and later this call already requests any missing permissions as the
        // screen opens.
        hasPermissions = checkPermissions();

        // 创建课程
        // 修改课程
        if (getIntent().getExtras() != null) {
            // courseInfo and mode are read before super.onCreate, so they are already set before
            // the base class's creation work begins.
            courseInfo = (CourseInfor) getIntent().getExtras().get(EXTRA_COURSE_INFO);
            mode = getIntent().getExtras().getString(EXTRA_CREATE_OR_EDIT);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_createcourse;
    }

    @Override
    protected void onHandleMessage(Message message) {

    }

    @Override
    public boolean shouldShowCustomTitle() {
        return true;
    }

    @Override
    public boolean showBackNavigation() {
        return true;
    }

    @Override
    public void initListeners() {

    }

    @Override
    protected void initView() {

        // Toggling "live now" switches between immediate and scheduled mode, showing or hiding the
        // time section and relabelling the submit button.
        liveNowSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                updateLiveNowMode(b);
            }
        });
        liveRecordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isRecording = isChecked;
            }
        });
        // The activity itself is the click listener; each view id is routed to a branch of
        // onClick.
        starttimeRl.setOnClickListener(this);
        remindedLl.setOnClickListener(this);
        timelengthRl.setOnClickListener(this);
        createLiveBt.setOnClickListener(this);
        purviewRl.setOnClickListener(this);
        speakHeadPicIb.setOnClickListener(this);
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    protected void initData() {
        // liveChatManager is initialised on a successful live-now creation; this also registers
        // the activity as the GroupListener for record cleanup.
        coursePresenter = new CoursePresenter(this);
        liveChatManager = new LiveChatManager(this, null);
        // Applies the initial mode to the UI, because the switch listener only fires on later
        // changes.
        updateLiveNowMode(isLiveNow);

        layoutInflater = LayoutInflater.from(this);
        timeView = layoutInflater.inflate(R.layout.datapick_datetimeselector, null);
        timeSelector = new ZJDateTimeSelector(timeView, true);
        // The dialog's confirm button writes the chosen time into startTimeTv, which submitCourse
        // later sends as startTime.
        setupDateTimeDialog(timeView, timeSelector, startTimeTv);

        ArrayList<String> picList = new ArrayList<String>();
        picList.add(getString(R.string.btn_take_photo));
        picList.add(getString(R.string.btn_pic_photo));
        picDialog = new ListNoTitleDialog(this, picList);
        picDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:// 拍照
						// Builds a unique file name from the user id plus a 14-digit
						// yyyyMMddHHmmss timestamp, so user 42 gets "42" followed by the timestamp
						// and ".jpg".
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
						String data = sdf.format(new Date());
						String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
						photoFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
						photoPath = Constants.StoragePaths.CACHE_DIR + filename;

						Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		                // The camera writes the full image to photoFile through a content URI, and
		                // onActivityResult then sends photoPath on to cropping.
		                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getUriForFile(CreateCourseActivity.this, photoFile));
		                startActivityForResult(intent_photo, REQUEST_CAMERA);
                        break;
                    case 1:// 相册
                        // The album result arrives as a content URI that REQUEST_CALLBACK handling
                        // resolves to a file path before cropping.
                        Intent intent_album = new Intent("android.intent.action.GET_CONTENT");
                        intent_album.setType("image/*");
                        startActivityForResult(intent_album, REQUEST_ALBUM);
                        break;
                    default:
                        break;
                }
            }
        });

        ArrayList<String> priviList = new ArrayList<String>();
        priviList.add(getString(R.string.text_live_all_see));
        priviList.add(getString(R.string.createcourse_designated));
        purviewDialog = new ListNoTitleDialog(this, priviList);
        // Choosing "everyone" only changes labels and state; choosing "designated" also opens the
        // contact picker with the current selection preselected.
        purviewDialog.setListDialogItemListener(new ListNoTitleDialog.OnListDialogItemListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:// 全场可见
                        whoPurviewTv.setText(R.string.text_live_all_see);
                        isAllSee = true;
                        purviewType = 0;
                        bindTv.setText(R.string.createcourse_binded_who);
                        break;
                    case 1:// 指定人员可见
                        whoPurviewTv.setText(R.string.createcourse_designated);
                        isAllSee = false;
                        purviewType = 1;
                        bindTv.setText(R.string.createcourse_who);
                        selectContacts("CONTACT_MUTI", false, false, true, selectedUsers);
                        break;
                    default:
                        break;
                }
            }
        });

        // The toolbar title depends only on the mode string and not on whether courseInfo is
        // present.
        if (mode.equals(MODE_CREATE)) {
            setTitle(R.string.createcourse_title_course);
        } else {
            setTitle(R.string.course_edit);
        }

        // In edit mode the form is prefilled from courseInfo; a missing cover falls back to the
        // default banner drawable, and the picture hint is hidden in both cases.
        if(courseInfo != null){
        	if(!TextUtils.isEmpty(courseInfo.getPath()))
        	{
        		Glide.with(this).load(courseInfo.getPath()).into(coursePic);
        	}
        	else{
        		coursePic.setImageResource(R.drawable.zsxy_my_banner);
        	}
        	picTipTv.setVisibility(View.GONE);
        	
        	 if(!TextUtils.isEmpty(courseInfo.getHeadUrl()))
        	 {
        		 Glide.with(this).load(courseInfo.getHeadUrl()).into(speakHeadPicIb);
        	 }
             liveTitleEt.setText(courseInfo.getTitle());
             liveTitleEt.setSelection(courseInfo.getTitle().length());
             courseDesEt.setText(courseInfo.getDescription());
             // hasRecord is stored as an integer flag, and only the value 1 turns the record
             // switch on.
             liveRecordSwitch.setChecked(courseInfo.getHasRecord() == 1 ? true : false);
        	if(!TextUtils.isEmpty(courseInfo.getStartTime()))
        	{	
        		// Replaces the "T" date-time separator with a space, so a value like
        		// "yyyy-MM-ddTHH:mm:ss" matches the space-separated form that the start-time
        		// picker parses.
        		startTimeTv.setText(courseInfo.getStartTime().replaceAll("T", " "));
        	}
            timelengthEt.setText(courseInfo.getDuration());
            speakEt.setText(courseInfo.getSpeaker());
            speakDesEt.setText(courseInfo.getSpeakerDescription());
            
            // isPrivate 0 maps to visible-to-everyone; any other value is treated as designated
            // users.
            if (courseInfo.getIsPrivate() == 0) {
                purviewType = 0;
                isAllSee = true;
                whoPurviewTv.setText(R.string.text_live_all_see);
                bindTv.setText(R.string.createcourse_binded_who);
            } else {
                purviewType = 1;
                isAllSee = false;
                whoPurviewTv.setText(R.string.createcourse_designated);
                bindTv.setText(R.string.createcourse_who);
            }

            // Each existing member becomes a User with a numeric id parsed from its string userId.
            // The list is then fed through onContactsSelected exactly like a fresh selection, so
            // selectedUserIds, the name label and the int[] tag are all prefilled.
            List<LiveMember> mLiveMemList = courseInfo.getUserBos();
            List<User> mLiveUser = new ArrayList<User>();
            for (LiveMember liveMember : mLiveMemList) {
                User user = new User();
                user.setId(Integer.parseInt(liveMember.getUserId()));
                user.setUserName(liveMember.getUserName());
                user.setShowName(liveMember.getShowName());
                user.setThumbUrl(liveMember.getPicture());
                mLiveUser.add(user);
            }
            onContactsSelected("CONTACT_MUTI", mLiveUser, false);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            case R.id.createcourse_createlive_bt://创建 直播
                // The checks run in order and stop at the first one that fails: title, visibility
                // list, start time when scheduled, permissions, then emoji in the title. Because
                // permissions are rechecked here and requested when missing, the first tap may
                // only trigger the permission prompt and must be repeated once the permissions are
                // granted.
                if (!isTitleFilled()) {
                    ToastUtils.showToast(this,getResources().getString(R.string.createcourse_title_null));
                } else if (!isPurviewValid()) {
                    ToastUtils.showToast(this,getResources().getString(R.string.createcourse_add_bind));// 指定人员可见，但未添加谁可见人员
                } else if (!isLiveNow && TextUtils.isEmpty(startTimeTv.getText())) {//预约 直播 时为检查是否选择了 开始时间
                    ToastUtils.showToast(this,getString(R.string.please_select_start_time));
                } else if (!(hasPermissions = checkPermissions())) {
                    ToastUtils.showToast(this,getResources().getString(R.string.createcourse_add_permission));
                } else if (EditableUtils.containsEmoji(liveTitleEt.getText().toString())) {
                    com.dallalix.teldatro.util.ToastUtils.showToast(this, getString(R.string.not_support_expression));
                } else {
                	//授权了读取权限,并且具备标题   ---创建课程
                	speakerName = speakEt.getText().toString();
                    speakerDes = speakDesEt.getText().toString();
                    submitCourse();
                }
                break;
            case R.id.createcourse_live_timelength_rl:
                // Tapping anywhere on the duration row focuses the duration field, puts the cursor
                // at its end and opens the keyboard.
                timelengthEt.setFocusable(true);
                timelengthEt.requestFocus();
                timelengthEt.setSelection(timelengthEt.getText().length());
            	ToastUtils.showSoftInput(this, timelengthEt);
                break;
            case R.id.createcourse_pic:
            	choosePhoto();
                break;
            case R.id.createcourse_purview_rl:
                purviewDialog.showAtLocation();
                break;
            case R.id.createcourse_reminded_ll://选择联系人
            	selectContacts("CONTACT_MUTI", false, false, true, selectedUsers);
                break;
            case R.id.createcourse_speak_headpic_ib:
            	// The speaker photo comes from the gallery helper; only the first returned image
            	// is used, and it goes to ClipImageActivity instead of the system crop.
            	GalleryHelper.openCamera(new GalleryPicker.ResultCallback(){

					@Override
					public void onHandlerSuccess(int requestCode, boolean isOriginal, List<GalleryImage> resultList) {
						if(!(CollectionUtils.isEmpty(resultList))){
							Uri uri = Uri.parse(resultList.get(0).getPath());
							LogUtils.log(TAG, resultList.get(0).getPath());
							clipImage(uri);
						}
						
					}

					@Override
					public void onHandlerFailure(int requestCode, String errorMsg) {

					}

				});
                break;
            case R.id.createcourse_starttime_rl:
            	SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
        		Date beginDate = null;
        		   // Passes the current time to the selector as its begin date before each
        		   // opening.
        		   beginDate = new Date();
        		
        		
        		timeSelector.setBeginDate(beginDate);

        		String time = startTimeTv.getText().toString();
        		Calendar calendar = Calendar.getInstance();
        		// The picker reopens on the previously chosen time when the text is a valid date,
        		// and otherwise on now. SimpleDateFormat.parse reads only the leading "yyyy-MM-dd
        		// HH:mm" part, so the ":00" appended by the dialog does not break parsing.
        		if (ZJJudgeDate.isDate(time, "yyyy-MM-dd HH:mm")) {
        			try {
        				calendar.setTime(format.parse(time));
        			} catch (ParseException e) {
        				Log.i("time",
        						"choseDateTime " + e.getMessage());
        			}
        		}
        		timeSelector.initDateTimePicker(calendar.getTime());
        		timeDialog.show();
                break;
            default:
                break;
        }
    }

	/**
	 * Opens ClipImageActivity with type 2 on the picked image; the result comes back as
	 * REQUEST_CLIP, and a null URI starts nothing.
	 */
	public void clipImage(Uri data)
	{
		if (data != null) {
			Intent intent = new Intent();
			intent.setClass(this, ClipImageActivity.class);
			intent.putExtra("type", 2);
			intent.setData(data);
			startActivityForResult(intent, REQUEST_CLIP);
		}
	}
	
	/**
	 * 跳转选人界面
	 * @param sessionType
	 * @param receipt
	 * @param isP2P
	 * @param withMine
	 * @param users
	 */
	private void selectContacts(String sessionType, boolean receipt, boolean isP2P, boolean withMine, List<User> users) {
		// The callback drops the viewType argument and forwards the rest to this activity's
		// onContactsSelected.
		ContactLauncher.startContactSelect(this, sessionType, receipt, isP2P, withMine, users, new ContactSelectCallback() {
			@Override
			public void onContactsSelected(String sessionType, List<User> users, boolean isForSession, int viewType) {
				CreateCourseActivity.this.onContactsSelected(sessionType, users, isForSession);
			}
		});
	}
	
    private List<User> selectedUsers = new ArrayList<>();

    /**
     * 来自选人页面 回调处理
     * @param sessionType
     * @param users
     * @param isAtAll
     */
    public void onContactsSelected(String sessionType,List<User> users, boolean isAtAll) {
			Log.v("createcourse", "onEventMainThread");
        // Replaces the whole selection rather than merging, so an empty result clears every chosen
        // user.
        selectedUsers = users;
        if (!(CollectionUtils.isEmpty(selectedUsers))) {// 列表不为空
            int size = selectedUsers.size();
            switch (sessionType) {
                case "CONTACT_MUTI":
                	// Only the "CONTACT_MUTI" session type updates state; other types leave ids
                	// and labels unchanged. Ids go both into selectedUserIds and into an int[]
                	// stored as the view tag, which the live room later reads as audience ids.
                	// Names are joined with ";" and no trailing separator, so users "Ann" and "Bo"
                	// display as "Ann;Bo".
                	selectedUserIds.clear();
                	int[] userIds = new int[size];
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < size; i++) {
                    	
                        userIds[i] = selectedUsers.get(i).getId();

                        selectedUserIds.add(selectedUsers.get(i).getId());
                        sb.append(selectedUsers.get(i).getShowName());
                        if (i != (size - 1)) {
                            sb.append(";");
                        }
                    }

                    remindPeopleTv.setTag(userIds);
                    remindPeopleTv.setText(sb.toString().trim());
                    remindPeopleTv.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        } else {
            selectedUserIds.clear();
            remindPeopleTv.setVisibility(View.GONE);
            remindPeopleTv.setText(null);
        }
    }

    /**
     * 直播 预约模式设置
     * 
     */
    private void updateLiveNowMode(boolean isLiveNowMode){
    	// Immediate mode hides the start-time and duration section. Its button reads "live now"
    	// when creating and "save" when editing, and scheduled mode always reads "save".
    	if (isLiveNowMode) {
			isLiveNow = true;
			livetimeLl.setVisibility(View.GONE);
			if (mode.equals(MODE_CREATE)) {
				createLiveBt.setText(R.string.createcourse_live_now);
			} else {
				createLiveBt.setText(R.string.course_save);
			}
		} else {
			isLiveNow = false;
			livetimeLl.setVisibility(View.VISIBLE);
			createLiveBt.setText(R.string.course_save);
		}
    }
    
    /**
     * 选择图片
     */
  	private void choosePhoto(){
		// The picture dialog only opens once camera and storage access are granted; a denial shows
		// a snackbar instead.
		checkAndRequestPermissions(getString(R.string.access_photos_albums_r_w_permissions), new BaseActivity.PermissionCallback() {
			@Override
			public void onGranted() {
				picDialog.showAtLocation();
			}

			@Override
			public void onDenied() {
				SnackbarUtils.showSnackbar(toolbar, getString(R.string.no_permission_pictures_r_w));
			}
		}, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
  	
  	  /**
  	   * Writes the crop output to a new cache file named from the user id and a timestamp, like
  	   * the camera file, and records its path in cropPath.
  	   */
  	  private void cropImage(String imagePath)
	    {
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	        String data = sdf.format(new Date());
	        String filename = LiveSession.getInstance().getUserId() + data + ".jpg";
	        cropFile = new File(Constants.StoragePaths.CACHE_DIR, filename);
	        cropPath = cropFile.getAbsolutePath();

	        Intent intent = new Intent("com.android.camera.action.CROP");
	        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	        // The source path is resolved to a real file and then converted to a media content URI
	        // for the crop activity.
	        intent.setDataAndType(FileUriUtils.getImageContentUri(this, new File(FilePathResolver.resolvePath(imagePath, CreateCourseActivity.this))), "image/*");
	        intent.putExtra("crop", "true");
	        // aspectX , aspectY :宽高的比例
	        intent.putExtra("aspectX", 500);
	        intent.putExtra("aspectY", 309);
	        // outputX , outputY : 裁剪图片宽高
	        intent.putExtra("outputX", 500);
	        intent.putExtra("outputY", 309);
	        intent.putExtra("scale", true);
	        // return-data false makes the crop activity write to the "output" URI instead of
	        // returning a bitmap in the intent, so REQUEST_CROP reads cropFile from disk.
	        intent.putExtra("return-data", false);
	        intent.putExtra("output", Uri.fromFile(cropFile));
	        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG);
	        intent.putExtra("scaleUpIfNeeded", true);
	        startActivityForResult(intent, REQUEST_CROP);
	    }
  	  
  		@Override
  		public void onActivityResult(int requestCode, int resultCode, Intent data)
  		{
  			super.onActivityResult(requestCode, resultCode, data);
  			// Only successful results are handled; a cancelled camera, crop or clip leaves the
  			// previous images and paths in place.
  			if (resultCode == Activity.RESULT_OK) {
  				switch (requestCode) {
  				case REQUEST_CAMERA: {// 拍照
  					cropImage(photoPath);
  					break;
  				}	
  				case REQUEST_ALBUM: {// 相册
  					// 获取用户所选图片的路径
  					String path = ContentUriResolver.getPath(this, data.getData());
  					// An album URI that cannot be resolved to a path is ignored, and no cropping
  					// starts.
  					if(path!=null){
  						cropImage(path);
  					}
  					break;
  				}
  				case REQUEST_CROP: {// 裁剪
  					picTipTv.setVisibility(View.GONE);
  					try
  					{
  						// Shows the cropped image taken from cropFile; a decode failure is only
  						// logged, and the hint stays hidden.
  						Bitmap bitmap = FileUtils.decodeBitmap(cropFile);
  						coursePic.setImageBitmap(bitmap);
  					} catch (IOException e)
  					{
  						e.printStackTrace();
  					}
  				}
  					break;
  					
              case REQUEST_CLIP:{
                  Uri uri =  data.getData();
                  if(uri!=null){
                	  String url =  uri.getEncodedPath().replace("file://", "");
                	  headPicPath =	FragmentMine.getRealPathFromUri(getApplicationContext(),uri);
                	  ImageLoader.loadImage(this, url, speakHeadPicIb);
                  }
              }
              break;
              default:
                  break;
  				}
  			}
  		}
  		
    /**
     * 判断课程标题是否填写
     * 
     * @return
     */
    private boolean isTitleFilled() {
        // Any non-empty text passes, including text that is only whitespace, which submitCourse
        // then trims before sending.
        return !liveTitleEt.getText().toString().isEmpty();
    }

    /**
     * 判断权限是否合理
     * 
     * @return
     */
    private boolean isPurviewValid() {
        // Valid when the course is visible to everyone, or when at least one designated user is
        // selected.
        return isAllSee || !(CollectionUtils.isEmpty(selectedUserIds));
    }

    /**
     * 时间选择对话框初始化
     * @param view
     * @param dateTimeSelector
     * @param txtView
     */
    @SuppressWarnings("deprecation")
	public void setupDateTimeDialog(View view, final ZJDateTimeSelector dateTimeSelector,
			final TextView txtView) {

		timeDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.createcourse_start_time)
				.setView(view)
				.setPositiveButton(R.string.btn_sure,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// Appends ":00" seconds to the selector's time string, giving the
								// "yyyy-MM-dd HH:mm:ss" text sent as startTime.
								txtView.setText(dateTimeSelector.getTime()+":00");

							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
	}
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
	 * 课程提交，创建，修改
	 */
	public void submitCourse() {
		// 创建接口
		RequestParams params = new RequestParams();
		params.put("token", getCurrentUser().getToken());

		// Only edit mode sends the course id, which separates an update from a new course.
		if (mode.equals(MODE_EDIT)) {
			// 编辑
			params.put("id", courseInfo.getId());
		}

		params.put("title", liveTitleEt.getText().toString().trim());
			if (!TextUtils.isEmpty(cropPath)) {
				File file = FileUtils.getFile(cropPath.replace("file://", ""));
				if (file != null) {
					params.put("pic", file);
				}
			}
        
        if(!TextUtils.isEmpty(headPicPath)){
        	File headPicfile = FileUtils.getFile(headPicPath);
        	if(headPicfile != null){
        		params.put("headPic", headPicfile);
        	}
        }
		
		params.put("announcer", LiveSession.getInstance().getUserId());
		params.put("status", 0);
		if (!TextUtils.isEmpty(courseDesEt.getText().toString())) {
			params.put("description", courseDesEt.getText().toString());
		}
		if(isRecording){
		    params.put("hasRecord", 1);
		} else {
		    params.put("hasRecord", 0);
		}
		if (!TextUtils.isEmpty(speakerName)) {
			params.put("speaker", speakerName);
		}
		if (!TextUtils.isEmpty(speakerDes)) {
			params.put("speakerDescription", speakerDes);
		}
		// The loading overlay goes up before the visibility re-check; each HTTP outcome dismisses
		// it in handleResult or onFailure.
		showLoadingFull(getString(R.string.please_wait),null, null, false);
		if (purviewType == 1 && (selectedUserIds == null || selectedUserIds.size() == 0)) {// 权限选择为指定人员可见，并且人员列表为空
			ToastUtils.showToast(this, getString(R.string.createcourse_add_bind));
		} else {
			params.put("isPrivate", purviewType);
			// Scheduled courses send the chosen start time and an optional duration, while
			// live-now courses send an empty startTime.
			if (!isLiveNow) {// 预约直播
				params.put("startTime", startTimeTv.getText().toString());
				if (!TextUtils.isEmpty(timelengthEt.getText())) {
					// Integer.decode accepts radix prefixes: "90" gives 90, "010" is read as octal
					// 8, "0x1E" gives 30, and non-numeric text throws NumberFormatException.
					params.put("duration", Integer.decode(timelengthEt.getText().toString()).intValue());
				}
			} else {
				params.put("startTime", "");
			}
			// 选中的用户id
			if (selectedUserIds != null && selectedUserIds.size() != 0) {
				// Joins ids with commas and no trailing separator, so ids 3, 7 and 12 become
				// "3,7,12".
				StringBuilder sb=new StringBuilder();
				for(int index=0;index<selectedUserIds.size();index++){
					sb.append(selectedUserIds.get(index));
					if(index!=selectedUserIds.size()-1){
						sb.append(",");
					}
				}
				String userIdStr=sb.toString().trim();
				params.put("audience", userIdStr);
			}
			HttpClient.post("saveTraining.action", params, new JsonResponseHandler() {
				@Override
				public void onSuccess(Object response) {
					handleResult((String) response);
				}

				public void handleResult(String response) {
					LogUtils.log(TAG, response);
					dismissLoadingDialogs();
					JSONTokener jsonParser;
					try {
						// The response must be JSON with a "result" string. When that string is
						// "ok", the new course id is read from data.data; any other result text is
						// shown to the user as is.
						jsonParser = new JSONTokener(response);
						JSONObject responseJson = new JSONObject(jsonParser);
						String result = responseJson.getString("result");
						if (result.equals("ok")) {
							int id = responseJson.getJSONObject("data").getInt("data");// 课程id

							// Only a live-now creation opens a room. The room state is reset first
							// so no values from a previous room carry over, and it is then filled
							// with this course's id, title and host details.
							if (isLiveNow && mode.equals(MODE_CREATE)) {// 立即直播，创建房间
								LiveRoomState.reset();
								liveChatManager.init();
								// tencent live
								Intent intent = new Intent(CreateCourseActivity.this, LiveActivity.class);
                                intent.putExtra("id_status", 1);
								LiveSession.getInstance().setIdStatus(1);
								LiveSession.getInstance().setCreatingRoom(true);
								LiveSession.getInstance().setRoomNum(id);
								LiveRoomState.setTitle(liveTitleEt.getText().toString());
								LiveRoomState.setHostId(LiveSession.getInstance().getUserId());
								// The host name and avatar come from the speaker fields when
								// given, and otherwise from the logged-in user's profile.
								if(TextUtils.isEmpty(speakerName)){
									LiveRoomState.setHostName(getCurrentUser().getShowName());
								}else{
									LiveRoomState.setHostName(speakerName);
								}
								
								if(!TextUtils.isEmpty(headPicPath)){
									LiveRoomState.setHostAvatar(headPicPath);
								}else{
									LiveRoomState.setHostAvatar(getCurrentUser().getThumbUrl());
								}
								
								LiveRoomState.setRoomNum(id);
								LiveRoomState.setAdmireCount(0);
								LiveRoomState.setMemberCount(1);
								LiveRoomState.setRecording(isRecording);
								if (cropPath != null) {
									LiveRoomState.setCoverUrl(cropPath);
								}
								LiveRoomState.setCourseId(id);

								// save value in live if people not null
								if (remindPeopleTv.getTag() != null) {
									// The audience ids come from the int[] tag set in
									// onContactsSelected; when no users were selected the tag
									// stays null and the step is skipped.
									LiveRoomState.setAudienceIds((int[]) remindPeopleTv.getTag());
								}
                                startActivity(intent);
							} else if (mode.equals(MODE_CREATE)) {// 预约直播提示
								ToastUtils.showToast(CreateCourseActivity.this,getString(R.string.createcourse_success));
							} else {
								// Edit mode tells other screens through EventBus that the course
								// changed, and sends the new title with cropPath, which is null
								// when the cover was not changed.
								EventBus.getDefault().post(new CourseChangedEvent());
								EventBus.getDefault().post(new CoverItem(liveTitleEt.getText().toString().trim(), cropPath));
								ToastUtils.showToast(CreateCourseActivity.this,getString(R.string.course_edit_success));
							}
							finish();
						} else {// 返回提示
							ToastUtils.showToast(CreateCourseActivity.this, result);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Malformed JSON shows the create or edit failure message, depending on
						// the mode.
						ToastUtils.showToast(CreateCourseActivity.this, getString(mode.equals(MODE_CREATE) ? R.string.createcourse_fail : R.string.course_edit_fail));
					}
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					LogUtils.log(TAG, "code --> " + errorCode + " msg --> " + errorMsg);
					dismissLoadingDialogs();
					// Transport failures also choose their message by mode, after the loading
					// overlay has been dismissed.
					if (mode.equals(MODE_CREATE)) {
						ToastUtils.showToast(CreateCourseActivity.this,getString(R.string.createcourse_fail));
					} else {
						ToastUtils.showToast(CreateCourseActivity.this,getString(R.string.course_edit_fail));
					}
				}
			});
		}
	}
	
    
    /**
     * 检查并申请所需权限
     * 
     * @return
     */
    private boolean checkPermissions() {
        // Below Android 6.0 permissions are granted at install time, so the method returns true.
        // Otherwise it gathers every missing permission out of storage read and write, camera and
        // phone state, and requests them together with request code 2. It returns false whenever
        // any of them was missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {// 写入
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (ActivityCompat.checkSelfPermission(this,"android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {// 读取
                permissions.add("android.permission.READ_EXTERNAL_STORAGE");
            }
            if (ActivityCompat.checkSelfPermission(this,"android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {// 相机
                permissions.add("android.permission.CAMERA");
            }
            if (ActivityCompat.checkSelfPermission(this,"android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {// 读手机状态
                permissions.add("android.permission.READ_PHONE_STATE");
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(CreateCourseActivity.this, permissions.toArray(new String[0]),2);
                return false;
            } else {
              
                return true;
            }
        }
        return true;
    }

    @Override
    public void onGroupsLoaded(ArrayList<RecordInfo> recordInfos) {
        // GroupListener callback with the course's record files; with none, the loading overlay is
        // dismissed and the screen closes right away.
        if (CollectionUtils.isEmpty(recordInfos)) {// 还没有录制文件
            dismissLoadingDialogs();
            finish();
        }
        // Record deletion runs off the main thread, one file at a time with an 80 ms pause between
        // deletions. Afterwards the chat room is closed only when the course status is not 0, and
        // the screen finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!(CollectionUtils.isEmpty(recordInfos))) {// 如果有录制文件
                    for (int i = 0; i < recordInfos.size(); i++) {
                        coursePresenter.deleteRecord(recordInfos.get(i).getFileId());
                        try {
                            Thread.sleep(80);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if(courseInfo.getStatus()!=0){
                    liveChatManager.closeRoom(String.valueOf(LiveRoomState.getCourseId()));
                }
                finish();
            }
        }).start();

    }

    @Override
    public void onGroupError(int deleteSuccess, String des) {
    }

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {
		
	}
}
