/*
 * Keeps the view behind a weak reference and holds an attached Context. Lifecycle hooks are empty
 * for subclasses to override. attachView stores the view and detachView drops it. getView and
 * isViewAttached read it back, so attachView must come before getView or getView throws.
 */
package com.dallalix.teldatro.ui.base.mvp.presenter;

import android.content.Context;

import java.lang.ref.WeakReference;

import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import mvp.MvpPresenter;

public abstract class BasePresenter<V extends MvpView> extends MvpPresenter<V> {

    private WeakReference<V> viewRef;
    private Context context;

    @Override
    public void attachView(V v) {
        // The weak reference lets the view be garbage-collected while the presenter lives on, so a
        // later read can find it empty.
        viewRef = new WeakReference<V>(v);
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public V getView() throws Exception {
        // This covers two cases: the view was never attached or was detached (null reference), or
        // it was collected (get returns null).
        V v = viewRef == null ? null : viewRef.get();
        if (v == null) {
            throw new Exception("v cannot be null!");
        }
        return v;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 判断是否与View建立连接
     */
    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }
}
