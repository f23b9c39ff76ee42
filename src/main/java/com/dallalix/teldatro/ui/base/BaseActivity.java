/*
 * Provides the shared base for screens. onCreate builds a main-thread Handler that forwards to
 * onHandleMessage, registers the screen in ActivityStack, then runs the subclass init hooks.
 * setContentView injects views and wires any swipe or smart refresh layout to onPullToRefresh and
 * onLoadMore. Loading dialogs, fragment transactions, a button countdown, runtime permission
 * requests and navigation helpers are built on top. onDestroy undoes the registration, pending
 * count, countdown, dialogs and HTTP tasks keyed by httpTaskKey, and attachBaseContext applies the
 * stored language.
 */
package com.dallalix.teldatro.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.TaskManager;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.helper.LanguageHelper;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.storechoose.ui.StoreChooseActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.util.LanguageUtils;
import com.dallalix.teldatro.util.StatisticsPrefUtil;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.dallalix.teldatro.widgets.MaterialLoadingDialog;
import com.dallalix.teldatro.widgets.MultiSwipeRefreshLayout;
import com.teldatro.framework.inject.ViewInjector;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrListener;
import com.r0adkll.slidr.model.SlidrPosition;
import com.r0adkll.slidr.Slidr;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dallalix.teldatro.statistics.ActivityTracker;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, TaggedRequest {


    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Guards both startCountDown and startCountDownTimer so a second start is ignored while one
     * runs. It is cleared by onFinish in startCountDown, by cancelCountDown and by stopCountDown.
     * A timer passed to startCountDownTimer does not clear it on its own.
     */
    private boolean countingDown = false;

    /**
     * Created before super.onCreate, so it is non-null by the time the subclass hooks run.
     */
    public Handler handler = null;
    private MaterialLoadingDialog loadingDialog = null;
    private MaterialLoadingDialog urlLoadingDialog = null;
    /**
     * Unique per instance through hashCode. getHttpTaskKey() returns it and onDestroy hands it to TaskManager.
     */
    protected final String httpTaskKey = "HttpTaskKey_" + this.hashCode();
    /**
     * Both refresh fields stay null until setContentView finds a layout with the matching id.
     */
    public MultiSwipeRefreshLayout swipeRefresh;
    public SmartRefreshLayout smartRefresh;
    /**
     * Delay in milliseconds used by autoRefreshWithDefaultDelay. Subclasses may change it before
     * calling that method.
     */
    protected int refreshDelay = 400;

    private CountDownTimer countDownTimer;

    @Override
    public String getHttpTaskKey() {
        return httpTaskKey;
    }

    /**
     * Takes effect only after setContentView has found a smart refresh layout. Before that, the
     * call is ignored.
     */
    public void setSmartRefreshEnabled(boolean refreshEnabled, boolean loadMoreEnabled){
        if (smartRefresh!= null) {
            smartRefresh.setEnableRefresh(refreshEnabled);
            smartRefresh.setEnableLoadmore(loadMoreEnabled);
        }
    }

    /**
     * Empty by default. Pull-to-refresh on either refresh layout lands here.
     */
    public void onPullToRefresh(){}

    public void onLoadMore(){}

    /**
     * Receives every message sent to handler, on the main thread.
     */
    protected abstract void onHandleMessage(Message msg);

    protected abstract void initView();

    protected abstract void initData();

    public abstract void initListeners();

    public abstract void onHttpResult(NetworkEvent.NetworkErrorType errorType);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Bound to the main looper, so messages sent from background threads are handled on the UI
        // thread.
        handler = new Handler(getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                onHandleMessage(msg);
            }
        };
        super.onCreate(savedInstanceState);
        // Pushed here and removed in finish() and onDestroy().
        ActivityStack.getInstance().pushActivity(this);

        // Runs beforeInit, then initView, initData and initListeners. Refresh layouts are looked up
        // in setContentView, so they are null until a subclass calls it.
        beforeInit();
        initView();
        initData();
        initListeners();
        // Incremented once per created screen and decremented in onDestroy, so it tracks how many
        // instances are alive.
        BaseApplication.pendingCount++;

        Log.v("baseact",this.getClass().getSimpleName());
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection and binding need the inflated views, so they run after super.setContentView.
        // Only this int overload does this work.
        ViewInjector.inject(this);
        ButterKnife.bind(this);
        initRefreshLayout();
    }

    /**
     * Empty hook that runs first among the init steps in onCreate.
     */
    protected void beforeInit() {

    }

    /**
     * 设置是否可以左划返回
     *
     * @param isAttact
     */
    protected void enableSwipeBack(boolean isAttact) {
        if (isAttact) {
            // Swipe from the left edge closes the screen once it is dragged past a quarter of the
            // width or flung faster than the velocity threshold. The black scrim fades from 0.8 to
            // 0 alpha during the drag.
            slidrConfig = new SlidrConfig.Builder().position(SlidrPosition.LEFT).sensitivity(1f).scrimColor(Color.BLACK).scrimStartAlpha(0.8f).scrimEndAlpha(0.0f).velocityThreshold(2400f).distanceThreshold(0.25f).edge(true).touchSize(40.0f).build();
            Slidr.attach(this, slidrConfig);
        }
    }

    /**
     * 设置是否可以左划返回
     *
     * @param isAttact
     */
    protected void enableSwipeBackWithListener(boolean isAttact, SlidrListener slidrListener) {
        if (isAttact) {
            // Same configuration as enableSwipeBack, plus a listener that receives slide events.
            slidrConfig = new SlidrConfig.Builder().position(SlidrPosition.LEFT).listener(slidrListener).sensitivity(1f).scrimColor(Color.BLACK).scrimStartAlpha(0.8f).scrimEndAlpha(0.0f).velocityThreshold(2400f).distanceThreshold(0.25f).edge(true).touchSize(40.0f).build();
            Slidr.attach(this, slidrConfig);
        }
    }

    /**
     * Whether enableSwipeBack attached the swipe-back gesture.
     */
    public boolean isSwipeBackEnabled() {
        return slidrConfig != null;
    }

    protected BaseApplication getBaseApp() {
        return (BaseApplication) getApplication();
    }

    protected SlidrConfig slidrConfig;

    public Context getAppContext() {
        return getApplicationContext();
    }

    protected User getCurrentUser() {
        // A null stored user means there is no session. Subscribers get a DummyEntity, push
        // registration is dropped, the login screen opens and this screen finishes. An empty User
        // is still returned, so callers continue without a null check.
        User currentUser = CookieUserStore.getInstance(this).loadUser(this);
        if (currentUser != null) {
            currentUser = CookieUserStore.getInstance(this).loadUser(this);
        } else {
            currentUser = new User();
            EventBus.getDefault().post(new DummyEntity());
            getBaseApp().unregisterPushInfo();
            openActivityAndFinish(LoginActivity.class);
        }
        return currentUser;
    }


    /**
     * 初始化下拉刷新布局SwipeRefreshLayout
     */
    private void initRefreshLayout() {

        // A layout that lacks this id leaves the field null, and every refresh helper below then
        // does nothing.
        swipeRefresh = (MultiSwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (swipeRefresh != null) {
            swipeRefresh.setColorSchemeResources(R.color.refresh_progress_3, R.color.refresh_progress_2, R.color.refresh_progress_1);
            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onPullToRefresh();
                }
            });
        }

        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        // Only the smart layout gets over-scroll bounce and a load-more listener.
        if (smartRefresh != null) {

            // Pull-to-refresh on either layout goes to onPullToRefresh. Load-more exists only on the
            // smart layout.
            smartRefresh.setEnableOverScrollBounce(true);
            smartRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    onPullToRefresh();
                }
            });

            smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    onLoadMore();
                }
            });
        }
    }

    /**
     * Ends only the load-more animation and leaves a running refresh as it is.
     */
    public void finishLoadMore(){
        if (smartRefresh != null) {
            smartRefresh.finishLoadmore();
        }
    }

    public void finishRefreshAndLoadMore(){
        if (smartRefresh != null) {
            smartRefresh.finishLoadmore();
            smartRefresh.finishRefresh();
        }
    }

    /**
     * When isRefresh is true, an animated refresh starts after the delay and, through the listener
     * set above, reaches onPullToRefresh. When it is false, both load-more and refresh end after
     * the delay.
     */
    public void setSmartRefreshStateWithDelay(boolean isRefresh, int smartRefreshDelayed) {
        if (smartRefresh != null) {
            if (isRefresh) {
                smartRefresh.autoRefresh(smartRefreshDelayed);
            }else {
                smartRefresh.finishLoadmore(smartRefreshDelayed);
                smartRefresh.finishRefresh(smartRefreshDelayed);
            }
        }
    }

    public void finishRefresh() {
        if (smartRefresh != null) {
            smartRefresh.finishRefresh();
        }
    }

    public void setSmartRefreshing(boolean isRefresh) {
        if (smartRefresh != null) {
            if (isRefresh) {
                // Starts at once, but stopping waits a fixed 200 ms.
                smartRefresh.autoRefresh(0);
            }else {
                smartRefresh.finishLoadmore(200);
                smartRefresh.finishRefresh(200);
            }
        }
    }

    public void autoRefreshWithDefaultDelay(){
        // With the default of 400, the refresh starts 400 ms after this call.
        setSmartRefreshStateWithDelay(true, refreshDelay);
    }

    public void setSwipeRefreshing(final boolean isRefreshing) {
        if (swipeRefresh != null) {
            if (!isRefreshing) {
                // Stopping is delayed 500 ms, while starting is immediate.
                swipeRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);

                    }
                }, 500);
            }else {
                swipeRefresh.setRefreshing(true);

            }
        }
    }

    /**
     * Passes intentType and className as the INTENT_TYPE and CLASS_NAME extras.
     */
    public void openStoreChooser(int intentType, int selectMode, String className) {
        Bundle bd = new Bundle();
        bd.putInt("INTENT_TYPE", intentType);
        bd.putString("CLASS_NAME", className);
        openActivityWithExtras(StoreChooseActivity.class, bd);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the language is read straight from the preferences file, with a
        // fixed default string when none is stored. The value becomes a Locale that wraps the base
        // context, so resources resolve in that language.
        PreferenceHelper prefHelper = PreferenceHelper.getPreferences("TELDATRO_APP.prefs");
        String lang = (String) prefHelper.get(newBase, "language", "\u7b80\u4f53\u4e2d\u6587");
        super.attachBaseContext(LanguageHelper.wrapContext(newBase, LanguageUtils.toLocale(lang)));
    }

    /**
     * Start Activity with shared element animation.
     *
     * @param view      The shared element view.
     * @param name      The shared element name.
     * @param cls       The target class of activity.
     * @param extras    The data passed to target activity.
     */
    protected void startActivityWithSharedElement(View view, String name, Class<?> cls, Bundle extras) {
        // create the transition animation
        Intent intent = new Intent(BaseActivity.this, cls);
        // Extras are optional here, unlike in openActivityWithExtras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityOptionsCompat compat
                = ActivityOptionsCompat.makeSceneTransitionAnimation(BaseActivity.this, view, name);
        // The shared element named name animates into the target screen where the platform
        // supports scene transitions.
        ActivityCompat.startActivity(BaseActivity.this, intent, compat.toBundle());
    }

    protected void startActivityWithSharedPairs(Pair<View, String> sharedTextPair, Pair<View, String> sharedImagePair,
                                                Class<?> cls, Bundle extras) {
        // create the transition animation
        Intent intent = new Intent(BaseActivity.this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityOptionsCompat compat
                = ActivityOptionsCompat.makeSceneTransitionAnimation(BaseActivity.this,
                sharedTextPair, sharedImagePair);
        // Both pairs animate together, for example a title text and an image shared with the
        // target.
        ActivityCompat.startActivity(BaseActivity.this, intent, compat.toBundle());
    }

    /**
     * Start Activity with shared element animation for result.
     *
     * @param view      The shared element view.
     * @param name      The shared element name.
     * @param cls       The target class of activity.
     * @param extras    The data passed to target activity.
     * @param requestCode The request code passed to target activity.
     */
    protected void startActivityForResultWithSharedElement(View view, String name, Class<?> cls,
                                                           int requestCode, Bundle extras) {
        // create the transition animation
        Intent intent = new Intent(BaseActivity.this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityOptionsCompat compat
                = ActivityOptionsCompat.makeSceneTransitionAnimation(BaseActivity.this, view, name);
        // The result comes back through onActivityResult with requestCode, as with a plain
        // startActivityForResult.
        ActivityCompat.startActivityForResult(BaseActivity.this, intent,
                requestCode, compat.toBundle());
    }

    protected void openActivity(Class<?> activity) {
        Intent intent = new Intent(BaseActivity.this, activity);
        startActivity(intent);
    }

    protected void openActivityWithExtras(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(BaseActivity.this, activity);
        // Unlike the shared-element starters, there is no null check on extras here.
        intent.putExtras(extras);
        startActivity(intent);
    }

    protected void openActivityAndFinish(Class<?> activity) {
        Intent intent = new Intent(BaseActivity.this, activity);
        startActivity(intent);
        // finish runs right after startActivity, so this screen leaves the back stack and
        // ActivityStack while the target opens.
        finish();
    }

    protected void openActivityWithExtrasAndFinish(Class<?> activity, Bundle extras) {
        Intent intent = new Intent(BaseActivity.this, activity);
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    protected void openActivityForResult(Class<?> activity, int requestCode) {
        Intent intent = new Intent(BaseActivity.this, activity);
        startActivityForResult(intent, requestCode);
    }

    protected void openActivityForResultWithExtras(Class<?> activity, int requestCode, Bundle extras) {
        Intent intent = new Intent(BaseActivity.this, activity);
        intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Time of the latest onResume in epoch milliseconds. onDestroy passes it to endPageTracking,
     * so tracking is measured from the last resume.
     */
    protected long resumeTime;

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics and push sessions are paired with the calls in onPause. The floating menu is
        // shown only while a screen is in the foreground.
        com.umeng.analytics.MobclickAgent.onResume(getApplicationContext());
        JPushInterface.onResume(this);
        getBaseApp().displayFloatMenu();
        resumeTime = Calendar.getInstance().getTimeInMillis();
        ActivityTracker.getInstance().startPageTracking(this, resumeTime);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(getApplicationContext());
        JPushInterface.onPause(this);
        getBaseApp().hideFloatMenu();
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

        // finish all pending request
        dismissLoadingDialogs();
        // Cancelling the timer stops onTick from touching a button after the screen is gone.
        stopCountDown();
        ActivityStack.getInstance().removeActivity(this);
        // Drops any HTTP tasks registered under this screen's key.
        TaskManager.getInstance().removeTask(httpTaskKey);
        BaseApplication.pendingCount--;
        ButterKnife.unbind(this);
        // Page tracking ends here, in onDestroy, rather than in onPause.
        ActivityTracker.getInstance().endPageTracking(this, resumeTime);

        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Removal from ActivityStack happens here and again in onDestroy.
        ActivityStack.getInstance().removeActivity(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Loading Dialog
    ///////////////////////////////////////////////////////////////////////////
    public void showCancelableLoading(String message) {
        try {
            // The cancelable and non-cancelable loaders share loadingDialog. Its cancelable flag
            // is set on every call, so the method called last decides the flag.
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(BaseActivity.this);
            }
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling, for example by pressing back, closes the whole screen and not
                    // just the dialog.
                    finish();
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNonCancelableLoading(String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new MaterialLoadingDialog(BaseActivity.this);
            }
            // Back press cannot cancel this dialog, so it closes through dismissLoadingDialogs.
            loadingDialog.setCancelable(false);
            loadingDialog.setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSimpleLoading(String message) {
        // With a null url and isfinish false, cancelling only closes the dialog.
        showLoadingFull(message, null, null, false);
    }

    public void showLoadingWithUrl(String message, String url) {
        // Cancelling aborts the request for url but keeps the screen open.
        showLoadingFull(message, url, null, false);

    }

    /**
     * Uses its own dialog, separate from loadingDialog and always cancelable. On cancel, a
     * non-null url is joined to the base URL and passed to HttpClient.cancel, and isfinish then closes the
     * screen.
     */
    public void showLoadingFull(String message, final String url, RequestParams params, final boolean isfinish) {
        try {
            // Cancelable is set once, at creation. The listener is replaced on every call, so it
            // uses the latest url and isfinish.
            if (urlLoadingDialog == null) {
                urlLoadingDialog = new MaterialLoadingDialog(BaseActivity.this);
                urlLoadingDialog.setCancelable(true);
            }
            urlLoadingDialog.setMessage(message).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if(url != null) {
                        // For example, showLoadingWithUrl("m", "/list") followed by a cancel calls
                        // HttpClient.cancel with the base URL followed by "/list".
                        HttpClient.cancel(ApiConfig.getInstance().getBaseUrl() + url);
                    }
                    if (isfinish) {
                        finish();
                    }
                }
            });
            urlLoadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void dismissLoadingDialogs() {
        // Also called from onDestroy, so either dialog may never have been created.
        if (loadingDialog != null && !loadingDialog.isNull()) {
            loadingDialog.dismiss();
        }
        if (urlLoadingDialog != null && !urlLoadingDialog.isNull()) {
            urlLoadingDialog.dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Fragment Manager
    ///////////////////////////////////////////////////////////////////////////
    protected void addFragment(int layoutId, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(layoutId, fragment);
        if (addToBackStack)
            transaction.addToBackStack(null);
        // commitAllowingStateLoss lets every transaction in this section run after
        // onSaveInstanceState without throwing, though the change may be lost when state is
        // restored.
        transaction.commitAllowingStateLoss();
    }

    public void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commitAllowingStateLoss();
    }

    public void showFragmentFromBottom(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The show and hide methods of each pair use the same animation pair, so show slides in
        // from the bottom and hide slides out to it.
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hideFragmentToBottom(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragmentFromTop(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hideFragmentToTop(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_top, R.anim.slide_out_to_top);
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.show(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void startCountDown(final Button btn, final int id) {
        if (!countingDown) {
            countingDown = true;
            // Runs 60000 ms with a tick each 1000 ms, and the button stays disabled while it runs.
            countDownTimer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the fraction, so 45300 ms left shows 45 followed by
                    // the second string.
                    btn.setText((millisUntilFinished / 1000) + getString(R.string.second));
                    btn.setEnabled(false);
                }

                @Override
                public void onFinish() {
                    btn.setEnabled(true);
                    // id is a string resource that restores the button's label.
                    btn.setText(getResources().getString(id));
                    countingDown = false;
                }
            };
            countDownTimer.start();
        }
    }

    public void startCountDownTimer(CountDownTimer countDownTimer){
        if (!countingDown) {
            countingDown = true;
            // The passed timer replaces the field, so stopCountDown and cancelCountDown can cancel
            // it.
            this.countDownTimer = countDownTimer;
            this.countDownTimer.start();
        }
    }

    public boolean isCountingDown(){
        return countingDown;
    }

    public void cancelCountDown(final Button btn, final int id) {
        // Unlike stopCountDown, this also restores the button's text and enabled state, but only
        // when a timer exists.
        countingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            btn.setEnabled(true);
            btn.setText(getResources().getString(id));
        }
    }

    public void stopCountDown() {
        // Resets the flag even when no timer exists, so a new countdown can start.
        countingDown = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    //判断用户有没有权限
    protected boolean hasPrivilege(String p) {
        // p is matched exactly against each privilege name. A user with no privileges gets false.
        User currentUser = getCurrentUser();
        if(currentUser != null) {
            List<Privileges> privileges = currentUser.getPrivileges();
            if (!CollectionUtils.isEmpty(privileges)) {
                for (Privileges privilege : privileges) {
                    if (p.equals(privilege.getPrivilegeName())) {
                        return true;
                    }
                }
            }
        }else {
            openActivity(LoginActivity.class);
            finish();
        }

        return false;
    }

    protected void openDeviceList(List<Device> list, int position, String sid, int shop_id) {
        Bundle bundle = new Bundle();
        // An empty or null list is left out, so the player gets only the position and shop extras.
        if (!CollectionUtils.isEmpty(list)) {
            bundle.putSerializable("list", (Serializable) list);
        }
        bundle.putInt("INTENT_TAG_POS", position);
        bundle.putString("INTENT_TAG_FROM", "INTENT_FROM_MINE");
        bundle.putString("INTENT_SHOP_NAME", sid);
        bundle.putInt("INTENT_SHOP_ID", shop_id);
        startPlayerWithNetworkCheck(this, bundle);

    }

    protected void startPlayerWithNetworkCheck(final Activity mContext, final Bundle bundle) {

        // WifiKey defaults to true. When it is false, playback starts on any network without a
        // check.
        boolean limitPlayState = (Boolean) PreferenceHelper.getPreferences("TELDATRO_APP.prefs").get(mContext, "WifiKey", true);
        if(!limitPlayState) {
            openActivityWithExtras(TextureViewActivity.class, bundle);
            return;
        }

        // Network types other than WIFI, CMNET and CMWAP match no case, and nothing opens.
        switch (NetworkEvent.getNetworkType(mContext)) {
            case WIFI:
                openActivityWithExtras(TextureViewActivity.class, bundle);
                break;
            case CMNET:
            case CMWAP:
                // Once the user has confirmed playback on a mobile network, isWapPlay skips this
                // dialog for later plays.
                if(getBaseApp().isWapPlay()){
                    openActivityWithExtras(TextureViewActivity.class, bundle);
                    return;
                }
                final MaterialDialog dialog = new MaterialDialog(BaseActivity.this);
                dialog.setCancelable(true)
                        .setTitle(R.string.network_connection_tips)
                        .setMessage(R.string.non_wifi_network_continue_play)
                        .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.commit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Remembers the consent for later plays.
                                getBaseApp().setWapPlay(true);
                                openActivityWithExtras(TextureViewActivity.class, bundle);
                            }
                        })
                        .show();
                break;
        }
    }

    private PermissionCallback permissionCallback;

    /**
     * A single code, 88, serves every request made through checkAndRequestPermissions. Results
     * with other codes go to super.
     */
    private int permissionRequestCode = 88;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    /**
     * 检查并动态请求权限
     *
     * @param permissionDes 权限描述
     * @param runnable 回调
     * @param permissions 权限
     */
    public void checkAndRequestPermissions(@NonNull String permissionDes, PermissionCallback runnable, @NonNull String... permissions) {

        // With no permissions given, it returns without calling the callback at all.
        if (permissions.length == 0) {
            return;
        }

        // Only one pending callback is kept. onGranted or onDenied is called once and the field is
        // then cleared.
        permissionCallback = runnable;

        // Below Android M, permissions are granted at install time, so the callback fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions(permissions)) {
            showPermissionRationaleAndRequest(permissionDes, permissionRequestCode, permissions);
        } else if (permissionCallback != null) {
            permissionCallback.onGranted();
            permissionCallback = null;
        }
    }

    private boolean hasAllPermissions(String[] permissions) {
        for (String p : permissions) {
            if (ActivityCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    private void showPermissionRationaleAndRequest(String permissionDes, final int requestCode, final String[] permissions) {

        // If any permission is due a rationale, the description is shown first and the request is
        // made only when Allow is pressed.
        if (shouldShowRationale(permissions)) {
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage(permissionDes)
                    .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    private boolean shouldShowRationale(String[] permissions) {
        boolean shouldShown = false;
        for (String p : permissions) {
            // One permission needing a rationale is enough to show the dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, p)) {
                shouldShown = true;
                break;
            }
        }
        return shouldShown;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // An empty result array, as returned when the request is interrupted, counts as
            // denied.
            if (allPermissionsGranted(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                    permissionCallback = null;
                }
            } else {
                ToastUtils.showToast(this, getString(R.string.no_permission_operations));

                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                    permissionCallback = null;
                }
            }
        } else {
            // Codes other than 88 belong to requests made elsewhere and are passed to the
            // framework.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean allPermissionsGranted(int[] grantResults) {
        // Needs at least one result, and every result must be granted. For example, {GRANTED,
        // DENIED} gives false and {} gives false.
        if (grantResults.length >= 1) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public void restartApp() {
        // Services are set up again first. finishAffinity then closes this task's activities, and
        // the launch intent with CLEAR_TOP and NEW_TASK opens the app's entry screen in a fresh
        // task.
        getBaseApp().initServices();
        Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        finishAffinity();
        startActivity(mStartActivity);
    }

    private void clearSceneRequestData() {
        // Overwrites the stored scene request data with an empty string.
        StatisticsPrefUtil.putPrefString(this, "SCENE_REQUEST_RETURN_DATA", "");
    }
}
