package com.dallalix.teldatro.api.vip;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.q;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.api.BaseApi;
import com.dallalix.teldatro.api.net.LoadingStatCallback;
import com.dallalix.teldatro.api.net.ProgressDialogCallback;
import com.dallalix.teldatro.membership.model.CostStatisticsJsonModel;
import com.dallalix.teldatro.membership.model.EventJsonModel;
import com.dallalix.teldatro.membership.model.FaceConfidenceVipJsonModel;
import com.dallalix.teldatro.membership.model.FaceWorkerBo;
import com.dallalix.teldatro.membership.model.MarketingDataModel;
import com.dallalix.teldatro.membership.model.PosModelJsonModel;
import com.dallalix.teldatro.membership.model.RegularBo;
import com.dallalix.teldatro.membership.model.TagJsonModel;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipBoJsonModel;
import com.dallalix.teldatro.membership.model.VipLevel;
import com.dallalix.teldatro.membership.model.VipReport;
import com.dallalix.teldatro.membership.model.VipTagsEnterpriseVo;
import com.dallalix.teldatro.membership.model.XY2StatisticalChartVo;
import com.dallalix.teldatro.membership.model.XYStatisticalChartVo;

import java.util.List;

/**
 * Entry points for membership and face-recognition requests. Each method picks an endpoint and
 * passes the prepared parameters and the callback to the inherited client. None of them reads or
 * changes the parameters.
 */
public class VipApi extends BaseApi {
    private static volatile VipApi instance = null;

    private VipApi() {

    }

    /**
     * The null check runs inside the lock, so first calls made at the same time still create only
     * one instance. Because the field is volatile, threads that read it after the lock is released
     * see the assigned reference.
     */
    public static VipApi getInstance() {
        synchronized (VipApi.class) {
            if (instance == null) {
                instance = new VipApi();
            }
        }
        return instance;
    }

    /**
     * Names ending in ".action" are passed as they are, without the server-address prefix. The
     * face/ and support/ requests further down are built as BaseApplication.getServerAddress()
     * plus a path.
     */
    public void getCustomerByPage(q httpParams, ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getCustomerByPage.action", httpParams, progressDialogCallback);
    }

    public void getReceptionCustomerByPage(q httpParams, ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getReceptionCustomerByPage.action", httpParams, progressDialogCallback);
    }

    /**
     * The server address is read on every call, so a changed address is used by the next request.
     */
    public void bindVip(q relationParams, @NonNull ProgressDialogCallback<VipBo> callBack) {
        client.request(BaseApplication.getServerAddress() + "face/faceNewCustomer/bindingVip", relationParams, callBack);
    }

    public void searchVip(q relationParams, @NonNull ProgressDialogCallback<VipBo> callBack) {
        client.request(BaseApplication.getServerAddress() + "face/faceNewCustomer/searchVip", relationParams, callBack);
    }

    public void saveVipTags(q tagParams, @NonNull ProgressDialogCallback<Object> callBack) {
        client.request("saveVipTags.action", tagParams, callBack);
    }

    public void getVipTagsByPage(q tagParams, @NonNull ProgressDialogCallback<TagJsonModel> callBack) {
        client.request("getVipTagsByPage.action", tagParams, callBack);
    }

    public void getVipConvertChart(q httpParams,ProgressDialogCallback<XYStatisticalChartVo> progressDialogCallback) {
        client.request("getVipConvertChartByDepId.action", httpParams, progressDialogCallback);
    }

    public void getInShopChart(q httpParams,ProgressDialogCallback<XY2StatisticalChartVo> progressDialogCallback) {
        client.request("getInShopChartByDepId.action", httpParams, progressDialogCallback);
    }

    public void getVipByDepId(q httpParams,ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getVipByDepId.action", httpParams, progressDialogCallback);
    }

    /**
     * The element class is a separate argument because the List type argument of the callback is
     * erased at runtime.
     */
    public void getEnterpriseVipTags(q httpParams, ProgressDialogCallback<List<VipTagsEnterpriseVo>> progressDialogCallback) {
        client.request("getEnterpriseVipTags.action", httpParams,VipTagsEnterpriseVo.class, progressDialogCallback);
    }

