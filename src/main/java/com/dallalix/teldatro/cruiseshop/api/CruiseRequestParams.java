/*
 * Builds the form parameters for the shop inspection requests, one static method per request. Each
 * method gets a new RequestParams from the inherited createAuthorizedClient for the given request
 * context, stores it in the inherited static field httpClient, puts its keys and returns it. All
 * builders share that field, so each call overwrites what the previous one left there. The
 * returned object is what callers pass to a CruiseShopApi method. Optional values are left out
 * rather than sent empty, by a rule each method sets, such as a non-empty string, a positive id or
 * a sentinel value.
 */
package com.dallalix.teldatro.cruiseshop.api;

import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseRulesBo;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.File;
import java.util.List;

public class CruiseRequestParams extends AuthRequestFactory {
    /**
     * Sends templateId only when isTemplate is 1, so for any other value the templateId argument
     * is ignored. evaluationId is always sent.
     */
    public static RequestParams liveTaskParams(TaggedRequest httpCycleContext, String taskId, int isTemplate,
                                   String parentViewShopId, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("liveTaskId", taskId);
        httpClient.put("isTemplate", isTemplate);
        if (isTemplate == 1) {
            httpClient.put("templateId", templateId);
        }
        httpClient.put("evaluationId", parentViewShopId);
        return httpClient;
    }

