/*
 * Device-status endpoints behind a lazily created singleton that resetInstance can discard. Each
 * method passes the caller's params and callback to the inherited client under a fixed action
 * name.
 */
package com.dallalix.teldatro.devicestatus.api;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingDialogCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.CountDetailLogsEntity;
import com.dallalix.teldatro.model.DepartmentDeviceEntity;
import com.dallalix.teldatro.model.DeviceStatusListForAppEntity;

import java.util.List;

public class DeviceStatusApi extends BaseApi {
    private static volatile DeviceStatusApi deviceStatusApi = null;
    private DeviceStatusApi() {
        super();
    }

    /**
     * 加锁创建，保证单例
     */
    public static DeviceStatusApi getInstance() {
        // The lock is taken on every call, not only the first, so concurrent first calls still
        // create just one instance.
        synchronized (DeviceStatusApi.class) {
            if (deviceStatusApi == null) {
                deviceStatusApi = new DeviceStatusApi();
            }
        }
        return deviceStatusApi;
    }

    /**
     * 清除单例对象
     */
    public static void resetInstance() {
        // After this, the next getInstance builds a new object, while code that still holds the
        // old one keeps using it.
        deviceStatusApi = null;
    }

    public void getDepartmentDeviceTable(RequestParams params, ProgressDialogCallback<DepartmentDeviceEntity> callback) {
        // Only this path is prefixed with the server address from BaseApplication. The other
        // methods pass a bare action name.
        client.request(BaseApplication.getServerAddress() + "device/deviceStatus/app/getDepartmentDeviceTable.action"
                , params, callback);
    }

    public void notifyShopowners(RequestParams params, LoadingDialogCallback<Object> callback, boolean oneShopOwner) {
        // true sends the request to the single-shopowner action and false to the all-shopowners
        // action. The params are the same either way.
        String action = oneShopOwner ? "notifyOneShopowner.action" : "notifyAllShopowner.action";
        client.request(action, params, callback);
    }

    public void getDeviceStatusList(RequestParams params, ProgressDialogCallback<List<DeviceStatusListForAppEntity>> callback) {
        client.requestTyped("getDeviceStatusListForApp.action", params, DeviceStatusListForAppEntity.class, callback);
    }


    public void getDeviceCountDetails(RequestParams params, ProgressDialogCallback<CountDetailLogsEntity> callback) {
        client.request("countDetailLogs.action", params, callback);
    }

}
