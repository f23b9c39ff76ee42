/*
 * A base fragment that ties each subclass into one lifecycle and adds shared helpers. onAttach
 * keeps the host activity and a main-thread handler. onViewCreated binds views and wires an
 * optional pull-to-refresh layout, and onActivityCreated then calls initView and initData in that
 * order. Visibility hints drive page-time tracking and the onFragmentVisible/onFragmentInvisible
 * hooks. onDestroy closes the two reusable loading dialogs and hands the task key to TaskManager.
 * Other helpers cover navigation, privilege checks, launching the player with a mobile-network
 * prompt, and a runtime-permission flow that keeps one pending callback.
 */
package com.dallalix.teldatro.ui.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.TaskManager;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.statistics.ActivityTracker;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.dallalix.teldatro.widgets.MultiSwipeRefreshLayout;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

/**
 * Base for fragments hosted in an Activity. Subclasses supply initView, initData, onHandleMessage,
 * onHttpResult, the visibility hooks and reload. The key returned by getHttpTaskKey() is handed to TaskManager in
 * onDestroy.
 */
public abstract class BaseFragment2 extends Fragment implements View.OnClickListener, TaggedRequest {
    /**
     * Set in onAttach and null before it; tracking, getBaseApp, getCurrentUser, hasPrivilege and
     * the player helpers read it, so they need an attached fragment.
     */
    protected Activity activity = null;
    protected Handler handler = null;
    protected boolean active = true;
    /**
     * Created on the first showLoading call and reused after that; dismissLoadingDialogs closes it
     * without clearing the reference.
     */
    private MaterialLoadingDialog loadingDialog = null;
    /**
     * Kept apart from loadingDialog so a request dialog can have its own cancel action; created on
     * the first showRequestLoading call and then reused.
     */
    private MaterialLoadingDialog requestDialog = null;
    /**
     * Stays null when the inflated view has no R.id.swipe_refresh_layout; setRefreshing checks for
     * that, but setRefreshOffset and setScrollUpCallback do not.
     */
    public MultiSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Built from this instance's hashCode, so live fragments normally get different keys. The same
     * value is returned by getHttpTaskKey() and passed on in onDestroy.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();
    /**
     * Written when tracking starts, and passed back unchanged when tracking ends, so the end call
     * gets the matching start time.
     */
    protected long pageStartTime = 0L;
    protected boolean userVisible = false;//当前用户是不是能看见该fragment
    //权限申请 开始
    private int permissionRequestCode = 88;
    /**
     * Holds only one pending request; a new requestPermission call replaces it, and it is set to
     * null once onGranted or onDenied has run.
     */
    private PermissionCallback permissionCallback;

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so lifecycle code and helpers can reach the host without calling getActivity each
        // time.
        this.activity = activity;
        // Bound to the host's main looper, so messages run on the UI thread and all go to
        // onHandleMessage. This stays null until onAttach.
        this.handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };

    }

    /**
     * 设置fragment页面是否可见的时候回调
     * 可以在这里打点
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Tracking runs before the isAdded check, so it can start even before the fragment is
        // attached; trackPageEvent still needs userVisible and a non-null activity. userVisible is
        // only ever set to true here, so once shown, a later hide still passes that guard and ends
        // tracking.
        if (isVisibleToUser) {
            userVisible = true;
            trackPageEvent(1);
        } else {
            trackPageEvent(2);
        }
        // The visibility hooks fire only when the fragment is attached; a hint given earlier
        // reaches tracking but not onFragmentVisible or onFragmentInvisible.
        if (isAdded()) {
            if (isVisibleToUser) {
                onFragmentVisible();
            } else {
                onFragmentInvisible();
            }
        }
    }

    /**
     * 自动记录打点
     *
     * @param state 1开始，其他结束
     */
    protected void trackPageEvent(int state) {
        // Nothing is recorded until the fragment has been marked visible and attached. For
        // example, onCreate on a fragment that was never shown passes state 1 but returns without
        // logging.
        if (userVisible && activity != null) {
            if (state == 1) {
                Log.v("basefrag", getClass().getSimpleName() + ",开始埋点");
                // Records the start time here so the matching end call can report the same value.
                pageStartTime = Calendar.getInstance().getTimeInMillis();
                ActivityTracker.getInstance().startPageTracking(activity.getApplicationContext(), pageStartTime);
            } else {

                Log.v("basefrag", getClass().getSimpleName() + ",结束埋点");
                // Reuses the pageStartTime from the last start; if no start ever ran, 0 is passed.
                ActivityTracker.getInstance().endPageTracking(activity.getApplicationContext(), pageStartTime);
            }

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only starts tracking if setUserVisibleHint(true) already ran, because userVisible starts
        // as false.
        trackPageEvent(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound first, then the annotation injector runs, then the refresh layout is
        // looked up; initView in onActivityCreated therefore sees fields that are already bound.
        ButterKnife.bind(this, view);
        // 设置类注解
        ViewInjector.inject(this, view);
        initRefreshLayout(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs before initData, so data loading can use views that are already set up.
        initView();
        initData();
    }

    /**
     * 获取BaseApplication
     *
     * @return
     */
    protected BaseApplication getBaseApp() {
        return (BaseApplication) activity.getApplication();
    }

    /**
     * 获取当前登录的User
     *
     * @return 当前登录的User或者null
     */
    protected User getCurrentUser() {
        // Reads the stored user again on each call with no caching here; hasPrivilege relies on a
        // null result to mean no one is logged in.
        return CookieUserStore.getInstance(activity).loadUser(activity);
    }

    /**
     * 打开对应的Activity
     *
     * @param clazz 需要打开的Activity类
     */
    protected void openActivity(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * 打开对应的并设置传递值
     *
     * @param clazz  需要打开的Activity类
     * @param extras 传递的值
     */
    protected void openActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 打开新Activity，并将当前Activity关闭
     *
     * @param clazz 需要打开的Activity类
     */
    protected void finishAndOpenActivity(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
        // Starts the new activity before finishing the host, so the new screen opens from the
        // current task.
        getActivity().finish();
    }

    /**
     * 打开新Activity，并将当前Activity关闭，同时传值给新Activity
     *
     * @param clazz  需要打开的Activity类
     * @param extras 传递的值
     */
    protected void finishAndOpenActivityWithExtras(Class<?> clazz, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * 打开新Activity，并回传值
     *
     * @param clazz       需要打开的Activity类
     * @param requestCode 回传值是的标记
     */
    protected void openActivityForResult(Class<?> clazz, int requestCode) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开新Activity，传值并回传值
     *
     * @param clazz       需要打开的Activity类
     * @param requestCode 回传值是的标记
     * @param extras      传递的值
     */
    protected void openActivityForResultWithExtras(Class<?> clazz, int requestCode, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 打开Activity并展示共享元素
     *
     * @param sharedView     共享元素view
     * @param clazz          打开的Activity类
     * @param transitionName 共享元素名称
     * @param extras         传递值的内容
     */
    protected void openSharedElementActivity(View sharedView, Class<?> clazz, String transitionName, Bundle extras) {
        Intent intent = new Intent(getActivity(), clazz);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The shared-element transition needs a view from the current layout and a transition name
        // that matches one in the target activity.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), sharedView,
                transitionName);
        ActivityCompat.startActivity(getActivity(), intent, optionsCompat.toBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity is passed, so the analytics session is tied to the host activity and
        // not to this fragment.
        com.umeng.analytics.MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(activity);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed so none outlives the fragment. The key is passed to TaskManager before
        // views are unbound.
        dismissLoadingDialogs();
        TaskManager.getInstance().removeTask(httpTaskKey);
        ButterKnife.unbind(this);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Through reflection, sets the support Fragment's private mChildFragmentManager field
            // to null after detaching. If that field is missing or cannot be written, the checked
            // exception is rethrown as a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 初始化刷新组件
     */
    private void initRefreshLayout(View view) {
        swipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        // A layout without this id simply gets no pull-to-refresh; a pull calls onRefreshData,
        // which does nothing unless a subclass overrides it.
        if (swipeRefreshLayout != null) {
            // 设置样式
            swipeRefreshLayout.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color
                    .refresh_progress_1);
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    onRefreshData();
                }
            });
        }
    }

    /**
     * 刷新数据
     */
    public void onRefreshData() {

    }

    /**
     * 修改刷新组件显隐状态
     *
     * @param isRefreshing
     */
    public void setRefreshing(boolean isRefreshing) {
        if (swipeRefreshLayout != null) {
            // Hiding is delayed by 500 ms and showing is immediate. For example,
            // setRefreshing(false) at t=0 clears the spinner at about t=500 ms, even if
            // setRefreshing(true) is called in between.
            if (!isRefreshing) {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            } else {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    /**
     * 修改刷新组件位置
     *
     * @param scale 是否缩放
     * @param start 起始位置
     * @param end   结束位置
     */
    public void setRefreshOffset(boolean scale, int start, int end) {
        // Needs a layout that contains R.id.swipe_refresh_layout and needs onViewCreated to have
        // run; otherwise swipeRefreshLayout is null.
        swipeRefreshLayout.setProgressViewOffset(scale, start, end);
    }

    public void setScrollUpCallback(MultiSwipeRefreshLayout.CanChildScrollUpCallback canChildScrollUpCallback) {
        // Has the same precondition as setRefreshOffset: the refresh layout must have been found.
        swipeRefreshLayout.setCanChildScrollUpCallback(canChildScrollUpCallback);
    }


    /**
     * 展示加载框
     *
     * @param message 加载提示语
     */
    public void showLoading(String message) {
        try {
            // One dialog is reused across calls; each call replaces the message and the cancel
            // listener.
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(getActivity());
            }
            loadingDialog.setMessage(message).setCancelable(true).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Cancelling this dialog, by back press or outside touch, finishes the
                            // whole host activity and not only the dialog.
                            getActivity().finish();
                        }
                    });
            loadingDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // caller still goes on without a dialog.
            e.printStackTrace();
        }
    }

    /**
     * 展示加载框(网络请求中)
     *
     * @param message  加载提示语
     * @param url      网络请求链接
     * @param params   网络请求参数
     * @param isFinish 是否需要关闭页面
     */
    public void showRequestLoading(String message, final String url, final RequestParams params, final boolean isFinish) {
        try {
            // setCancelable is set only when the dialog is created; later calls change only the
            // message and the cancel listener.
            if (requestDialog == null) {
                requestDialog = new MaterialLoadingDialog(getActivity());
                requestDialog.setCancelable(true);
            }
            // The listener is replaced on every call, so cancelling acts on the url from the
            // latest showRequestLoading call.
            requestDialog.setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // The request is cancelled by its url, and the host is finished only when
                    // isFinish is true.
                    HttpClient.cancel(url);
                    if (isFinish) {
                        getActivity().finish();
                    }
                }
            });
            requestDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialogs() {
        // Only dialogs that are showing are dismissed; the instances are kept so the show methods
        // can reuse them.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 消息处理回掉
     *
     * @param msg 传入消息
     */
    protected abstract void onHandleMessage(Message msg);

    /**
     * http请求返回回掉
     *
     * @param requestType http请求返回结果
     */
    public abstract void onHttpResult(NetworkEvent.NetworkErrorType requestType);

    /**
     * 判断当前账户是否具有某种操作权限
     *
     * @param privilegesName 所需权限名称
     * @return 是否具有该权限
     */
    protected boolean hasPrivilege(String privilegesName) {
        User user = getCurrentUser();
        if (null != user) {
            List<Privileges> privileges = user.getPrivileges();
            if (!CollectionUtils.isEmpty(privileges)) {
                for (Privileges obj : privileges) {
                    // The match is an exact, case-sensitive equality on the privilege name; a user
                    // with a null or empty list gets false.
                    if (privilegesName.equals(obj.getPrivilegeName())) {
                        return true;
                    }
                }
            }
        } else {
            // With no stored user, the login screen opens, the host activity finishes, and the
            // method still returns false.
            openActivity(LoginActivity.class);
            activity.finish();
        }

        return false;
    }

    protected abstract void onFragmentVisible();

    protected abstract void onFragmentInvisible();


    public abstract void reload();

    /**
     * 在wifi网络环境下，提示用户
     *
     * @param deviceList
     */
    protected void openDeviceList(List<Device> deviceList, int position, String shopName, int shopId) {
        Bundle extras = new Bundle();
        // The list is left out when it is null or empty, so the receiving side must handle a
        // missing "list" extra.
        if (!CollectionUtils.isEmpty(deviceList)) {

            // The cast requires the concrete List to be Serializable; a list type that is not will
            // throw ClassCastException here.
            extras.putSerializable("list", (Serializable) deviceList);
        }
        extras.putInt("INTENT_TAG_POS", position);
        extras.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        extras.putString("INTENT_SHOP_NAME", shopName);
        extras.putInt("INTENT_SHOP_ID", shopId);
        openPlayerWithNetworkCheck(extras);
    }


    /**
     * 在wifi网络环境下，提示用户
     *
     * @param bundle
     */
    protected void openPlayerWithNetworkCheck(final Bundle bundle) {
        // The preference defaults to true, so the network check is on until "WifiKey" is stored as
        // false.
        if ((Boolean) PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(activity, "WifiKey", true)) {
            switch (NetworkEvent.getNetworkType(activity)) {
                // On Wi-Fi the player opens straight away with no prompt.
                case WIFI:
                    openActivityWithExtras(TextureViewActivity.class, bundle);
                    break;
                case CMNET:
                case CMWAP:
                    // On these mobile network types, the app-wide wap-play flag skips the prompt
                    // once the user has agreed.
                    if (getBaseApp().isWapPlay()) {
                        openActivityWithExtras(TextureViewActivity.class, bundle);
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setCancelable(true).setTitle(R.string.network_connection_tips).setMessage(R.string
                                .non_wifi_network_continue_play).setNegativeButton(R.string.cancel, new View
                                .OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.commit, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Sets the app flag before opening, so later calls through
                                // getBaseApp skip this prompt.
                                getBaseApp().setWapPlay(true);
                                openActivityWithExtras(TextureViewActivity.class, bundle);
                            }
                        }).show();
                    }
                    break;

                // Other network types, including none, open nothing and show nothing.
                default:
                    break;
            }
        } else {
            // With the check turned off, the player opens on any network, even when there is no
            // connection.
            openActivityWithExtras(TextureViewActivity.class, bundle);
        }
    }

    /**
     * 申请所需权限(注意请求权限的手机版本必须>=23)
     * 避免有些权限不允许申请
     *
     * @param permissionDes     申请权限会弹出不能拒绝，不能取消的弹窗：【授权】，该字段描述【授权】内容，告诉用户为什么要授权(必须传且不能为空)
     * @param permissionCallback 权限请求结果回调
     * @param permissions       所需权限(至少需要授权一个权限，不能全不授权)
     */
    public void requestPermission(@NonNull String permissionDes, PermissionCallback permissionCallback, @NonNull String... permissions) {
        // An empty permission list returns at once, and no callback is stored or called.
        if (permissions.length == 0) {
            return;
        }
        // The callback is stored before any check, because the system result arrives later in
        // onRequestPermissionsResult.
        this.permissionCallback = permissionCallback;
        //当用户使用手机版本小于6.0的时候默认所有权限都授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A request is made if even one permission is missing; all of them are sent again,
            // including those already granted.
            if (!hasAllPermissions(permissions)) {
                //请求权限
                requestPermissionsWithRationale(permissionDes, permissionRequestCode, permissions);
            } else {
                //用户已经授权所有权限
                if (this.permissionCallback != null) {
                    this.permissionCallback.onGranted();
                    this.permissionCallback = null;
                }
            }
        } else {
            //默认用户同意了所需权限
            if (this.permissionCallback != null) {
                this.permissionCallback.onGranted();
                this.permissionCallback = null;
            }
        }

    }

    /**
     * 判断是不是所有权限都授予了
     *
     * @param permissions 申请的所有权限
     * @return true所有权限被授予
     */
    private boolean hasAllPermissions(String[] permissions) {
        boolean result = true;
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * 判断是否需要展示权限解释进行请求
     *
     * @param permissionDes
     * @param requestCode
     * @param permissions
     */
    private void requestPermissionsWithRationale(String permissionDes, final int requestCode, final String[] permissions) {
        // If any permission should show a rationale, a dialog explains permissionDes first. The
        // dialog has only a positive button; if it is dismissed another way, no request is sent
        // and the stored callback stays pending.
        if (shouldShowRationale(permissions)) {
            new AlertDialog.Builder(getActivity()).setTitle(getString(R.string.prompt)).setMessage(permissionDes).setPositiveButton(getString(R.string.allow),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //请求权限
                            requestPermissions(permissions, requestCode);
                        }
                    }).show();
        } else {
            // Without a rationale the system dialog is requested straight away, using the
            // fragment's own requestPermissions so the result comes back to this fragment.
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * 是否需要显示权限解释，参照{@link ActivityCompat#shouldShowRequestPermissionRationale(Activity, String)}
     *
     * @param permissions
     * @return
     */
    private boolean shouldShowRationale(String[] permissions) {
        boolean result = false;
        for (String permission : permissions) {
            // True as soon as any one permission should show a rationale.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 88 from requestPermission is handled here; other codes go to super so subclass
        // or child requests are not consumed.
        if (requestCode == permissionRequestCode) {
            // A partial grant counts as a denial: the toast appears and onDenied runs once, then
            // the callback is cleared.
            if (isAllGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                    permissionCallback = null;
                }
            } else {
                //部分授权或者全拒绝
                ToastUtils.showToast(getActivity(), getString(R.string.no_permission_operations));
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                    permissionCallback = null;
                }

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 用户授予的权限结果
     *
     * @param grantResults
     * @return true表示授予所有权限
     */
    public boolean isAllGranted(int[] grantResults) {
        boolean result = false;
        // An empty result array, as when a request is interrupted, counts as not granted.
        if (grantResults.length >= 1) {
            for (int i : grantResults) {
                // Returns false at the first denied entry. For example, [GRANTED, DENIED] gives
                // false, and [GRANTED, GRANTED] reaches the line that sets true.
                if (i != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            result = true;
        }
        return result;
    }

    /**
     * 权限请求结果回调
     */
    public interface PermissionCallback {
        /**
         * 授权成功
         */
        void onGranted();

        /**
         * 授权失败
         */
        void onDenied();
    }
    //权限申请 结束

}
