/*
 * Shows one live course's details and lets its host start the live session or delete the course.
 * initData decides whether the current user owns the course and toggles the host-only controls,
 * then calls fetchTraining, which posts getTraining.action for LiveRoomState's course id. On
 * success it stores courseList and sends message 3, so onHandleMessage renders the first course
 * through showCourse, which also writes that course back into LiveRoomState via saveCourseInfo. A
 * CourseChangedEvent from EventBus triggers the same refetch. Deleting posts
 * deleteTraining.action, then asks the CoursePresenter for the course's records; onGroupsLoaded
 * deletes them on a background thread, closes the chat room when needed and finishes the activity.
 */
package com.dallalix.teldatro.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.CourseChangedEvent;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.callback.GroupListener;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.live.RecordInfo;
import com.dallalix.teldatro.tencentlive.session.CoursePresenter;
import com.dallalix.teldatro.tencentlive.session.LiveChatManager;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * GroupListener supplies onGroupsLoaded and onGroupError, and this instance is handed to the
 * CoursePresenter built in initData.
 */
public class CourseDetailFragment extends BaseFragment2 implements GroupListener
{

    /**
     * Log tag used by the HTTP callbacks below.
     */
    private String tag = CourseDetailFragment.class.getSimpleName();

    public final int firstState = 1;

    public final int secondState = 2;

    public final int thirdState = 3;

    @ViewInject(R.id.course_title)
    private TextView titleText;

    @ViewInject(R.id.course_des)
    private TextView descriptionText;

    @ViewInject(R.id.course_privils)
    private TextView privilegeText;

    @ViewInject(R.id.course_teacher_name)
    private TextView teacherNameText;

    @ViewInject(R.id.course_teacher_des)
    private TextView teacherDesText;

    @ViewInject(R.id.course_teacher_pic)
    private ImageView teacherPicView;

    @ViewInject(R.id.course_createlive_bt)
    private Button createLiveButton;

    @ViewInject(R.id.course_createlive_delete)
    private Button deleteButton;

    @ViewInject(R.id.course_live_record)
    private TextView recordText;

    @ViewInject(R.id.course_livetime_ll)
    private LinearLayout liveTimeLayout;

    @ViewInject(R.id.course_starttime_rl)
    private RelativeLayout startTimeLayout;

    @ViewInject(R.id.course_live_starttime_tv)
    private TextView startTimeText;

    @ViewInject(R.id.course_live_timelength_rl)
    private RelativeLayout timeLengthLayout;

    @ViewInject(R.id.course_live_timelength_tv)
    private TextView timeLengthText;

    @ViewInject(R.id.course_who_purview)
    private TextView whoPurviewText;

    @ViewInject(R.id.course_reminded_ll)
    private LinearLayout remindedLayout;

    @ViewInject(R.id.course_bind)
    private TextView bindText;

    @ViewInject(R.id.course_remind_people_tv)
    private TextView remindPeopleText;

    @ViewInject(R.id.course_host_info)
    private LinearLayout hostInfoLayout;

    /**
     * Filled by fetchTraining; only element 0 is read, by onHandleMessage, deleteCourse and
     * onGroupsLoaded.
     */
    private List<CourseInfor> courseList;

    /**
     * Created in initData; deleteCourse uses it to load the course's records and onGroupsLoaded
     * uses it to delete each one.
     */
    private CoursePresenter presenter;

    /**
     * Created in initData, used to close the room after a deletion and released in onDestroy.
     */
    private LiveChatManager chatManager;

    /**
     * The course currently rendered; set when message 3 is handled and returned by getCourseInfor.
     */
    private CourseInfor courseInfor;

    private View rootView;

    /**
     * True only when LiveRoomState's host id equals the current user's user name, as decided in
     * initData.
     */
    private boolean isLiveOwner = false;

    @Override
    protected void onHandleMessage(Message msg)
    {
        // fetchTraining sends message 3 only when the list is non-empty and refreshText is true,
        // so get(0) has an element.
        switch (msg.what)
        {
            // course list loaded
            case 3:
                // The message can arrive after the fragment is detached; rendering is skipped then
                // because getResources and getString throw on a detached fragment.
                if (isAdded())
                {
                    courseInfor = courseList.get(0);
                    showCourse(courseInfor);
                }
                break;
        }
    }


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Registered once per fragment instance, even if the view is rebuilt, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is cached in rootView and reused on later calls.
        if (null == rootView)
        {
         
            rootView = inflater.inflate(R.layout.fragment_course_details, container,false);
        }
        // A reused view may still be attached to its former container; it is detached first
        // because a view can have only one parent and adding it again would throw.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent)
        {
            parent.removeView(rootView);
        }
        
