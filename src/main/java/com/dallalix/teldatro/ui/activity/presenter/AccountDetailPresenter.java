/*
 * Fetches two pieces of account data, per-device count logs and account info, through singleton
 * API clients and reports each request's progress to an AccountDetailView. Each load method passes
 * the caller's RequestParams unchanged to an API call with an anonymous ProgressDialogCallback.
 * That callback tells the view a state number: 0 when the request starts, 1 with the parsed entity
 * on success, and 2 with null on either a server-reported error or a transport failure. The two
 * requests share no state and can be started in any order. Every view call is wrapped so an
 * exception from getView() or the view is printed and swallowed rather than thrown out of the
 * callback.
 */
package com.dallalix.teldatro.ui.activity.presenter;

import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.devicestatus.api.DeviceStatusApi;
import com.dallalix.teldatro.api.endpoints.HomeApi;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.CountDetailLogsEntity;
import com.dallalix.teldatro.ui.activity.views.AccountDetailView;
import com.dallalix.teldatro.ui.base.mvp.presenter.BasePresenter;

public class AccountDetailPresenter extends BasePresenter<AccountDetailView> {

    /**
     * The view is first told updateLogs(0, null) from onStart, then updateLogs(1, entity) on
     * success or updateLogs(2, null) on either error path.
     */
    public void loadCountDetailLogs(RequestParams params) {

        DeviceStatusApi.getInstance().getDeviceCountDetails(params, new ProgressDialogCallback<CountDetailLogsEntity>() {

            @Override
            protected void onSuccess(CountDetailLogsEntity entity) {
                // Success is routed through handleLogs, where super.onSuccess runs the base
                // callback's own success handling before the view gets the entity.
                handleLogs(entity);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateLogs(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleLogs(CountDetailLogsEntity entity) {
                super.onSuccess(entity);
                try {
                    getView().updateLogs(1, entity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String errorMessage) {
                // This path covers a response that arrived but carried an error code, while
                // onFailure below covers the request itself failing; both send the same state 2,
                // so the view cannot tell them apart.
                super.onSuccessError(errorCode, errorMessage);
                try {
                    getView().updateLogs(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    getView().updateLogs(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Follows the same flow as loadCountDetailLogs, with the result going to updateAccountInfo;
     * the API method called is HomeApi.countLogs and its entity type is AccountInfo.
     */
    public void loadAccountInfo(RequestParams params) {

        HomeApi.getInstance().countLogs(params, new ProgressDialogCallback<AccountInfo>() {

            @Override
            protected void onSuccess(AccountInfo accountInfo) {
                handleAccountInfo(accountInfo);
            }

            @Override
            public void onStart() {
                super.onStart();
                try {
                    getView().updateAccountInfo(0, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            protected void handleAccountInfo(AccountInfo accountInfo) {
                super.onSuccess(accountInfo);
                try {
                    getView().updateAccountInfo(1, accountInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onSuccessError(String errorCode, String errorMessage) {
                super.onSuccessError(errorCode, errorMessage);
                try {
                    getView().updateAccountInfo(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int failureCode, String msg) {
                super.onFailure(failureCode, msg);
                try {
                    getView().updateAccountInfo(2, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void release() {

    }
}
