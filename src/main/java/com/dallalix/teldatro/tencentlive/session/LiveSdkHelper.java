/*
 * Static helper that starts and stops the IM and live SDKs for the app. init restores the saved
 * live session, sets the IM log level from saved preferences, starts the chat services, turns off
 * IM log printing and beacon reporting, then initialises ILiveSDK and ILVLiveManager with a
 * live-message listener. login signs in to the IM manager with the same two numbers init gives
 * ILiveSDK, used here as app id and account type, and only logs the outcome. logout starts the IM
 * logout and then clears cached users, session flags, preferences and notifier state.
 */
package com.dallalix.teldatro.tencentlive.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.im.listener.ChatCache;
import com.dallalix.teldatro.im.listener.GroupNotifier;
import com.dallalix.teldatro.im.listener.MessageNotifier;
import com.dallalix.teldatro.model.conversation.FriendshipInfo;
import com.dallalix.teldatro.model.conversation.GroupInfo;
import com.dallalix.teldatro.services.chat.ChatServices;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.tencentlive.live.LiveSession;
import com.dallalix.teldatro.util.ImSdkHelper;
import com.dallalix.teldatro.util.UserInfoManager;
import com.teldatro.framework.util.LogUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMLogLevel;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.livesdk.ILVLiveConfig;
import com.tencent.livesdk.ILVLiveManager;

/**
 * 直播SDK管理类,主要包括初始化,登录,登出.
 */
 public class LiveSdkHelper {

     private static Context appContext;
     private static String TAG = LiveSdkHelper.class.getSimpleName();
    private static String    version = "1.0";

    /**
     * The private constructor keeps callers on the static methods.
     */
    private LiveSdkHelper() {
    }

     /**
      * 初始化方法
      *
      * @param context 上下文
      */
     public static void init(Context context){
         appContext = context;
         // 初始化数据
         LiveSession.getInstance().loadFromPreferences(context);
         // 初始化SDK基本配置
         final SharedPreferences pref = context.getSharedPreferences("data", Context.MODE_PRIVATE);

         // 设置日志级别
         int loglvl = pref.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
         // The IM SDK gets the application context from BaseApplication, not the context passed to
         // init.
         ImSdkHelper.initWithLogLevel(BaseApplication.getAppContext(), loglvl);
         // 服务和配置
         initServices();
         // 关闭IM log打印
         TIMManager.getInstance().setLogPrintEnable(false);
         // 关闭信鸽上报
         TIMManager.getInstance().disableBeaconReport();
         // ILiveSDK实例初始化
         ILiveSDK.getInstance().initSdk(context, 1400012218, 6444);
         // 直播配置
         ILVLiveConfig liveConfig = new ILVLiveConfig();
         // The listener has to be on the config before ILVLiveManager.init receives it, so that
         // live messages reach LiveMsgListener.
         liveConfig.setLiveMsgListener(LiveMsgListener.getInstance());
         // 初始化ILVLiveManager
         ILVLiveManager.getInstance().init(liveConfig);

     }

     /**
      * Starts chat services, empties the chat cache and starts group notifications, in that order,
      * before the live SDK setup in init continues.
      */
     private static void initServices(){
         // 初始化Im Service
         ChatServices.startServices(BaseApplication.getAppContext());
         // 清除当前缓存
         ChatCache.getInstance().clear();
         // 聊天室监听程序
         GroupNotifier.getInstance().init();
     }

     private static void login(String identify, String userSig){
         TIMUser user = new TIMUser();
         user.setAccountType(String.valueOf(6444));
         user.setAppIdAt3rd(String.valueOf(1400012218));
         user.setIdentifier(identify);
         // Failure and success are only logged; no caller learns the result.
         TIMManager.getInstance().login(1400012218, user, userSig, new TIMCallBack(){
             @Override
             public void onError(int i, String s) {
                 LogUtils.e(TAG,"重新登录失败 错误码："+i+"错误信息"+s);
             }

             @Override
             public void onSuccess() {
                 LogUtils.debug(TAG,"重新登录成功!");
             }
         });

     }

     public static void logout(TIMCallBack callBack){
         // The logout result goes to the caller's callback, but the local clean-up below runs
         // right away, whether or not the logout has finished or succeeded.
         TIMManager.getInstance().logout(callBack);
         // 退出账号清除相关数据和监听
         ChatServices.clearUser(LiveSession.getInstance().getUserId());
         // 清除用户信息缓存
         UserInfoManager.getInstance().clear();
         // im登录状态
         SessionManager.setImState(false);

         // 清除标识
         LiveSession.getInstance().clearPreferences(BaseApplication.getAppContext());

         // 消息监听清理
         MessageNotifier.getInstance().clearInstance();
         // 好友信息监听
         FriendshipInfo.getInstance().clear();
         // 群监听
         GroupInfo.getInstance().clear();
     }
}
