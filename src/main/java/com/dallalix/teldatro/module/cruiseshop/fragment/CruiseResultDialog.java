/*
 * Shows the outcome of a submitted shop inspection in a full-screen dialog and lets the user close
 * it, open details or history, or share a snapshot. newInstance stores the result, the user name
 * and a callback in fields. onCreateView inflates the layout once, keeps it, binds the views and
 * calls updateViews to fill in the texts. Clicks go to onViewClicked, which passes close, detail
 * and history to the ResultCallback. Share captures the share layout as a bitmap, caches it and
 * offers it through ShareModeBar. onDestroyView clears the bitmap and the bindings.
 */
package com.dallalix.teldatro.module.cruiseshop.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseCommitResult;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.ShareUtil;
import com.dallalix.teldatro.widgets.ShareModeBar;
import com.teldatro.framework.util.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;

public class CruiseResultDialog extends DialogFragment {

    CruiseCommitResult commitResult;

    ResultCallback callback;

    private View contentView;

    private String userName;

    /**
     * Holds the captured image of mShareLayout, so repeated share taps reuse one capture. Clearing
     * it in onDestroyView makes the next share capture the layout again.
     */
    private Bitmap shareBitmap;

    @Bind(R.id.cruise_result_share)
    ImageView mShareBtn;
    @Bind(R.id.cruise_result_share_layout)
    RelativeLayout mShareLayout;

    @Bind(R.id.cruise_result_shop)
    AppCompatTextView mCruiseResultShop;
    @Bind(R.id.cruise_result_name)
    AppCompatTextView mCruiseResultName;
    @Bind(R.id.cruise_result_time)
    AppCompatTextView mCruiseResultTime;
    @Bind(R.id.cruise_result_evaluation_score)
    TextView mEvaluationScore;

    @Bind(R.id.cruise_result_check)
    TextView mCruiseResultCheck;
    @Bind(R.id.cruise_result_score)
    TextView mCruiseResultScore;
    @Bind(R.id.cruise_result_pass)
    TextView mCruiseResultPass;
    @Bind(R.id.cruise_result_unpass)
    TextView mCruiseResultUnpass;
    @Bind(R.id.cruise_result_unfit)
    TextView mCruiseResultUnfit;

    @Bind(R.id.cruise_history_btn)
    TextView mCruiseHistoryBtn;
    @Bind(R.id.cruise_detail_btn)
    TextView mCruiseDetailBtn;

    @Bind(R.id.cruise_close_btn)
    ImageView mCloseBtn;

    /**
     * The result, name and callback live only in plain fields, not in a Bundle of fragment
     * arguments. They must therefore be set through this factory before the dialog is shown.
     */
    public static CruiseResultDialog newInstance(CruiseCommitResult data, String userName, ResultCallback callback) {
        CruiseResultDialog mCruiseResultDialog = new CruiseResultDialog();
        mCruiseResultDialog.commitResult = data;
        mCruiseResultDialog.userName = userName;
        mCruiseResultDialog.callback = callback;
        return mCruiseResultDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (null != window) {
            // The inflated layout is kept in contentView and reused when the view is created
            // again, so inflation happens only the first time.
            if (this.contentView == null) {
                this.contentView = inflater.inflate(R.layout.activity_cruise_result, (ViewGroup) window.findViewById(android.R.id.content), false);
            }

            // A view that is reused may still be attached to its old parent. Android refuses to
            // add a child that already has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (null != parent) {
                parent.removeView(contentView);
            }

            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT. Together with the transparent background,
            // the dialog window fills the screen in both directions.
            window.setLayout(-1, -1);
        }


