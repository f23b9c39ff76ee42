/*
 * Lists the courses the current user created and opens one for editing. initData runs once to
 * attach a CourseListAdapter2 and show the user's avatar and name. Every onResume calls
 * loadCreatedCourses, which posts getTraining.action with isCreator "1" and then fills the
 * adapter, shows an empty state, or shows an error whose refresh button repeats the request.
 * Tapping a row copies that course into LiveRoomState through setLiveConfig before starting
 * CourseInfoChangeActivity, so the shared state holds the tapped course when that activity opens.
 */
package com.dallalix.teldatro.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.LiveMember;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.adapter.CourseListAdapter2;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.ProgressTypeLayout;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.inject.annotation.ViewInject;

import java.util.List;

public class MyLiveFragment extends BaseFragment2
{

    @ViewInject(R.id.fragement_mine_root)
    private LinearLayout rootLayout;

    @ViewInject(R.id.fragment_minelive_list)
    private ListView courseListView;

    @ViewInject(R.id.livemine_user_avatar)
    private ImageView avatarView;

    @ViewInject(R.id.btn_back)
    private ImageButton backButton;

    @ViewInject(R.id.livemine_user_name)
    private TextView nameText;

    @ViewInject(R.id.type_page_progress)
    private ProgressTypeLayout progressLayout;

 

    /**
     * Created in initData; its list is cleared and refilled on each successful non-empty load.
     */
    private CourseListAdapter2 adapter;

    /**
     * Latest server list, indexed by row position when a row is tapped.
     */
    private List<CourseInfor> courseList;

    private CourseInfor selectedCourse;

    private View rootView;

    private String tag =  MyLiveFragment.class.getSimpleName();

    @Override
    protected void onHandleMessage(Message msg)
    {
    }


    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // The layout is inflated once and reused; a reused view is detached from its old parent
        // because a view can have only one parent.
        if (null == rootView)
        {

            rootView = inflater.inflate(R.layout.fragement_minelive, container,false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent)
        {
            parent.removeView(rootView);
        }

        return rootView;
    }


    @Override
    protected void initView()
    {
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // After a non-empty load courseList holds the same items in the same order as the
                // adapter, so the position indexes it directly; after an empty load, taps are
                // ignored.
                if (!CollectionUtils.isEmpty(courseList))
                {
                    selectedCourse = courseList.get(position);
                    setLiveConfig(selectedCourse);
                    Intent intent = new Intent(activity, CourseInfoChangeActivity.class);
                    startActivity(intent);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                activity.finish();
            }
        });
    }

    @Override
    protected void initData()
    {

        // One-time setup guarded by the inherited active flag; it needs a logged-in user, since a
        // null getCurrentUser would throw at getThumbUrl.
        if (active)
        {

            adapter = new CourseListAdapter2(getActivity());
            courseListView.setAdapter(adapter);
            active = false;
            User user = getCurrentUser();
            String avatarUrl = user.getThumbUrl();
            ImageLoader.loadCircleImageWithPlaceholder(getActivity(), avatarUrl, R.drawable.my_face, avatarView);
            nameText.setText(user.getShowName());
        }



    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume makes the list reflect changes made while another screen was
        // in front.
        loadCreatedCourses();
    }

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
     * Status 24577 with a non-empty list shows the content and replaces the adapter's items; an
     * empty list shows the empty view; any other status toasts the message and shows the error
     * view with a retry. The isAdded checks guard resource lookups that throw on a detached
     * fragment.
     */
    private void loadCreatedCourses()
    {
        RequestParams params = new RequestParams();
        params.put("token", getCurrentUser().getToken());
        params.put("isCreator", "1");
        HttpClient.post(false,"getTraining.action", params, new JsonResponseHandler()
        {
            @Override
            public void onSuccess(Object t)
            {
                handleResult((String) t);
            }


            public void handleResult(String entity)
            {
                ApiResult<CourseInfor> responseData = ResponseParser.getInstance().parseCourseInfoList(getActivity(), entity);
                if (responseData.getStatusCode() == 24577)
                {
                    courseList = responseData.getResponseEntity().getList();
                    if (!CollectionUtils.isEmpty(courseList))
                    {
                        progressLayout.showContent();
                        adapter.getList().clear();
                        adapter.getList().addAll(courseList);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        if (isAdded())
                        {
                            progressLayout.showEmpty(getResources().getDrawable(R.drawable.error_no_file), null, getString(R.string.no_create_course_to_create));
                        }
                    }

                }
                else
                {
                    ToastUtils.show(activity, responseData.getResponseEntity().getMessage());
                    if (isAdded())
                    {
                        progressLayout.showError(getResources().getDrawable(R.drawable.error_load_failure), null, getString(R.string.load_failed_click_refresh), getString(R.string.btn_refresh), new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                loadCreatedCourses();
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg)
            {
                LogUtils.log(tag, "code --> " + code + " msg --> " + msg);
                // The error view replaces the list only when nothing has been loaded yet, so
                // earlier rows stay visible after a failed refresh; resources come from the
                // application context, which does not depend on the fragment being attached.
                if (CollectionUtils.isEmpty(adapter.getList()))
                {
                    progressLayout.showError(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.error_load_failure), null, BaseApplication.getAppContext().getResources().getString(R.string.load_failed_click_refresh), BaseApplication.getAppContext().getResources().getString(R.string.btn_refresh), new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            loadCreatedCourses();
                        }
                    });
                }
            }
        });
    }

   

    /**
     * Clears LiveRoomState and fills it for the chosen course. Host id comes from LiveSession and
     * host name from the current user, not from the course; admire count starts at 0 and member
     * count at 1, and recording is on for any nonzero hasRecord.
     */
    public void setLiveConfig(CourseInfor courseInfor) {
        LiveRoomState.reset();

        LiveRoomState.setCourseId(courseInfor.getId());
        LiveRoomState.setTitle(courseInfor.getTitle());
        LiveRoomState.setHostId(LiveSession.getInstance().getUserId());
        LiveRoomState.setHostName(getCurrentUser().getShowName());
        LiveRoomState.setHostAvatar(courseInfor.getHeadUrl());
        LiveRoomState.setAddress(String.valueOf(courseInfor.getId()));
        LiveRoomState.setCoverUrl(String.valueOf(courseInfor.getId()));
        LiveRoomState.setAdmireCount(0);
        LiveRoomState.setMemberCount(1);
        LiveRoomState.setCoverUrl(courseInfor.getPath());
        LiveRoomState.setCoverUrl(String.valueOf(courseInfor.getId()));
        if (courseInfor.getHasRecord() == 0) {
            LiveRoomState.setRecording(false);
        }
        else {
            LiveRoomState.setRecording(true);
        }
        // Each bound member's user id string is parsed into the audience array, so ids "5" and "8"
        // give [5, 8]; a non-numeric id throws NumberFormatException, and with no members the
        // audience ids keep their reset value.
        List<LiveMember> liveMemberList = courseInfor.getUserBos();
        if (!CollectionUtils.isEmpty(liveMemberList)) {
            int[] userId = new int[liveMemberList.size()];

            for (int j = 0; j < liveMemberList.size(); j++) {
                userId[j] = Integer.parseInt(liveMemberList.get(j).getUserId());
            }
            LiveRoomState.setAudienceIds(userId);
        }
    }

}
