package com.dallalix.teldatro;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.oblaria.okhttplib.okhttp.HttpManager;
import com.dallalix.teldatro.api.net.ErrorMessageResolver;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.AuthHelper;
import com.dallalix.teldatro.api.net.DefaultRequestSender;
import com.dallalix.teldatro.api.net.SimpleLoadingCallback;
import com.dallalix.teldatro.glide.GalleryHelper;
import com.dallalix.teldatro.helper.AppHeaderInfo;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserAction;
import com.dallalix.teldatro.parser.ApiConfig;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.CookieUserStore;
import com.teldatro.dblib.DBApplication;
import com.teldatro.framework.cache.SharedCache;
import com.teldatro.framework.network.NetStateReceiver;
import com.teldatro.framework.util.PreferenceHelper;
import com.teldatro.framework.xutils.DbManager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The application. It extends DBApplication, so CacheManager finds the greenDAO session, and
 * sets up the libraries and the server address before the first screen starts. The statics below
 * are shared state read and written by screens and services.
 */
public class BaseApplication extends DBApplication {

    private static BaseApplication instance;

    /**
     * Handler on the main thread, for work posted from anywhere in the app.
     */
    public static Handler mainHandler;

    /**
     * The local database (users, shops, favorites, module items) opened through DbManagerFactory.
     */
    public static DbManager.DaoConfig dbConfig;

    /**
     * Page visits recorded by StatisticsUserActionService, keyed by start time, and the list it
     * writes to the PREF_STATISTICS file.
     */
    public static Map<String, UserAction> userActionMap = new HashMap<>();
    public static List<UserAction> userActionList = new ArrayList<>();

    /**
     * Activities created and not yet destroyed (BaseActivity, BaseFragmentActivity).
     */
    public static int pendingCount = 0;

    /**
     * Set by BackgroundPlayService while a meeting video plays in the float window.
     */
    public static boolean isBackgroundPlaying = false;

    public static int pushBadgeCount = 0;

    public static int sessionCount = 0;

    private Device currentDevice;
    private Pictures currentPicture;
    /**
     * Set once the user has agreed to play video on a mobile network.
     */
    private boolean wapPlay = false;
    /**
     * The "from" extra SplashActivity was started with by another app.
     */
    private String fromSource;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        dbConfig = new DbManager.DaoConfig(this);
        // NetStateReceiver tells its observers (DeviceEnterApModeActivity) when the connection changes.
        registerReceiver(new NetStateReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        initServices();
        // The app's folders (Constants.StoragePaths), which its screens write photos and files into.
        for (Field dir : Constants.StoragePaths.class.getFields()) {
            try {
                new File((String) dir.get(null)).mkdirs();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the libraries and the server address. Called at start, and again by
     * BaseActivity.restartApp after the language has changed.
     */
    public void initServices() {
        AppHeaderInfo.init(this);
        // The server chosen in ChangeServerActivity is kept under BaseUrlKey as host[:port].
        String addr = SharedCache.get(this, "TeldatroCache").getAsString("BaseUrlKey");
        if (!TextUtils.isEmpty(addr)) {
            ApiConfig.getInstance().setBaseUrl("http://" + addr + "/service/");
        }
        HttpManager.getInstance().setBaseUrl(ApiConfig.getInstance().getBaseUrl());
        HttpManager.getInstance().setErrorTranslator(new ErrorMessageResolver(this));
        AuthHelper.applyAuthToken(this, null);
        Fresco.initialize(this);
        FileDownloader.setup(this);
        GalleryHelper.initGalleryConfig(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getStringById(int resId) {
        return instance.getResources().getString(resId);
    }

    /**
     * The current base URL, ending in "/service/"; face/, support/ and brand/ paths are appended
     * to it.
     */
    public static String getServerAddress() {
        return ApiConfig.getInstance().getBaseUrl();
    }

    /**
     * Ends the session: tells the server to stop pushing to this device for the stored user, then
     * drops the stored user. Callers post DummyEntity and open the login screen themselves.
     */
    public void unregisterPushInfo() {
        User user = CookieUserStore.getInstance(this).loadUser(this);
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            RequestParams params = new RequestParams();
            params.put("token", user.getToken());
            DefaultRequestSender.getInstance().request("unregisterPushInfo.action", params, new SimpleLoadingCallback());
        }
        CookieUserStore.getInstance(this).clearUser(this);
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "PUSH_INFO_UPLOAD", false);
    }

    /**
     * Ends the session and closes every open screen.
     */
    public void logout() {
        unregisterPushInfo();
        ActivityStack.getInstance().clearAll();
    }

    /**
     * A fresh install starts without a login left in shared storage by an earlier install.
     */
    public void onFirstInstall() {
        CookieUserStore.getInstance(this).clearUser(this);
    }

    /**
     * Stores the language name chosen in AcountAndSecurityActivity. Screens read it in
     * attachBaseContext, so it applies once they are recreated.
     */
    public void setLanguage(String language) {
        PreferenceHelper.getInstance("TELDATRO_APP.prefs").put(this, "language", language);
    }

    /**
     * Called on every resume and pause of a base screen. This build shows no float menu.
     */
    public void displayFloatMenu() {
    }

    public void hideFloatMenu() {
    }

    public boolean isWapPlay() {
        return wapPlay;
    }

    public void setWapPlay(boolean wapPlay) {
        this.wapPlay = wapPlay;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public Device getCurrentDevice() {
        return currentDevice;
    }

    public void setCurrentDevice(Device currentDevice) {
        this.currentDevice = currentDevice;
    }

    public Pictures getCurrentPicture() {
        return currentPicture;
    }

    public void setCurrentPicture(Pictures currentPicture) {
        this.currentPicture = currentPicture;
    }
}