        // Binding has to happen before updateViews, which writes into the bound fields at once.
        ButterKnife.bind(this, contentView);
        updateViews();
        return contentView;
    }

    private void updateViews() {
        // sharing is only offered in some app variants
        switch ("com.dallalix.teldatro.laiyifen") {
            case "com.dallalix.teldatro":
            case "com.dallalix.ovoparklbx":
            case "com.dallalix.ovoparkzyy":
            case "com.dallalix.teldatro.taiji":
                mShareBtn.setVisibility(View.VISIBLE);
                mShareBtn.setClickable(true);
                break;
            default:
                mShareBtn.setVisibility(View.INVISIBLE);
                mShareBtn.setClickable(false);
                break;
        }

        // With a null result, only the share button is set up. Every text keeps whatever the
        // layout defines.
        if (null != commitResult) {
            mCruiseResultShop.setText(TextUtils.isEmpty(commitResult.getDeptName()) ? "" : commitResult.getDeptName());
            mCruiseResultName.setText(TextUtils.isEmpty(userName) ? "" : userName);
            mCruiseResultTime.setText(DateUtils.formatDuration(getActivity(), commitResult.getLiveSeconds()));
            mEvaluationScore.setText(commitResult.getScoreStr() == null ? "--" : commitResult.getScoreStr());
            mCruiseResultCheck.setText(String.valueOf(commitResult.getEvaluationCount()));
            // Both score views test getScoreStr for null. If it is null, each shows "--".
            // Otherwise this view shows the numeric getScore value, while mEvaluationScore shows
            // the string itself.
            mCruiseResultScore.setText(commitResult.getScoreStr() == null ? "--" : "" + String.valueOf(commitResult.getScore()));
            mCruiseResultPass.setText(String.valueOf(commitResult.getPassCount()));
            mCruiseResultUnpass.setText(String.valueOf(commitResult.getNotPassCount()));
            mCruiseResultUnfit.setText(String.valueOf(commitResult.getNotWorkCount()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference lets the bitmap be collected and forces a fresh capture after the
        // view is recreated.
        if (null != shareBitmap) {
            shareBitmap = null;
        }
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.cruise_close_btn, R.id.cruise_detail_btn, R.id.cruise_history_btn, R.id.cruise_result_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cruise_close_btn:
                // Every branch is gated by ToastUtils.isFastDoubleClick(600L). A tap it flags is
                // ignored, and a missing callback turns the tap into a no-op.
                if (!ToastUtils.isFastDoubleClick(600L)) {
                    if (null != callback) {
                        callback.onCloseClick();
                    }
                }
                break;
            case R.id.cruise_detail_btn:
                if (!ToastUtils.isFastDoubleClick(600L)) {
                    if (null != callback) {
                        callback.onDetailClick();
                    }
                }
                break;
            case R.id.cruise_history_btn:
                if (!ToastUtils.isFastDoubleClick(600L)) {
                    if (null != callback) {
                        callback.onHistoryClick();
                    }
                }
                break;
            case R.id.cruise_result_share:
                if (!ToastUtils.isFastDoubleClick(600L)) {
                    // The layout is captured only on the first share tap after the view is
                    // created. Later taps send the same bitmap, even if the texts have changed
                    // since.
                    if (null == shareBitmap) {
                        shareBitmap = FileUtils.captureView(mShareLayout);
                    }
                    HashMap<String, Boolean> typeMap = new HashMap<>();
                    typeMap.put("WeChat", true);
                    typeMap.put("WeChatFriend", true);
                    // The two literals differ, so this test always passes and the QQ option is
                    // always offered alongside the two WeChat ones.
                    if (!"com.dallalix.teldatro.laiyifen".equals("com.dallalix.teldatro.taiji")) {
                        typeMap.put("QQ", true);
                    }
                    // Each share target hands the cached bitmap to ShareUtil with its SHARE_MEDIA
                    // constant. The Weibo and cancel callbacks do nothing.
                    ShareModeBar.showShareMode(getActivity(), typeMap, new ShareModeBar.OnShareModeBarClickListener() {
                        @Override
                        public void onWeiboClick() {

                        }

                        @Override
                        public void onWeChatFirendClick() {
                            ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.WEIXIN_CIRCLE, shareBitmap);
                        }

                        @Override
                        public void onWeChatClick() {
                            ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.WEIXIN, shareBitmap);
                        }

                        @Override
                        public void onEmailClick() {
                            ShareUtil.shareBitmap(getActivity(), SHARE_MEDIA.QQ, shareBitmap);
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    }, null);
                }
                break;
        }
    }

    /**
     * Implemented by the host to react to the dialog's three buttons. Only onViewClicked calls it,
     * and only after the double-tap check passes.
     */
    public interface ResultCallback {
        void onCloseClick();
        void onDetailClick();
        void onHistoryClick();
    }
}
