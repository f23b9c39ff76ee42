/*
 * Background service that records page visit times and uploads them to the server. Callers use
 * startStatisticsService or startUploadService, which pack an action name and values into an
 * Intent. onHandleIntent runs each Intent in turn on the IntentService worker thread and
 * dispatches on the action. Visits live in the shared BaseApplication.userActionMap, keyed by
 * start time, and after every change the whole map is written as a JSON list to the
 * PREF_STATISTICS store. An upload sends that stored list with user and device details: an ok
 * reply clears the store, and any other result reloads the stored list into the map.
 */
package com.dallalix.teldatro.statistics;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserAction;
import com.dallalix.teldatro.session.Constants;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.util.StatisticsPrefUtil;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class StatisticsUserActionService extends IntentService{

    private final String LOG_TAG = "statistics";
    private static final String ACTION_KEY = "ACTION";
    /**
     * These extra keys link the start helpers to onHandleIntent. Changing a key on one side only
     * makes the extra read back as its default value.
     */
    private static final String MODULE_ID_KEY = "MODELE_ID";
    private static final String START_TIME_KEY = "STARTTIME";
    private static final String END_TIME_KEY = "ENDTIME";

    private static final String STATISTICS_ACTION = "STATISTICS";
    private static final String UPLOAD_ACTION = "UPLOAD";

    /**
     * Names the stored entry that holds the JSON action list. It is read both for upload and for
     * restoring the map.
     */
    public static final String USER_ACTION_KEY = "USERACTION";

    public StatisticsUserActionService() {
        super("statisticsUserActionService");
    }


    @Override
    public void onCreate() {
        super.onCreate();

        // On API 26 and later, a service started with startForegroundService must call
        // startForeground soon afterwards or the system stops it, so the promotion happens at
        // creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(9, new NotificationHelper(this).buildForegroundNotification());
        }
    }

    /**
     * An endTime of 0 marks a start event and any other value marks an end event; onHandleIntent
     * branches on this.
     */
    public static void startStatisticsService(Context context,int moduleId,long startTime,long endTime){
        Intent intent = new Intent(context, StatisticsUserActionService.class);
        intent.putExtra(ACTION_KEY,STATISTICS_ACTION);
        intent.putExtra(MODULE_ID_KEY,moduleId);
        intent.putExtra(START_TIME_KEY,startTime);
        intent.putExtra(END_TIME_KEY,endTime);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Carries only the action, so the upload takes everything it sends from storage and the
     * current user.
     */
    public static void startUploadService(Context context){
        Intent intent = new Intent(context, StatisticsUserActionService.class);
        intent.putExtra(ACTION_KEY,UPLOAD_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log.v(LOG_TAG,"onHandleIntent");
        if(intent != null) {
            if(STATISTICS_ACTION.equals(intent.getStringExtra(ACTION_KEY))){
                // Missing extras read as 0, so an Intent without a module id is dropped by the
                // check below.
                int moduleId = intent.getIntExtra(MODULE_ID_KEY, 0);
                long startTime = intent.getLongExtra(START_TIME_KEY, 0);
                long endTime = intent.getLongExtra(END_TIME_KEY, 0);
                if(moduleId == 0 ){
                    return;
                }
                if(endTime == 0){
                    recordStart(moduleId,startTime);
                }else {
                    // The end branch ignores moduleId and finds the record by startTime alone.
                    recordEnd(startTime,endTime);
                }
            }else if(UPLOAD_ACTION.equals(intent.getStringExtra(ACTION_KEY))){
                uploadActions();
            }
        }
    }


    private void uploadActions(){
        // Without a logged-in user nothing is sent, and the stored actions stay in place.
        User user = getCurrentUser();
        if(user != null){
            int userId = user.getId();
            String appVersion = Constants.DeviceInfo.appVersionName;
            String phoneType = Build.MODEL;
            String phoneVersion = "ANDROID " + Build.VERSION.RELEASE;
            // Null when nothing has been recorded yet; it is sent as it is.
            String jsonStr = StatisticsPrefUtil.getPrefStringFromFile( getApplicationContext(),"PREF_STATISTICS",USER_ACTION_KEY,null);

            RequestParams requestParams = new RequestParams();
            requestParams.put("userLog.userId",userId);
            requestParams.put("userLog.appVersion",appVersion);
            requestParams.put("userLog.phoneType",phoneType);
            requestParams.put("userLog.phoneVersion",phoneVersion);
            requestParams.put("userLog.userName",user.getUserName());
            requestParams.put("userLog.groupName",user.getGroupName());
            requestParams.put("userLog.groupId",user.getGroupId());
            requestParams.put("jsonStr",jsonStr);
            HttpClient.post(false, "addOperateLog.action", requestParams, new JsonResponseHandler() {
                @Override
                public void onSuccess(Object response) {
                    String json = (String) response;
                    handleResponse(json);
                }

                @Override
                public void onFailure(int statusCode, String error_msg) {
                }

                public void handleResponse(String json) {
                    try {
                        Gson gson = new Gson();
                        // A parse failure falls through to the catch below and is reported, and
                        // the stored actions stay untouched.
                        BaseNetData baseNetData = gson.fromJson(json, new TypeToken<BaseNetData>() {}.getType());
                        if (baseNetData != null) {
                            if (baseNetData.getResult() != null) {
                                if(baseNetData.getResult().equals("ok")){
                                    // Only an ok result clears the store, so after any other reply
                                    // the actions stay queued for the next upload.
                                    StatisticsPrefUtil.clearUserAction(getApplicationContext(),"PREF_STATISTICS");
                                }else{
                                    // reload the stored actions into the in-memory map off the main thread
                                    Observable.just(1).map(new Function<Integer, Integer>() {
                                        @Override
                                        public Integer apply(@NonNull Integer integer) throws Exception {
                                            return restoreActions();
                                        }
                                    }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                                        // The emitted value is ignored; the chain runs only for
                                        // the side effect of restoreActions.
                                        @Override
                                        public void accept(@NonNull Integer integer) throws Exception {

                                        }
                                    });
                                }
                            }
                        }
                    }catch (Exception e){
                        CrashReportUtil.reportException(e);
                    }
                }
            });
        }
    }

    /**
     * Parses the stored JSON list and puts each action back into the shared map under its start
     * time, replacing any entry with the same key. A missing entry parses to null and changes
     * nothing. The constant return value only feeds the Observable chain.
     */
    private int restoreActions(){
        String json = StatisticsPrefUtil.getPrefStringFromFile( getApplicationContext(),"PREF_STATISTICS",USER_ACTION_KEY,null);
        Gson gson = new Gson();
        List<UserAction> actionList = gson.fromJson(json, new TypeToken<List<UserAction>>() {}.getType());
        if(actionList != null){
            for (int i=0;i<actionList.size();i++){
                BaseApplication.userActionMap.put(String.valueOf(actionList.get(i).getStartTime()),actionList.get(i));
            }
        }
        return 1;
    }

    /**
     * Creates a record with no end time yet and stores it under its start time, so a second start
     * with the same time replaces the first. The list is then rebuilt from the map, so the saved
     * JSON always holds the map's full contents.
     */
    private void recordStart(int moduleId,long startTime){
        UserAction userAction = new UserAction();
        userAction.setModuleId(moduleId);
        userAction.setStartTime(startTime);
        BaseApplication.userActionMap.put(String.valueOf(startTime),userAction);
        // Cleared first so entries from earlier calls are not added twice.
        BaseApplication.userActionList.clear();
        for (Map.Entry<String, UserAction> entry : BaseApplication.userActionMap.entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= "
                    + entry.getValue());
            BaseApplication.userActionList.add(entry.getValue());
        }
        StatisticsPrefUtil.putPrefStringToFile( getApplicationContext(),"PREF_STATISTICS",USER_ACTION_KEY, JSON.toJSONString(BaseApplication.userActionList));
    }

    private void recordEnd(long startTime,long endTime){
        // If no start was recorded for this time, no record changes, but the store is still
        // rewritten from the map. Example: a start with module 3 at time 1000, then an end with
        // (1000, 5000), leaves one record keyed "1000" with start 1000 and end 5000.
        if(BaseApplication.userActionMap.get(String.valueOf(startTime)) != null){
            UserAction userAction = BaseApplication.userActionMap.get(String.valueOf(startTime));
            userAction.setEndTime(endTime);
        }
        BaseApplication.userActionList.clear();
        for (Map.Entry<String, UserAction> entry : BaseApplication.userActionMap.entrySet()) {
            System.out.println("key= " + entry.getKey() + " and value= "
                    + entry.getValue());
            BaseApplication.userActionList.add(entry.getValue());
        }
        StatisticsPrefUtil.putPrefStringToFile( getApplicationContext(),"PREF_STATISTICS",USER_ACTION_KEY, JSON.toJSONString(BaseApplication.userActionList));
    }

    /**
     * Returns the saved user, or null when none is stored.
     */
    protected User getCurrentUser() {
        User user = CookieUserStore.getInstance(this)
                .loadUser(this);
        return user != null ? CookieUserStore.getInstance(this).loadUser(this) : null;
    }

    @Override
    public void onDestroy() {
        Log.v(LOG_TAG,"onDestroy");
        super.onDestroy();
    }

}
