/*
 * Base for view components that are not fragments. The constructor inflates the layout from
 * provideLayoutResourceID without a parent and binds ButterKnife to the object returned by
 * getThisChildObject. Clicks pass a throttle before reaching dealClickAction.
 */
package com.dallalix.teldatro.ui.base;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.teldatro.framework.util.ClickUtils;

public abstract class BaseView implements View.OnClickListener {
    private LayoutInflater inflater;

    private View rootView;

    protected abstract int provideLayoutResourceID();

    public View getRoot() {
        return rootView;
    }

    public Activity mActivity;

    public Context mContext;

    /**
     * Inflates with the application context, not the activity. provideLayoutResourceID and
     * getThisChildObject run inside this superclass constructor, before subclass field
     * initializers, so their implementations must not depend on subclass fields.
     */
    public BaseView(Activity activity) {
        mActivity = activity;

        mContext = mActivity.getApplicationContext();

        inflater = LayoutInflater.from(mContext);

        rootView = inflater.inflate(provideLayoutResourceID(), null);

        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    /**
     * Leaves mActivity null, so subclasses built this way cannot use it.
     */
    public BaseView(Context ctx) {
        mContext = ctx;
        inflater = LayoutInflater.from(mContext);

        rootView = inflater.inflate(provideLayoutResourceID(), null);

        ButterKnife.bind(getThisChildObject(), getRoot());
    }

    public abstract void onDestory();

    protected abstract void initialize();


    protected abstract void dealClickAction(final View v);

    protected abstract Object getThisChildObject();


    @Override
    public void onClick(final View v) {

        final boolean isSupportFastClick = ClickUtils.isSupportFastClick(v);

        // A click is handled when ClickUtils reports that the view supports fast clicks, or when
        // isFastDoubleClick(600L) returns false; otherwise it is dropped.
        if (isSupportFastClick || !ClickUtils.isFastDoubleClick(600L)) {
            dealClickAction(v);
        }
    }

    public void setSomeOnClickListeners(final View... views) {
        ClickUtils.setOnClickListeners(this, views);
    }

    public void setSupportFastClick(final View... views) {
        if (views != null) {
            for (final View view : views) {
                // Tags each view with is_support_fast_click set to true; a null array is ignored.
                view.setTag(R.id.is_support_fast_click, true);
            }
        }
    }


}
