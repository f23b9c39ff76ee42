/*
 * Shows one problem record and lets the user set its rectification outcome, forward it, open its
 * comments, view its pictures and play video from the device linked to a picture. The problem ID
 * comes from the intent. initData sets up the remark list and calls loadProblemDetail, whose
 * parsed entity is stored in mProblemData and rendered by onHandleMessage on message 4097. Later
 * actions all read mProblemData: the radio group maps its status to mOperateStatus,
 * saveProblemStatus posts that value, and the slider, video and image-viewer handlers index its
 * picture list. Saving and forwarding both post ProblemChangeEvent and close the screen when the
 * server answers with code 24577.
 */
package com.dallalix.teldatro.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.parser.ApiResult;
import com.dallalix.teldatro.parser.ResponseParser;
import com.dallalix.teldatro.event.RemarkHolder;
import com.dallalix.teldatro.event.ImageOperation;
import com.dallalix.teldatro.event.ProblemChangeEvent;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.util.SnackbarUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Evaluation;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.model.ProblemClassify;
import com.dallalix.teldatro.model.ProblemOperateData;
import com.dallalix.teldatro.model.Remark;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.obj.DetailedRules;
import com.dallalix.teldatro.model.obj.RemarkObj;
import com.dallalix.teldatro.ui.adapter.RemarkAdapter;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.ui.fragment.ForwardFragment;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.NoneScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is registered as the slider's page listener, to track the selected picture index,
 * and as its click listener, to open the image viewer on the tapped slider.
 */
public class ProblemOperateActivity extends ToolbarActivity implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {


    /**
     * Extra key for the problem ID. onCreate reads it from the incoming intent, and it is passed
     * on under the same key when the comments screen is opened.
     */
    public static final String PROBLEM_ID_EXTRA = "INTENT_PROBLEM_ID";

    private static final String TAG = ProblemOperateActivity.class.getSimpleName();

    @Bind(R.id.problem_operate_date)
    TextView mDate;

    @Bind(R.id.problem_operate_shop_name)
    TextView mShopName;

    @Bind(R.id.problem_operate_category_name)
    TextView mCategoryName;

    @Bind(R.id.problem_operate_category_detail_layout)
    LinearLayout mCategoryDetailLayout;

    @Bind(R.id.problem_operate_category_detail)
    TextView mCategoryDetail;

    @Bind(R.id.problem_operate_people_name)
    TextView mOperateName;

    @Bind(R.id.problem_operate_description)
    TextView mDescription;

    @Bind(R.id.problem_operate_remark_list)
    NoneScrollListView mListView;

    @Bind(R.id.problem_operate_root_layout)
    RelativeLayout mRelativeLayout;

    @Bind(R.id.problem_operate_add_remark_button)
    ImageButton mAddRemark;

    @Bind(R.id.problem_operate_status_text)
    TextView mStatus;

    @Bind(R.id.problem_operate_commit_layout)
    LinearLayout mCommitLayout;

    @Bind(R.id.problem_operate_group_btn)
    RadioGroup mGroupBtn;

    @Bind(R.id.problem_operate_bt_save)
    Button mSaveBtn;

    @Bind(R.id.problem_operate_bt_forwarding)
    Button mForwardBtn;

    @Bind(R.id.problem_oprate_play_video)
    ImageButton mVideoBtn;

    @Bind(R.id.problem_operate_fromwhere)
    TextView mFromWhereTv;

    @Bind(R.id.problem_operate_sliderlayout)
    SliderLayout mPicturesSL;

    @Bind(R.id.problem_operate_nopicture)
    ImageView noPictureIv;

    /**
     * Created in initData before any request is sent. It is filled from the first evaluation's
     * filtered remarks and appended to by RemarkHolder events.
     */
    private RemarkAdapter mRemarkAdapter;

    private String mPicturePath = null;

    /**
     * 0 means no ID was supplied, and loadProblemDetail then sends no request. Save and forward
     * leave the problemId parameter out for both 0 and -1.
     */
    private int mProblemId = 0;

    /**
     * Null until loadProblemDetail receives code 24577 with a non-null entity. The radio, page,
     * video, slider and ImageOperation handlers read it directly, so they depend on the detail
     * having loaded first.
     */
    private ProblemOperateData mProblemData = null;