    /**
     * The shop id goes under the key depId. The photo is attached as the File that
     * FileUtils.getFile returns for photoPath. Both address and photo are skipped when null or
     * empty.
     */
    public static RequestParams shopCheckParams(TaggedRequest httpCycleContext, String shopId, int checkType,
                                    String address, String photoPath) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("depId", shopId);
        httpClient.put("checkType", checkType);
        if (!TextUtils.isEmpty(address)) {
            httpClient.put("address", address);
        }
        if (!TextUtils.isEmpty(photoPath)) {
            httpClient.put("photo", FileUtils.getFile(photoPath));
        }
        return httpClient;
    }

    /**
     * The id key is dropped for a null or empty task id, but isInRange is always sent.
     */
    public static RequestParams taskRangeParams(TaggedRequest httpCycleContext, String taskId, int isInRange) {
        httpClient = createAuthorizedClient(httpCycleContext);
        if (!TextUtils.isEmpty(taskId)) {
            httpClient.put("id", taskId);
        }
        httpClient.put("isInRange", isInRange);
        return httpClient;
    }

    /**
     * Builds the save-checkpoint request. status is sent only for rootShopAppraiserStatus -1, 0 or
     * 1. description is sent when it is non-null, even if it is empty. The two flags are sent only
     * when they equal 1, so 0 is expressed by leaving the key out. liveCheckRecordIds is sent only
     * together with a non-empty pictures list.
     */
    public static RequestParams saveCheckPointsParams(TaggedRequest httpCycleContext, int position,
                                          String taskId, String evaluationId, int rootShopAppraiserStatus,
                                          List<CruiseRulesBo> rules, int isTemplate, String description,
                                          int saveLiveCheckPointsFlag, int picChanged,
                                          String liveCheckRecordIds, List<File> pictures) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("id", taskId);
        httpClient.put("evaluationId", evaluationId);
        httpClient.put("isTemplate", isTemplate);
        if (rootShopAppraiserStatus > -2 && rootShopAppraiserStatus < 2) {
            httpClient.put("status", rootShopAppraiserStatus);
        }
        // detailedRules joins the ids of the rules whose ruleStatus is 1, with a comma after each
        // id.
        if (!CollectionUtils.isEmpty(rules)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).getRuleStatus() == 1) {
                    sb.append(rules.get(i).getRuleId());
                    sb.append(",");
                }
            }
            // A position of 0 or more must index into rules, or get throws. That rule's id is
            // appended after the trailing comma: with ids 3 and 5 selected and position pointing
            // at id 7, the value is "3,5,7". If the rule at position is also selected, its id
            // appears twice. With no selected rules the value is just that one id.
            if (position > -1) {
                sb.append(rules.get(position).getRuleId());
                httpClient.put("detailedRules", sb.toString());
            } else {
                // Without a position the trailing comma is cut, so "3,5," becomes "3,5" and "3,"
                // becomes "3". An empty builder means no rule is selected, and detailedRules is
                // left out.
                if (sb.length() > 1) {
                    httpClient.put("detailedRules",
                            sb.substring(0, sb.length() - 1));
                }
            }
        }
        if (description != null) {
            httpClient.put("description", description);
        }
        if (saveLiveCheckPointsFlag == 1) {
            httpClient.put("saveLiveCheckPointsFlag", saveLiveCheckPointsFlag);
        }

        if (picChanged == 1) {
            httpClient.put("picChanged", picChanged);
        }
        if (!CollectionUtils.isEmpty(pictures)) {
            if (!TextUtils.isEmpty(liveCheckRecordIds)) {
                httpClient.put("liveCheckRecordIds", liveCheckRecordIds);
            }
            httpClient.put("pic", pictures);
        }
        return httpClient;
    }

    /**
     * Here templateId depends only on being non-empty, not on isTemplate as in liveTaskParams.
     * evaluationIds is one string and is sent as given.
     */
    public static RequestParams taskEvaluationParams(TaggedRequest httpCycleContext, String taskId, String evaluationIds,
                                         int isTemplate, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("id", taskId);
        httpClient.put("isTemplate", isTemplate);
        if (!TextUtils.isEmpty(templateId)) {
            httpClient.put("templateId", templateId);
        }
        if (!TextUtils.isEmpty(evaluationIds)) {
            httpClient.put("evaluationIds", evaluationIds);
        }
        return httpClient;
    }

    public static RequestParams nearbyShopParams(TaggedRequest httpCycleContext, double latitude,
                                     double longitude, int radius) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("latitude", latitude);
        httpClient.put("longitude", longitude);
        httpClient.put("radius", radius);
        return httpClient;
    }
    
    /**
     * The key here is deptId, whereas checkTypeParams and shopCheckParams use depId.
     */
    public static RequestParams departmentParams(TaggedRequest httpCycleContext, int depId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("deptId", depId);
        return httpClient;
    }
    
    public static RequestParams checkTypeParams(TaggedRequest httpCycleContext, int depId, int checkType) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("depId", depId);
        httpClient.put("checkType", checkType);
        return httpClient;
    }
    
    public static RequestParams rootDeptParams(TaggedRequest httpCycleContext, int rootDeptId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("rootId", rootDeptId);
        return httpClient;
    }

    /**
     * Builds the paged check-record query. depId is sent only when shopId is above 0, so 0 or a
     * negative id sends no shop filter. checkerId and isInRange apply only when recordType is 1.
     * checkerId is skipped when blank, and isInRange when it is not 0 or 1 (for example -1). Dates
     * go out as startTime and endTime when non-empty. status, checkType (taken from
     * evaluationType) and the paging values are always sent.
     */
    public static RequestParams checkRecordParams(TaggedRequest httpCycleContext, int shopId, int recordType,
                                      String checkerId, int isInRange, String startDate,
                                      String endDate, int status, int evaluationType,
                                      int pageNumber, int pageSize) {
        httpClient = createAuthorizedClient(httpCycleContext);
        if (shopId > 0) {
            httpClient.put("depId", shopId);
        }
        httpClient.put("recordType", recordType);
        if (recordType == 1) {
            if (!StringUtils.isBlank(checkerId)) {
                httpClient.put("checkerId", checkerId);
            }
            if (isInRange == 0
                    || isInRange == 1) {
                httpClient.put("isInRange", isInRange);
            }
        }
        if (!TextUtils.isEmpty(startDate)) {
            httpClient.put("startTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            httpClient.put("endTime", endDate);
        }
        httpClient.put("status", status);
        httpClient.put("checkType", evaluationType);
        httpClient.put("pageNumber", pageNumber);
        httpClient.put("pageSize", pageSize);
        return httpClient;
    }

    /**
     * The ids are sent as one string without any check.
     */
    public static RequestParams parentViewShopParams(TaggedRequest httpCycleContext, String parentViewShopIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("parentViewShopIds", parentViewShopIds);
        return httpClient;
    }

    public static RequestParams pagedParams(TaggedRequest httpCycleContext, int pageNumber, int pageSize) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("pageNumber", pageNumber);
        httpClient.put("pageSize", pageSize);
        return httpClient;
    }

    /**
     * isNewTaskLog is always 1, and an evaluationType of -1 leaves out sourceType.
     */
    public static RequestParams liveTaskLogParams(TaggedRequest httpCycleContext, String id, int evaluationType) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("liveTaskId", id);
        httpClient.put("isNewTaskLog", 1);
        if (evaluationType != -1) {
            httpClient.put("sourceType", evaluationType);
        }
        return httpClient;
    }

    public static RequestParams templateParams(TaggedRequest httpCycleContext, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("templateId", templateId);
        return httpClient;
    }

    /**
     * score is passed on as a string, with no parsing or range check.
     */
    public static RequestParams scoreParams(TaggedRequest httpCycleContext, String taskId,
                                String evaluationId, int isTemplate, String score) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("id", taskId);
        httpClient.put("evaluationId", evaluationId);
        httpClient.put("isTemplate", isTemplate);
        httpClient.put("score", score);
        return httpClient;
    }

    /**
     * deptId and userIds (taken from createdBy) are the only values skipped on null. The other
     * boxed arguments are put without a null check. isContainCheck is fixed at 1.
     */
    public static RequestParams checkStatisticsParams(TaggedRequest httpCycleContext, String dateFrom, String dateTo, String sourceType,
                                          Integer deptId, String createdBy, Integer isMyRecord, String isComplete,
                                          Integer pageSize, Integer pageNumber) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.put("startTime", dateFrom);
        httpClient.put("endTime", dateTo);
        httpClient.put("sourceType", sourceType);
        if (deptId != null) {
            httpClient.put("deptId", deptId);
        }
        if (createdBy != null) {
            httpClient.put("userIds", createdBy);
        }
        httpClient.put("isMyRecord", isMyRecord);
        httpClient.put("isComplete", isComplete);
        httpClient.put("pageSize", pageSize);
        httpClient.put("pageNumber", pageNumber);
        httpClient.put("isContainCheck", 1);

        return httpClient;
    }
}
