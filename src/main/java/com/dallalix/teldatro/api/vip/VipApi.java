/*
 * Gathers member (VIP), tag, face-customer, worker, chart and marketing endpoints behind one
 * shared instance. Each method hands caller-built RequestParams and a callback to the inherited
 * client unchanged. Three addressing styles appear: bare names ending in .action passed straight
 * through, paths under face/ or support/ prefixed at call time with
 * BaseApplication.getServerAddress(), and dotted marketing method names sent through
 * requestWithStat with a LoadingStatCallback. Methods that use requestTyped also pass a model
 * class; where the callback expects a List, that class names the element type, not the list.
 * VipRequestParams in this package builds RequestParams values for such calls.
 */
package com.dallalix.teldatro.api.vip;

import android.support.annotation.NonNull;

import com.oblaria.okhttplib.okhttp.RequestParams;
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

public class VipApi extends BaseApi {
    /**
     * Holds the single instance; it is written only inside getInstance while the class lock is
     * held.
     */
    private static volatile VipApi instance = null;

    /**
     * Private so that getInstance is the only way to obtain a VipApi.
     */
    private VipApi() {

    }

    /**
     * The class lock is taken on every call, not just the first, so the null check and the
     * construction cannot interleave across threads. At most one VipApi is ever created, and every
     * later call returns that same object.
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
     * Bare action name with no server-address prefix, so the client resolves it itself; the
     * callback is typed to the paged VipBoJsonModel wrapper.
     */
    public void getCustomerByPage(RequestParams httpParams, ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getCustomerByPage.action", httpParams, progressDialogCallback);
    }

    public void getReceptionCustomerByPage(RequestParams httpParams, ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getReceptionCustomerByPage.action", httpParams, progressDialogCallback);
    }

    /**
     * The server address is read on each call rather than cached here, so whatever
     * getServerAddress returns at call time forms the full path.
     */
    public void bindVip(RequestParams relationParams, @NonNull ProgressDialogCallback<VipBo> callBack) {
        client.request(BaseApplication.getServerAddress() + "face/faceNewCustomer/bindingVip", relationParams, callBack);
    }

    public void searchVip(RequestParams relationParams, @NonNull ProgressDialogCallback<VipBo> callBack) {
        client.request(BaseApplication.getServerAddress() + "face/faceNewCustomer/searchVip", relationParams, callBack);
    }

    /**
     * Plain request with no class token; the callback is typed Object because only success or
     * failure matters to it.
     */
    public void saveVipTags(RequestParams tagParams, @NonNull ProgressDialogCallback<Object> callBack) {
        client.request("saveVipTags.action", tagParams, callBack);
    }

    public void getVipTagsByPage(RequestParams tagParams, @NonNull ProgressDialogCallback<TagJsonModel> callBack) {
        client.request("getVipTagsByPage.action", tagParams, callBack);
    }

    public void getVipConvertChart(RequestParams httpParams,ProgressDialogCallback<XYStatisticalChartVo> progressDialogCallback) {
        client.request("getVipConvertChartByDepId.action", httpParams, progressDialogCallback);
    }

    public void getInShopChart(RequestParams httpParams,ProgressDialogCallback<XY2StatisticalChartVo> progressDialogCallback) {
        client.request("getInShopChartByDepId.action", httpParams, progressDialogCallback);
    }

    public void getVipByDepId(RequestParams httpParams,ProgressDialogCallback<VipBoJsonModel> progressDialogCallback) {
        client.request("getVipByDepId.action", httpParams, progressDialogCallback);
    }

    /**
     * The callback expects List<VipTagsEnterpriseVo>, but the class token passed is the element
     * type VipTagsEnterpriseVo.
     */
    public void getEnterpriseVipTags(RequestParams httpParams, ProgressDialogCallback<List<VipTagsEnterpriseVo>> progressDialogCallback) {
        client.requestTyped("getEnterpriseVipTags.action", httpParams,VipTagsEnterpriseVo.class, progressDialogCallback);
    }

    public void getWorkerDetail(RequestParams httpParams, ProgressDialogCallback<FaceWorkerBo> progressDialogCallback) {
        client.request("getWorkerDetail.action", httpParams, progressDialogCallback);
    }

    public void updateWorkerDetail(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request("updateWorkerDetail.action", httpParams, progressDialogCallback);
    }

    /**
     * Here the class token and the callback type are the same single type, RegularBo.
     */
    public void getRegularsDetail(RequestParams httpParams, ProgressDialogCallback<RegularBo> progressDialogCallback) {
        client.requestTyped("getRegularsDetail.action", httpParams, RegularBo.class, progressDialogCallback);
    }

