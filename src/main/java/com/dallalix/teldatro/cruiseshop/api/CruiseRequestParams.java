package com.dallalix.teldatro.cruiseshop.api;

import android.text.TextUtils;

import com.oblaria.okhttplib.okhttp.f_2;
import com.oblaria.okhttplib.okhttp.q;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseRulesBo;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.teldatro.framework.util.CollectionUtils;

import java.io.File;
import java.util.List;

/**
 * Each factory reassigns the inherited httpClient field to a new authorized client, fills it, and
 * returns it. A key that is set under a condition is left out entirely when the condition fails.
 */
public class CruiseRequestParams extends AuthRequestFactory {
    public static q liveTaskParams(f_2 httpCycleContext, String taskId, int isTemplate,
                                   String parentViewShopId, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("liveTaskId", taskId);
        httpClient.a("isTemplate", isTemplate);
        // templateId is only sent for template tasks (isTemplate == 1). evaluationId is always
        // sent.
        if (isTemplate == 1) {
            httpClient.a("templateId", templateId);
        }
        httpClient.a("evaluationId", parentViewShopId);
        return httpClient;
    }

    public static q shopCheckParams(f_2 httpCycleContext, String shopId, int checkType,
                                    String address, String photoPath) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("depId", shopId);
        httpClient.a("checkType", checkType);
        // An empty or null address or photoPath is left out. The photo file is only looked up when
        // a path is given.
        if (!TextUtils.isEmpty(address)) {
            httpClient.a("address", address);
        }
        if (!TextUtils.isEmpty(photoPath)) {
            httpClient.a("photo", FileUtils.getFile(photoPath));
        }
        return httpClient;
    }

    public static q taskRangeParams(f_2 httpCycleContext, String taskId, int isInRange) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // A null or empty taskId leaves id out. isInRange is always sent.
        if (!TextUtils.isEmpty(taskId)) {
            httpClient.a("id", taskId);
        }
        httpClient.a("isInRange", isInRange);
        return httpClient;
    }

    public static q saveCheckPointsParams(f_2 httpCycleContext, int position,
                                          String taskId, String evaluationId, int rootShopAppraiserStatus,
                                          List<CruiseRulesBo> rules, int isTemplate, String description,
                                          int saveLiveCheckPointsFlag, int picChanged,
                                          String liveCheckRecordIds, List<File> pictures) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("id", taskId);
        httpClient.a("evaluationId", evaluationId);
        httpClient.a("isTemplate", isTemplate);
        // Only -1, 0 and 1 are sent as status. Any other value, such as 2 or -2, leaves it out.
        if (rootShopAppraiserStatus > -2 && rootShopAppraiserStatus < 2) {
            httpClient.a("status", rootShopAppraiserStatus);
        }
        if (!CollectionUtils.isEmpty(rules)) {
            // Collects the ids of rules with ruleStatus 1, each followed by a comma. For example,
            // ids 3 and 7 give "3,7,".
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < rules.size(); i++) {
                if (rules.get(i).getRuleStatus() == 1) {
                    sb.append(rules.get(i).getRuleId());
                    sb.append(",");
                }
            }
            // With a position, the id of the rule at that index is appended after the trailing
            // comma, so "3,7," becomes "3,7,9". With no selected rules the result is just "9".
            // position must be below rules.size(), or get throws.
            if (position > -1) {
                sb.append(rules.get(position).getRuleId());
                httpClient.a("detailedRules", sb.toString());
            } else {
                // Without a position, the trailing comma is cut, so "3,7," becomes "3,7". If no
                // rule has status 1 the builder is empty and detailedRules is not sent.
                if (sb.length() > 1) {
                    httpClient.a("detailedRules",
                            sb.substring(0, sb.length() - 1));
                }
            }
        }
        // Only null leaves description out, so an empty string is still sent.
        if (description != null) {
            httpClient.a("description", description);
        }
        // These two flags are only sent when they equal 1. Any other value leaves the key out.
        if (saveLiveCheckPointsFlag == 1) {
            httpClient.a("saveLiveCheckPointsFlag", saveLiveCheckPointsFlag);
        }

        if (picChanged == 1) {
            httpClient.a("picChanged", picChanged);
        }
        if (!CollectionUtils.isEmpty(pictures)) {
            // liveCheckRecordIds is only sent together with a non-empty picture list. Without
            // pictures it is dropped even when given.
            if (!TextUtils.isEmpty(liveCheckRecordIds)) {
                httpClient.a("liveCheckRecordIds", liveCheckRecordIds);
            }
            httpClient.a("pic", pictures);
        }
        return httpClient;
    }

    public static q taskEvaluationParams(f_2 httpCycleContext, String taskId, String evaluationIds,
                                         int isTemplate, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("id", taskId);
        httpClient.a("isTemplate", isTemplate);
        // An empty templateId or evaluationIds is left out. id and isTemplate are always sent.
        if (!TextUtils.isEmpty(templateId)) {
            httpClient.a("templateId", templateId);
        }
        if (!TextUtils.isEmpty(evaluationIds)) {
            httpClient.a("evaluationIds", evaluationIds);
        }
        return httpClient;
    }

    public static q nearbyShopParams(f_2 httpCycleContext, double latitude,
                                     double longitude, int radius) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("latitude", latitude);
        httpClient.a("longitude", longitude);
        httpClient.a("radius", radius);
        return httpClient;
    }
    
    public static q departmentParams(f_2 httpCycleContext, int depId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("deptId", depId);
        return httpClient;
    }
    
    public static q checkTypeParams(f_2 httpCycleContext, int depId, int checkType) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("depId", depId);
        httpClient.a("checkType", checkType);
        return httpClient;
    }
    
    public static q rootDeptParams(f_2 httpCycleContext, int rootDeptId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("rootId", rootDeptId);
        return httpClient;
    }

    public static q checkRecordParams(f_2 httpCycleContext, int shopId, int recordType,
                                      String checkerId, int isInRange, String startDate,
                                      String endDate, int status, int evaluationType,
                                      int pageNumber, int pageSize) {
        httpClient = createAuthorizedClient(httpCycleContext);
        // depId is only sent for a positive shopId. 0 or less leaves it out.
        if (shopId > 0) {
            httpClient.a("depId", shopId);
        }
        httpClient.a("recordType", recordType);
        // checkerId and isInRange are only considered when recordType is 1. isInRange is only sent
        // when it is 0 or 1.
        if (recordType == 1) {
            if (!StringUtils.isBlank(checkerId)) {
                httpClient.a("checkerId", checkerId);
            }
            if (isInRange == 0
                    || isInRange == 1) {
                httpClient.a("isInRange", isInRange);
            }
        }
        if (!TextUtils.isEmpty(startDate)) {
            httpClient.a("startTime", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            httpClient.a("endTime", endDate);
        }
        httpClient.a("status", status);
        // evaluationType is sent under the key checkType.
        httpClient.a("checkType", evaluationType);
        httpClient.a("pageNumber", pageNumber);
        httpClient.a("pageSize", pageSize);
        return httpClient;
    }

    public static q parentViewShopParams(f_2 httpCycleContext, String parentViewShopIds) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("parentViewShopIds", parentViewShopIds);
        return httpClient;
    }

    public static q pagedParams(f_2 httpCycleContext, int pageNumber, int pageSize) {
        httpClient = createAuthorizedClient(httpCycleContext);
        return httpClient;
    }

    public static q liveTaskLogParams(f_2 httpCycleContext, String id, int evaluationType) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("liveTaskId", id);
        // isNewTaskLog is always 1. An evaluationType of -1 leaves sourceType out.
        httpClient.a("isNewTaskLog", 1);
        if (evaluationType != -1) {
            httpClient.a("sourceType", evaluationType);
        }
        return httpClient;
    }

    public static q templateParams(f_2 httpCycleContext, String templateId) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("templateId", templateId);
        return httpClient;
    }

    public static q scoreParams(f_2 httpCycleContext, String taskId,
                                String evaluationId, int isTemplate, String score) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("id", taskId);
        httpClient.a("evaluationId", evaluationId);
        httpClient.a("isTemplate", isTemplate);
        httpClient.a("score", score);
        return httpClient;
    }

    public static q checkStatisticsParams(f_2 httpCycleContext, String dateFrom, String dateTo, String sourceType,
                                          Integer deptId, String createdBy, Integer isMyRecord, String isComplete,
                                          Integer pageSize, Integer pageNumber) {
        httpClient = createAuthorizedClient(httpCycleContext);
        httpClient.a("startTime", dateFrom);
        httpClient.a("endTime", dateTo);
        httpClient.a("sourceType", sourceType);
        // Only deptId and createdBy are optional here. createdBy is sent as userIds, and
        // isContainCheck is always 1.
        if (deptId != null) {
            httpClient.a("deptId", deptId);
        }
        if (createdBy != null) {
            httpClient.a("userIds", createdBy);
        }
        httpClient.a("isMyRecord", isMyRecord);
        httpClient.a("isComplete", isComplete);
        httpClient.a("pageSize", pageSize);
        httpClient.a("pageNumber", pageNumber);
        httpClient.a("isContainCheck", 1);

        return httpClient;
    }
}
