/*
 * Base activity that sets up a toolbar with back navigation and a custom title, and ties each
 * screen into a live/IM login flow and a global local-data teardown. beforeInit sets the content
 * view from getLayoutId, finds the toolbar views and configures them through overridable hooks.
 * onStart creates a LiveManager, can request a TLS signature from the server, and registers with
 * EventBus. A successful signature stores session data and queues MSG_INIT_LIVE_SDK, whose
 * handling logs into a LiveRoom; a non-ok result queues MSG_LOGIN_RETRY after 2 s. onDestroy
 * removes queued messages, releases the room and manager, and unregisters from EventBus.
 */
package com.dallalix.teldatro.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;

import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.event.BdMessageHolder;
import com.dallalix.teldatro.event.DummyEntity;
import com.dallalix.teldatro.event.NullEntity;
import com.dallalix.teldatro.model.BDMessage;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.result.ShopListDb;
import com.dallalix.teldatro.services.BackgroundPlayService;
import com.dallalix.teldatro.services.GetPeopleService;
import com.dallalix.teldatro.services.GetShopService;
import com.dallalix.teldatro.services.WebSocketService;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.session.LiveManager;
import com.dallalix.teldatro.tencentlive.session.LiveRoom;
import com.dallalix.teldatro.tencentlive.session.LiveSdkHelper;
import com.dallalix.teldatro.tencentlive.callback.LogoutListener;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.ServiceUtils;
import com.dallalix.teldatro.widgets.ExpandIconView;
import com.dallalix.teldatro.widgets.VideoPlayView;
import com.teldatro.dblib.CacheManager;
import com.teldatro.framework.util.ToastUtils;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;
import com.tencent.TIMCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ToolbarActivity extends BaseActivity implements LogoutListener,TIMCallBack {

    protected AppBarLayout appBarLayout;
    protected Toolbar toolbar;
    protected LinearLayout toolbarTitleLayout;
    protected AppCompatTextView toolbarTitle;
    protected ExpandIconView toolbarTitleAction;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened in onCreate, so dbManager is already set when the DummyEntity teardown, possible
        // only after onStart registers, uses it on an io thread.
        dbManager = DbManagerFactory.getDb(BaseApplication.dbConfig);
        com.orhanobut.logger.Logger.d("ActivityUtils----onCreate");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The two literals differ, so this test is true and a LiveManager is made on each onStart.
        if (!"com.example.retail.clientone".equals("com.example.retail.clienttwo")) {
            liveManager = new LiveManager(this,this);
            // The signature request is off unless a subclass overrides shouldRequestTlsSignature
            // to return true.
            if (shouldRequestTlsSignature()) {
                requestTlsSignature();
            }
        }
        // onStart can run many times per instance, and registering an already registered
        // subscriber makes EventBus throw, hence the guard; onDestroy unregisters.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        com.orhanobut.logger.Logger.d("ActivityUtils----onStart");

    }

    /**
     * Provides the layout resource used as the content view
     *
     * @return the id of the layout resource
     */
    protected abstract int getLayoutId();

    @Override
    protected void beforeInit() {
        super.beforeInit();

        //  set content view
        setContentView(getLayoutId());

        // Each lookup returns null when the layout lacks that id. The setup below runs only when
        // both toolbar and appBarLayout exist.
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarTitleLayout = (LinearLayout) findViewById(R.id.toolbar_title_layout);
        toolbarTitle = (AppCompatTextView) findViewById(R.id.toolbar_title);
        toolbarTitleAction = (ExpandIconView) findViewById(R.id.toolbar_title_action);

        if (toolbar != null && appBarLayout != null) {
            toolbar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onToolbarClick();
                }
            });

            toolbar.setTitle("");

            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (showBackNavigation() && actionBar != null) {
                // The two literals differ, so this test is false and the else branch runs: a back
                // icon that hides the keyboard and finishes with the exit transition when
                // canFinish allows.
                if("com.example.retail.clientone".equals("com.example.retailclientthree")){
                    // set action bar display home as up enabled
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }else{
                    toolbar.setNavigationIcon(R.drawable.back_selector);
                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final boolean canFinish = canFinish();
                            if (canFinish) {
                                ToastUtils.hideKeyboard(ToolbarActivity.this, v);
                                ActivityCompat.finishAfterTransition(ToolbarActivity.this);
                            }
                        }
                    });
                }

            }

            // 显示Toolbar Title & Title Action
            if (shouldShowCustomTitle() && actionBar != null) {
                // custom title
                actionBar.setDisplayShowTitleEnabled(false);
                if (toolbarTitle != null) {
                    toolbarTitle.setVisibility(View.VISIBLE);
                }
                if (toolbarTitleLayout != null) {
                    toolbarTitleLayout.setVisibility(View.VISIBLE);
                    if (toolbarTitleAction != null) {
                        // Sets state 0 before choosing visibility. The action shows only when
                        // shouldShowTitleAction returns true, which it does not by default.
                        toolbarTitleAction.setState(0, true);
                        toolbarTitleAction.setVisibility(shouldShowTitleAction() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // setElevation exists only from API 21, hence the version check.
                appBarLayout.setElevation(10.6f);
            }
        }
    }

    /**
     * Called when user clicked on toolbar
     */
    public void onToolbarClick() {
    }

    /**
     * whether to show the back navigation on the toolbar
     *
     * @return true to show the back navigation
     */
    public boolean showBackNavigation() {
        return true;
    }

    /**
     * Shows or hides the back navigation icon that beforeInit puts on the toolbar.
     */
    protected void setBackButtonVisible(boolean visible) {
        if (toolbar != null) {
            if (visible) {
                toolbar.setNavigationIcon(R.drawable.back_selector);
            } else {
                // A null icon removes the navigation button from the toolbar.
                toolbar.setNavigationIcon(null);
            }
        }
    }

    /**
     * whether to show custom toolbar title
     *
     * @return true to show the custom title
     */
    public boolean shouldShowCustomTitle() {
        return true;
    }

    /**
     * whether to show the action button to the right of the toolbar title
     *
     * @return true to show the title action button
     */
    public boolean shouldShowTitleAction() {
        return false;
    }

    /**
     * 是否可以结束Activity
     *
     * @return true if activity should finish
     */
    public boolean canFinish() {
        return true;
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);

        // Title changes reach the custom title view through this override, which does nothing
        // while toolbarTitle is null.
        if (toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up, the toolbar back icon and the back key all go through canFinish. The event is
            // consumed even when it returns false, so a subclass can keep the user on the screen.
            final boolean canFinish = canFinish();
            if (canFinish) {
                if (toolbar != null) {
                    ToastUtils.hideKeyboard(this, toolbar);
                }
                ActivityCompat.finishAfterTransition(this);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on key down and consumed, and super is skipped for this key, so the
        // default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final boolean canFinish = canFinish();
            if (canFinish) {
                if (toolbar != null) {
                    ToastUtils.hideKeyboard(this, toolbar);
                }
                ActivityCompat.finishAfterTransition(this);
            }

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected void toggleTitleAction() {
        toolbarTitleAction.switchState();
    }

    protected void setAppBarAlpha(float alpha) {
        appBarLayout.setAlpha(alpha);
    }

    protected boolean isAppBarHidden = false;

    /**
     * Reads the current visibility, animates toward the opposite position and flips it. Example: a
     * visible bar gives false, translates up by its height, becomes GONE, and the flag ends true.
     */
    protected void toggleAppBar() {
        if (appBarLayout != null) {
            isAppBarHidden = appBarLayout.getVisibility() == View.GONE;
            appBarLayout
                    .animate()
                    .translationY(isAppBarHidden ? 0 : -appBarLayout.getHeight())
                    .setInterpolator(new DecelerateInterpolator(2))
                    .start();
            int hide = isAppBarHidden ? View.VISIBLE : View.GONE;
            appBarLayout.setVisibility(hide);
            isAppBarHidden = !isAppBarHidden;
        }
    }

    protected void setAppBarHidden(boolean isHide) {
        if (appBarLayout != null) {
            appBarLayout
                    .animate()
                    .translationY(isHide ? -appBarLayout.getHeight() : 0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .start();
            appBarLayout.setVisibility(isHide
                    ? View.GONE
                    : View.VISIBLE);

        }
    }

    /**
     * what codes used with handler: one repeats the signature request, the other starts the live
     * SDK login.
     */
    public static final int MSG_LOGIN_RETRY = 0x1010;
    public static final int MSG_INIT_LIVE_SDK = MSG_LOGIN_RETRY + 1;

    public DbManager dbManager;
    private LiveManager liveManager;
    private LiveRoom liveRoom;

    @Override
    protected void onDestroy() {
        // Queued retry and init messages are removed first, so none runs after this activity is
        // destroyed; the room is released before the manager is destroyed.
        handler.removeMessages(MSG_LOGIN_RETRY);
        handler.removeMessages(MSG_INIT_LIVE_SDK);
        if (liveRoom != null) {
            liveRoom.release();
            liveRoom = null;
        }
        if (liveManager != null) {
            liveManager.destroy();
        }
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
        com.orhanobut.logger.Logger.d("ActivityUtils----onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleMessage(Message message) {
        switch (message.what) {
            case MSG_LOGIN_RETRY:
                requestTlsSignature();
                break;
            case MSG_INIT_LIVE_SDK:
                // The SDK is initialised only when it has no AV context yet. A new LiveRoom is
                // still created for every such message.
                if(ILiveSDK.getInstance().getAVContext() == null){
                    LiveSdkHelper.init(getApplicationContext());
                }
                liveRoom = new LiveRoom(getApplicationContext());
                // Logs in with the id and signature stored by requestTlsSignature. On success it
                // sets the IM state and posts a NullEntity on EventBus; failure is ignored.
                liveRoom.login(LiveSession.getInstance().getUserId(), LiveSession.getInstance().getUserSig(), new LiveRoom.LiveRoomCallback() {
                    @Override
                    public void onLoginSuccess() {
                        GroupInfo.getInstance();
                        SessionManager.setImState(true);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new NullEntity());
                    }

                    @Override
                    public void onLoginFailed() {
                    }
                });
                break;
        }
    }

    private void requestTlsSignature() {
        RequestParams params = new RequestParams(this);
        final User user = getCurrentUser();
        // Dereferences the user's token, so getCurrentUser must return a user here.
        params.put("token", user.getToken());
        HttpClient.post("getTlsSignature.action",
                params, new JsonResponseHandler<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        com.orhanobut.logger.Logger.d("获取IM签名");
                        JSONObject reg_response = null;
                        try {
                            reg_response = new JSONObject(result);
                            // Only a result of ok leads to the SDK init message; any other value
                            // schedules a retry in 2000 ms. Removing an already queued message
                            // first keeps at most one of each pending from this path.
                            if (reg_response.optString("result").equals("ok")) {
                                // The signature is read from data.data, e.g.
                                // {"result":"ok","data":{"data":"<sig>"}}; a missing field throws
                                // JSONException, which is only printed.
                                String userSig = reg_response.getJSONObject("data").getString("data");
                                LiveSession.getInstance().setUserSig(userSig);
                                LiveSession.getInstance().setUserId(user.getUserName());
                                LiveSession.getInstance().setNickName(user.getShowName());
                                LiveSession.getInstance().setToken(user.getToken());
                                LiveSession.getInstance().setAvatar(user.getThumbUrl());
                                LiveSession.getInstance().saveToPreferences(BaseApplication.getAppContext());

                                if (handler.hasMessages(MSG_INIT_LIVE_SDK)) {
                                    handler.removeMessages(MSG_INIT_LIVE_SDK);
                                }
                                handler.sendEmptyMessage(MSG_INIT_LIVE_SDK);
                            } else {
                                if (handler.hasMessages(MSG_LOGIN_RETRY)) {
                                    handler.removeMessages(MSG_LOGIN_RETRY);
                                }
                                handler.sendEmptyMessageDelayed(MSG_LOGIN_RETRY, 2000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            // Loading dialogs are dismissed whether parsing succeeded or threw.
                            dismissLoadingDialogs();
                        }
                    }

                    @Override
                    public void onFailure(int failureCode, String msg) {
                        // On failure the message is shown as a toast and no retry is scheduled.
                        dismissLoadingDialogs();
                        ToastUtils.showToast(BaseApplication.getAppContext(), msg);
                    }
                });
    }

    @Override
    public void onLogout() {
        // Forced logout is reported by posting a BdMessageHolder with the force-offline tip on
        // EventBus, and nothing else is done here.
        BDMessage bdMessage = new BDMessage();
        bdMessage.setDescription(getString(R.string.tip_force_offline));
        org.greenrobot.eventbus.EventBus.getDefault().post(new BdMessageHolder(bdMessage));
    }


    /**
     * whether should request the tls signature
     *
     * @return false by default
     */
    public boolean shouldRequestTlsSignature() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DummyEntity event) {
        // Runs on the main thread; a DummyEntity starts the local teardown below.
        if (event != null) {
            BackgroundPlayService.stopPlayback();
            VideoPlayView.sendIMIpcExitMsg();
            ServiceUtils.stopService(BaseApplication.getAppContext(), "GetPeopleService", GetPeopleService.class);
            ServiceUtils.stopService(BaseApplication.getAppContext(), "GetShopService", GetShopService.class);
            ServiceUtils.stopService(BaseApplication.getAppContext(), "WebSocketService", WebSocketService.class);
            // The room logout runs 500 ms later on the app-wide handler and reads liveRoom then,
            // so a room already released in onDestroy is skipped.
            BaseApplication.mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (liveRoom != null) {
                        liveRoom.logout();
                    }
                }
            },500);
            // One second later, on an io thread, the code clears three tables, push notifications
            // and data caches and cancels all HTTP calls. Any exception is printed and reported
            // rather than reaching the stream.
            Flowable.timer(1, TimeUnit.SECONDS).onBackpressureLatest()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.schedulers.Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(@NonNull Long aLong) throws Exception {
                            try {
                                dbManager.delete(ShopListDb.class);
                                dbManager.delete(FavorShop.class);
                                dbManager.delete(User.class);
                                JPushInterface.clearLocalNotifications(ToolbarActivity.this);
                                MiPushClient.clearNotification(ToolbarActivity.this);
                                CacheManager.getInstance(getAppContext()).clearDataCaches();
                                HttpClient.cancelAll();
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReportUtil.reportException(e);
                            }
                        }
                    });

        }
    }

    @Override
    public void onError(int i, String s) {
        // TIMCallBack errors are only logged with their code and message; the switch has no cases.
        com.orhanobut.logger.Logger.e("login error : code " + i + " " + s);
        switch (i) {
            default:
                break;
        }
    }

    @Override
    public void onSuccess() {
        com.orhanobut.logger.Logger.e("login onSucces");
    }
}
