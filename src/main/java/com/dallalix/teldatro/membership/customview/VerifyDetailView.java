/*
 * Custom row showing one face-match record: its image, confidence and id, plus three toggle
 * buttons for adjust, invalid and highlight. The five-argument constructor stores the record, the
 * callback and two indexes, then inflates the layout and binds the widgets. Each button's look
 * depends on whether its matching flag equals 1. Click handling stays outside this class. An image
 * tap sends the image URL to the callback's onFailure. Each button sends the record to
 * onFaceConfidence with an action code and both indexes.
 */
package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.a.FaceConfidenceCallback;
import com.dallalix.teldatro.membership.model.FaceConfidenceVip;

/**
 * 核验详情自定义控件
 */
public class VerifyDetailView extends LinearLayout {

    @Bind(R.id.membership_verify_image)
    SimpleDraweeView mImage;

    @Bind(R.id.membership_verify_confidence)
    TextView mConfidence;

    @Bind(R.id.membership_verify_faceid)
    TextView mFaceId;

    @Bind(R.id.membership_verify_adjust)
    TextView mAdjust;

    @Bind(R.id.membership_verify_invalid)
    TextView mInvalid;

    @Bind(R.id.membership_verify_highlight)
    TextView mHighlight;

    private Context mContext;

    /**
     * The same object is passed back to the callback on every button click.
     */
    private FaceConfidenceVip mFaceConfidence;

    private FaceConfidenceCallback mListener;

    /**
     * This index and the next are only passed through to the callback, so the receiver can tell
     * which record was tapped; this view does not use them otherwise.
     */
    private int mParentIndex;

    private int mSelfIndex;

    public VerifyDetailView(Context context, FaceConfidenceVip faceConfidence, FaceConfidenceCallback listener, int parentIndex, int selfIndex) {
        super(context);
        this.mContext = context;
        this.mFaceConfidence = faceConfidence;
        this.mListener = listener;
        this.mParentIndex = parentIndex;
        this.mSelfIndex = selfIndex;
        setupView();
    }

    /**
     * This constructor skips setupView, so nothing is inflated or bound and the widget fields stay
     * null.
     */
    public VerifyDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void setupView() {
        // Inflation has to come before ButterKnife.bind, because binding looks up the child views
        // this call attaches.
        View.inflate(mContext, R.layout.view_membership_verify_detail, this);
        ButterKnife.bind(this);
        // Any exception, such as one from a null record, is only logged and leaves the row partly
        // built, with later texts and listeners unset.
        try {
            // 匹配时设置绿色背景并隐藏修正按钮
            if (null != mFaceConfidence.getIsMatch() && mFaceConfidence.getIsMatch() == 1) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setStroke(5, 0xFF00FF00);
                drawable.setColor(0xFF00FF00);
                setBackground(drawable);
                // INVISIBLE rather than GONE keeps the button's space, so matched and unmatched
                // rows line up.
                mAdjust.setVisibility(View.INVISIBLE);
            }

            // 修正按钮
            if (null != mFaceConfidence.getIsCorrect() && mFaceConfidence.getIsCorrect().intValue() == 1) {
                mAdjust.setBackgroundColor(0xFF0000FF);
                mAdjust.setTextColor(0xFFFFFFFF);
                mAdjust.setText("取消修正");
            } else {
                mAdjust.setBackgroundResource(R.drawable.shape_layout_border);
                mAdjust.setTextColor(0xFF000000);
                mAdjust.setText("修正");
            }

            // 高亮按钮
            if (null != mFaceConfidence.getIsHighlight() && mFaceConfidence.getIsHighlight().intValue() == 1) {
                mHighlight.setBackgroundColor(0xFFFFFF00);
                mHighlight.setTextColor(0xFFFFFFFF);
                mHighlight.setText("取消高亮");
            } else {
                mHighlight.setBackgroundResource(R.drawable.shape_layout_border);
                mHighlight.setTextColor(0xFF000000);
                mHighlight.setText("高亮");
            }

            // 无效按钮
            if (null != mFaceConfidence.getIsInvalid() && mFaceConfidence.getIsInvalid().intValue() == 1) {
                mInvalid.setBackgroundColor(0xFFFF0000);
                mInvalid.setTextColor(0xFFFFFFFF);
                mInvalid.setText("取消无效");
            } else {
                mInvalid.setBackgroundResource(R.drawable.shape_layout_border);
                mInvalid.setTextColor(0xFF000000);
                mInvalid.setText("无效");
            }
            // Concatenating with an empty string shows a null confidence or id as the text null
            // instead of throwing.
            mConfidence.setText(String.format("Confidence:%s", mFaceConfidence.getConfidence() + ""));
            mFaceId.setText(String.format("Id:%s", mFaceConfidence.getId() + ""));
            mImage.setImageURI(mFaceConfidence.getFaceUrlDst());
            mImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An image tap reports the destination face URL through onFailure, not
                    // onFaceConfidence.
                    VerifyDetailView.this.mListener.onFailure(mFaceConfidence.getFaceUrlDst());
                }
            });
            mAdjust.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Action code 1 goes with the adjust button, 3 with highlight and 2 with
                    // invalid. Each sends the same record and both indexes.
                    VerifyDetailView.this.mListener.onFaceConfidence(mFaceConfidence, 1, mParentIndex, mSelfIndex);
                }
            });
            mHighlight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerifyDetailView.this.mListener.onFaceConfidence(mFaceConfidence, 3, mParentIndex, mSelfIndex);
                }
            });

            mInvalid.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VerifyDetailView.this.mListener.onFaceConfidence(mFaceConfidence, 2, mParentIndex, mSelfIndex);
                }
            });
        } catch (Exception e) {
            Log.e("VerifyDetailView", e.toString());
        }
    }

    }
