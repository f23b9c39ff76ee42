/*
 * Full-screen popup for searching courses: the user either types a keyword or taps a category in a
 * three-column grid, then presses the button beside the field to post a search. Text changes and
 * category taps only set isSearch, keywords and navId; getHomeTraingLive turns them into request
 * parameters, and combineData flattens the grouped reply into one list of header rows and course
 * rows for LiveCategoryAdapter. The class is also the adapters' click listener, opening course
 * detail or a more-courses screen. setToken has to be called before any search, since nothing is
 * requested while the token is null.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.CourseMoreListener;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.listener.SearchClickListener;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.CourseType;
import com.dallalix.teldatro.model.HomeTrain;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.tencentlive.adapters.LiveCategoryAdapter;
import com.dallalix.teldatro.tencentlive.adapters.SpecialKeywordAdapter;
import com.dallalix.teldatro.tencentlive.animation.ContentUriResolver;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.tencentlive.views.MoreLiveActivity;
import com.dallalix.teldatro.ui.activity.CourseInfoChangeActivity;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.widgets.XEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播搜索
 */
public class SearchCoursePopWindow implements CourseMoreListener, PositionClickListener, SearchClickListener {
    /**
     * Mode for the home screen, where the category grid shows and navId chooses between keyword
     * and category search; in any other mode, such as LIVECHILD, both are sent.
     */
    public static final int LIVEHOME = 1;// 直播

    // 搜索view
    private XEditText searchEdit;
    private TextView cancel;
    // 加载loading
    private RelativeLayout loadingLayout;
    private LinearLayout rootLayout;

    private LiveCategoryAdapter adapter;

    private List<CourseInfor> mCourseList = new ArrayList<>();

    /**
     * True while the cancel button acts as a search button, set by typed text or a category tap.
     */
    private boolean isSearch = false;

    private String TAG = SearchCoursePopWindow.class.getSimpleName();
    // 搜索日期
    private String searchTime;

    private Activity activity;

    private LinearLayout llspecialkeyword;


    private ImageButton imgBack;

    private RecyclerView mRecyclerview;

    private RecyclerView mRecySpecialKeyword;

    private SpecialKeywordAdapter specialkeywordAdapter;

    private TextView mNoneTv;

    private List<HomeTrain> mHomeTraingList = new ArrayList<>();

    private PopupWindow popupWindow;

    /**
     * Category filter: 0 means search by keyword, ALLTYPE sends no category at all, and any other
     * value is a category id.
     */
    private int navId = 0;

    private int whichView;

    /**
     * Last non-empty search text, trimmed; it is kept when the field is emptied.
     */
    private String keywords;

    /**
     * Sent with each request; while it is null no search is made.
     */
    private String token = null;

    private List<CourseType> mCourseTypeList = new ArrayList<>();

    public static final int LIVECHILD = 2;// 子类直播

    public static final int ALLTYPE = -1;

    public SearchCoursePopWindow(Activity view, int whichView) {

        this.activity = view;

        this.whichView = whichView;

        View contentView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_course_search, null);

        // Full size and focusable, so the popup takes key and touch input over the whole window.
        popupWindow = new PopupWindow(contentView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);
        // A non-null background lets PopupWindow close on the back key and on outside touches on
        // older Android releases.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Views must exist before addEvent attaches listeners to them.
        initViews(contentView);

