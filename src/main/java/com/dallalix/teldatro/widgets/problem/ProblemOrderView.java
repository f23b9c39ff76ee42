/*
 * Text view used as a sort toggle with three states, ACTION_NORMAL, ACTION_DOWN and ACTION_UP,
 * each shown as a different right-hand drawable. A click flips the state between DOWN and UP
 * (NORMAL goes to DOWN) and then notifies the listener, unless ToastUtils.isFastClick(300L) marks
 * it as a repeat. setUnSelect returns to NORMAL without notifying anyone.
 */
package com.dallalix.teldatro.widgets.problem;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ViewItemClickListener;
import com.teldatro.framework.util.ToastUtils;

/**
 * 排序视图: 点击在 ACTION_DOWN 与 ACTION_UP 之间切换
 */

public class ProblemOrderView extends AppCompatTextView {

    public static final  int ACTION_NORMAL = -1;
    public static final  int ACTION_DOWN = 0;
    public static final  int ACTION_UP = 1;

    /**
     * Starts as ACTION_NORMAL, but no drawable is applied until setActionType runs or the view is
     * clicked.
     */
    private  int type = ACTION_NORMAL;
    private ViewItemClickListener callback;

    public ProblemOrderView(Context context) {
        super(context);
        init(context,null);
    }

    public ProblemOrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ProblemOrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context,AttributeSet attrs){

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click flagged as fast changes neither the state nor the listener.
                if(ToastUtils.isFastClick(300L)){
                    return;
                }

                // NORMAL goes to DOWN, DOWN to UP, and UP back to DOWN.
                setActionType(type == ACTION_DOWN ? ACTION_UP : ACTION_DOWN);
                if(callback != null){
                    callback.onItemClick(v);
                }
            }
        });

    }

    /**
     * reset to normal state
     */
    public void setUnSelect(){
        // Does not call the listener, so a parent can reset this toggle without triggering another
        // notification.
        setActionType(ACTION_NORMAL);
    }

    /**
     * on view click
     */
    public void setCallback(ViewItemClickListener callback) {
        this.callback = callback;
    }

    /**
     *
     * @param type  -1 null
     *              0 down
     *              1 up
     */
    private  void setDrawable(int type){
        // Any value other than the three constants keeps the xz1 default.
        int drawableId = R.drawable.xz1;

        switch (type){
            case ACTION_NORMAL:
                drawableId = R.drawable.xz1;
                break;
            case ACTION_DOWN:
                drawableId = R.drawable.xz2;
                break;
            case ACTION_UP:
                drawableId = R.drawable.xz;
                break;
            default:
                break;
        }

        // Places the drawable on the right at its intrinsic size; the 0 ids leave the other three
        // sides without a drawable.
        this.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }

    public int getActionType() {
        return type;
    }

    /**
     * Accepts any int; an unknown value is still stored and returned by getActionType.
     */
    public void setActionType(int type) {
        this.type = type;
        setDrawable(type);
    }
}
