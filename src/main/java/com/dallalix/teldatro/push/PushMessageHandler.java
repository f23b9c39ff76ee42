/*
 * Turns push-notification events from two providers, JPush and Mi Push, into screen launches and
 * in-app events. Each handler reads a JSON payload from the provider's own source (an Intent extra
 * for JPUSH, the MiPushMessage content for MIPUSH), parses it as a BDMessage and switches on the
 * integer type of its PushCallBackData. handleNotificationClicked opens the activity that matches
 * the type. handleNotificationArrived mostly posts EventBus events when a matching screen is on
 * top or sets preference flags. When the app is not running, the raw payload is saved under
 * PUSH_CONTENT_KEY in the "TeldatroCache" SharedCache for handling later, and a missing stored
 * user sends the person to LoginActivity.
 */
package com.dallalix.teldatro.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dallalix.teldatro.ActivityStack;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.HandCaptureTaskEvent;
import com.dallalix.teldatro.event.HandOverEvent;
import com.dallalix.teldatro.event.HomeLiveMessageEvent;
import com.dallalix.teldatro.event.LiveMessageEvent;
import com.dallalix.teldatro.event.ProblemChangeEvent;
import com.dallalix.teldatro.event.SimpleEntity;
import com.dallalix.teldatro.model.BDMessage;
import com.dallalix.teldatro.model.PushCallBackData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.tencentlive.views.LiveActivity;
import com.dallalix.teldatro.ui.HomeActivity;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.SplashActivity;
import com.dallalix.teldatro.ui.activity.AlarmInforActivity;
import com.dallalix.teldatro.ui.activity.HandCaptureActivity;
import com.dallalix.teldatro.ui.activity.HandCaptureTaskActivity;
import com.dallalix.teldatro.ui.activity.HandOverActivity;
import com.dallalix.teldatro.ui.activity.MyApplicationsActivity;
import com.dallalix.teldatro.ui.activity.PrivilegeManageActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;
import com.dallalix.teldatro.ui.activity.SenceActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.util.AppUtils;
import com.dallalix.teldatro.util.PushActionHelper;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.util.PreferenceHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

public class PushMessageHandler {
    /**
     * Extra key under which the type 17 click passes the item id to WorkCircleDetailActivity.
     */
    private static final String EXTRA_HANDOVER_BOOK_ID = "HANDOVER_BOOK_ID";
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile PushMessageHandler instance = null;
    /**
     * Log tag taken from the Mi Push SDK's PushMessageReceiver class; every log line in this class
     * uses it.
     */
    private String TAG = PushMessageReceiver.class.getSimpleName();

    /**
     * Values expected for the pushType argument of both handlers; any other string makes them
     * return without doing anything.
     */
    static final String PUSH_TYPE_JPUSH = "JPUSH";
    static final String PUSH_TYPE_MIPUSH = "MIPUSH";


    private PushMessageHandler() {
    }

    public static PushMessageHandler getInstance() {
        // The lock is taken on every call, so concurrent first calls still create only one
        // instance.
        synchronized (PushMessageHandler.class) {
            if (instance == null) {
                instance = new PushMessageHandler();
            }
        }
        return instance;
    }

