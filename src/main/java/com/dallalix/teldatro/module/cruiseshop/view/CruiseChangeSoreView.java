/*
 * Shows a score editor with a title, a decimal input, minus and plus buttons and a maximum label,
 * and keeps the typed score from going above maxScore. Construction inflates the layout, binds the
 * views and subscribes to text changes, which pull any value above maxScore back down to it.
 * maxScore stays 0 until setScoreSum runs, and until then every positive entry is clamped to 0.
 */
package com.dallalix.teldatro.module.cruiseshop.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.StringUtils;

import io.reactivex.functions.Consumer;

public class CruiseChangeSoreView extends FrameLayout {
    private String detailId;
    @Bind(R.id.layout_cruise_score_title)
    TextView mScoreTitle;
    @Bind(R.id.layout_cruise_score_minus)
    ImageView mScoreMinus;
    @Bind(R.id.layout_cruise_score_edit)
    DecimalEditText mScoreEdit;
    @Bind(R.id.layout_cruise_score_plus)
    ImageView mScorePlus;
    @Bind(R.id.layout_cruise_score_sum)
    TextView mScoreSum;
    /**
     * Changes only in setScoreSum; the text watcher, the plus button and isScoreValid all compare
     * against it.
     */
    private double maxScore;

    public CruiseChangeSoreView( @NonNull Context context ) {
        super(context);
        init(context, null);
    }

    public CruiseChangeSoreView( @NonNull Context context, @Nullable AttributeSet attrs ) {
        super(context, attrs);
        init(context, attrs);
    }

    public CruiseChangeSoreView( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init( Context context, AttributeSet attrs ) {
        // The layout has to be inflated before ButterKnife.bind, because binding looks up the
        // children this layout adds and throws if one is missing.
        inflate(context, R.layout.layout_cruise_score_view, this);
        ButterKnife.bind(this);
        // textChanges emits the current text when subscribed as well as on each edit, so the clamp
        // also runs once on the initial text.
        RxTextView.textChanges(mScoreEdit).subscribe(new Consumer() {
            @Override
            public void accept( Object o ) throws Exception {
                clampScore((CharSequence) o);
            }

            private void clampScore( CharSequence s ) throws Exception {
                if (s != null) {
                    try {
                        // Text that does not parse, such as "", "." or "-", throws here and is
                        // skipped, leaving the text unchanged.
                        double score = Double.parseDouble(s.toString().trim());
                        if (score > maxScore) {
                            // With maxScore 10, typing 12 sets the text to formatScore("10.0"),
                            // and this setText passes through the same consumer again.
                            mScoreEdit.setText(StringUtils.formatScore(String.valueOf(maxScore)));
                        }
                    } catch (Exception ignore) {

                    }
                }
            }
        });
    }

    @OnClick({R.id.layout_cruise_score_minus, R.id.layout_cruise_score_plus})
    public void onViewClicked( View view ) {
        switch (view.getId()) {
            case R.id.layout_cruise_score_minus:
                adjustScore(false);
                break;
            case R.id.layout_cruise_score_plus:
                adjustScore(true);
                break;
        }
    }

    private void adjustScore( boolean isPlus ) {
        String scoreStr = mScoreEdit.getText().toString();
        // Empty text becomes "0" with the caret after it and is not stepped, so the first tap on
        // an empty field gives 0 on either button.
        if (TextUtils.isEmpty(scoreStr)) {
            mScoreEdit.setText("0");
            mScoreEdit.setSelection(1);
        } else {
            double score;
            try {
                score = Double.parseDouble(scoreStr);
            } catch (NumberFormatException e) {
                // Partial input such as "." counts as 0.
                score = 0;
            }
            // Plus adds one while the result stays within maxScore, and otherwise snaps up to
            // maxScore. With maxScore 10, 8.5 becomes 9.5, 9.5 becomes 10 and 10 stays 10.
            if (isPlus) {
                //+操作
                if (score <= maxScore - 1) {
                    ++score;
                } else if (score < maxScore && score > maxScore - 1) {
                    score = maxScore;
                }
            } else {
                //-操作
                if (score >= 1) {
                    // Minus subtracts one while the score is at least 1, so 3.2 becomes 2.2. A
                    // fraction such as 0.4 goes to 0, and values at or below 0 stay unchanged.
                    --score;
                } else if (score > 0 && score < 1) {
                    score = 0;
                }
            }
            mScoreEdit.setText(StringUtils.formatScore(String.valueOf(score)));
        }
    }

    /**
     * 设置意见标题（本次评分）
     *
     * @param title title
     */
    public void setScoreTitle( String title ) {
        if (!TextUtils.isEmpty(title)) {
            mScoreTitle.setText(StringUtils.highlightFormatted(getContext(), R.string
                    .cruise_change_score_right_now, R.color.member_orange, new String[]{title}));
        }
    }

    /**
     * 设置评分器（默认填充数字）
     *
     * @param score score
     */
    public void setScoreEdit( String score ) {
        // An empty score leaves the current input as it is. A non-empty one goes through the text
        // watcher, which clamps it if it exceeds maxScore.
        if (!TextUtils.isEmpty(score)) {
            mScoreEdit.setText(StringUtils.formatScore(score));
        }
    }

    public String getEditScore() {
        return mScoreEdit != null ? mScoreEdit.getText().toString().trim() : "0";
    }

    /**
     * 设置评分上限
     *
     * @param scoreSum scoreSum
     */
    public void setScoreSum( String scoreSum ) {
        if (!TextUtils.isEmpty(scoreSum)) {
            // A non-numeric scoreSum makes parseDouble throw before the label is updated. A new
            // maximum does not re-clamp text already in the field.
            maxScore = Double.parseDouble(scoreSum);
            mScoreSum.setText(getContext().getString(R.string.cruise_change_score_evaluation, StringUtils.formatScore
                    (scoreSum)));
        }
    }

    /**
     * 当前填写的分数是否合法（小于等于上限）
     *
     * @return bool
     */
    public boolean isScoreValid() {
        try {
            // Empty input makes parseDouble throw, which is reported and returns false. Only the
            // upper bound is checked, so a negative entry returns true. With maxScore 10, "10" is
            // valid and "10.5" is not.
            double score = Double.parseDouble(getEditScore());
            if (score <= maxScore) {
                return true;
            }
        } catch (Exception e) {
            CrashReportUtil.reportException(e);
        }

        return false;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId( String detailId ) {
        this.detailId = detailId;
    }
}