    public void getWorkerDetail(q httpParams, ProgressDialogCallback<FaceWorkerBo> progressDialogCallback) {
        client.request("getWorkerDetail.action", httpParams, progressDialogCallback);
    }

    public void updateWorkerDetail(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request("updateWorkerDetail.action", httpParams, progressDialogCallback);
    }

    /**
     * A single object result is expected here, so RegularBo.class is passed alongside the
     * callback. If the callback's type argument changes, this class has to change with it.
     */
    public void getRegularsDetail(q httpParams, ProgressDialogCallback<RegularBo> progressDialogCallback) {
        client.request("getRegularsDetail.action", httpParams, RegularBo.class, progressDialogCallback);
    }

    public void getVipBoByVipTagsId(q httpParams, ProgressDialogCallback<List<VipBo>> progressDialogCallback) {
        client.request("getVipBoByVipTagsId.action", httpParams, VipBo.class, progressDialogCallback);
    }

    /**
     * The prefixed requests that take a result class pair it with the callback's type argument.
     * Keep the two matching when editing either one.
     */
    public void getFaceTicketByPage(q httpParams, ProgressDialogCallback<PosModelJsonModel> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVip/getFaceTicketByPage", httpParams, PosModelJsonModel.class, progressDialogCallback);
    }

    public void getVipBoByFaceCustomerId(q httpParams, ProgressDialogCallback<VipBo> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVip/getVipBoByFaceCustomerId", httpParams, VipBo.class, progressDialogCallback);
    }

    public void getCostStatistics(q httpParams, ProgressDialogCallback<List<CostStatisticsJsonModel>> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVip/getCostStatistics", httpParams, CostStatisticsJsonModel.class, progressDialogCallback);
    }

    public void settingVipTags(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceSetting/settingVipTags", httpParams, progressDialogCallback);
    }

    public void settingIdentity(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceSetting/settingIdentity", httpParams, VipBo.class, progressDialogCallback);
    }

    public void getEnterpriseVipLevel(q httpParams, ProgressDialogCallback<List<VipLevel>> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceSetting/getEnterpriseVipLevel", httpParams, VipLevel.class, progressDialogCallback);
    }

    public void getFaceConfidenceByPage(q httpParams, ProgressDialogCallback<FaceConfidenceVipJsonModel> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "support/getFaceConfidenceByPage", httpParams, FaceConfidenceVipJsonModel.class, progressDialogCallback);
    }

    public void setFaceConfidence(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "support/setFaceConfidence", httpParams, progressDialogCallback);
    }

    public void getFaceWorkerByFaceCustomerId(q httpParams, ProgressDialogCallback<FaceWorkerBo> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceWorker/getFaceWorkerByFaceCustomerId", httpParams, FaceWorkerBo.class, progressDialogCallback);
    }


    public void updateFaceWorkerByVeId(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceWorker/updateFaceWorkerByVeId", httpParams, progressDialogCallback);
    }

    public void updateVipByVeId(q httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVip/updateVipByVeId", httpParams, progressDialogCallback);
    }

    public void getFaceServerUrl(q httpParams, ProgressDialogCallback<String> stringProgressDialogCallback) {
        client.request("getFaceServerUrl.action", httpParams, stringProgressDialogCallback);
    }


    public void getVipReportByDate(q httpParams, ProgressDialogCallback<VipReport> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVipReport/getVipReportByDate", httpParams, VipReport.class, progressDialogCallback);
    }

    /**
     * The marketing requests use dotted method names instead of paths. They take a
     * LoadingStatCallback rather than a ProgressDialogCallback.
     */
    public void getActivities(q httpParams,LoadingStatCallback<EventJsonModel> loadingcallback){
        client.request("api.marketing.base.getActivitiesByPage", httpParams, loadingcallback);
    }

    public void getMarketingReportData(q httpParams,LoadingStatCallback<MarketingDataModel> loadingcallback){
        client.request("api.marketing.report.getMarketingReportData", httpParams, loadingcallback);
    }

    /**
     * Marks the customer (faceCustomerId) as received by the current user.
     */
    public void receptionCustomer(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request("receptionCustomer.action", httpParams, progressDialogCallback);
    }
}