    /**
     * Called for a tap on a push notice; for JPUSH the payload comes from intent and miPushMessage
     * is ignored, for MIPUSH it is the other way round. A missing payload ends the method before
     * the running check, so nothing is cached or launched.
     */
    void handleNotificationClicked(Context context, MiPushMessage miPushMessage, Intent intent, @NonNull String pushType) {
        try {
            LogUtils.debug(TAG, "[onNotificationMessageClicked] 用户点击打开了通知");
            // Loaded before the payload is read; a null user later sends the tap to LoginActivity
            // instead of any target screen.
            User user = CookieUserStore.getInstance(context).loadUser(context);
            String content;
            switch (pushType) {
                case PUSH_TYPE_JPUSH:
                    // 在这里可以自己写代码去定义用户点击后的行为
                    if (intent != null && intent.getExtras() != null) {
                        // JPush puts the custom JSON payload in this extra; an Intent with no
                        // extras ends the method.
                        content = intent.getExtras().getString("cn.jpush.android.EXTRA");
                    } else {
                        return;
                    }
                    break;
                case PUSH_TYPE_MIPUSH:
                    if (miPushMessage != null && miPushMessage.getContent() != null) {
                        content = miPushMessage.getContent();
                    } else {
                        return;
                    }
                    break;
                default:
                    return;
            }

            // A running app navigates at once; otherwise the payload is stored and the app is
            // started from its entry screen.
            if (AppUtils.isAppRunning(context)) {
                LogUtils.e(TAG, "App is Running");
                if (user != null) {
                    if (!TextUtils.isEmpty(content)) {

                        // Empty content skips all navigation without error, while malformed JSON
                        // throws into the catch block below.
                        BDMessage msg = JSONObject.parseObject(content, BDMessage.class);
                        if (msg != null) {
                            PushCallBackData data = msg.getContent();
                            if (data != null) {
                                int type = data.getType();
                                Bundle bundle = new Bundle();
                                // Used to restart a target screen that is already on top: the old
                                // instance is finished and a new one started with the new id.
                                String className = ActivityStack.getInstance().getTopActivityName();
                                switch (type) {
                                    case 2:
                                        if (className.equalsIgnoreCase(SenceActivity.class.getSimpleName())) {
                                            ActivityStack.getInstance().finishActivity(SenceActivity.class.getSimpleName());
                                        }
                                        // The task id goes in together with a fixed status of "0".
                                        bundle.putInt("INTENT_TASK_ID_TAG", data.getId());
                                        bundle.putString("INTENT_TASK_STATUS_TAG", "0");
                                        context.startActivity(new Intent(context, SenceActivity.class).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                        break;
                                    case 7:
                                        if (className.equalsIgnoreCase(AlarmInforActivity.class.getSimpleName())) {
                                            ActivityStack.getInstance().finishActivity(AlarmInforActivity.class.getSimpleName());
                                        }
                                        Intent intentAlarm = new Intent(context, AlarmInforActivity.class);
                                        intentAlarm.putExtra("alarmId", data.getId());
                                        intentAlarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intentAlarm);
                                        break;
                                    // These five types all open ProblemOperateActivity; the
                                    // method's intent parameter is reused to hold the new Intent.
                                    case 4:
                                    case 5:
                                    case 8:
                                    case 12:
                                    case 13:
                                        if (className.equalsIgnoreCase(ProblemOperateActivity.class.getSimpleName())) {
                                            ActivityStack.getInstance().finishActivity(ProblemOperateActivity.class.getSimpleName());
                                        }
                                        bundle.putInt("INTENT_PROBLEM_ID", data.getId());
                                        intent = new Intent(context, ProblemOperateActivity.class);
                                        intent.putExtras(bundle);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);
                                        break;
                                    // If HandCaptureActivity or HandCaptureTaskActivity is on top,
                                    // that same screen is started again and a matching event is
                                    // posted to it; from any other screen HandCaptureActivity
                                    // opens with no event.
                                    case 10:
                                        if (className.equalsIgnoreCase(HandCaptureActivity.class.getSimpleName())) {
                                            intent = new Intent(context, HandCaptureActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            EventBus.getDefault().post(new SimpleEntity());
                                        } else if (className.equalsIgnoreCase(HandCaptureTaskActivity.class.getSimpleName())) {
                                            intent = new Intent(context, HandCaptureTaskActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            EventBus.getDefault().post(new HandCaptureTaskEvent());
                                        } else {
                                            intent = new Intent(context, HandCaptureActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                        }
                                        break;
                                    case 17:
                                        Intent handOver = new Intent(context, WorkCircleDetailActivity.class);
                                        handOver.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        handOver.putExtra(EXTRA_HANDOVER_BOOK_ID, data.getId());
                                        // The extra sets NEED_CONFIRM_READ_HANDOVER_BOOK to true
                                        // on the detail screen, next to the id under
                                        // EXTRA_HANDOVER_BOOK_ID.
                                        handOver.putExtra("NEED_CONFIRM_READ_HANDOVER_BOOK", true);
                                        context.startActivity(handOver);
                                        break;
                                    case 18:
                                        Intent live = new Intent(context, TrainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        live.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(live);
                                        break;
                                    case 20:
                                        Intent inv = new Intent(context, PrivilegeManageActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        inv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(inv);
                                        break;
                                    // Types 22 to 24 go to PushActionHelper with action 10 and id
                                    // -1, so the payload id is not passed on; types 25 and 30 use
                                    // action 11 with the payload id.
                                    case 22:
                                    case 23:
                                    case 24:
                                        PushActionHelper.handlePushAction(context, 10, type, -1);
                                        break;
                                    case 25:
                                    case 30:
                                        PushActionHelper.handlePushAction(context, 11, type, data.getId());
                                        break;
                                    // Types 26, 27 and 28 each open MyApplicationsActivity with
                                    // application state -777, -1 and -2 respectively, set through
                                    // putApplicationState.
                                    case 26:
                                        Intent applyNotifyMe = new Intent(context, MyApplicationsActivity.class);
                                        MyApplicationsActivity.putApplicationState(applyNotifyMe, -777);
                                        applyNotifyMe.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(applyNotifyMe);
                                        break;
                                    case 27:
                                        Intent applyPassed = new Intent(context, MyApplicationsActivity.class);
                                        MyApplicationsActivity.putApplicationState(applyPassed, -1);
                                        applyPassed.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(applyPassed);
                                        break;
                                    case 28:
                                        Intent applyRefused = new Intent(context, MyApplicationsActivity.class);
                                        MyApplicationsActivity.putApplicationState(applyRefused, -2);
                                        applyRefused.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(applyRefused);
                                        break;
                                    case 29:
                                    case 32:
                                        // Types 29 and 32 are redirected to the console page type
                                        // of WebViewWithToolbarActivity, with the payload id.
                                        PushActionHelper.handleRedirectAction(context, WebViewWithToolbarActivity.TYPE_CONSOLE, type, data.getId());
                                        break;
                                    // Any other type, type 6 included, does nothing on a tap while
                                    // the app runs.
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            } else {
                LogUtils.e(TAG, "App is Not Running");
                // keep the payload so it can be handled once the app has started
                SharedCache aCache = SharedCache.get(context, "TeldatroCache");
                // The payload is written whether or not a user is stored, and before the launch
                // below.
                aCache.put("PUSH_CONTENT_KEY", content);
                // A stored user goes through SplashActivity; without one the app opens on
                // LoginActivity.
                if (user != null) {
                    context.startActivity(new Intent(context, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when a push notice arrives, without a tap. With no stored user it only opens
     * LoginActivity and ignores the payload. Otherwise it parses the payload into bdMessage and
     * type, then acts on type.
     */
    void handleNotificationArrived(Context context, MiPushMessage miPushMessage, Intent intent, @NonNull String pushType) {
        try {
            // type and bdMessage are set on every path that reaches the type switch; each path
            // that cannot set them returns first.
            int type;
            String pushMessage = null;
            String content = null;
            BDMessage bdMessage;
            User user = CookieUserStore.getInstance(context).loadUser(context);
            if (user == null) {
                context.startActivity(new Intent(context, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                switch (pushType) {
                    case PUSH_TYPE_JPUSH:
                        if (intent != null) {

                            Bundle bundle = intent.getExtras();
                            if (bundle != null) {
                                // For JPush the JSON payload is in the EXTRA extra and the visible
                                // alert text in the ALERT extra.
                                pushMessage = bundle.getString("cn.jpush.android.EXTRA");
                                content = bundle.getString("cn.jpush.android.ALERT");
                                // The notification id is only logged.
                                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                                LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                            }

                            if (!TextUtils.isEmpty(pushMessage)) {

                                BDMessage msg = JSONObject.parseObject(pushMessage, BDMessage.class);
                                if (msg != null) {
                                    PushCallBackData jData = msg.getContent();
                                    type = jData.getType();
                                    // A new BDMessage is built from the JPush data plus the alert
                                    // text as its description, then turned back into JSON. For
                                    // example, payload {"content":{"type":6,...}} with alert "hi"
                                    // becomes a message whose content has type 6 and whose
                                    // description is "hi". Both the live event and the cached
                                    // string for type 6 then carry the alert text.
                                    bdMessage = new BDMessage();
                                    bdMessage.setDescription(content);
                                    bdMessage.setContent(jData);

                                    pushMessage = JSON.toJSONString(bdMessage);
                                } else {
                                    return;
                                }
                            } else {
                                return;
                            }

                        } else {
                            return;
                        }
                        break;
                    case PUSH_TYPE_MIPUSH:
                        if (miPushMessage != null && miPushMessage.getContent() != null) {

                            pushMessage = miPushMessage.getContent();

                            LogUtils.debug(TAG, "[MyReceiver] 接收到推送下来的通知" + pushMessage);

                            // Mi Push content is parsed as it is, and pushMessage keeps the
                            // original string for caching.
                            bdMessage = JSONObject.parseObject(pushMessage, BDMessage.class);
                            if (bdMessage != null) {
                                PushCallBackData miData = bdMessage.getContent();
                                type = miData.getType();
                            } else {
                                return;
                            }
                        } else {
                            return;
                        }
                        break;
                    default:
                        return;

                }

                // On arrival, most types only act if the app is running and the screen that
                // handles them is on top.
                String className = ActivityStack.getInstance().getTopActivityName();
                switch (type) {
                    case 4:
                    case 5:
                    case 8:
                    case 13:
                        if (AppUtils.isAppRunning(context) && className.equalsIgnoreCase(ProblemChangeActivity.class.getSimpleName())) {
                            // Posted only when ProblemChangeActivity is on top; the event carries
                            // no data.
                            EventBus.getDefault().post(new ProblemChangeEvent());
                        }
                        break;
                    case 10:
                        if (AppUtils.isAppRunning(context)) {
                            // Only HandCaptureActivity gets an event here, unlike the tap handler,
                            // which also serves HandCaptureTaskActivity.
                            if (className.equalsIgnoreCase(HandCaptureActivity.class.getSimpleName())) {
                                EventBus.getDefault().post(new SimpleEntity());
                            }
                        }
                        break;
                    case 17:
                        if (AppUtils.isAppRunning(context) && className.equalsIgnoreCase(HandOverActivity.class.getSimpleName())) {
                            EventBus.getDefault().post(new HandOverEvent());
                        }
                        break;
                    case 6:
                        if (AppUtils.isAppRunning(context)) {
                            // Exact, case-sensitive match, unlike the equalsIgnoreCase checks used
                            // elsewhere in this class.
                            if (className.equals(LiveActivity.class.getSimpleName())) {// 只有视讯拦截视讯邀请
                                context.startActivity(new Intent(context, LiveActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                                // Posted as a sticky event, so EventBus keeps it and hands it to a
                                // LiveActivity that registers after this post.
                                EventBus.getDefault().postSticky(new LiveMessageEvent(bdMessage));
                                LogUtils.debug(TAG, "IMLog ");
                            } else {

                                launchHomeAfterDelay(context, bdMessage);

                            }
                        } else {
                            LogUtils.e(TAG, "App is Not Running");
                            SharedCache aCache = SharedCache.get(context, "TeldatroCache");
                            // Stored under the same key the tap handler uses, so only the latest
                            // deferred payload survives.
                            aCache.put("PUSH_CONTENT_KEY", pushMessage);
                        }


                        break;
                    case 26:
                        // Types 26 to 28 only raise a flag in "TELDATRO_APP.prefs". Nothing here
                        // clears these flags.
                        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "RECEIVE_PUSH_NEED_I_APPORVE_MSG", Boolean.valueOf(true));
                        break;
                    case 27:
                        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "RECEIVE_PUSH_PASSED_MSG", Boolean.valueOf(true));
                        break;
                    case 28:
                        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(BaseApplication.getAppContext(), "RECEIVE_PUSH_REFUSED_MSG", Boolean.valueOf(true));
                        break;
                    // All other types, including 2 and 7, do nothing when they arrive.
                    default:
                        break;
                }
            }

        } catch (Exception e) {
            // As in the tap handler, every exception is printed and swallowed.
            e.printStackTrace();
        }
    }


    /**
     * Runs on a new background thread that sleeps 2000 ms, then opens HomeActivity and posts a
     * HomeLiveMessageEvent carrying the message.
     */
    private void launchHomeAfterDelay(final Context context, final BDMessage bdMessage) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    // An interrupt only cuts the wait short; the launch and the post still happen.
                    e.printStackTrace();
                }
                context.startActivity(new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // A plain, non-sticky post, so only subscribers registered at this moment get the
                // event; the 2000 ms wait is all that gives HomeActivity time to register.
                EventBus.getDefault().post(new HomeLiveMessageEvent(bdMessage));
            }
        }).start();
    }


}