    /**
     * Element class VipBo is paired with a List<VipBo> callback, the same pattern as
     * getEnterpriseVipTags.
     */
    public void getVipBoByVipTagsId(RequestParams httpParams, ProgressDialogCallback<List<VipBo>> progressDialogCallback) {
        client.requestTyped("getVipBoByVipTagsId.action", httpParams, VipBo.class, progressDialogCallback);
    }

    public void getFaceTicketByPage(RequestParams httpParams, ProgressDialogCallback<PosModelJsonModel> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceVip/getFaceTicketByPage", httpParams, PosModelJsonModel.class, progressDialogCallback);
    }

    public void getVipBoByFaceCustomerId(RequestParams httpParams, ProgressDialogCallback<VipBo> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceVip/getVipBoByFaceCustomerId", httpParams, VipBo.class, progressDialogCallback);
    }

    /**
     * Returns a list, so only the element class CostStatisticsJsonModel is passed.
     */
    public void getCostStatistics(RequestParams httpParams, ProgressDialogCallback<List<CostStatisticsJsonModel>> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceVip/getCostStatistics", httpParams, CostStatisticsJsonModel.class, progressDialogCallback);
    }

    public void settingVipTags(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceSetting/settingVipTags", httpParams, progressDialogCallback);
    }

    public void settingIdentity(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceSetting/settingIdentity", httpParams, VipBo.class, progressDialogCallback);
    }

    /**
     * Same list pattern: VipLevel is the element type of the List<VipLevel> callback.
     */
    public void getEnterpriseVipLevel(RequestParams httpParams, ProgressDialogCallback<List<VipLevel>> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceSetting/getEnterpriseVipLevel", httpParams, VipLevel.class, progressDialogCallback);
    }

    /**
     * Uses the support/ prefix instead of face/; the result is a single paged
     * FaceConfidenceVipJsonModel.
     */
    public void getFaceConfidenceByPage(RequestParams httpParams, ProgressDialogCallback<FaceConfidenceVipJsonModel> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "support/getFaceConfidenceByPage", httpParams, FaceConfidenceVipJsonModel.class, progressDialogCallback);
    }

    public void setFaceConfidence(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "support/setFaceConfidence", httpParams, progressDialogCallback);
    }

    public void getFaceWorkerByFaceCustomerId(RequestParams httpParams, ProgressDialogCallback<FaceWorkerBo> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceWorker/getFaceWorkerByFaceCustomerId", httpParams, FaceWorkerBo.class, progressDialogCallback);
    }


    public void updateFaceWorkerByVeId(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceWorker/updateFaceWorkerByVeId", httpParams, progressDialogCallback);
    }

    public void updateVipByVeId(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request(BaseApplication.getServerAddress() + "face/faceVip/updateVipByVeId", httpParams, progressDialogCallback);
    }

    /**
     * The callback is typed String, so the result is handed back as text rather than a model
     * object.
     */
    public void getFaceServerUrl(RequestParams httpParams, ProgressDialogCallback<String> stringProgressDialogCallback) {
        client.request("getFaceServerUrl.action", httpParams, stringProgressDialogCallback);
    }


    public void getVipReportByDate(RequestParams httpParams, ProgressDialogCallback<VipReport> progressDialogCallback) {
        client.requestTyped(BaseApplication.getServerAddress() + "face/faceVipReport/getVipReportByDate", httpParams, VipReport.class, progressDialogCallback);
    }

    /**
     * Goes through requestWithStat with a dotted method name instead of a URL path, and reports
     * through a LoadingStatCallback rather than a ProgressDialogCallback.
     */
    public void getActivities(RequestParams httpParams,LoadingStatCallback<EventJsonModel> loadingcallback){
        client.requestWithStat("api.marketing.base.getActivitiesByPage", httpParams, loadingcallback);
    }

    /**
     * Same dotted-name, requestWithStat style as getActivities, typed to MarketingDataModel.
     */
    public void getMarketingReportData(RequestParams httpParams,LoadingStatCallback<MarketingDataModel> loadingcallback){
        client.requestWithStat("api.marketing.report.getMarketingReportData", httpParams, loadingcallback);
    }

    /**
     * Marks the customer (faceCustomerId) as received by the current user.
     */
    public void receptionCustomer(RequestParams httpParams, ProgressDialogCallback<Object> progressDialogCallback) {
        client.request("receptionCustomer.action", httpParams, progressDialogCallback);
    }
}
