/*
 * Base activity that creates a presenter, attaches this activity to it as the view along with the
 * application context, and forwards each lifecycle callback to it. Intent extras reach
 * parseArguments before the presenter exists, so subclasses can store arguments that
 * createPresenter needs. Clicks pass through a throttle before reaching onViewClick, except on
 * views marked by setSupportFastClick. On destroy, HTTP tasks registered under this instance's key
 * are removed and the presenter is detached.
 */
package com.dallalix.teldatro.ui.base.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.TaskManager;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.teldatro.framework.util.ClickUtils;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends ToolbarActivity implements TaggedRequest, MvpView {
    /**
     * Set only in onCreate; getPresenter throws until then, so any lifecycle call that reaches it
     * earlier fails.
     */
    private P presenter;
    /**
     * One key per instance, e.g. hashCode 12345 gives "HttpTaskKey_12345". getHttpTaskKey() returns it and
     * onDestroy passes it to TaskManager.
     */
    protected final String httpTaskKey2 = "HttpTaskKey_" + this.hashCode();

    public P getPresenter() {
        if (this.presenter == null) {
            throw new IllegalArgumentException("Presenter must be initialized");
        } else {
            return this.presenter;
        }
    }

    protected abstract void parseArguments(Bundle bundle);

    protected abstract void onViewClick(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = this.getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                parseArguments(bundle);
            }
        }

        // The presenter is built and attached before super.onCreate, so code the superclass runs
        // during onCreate can already use getPresenter.
        this.presenter = this.createPresenter();
        ((MvpPresenter) this.getPresenter()).attachView((MvpView) this);
        this.getPresenter().attachContext(this.getApplicationContext());
        this.getPresenter().onCreate();
        super.onCreate(savedInstanceState);
    }

    public abstract P createPresenter();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending requests tagged with this instance's key, after super.onDestroy and before
        // the presenter is torn down.
        TaskManager.getInstance().removeTask(this.httpTaskKey2);
        this.getPresenter().onDestroy();
        this.getPresenter().detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.getPresenter().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.getPresenter().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.getPresenter().onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.getPresenter().onStop();
    }

    @Override
    public String getHttpTaskKey() {
        return this.httpTaskKey2;
    }

    @Override
    public void onClick(View v) {
        // A view tagged through setSupportFastClick skips the throttle; otherwise a click that
        // ClickUtils.isFastClick(600L) flags as too soon after the last one, such as the second
        // half of a double tap, is dropped.
        boolean isSupportFastClick = ClickUtils.isSupportFastClick(v);
        if(!isSupportFastClick) {
            if (ClickUtils.isFastClick(600L)) {
                return;
            }
        }
        onViewClick(v);
    }

    public void setOnClickListeners(View... views) {
        ClickUtils.setOnClickListeners(this, views);
    }

    public void setSupportFastClick(View... views) {
        if(views != null) {
            for (View view : views) {
                // onClick reads this tag through ClickUtils.isSupportFastClick. A null array does
                // nothing, but a null element would throw.
                view.setTag(R.id.is_support_fast_click, Boolean.valueOf(true));
            }
        }
    }
}
