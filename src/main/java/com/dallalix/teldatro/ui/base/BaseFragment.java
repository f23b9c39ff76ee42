/*
 * Base fragment that gives subclasses a cached content view, optional pull-to-refresh wiring,
 * loading dialogs, activity navigation, privilege checks, network-aware video playback and a
 * runtime permission flow. onAttach creates a main-looper Handler that forwards every message to
 * handleHandlerMessage. onCreateView inflates the layout once and then calls initView and initData
 * in that order. setUserVisibleHint routes to onVisibleToUser or onInvisibleToUser only while the
 * fragment is added. Permission requests keep one pending PermissionCallback, which is fired and
 * cleared when a result with request code 88 arrives.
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
import android.support.v7.app.AlertDialog;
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
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.List;

public abstract class BaseFragment extends Fragment implements TaggedRequest {

    /**
     * Null when the layout has no view with id smart_refresh_layout; every refresh helper below
     * checks for null and then does nothing.
     */
    public SmartRefreshLayout refreshLayout;
    /**
     * Kept across view recreation, so onCreateView inflates and initializes it only the first
     * time.
     */
    protected View contentView;
    protected Activity activity = null;
    protected Handler handler = null;
    protected boolean visibilityLoadEnabled = true;

    /**
     * loadingDialog backs both showLoadingDialog overloads and requestDialog backs
     * showLoadingDialogWithUrl; each is created lazily on first use and then reused.
     */
    private MaterialLoadingDialog loadingDialog = null;
    private MaterialLoadingDialog requestDialog = null;
    /**
     * One key per fragment instance. getHttpTaskKey() returns it and onDestroy passes the same value to
     * TaskManager.removeTask(), so both always refer to this instance.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + hashCode();

    /**
     * Holds the callback of the most recent checkAndRequestPermissions call until a result
     * arrives; a new call before that replaces it.
     */
    private PermissionCallback permissionCallback;
    /**
     * Fixed request code; onRequestPermissionsResult handles only results carrying this value and
     * passes any other code to the superclass.
     */
    private int permissionRequestCode = 88;

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Built on the activity's main looper, so handleHandlerMessage always runs on the UI
        // thread; handler stays null until the fragment is attached.
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                handleHandlerMessage(msg);
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Android may call setUserVisibleHint before the fragment is attached, for example when a
        // pager sets hints on new fragments, so the guard keeps the visibility hooks from running
        // without a host activity.
        if (!isAdded()) {
            return;
        }
        if (isVisibleToUser) {
            onVisibleToUser();
        } else {
            onInvisibleToUser();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // A View can have only one parent, so a cached view coming back from the back stack is
        // detached from its old container first; adding it again while still attached would throw
        // IllegalStateException.
        if (contentView != null) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        } else {
            // A layout id of 0 means the subclass supplies no layout, and the superclass's view is
            // used instead.
            if (getLayoutId() != 0) {
                contentView = inflater.inflate(getLayoutId(), container, false);
            } else {
                contentView = super.onCreateView(inflater, container, savedInstanceState);
            }
            // Binding and injection run before initView so the subclass finds its annotated view
            // fields already set; initRefreshLayout follows initView, and initData runs last.
            ButterKnife.bind(this, contentView);
            ViewInjector.inject(this, contentView);
            initView();
            initRefreshLayout(contentView);
            initData();
        }
        return contentView;
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void handleHandlerMessage(Message msg);

    protected abstract void onVisibleToUser();

    protected abstract void onInvisibleToUser();

    protected BaseApplication getBaseApplication() {
        // Casts the host activity's Application; activity is set in onAttach, so this must not be
        // called before attach.
        return (BaseApplication)activity.getApplication();
    }

    protected User getCurrentUser() {
        // Returns whatever the cookie store loads; hasPrivilege treats a null result as signed
        // out.
        return CookieUserStore.getInstance(activity).loadUser(activity);
    }

    protected void openActivity(Class<?> pClass) {
        Intent intent = new Intent(getActivity(), pClass);
        startActivity(intent);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtras(pBundle);
        startActivity(intent);
    }

    protected void openActivityAndFinish(Class<?> pClass) {
        Intent intent = new Intent(getActivity(), pClass);
        startActivity(intent);
        getActivity().finish();
    }

    protected void openActivityAndFinish(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtras(pBundle);
        startActivity(intent);
        getActivity().finish();
    }

    protected void openActivityForResult(Class<?> pClass, int requestCode) {
        Intent intent = new Intent(getActivity(), pClass);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResult(Class<?> pClass, int requestCode, Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        intent.putExtras(pBundle);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityWithTransition(View view, Class<?> pClass) {
        // Uses "title" as the shared element name, so the view in the target activity must carry
        // that same transition name.
        openActivityWithTransition(view, pClass, "title", null);
    }

    protected void openActivityWithTransition(View view, Class<?> pClass, String transitionName,
            Bundle pBundle) {
        Intent intent = new Intent(getActivity(), pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        // makeSceneTransitionAnimation pairs view with transitionName so the new activity animates
        // that shared element.
        ActivityOptionsCompat options =
                ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), view,
                        transitionName);
        ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page resume to the Umeng analytics agent with the host activity; onPause
        // sends the matching pause.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Dialogs are closed first, then tasks registered under httpTaskKey are passed to TaskManager,
        // then the ButterKnife bindings are released.
        dismissLoadingDialogs();
        TaskManager.getInstance().removeTask(httpTaskKey);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {

        super.onDetach();
        try {
            // Clears the support Fragment's private mChildFragmentManager through reflection after
            // detach. If that field is missing from the support library in use, or cannot be
            // written, the checked exception is rethrown as RuntimeException and detach crashes.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private void initRefreshLayout(View content) {
        refreshLayout = (SmartRefreshLayout) content.findViewById(R.id.smart_refresh_layout);
        if (refreshLayout != null) {
            // Rebound animation of 200 ms and a drag rate of 0.35, so a 100 px finger drag moves
            // the content about 35 px.
            refreshLayout.setReboundDuration(200);
            refreshLayout.setDragRate(0.35f);
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                    BaseFragment.this.onRefresh();
                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                    onLoadMore();
                }
            });
        }
    }

    /**
     * Empty hooks called by the refresh and load-more listeners; subclasses override them to fetch
     * data.
     */
    public void onRefresh() {

    }

    public void onLoadMore() {

    }

    public void finishRefreshAndLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * true starts a refresh after delayed milliseconds; false ends both load-more and refresh
     * after that same delay.
     */
    public void setRefreshing(boolean isRefresh, int delayed) {
        if (this.refreshLayout != null) {
            if (isRefresh) {
                this.refreshLayout.autoRefresh(delayed);
            } else {
                this.refreshLayout.finishLoadmore(delayed);
                this.refreshLayout.finishRefresh(delayed);
            }
        }
    }

    /**
     * Same as the two-argument form, except that starting is immediate (0 ms) while finishing
     * waits 200 ms.
     */
    public void setRefreshing(boolean isRefresh) {
        if (this.refreshLayout != null) {
            if (isRefresh) {
                this.refreshLayout.autoRefresh(0);
            } else {
                this.refreshLayout.finishLoadmore(200);
                this.refreshLayout.finishRefresh(200);
            }
        }
    }

    public void setRefreshAndLoadMoreEnabled(boolean isRefresh, boolean isLoadMore) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnableRefresh(isRefresh);
            this.refreshLayout.setEnableLoadmore(isLoadMore);
        }
    }

    public void showLoadingDialog(String text) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(getActivity());
            }
            // Cancelling this dialog finishes the whole host activity, not only the dialog. Any
            // exception while creating or showing it is printed and swallowed, so the caller gets
            // neither a dialog nor an error.
            loadingDialog.setMessage(text).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        getActivity().finish();
                    }
                });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialog(String text, boolean isCancelable) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(getActivity());
            }
            // Sets only the message and cancelability; no cancel listener is assigned here.
            loadingDialog.setMessage(text).setCancelable(isCancelable).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showLoadingDialogWithUrl(String text, final String url, RequestParams params,
            final boolean isFinish) {
        try {
            if (requestDialog == null) {
                requestDialog = new MaterialLoadingDialog(getActivity());
                // Cancelability is set only when the dialog is first created, while the message
                // and cancel listener are replaced on every call, so url and isFinish always come
                // from the latest call.
                requestDialog.setCancelable(true);
            }
            requestDialog.setMessage(text);
            requestDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling passes url to HttpClient.cancel, then finishes the host activity only when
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
     * 关闭弹窗
     */
    public void dismissLoadingDialogs() {
        // Dismisses only dialogs that exist and are showing, so it can be called repeatedly,
        // including from onDestroy when neither dialog was ever created.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
    }

    /**
     * Looks up privilegeName among the current user's privileges. With no user it opens
     * LoginActivity, finishes the host activity and returns false. With a list that
     * CollectionUtils reports as empty it returns false. Example: privileges named "a" and "b"
     * with privilegeName "b" return true at the second entry.
     */
    protected boolean hasPrivilege(String privilegeName) {
        User user = getCurrentUser();
        boolean hasPrivilege = false;
        if (user != null) {
            List<Privileges> privileges = user.getPrivileges();
            if (CollectionUtils.isEmpty(privileges)) {
                return hasPrivilege;
            }
            for (Privileges privileges1 : privileges) {
                // privilegeName must be non-null here, because equals is called on it for each
                // entry.
                if (privilegeName.equals(privileges1.getPrivilegeName())) {
                    hasPrivilege = true;
                    break;
                }
            }
        } else {
            openActivity(LoginActivity.class);
            activity.finish();
        }
        return hasPrivilege;
    }

    protected void openDeviceList(List<Device> data, int pos, String shopName, int shopId) {
        Bundle bundle = new Bundle();
        // The list is added only when it is non-empty, so the receiver gets no "list" extra
        // otherwise. The cast requires the runtime List to implement Serializable, otherwise it
        // throws ClassCastException.
        if (!CollectionUtils.isEmpty(data)) {
            bundle.putSerializable("list", (Serializable)data);
        }
        bundle.putInt("INTENT_TAG_POS", pos);
        bundle.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        bundle.putString("INTENT_SHOP_NAME", shopName);
        bundle.putInt("INTENT_SHOP_ID", shopId);
        openPlayerWithNetworkCheck(bundle);
    }

    protected void openPlayerWithNetworkCheck(final Bundle bundle) {
        // 判断播放视频时是否选择wifi 还是根据应用内部来判断
        boolean wifiPlay = (boolean)PreferenceHelper.getInstance("TELDATRO_APP.prefs").get(activity, "WifiKey", true);
        if (!wifiPlay) {
            openActivity(TextureViewActivity.class, bundle);
        } else {
            // WIFI opens the player. CMNET and CMWAP open it only when the app-wide wap-play flag
            // is already set or after the user confirms the dialog. Any other type opens nothing.
            switch (NetworkEvent.getNetworkType(activity)) {
                case WIFI:
                    openActivity(TextureViewActivity.class, bundle);
                    break;
                case CMNET:
                case CMWAP:
                    if (getBaseApplication().isWapPlay()) {
                        openActivity(TextureViewActivity.class, bundle);
                    } else {
                        final MaterialDialog dialog = new MaterialDialog(getActivity());
                        dialog.setCancelable(true).setTitle(R.string.network_connection_tips)
                            .setMessage(R.string.non_wifi_network_continue_play)
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(R.string.commit, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // Setting the flag on the application object makes later calls
                                    // skip this dialog for as long as that object lives.
                                    getBaseApplication().setWapPlay(true);
                                    openActivity(TextureViewActivity.class, bundle);
                                }
                            }).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns without calling the callback when no permissions are given. Below Android 6.0 (M)
     * there are no runtime permissions, so onGranted fires at once, as it also does when
     * everything is already granted. Otherwise the request goes out and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkAndRequestPermissions(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {
        if (permissions.length == 0) {
            return;
        }
        this.permissionCallback = runnable;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(permissions)) {
            if (this.permissionCallback != null) {
                this.permissionCallback.onGranted();
                this.permissionCallback = null;
            }
        } else {
            showPermissionRationaleAndRequest(permissionDes, permissionRequestCode, permissions);
        }
    }

    /**
     * Returns false at the first permission that is not granted; an empty array yields true.
     */
    private boolean hasAllPermissions(String[] permissions) {
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void showPermissionRationaleAndRequest(String permissionDes, final int requestCode, final String[] permissions) {
        // If the system advises a rationale for any of the permissions, a dialog showing
        // permissionDes comes first and the request goes out only when the user taps allow;
        // otherwise the request is made directly.
        if (shouldShowPermissionRationale(permissions)) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.prompt))
                    .setMessage(permissionDes)
                    .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            BaseFragment.this.requestPermissions(permissions, requestCode);

                        }
                    })
                    .show();
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    private boolean shouldShowPermissionRationale(String[] permissions) {
        for (String p : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), p)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The callback is nulled after either outcome, so it fires at most once per request. A
        // denial also shows the no-permission toast before onDenied.
        if (requestCode == permissionRequestCode) {
            if (isAllGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                    permissionCallback = null;
                }
            } else {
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

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }

    /**
     * True only when every result is PERMISSION_GRANTED. Example: {GRANTED, GRANTED} gives true,
     * and {GRANTED, DENIED} returns false at the second entry.
     */
    public boolean isAllGranted(@NonNull int[] grantResults) {
        boolean result = false;

        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }

        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            result = true;
        }

        return result;
    }

}
