/*
 * Builds the RequestParams objects that request methods such as those in VipApi send. Every
 * factory starts from createAuthorizedClient(httpCycleContext), stores the result in the inherited
 * static httpParams, adds its own keys, and returns it. Because each call overwrites that shared
 * field, the field holds only the most recently built params, and a caller must keep the returned
 * reference rather than read the field later. Key spellings differ between endpoints (pageNumber
 * against pageNum, depId against id, startTime against startDate or stime), so a factory must be
 * chosen to match the endpoint it feeds.
 */
package com.dallalix.teldatro.api.vip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.oblaria.okhttplib.okhttp.TaggedRequest;
import com.oblaria.okhttplib.okhttp.RequestParams;
import com.dallalix.teldatro.api.net.AuthRequestFactory;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.FileUtils;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.membership.model.FaceConfidenceVip;
import com.dallalix.teldatro.membership.model.FaceVipBo;
import com.dallalix.teldatro.membership.model.FaceWorkerBo;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.membership.model.VipTags;

import java.util.List;

public class VipRequestParams extends AuthRequestFactory {

    /**
     * Uses the key pageNumber; deptKeyWordParams and vipPageParams send pageNum instead, so these
     * cannot be swapped between endpoints.
     */
    public static RequestParams pageParams(TaggedRequest httpCycleContext, int page, int pagesize) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("pageSize", pagesize);
        httpParams.put("pageNumber", page);
        return httpParams;
    }

    /**
     * lastId of -1 means no id is sent at all. Any other value, including 0, is sent under id. For
     * example, lastId -1 and pageSize 20 yields only pageSize, depId, startTime, endTime and type.
     */
    public static RequestParams sortedPageParams(TaggedRequest httpCycleContext, int lastId, int pageSize, int depId, String startTime, String endTime, int sortType) {
        httpParams = createAuthorizedClient(httpCycleContext);
        if (lastId != -1) {
            httpParams.put("id", lastId);
        }
        httpParams.put("pageSize", pageSize);
        httpParams.put("depId", depId);
        httpParams.put("startTime", startTime);
        httpParams.put("endTime", endTime);
        httpParams.put("type", sortType);
        return httpParams;
    }

    /**
     * type and depId are unboxed with intValue, so passing null for either throws
     * NullPointerException before the params are returned.
     */
    public static RequestParams keyWordParams(TaggedRequest httpCycleContext, String keyWord, Integer type, Integer depId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("keyWord", keyWord);
        httpParams.put("type", type.intValue());
        httpParams.put("depId", depId.intValue());
        return httpParams;
    }


    /**
     * A non-blank filePath takes priority: file and suffix are sent, and faceUrl is ignored. A
     * blank or null path sends faceUrl instead. faceCustomerId and vipEnterpriseId are added in
     * both cases.
     */
    public static RequestParams uploadFaceParams(TaggedRequest httpCycleContext, int veId, String filePath, String faceUrl, int enterpriseId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        if (!StringUtils.isBlank(filePath)) {
            httpParams.put("file", FileUtils.getFile(filePath));
            // split takes a regex, so the dot is escaped; an unescaped dot would match every
            // character. The last piece becomes the suffix: "a.face.jpg" splits into a, face and
            // jpg, giving "jpg". A path with no dot yields the whole path as the suffix.
            String[] temFileName = filePath.split("\\.");
            httpParams.put("suffix", temFileName == null ? null : temFileName[temFileName.length - 1]);
        } else {
            httpParams.put("faceUrl", faceUrl);
        }
        httpParams.put("faceCustomerId", veId);
        httpParams.put("vipEnterpriseId", enterpriseId);
        return httpParams;
    }

    /**
     * Covers today from 00:00:00 to 23:59:59 with type fixed at 30. The date is read twice, so if
     * the two reads straddle midnight, start and end fall on different days.
     */
    public static RequestParams todayPageParams(TaggedRequest httpCycleContext, int lastId, int pageSize, int deptId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        if (lastId != -1) {
            httpParams.put("id", lastId);
        }
        httpParams.put("pageSize", pageSize);
        httpParams.put("depId", deptId);
        httpParams.put("startTime", DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD) + " 00:00:00");
        httpParams.put("endTime", DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD) + " 23:59:59");
        httpParams.put("type", 30);
        return httpParams;
    }

    /**
     * The department is sent under id. pageSize is fixed at 2000 and pageNum at 1, so one request
     * asks for up to 2000 rows in a single page.
     */
    public static RequestParams deptKeyWordParams(TaggedRequest httpCycleContext, int deptId, String keyWord) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", deptId);
        httpParams.put("keyWord", keyWord);
        httpParams.put("pageSize", 2000);
        httpParams.put("pageNum", 1);
        return httpParams;
    }

    /**
     * The department goes under id, not depId, while the date keys are startTime and endTime.
     */
    public static RequestParams dateRangeParams(TaggedRequest httpCycleContext, int depId, String beginTime, String endTime) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", depId);
        httpParams.put("startTime", beginTime);
        httpParams.put("endTime", endTime);
        return httpParams;
    }

    public static RequestParams idDateRangeParams(TaggedRequest httpCycleContext, int id, String beginTime, String endTime) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", id);
        httpParams.put("startTime", beginTime);
        httpParams.put("endTime", endTime);
        return httpParams;
    }

    public static RequestParams idParams(TaggedRequest httpCycleContext, int id) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", id);
        return httpParams;
    }

    /**
     * Adds no keys beyond what createAuthorizedClient sets; plainParams produces the same result.
     */
    public static RequestParams baseParams(TaggedRequest httpCycleContext) {
        httpParams = createAuthorizedClient(httpCycleContext);
        return httpParams;
    }

    /**
     * Sends the department under depId, whereas deptIdParams sends the same kind of value under
     * id.
     */
    public static RequestParams depIdParams(TaggedRequest httpCycleContext, int depId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("depId", depId);
        return httpParams;
    }

    public static RequestParams deptIdParams(TaggedRequest httpCycleContext, int deptId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", deptId);
        return httpParams;
    }

    public static RequestParams vipIdParams(TaggedRequest httpCycleContext, int vipId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", vipId);
        return httpParams;
    }

    /**
     * userIds is a single string passed through unchanged, so its format is set by the caller.
     */
    public static RequestParams tagParams(TaggedRequest httpCycleContext, String tagName, String userIds) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("tagName", tagName);
        httpParams.put("userIds", userIds);

        return httpParams;
    }

    public static RequestParams tagDepParams(TaggedRequest httpCycleContext, int tagId,int depId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("id", tagId);
        httpParams.put("depId", depId);

        return httpParams;
    }

    public static RequestParams pagedFaceCustomerParams(TaggedRequest httpCycleContext, int page, int pagesize, int faceCustomerId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("pageNumber", page);
        httpParams.put("pageSize", pagesize);
        httpParams.put("faceCustomerId", faceCustomerId);
        return httpParams;
    }

    public static RequestParams faceCustomerIdParams(TaggedRequest httpCycleContext, int faceCustomerId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("faceCustomerId", faceCustomerId);
        return httpParams;
    }

    public static RequestParams faceCustomerParams(TaggedRequest httpCycleContext, int id) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("faceCustomerId", id);
        return httpParams;
    }

    /**
     * The list is serialized with fastjson into a JSON array string and sent as the form field
     * jsonStr, not as a JSON body.
     */
    public static RequestParams vipTagsParams(TaggedRequest httpCycleContext, int enterpriseId, List<VipTags> vipTags) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("jsonStr", JSONArray.toJSONString(vipTags));
        httpParams.put("vipEnterpriseId", enterpriseId);

        return httpParams;
    }

    /**
     * vipId is sent under faceCustomerId.
     */
    public static RequestParams faceSettingParams(TaggedRequest httpCycleContext, int type, int isOpen, int vipId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("type", type);
        httpParams.put("isOpen", isOpen);
        httpParams.put("faceCustomerId", vipId);
        return httpParams;
    }

    /**
     * Unlike the other factories, the enterprise id here is a String.
     */
    public static RequestParams enterpriseParams(TaggedRequest httpCycleContext, String enterpriseId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("enterpriseId", enterpriseId);
        return httpParams;
    }

    /**
     * pageSize and pageNum are unboxed and so must be non-null. Every other filter is added only
     * when non-null or non-blank, so an absent filter is left out rather than sent empty. Note the
     * key spellings isInvalid and isHighlight, which differ from the parameter names. faceSetIds
     * is always put, even when null.
     */
    public static RequestParams vipPageParams(TaggedRequest httpCycleContext, Integer pageSize, Integer pageNum, Integer isInValid, Integer isHighLight, Integer hasVerify, String startTime, String endTime, Long uuid, String faceSetIds) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("pageSize", pageSize.intValue());
        httpParams.put("pageNum", pageNum.intValue());
        if (isInValid != null) {
            httpParams.put("isInvalid", isInValid.intValue());
        }
        if (isHighLight != null) {
            httpParams.put("isHighlight", isHighLight.intValue());
        }
        if (hasVerify != null) {
            httpParams.put("hasVerify", hasVerify.intValue());
        }
        if (!StringUtils.isBlank(startTime)) {
            httpParams.put("startTime", startTime);
        }
        if (!StringUtils.isBlank(endTime)) {
            httpParams.put("endTime", endTime);
        }
        if (uuid != null) {
            httpParams.put("uuid", uuid.longValue());
        }

        httpParams.put("faceSetIds", faceSetIds);

        return httpParams;
    }

    public static RequestParams confidenceParams(TaggedRequest httpCycleContext, List<FaceConfidenceVip> faceConfidenceVips) {
        httpParams = createAuthorizedClient(httpCycleContext);
        // The list is sent as a JSON body wrapped under the "faceConfidenceVipJson" key
        String temp = "{faceConfidenceVipJson:" + JSON.toJSONString(faceConfidenceVips) + "}";
        // The wrapper text is parsed back into a JSONObject so that setJsonBody receives an object
        // rather than a string. For example, an empty list gives {faceConfidenceVipJson:[]}, and
        // two items give an array of two objects under that key.
        httpParams.setJsonBody(JSON.parseObject(temp));
        return httpParams;
    }

    /**
     * The VipBo is copied into a FaceVipBo through setFaceVip, and the values are read back from
     * that wrapper. Which VipBo fields reach the request therefore depends on setFaceVip. gender,
     * vipEnterpriseId and vipLevelId are unboxed, so a null in any of them throws
     * NullPointerException.
     */
    public static RequestParams vipParams(TaggedRequest httpCycleContext, VipBo updaterVip) {
        httpParams = createAuthorizedClient(httpCycleContext);
        FaceVipBo temp = new FaceVipBo();
        temp.setFaceVip(updaterVip);

        httpParams.put("name", temp.getName());
        httpParams.put("birthday", temp.getBirthday());
        httpParams.put("phoneNumber", temp.getPhoneNumber());
        httpParams.put("gender", temp.getGender().intValue());
        httpParams.put("vipEnterpriseId", temp.getVipEnterpriseId().intValue());
        httpParams.put("vipLevelId", temp.getVipLevelId().intValue());
        return httpParams;
    }

    /**
     * Reads directly from the worker object and sends no vipLevelId. gender and vipEnterpriseId
     * are unboxed and must be non-null.
     */
    public static RequestParams workerParams(TaggedRequest httpCycleContext, FaceWorkerBo updaterWorkerBo) {
        httpParams = createAuthorizedClient(httpCycleContext);

        httpParams.put("name", updaterWorkerBo.getName());
        httpParams.put("birthday", updaterWorkerBo.getBirthday());
        httpParams.put("phoneNumber", updaterWorkerBo.getPhoneNumber());
        httpParams.put("gender", updaterWorkerBo.getGender().intValue());
        httpParams.put("vipEnterpriseId", updaterWorkerBo.getVipEnterpriseId().intValue());
        return httpParams;
    }

    /**
     * veId is sent under faceCustomerId, giving the same params as faceCustomerIdParams and
     * faceCustomerParams.
     */
    public static RequestParams customerIdParams(TaggedRequest httpCycleContext, int veId) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("faceCustomerId", veId);
        return httpParams;
    }

    public static RequestParams plainParams(TaggedRequest httpCycleContext) {
        httpParams = createAuthorizedClient(httpCycleContext);

        return httpParams;
    }

    /**
     * Uses startDate and endDate, not the startTime and endTime keys that dateRangeParams sends.
     */
    public static RequestParams depDateRangeParams(TaggedRequest httpCycleContext, int depId, String startTime, String endTime) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("depId", depId);
        httpParams.put("startDate", startTime);
        httpParams.put("endDate", endTime);
        return httpParams;
    }

    /**
     * Builds the same unquoted-key wrapper that confidenceParams writes inline; for example, name
     * "a" and content "[1]" give "{a:[1]}".
     */
    private static String wrapJson(String name, String content) {
        return "{" + name + ":" + content + "}";
    }

    /**
     * Mixes pageNumber with the snake_case key activity_name, to match the dotted marketing
     * endpoints.
     */
    public static RequestParams activityParams(TaggedRequest httpCycleContext, int pageNum, int pageSize, String activityName) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("pageNumber", pageNum);
        httpParams.put("pageSize", pageSize);
        httpParams.put("activity_name", activityName);
        return httpParams;
    }

    /**
     * Times go under stime and etime. activity_ids and dep_ids are caller-joined strings sent
     * as-is.
     */
    public static RequestParams marketingParams(TaggedRequest httpCycleContext, String startTime, String endTime, String activities, String shopIds) {
        httpParams = createAuthorizedClient(httpCycleContext);
        httpParams.put("stime", startTime);
        httpParams.put("etime", endTime);
        httpParams.put("activity_ids", activities);
        httpParams.put("dep_ids", shopIds);
        return httpParams;
    }
}
