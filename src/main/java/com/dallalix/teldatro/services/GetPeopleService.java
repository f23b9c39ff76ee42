/*
 * Downloads the whole user list from the server in pages of 1000 as soon as the service is
 * created, then sorts it and replaces the local User table before stopping itself. loadPeople
 * sends the token with an offset and count. Its response handler appends each page to users and
 * calls loadPeople again for the next page, while failed or rejected responses retry the same page
 * after three seconds with no limit. When the last page has arrived, saveUsers sorts on an IO
 * thread, drops and refills the table, and calls stopSelf on the main thread. pageIndex,
 * totalCount and users are shared across these callbacks.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;
import com.teldatro.framework.xutils.DbManager;
import com.teldatro.framework.xutils.DbManagerFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GetPeopleService extends Service {

    private String TAG = GetPeopleService.class.getSimpleName();

    /**
     * Zero-based page number; the request offset is pageIndex * pageSize.
     */
    private int pageIndex = 0;
    private int pageSize = 1000;
    private int totalCount = 0;

    private List<User> users = new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.log(TAG, "GetPeopleService is running");
        super.onCreate();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(3, new NotificationHelper(this).buildForegroundNotification());
        }
        // onCreate runs once per service instance, so further start requests while loading do not
        // restart the fetch.
        loadPeople();
    }

    private void loadPeople() {
        RequestParams params = new RequestParams();

        final User user = CookieUserStore.getInstance(getBaseContext()).loadUser(getBaseContext());
        // With no stored user there is no token to send, so the service stops without any request.
        if (user == null) {
            stopSelf();
            return;
        }
        params.put("token", user.getToken());
        // For example, the third page (pageIndex 2) asks for index 2000 and num 1000.
        params.put("index", pageIndex * pageSize);
        params.put("num", pageSize);
        // Kept so it can be passed to the sort in saveUsers.
        final int userId = user.getId();
        LogUtils.log(TAG, "start get people");
        HttpClient.post(false, "getDealUsers.action",
                params, new JsonResponseHandler() {
                    @Override
                    public void onSuccess(Object response) {
                        parseResponse((String) response);
                    }

                    public void parseResponse(String response) {
                        BaseNetData<BaseNetListData<User>> data = JSON.parseObject(response, new TypeReference<BaseNetData<BaseNetListData<User>>>() {
                        });
                        if (data == null || !StringUtils.isOk(data.getResult())) {
                            // pageIndex is unchanged, so the retry asks for the same page again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadPeople();
                                }
                            }, 3000);
                            return;
                        }

                        final List<User> employeeList = data.getData().getData();
                        // The total is taken from each page's response, so the latest one received
                        // decides when paging ends.
                        totalCount = data.getData().getTotal();
                        if (!CollectionUtils.isEmpty(employeeList)) {
                            users.addAll(employeeList);
                        }

                        // With a total of 2500: after page 0, 1000 < 2500; after page 1, 2000 <
                        // 2500; after page 2, 3000 is not less, so saving starts. A total of
                        // exactly 1000 stops after one page.
                        if ((pageIndex + 1) * pageSize < totalCount) {
                            pageIndex++;
                            loadPeople();
                        } else {
                            saveUsers(users, userId);
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content) {
                        LogUtils.log(TAG, "code --> " + statusCode + " msg --> " + content);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadPeople();
                            }
                        }, 3000);
                    }
                });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.log(TAG, " GetPeopleService is destroyed");
    }

    private void saveUsers(List<User> list, final int userId) {
        // An empty result leaves the existing table untouched.
        if (CollectionUtils.isEmpty(list)) {
            stopSelf();
        } else {
            try {
                // Sorting and saving both run on the IO thread; only the final stopSelf moves to
                // the main thread.
                Flowable.just(list).map(new Function<List<User>, List<User>>() {
                    @Override
                    public List<User> apply(@NonNull List<User> users) throws Exception {
                        return filterUsers(users);
                    }

                    public List<User> filterUsers(@NonNull List<User> users) throws Exception {
                        return ListHelper.sortUsers(users, userId);
                    }
                }).subscribeOn(Schedulers.io())
                        .doOnNext(new Consumer<List<User>>() {
                            @Override
                            public void accept(@NonNull List<User> users) throws Exception {
                                saveUsersToDb(users);
                            }

                            public void saveUsersToDb(@NonNull List<User> users) throws Exception {

                                try {
                                    LogUtils.log(TAG, "start db");

                                    DbManager dbManager = DbManagerFactory.getDbManager(BaseApplication.dbConfig);
                                    // The table is dropped before saving, so it ends up holding
                                    // only this download; a database error is logged and the
                                    // service still stops.
                                    dbManager.dropTable(User.class);
                                    dbManager.save(users);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.log(TAG, e.toString());
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<User>>() {
                            @Override
                            public void accept(@NonNull List<User> users) throws Exception {
                                finishService(users);
                            }

                            public void finishService(@NonNull List<User> users) throws Exception {
                                stopSelf();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