    private String mPictureUrl = null;

    /**
     * Outcome to submit. It stays 0 until a radio choice maps the problem's status to a value, and
     * saveProblemStatus refuses to post while it is 0.
     */
    private int mOperateStatus = 0;

    /**
     * Slide-up forward panel. It is created and hidden in initView, shown by the forward button,
     * and hidden again by its own callbacks or the back key.
     */
    private ForwardFragment mForwardFragment = null;

    /**
     * Slider page last selected, set by this activity's onPageSelected. onSliderClick passes it to
     * the image viewer as the starting picture.
     */
    private int mCurrentPictureIndex = 0;

    /**
     * Combines the chosen button with the loaded problem's status to pick the value to submit,
     * then shows the matching label and colour. With status 3, negative gives 3 (red) and positive
     * gives 4 (green). With status 5, negative gives 2 (red) and positive gives 1 (green). For any
     * other status, or an unknown button, nothing changes, so mOperateStatus keeps its previous
     * value and saving still prompts if that is 0.
     */
    private RadioGroup.OnCheckedChangeListener mCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int status = mProblemData.getStatus();
            switch (checkedId) {
                case R.id.problem_operate_negative:
                    switch (status) {
                        case 3:
                            mOperateStatus = 3;
                            mStatus.setText(getString(R.string.rectification_not_through));
                            mStatus.setTextColor(getResources().getColor(R.color.red));
                            break;
                        case 5:
                            mOperateStatus = 2;
                            mStatus.setText(getString(R.string.no_rectification_to_maintain_the_status_quo));
                            mStatus.setTextColor(getResources().getColor(R.color.red));
                            break;
                    }
                    break;
                case R.id.problem_operate_positive:
                    switch (status) {
                        case 3:
                            mOperateStatus = 4;
                            mStatus.setText(getString(R.string.rectification_through));
                            mStatus.setTextColor(getResources().getColor(R.color.green));
                            break;
                        case 5:
                            mOperateStatus = 1;
                            mStatus.setText(getString(R.string.rectification_re_examination_request));
                            mStatus.setTextColor(getResources().getColor(R.color.green));
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_problem_operate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ID is read before the base onCreate runs. With no extras, or no such key, it stays 0
        // (getInt's default), and no detail request is made.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mProblemId = bundle.getInt(PROBLEM_ID_EXTRA);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onHandleMessage(Message msg) {
        switch (msg.what) {
            // Renders mProblemData after loadProblemDetail has stored it. Text views are set only
            // when their value is non-empty, so missing fields keep the layout's own text.
            case 4097: {
                List<PictureInfo> probleampicturelist = mProblemData.getPictures();
                // With pictures, one slider page is added per picture in list order, so a slider
                // position equals the index in getPictures(); the page, video and click handlers
                // rely on this. The activity registers itself here as the page listener that
                // tracks mCurrentPictureIndex. With no pictures, the placeholder image shows
                // instead of the slider.
                if (!CollectionUtils.isEmpty(probleampicturelist)) {
                    for (PictureInfo probleampicture : probleampicturelist) {
                        TextSliderView textSliderView = new TextSliderView(this);
                        textSliderView
                                .image(probleampicture.getPicUrl())
                                .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                                .setOnSliderClickListener(this);
                        mPicturesSL.addSlider(textSliderView);
                    }
                    mPicturesSL.addOnPageChangeListener(this);
                    noPictureIv.setVisibility(View.GONE);
                    mPicturesSL.setVisibility(View.VISIBLE);
                } else {
                    noPictureIv.setVisibility(View.VISIBLE);
                    mPicturesSL.setVisibility(View.GONE);
                }

                String date = mProblemData.getEndTimeShow();
                if (!TextUtils.isEmpty(date)) {
                    // Only the text before the first space is shown, so a value holding a date and
                    // a time separated by a space shows just the date. When getIsInvalid is
                    // non-zero, the date turns red and the over-date text is appended.
                    String dates[] = date.split(" ");
                    String dateStr = dates[0];


                    if (mProblemData.getIsInvalid() == 0) {
                        mDate.setText(dateStr == null ? "" : dateStr);
                    } else {
                        mDate.setTextColor(getResources().getColor(R.color.message_red));
                        mDate.setText(dateStr + getString(R.string.problem_edit_date_over));
                    }
                }

                String shopName = mProblemData.getDeptName();
                if (!TextUtils.isEmpty(shopName)) {
                    mShopName.setText(shopName);
                }

                ProblemClassify problemClassify = mProblemData.getProblemClassify();
                if (problemClassify != null) {
                    String categoryName = problemClassify.getProblemClassifyName();
                    if (!TextUtils.isEmpty(categoryName)) {
                        mCategoryName.setText(categoryName);
                    }
                }

                User user = mProblemData.getToUser();
                if (user != null) {
                    String name = user.getShowName();
                    if (!TextUtils.isEmpty(name)) {
                        mOperateName.setText(name);
                    }
                }

                String description = mProblemData.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    mDescription.setText(description);
                }

                // Only the first evaluation is used. If the list is empty, none of the category
                // detail, remarks, action buttons, source line or status is filled. The no-status
                // text appears only when that first entry is null.
                if (!CollectionUtils.isEmpty(mProblemData.getEvaluations())) {
                    Evaluation evaluation = mProblemData.getEvaluations().get(0);
                    if (evaluation != null) {

                        List<DetailedRules> list = evaluation.getDetailedRules();
                        if (!CollectionUtils.isEmpty(evaluation.getDetailedRules())) {
                            mCategoryDetailLayout.setVisibility(View.VISIBLE);
                            // Each rule description gets a trailing semicolon, and every one but
                            // the last gets a line break. Two rules A and B therefore give
                            // "A;\nB;", and the detail row becomes visible only when at least one
                            // rule exists.
                            StringBuilder sb = new StringBuilder();

                            for (int i = 0; i < list.size(); i++) {
                                sb.append(list.get(i).getDescription())
                                        .append(";");
                                if (i != list.size() - 1) {

                                    sb.append("\n");
                                }
                            }

                            mCategoryDetail.setText(sb.toString());
                        }

                        if (!CollectionUtils.isEmpty(evaluation.getRemark()) && evaluation.getRemark().size() > 0) {

                            // The filtered remarks replace the adapter's whole list. If filtering
                            // leaves nothing, the adapter contents and list visibility are left as
                            // they were.
                            List<Remark> remarkList = filterValidRemarks(evaluation.getRemark());

                            if (!CollectionUtils.isEmpty(remarkList)) {
                                mRemarkAdapter.getList().clear();
                                mRemarkAdapter.getList().addAll(remarkList);
                                mRemarkAdapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);
                            }
                        }

                        // The radio group and save area are shown for operable problems before the
                        // status switch below runs. This order lets status 4 hide them again.
                        int isOperate = mProblemData.getIsOperate();
                        if (isOperate == 1) {
                            mGroupBtn.setVisibility(View.VISIBLE);
                            mCommitLayout.setVisibility(View.VISIBLE);
                        }

                        // Builds the source line from the creator's name, the created-in text, the
                        // creation time, a comma and a label for getSourceType. A source type
                        // outside 1 to 9 leaves the line ending at the comma. With no creator, the
                        // line is not set at all.
                        StringBuilder sb = new StringBuilder();
                        if (mProblemData.getCreater() != null) {
                            sb.append(mProblemData.getCreater().getShowName());
                            sb.append(getString(R.string.created_in));
                            sb.append(mProblemData.getCreateTimeShow());
                            sb.append(",");

                            switch (mProblemData.getSourceType()) {
                                case 1:
                                    sb.append(getString(R.string.btn_manage_check));
                                    break;
                                case 2:
                                    // 一键勘察
                                    sb.append(getString(R.string.one_key_inspection));
                                    break;
                                case 3:
                                    // 图像抓拍
                                    sb.append(getString(R.string.image_capture));
                                    break;
                                case 4:
                                    // 手工创建
                                    sb.append(getString(R.string.manually_create));
                                    break;
                                case 5:
                                    // 在线评估
                                    sb.append(getString(R.string.online_evaluation));
                                    break;
                                case 6:
                                    sb.append(getString(R.string.picture_kuick));
                                    break;
                                case 7:
                                    // 视屏报警
                                    sb.append(getString(R.string.give_an_alarm));
                                    break;
                                case 8:
                                    sb.append(getString(R.string.btn_manage_xianxun));
                                    break;
                                case 9:
                                    sb.append(getString(R.string.btn_manage_xianxun_video));
                                    break;
                            }

                            mFromWhereTv.setText(sb);
                        }

                        // Shows the evaluation's current status. Status 4 also hides the radio
                        // group and save area, whatever getIsOperate said. Any status not listed
                        // here leaves the status text unchanged.
                        switch (evaluation.getStatus()) {
                            case 4:
                                // 整改通过
                                mStatus.setText(getString(R.string.rectification_through));
                                mStatus.setTextColor(getResources().getColor(R.color.green));
                                mGroupBtn.setVisibility(View.GONE);
                                mCommitLayout.setVisibility(View.GONE);
                                break;
                            case 1:
                                // 整改复审申请
                                mStatus.setText(getString(R.string.rectification_re_examination_request));
                                mStatus.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 2:
                                // 维持现状
                                mStatus.setText(getString(R.string.no_rectification_to_maintain_the_status_quo));
                                mStatus.setTextColor(getResources().getColor(R.color.red));
                                break;
                            case 3:
                                // 整改未通过
                                mStatus.setText(getString(R.string.rectification_not_through));
                                mStatus.setTextColor(getResources().getColor(R.color.red));
                                break;
                            case 5:
                                // 合格
                                mStatus.setText(getString(R.string.qualified));
                                mStatus.setTextColor(getResources().getColor(R.color.green));
                                break;
                            case 0:
                                mStatus.setText(getString(R.string.problem_operate_none));
                                mStatus.setTextColor(getResources().getColor(R.color.gray));
                                break;
                            case 6:
                                // 不合格
                                mStatus.setText(getString(R.string.unqualified));
                                mStatus.setTextColor(getResources().getColor(R.color.red));
                                break;
                        }
                    } else {
                        mStatus.setText(getString(R.string.problem_operate_none));
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * The forward panel is added to the common container and hidden at once, so it appears only
     * when the forward button slides it up. Its forward callback hides it first and then sends the
     * request; cancel only hides it.
     */
    @Override
    protected void initView() {

        // 转发
        mForwardFragment = ForwardFragment.newInstance(new ForwardFragment.ForwardListener() {
            @Override
            public void onForward(String forwardUserId, String copyUserIds, String message) {
                hideFragmentToBottom(mForwardFragment);
                forwardProblem(forwardUserId, copyUserIds, message);
            }

            @Override
            public void onCancel() {
                hideFragmentToBottom(mForwardFragment);
            }
        });

        addFragment(R.id.common_fragment_container, mForwardFragment, false);

        hideFragmentToBottom(mForwardFragment);


        // Opens the comments screen for this problem, passing the ID under the same extra key this
        // screen received it with.
        mAddRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt(PROBLEM_ID_EXTRA, mProblemId);
                openActivityWithExtras(ProbleamCommentsActivity.class, bundle);
            }
        });

        // The listener needs mProblemData, so a choice made before the detail has loaded cannot be
        // mapped.
        mGroupBtn.setOnCheckedChangeListener(mCheckedChangeListener);

        // Saving goes through saveProblemStatus, which posts mOperateStatus.
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveProblemStatus();
            }
        });

        mForwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragmentFromBottom(mForwardFragment);
            }
        });

        // This listener only toggles the video button. Index tracking for the image viewer is done
        // by the activity itself, which is registered separately in onHandleMessage.
        mPicturesSL.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

                // The video button shows only for pictures with a deviceId above 0, read at
                // the same index in mProblemData's picture list.
                mVideoBtn.setVisibility(mProblemData.getPictures().get(i).getDeviceId() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // playDeviceVideo runs only when isFastClick(600L) returns false for this click.
        mVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!com.teldatro.framework.util.ToastUtils.isFastClick(600L)) {
                    playDeviceVideo();
                }
            }
        });
    }

    /**
     * The adapter has to exist before loadProblemDetail runs, because onHandleMessage and the
     * RemarkHolder event both write into its list.
     */
    @Override
    protected void initData() {


        setTitle(R.string.problem_operate_title);
        mRemarkAdapter = new RemarkAdapter(this);
        mListView.setAdapter(mRemarkAdapter);

        loadProblemDetail();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open forward panel instead of leaving; otherwise the screen finishes.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mForwardFragment != null && mForwardFragment.isVisible()) {
                hideFragmentToBottom(mForwardFragment);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保留有用户名且有内容或有效操作记录的备注
     */
    private List<Remark> filterValidRemarks(List<Remark> list) {

        List<Remark> realList = new ArrayList<Remark>();

        for (Remark remark : list) {

            // An operation entry counts unless its operateSatus is 0 and its operateType is 1. For
            // example, a remark with a user name, empty content and only one entry of status 0 and
            // type 1 counts 0 and is dropped. Any other entry, or some content, keeps it. Remarks
            // with an empty user name are dropped whatever they contain. Input order is kept.
            int num = 0;
            String userName = remark.getUsername();
            String content = remark.getContent();
            List<RemarkObj> operateDos = remark.getOperateDos();

            for (RemarkObj obj : operateDos) {
                if (obj.getOperateSatus() == 0 && obj.getOperateType() == 1) {
                    continue;
                }
                num++;
            }

            if (!TextUtils.isEmpty(userName)) {
                if (num == 0 && TextUtils.isEmpty(content)) {
                    continue;
                }
                realList.add(remark);
            }
        }
        return realList;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ImageOperation event) {
        if (event != null && event.getImagePath() != null && !TextUtils.isEmpty(event.getImagePath())) {
            mPicturePath = event.getImagePath();
            mPictureUrl = "file://" + mPicturePath;
            mProblemData.getPicture().setPicUrl(mPictureUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemarkHolder event) {
        // Appends the incoming remark without passing it through filterValidRemarks, and shows the
        // list even if it was hidden.
        if (event != null && event.getRemark() != null) {
            mRemarkAdapter.getList().add(event.getRemark());
            mRemarkAdapter.notifyDataSetChanged();
            mListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载问题详情
     */
    private void loadProblemDetail() {
        // A request is sent only for a non-zero ID. The token is added only when getCurrentUser
        // returns a user, and the problem ID is sent as a string.
        if (mProblemId != 0) {
            RequestParams params = new RequestParams(this);
            if (getCurrentUser() != null) {
                params.put("token", getCurrentUser().getToken());
            }
            params.put("problemId", String.valueOf(mProblemId));

            HttpClient.post("getSingleProblem.action", params, new JsonResponseHandler() {

                @Override
                public void onSuccess(Object result) {
                    handleResponse((String) result);

                }

                public void handleResponse(String result) {

                    dismissLoadingDialogs();
                    LogUtils.logDebug(TAG, result);
                    ApiResult<ProblemOperateData> responseData = ResponseParser.getInstance().parseProblemOperateData(ProblemOperateActivity.this, result);
                    // Rendering is triggered only by code 24577 with a non-null entity. Any other
                    // code shows the server's message. A network failure only logs and closes the
                    // loading dialog.
                    if (responseData.getStatusCode() == 24577) {
                        mProblemData = responseData.getResponseEntity().getEntity();
                        if (mProblemData != null) {
                            handler.sendEmptyMessage(4097);
                        }
                    } else {
                        ToastUtils.showToast(ProblemOperateActivity.this, responseData.getResponseEntity().getMessage());
                    }

                }

                @Override
                public void onStart() {
                    showCancelableLoading(getString(R.string.loading_tips));
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    LogUtils.logDebug(TAG, "fail ---> " + msg);
                    dismissLoadingDialogs();
                }
            });


        }
    }


    /**
     * 保存操作
     */
    public void saveProblemStatus() {

        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        // problemId is sent as a string and left out when the ID is 0 or -1.
        if (mProblemId != -1 && mProblemId != 0) {
            params.put("problemId", String.valueOf(mProblemId));
        }

        // With no outcome chosen, a prompt is shown and nothing is sent; the loading screen opens
        // only on the sending path.
        if (mOperateStatus == 0) {
            com.teldatro.framework.util.ToastUtils.showToast(this, getString(R.string.please_submit_after_processing));
        } else {
            params.put("status", mOperateStatus);
            showLoadingFull(getString(R.string.dialog_wait_message), "submitFeedBackProblem.action", null, false);

            HttpClient.post("submitFeedBackProblem.action", params, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object result) {
                    handleResponse((String) result);
                }

                public void handleResponse(String result) {
                    dismissLoadingDialogs();
                    LogUtils.logDebug(TAG, result);
                    ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(ProblemOperateActivity.this, result);
                    // Code 24578 shows the server's message and keeps the screen open. Code 24577
                    // shows the saved text, posts ProblemChangeEvent to the event bus and closes
                    // the screen. Any other code only dismisses the dialog, and a network failure
                    // shows its message.
                    if (responseData.getStatusCode() == 24578) {
                        ToastUtils.showToast(ProblemOperateActivity.this, responseData.getResponseEntity().getMessage());
                    } else if (responseData.getStatusCode() == 24577) {
                        ToastUtils.showToast(ProblemOperateActivity.this, getString(R.string.save_success));
                        EventBus.getDefault().post(new ProblemChangeEvent());
                        finish();
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    dismissLoadingDialogs();
                    ToastUtils.showToast(ProblemOperateActivity.this, msg);
                }
            });
        }

    }

    /**
     * 转发问题
     */
    private void forwardProblem(String forwardUserId, String copyUserIds, String message) {
        RequestParams params = new RequestParams(this);
        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        if (mProblemId != -1 && mProblemId != 0) {
            // Unlike saveProblemStatus, problemId is put in as an int here; it is again skipped
            // for 0 and -1.
            params.put("problemId", mProblemId);
        }
        if (!TextUtils.isEmpty(message)) {
            // 转发留言
            params.put("messages", message);
        }

        // 转发责任人id
        params.put("forwardUserId", forwardUserId);
        // A copy list of exactly "all" is sent as isAtAll=1 instead of copyUserIds. An empty or
        // null list sends neither parameter, while forwardUserId is always sent.
        if (!StringUtils.isEmpty((CharSequence) copyUserIds)) {
            if (copyUserIds.equals("all")) {
                // 艾特所有人
                params.put("isAtAll", 1);
            } else {
                // 抄送人id
                params.put("copyUserIds", copyUserIds);
            }
        }

        showLoadingFull(getString(R.string.dialog_wait_message), "forwardingOrCopy.action", null, false);

        HttpClient.post("forwardingOrCopy.action", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(Object result) {
                handleResponse((String) result);
            }

            public void handleResponse(String result) {
                dismissLoadingDialogs();
                LogUtils.logDebug(TAG, result);
                ApiResult<BaseOperateEntity> responseData = ResponseParser.getInstance().parseOperateResult(ProblemOperateActivity.this, result);
                // Codes 24578 and 24577 are handled as in saveProblemStatus: the server's message
                // on 24578, and on 24577 the saved text, the change event and closing the screen.
                if (responseData.getStatusCode() == 24578) {
                    ToastUtils.showToast(ProblemOperateActivity.this, responseData.getResponseEntity().getMessage());
                } else if (responseData.getStatusCode() == 24577) {
                    ToastUtils.showToast(ProblemOperateActivity.this, getString(R.string.save_success));
                    EventBus.getDefault().post(new ProblemChangeEvent());
                    finish();
                }


            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                dismissLoadingDialogs();
                ToastUtils.showToast(ProblemOperateActivity.this, msg);
            }
        });

    }

    private void playDeviceVideo() {

        RequestParams params = new RequestParams(this);
        // The device comes from the picture at the slider's current position. That position
        // matches the index in getPictures() because the slider pages were added in list order.
        int deviceId = mProblemData.getPictures().get(mPicturesSL.getCurrentPosition()).getDeviceId();

        if (getCurrentUser() != null) {
            params.put("token", getCurrentUser().getToken());
        }
        params.put("id", deviceId);
        showLoadingFull(getString(R.string.alarm_start_video), "getDeviceInfo.action", params, false);
        HttpClient.post("getDeviceInfo.action", params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object result) {
                handleResponse((String) result);
            }

            @Override
            public void onStart() {

            }

            protected void handleResponse(String result) {

                BaseNetData<BaseNetEntityData<Device>> data =
                        JSON.parseObject(result, new TypeReference<BaseNetData<BaseNetEntityData<Device>>>() {
                        });
                dismissLoadingDialogs();
                // Playback starts only when the result is "ok" and a device is returned; otherwise
                // a snackbar on the root layout reports the error. A failed request only closes
                // the dialog.
                if (data != null && data.getResult().equals("ok")) {
                    Device mDevice = data.getData().getData();
                    if (mDevice == null) {
                        SnackbarUtils.showSnackbar(mRelativeLayout, getString(R.string.problem_operate_video_error));
                    } else {

                        // The player receives a one-device list at position 0, the shop name and
                        // ID, the scene's preset number when a scene exists, the INTENT_FROM_PARK
                        // origin tag, and INTENT_TAG_SHOW_DEVICES set to false.
                        Bundle bundle = new Bundle();

                        // 传入预置点编号
                        if (mProblemData.getScene() != null) {
                            bundle.putInt("INTENT_PRESET_NO",
                                    mProblemData.getScene().getPresetNo());
                        }
                        List<Device> deviceList = new ArrayList<Device>();
                        deviceList.add(mDevice);

                        if (!CollectionUtils.isEmpty(deviceList)) {
                            bundle.putSerializable("list", (Serializable) deviceList);
                        }
                        bundle.putInt("INTENT_TAG_POS", 0);
                        bundle.putString("INTENT_SHOP_NAME",
                                mProblemData.getDeptName());
                        bundle.putInt("INTENT_SHOP_ID",
                                mProblemData.getDeptId());
                        bundle.putString(
                                "INTENT_TAG_FROM",
                                "INTENT_FROM_PARK");
                        bundle.putBoolean("INTENT_TAG_SHOW_DEVICES", false);
                        startPlayerWithNetworkCheck(ProblemOperateActivity.this, bundle);
                    }
                } else {
                    SnackbarUtils.showSnackbar(mRelativeLayout, getString(R.string.problem_operate_video_error));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

                dismissLoadingDialogs();
            }
        });


    }

    /**
     * Each problem picture is copied into a ShakeCheckEntity, but only their URLs, in list order,
     * are passed on. The viewer starts at mCurrentPictureIndex, long-press editing is off, and
     * with no pictures nothing opens.
     */
    @Override
    public void onSliderClick(BaseSliderView baseSliderView) {

        List<ShakeCheckEntity> mPictureList = new ArrayList<ShakeCheckEntity>();
        if (!CollectionUtils.isEmpty(mProblemData.getPictures())) {
            for (PictureInfo pictureInfo : mProblemData.getPictures()) {
                ShakeCheckEntity shakeCheckEntity = new ShakeCheckEntity();
                shakeCheckEntity.setId(pictureInfo.getId());
                shakeCheckEntity.setDevice(pictureInfo.getDeviceDo());
                shakeCheckEntity.setUrl(pictureInfo.getPicUrl());
                shakeCheckEntity.setName("ProblemOperate");
                mPictureList.add(shakeCheckEntity);
            }

            Bundle bundle = new Bundle();

            List<String> temp = new ArrayList<>();
            for (ShakeCheckEntity shakeCheckEntity : mPictureList) {
                temp.add(shakeCheckEntity.getUrl());
            }

            bundle.putInt("CURRENT_INDEX", mCurrentPictureIndex);
            // 是否有信息可以编辑，长按事件
            bundle.putBoolean("HAS_LONG_CLICK_EVENT", false);
            bundle.putSerializable("IMAGE_URL", (Serializable) temp);
            openActivityWithExtras(ImageDetailViewActivity.class, bundle);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Records the selected page for onSliderClick. The activity is registered as this listener in
     * onHandleMessage once pictures exist.
     */
    @Override
    public void onPageSelected(int i) {
        mCurrentPictureIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

}