        addEvent();
    }

    public void setTypeId(int typeId) {
        this.navId = typeId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The same list object backs the keyword grid and onSearchKeyWordClick, so grid positions
     * index straight into it.
     */
    public void setKeywordList(List<CourseType> list) {
        this.mCourseTypeList = list;
        specialkeywordAdapter.clearList();
        specialkeywordAdapter.setList(mCourseTypeList);
        specialkeywordAdapter.notifyDataSetChanged();
    }

    /**
     * 添加事件
     */
    private void addEvent() {
        // 返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        // 取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In search mode the button empties the old results and runs the request with the
                // current keyword or category; otherwise it closes the popup.
                if (isSearch) {
                    if (searchEdit != null) {
                        ToastUtils.hideKeyboard(activity, searchEdit.getXEditText());
                    }
                    adapter.clearList();
                    adapter.notifyDataSetChanged();
                    getHomeTraingLive();
                } else {
                    onBack();
                }
            }
        });
        // 搜索
        searchEdit.getXEditText().requestFocus();
        searchEdit.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns to cancel mode, and any text switches to search mode and
                // stores the trimmed keyword. On the home screen navId goes back to 0 in both
                // cases, so typing overrides a category tapped earlier.
                if (TextUtils.isEmpty(s.toString())) {
                    searchEdit.getXEditText().setHint(activity.getResources().getString(R.string.hint_input_key_word));
                    cancel.setText(R.string.cancel);
                    isSearch = false;
                    if (whichView == LIVEHOME) {
                        navId = 0;
                    }
                } else {// 有字则搜索
                    cancel.setText(R.string.hint_input_search);
                    isSearch = true;
                    keywords = s.toString().trim();
                    if (whichView == LIVEHOME) {
                        navId = 0;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRecyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchEdit != null) {
                    ToastUtils.hideKeyboard(activity, searchEdit.getXEditText());
                }
                // Returning false leaves the touch to the list, so it still scrolls after the
                // keyboard hides.
                return false;
            }
        });

    }

    /**
     * init views
     */
    private void initViews(View view) {
        imgBack = (ImageButton) view.findViewById(R.id.popwindow_live_title_backs);
        searchEdit = (XEditText) view.findViewById(R.id.popwindow_live_search_edit);
        cancel = (TextView) view.findViewById(R.id.popwindow_live_search_cancel);

        loadingLayout = (RelativeLayout) view.findViewById(R.id.popwindow_live_search_loading_layout);
        rootLayout = (LinearLayout) view.findViewById(R.id.live_search_root);
        mNoneTv = (TextView) view.findViewById(R.id.popwindow_live_search_nonetv);

        llspecialkeyword = (LinearLayout) view.findViewById(R.id.llspecialkeyword);

        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(activity);
        mRecyclerview = (RecyclerView) view.findViewById(R.id.recy_courselist);
        mRecyclerview.setLayoutManager(gridLayoutManager);
        mRecyclerview.setHasFixedSize(true);
        mRecyclerview.setNestedScrollingEnabled(false);
        adapter = new LiveCategoryAdapter(activity);
        adapter.setClickListeners(this, this);

        // 关键词
        mRecySpecialKeyword = (RecyclerView) view.findViewById(R.id.recy_specialkeyword);
        GridLayoutManager keywordgridLayoutManager = new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        mRecySpecialKeyword.setLayoutManager(keywordgridLayoutManager);
        mRecySpecialKeyword.setHasFixedSize(true);
        mRecySpecialKeyword.setNestedScrollingEnabled(false);
        specialkeywordAdapter = new SpecialKeywordAdapter(activity);
        mRecySpecialKeyword.setAdapter(specialkeywordAdapter);
        specialkeywordAdapter.setKeyWordClickListener(this);


        // The keyword grid is shown only on the home screen.
        if (whichView == LIVEHOME) {
            llspecialkeyword.setVisibility(View.VISIBLE);
        } else {
            llspecialkeyword.setVisibility(View.GONE);
        }

    }

    /**
     * 获取直播列表
     */
    private void getHomeTraingLive() {
        // Nothing is shown or sent without a token.
        if (token != null) {
            loadingLayout.setVisibility(View.VISIBLE);
            RequestParams params = new RequestParams();
            params.put("token", token);
            // Parameters by mode: on the home screen navId 0 sends keyWord, ALLTYPE sends only the
            // token, and any other id sends navId, so tapping category 5 gives token and navId=5;
            // other modes send navId and keyWord together.
            if (whichView == LIVEHOME) {
                // 判断是搜索还是点击分类
                if (navId != 0) {
                    if (navId != ALLTYPE) {
                        params.put("navId", navId);
                    }
                } else {
                    params.put("keyWord", keywords);
                }
            } else {
                params.put("navId", navId);
                params.put("keyWord", keywords);
            }
            HttpClient.post(false, "getHomeTraining.action", params, new JsonResponseHandler<String>() {

                @Override
                public void onSuccess(String result) {
                    loadingLayout.setVisibility(View.GONE);
                    ApiResult<HomeTrain> responseData = ResponseParser.getInstance().parseHomeTrainList(activity, result);
                    // request succeeded
                    if (responseData.getStatusCode() == 24577) {
                        // combineData appends to mCourseList, so the list is cleared first; the
                        // adapter is set again on every result.
                        mHomeTraingList = responseData.getResponseEntity().getDataList();
                        mCourseList.clear();
                        combineData();
                        if (CollectionUtils.isEmpty(mCourseList)) {
                            noneData(true);
                        } else {
                            noneData(false);
                            adapter.setCourseList(mCourseList);
                            mRecyclerview.setAdapter(adapter);
                        }
                    } else {
                        noneData(true);
                        ToastUtils.showToast(activity, responseData.getResponseEntity().getMessage());
                    }
                }

                @Override
                public void onFailure(final int failureCode, final String msg) {
                    // A failed request shows the empty-state text in place of the list.
                    loadingLayout.setVisibility(View.GONE);
                    noneData(true);
                }
            });
        }
    }

    /**
     * Flattens the groups in order: each group with at least one course adds a header row carrying
     * only its type, followed by its courses, and groups without courses add nothing. LIVE, NEW,
     * APPOINTMENT and RECOMMEND are matched by name; any other type is used as a date label and
     * also stored in searchTime. Groups LIVE(2), NEW(0) and a date group(1) give a LIVE header, 2
     * courses, a date header and 1 course.
     */
    private void combineData() {
        if (mHomeTraingList.size() > 0) {
            for (int i = 0; i < mHomeTraingList.size(); i++) {
                HomeTrain homeTrain = mHomeTraingList.get(i);
                if (homeTrain.getType().equals("LIVE")) {// 直播
                    if (homeTrain.getTrainingList().size() > 0) {
                        CourseInfor courseInfor = new CourseInfor();
                        courseInfor.setCourseType("LIVE");// 直播
                        mCourseList.add(courseInfor);
                        mCourseList.addAll(homeTrain.getTrainingList());
                    }
                } else if (homeTrain.getType().equals("NEW")) {// 最新
                    if (homeTrain.getTrainingList().size() > 0) {
                        CourseInfor courseInfor = new CourseInfor();
                        courseInfor.setCourseType("NEW");
                        mCourseList.add(courseInfor);
                        mCourseList.addAll(homeTrain.getTrainingList());
                    }
                } else if (homeTrain.getType().equals("APPOINTMENT")) {// 预约
                    if (homeTrain.getTrainingList().size() > 0) {
                        CourseInfor courseInfor = new CourseInfor();
                        courseInfor.setCourseType("APPOINTMENT");
                        mCourseList.add(courseInfor);
                        mCourseList.addAll(homeTrain.getTrainingList());
                    }
                } else if (homeTrain.getType().equals("RECOMMEND")) {// 推荐
                    if (homeTrain.getTrainingList().size() > 0) {
                        CourseInfor courseInfor = new CourseInfor();
                        courseInfor.setCourseType("RECOMMEND");
                        mCourseList.add(courseInfor);
                        mCourseList.addAll(homeTrain.getTrainingList());
                    }
                } else {
                    this.searchTime = homeTrain.getType();
                    if (homeTrain.getTrainingList().size() > 0) {
                        CourseInfor courseInfor = new CourseInfor();
                        courseInfor.setCourseType(searchTime);// 时间
                        mCourseList.add(courseInfor);
                        mCourseList.addAll(homeTrain.getTrainingList());
                    }
                }
            }
        }
    }


    /**
     * Shows either the list or the empty-state text, never both.
     */
    private void noneData(boolean isNone) {
        if (isNone) {
            mRecyclerview.setVisibility(View.GONE);
            mNoneTv.setVisibility(View.VISIBLE);
        } else {
            mRecyclerview.setVisibility(View.VISIBLE);
            mNoneTv.setVisibility(View.GONE);
        }
    }

    /*------------------------------------------	 动画 	------------------------------------------*/

    /**
     * 显示
     */
    public void show(View parentView) {
        // Clears the loading and empty-state views and the input before each showing.
        loadingLayout.setVisibility(View.GONE);
        mNoneTv.setVisibility(View.GONE);
        if (searchEdit != null) {
            searchEdit.setXEditTextContent("");
            // The keyboard is opened 200 ms later, after showAsDropDown below has run.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showKeyboard(activity, searchEdit.getXEditText());
                }
            }, 200);
        }
        // The animation style is set before update and showAsDropDown so it applies to this
        // showing.
        popupWindow.setAnimationStyle(R.style.shop_popup_Animation);
        popupWindow.update();
        popupWindow.showAsDropDown(parentView);
    }

    /**
     * 消失
     */
    public void dismiss() {
        // Calling this on a popup that is not showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 返回
     */
    private void onBack() {
        // Hides the keyboard and empties the results so the next showing starts blank, then
        // closes.
        if (searchEdit != null) {
            ToastUtils.hideKeyboard(activity, searchEdit.getXEditText());
        }
        adapter.clearList();
        adapter.notifyDataSetChanged();
        dismiss();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 直播详情
     */
    @Override
    public void onItemClick(int position) {
        // position indexes the adapter's flattened list, header rows included.
        CourseInfor mCurentCourse = adapter.getList().get(position);

        Intent intent = new Intent(activity, CourseInfoChangeActivity.class);
        intent.putExtra("id_status", 0);

        // The session is loaded from preferences before the fields are set, so the values set next
        // replace the stored ones; the course id becomes the room number, and the course is handed
        // to ContentUriResolver for the detail screen.
        LiveSession.getInstance().loadFromPreferences(activity.getApplicationContext());
        LiveSession.getInstance().setIdStatus(0);
        LiveSession.getInstance().setCreatingRoom(false);
        LiveSession.getInstance().setRoomNum(mCurentCourse.getId());
        ContentUriResolver.setCurrentCourse(mCurentCourse);
        activity.startActivity(intent);

    }

    /**
     * 点击加载更多
     */
    @Override
    public void onClickMoreCoures(String type) {
        // Opens the full list for one group type, filtered by the current navId.
        Intent intent = new Intent(activity, MoreLiveActivity.class);
        intent.putExtra("typemore", type);
        intent.putExtra("TYPE_ID", navId);
        activity.startActivity(intent);
    }

    /**
     * 关键词点击
     */
    @Override
    public void onSearchKeyWordClick(int position) {

        // Shows the category name as the hint and enters search mode without sending anything; the
        // search runs when the button is pressed. The field is cleared before isSearch and navId
        // are set, so any reset the text-change handler makes is overwritten afterwards.
        CourseType courseType = mCourseTypeList.get(position);
        searchEdit.getXEditText().setText("");
        searchEdit.getXEditText().setHint(courseType.getName());
        cancel.setText(R.string.hint_input_search);
        isSearch = true;
        this.navId = courseType.getId();
    }
}
