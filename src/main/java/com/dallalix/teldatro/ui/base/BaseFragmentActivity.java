/*
 * Gives activities built on it a fixed startup order, shared lifecycle bookkeeping, and helpers
 * for navigation, a loading dialog and fragment transactions. onCreate builds a main-thread
 * Handler that forwards messages to onHandleMessage. It then registers the activity in
 * ActivityStack, runs initViews, initData, initListeners and initToolbar in that order, and raises
 * BaseApplication.pendingCount. onDestroy reverses this: it dismisses the dialog, drops HTTP tasks
 * filed under httpTaskKey, removes the stack entry and lowers the count. Subclasses supply the
 * init hooks, message handling and network-response handling.
 */
package com.dallalix.teldatro.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.TaskManager;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.widgets.HeaderLayout;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.network.NetworkEvent;

public abstract class BaseFragmentActivity extends AppCompatActivity implements View.OnClickListener, TaggedRequest {
    protected Handler mainHandler = null;
    protected HeaderLayout headerLayout = null;
    protected boolean enabled = true;
    private MaterialLoadingDialog loadingDialog = null;
    /**
     * Per-instance tag built from the identity hash code when the object is created.
     * getHttpTaskKey returns it for TaggedRequest, and onDestroy removes TaskManager tasks under
     * the same string.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so the handler exists before any init hook runs. Every
        // message is passed to onHandleMessage on the main thread.
        mainHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) { // 主线程中的handler处理
                onHandleMessage(msg);
            }
        };
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and before any init hook; finish and onDestroy both
        // remove it.
        ActivityStack.getInstance().pushActivity(this);
        // The four hooks run in this fixed order, so initToolbar runs after views, data and
        // listeners are set up.
        initViews();
        initData();
        initListeners();
        initToolbar();
        // Paired with the decrement in onDestroy.
        BaseApplication.pendingCount++;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection and binding run only after super.setContentView has inflated the layout.
        // headerLayout stays null when the layout has no common_header_layout view.
        ViewInjector.inject(this);
        ButterKnife.bind(this);
        headerLayout = (HeaderLayout) findViewById(R.id.common_header_layout);

    }

    /**
     * Initializes basic views
     */
    protected abstract void initViews();

    /**
     * Initiates the data sources
     */
    protected abstract void initData();

    /**
     * Initializes the listeners
     */
    protected abstract void initListeners();

    protected abstract void initToolbar();

    /**
     * refresh the data source
     */
    public abstract void refreshData();

    /**
     * 根据网络返回状态进行处理
     *
     * @param errorType
     */
    public abstract void handleNetworkResponse(NetworkEvent.NetworkErrorType errorType);

    /**
     * handle activity message
     *
     * @param msg Message, message object received by the main thread handler
     */
    protected abstract void onHandleMessage(Message msg);

    protected BaseApplication getApp() {
        return (BaseApplication) getApplication();
    }

    protected User getCurrentUser() {
        return CookieUserStore.getInstance(this).loadUser(this);
    }

    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    protected void openActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * finish runs right after startActivity, so this screen closes as the new one opens.
     */
    protected void openActivityAndFinish(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
        finish();
    }

    protected void openActivityWithExtrasAndFinish(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(this, clazz);
        // The result comes back through onActivityResult with this requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithExtras(Class<?> clazz, int requestCode, Bundle extras) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push sessions resume here and pause in onPause, and the app's floating
        // menu is shown on resume and hidden on pause.
        com.umeng.analytics.MobclickAgent.onResume(this);
        JPushInterface.onResume(this);
        getApp().displayFloatMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
        getApp().hideFloatMenu();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not outlive the activity, then drops this activity's queued
        // HTTP tasks before unregistering it and unbinding views.
        dismissLoading();
        TaskManager.getInstance().removeTask(httpTaskKey);
        ActivityStack.getInstance().removeActivity(this);
        BaseApplication.pendingCount--;
        ButterKnife.unbind(this);
    }

    @Override
    public void finish() {
        super.finish();
        // The stack entry pushed in onCreate is removed here and again in onDestroy.
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * 显示对话框
     */
    public void showLoading(String message) {
        // Any exception from building or showing the dialog is printed and swallowed, so the
        // caller carries on with no dialog.
        try {
            // The dialog is built only once. Its message and cancel listener come from the first
            // call. Later showLoading calls only show that same dialog again; showCancellableLoading
            // sets its own message and cancel listener on it.
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(this);
                loadingDialog.setMessage(message)
                        .setCancelable(true)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling this dialog, for example with the back key since it
                                // is cancelable, finishes the whole activity.
                                finish();
                            }
                        });
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示对话框 ,取消时取消请求, 可结束Activity
     */
    public void showCancellableLoading(String message, String url, RequestParams params, boolean isFinish) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(this);
            }
            // Unlike showLoading, the message and cancel listener are set on every call, replacing
            // whatever an earlier call set.
            loadingDialog.setCancelable(true)
                    .setMessage(message)
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling passes url to HttpClient.cancel and ends the activity
                            // only when isFinish is true. With isFinish false, the user stays on
                            // this screen.
                            HttpClient.cancel(url);
                            if (isFinish) {
                                finish();
                            }
                        }
                    });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * close the loading dialog
     */
    public void dismissLoading() {
        // Does nothing when no dialog was ever built or it is already hidden. The dialog object is
        // kept, so the next show reuses it.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(containerId, fragment);
        if (addToBackStack) {
            // A null back-stack name still records the transaction, so the back key removes the
            // fragment again.
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets this run even after the activity state has been saved, at
        // the cost that the change can be lost if that state is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Show and hide share the same slide-in and slide-out-to-bottom pair, so the fragment
        // enters and leaves at the bottom edge.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }


}
