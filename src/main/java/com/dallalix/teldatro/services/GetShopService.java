/*
 * Downloads the user's shop list in pages of 1000 and mirrors it into the local FavorShop table,
 * then stops itself. onCreate starts the first fetchShops call, and each non-empty page goes to
 * saveShops. saveShops writes the page on an IO thread and then, on the main thread, posts a
 * ShopPage event and either schedules the next page or posts a final ShopPage with a null list and
 * stops. Rejected or failed requests are rescheduled after three seconds through scheduleFetch
 * until retryCount reaches 10. pageIndex, totalCount and retryCount are the paging state that
 * these callbacks read and advance in turn.
 */
package com.dallalix.teldatro.services;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.oblaria.okhttplib.okhttp.callback.JsonResponseHandler;
import com.oblaria.okhttplib.okhttp.HttpClient;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.push.NotificationHelper;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.event.ShopPage;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.session.CookieUserStore;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.ListHelper;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.LogUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 类描述：获取门店信息的服务
 */
public class GetShopService extends Service {

	private String TAG;
	/**
	 * Counts consecutive failed attempts; it is reset to 0 whenever a non-empty page arrives.
	 */
	private int retryCount;
	/**
	 * Zero-based page number; the request offset is pageIndex * pageSize, so page 2 asks for rows
	 * starting at 2000.
	 */
	private int pageIndex;
	private int pageSize;
	/**
	 * Total row count reported by the server. It is refreshed on each non-empty page and compared
	 * in saveShops to decide whether another page exists.
	 */
	private int totalCount;

	public GetShopService() {
		TAG = GetShopService.class.getSimpleName();
		retryCount = 0;
		pageIndex = 0;
		pageSize = 1000;
		totalCount = 0;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service: binding is not supported.
		return null;
	}

	@Override
	public void onCreate() {
		LogUtils.log(TAG, "GetShopService is running");
		super.onCreate();
		// Create a channel notification to turn the service into a
        // foreground one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(4, new NotificationHelper(this).buildForegroundNotification());
        }
		// Kicks off the first page; the service stops itself once paging ends or retries run out.
		fetchShops();
	}

	private void fetchShops() {
		RequestParams params = new RequestParams();
		CookieUserStore store = CookieUserStore.getInstance(getBaseContext());
		User user = store.loadUser(getBaseContext());
		// Without a stored user there is no token to send, so the service stops without requesting
		// anything.
		if (user != null) {
			params.put("token", user.getToken());
			params.put("index", pageIndex * pageSize);
			params.put("num", pageSize);
			params.put("containDevice", 0);
			JsonResponseHandler<String> handler = new JsonResponseHandler<String>() {

				@Override
				protected void onSuccess(String jsonResult) {
					super.onSuccess(jsonResult);
					BaseNetData<BaseNetListData<FavorShop>> data = JSON.parseObject(jsonResult, new
							TypeReference<BaseNetData<BaseNetListData<FavorShop>>>() {
							});
					if (data != null && StringUtils.isOk(data.getResult())) {
						List<FavorShop> employeeList = data.getData().getData();
						// An empty page means the server has nothing more, so a completion event
						// is posted with the current page index and the service stops.
						if (CollectionUtils.isEmpty(employeeList)) {
							// 拉取完毕，不需要重复拉取
							EventBus.getDefault().post(new ShopPage(null, pageIndex, true));
							stopSelf();
						} else {
							totalCount = data.getData().getTotal();
							retryCount = 0;
							// Only pages with rows reach saveShops, which decides whether to fetch
							// the next page.
							saveShops(employeeList);
						}
					} else if (retryCount == 10) {
						stopSelf();
					} else {
						retryCount++;
						scheduleFetch(3000);
					}
				}

				@Override
				public void onFailure(int statusCode, String error_msg) {
					super.onFailure(statusCode, error_msg);
					// Transport failures share the same counter and limit as rejected responses.
					if (retryCount == 10) {
						stopSelf();
					} else {
						retryCount++;
						scheduleFetch(3000);
					}
				}

				@Override
				public void onStart() {
					super.onStart();
				}
			};
			HttpClient.post(false, "getUserShopList.action", params, handler);
		} else {
			stopSelf();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.log(TAG, "GetShopService is destroyed");
	}

	private void scheduleFetch(long delayMillis) {
		// Runs fetchShops on an RxJava IO thread after the delay, so the following request is
		// issued off the main thread.
		Flowable.timer(delayMillis, TimeUnit.MILLISECONDS, Schedulers.io())
				.subscribe(new Consumer<Long>() {
					@Override
					public void accept(@NonNull Long aLong) throws
							Exception {
						fetchShops();
					}
				});
	}

	private void saveShops(List<FavorShop> shopList) {
		Flowable.just(shopList)
				.map(new Function<List<FavorShop>, List<FavorShop>>() {
					@Override
					public List<FavorShop> apply(@NonNull List<FavorShop> favorShops) throws
							Exception {
						// Runs on the IO thread because of the subscribeOn below; the list
						// returned by ListHelper.prepareShops is what gets stored and posted.
						return ListHelper.prepareShops(favorShops);
					}
				})
				.subscribeOn(Schedulers.io())
				.doOnNext(new Consumer<List<FavorShop>>() {
					@Override
					public void accept(@NonNull List<FavorShop> favorShops) throws Exception {
						try {
							com.teldatro.framework.xutils.DbManager dbManager = com.teldatro.framework.xutils.DbManagerFactory.getDbManager
									(BaseApplication.dbConfig);
							// The first page replaces the whole table, so shops gone from the
							// server disappear locally; later pages only append. The refresh time
							// is stamped on that page's first shop.
							if (pageIndex == 0) {
								dbManager.delete(FavorShop.class);
								// 记录更新时间
								favorShops.get(0).setUpdateTime(DateUtils.getNowDateTime());
							}
							dbManager.save(favorShops);
						} catch (Exception e) {
							// A database error is only printed; the page is still posted and
							// paging continues.
							e.printStackTrace();
						}
					}
				})
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<FavorShop>>() {
					@Override
					public void accept(@NonNull List<FavorShop> o) throws
							Exception {
						EventBus.getDefault().post(new ShopPage(o, pageIndex, false));
						// Example with totalCount 2500: after page 0, 1000 < 2500 fetches page 1,
						// and after page 1, 2000 < 2500 fetches page 2. After page 2, 3000 is not
						// less than 2500, so paging ends.
						if ((pageIndex + 1) * pageSize < totalCount) {
							pageIndex++;
							scheduleFetch(100);
						} else {
							// 拉取完毕
							EventBus.getDefault().post(new ShopPage(null, pageIndex, true));
							stopSelf();
						}
					}
				});
	}
}
