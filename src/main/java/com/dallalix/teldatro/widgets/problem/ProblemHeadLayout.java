/*
 * Header bar for a problem list. It inflates head_problem_layout into itself, binds its views with
 * ButterKnife and forwards user actions to one IProblemHeadActionCallback. The two
 * ProblemOrderView sort toggles exclude each other: clicking one resets the other to its
 * unselected state before the callback is told. initDefault must be called after construction to
 * set the starting state and attach those listeners, while the check and select buttons report
 * through onViewClicked.
 */
package com.dallalix.teldatro.widgets.problem;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ViewItemClickListener;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.teldatro.framework.widgets.DrawableText;

public class ProblemHeadLayout extends LinearLayout {

    @Bind(R.id.problem_head_create_time)
    ProblemOrderView mCreateTime;
    @Bind(R.id.problem_head_talk_time)
    ProblemOrderView mTalkTime;
    @Bind(R.id.problem_head_check_btn)
    AppCompatTextView mCheckBtn;
    @Bind(R.id.problem_head_check_num)
    CircleTextView mNum;
    @Bind(R.id.problem_head_select_btn)
    DrawableText mSelectBtn;

    /**
     * May be null; every notification checks it first.
     */
    private IProblemHeadActionCallback callback;

    public ProblemHeadLayout(Context context) {
        super(context);
        initView();
    }

    public ProblemHeadLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ProblemHeadLayout(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setCallback(IProblemHeadActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Inflating with this layout as the root attaches the children, and binding must come after
     * that so the ids can be found.
     */
    private void initView(){
        View.inflate(getContext(), R.layout.head_problem_layout,this);
        ButterKnife.bind(this);
    }

    /**
     * Starting state: talk time is active in ACTION_DOWN, create time is unselected, and the red
     * count badge is hidden.
     */
    public void initDefault() {
        mCreateTime.setUnSelect();
        mTalkTime.setActionType(ProblemOrderView.ACTION_DOWN);

        mCheckBtn.setText(R.string.problem_type);
        mNum.setBackgroundColor(Color.RED);
        mNum.setVisibility(GONE);

        mCreateTime.setCallback(new ViewItemClickListener() {
            @Override
            public void onItemClick(View mView) {
                // Only one sort order can be active at a time, so the other toggle is reset before
                // the callback runs.
                mTalkTime.setUnSelect();
                if(callback != null){
                    callback.onCreateTime();
                }
            }
        });

        mTalkTime.setCallback(new ViewItemClickListener() {
            @Override
            public void onItemClick(View mView) {
                mCreateTime.setUnSelect();
                if(callback != null){
                    callback.onTalkTime();
                }
            }
        });
    }

    /**
     * Returns ACTION_NORMAL (-1), ACTION_DOWN (0) or ACTION_UP (1) from ProblemOrderView.
     */
    public int getCreateTimeOrder(){
        return mCreateTime.getActionType();
    }

    public  int getCommentTimeOrder(){
        return mTalkTime.getActionType();
    }

    public void setCheckBtnText(String mText){
        if(mCheckBtn != null){
            mCheckBtn.setText(mText);
        }
    }

    /**
     * Counts above 99 show "99+" and any other value shows as is; for example, 150 gives "99+" and
     * 42 gives "42". Visibility is not changed here, so after initDefault the badge stays GONE
     * until the caller shows it.
     */
    public void setNum(int num){

        if(num > 99){
            mNum.setText("99+");
        }else if(num < 10){
            mNum.setText(String.valueOf(num));
        }else {
            mNum.setText(String.valueOf(num));
        }
    }

    /**
     * Passes the enabled state to the sort toggles and both buttons; the count badge is not
     * changed.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mCreateTime.setEnabled(enabled);
        mCreateTime.setEnabled(enabled);
        mTalkTime.setEnabled(enabled);
        mCheckBtn.setEnabled(enabled);
        mSelectBtn.setEnabled(enabled);
    }

    @OnClick({R.id.problem_head_check_btn, R.id.problem_head_select_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Passes mCheckBtn to the callback so the receiver gets the button view itself.
            case R.id.problem_head_check_btn:
                if(callback != null){
                    callback.onCheckItem(mCheckBtn);
                }
                break;
            case R.id.problem_head_select_btn:
                if(callback != null){
                    callback.onSelectItem();
                }
                break;
        }
    }


    /**
     * Actions the header reports: the check button, the select button, and a click on either sort
     * toggle.
     */
    public interface IProblemHeadActionCallback{
        void onCheckItem(View mView);
        void onSelectItem();
        void onCreateTime();
        void onTalkTime();
    }
}
