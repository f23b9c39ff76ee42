/*
 * Shows a full-screen popup for searching courses by keyword and opening one of them. Typing only
 * records the trimmed keyword and relabels the cancel button. Pressing that button while text is
 * present clears the grid and posts the keyword to the server; the response then fills the grid or
 * shows the empty-text view. Tapping a result resets and refills the shared LiveRoomState and
 * LiveSession values from that course, then starts CourseInfoChangeActivity. Each call to show
 * clears the text and the list before the popup drops below the given anchor view.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.tencentlive.live.LiveRoomState;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.dallalix.teldatro.ui.adapter.CourseListAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.widgets.XEditText.OnXEditTextChangedListener;

import java.util.ArrayList;
import java.util.List;

public class SearchLivePopWindow {

    private PopupWindow popupWindow;
    private Activity activity;
    private TextView cancel;
    private XEditText searchEdit;
    private CourseListAdapter mLiveListViewAdapter;
    /**
     * Replaced by the list from each successful response; its items are appended to the adapter's
     * own list rather than shown directly.
     */
    private List<CourseInfor> mCourseList = new ArrayList<>();
    /**
     * Trimmed text from the last non-empty edit; it keeps its old value when the field is emptied,
     * but it is only sent while isSearch is true.
     */
    private String keywords;
    private GridView mGridView;
    private RelativeLayout loadingLayout;
    private TextView mNoneTv;
    private LinearLayout rootLayout;
    /**
     * True while the field holds any non-empty text, including spaces only. It decides whether the
     * cancel button runs a search or closes the popup.
     */
    private boolean isSearch = false;
    private String TAG = SearchLivePopWindow.class.getSimpleName();

    public SearchLivePopWindow(Activity activity) {
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.popwindow_live_search, null);
        this.popupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        // A background drawable is set so the focusable popup can be closed by an outside touch or
        // the back key on older platform versions.
        this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // initViews must run before addEvent, because addEvent dereferences the views it looks up.
        initViews(layout);
        addEvent();
    }

    private void addEvent() {
        this.cancel.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The grid is cleared first because onSuccess appends results with addAll. Without
                // the clear, a second search would stack its results under the first.
                if (isSearch) {
                    mLiveListViewAdapter.clearList();
                    mLiveListViewAdapter.notifyDataSetChanged();
                    getLiveList();
                } else {
                    onBack();
                }
            }
        });

        searchEdit.getXEditText().requestFocus();
        searchEdit.setOnXEditTextChangedListener(new OnXEditTextChangedListener() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // For example, typing "  ab " sets keywords to "ab". Typing only spaces still
                // counts as text, so keywords becomes an empty string.
                if (!TextUtils.isEmpty(s.toString())) {
                    cancel.setText(R.string.hint_input_search);
                    isSearch = true;
                    keywords = s.toString().trim();
                } else {
                    cancel.setText(R.string.cancel);
                    isSearch = false;
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {

            }
            
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        
        mGridView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchEdit != null) {
                    ToastUtils.hideSoftInput(activity, searchEdit.getXEditText());
                }
                // Returning false leaves the touch unconsumed, so the grid still scrolls and
                // reports item clicks; the listener only hides the keyboard.
                return false;
            }
        });

        this.mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // The position indexes the adapter's list directly, so it must match what the grid
                // shows.
                CourseInfor mCurentCourse = mLiveListViewAdapter.getList().get(position);
                // 取消对上一场直播数据的缓存

                LiveRoomState.reset();
                Intent intent = new Intent(activity, CourseInfoChangeActivity.class);
                // Status 0 is passed both as an intent extra and in the LiveSession singleton,
                // alongside the room number taken from the course id.
                intent.putExtra("id_status", 0);

                LiveSession.getInstance().setIdStatus(0);
                LiveSession.getInstance().setCreatingRoom(false);
                LiveSession.getInstance().setRoomNum(mCurentCourse.getId());

                // The shared room state is filled before startActivity, so it is already set when
                // the new activity is launched.
                assignCurLiveInfo(mCurentCourse);

                activity.startActivity(intent);
            }
        });
    }

    private void initViews(View view) {
        this.searchEdit = (XEditText) view.findViewById(R.id.popwindow_live_search_edit);
        this.cancel = (TextView) view.findViewById(R.id.popwindow_live_search_cancel);
        this.mGridView = (GridView) view.findViewById(R.id.popwindow_live_search_gv);
        this.loadingLayout = (RelativeLayout) view.findViewById(R.id.popwindow_live_search_loading_layout);
        this.rootLayout = (LinearLayout) view.findViewById(R.id.live_search_root);
        this.mNoneTv = (TextView) view.findViewById(R.id.popwindow_live_search_nonetv);
        mLiveListViewAdapter = new CourseListAdapter(activity);
        this.mGridView.setAdapter(mLiveListViewAdapter);
    }

    /**
     * Shows the loading layout and posts the user's token and the keyword, with index 0 and num
     * 9999, in one request. The loading layout is hidden again on both the success and the failure
     * path.
     */
    private void getLiveList() {
        loadingLayout.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();
        params.put("token", CookieUserStore.getInstance(activity).loadUser(activity).getToken());
        params.put("keyword", keywords);
        params.put("index", 0);
        params.put("num", 9999);

        HttpClient.post("getTraining.action", params,
                new JsonResponseHandler<String>() {

                    @Override
                    public void onSuccess(String result) {
                        ApiResult<CourseInfor> responseData = ResponseParser.getInstance()
                                .parseCourseInfoList(activity, result);
                        loadingLayout.setVisibility(View.GONE);
                        // Only this status code is handled as success. Any other code shows the
                        // empty view and toasts the message from the response entity.
                        if (responseData.getStatusCode() == 24577) {
                            mCourseList = responseData.getResponseEntity().getList();
                            // An empty or null list switches to the empty-text view instead of the
                            // grid.
                            if (CollectionUtils.isEmpty(mCourseList)) {
                                noneData(true);
                            } else {
                                noneData(false);
                                mLiveListViewAdapter.getList().addAll(mCourseList);
                                mLiveListViewAdapter.notifyDataSetChanged();
                            }

                        } else {
                            noneData(true);
                            ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int failureCode, String msg) {
                        LogUtils.log(TAG, "code --> " + failureCode + " msg --> " + msg);
                        loadingLayout.setVisibility(View.GONE);
                        noneData(true);
                    }
                });
    }

    /**
     * Exactly one of the grid and the empty-text view is visible after each call.
     */
    private void noneData(boolean isEmpty) {
        if (isEmpty) {
            this.mGridView.setVisibility(View.GONE);
            this.mNoneTv.setVisibility(View.VISIBLE);
        } else {
            this.mGridView.setVisibility(View.VISIBLE);
            this.mNoneTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loading and empty views, blanks the field, and clears the adapter, so each opening
     * starts from an empty state.
     */
    public void show(View view) {
        loadingLayout.setVisibility(View.GONE);
        mNoneTv.setVisibility(View.GONE);
        if (searchEdit != null) {
            searchEdit.setXEditTextContent("");
            // The keyboard request is posted with a 200 ms delay, so it runs after showAsDropDown
            // below has displayed the popup.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showSoftInput(activity, searchEdit.getXEditText());
                }
            }, 200);
        }
        if (mLiveListViewAdapter != null) {
            mLiveListViewAdapter.clearList();
            mLiveListViewAdapter.notifyDataSetChanged();
        }
        // The animation style is applied and update is called before showAsDropDown, so the style
        // is in place when the popup opens.
        this.popupWindow.setAnimationStyle(R.style.shop_popup_Animation);
        this.popupWindow.update();
        this.popupWindow.showAsDropDown(view);
    }

    public void dismiss() {
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
    }

    /**
     * Hides the keyboard, clears the list, and dismisses the popup. dismiss does nothing if the
     * popup is not showing.
     */
    private void onBack() {
        if (searchEdit != null) {
            ToastUtils.hideSoftInput(activity, searchEdit.getXEditText());
        }
        mLiveListViewAdapter.clearList();
        mLiveListViewAdapter.notifyDataSetChanged();
        dismiss();
    }

    /**
     * Resets LiveRoomState, then copies the course's fields into it. Head URL, speaker, heartbeat,
     * and view count are only set when non-empty, so otherwise they keep their post-reset values.
     * Room number and course id both come from getId.
     */
    public void assignCurLiveInfo(CourseInfor courseInfor) {

        LiveRoomState.reset();

        if (!TextUtils.isEmpty(courseInfor.getHeadUrl())) {
            LiveRoomState.setHostAvatar(courseInfor.getHeadUrl());
        }
        LiveRoomState.setTitle(courseInfor.getTitle());
        LiveRoomState.setHostId(courseInfor.getAnnouncer());
        if (!TextUtils.isEmpty(courseInfor.getSpeaker())) {
            LiveRoomState.setHostName(courseInfor.getSpeaker());
        }
        LiveRoomState.setRoomNum(courseInfor.getId());
        LiveRoomState.setCourseId(courseInfor.getId());
        if(!TextUtils.isEmpty(courseInfor.getHeartBeat())) {
            // Integer.parseInt throws NumberFormatException if the text is not a plain integer.
            LiveRoomState.setAdmireCount(Integer.parseInt(courseInfor.getHeartBeat()));
        }
        if (!TextUtils.isEmpty(courseInfor.getViewCount())) {
            // Member count is the view count plus one; for example, "12" stores 13.
            LiveRoomState.setMemberCount(Integer.parseInt(courseInfor.getViewCount()) + 1);
        }
        LiveRoomState.setCoverUrl(courseInfor.getPath());
        LiveRoomState.setIntro(courseInfor.getSpeakerDescription());
        LiveRoomState.setState(courseInfor.getStatus());
        LiveRoomState.setCourseDescription(courseInfor.getDescription());
        // Any hasRecord value other than 0, such as 2, counts as recording.
        if (courseInfor.getHasRecord() == 0) {
            LiveRoomState.setRecording(false);
        } else {
            LiveRoomState.setRecording(true);
        }
    }

    public boolean isShowing() {
        return this.popupWindow.isShowing();
    }

}
