/*
 * Inflates the fragment's layout once in onCreate, binds it with ButterKnife and routes clicks
 * through a fast-click filter to onFastClick. onCreate reads the arguments: a selected fragment
 * runs prepareData and initContent at once. An unselected fragment defers them 300 ms on its
 * FragmentHandler, and onDestroy removes that pending run. The inflated root is kept and handed
 * out by onCreateView, and the hidden flag saved in onSaveInstanceState is reapplied with a hide
 * or show transaction after a restore. When the visibility callback reports the fragment not
 * visible, the soft keyboard is hidden before the base lazy-load handling runs.
 */
package com.dallalix.teldatro.ui.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.toolbar.ToolbarHolder;
import com.teldatro.framework.util.ClickUtils;
import com.teldatro.framework.util.ToastUtils;

import java.lang.ref.WeakReference;

public abstract class ToolbarFragment extends BaseFragment implements View.OnClickListener, ToolbarHolder.ToolbarCallback {

    /**
     * Argument key for whether the page is selected; it is read in onCreate, and a missing value
     * means true.
     */
    public final static String ARG_IS_SELECT = "isSelect";
    /**
     * Bundle key holding isHidden(); it is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public final static String ARG_STATE_SAVE_STATUS = "stateSaveStatus";

    private ToolbarHolder toolbarHolder;
    private View rootView;
    /**
     * Set in onAttach, which runs before onCreate uses it to get the inflater.
     */
    protected Activity activity;
    private LayoutInflater inflater;
    protected FragmentHandler handler = null;
    /**
     * The same handler as handler, under the name some subclasses use.
     */
    protected FragmentHandler mHandler = null;
    public boolean selected = true;
    public boolean created = false;
    /**
     * Defaults to true, but restoreHiddenState reads it only when saved state exists, and in that
     * case onCreate has just replaced it with the saved value.
     */
    private boolean savedHidden = true;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * 工具栏
     */
    public ToolbarHolder getToolbarHolder() {
        return toolbarHolder;
    }

    /**
     * Holds the fragment weakly, so queued messages and runnables do not keep a destroyed fragment
     * alive; a message that arrives after the fragment is collected is dropped.
     */
    public static class FragmentHandler extends Handler {
        WeakReference<ToolbarFragment> fragmentRef;

        public FragmentHandler(ToolbarFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef != null) {
                ToolbarFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.onHandleMessage(msg);
                }
            }
        }
    }

    protected void onHandleMessage(Message msg) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before anything below uses it, because an unselected fragment posts delayedInit
        // on it further down this method.
        handler = mHandler = new FragmentHandler(this);
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            savedHidden = savedInstanceState.getBoolean(ARG_STATE_SAVE_STATUS);
        }
        created = true;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            selected = this.getArguments().getBoolean(ARG_IS_SELECT, true);
        }
        inflater = activity.getLayoutInflater();
        // Inflated once per fragment with no parent; onCreateView hands out this same view each
        // time.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        // Example: with isSelect false, the bound but unfilled layout is shown first, and
        // prepareData then initContent run about 300 ms later on the handler, unless onDestroy
        // removes them first.
        if (selected) {
            prepareData();
            initContent();
        } else {
            handler.postDelayed(delayedInit, 300);
        }

        restoreHiddenState(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    protected void prepareData() {

    }

    /**
     * 绑定布局
     */
    protected abstract int getLayoutId();

    /**
     * 初始化页面
     */
    protected abstract void initContent();

    /**
     * 处理点击
     */
    protected abstract void onFastClick(View view);

    /**
     * 初始化工具栏
     *
     * @param toolbar
     */
    @Override
    public void onToolbarCreated(Toolbar toolbar) {
        // Starts from the passed toolbar. If the fragment already has a view, it replaces that
        // holder with one for R.id.toolbar in the view. ToolbarHolder throws on a null toolbar,
        // and this method throws when the title TextView is missing.
        this.toolbarHolder = new ToolbarHolder(toolbar);
        if (getView() != null) {
            toolbarHolder = new ToolbarHolder((Toolbar) getView().findViewById(R.id.toolbar));
            if (toolbarHolder.getTitleView() == null) {
                throw new IllegalStateException("Layout file is required to include a TextView with id: toolbar_title");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the root inflated in onCreate; a view can have only one parent, so it is first
        // removed from any old container.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_STATE_SAVE_STATUS, isHidden());
    }

    private Runnable delayedInit = new Runnable() {

        @Override
        public void run() {
            prepareData();
            initContent();
        }

    };


    @Override
    public void onDestroy() {
        // Removes a still pending delayedInit so it does not run after destroy.
        handler.removeCallbacks(delayedInit);
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }


    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // The keyboard is hidden only when a view exists; the base class lazy-load handling runs
        // afterwards in both cases.
        if (!isVisibleToUser && getView() != null) {
            ToastUtils.hideSoftInput(getActivity(), getView());
        }
        super.onVisibilityChanged(isVisibleToUser, invokeInResumeOrPause);
    }

    @Override
    public void onClick(View view) {

        // If ClickUtils.isSupportFastClick(view) is true, every click reaches onFastClick;
        // otherwise a click reaches it only when ClickUtils.isFastClick(600) returns false.
        final boolean isFastClickSupport = ClickUtils.isSupportFastClick(view);
        if (isFastClickSupport || !ClickUtils.isFastClick(600)) {
            onFastClick(view);
        }

    }


    /**
     * fragment restore
     */
    private void restoreHiddenState(Bundle savedInstanceState) {
        // Only after a restore: reapplies the saved hidden flag with a hide or show transaction on
        // this fragment's manager.
        if (savedInstanceState != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSavedHidden()) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    boolean isSavedHidden() {
        return savedHidden;

    }

    /**
     * Makes this fragment the click listener, so the views' clicks pass through onClick and its
     * throttle.
     */
    public void setClickListeners(View... views) {
        ClickUtils.setOnClickListeners(this, views);
    }

    public void markFastClickSupport(View... views) {
        if (views != null) {
            for (View view : views) {
                // Tags each view with true under R.id.is_support_fast_click; a null array does
                // nothing.
                view.setTag(R.id.is_support_fast_click, true);
            }
        }
    }

}