        return rootView;
    }


    public void onStop()
    {
        super.onStop();
    }


    @Override
    protected void initView()
    {
        // When permissions are missing, the check starts a request and a toast is shown; this
        // click does not start the live session once they are granted, so the user must press
        // again.
        createLiveButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (!checkPermissions())
                {
                    ToastUtils.show(activity, getResources().getString(R.string.createcourse_add_permission));
                }
                else
                {
                    createLive();
                }
            }
        });
        // Deletion needs no permission check.
        deleteButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                deleteCourse();
            }
        });
    }


 

    /**
     * Posts saveTraining.action with state "1" and LiveRoomState's room number as id. On "ok" it
     * configures LiveSession as the creating host and opens LiveActivity; any other result string,
     * or a JSON error, is shown as a toast.
     */
    public void createLive()
    {
        RequestParams params = new RequestParams();
        params.put("token", getCurrentUser().getToken());
        params.put("id", LiveRoomState.getRoomNum());
        params.put("state", "1");
        HttpClient.post("saveTraining.action", params, new JsonResponseHandler()
        {

            @Override
            public void onSuccess(Object t) {
                handleResult((String) t);
            }


            public void handleResult(String entity)
            {
                LogUtils.log(tag, entity);
                // The loading dialog is dismissed before parsing so every outcome below leaves it
                // closed.
                dismissLoadingDialogs();
                try
                {
                    JSONTokener jsonParser = new JSONTokener(entity);
                    JSONObject response = new JSONObject(jsonParser);
                    // A missing "result" key throws JSONException, which ends in the catch and is
                    // toasted.
                    String code = response.getString("result");
                    if (code.equals("ok"))
                    {
                        // The room number is nested twice: {"result":"ok","data":{"data":42}}
                        // yields 42.
                        int couresid = response.getJSONObject("data").getInt("data");
                        Intent intent = new Intent(activity, LiveActivity.class);
                        // The intent extra and LiveSession both carry id status 1, and the session
                        // gets the new room number before LiveActivity starts.
                        intent.putExtra("id_status", 1);
                        LiveSession.getInstance().setIdStatus(1);
                        LiveSession.getInstance().setCreatingRoom(true);
                        LiveSession.getInstance().setRoomNum(couresid);
                        startActivity(intent);
                    }
                    else
                    {
                        ToastUtils.show(activity, code);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    ToastUtils.show(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Network failures show the library's message.
                LogUtils.log(tag, "code --> " + code + " msg --> " + msg);
                dismissLoadingDialogs();
                ToastUtils.show(activity, msg);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CourseChangedEvent event)
    {
        // Refetches with refreshText true so the updated course is rendered again; MAIN delivery
        // keeps the view work on the UI thread.
        fetchTraining(true, false);
    }

    /**
     * On API 23 and above, collects each of the four permissions not yet granted; if any are
     * missing it requests all of them in one call with request code 2 and returns false. Example:
     * only CAMERA missing gives a one-element request and false. Below API 23, or when all are
     * granted, it returns true.
     */
    private boolean checkPermissions()
    {

        // 在6.0系统上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            List<String> permissions = new ArrayList<String>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)!= PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED)
            {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0)
            {
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]),
                        2);
                return false;
            }
        }
        return true;
    }
    
    

    /**
     * Returns silently when no course has been loaded. On an "ok" delete the loading dialog stays
     * up and the presenter is asked for records keyed by the course's announcer and id; the rest
     * of the cleanup continues in onGroupsLoaded.
     */
    public void deleteCourse()
    {
        if (CollectionUtils.isEmpty(courseList))
        {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("token", getCurrentUser().getToken());
        params.put("id", courseList.get(0).getId());
        showLoading(getString(R.string.being_deleted));
        HttpClient.post("deleteTraining.action", params, new JsonResponseHandler(){
            @Override
            protected void onSuccess(Object t) {
                handleResult((String) t);
            }

            protected void handleResult(String entity) {
                try {
                    JSONObject response = new JSONObject(entity);
                    String result = response.getString("result");
                    if (result.equals("ok")) {

                        presenter.loadRecords(
                                courseList.get(0).getAnnouncer() + courseList.get(0).getId());
                    }
                    else {
                        // Only the non-ok and error paths dismiss the dialog here.
                        dismissLoadingDialogs();
                        ToastUtils.show(activity, result);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    dismissLoadingDialogs();
                    ToastUtils.show(activity, e.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // The dialog is closed before the handler's default failure handling runs.
                dismissLoadingDialogs();
                super.onFailure(code, msg);
            }
        });
    }
    

    /**
     * The body runs once, guarded by the inherited active flag that is cleared at the end. When
     * LiveRoomState has no host id, the title comes from LiveRoomState and the host-only controls
     * are hidden.
     */
    @Override
    protected void initData()
    {
        if (active)
        {
            if (TextUtils.isEmpty(LiveRoomState.getHostId())) {
                titleText.setText(LiveRoomState.getTitle());
                createLiveButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                hostInfoLayout.setVisibility(View.GONE);
            }
            presenter = new CoursePresenter(CourseDetailFragment.this);
            chatManager = new LiveChatManager(activity, null);
            // Start, delete and host info are visible only when LiveRoomState's host id equals the
            // current user's user name; a null user or host id takes the hidden branch.
            if (getCurrentUser() != null && LiveRoomState.getHostId() != null && LiveRoomState.getHostId().equals(getCurrentUser().getUserName()))
            {
                isLiveOwner = true;
                createLiveButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                hostInfoLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                isLiveOwner = false;
                createLiveButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                hostInfoLayout.setVisibility(View.GONE);

            }

            // refreshText true means the fetched first course gets rendered.
            fetchTraining(true, true);
            active = false;
        }
        
    

    }

    /**
     * Fills the detail views from one course, then stores it into LiveRoomState through
     * saveCourseInfo.
     */
    public void showCourse(CourseInfor courseInfor)
    {

        titleText.setText(courseInfor.getTitle());
        if (!TextUtils.isEmpty(courseInfor.getDescription()))
        {
            descriptionText.setText(getResources().getString(R.string.course_simple_des)
                    + courseInfor.getDescription());
        }
        else
        {
            descriptionText.setText(getResources().getString(R.string.course_simple_des_no));
        }
        // An isPrivate value of 1 selects the private label; any other value selects the board
        // label.
        if (courseInfor.getIsPrivate() == 1)
        {
            privilegeText.setText(getString(R.string.course_private));
        }
        else
        {
            privilegeText.setText(getString(R.string.course_board));
        }
        teacherNameText.setText(courseInfor.getSpeaker());
        ImageLoader.loadImageWithPlaceholder(getBaseApp(), courseInfor.getHeadUrl(), R.drawable.zsxy_tphoto_select, teacherPicView);
        if (courseInfor.getSpeakerDescription() != null)
        {

            teacherDesText.setText(courseInfor.getSpeakerDescription());
        }
        // The time row shows only when a start time exists.
        if (!TextUtils.isEmpty(courseInfor.getStartTime()))
        {
            liveTimeLayout.setVisibility(View.VISIBLE);
            if (courseInfor.getStartTime() != null)
            {
                // The "T" separator becomes a space and every hyphen a dot, so yyyy-MM-ddTHH:mm is
                // shown as yyyy.MM.dd HH:mm.
                String time = courseInfor.getStartTime().replace("T", " ");
                startTimeText.setText(time.replace("-", "."));
            }
            if (TextUtils.isEmpty(courseInfor.getDuration()))
            {
                // An empty duration is shown as 45 followed by the minute string.
                timeLengthText.setText("45" + getString(R.string.minute));
            }
            else
            {
                timeLengthText.setText(courseInfor.getDuration() + getString(R.string.minute));
            }
        }
        else
        {
            liveTimeLayout.setVisibility(View.GONE);
        }
        // Any nonzero hasRecord shows "yes".
        if (courseInfor.getHasRecord() == 0)
        {
            recordText.setText(getString(R.string.no));
        }
        else
        {
            recordText.setText(getString(R.string.yes));
        }
        if (courseInfor.getIsPrivate() == 0)
        {
            whoPurviewText.setText(R.string.text_live_all_see);
            bindText.setText(R.string.createcourse_binded_who);
        }
        else
        {
            whoPurviewText.setText(R.string.createcourse_designated);
            bindText.setText(R.string.createcourse_who);
        }
        // Joins the show names of every bound user with ";" and no trailing separator: users A, B,
        // C give "A;B;C", and an empty list gives an empty text.
        int size = courseInfor.getUserBos().size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++)
        {
            sb.append(courseInfor.getUserBos().get(i).getShowName());
            if (i != size - 1)
            {
                sb.append(";");
            }
        }
        remindPeopleText.setText(sb.toString().trim());
        remindPeopleText.setVisibility(View.VISIBLE);
        // Rendering also rewrites the shared room state.
        saveCourseInfo(courseInfor);
    }

    /**
     * Clears LiveRoomState and refills it from the course; the course id serves as course id, room
     * number and address. Head url and speaker are copied only when non-empty, otherwise the reset
     * values stay.
     */
    public void saveCourseInfo(CourseInfor courseInfor)
    {
        LiveRoomState.reset();
        LiveRoomState.setCourseId(courseInfor.getId());
        LiveRoomState.setRoomNum(courseInfor.getId());
        if (!TextUtils.isEmpty(courseInfor.getHeadUrl()))
        {
            LiveRoomState.setHostAvatar(courseInfor.getHeadUrl());
        }
        LiveRoomState.setTitle(courseInfor.getTitle());
        LiveRoomState.setHostId(courseInfor.getAnnouncer());
        if (!TextUtils.isEmpty(courseInfor.getSpeaker()))
        {
            LiveRoomState.setHostName(courseInfor.getSpeaker());
        }
        LiveRoomState.setAddress(String.valueOf(courseInfor.getId()));
        LiveRoomState.setCoverUrl(String.valueOf(courseInfor.getId()));
        if (!TextUtils.isEmpty(courseInfor.getHeartBeat()))
        {
            // Non-numeric heart-beat text throws NumberFormatException.
            LiveRoomState.setAdmireCount(Integer.parseInt(courseInfor.getHeartBeat()));
        }
        if (!TextUtils.isEmpty(courseInfor.getViewCount()))
        {
            // Member count is the view count plus one, so "9" becomes 10.
            LiveRoomState.setMemberCount(Integer.parseInt(courseInfor.getViewCount()) + 1);
        }
        LiveRoomState.setCoverUrl(courseInfor.getPath());
        LiveRoomState.setIntro(courseInfor.getSpeakerDescription());
        LiveRoomState.setState(courseInfor.getStatus());
        LiveRoomState.setCourseDescription(courseInfor.getDescription());

        // Recording is on for any nonzero hasRecord.
        if (courseInfor.getHasRecord() == 0)
        {
            LiveRoomState.setRecording(false);
        }
        else
        {
            LiveRoomState.setRecording(true);
        }

    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        // chatManager exists only if initData ran.
        if (chatManager != null)
        {
            chatManager.release();
        }
        super.onDestroy();
    }

    /**
     * Does nothing when no user is logged in. On status 24577 the returned list replaces
     * courseList even when empty, and message 3 is sent only for a non-empty list with refreshText
     * set, so rendering happens on the handler rather than inside the callback. Other status codes
     * toast the entity's message and network failures toast the failure message.
     */
    private void fetchTraining(final boolean refreshText, final boolean refreshAttach)
    {

        RequestParams params = new RequestParams();
        if (null != getCurrentUser())
        {
            params.put("token", getCurrentUser().getToken());
            params.put("id", LiveRoomState.getCourseId());
            HttpClient.post(false, "getTraining.action", params, new JsonResponseHandler()
            {
                @Override
                public void onSuccess(Object t) {
                    handleResult((String) t);
                }


                public void handleResult(String result)
                {
                    ApiResult<CourseInfor> responseData =
                            ResponseParser.getInstance().parseCourseInfoList(getActivity(), result);
                    if (responseData.getStatusCode() == 24577)
                    {
                        courseList = responseData.getResponseEntity().getList();
                        if (!CollectionUtils.isEmpty(courseList))
                        {
                            if (refreshText)
                            {
                                handler.sendEmptyMessage(3);
                            }



                        }

                    }
                    else
                    {
                        ToastUtils.show(activity, responseData.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onFailure(int code, String msg)
                {
                    ToastUtils.show(activity, msg);
                }
            });
        }
    }

    /**
     * The visibility, network-result, reload and click callbacks below are left empty and have no
     * effect on this screen.
     */
    @Override
    protected void onFragmentVisible()
    {
        
    }

    @Override
    protected void onFragmentInvisible()
    {
        
    }


    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType netType)
    {
        
    }

    @Override
    public void reload()
    {
        
    }

    @Override
    public void onClick(View v)
    {
        
    }

    /**
     * The record list is final so the background thread can read it. When it is empty, the dialog
     * is dismissed and the activity finished at once.
     */
    @Override
    public void onGroupsLoaded(final ArrayList<RecordInfo> list)
    {
        if (CollectionUtils.isEmpty(list))
        {
            dismissLoadingDialogs();
            activity.finish();
        }
        // Each record is deleted by file id with an 80 ms pause between requests, the room is then
        // closed if required, and the activity finishes.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                if (!CollectionUtils.isEmpty(list))
                {
                    for (int i = 0; i < list.size(); i++)
                    {
                        presenter.deleteRecord(list.get(i).getFileId());
                        // short pause between delete requests
                        try
                        {
                            Thread.sleep(80);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                // Only a first course with status 0 skips closing the chat room.
                if (courseList.get(0).getStatus() != 0)
                {
                    chatManager.closeRoom(String.valueOf(LiveRoomState.getCourseId()));
                }
                activity.finish();
            }
        }).start();

    }

    @Override
    public void onGroupError(int errorCode, String message)
    {
        
    }


    /**
     * Null until the first course has been rendered.
     */
    public CourseInfor getCourseInfor()
    {
        return courseInfor;
    }

}
