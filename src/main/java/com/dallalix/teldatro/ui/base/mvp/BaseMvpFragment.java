/*
 * Base fragment that, like the activity variant, builds the presenter in onCreate, attaches this
 * fragment and the application context to it, and forwards later lifecycle callbacks. Visibility
 * changes drive the presenter's onResume and onPause, while the fragment's own onResume and
 * onPause only report to MobclickAgent. When statsEnabled is set, trackPage records a start time
 * on create or on becoming visible, and reports an end with that same start time on becoming
 * hidden. HTTP tasks under this instance's key are removed on destroy.
 */
package com.dallalix.teldatro.ui.base.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.TaskManager;
import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.statistics.ActivityTracker;
import com.dallalix.teldatro.ui.base.fragment.ToolbarFragment;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends ToolbarFragment implements TaggedRequest, MvpView {
    private P presenter;
    /**
     * Milliseconds taken at the latest trackPage(1); stays 0 until then, and trackPage(2) passes
     * it on unchanged.
     */
    protected long statsStartTime = 0;
    /**
     * Off by default, so trackPage does nothing unless a subclass turns it on.
     */
    protected boolean statsEnabled = false;
    /**
     * Per-instance key, e.g. hashCode 12345 gives "HttpTaskKey_12345". getHttpTaskKey() returns it and
     * onDestroy passes it to TaskManager.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + this.hashCode();

    public abstract P createPresenter();

    public P getPresenter() {
        if (this.presenter == null) {
            throw new IllegalArgumentException("Presenter must be initialized");
        } else {
            return this.presenter;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        this.presenter = this.createPresenter();
        ((MvpPresenter) this.getPresenter()).attachView((MvpView) this);
        // getContext() must be non-null here, so the fragment has to be attached before onCreate
        // runs.
        this.getPresenter().attachContext(this.getContext().getApplicationContext());
        this.getPresenter().onCreate();
        super.onCreate(savedInstanceState);
        // Starts page tracking at creation; each later switch to visible starts it again with a
        // fresh time.
        this.trackPage(1);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        super.onVisibilityChanged(isVisibleToUser, invokeInResumeOrPause);
        // Visible resumes the presenter and starts tracking; hidden pauses it and ends tracking.
        if (isVisibleToUser) {
            this.getPresenter().onResume();
            this.trackPage(1);
        } else {
            this.getPresenter().onPause();
            this.trackPage(2);
        }

    }

    @Override
    public void onDestroy() {
        // The presenter is detached before its own onDestroy, and super.onDestroy runs last, the
        // reverse of the activity's order.
        TaskManager.getInstance().removeTask(this.httpTaskKey);
        this.getPresenter().detachView();
        this.getPresenter().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.activity != null) {
            MobclickAgent.onResume(this.activity);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.activity != null) {
            MobclickAgent.onPause(this.activity);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        this.getPresenter().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.getPresenter().onStop();
    }

    @Override
    public String getHttpTaskKey() {
        return this.httpTaskKey;
    }

    /**
     * Status 1 starts tracking and any other value ends it; both need statsEnabled and a non-null
     * inherited activity field. If tracking starts at 1000 ms, the later end call passes 1000 as
     * the start time.
     */
    protected void trackPage(int status) {
        if (this.statsEnabled && this.activity != null) {
            if (status == 1) {
                Logger.d("开始埋点");
                this.statsStartTime = Calendar.getInstance().getTimeInMillis();
                ActivityTracker.getInstance().startPageTracking(this.activity.getApplicationContext(), this.statsStartTime);
            } else {
                Logger.d("结束埋点");
                ActivityTracker.getInstance().endPageTracking(this.activity.getApplicationContext(), this.statsStartTime);
            }
        }

    }
}
