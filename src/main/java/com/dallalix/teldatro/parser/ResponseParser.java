/*
 * Turns raw JSON replies from the server into ApiResult objects that callers branch on by numeric
 * status. A typical parse method decodes the reply into a BaseNetData envelope, mostly with Gson
 * and in a few cases with fastjson. It reads the envelope's result code and fills a ResponseData
 * with the unwrapped entity or list on success, or with a failure message from the Context's
 * string resources. The data sits in one of three shapes: directly in the envelope, inside a
 * BaseNetEntityData wrapper, or inside a BaseNetListData wrapper that also carries a total. No
 * state is kept between calls and Gson instances are created per call, so calls may come in any
 * order; the lazily created singleton only serves the non-static methods. A few helpers return a
 * raw envelope, a URL string or a boolean instead of an ApiResult.
 */
package com.dallalix.teldatro.parser;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.gson.BaseFlowDetailEntity;
import com.dallalix.teldatro.gson.BaseFlowListEntity;
import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.gson.BaseNetEntityWithType;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.gson.BaseOperateEntity;
import com.dallalix.teldatro.gson.BaseUploadEntity;
import com.dallalix.teldatro.gson.BaseVersionEntity;
import com.dallalix.teldatro.gson.NetListData4Schedule;
import com.dallalix.teldatro.model.AccountInfo;
import com.dallalix.teldatro.model.Advertisements;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.model.ApplyEntity;
import com.dallalix.teldatro.model.Approver4ApplyRequestEntity;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.model.CheckCenterOperateResultData;
import com.dallalix.teldatro.model.CheckProblemData;
import com.dallalix.teldatro.model.CheckingCenterData;
import com.dallalix.teldatro.model.CommentModel;
import com.dallalix.teldatro.model.Comments;
import com.dallalix.teldatro.model.CompanyProblem;
import com.dallalix.teldatro.model.CourseByType;
import com.dallalix.teldatro.model.CourseData;
import com.dallalix.teldatro.model.CourseInfor;
import com.dallalix.teldatro.model.CourseType;
import com.dallalix.teldatro.model.DateScheduleEntity;
import com.dallalix.teldatro.model.DepartmentDeviceEntity;
import com.dallalix.teldatro.model.Device;
import com.dallalix.teldatro.model.DeviceStatistic;
import com.dallalix.teldatro.model.DeviceStatusTrendEntity;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.model.FlowChartData;
import com.dallalix.teldatro.model.FlowModel;
import com.dallalix.teldatro.model.GoodType;
import com.dallalix.teldatro.model.HomeTrain;
import com.dallalix.teldatro.model.HourlyPassenger;
import com.dallalix.teldatro.model.IpcHistoryListEntity;
import com.dallalix.teldatro.model.IposShopVo;
import com.dallalix.teldatro.model.Parker;
import com.dallalix.teldatro.model.PictureInfo;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.model.PosItem;
import com.dallalix.teldatro.model.Poster;
import com.dallalix.teldatro.model.PresetsData;
import com.dallalix.teldatro.model.PresettingInfo;
import com.dallalix.teldatro.model.ProblemOperateData;
import com.dallalix.teldatro.model.Scenes;
import com.dallalix.teldatro.model.ScheduleDetailGroupBean;
import com.dallalix.teldatro.model.ShakeCheckEntity;
import com.dallalix.teldatro.model.ShakeInitData;
import com.dallalix.teldatro.model.ShopCategory;
import com.dallalix.teldatro.model.ShopStatus;
import com.dallalix.teldatro.model.SignDetailV2Entity;
import com.dallalix.teldatro.model.SignInfor;
import com.dallalix.teldatro.model.SignTimes;
import com.dallalix.teldatro.model.SingleScene;
import com.dallalix.teldatro.model.TopRankModel;
import com.dallalix.teldatro.model.UnFinishedData;
import com.dallalix.teldatro.model.UncheckedSignUsers;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.model.UserApplyList;
import com.dallalix.teldatro.model.UserApplyMoreEntity;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.model.Userconfigs;
import com.dallalix.teldatro.model.Version;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookCommentBo;
import com.dallalix.teldatro.model.handover.HandoverBookMoudle;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回参数解析器
 * 状态码：24577 成功，24578 失败
 */
public class ResponseParser {

    public static final String TAG = ResponseParser.class.getSimpleName();

    public static final String NET_FAILURE_CODE = "NET_FAILE";
    /**
     * Several parsers store this constant itself as the failure message, not a translated resource
     * string, so a caller can recognise this one result code with an equals test against the
     * constant in any locale.
     */
    public static final String INVALID_TOKEN_CODE = "INVALID_TOKEN";

    /**
     * Private so that instances come only from getInstance; the class has no instance fields, so
     * the one instance is just a shared handle for calling the non-static parse methods.
     */
    private ResponseParser() {
    }

    /**
     * Double-checked locking: the unlocked first test lets later calls skip synchronization, and
     * the second test inside the lock keeps two threads that both saw null from each building an
     * instance. It depends on INSTANCE being volatile, so no thread can see the reference before
     * construction has finished.
     */
    public static ResponseParser getInstance() {
        if (INSTANCE == null) {
            synchronized (ResponseParser.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ResponseParser();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Volatile is what makes the unlocked read in getInstance valid; the declaration below the
     * method is harmless because static initialization completes before getInstance can run.
     */
    private static volatile ResponseParser INSTANCE = null;

    /**
     * 解析未完成数据
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<UnFinishedData> parseUnFinishedData(Context context, String result) {

        // The reply's data field is decoded straight into UnFinishedData with no inner wrapper,
        // and success hands that object over unchanged. Apart from a missing code there are only
        // two outcomes: a case-insensitive ok gives 24577, and any other code, NO_DATA included,
        // gives 24578 with the generic retry message.
        ApiResult<UnFinishedData> responseData = new ApiResult<UnFinishedData>();
        ResponseData<UnFinishedData> responseEntity = new ResponseData<UnFinishedData>();

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the full type BaseNetData<UnFinishedData> at run
        // time; with BaseNetData.class alone the type argument would be erased and Gson would fill
        // data with generic maps. Malformed JSON makes Gson throw an unchecked exception, which is
        // not caught here and reaches the caller.
        BaseNetData<UnFinishedData> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<UnFinishedData>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        // A null or empty code is reported with get_data_exception rather than the retry message
        // used for unrecognised codes, so callers can tell a reply without a code from a rejected
        // request by the message text.
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            // Compared without regard to case, so ok, OK and Ok all count as success; the other
            // tests in this class differ on this point, so check each method before relying on
            // case.
            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // The entity is whatever Gson produced for data; a success reply without a data
                // field yields a null entity with status 24577, and nothing here checks for that.
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析单张照片
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<PictureInfo> parsePictureInfo(Context context, String result) {

        // Unwraps two levels: the envelope's data is a BaseNetEntityData, and its own data is the
        // PictureInfo handed to the caller. NO_DATA is tested with equals, not equalsIgnoreCase,
        // so only the exact upper-case spelling gets the no_data message; any other spelling falls
        // through to the retry message.
        ApiResult<PictureInfo> responseData = new ApiResult<PictureInfo>();
        ResponseData<PictureInfo> responseEntity = new ResponseData<PictureInfo>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<PictureInfo>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<PictureInfo>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // The first getData() returns the BaseNetEntityData wrapper and the second the
                // PictureInfo inside it, so a success reply must carry the outer data object for
                // this line to reach the picture.
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析图片列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<PictureInfo> parsePictureInfoList(Context context, String result) {

        // Decodes with fastjson's JSON.parseObject while reusing the Type captured by a Gson
        // TypeToken, so field mapping for this reply follows fastjson's rules, not Gson's. On
        // success only the list is copied and the total count is left as ResponseData's default,
        // while NO_DATA becomes success with an empty list and a total of 0.
        ApiResult<PictureInfo> responseData = new ApiResult<PictureInfo>();
        ResponseData<PictureInfo> responseEntity = new ResponseData<PictureInfo>();

        BaseNetData<BaseNetListData<PictureInfo>> baseNetData = JSON.parseObject(result,
                new TypeToken<BaseNetData<BaseNetListData<PictureInfo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                // NO_DATA is treated as a successful empty result here, not as an error, so
                // callers receive 24577, a fresh mutable ArrayList and a total of 0 instead of a
                // failure message.
                responseData.setStatusCode(24577);
                List<PictureInfo> listData = new ArrayList<PictureInfo>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析问题操作
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<ProblemOperateData> parseProblemOperateData(Context context, String result) {

        // Same two-level unwrapping as parsePictureInfo, ending in a ProblemOperateData. Exact
        // NO_DATA gives 24578 with no_data, any other non-ok code gives 24578 with the retry
        // message, and ok in any case gives 24577 with the inner entity.
        ApiResult<ProblemOperateData> responseData = new ApiResult<ProblemOperateData>();
        ResponseData<ProblemOperateData> responseEntity = new ResponseData<ProblemOperateData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<ProblemOperateData>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<ProblemOperateData>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析用户列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<User> parseUserList(Context context, String result) {

        // List parser that decodes through fastjson like parsePictureInfoList, but copies both the
        // total and the list on success. For example, a reply with total 42 and twenty users gives
        // totalCount 42 and a twenty-element list; the two values are copied separately and
        // nothing checks that they agree. NO_DATA becomes success with an empty list and a total
        // of 0.
        ApiResult<User> responseData = new ApiResult<User>();
        ResponseData<User> responseEntity = new ResponseData<User>();

        BaseNetData<BaseNetListData<User>> baseNetData = JSON.parseObject(result,
                new TypeToken<BaseNetData<BaseNetListData<User>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<User> listData = new ArrayList<User>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析拍摄回来的数据
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<ShakeCheckEntity> parseShakeCheck(Context context, String result) {

        // Single-entity parser for ShakeCheckEntity that adds three scene codes to the usual ok
        // handling. Each of HAND_CAPTURE_SCENE, DELETED_SCENE and DISABLED_SCENE gets its own
        // message; for instance DISABLED_SCENE gives 24578 with scene_does_not_apply_in_the_store.
        // All three share status 24578, so callers must read the message to tell them apart.
        ApiResult<ShakeCheckEntity> responseData = new ApiResult<ShakeCheckEntity>();
        ResponseData<ShakeCheckEntity> responseEntity = new ResponseData<ShakeCheckEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<ShakeCheckEntity>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<ShakeCheckEntity>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // Goes through the BaseNetEntityData wrapper, so the entity stored is the inner
                // ShakeCheckEntity, not the wrapper.
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("HAND_CAPTURE_SCENE")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.picture_need_manually_upload));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DELETED_SCENE")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.scene_has_been_deleted));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DISABLED_SCENE")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.scene_does_not_apply_in_the_store));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析店铺分类列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<ShopCategory> parseShopCategoryList(Context context, String result) {

        // Gson-based list parser for ShopCategory. Success copies the server's total and list;
        // NO_DATA, matched in any case, becomes 24577 with an empty list and a total of 0, so an
        // empty category set never reaches the caller as an error.
        ApiResult<ShopCategory> responseData = new ApiResult<ShopCategory>();
        ResponseData<ShopCategory> responseEntity = new ResponseData<ShopCategory>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<ShopCategory>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<ShopCategory>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // The total and the list are copied as separate values from BaseNetListData;
                // nothing here derives one from the other or checks that they match.
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<ShopCategory> listData = new ArrayList<ShopCategory>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Parses a list of CheckProblemData with the same mapping as parseShopCategoryList: ok copies
     * total and list, NO_DATA becomes an empty success with a total of 0, and any other non-empty
     * code becomes 24578 with the retry message.
     */
    public ApiResult<CheckProblemData> parseCheckProblemList(Context context, String result) {

        ApiResult<CheckProblemData> responseData = new ApiResult<CheckProblemData>();
        ResponseData<CheckProblemData> responseEntity = new ResponseData<CheckProblemData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<CheckProblemData>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<CheckProblemData>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                // A new ArrayList is built on each call, so the caller may change the returned
                // list without affecting later results.
                List<CheckProblemData> listData = new ArrayList<CheckProblemData>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Parses a list of Category with the same outcomes as the other empty-success list parsers:
     * any spelling of ok or NO_DATA gives 24577, with the NO_DATA case carrying an empty list and
     * total 0, and every remaining case gives 24578 with a message.
     */
    public ApiResult<Category> parseCategoryList(Context context, String result) {

        ApiResult<Category> responseData = new ApiResult<Category>();
        ResponseData<Category> responseEntity = new ResponseData<Category>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Category>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Category>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<Category> listData = new ArrayList<Category>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 通用操作结果
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<BaseOperateEntity> parseOperateResult(Context context, String result) {

        // Generic parser for replies to actions, where data is decoded directly into a
        // BaseOperateEntity. It turns a long set of known error codes into localized messages.
        // Every non-ok branch sets 24578, so the failure message is the only thing that separates
        // those cases; INVALID_TOKEN is the one case whose message is the raw constant rather than
        // resource text.
        ApiResult<BaseOperateEntity> responseData = new ApiResult<BaseOperateEntity>();
        ResponseData<BaseOperateEntity> responseEntity = new ResponseData<BaseOperateEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseOperateEntity> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseOperateEntity>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            // The else-if chain is tested from the top and the first matching code wins, so a code
            // already tested earlier keeps its earlier message; EXCEPTION, for instance, yields
            // server_error. A new code must be added above the final else to take effect.
            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("UNKNOWN_EMAIL")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.can_not_find_mailbox_corresponding_to_user));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("EXCEPTION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.server_error));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.could_not_find_comment_device));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                // The constant itself is stored, not a resource string, so this message stays the
                // same in every locale and can be checked with equals.
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_FILE_FORMAT")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.file_type_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_PERMISSION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_permissions));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("PASSWD_ERROR")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.original_password_error));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("USERNAME_REGISTERED")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.username_already_exists));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DEVICE_REGISTERED")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.device_has_been_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_MAC")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.serial_number_invalid_can_not_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DEVICE_OFFLINE")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.device_no_power_or_network_operation_fails));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("UNSUPPORT_OPERATION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.enterprise_users_can_not_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_EMAIL_FORMAT")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.mailbox_address_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("EMAIL_INVALID")) {

                // EMAIL_INVALID shares mailbox_address_not_valid with INVALID_EMAIL_FORMAT, so a
                // caller cannot tell these two codes apart from the result.
                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.mailbox_address_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("PASSWD_ERROR")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.original_password_error));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                // Unlike the list parsers that turn NO_DATA into an empty success, an action reply
                // with NO_DATA is a failure here, with the no_relevant_data message.
                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_relevant_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("EXCEPTION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.server_side_exception));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DUPLICATE_SUBMIT")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.can_not_repeated_to_submit));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DEVICE_INITIALIZED")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.device_is_initialized_try_again));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Device list parser with an INVALID_TOKEN branch placed before NO_DATA; since the codes
     * differ, their order does not change the outcome. NO_DATA gives 24577 with an empty list and
     * total 0 and also sets the no_data failure message, so it is the one success path here that
     * carries a message.
     */
    public ApiResult<Device> parseDeviceList(Context context, String result) {

        ApiResult<Device> responseData = new ApiResult<Device>();
        ResponseData<Device> responseEntity = new ResponseData<Device>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Device>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Device>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<Device> listData = new ArrayList<Device>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                // Because the status is 24577 while failureMsg is also set, a caller that shows
                // failureMsg whenever it is present will show no_data on a successful but empty
                // device list.
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * CheckingCenterData list parser that handles NO_DATA like parseDeviceList, as a success with
     * an empty list, total 0 and a no_data message, but it has no INVALID_TOKEN branch, so that
     * code gets the generic retry message here.
     */
    public ApiResult<CheckingCenterData> parseCheckingCenterList(Context context, String result) {

        ApiResult<CheckingCenterData> responseData = new ApiResult<CheckingCenterData>();
        ResponseData<CheckingCenterData> responseEntity = new ResponseData<CheckingCenterData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<CheckingCenterData>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<CheckingCenterData>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<CheckingCenterData> listData = new ArrayList<CheckingCenterData>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析场景列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<Scenes> parseSceneList(Context context, String result) {

        // Scene list parser in which NO_DATA is a failure: 24578 with no_data and no list at all,
        // unlike parseShopCategoryList. Callers that need an empty list for NO_DATA must build it
        // themselves from the failure path.
        ApiResult<Scenes> responseData = new ApiResult<Scenes>();
        ResponseData<Scenes> responseEntity = new ResponseData<Scenes>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Scenes>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Scenes>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析店铺收藏列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<FavorShop> parseFavorShopList(Context context, String result) {

        // FavorShop list parser with three non-success outcomes: empty code, INVALID_TOKEN (raw
        // constant as message) and unknown codes. NO_DATA becomes success with an empty list and
        // total 0, so an empty favourites list is not an error.
        ApiResult<FavorShop> responseData = new ApiResult<FavorShop>();
        ResponseData<FavorShop> responseEntity = new ResponseData<FavorShop>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<FavorShop>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<FavorShop>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();

        // The null test is also covered by TextUtils.isEmpty, which returns true for both null and
        // the empty string.
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<FavorShop> listData = new ArrayList<FavorShop>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Pictures list parser with the empty-success handling of NO_DATA and no token branch. Callers
     * can pass the resulting list to hasChildFolderPictures, which expects a non-null list such as
     * the one built here for NO_DATA.
     */
    public ApiResult<Pictures> parsePicturesList(Context context, String result) {

        ApiResult<Pictures> responseData = new ApiResult<Pictures>();
        ResponseData<Pictures> responseEntity = new ResponseData<Pictures>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Pictures>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Pictures>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<Pictures> listData = new ArrayList<Pictures>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Parker list parser in which NO_DATA is a failure with no_data and INVALID_TOKEN is a failure
     * with the raw constant. The two branches test different codes, so swapping them would change
     * nothing.
     */
    public ApiResult<Parker> parseParkerList(Context context, String result) {

        ApiResult<Parker> responseData = new ApiResult<Parker>();
        ResponseData<Parker> responseEntity = new ResponseData<Parker>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Parker>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Parker>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析用户登录请求返回体
     *
     * @param context
     * @param result
     * @return
     */
    public static ApiResult<User> parseUserLogin(Context context, String result) {

        // Static login parser, decoded through fastjson with a Gson TypeToken type, that works in
        // two steps: the first switch maps the code string to a small integer, and the second maps
        // that integer to a status and message. USER_UNCHECK and USER_UNPASS are the only
        // non-success cases that also attach the decoded user, and they use statuses 24582 and
        // 24583, which differ from both 24577 and 24578.
        ApiResult<User> responseData = new ApiResult<User>();
        ResponseData<User> responseEntity = new ResponseData<User>();

        BaseNetData<BaseNetEntityData<User>> baseNetData = JSON.parseObject(result,
                new TypeToken<BaseNetData<BaseNetEntityData<User>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            // -1 stands for any code not listed in the first switch; it matches no case of the
            // second switch and so reaches default, which gives 24578 with the retry message.
            int code = -1;
            // A String switch compares with equals, so matching is case-sensitive here, unlike the
            // equalsIgnoreCase tests elsewhere: ok and true both succeed, but OK falls through to
            // default.
            switch (resultCode) {
                case "ok":
                case "true":
                    code = 1;
                    break;
                case "NO_DATA":
                    code = 3;
                    break;
                case "EMAIL_NOT_NULL":
                    code = 2;
                    break;
                case "PASSWORD_NOT_NULL":
                    code = 4;
                    break;
                // Usable as a case label because INVALID_TOKEN_CODE is a static final String
                // initialised with a literal, which Java treats as a compile-time constant.
                case INVALID_TOKEN_CODE:
                    code = 5;
                    break;
                case "LOGIN_FAILED":
                    code = 6;
                    break;
                case "EMAIL_REGISTERED":
                    code = 7;
                    break;
                case "INVALID_EMAIL_FORMAT":
                    code = 8;
                    break;
                case "EMAIL_INVALID":
                    code = 9;
                    break;
                case "USERNAME_REGISTERED":
                    code = 10;
                    break;
                case "INVALID_PHONE_FORMAT":
                    code = 11;
                    break;
                case "PHONE_REGISTERED":
                    code = 12;
                    break;
                case "INPUT_FAILED":
                    code = 13;
                    break;
                case "EXPIRE":
                    code = 14;
                    break;
                case "USER_EXPIRED":
                    code = 15;
                    break;
                case "USER_UNCHECK":
                    code = 16;
                    break;
                case "USER_UNPASS":
                    code = 17;
                    break;
            }

            // The integers only link the two switches and mean nothing outside this method.
            // Example: EMAIL_REGISTERED maps to 7, which gives 24578 with
            // mailbox_has_been_registered; LOGIN_FAILED maps to 6, which gives
            // login_failed_username_password_error.
            switch (code) {
                case 0:
                case 1:
                    responseData.setStatusCode(24577);
                    responseEntity.setEntity(baseNetData.getData().getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 2:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.mailbox_cannot_be_empty));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 3:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.no_data));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 4:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.password_can_not_be_empty));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 5:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 6:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.login_failed_username_password_error));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 7:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.mailbox_has_been_registered));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 8:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.mailbox_format_not_correct));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 9:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.mailbox_address_not_valid));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 10:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.username_has_been_registered));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 11:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.phone_number_not_correct));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 12:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.phone_number_has_been_registered));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 13:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.verification_code_input_error));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 14:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.verification_code_has_expired));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 15:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.account_has_expired_contact_superior));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 16:
                    // USER_UNCHECK gives 24582 with both a message and the decoded user, so the
                    // caller gets the user data even though this is not the 24577 success path.
                    responseData.setStatusCode(24582);
                    responseEntity.setFailureMsg(context.getString(R.string.message_register_audit));
                    responseEntity.setEntity(baseNetData.getData().getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                case 17:
                    // USER_UNPASS mirrors the case above with status 24583 and its own message,
                    // again attaching the decoded user.
                    responseData.setStatusCode(24583);
                    responseEntity.setFailureMsg(context.getString(R.string.unfortunately_audit_failure_re_apply));
                    responseEntity.setEntity(baseNetData.getData().getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                default:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                    responseData.setResponseEntity(responseEntity);
                    break;
            }
        }

        return responseData;
    }

    /**
     * 解析场景
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<SingleScene> parseSingleScene(Context context, String result) {

        // SingleScene parser with two-level unwrapping. NO_DATA must match exactly in upper case
        // to get the no_data message; a lower-case variant gets the retry message, and ok is
        // matched in any case.
        ApiResult<SingleScene> responseData = new ApiResult<SingleScene>();
        ResponseData<SingleScene> responseEntity = new ResponseData<SingleScene>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<SingleScene>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<SingleScene>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Status-only parser: Context is not used and no ResponseData is attached, so the result
     * carries a status of 24577 for a case-insensitive ok and 24578 otherwise, and callers must
     * not expect an entity or message from it.
     */
    public ApiResult parseStatusOnly(Context context, String result) {

        ApiResult responseData = new ApiResult<>();

        Gson gson = new Gson();
        // The raw TypeToken leaves BaseNetData's type variable unresolved, so Gson decodes data as
        // plain maps, lists, strings and doubles; only the result code is read.
        BaseNetData baseNetData = gson.fromJson(result, new TypeToken<BaseNetData>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
            } else {

                responseData.setStatusCode(24578);
            }
        }

        return responseData;
    }

    /**
     * ShopStatus parser with the same outcomes as parseSingleScene: 24577 with the inner entity
     * for ok, 24578 with no_data for an exact NO_DATA, and 24578 with a message for anything else.
     */
    public ApiResult<ShopStatus> parseShopStatus(Context context, String result) {

        ApiResult<ShopStatus> responseData = new ApiResult<ShopStatus>();
        ResponseData<ShopStatus> responseEntity = new ResponseData<ShopStatus>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<ShopStatus>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<ShopStatus>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();

        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Parser for the outcome of a check-center action, unwrapped through BaseNetEntityData. It
     * handles only ok, exact NO_DATA and a catch-all, so codes such as INVALID_TOKEN reach the
     * caller as the retry message.
     */
    public ApiResult<CheckCenterOperateResultData> parseCheckCenterOperateResult(Context context, String result) {

        ApiResult<CheckCenterOperateResultData> responseData = new ApiResult<CheckCenterOperateResultData>();
        ResponseData<CheckCenterOperateResultData> responseEntity = new ResponseData<CheckCenterOperateResultData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<CheckCenterOperateResultData>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<CheckCenterOperateResultData>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Single Parker parser whose extra codes are NO_PERMISSION, which gives the no_permissions
     * message, and INVALID_TOKEN, which gives the raw constant. It has no NO_DATA branch, so that
     * code gets the generic retry message here, unlike parseParkerList.
     */
    public ApiResult<Parker> parseParkerEntity(Context context, String result) {

        ApiResult<Parker> responseData = new ApiResult<Parker>();
        ResponseData<Parker> responseEntity = new ResponseData<Parker>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<Parker>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetEntityData<Parker>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_PERMISSION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_permissions));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Comments list parser with four distinct failure messages besides the empty-code case:
     * no_data, parameter_not_valid, could_not_find_comment_device for INVALID_NO_DATA, and the
     * retry message. Success copies both total and list.
     */
    public ApiResult<Comments> parseCommentsList(Context context, String result) {

        ApiResult<Comments> responseData = new ApiResult<Comments>();
        ResponseData<Comments> responseEntity = new ResponseData<Comments>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Comments>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetListData<Comments>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.could_not_find_comment_device));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Flow-chart list parser that keeps the whole BaseFlowListEntity as the entity instead of
     * unwrapping a list, so callers read the records from that wrapper rather than from
     * ResponseData's list. Its failure branches match parseCommentsList, plus INVALID_TOKEN, which
     * returns the raw constant.
     */
    public ApiResult<BaseFlowListEntity<FlowChartData>> parseFlowChartList(Context context, String result) {

        ApiResult<BaseFlowListEntity<FlowChartData>> responseData = new ApiResult<BaseFlowListEntity<FlowChartData>>();
        ResponseData<BaseFlowListEntity<FlowChartData>> responseEntity = new ResponseData<BaseFlowListEntity<FlowChartData>>();

        Gson gson = new Gson();
        BaseNetData<BaseFlowListEntity<FlowChartData>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseFlowListEntity<FlowChartData>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // The decoded data object is stored as a single entity; ResponseData's list and
                // total stay unset on this path.
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.could_not_find_comment_device));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Flow-detail parser with the same code handling as parseFlowChartList, but the entity is a
     * BaseFlowDetailEntity<FlowChartData> taken whole from the envelope's data.
     */
    public ApiResult<BaseFlowDetailEntity<FlowChartData>> parseFlowDetail(Context context, String result) {

        ApiResult<BaseFlowDetailEntity<FlowChartData>> responseData = new ApiResult<BaseFlowDetailEntity<FlowChartData>>();
        ResponseData<BaseFlowDetailEntity<FlowChartData>> responseEntity = new ResponseData<BaseFlowDetailEntity<FlowChartData>>();

        Gson gson = new Gson();
        BaseNetData<BaseFlowDetailEntity<FlowChartData>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseFlowDetailEntity<FlowChartData>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.could_not_find_comment_device));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Gson-based user list parser. Unlike the fastjson-based parseUserList, NO_DATA here is a
     * failure with no_data rather than an empty success, and INVALID_TOKEN has its own branch that
     * returns the raw constant.
     */
    public ApiResult<User> parseUsers(Context context, String result) {

        ApiResult<User> responseData = new ApiResult<User>();
        ResponseData<User> responseEntity = new ResponseData<User>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<User>> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseNetListData<User>>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * ShakeCheckEntity list parser: NO_DATA gives an empty success with total 0, INVALID_TOKEN
     * gives the raw constant, and success copies total and list.
     */
    public ApiResult<ShakeCheckEntity> parseShakeCheckList(Context context, String result) {

        ApiResult<ShakeCheckEntity> responseData = new ApiResult<ShakeCheckEntity>();
        ResponseData<ShakeCheckEntity> responseEntity = new ResponseData<ShakeCheckEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<ShakeCheckEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<ShakeCheckEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<ShakeCheckEntity> listData = new ArrayList<ShakeCheckEntity>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 摇一摇初始化
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<ShakeInitData> parseShakeInit(Context context, String result) {

        // Shake-initialisation parser that unwraps a ShakeInitData. NO_DATA is matched
        // case-sensitively with equals, while ok and INVALID_TOKEN are matched in any case.
        ApiResult<ShakeInitData> responseData = new ApiResult<ShakeInitData>();
        ResponseData<ShakeInitData> responseEntity = new ResponseData<ShakeInitData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<ShakeInitData>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<ShakeInitData>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Handles a page of ShakeCheckEntity records with the same mapping as parseShakeCheckList:
     * NO_DATA becomes a successful empty page with total 0, and INVALID_TOKEN returns the raw
     * constant.
     */
    public ApiResult<ShakeCheckEntity> parseShakeCheckPage(Context context, String result) {

        ApiResult<ShakeCheckEntity> responseData = new ApiResult<ShakeCheckEntity>();
        ResponseData<ShakeCheckEntity> responseEntity = new ResponseData<ShakeCheckEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<ShakeCheckEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<ShakeCheckEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<ShakeCheckEntity> listData = new ArrayList<ShakeCheckEntity>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Upload-result parser where data decodes directly into BaseUploadEntity. Its error table is
     * close to parseOperateResult's but has no EXCEPTION, DUPLICATE_SUBMIT or DEVICE_INITIALIZED
     * branches, so those codes get the retry message here, and NO_DATA gives no_data rather than
     * no_relevant_data.
     */
    public ApiResult<BaseUploadEntity> parseUploadResult(Context context, String result) {

        ApiResult<BaseUploadEntity> responseData = new ApiResult<BaseUploadEntity>();
        ResponseData<BaseUploadEntity> responseEntity = new ResponseData<BaseUploadEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseUploadEntity> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseUploadEntity>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            // Branches are tested in order and the first match wins; all non-ok branches produce
            // 24578, and only the message differs between them.
            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("UNKNOWN_EMAIL")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.can_not_find_mailbox_corresponding_to_user));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.could_not_find_comment_device));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_FILE_FORMAT")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.file_type_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_PERMISSION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_permissions));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("PASSWD_ERROR")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.original_password_error));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("USERNAME_REGISTERED")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.username_already_exists));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DEVICE_REGISTERED")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.device_has_been_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_MAC")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.serial_number_invalid_can_not_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DEVICE_OFFLINE")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.device_no_power_or_network_operation_fails));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("UNSUPPORT_OPERATION")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.enterprise_users_can_not_registered));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_EMAIL_FORMAT")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.mailbox_address_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("EMAIL_INVALID")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.mailbox_address_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("PASSWD_ERROR")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.original_password_error));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * PresetsData list parser with empty-success handling of NO_DATA and no token branch; unknown
     * codes, INVALID_TOKEN included, give the retry message.
     */
    public ApiResult<PresetsData> parsePresetsList(Context context, String result) {

        ApiResult<PresetsData> responseData = new ApiResult<PresetsData>();
        ResponseData<PresetsData> responseEntity = new ResponseData<PresetsData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<PresetsData>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<PresetsData>>>() {
                }.getType());
        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24577);
                List<PresetsData> listData = new ArrayList<PresetsData>();
                responseEntity.setTotalCount(0);
                responseEntity.setList(listData);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析版本信息
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<Version> parseVersion(Context context, String result) {

        // Version parser whose data decodes into BaseVersionEntity; on success the Version
        // returned by getVersion() becomes the entity, not the wrapper. NOT_SUPPORTTED_PLATFORM
        // must match that exact spelling, in any case, to get its message.
        ApiResult<Version> responseData = new ApiResult<Version>();
        ResponseData<Version> responseEntity = new ResponseData<Version>();

        Gson gson = new Gson();
        BaseNetData<BaseVersionEntity> baseNetData = gson.fromJson(result, new TypeToken<BaseNetData<BaseVersionEntity>>() {
        }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getVersion());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NOT_SUPPORTTED_PLATFORM")) {

                responseData.setStatusCode(24578);
                // A fixed Chinese literal instead of a string resource, so this message is the
                // same in every locale, unlike the other messages in this method.
                responseEntity.setFailureMsg("平台不支持");
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析预置位列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<PresettingInfo> parsePresettingInfoList(Context context, String result) {

        // PresettingInfo list parser: NO_DATA gives 24578 with no_data, INVALID_PARAMETER gives
        // parameter_not_valid, and success copies total and list.
        ApiResult<PresettingInfo> responseData = new ApiResult<PresettingInfo>();
        ResponseData<PresettingInfo> responseEntity = new ResponseData<PresettingInfo>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<PresettingInfo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<PresettingInfo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析报警信息列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<AlarmInfor> parseAlarmInfoList(Context context, String result) {

        // AlarmInfor list parser. NO_DATA is matched case-sensitively, and the list is set before
        // the total; the order of those two setters does not matter because they fill separate
        // fields.
        ApiResult<AlarmInfor> responseData = new ApiResult<AlarmInfor>();
        ResponseData<AlarmInfor> responseEntity = new ResponseData<AlarmInfor>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<AlarmInfor>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<AlarmInfor>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Send-status parser with three outcomes: 24577 for ok, 24579 for eversended (matched in any
     * case) and 24578 for everything else. Only the result code is inspected, and the eversended
     * case carries no message, so callers must branch on the status number.
     */
    public ApiResult parseSendStatus(Context context, String result) {
        ApiResult responseData = new ApiResult<>();
        ResponseData responseEntity = new ResponseData<>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<AlarmInfor>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<AlarmInfor>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
            } else if (resultCode.equalsIgnoreCase("eversended")) {

                responseData.setStatusCode(24579);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
            }
        }

        // Attached once after the branches, so each outcome, including the empty-code case,
        // returns a ResponseData; for ok and eversended it holds neither an entity nor a message.
        responseData.setResponseEntity(responseEntity);

        return responseData;
    }

    /**
     * 获取打卡列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseSignInfoList(Context context, String result) {

        // SignInfor list parser declared with a raw ApiResult return type, so callers get no
        // compile-time element type and must cast list items to SignInfor. NO_DATA is matched
        // case-sensitively.
        ApiResult<SignInfor> responseData = new ApiResult<SignInfor>();
        ResponseData<SignInfor> responseEntity = new ResponseData<SignInfor>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<SignInfor>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<SignInfor>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        // Repeats the attachment so that the empty-code branch, which does not attach inside its
        // block, still returns its ResponseData with the get_data_exception message.
        responseData.setResponseEntity(responseEntity);
        return responseData;
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseDeviceEntity(Context context, String result) {

        // Device detail parser in which data is decoded directly into Device with no inner
        // wrapper. The raw ApiResult return type means callers must cast the entity back to
        // Device.
        ApiResult<Device> responseData = new ApiResult<Device>();
        ResponseData<Device> responseEntity = new ResponseData<Device>();

        Gson gson = new Gson();
        BaseNetData<Device> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<Device>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        // Ensures the empty-code branch also returns its ResponseData, since that branch sets the
        // message without attaching it.
        responseData.setResponseEntity(responseEntity);
        return responseData;
    }

    /**
     * 获取用户的打卡次数
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<SignTimes> parseSignTimes(Context context, String result) {

        // SignTimes parser that decodes data directly into SignTimes; NO_DATA matches only in
        // exact upper case, and the final attachment below covers the empty-code branch.
        ApiResult<SignTimes> responseData = new ApiResult<SignTimes>();
        ResponseData<SignTimes> responseEntity = new ResponseData<SignTimes>();

        Gson gson = new Gson();
        BaseNetData<SignTimes> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<SignTimes>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        responseData.setResponseEntity(responseEntity);
        return responseData;
    }

    /**
     * 解析课程列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseCourseInfoList(Context context, String result) {

        // CourseInfor list parser returned as a raw ApiResult. NO_DATA and INVALID_PARAMETER are
        // distinct failures with no_data and parameter_not_valid; success copies total and list.
        ApiResult<CourseInfor> responseData = new ApiResult<CourseInfor>();
        ResponseData<CourseInfor> responseEntity = new ResponseData<CourseInfor>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<CourseInfor>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<CourseInfor>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * CourseData parser that unwraps BaseNetEntityData and, like parseCourseInfoList, gives
     * separate messages for NO_DATA and INVALID_PARAMETER, all non-ok outcomes sharing status
     * 24578.
     */
    public ApiResult parseCourseData(Context context, String result) {

        ApiResult<CourseData> responseData = new ApiResult<CourseData>();
        ResponseData<CourseData> responseEntity = new ResponseData<CourseData>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<CourseData>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<CourseData>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * The envelope's data is a BaseNetEntityWithType whose type value sits beside a nested
     * CourseByType. On success three values are copied: total from getTotalCount, list from
     * getContent and type from the wrapper. The entity type parameter is CourseInfor because the
     * content list holds course records.
     */
    public ApiResult parseCourseByType(Context context, String result) {

        ApiResult<CourseInfor> responseData = new ApiResult<CourseInfor>();
        ResponseData<CourseInfor> responseEntity = new ResponseData<CourseInfor>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityWithType<CourseByType>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityWithType<CourseByType>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // Both the total and the list come from the same nested CourseByType, while the
                // type is read one level up from the wrapper, so the two getData() calls must stay
                // in this order of nesting.
                responseEntity.setTotalCount(baseNetData.getData().getData().getTotalCount());
                responseEntity.setList(baseNetData.getData().getData().getContent());
                responseEntity.setType(baseNetData.getData().getType());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * HomeTrain list parser that copies only the list on success and leaves the total as
     * ResponseData's default; NO_DATA is a failure here, not an empty list.
     */
    public ApiResult parseHomeTrainList(Context context, String result) {

        ApiResult<HomeTrain> responseData = new ApiResult<HomeTrain>();
        ResponseData<HomeTrain> responseEntity = new ResponseData<HomeTrain>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<HomeTrain>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<HomeTrain>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * CourseType list parser with the same shape as parseHomeTrainList: on success only the list
     * is copied, with no total; NO_DATA and INVALID_PARAMETER each get their own message.
     */
    public ApiResult parseCourseTypeList(Context context, String result) {

        ApiResult<CourseType> responseData = new ApiResult<CourseType>();
        ResponseData<CourseType> responseEntity = new ResponseData<CourseType>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<CourseType>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<CourseType>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Poster parser that alone among these guards the Gson call with a catch, so malformed JSON
     * becomes a failure result instead of an exception. Matching uses a case-sensitive String
     * switch, and several non-success codes carry the decoded data with statuses of their own
     * instead of a message.
     */
    public ApiResult parsePosterResult(Context context, String result) {

        ApiResult<Poster> responseData = new ApiResult<Poster>();
        ResponseData<Poster> responseEntity = new ResponseData<Poster>();

        Gson gson = new Gson();
        BaseNetData<Poster> baseNetData = null;
        try {
            baseNetData = gson.fromJson(result,
                    new TypeToken<BaseNetData<Poster>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Gson returns null for empty input and the catch above leaves the envelope null on
        // malformed input; either way the code becomes null, TextUtils.isEmpty treats null as
        // empty, and the result is 24578 with get_data_exception.
        String resultCode = null == baseNetData ? null : baseNetData.getResult();
        if (TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            // A String switch compares with equals, so ok must be lower case; OK, for example,
            // falls into default and gives the retry message.
            switch (resultCode) {
                case "ok":
                    responseData.setStatusCode(24577);
                    responseEntity.setEntity(baseNetData.getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                case "NO_DATA":
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.no_data));
                    responseData.setResponseEntity(responseEntity);
                    break;
                case "PASSWD_ERROR":
                    // PASSWD_ERROR gives status 24580 with the decoded Poster attached and no
                    // message, so the caller must branch on the status number.
                    responseData.setStatusCode(24580);
                    responseEntity.setEntity(baseNetData.getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                case "TOKEN_EXPIRED":
                    // TOKEN_EXPIRED and the INVALID_DEVICE_LOGIN case below share status 24581 and
                    // both attach the data, so the status alone does not tell them apart.
                    responseData.setStatusCode(24581);
                    responseEntity.setEntity(baseNetData.getData());
                    responseData.setResponseEntity(responseEntity);
                    break;
                case "INVALID_DEVICE_LOGIN":
                    responseData.setStatusCode(24581);
                    responseEntity.setEntity(baseNetData.getData());
                    responseData.setResponseEntity(responseEntity);
                    break;

                default:
                    responseData.setStatusCode(24578);
                    responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                    responseData.setResponseEntity(responseEntity);
                    break;
            }
        }
        responseData.setResponseEntity(responseEntity);
        return responseData;
    }

    /**
     * 获取广告列表
     */
    public ApiResult<Advertisements> parseAdvertisementList(Context context, String result) {

        // Advertisements list parser with a case-sensitive NO_DATA test; the final
        // setResponseEntity also covers the empty-code branch, which does not attach its
        // ResponseData inside the block.
        ApiResult<Advertisements> responseData = new ApiResult<Advertisements>();
        ResponseData<Advertisements> responseEntity = new ResponseData<Advertisements>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Advertisements>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Advertisements>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        responseData.setResponseEntity(responseEntity);
        return responseData;
    }

    /**
     * UncheckedSignUsers list parser in which NO_DATA is a failure with no_data and INVALID_TOKEN
     * returns the raw constant; success copies total and list.
     */
    public ApiResult<UncheckedSignUsers> parseUncheckedSignUsers(Context context, String result) {

        ApiResult<UncheckedSignUsers> responseData = new ApiResult<UncheckedSignUsers>();
        ResponseData<UncheckedSignUsers> responseEntity = new ResponseData<UncheckedSignUsers>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<UncheckedSignUsers>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<UncheckedSignUsers>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 获取用户配置列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<Userconfigs> parseUserConfigs(Context context, String result) {

        // User configuration parser that decodes data directly into Userconfigs. The empty test
        // uses TextUtils.isEmpty alone, which already covers null, so behaviour matches the other
        // methods' two-part test.
        ApiResult<Userconfigs> responseData = new ApiResult<Userconfigs>();
        ResponseData<Userconfigs> responseEntity = new ResponseData<Userconfigs>();

        Gson gson = new Gson();
        BaseNetData<Userconfigs> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<Userconfigs>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * UserShopTagModel list parser with a raw ApiResult return type; NO_DATA and INVALID_PARAMETER
     * are separate failures, and callers must cast list items.
     */
    public ApiResult parseUserShopTagList(Context context, String result) {

        ApiResult<UserShopTagModel> responseData = new ApiResult<UserShopTagModel>();
        ResponseData<UserShopTagModel> responseEntity = new ResponseData<UserShopTagModel>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<UserShopTagModel>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<UserShopTagModel>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * CompanyProblem parser that unwraps BaseNetEntityData; the raw ApiResult return type means
     * the caller casts the entity back to CompanyProblem.
     */
    public ApiResult parseCompanyProblem(Context context, String result) {

        ApiResult<CompanyProblem> responseData = new ApiResult<CompanyProblem>();
        ResponseData<CompanyProblem> responseEntity = new ResponseData<CompanyProblem>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<CompanyProblem>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<CompanyProblem>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * 解析账户信息
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseAccountInfo(Context context, String result) {

        // AccountInfo parser with two-level unwrapping and distinct no_data and
        // parameter_not_valid failures; INVALID_TOKEN has no branch and gets the retry message.
        ApiResult<AccountInfo> responseData = new ApiResult<AccountInfo>();
        ResponseData<AccountInfo> responseEntity = new ResponseData<AccountInfo>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<AccountInfo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<AccountInfo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析设备统计信息
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseDeviceStatistic(Context context, String result) {

        // DeviceStatistic parser, identical in code handling to parseAccountInfo, returning the
        // inner DeviceStatistic on a case-insensitive ok.
        ApiResult<DeviceStatistic> responseData = new ApiResult<DeviceStatistic>();
        ResponseData<DeviceStatistic> responseEntity = new ResponseData<DeviceStatistic>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<DeviceStatistic>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<DeviceStatistic>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * CommentModel list parser; success copies total and list, while NO_DATA and INVALID_PARAMETER
     * are failures with their own messages.
     */
    public ApiResult parseCommentModelList(Context context, String result) {

        ApiResult<CommentModel> responseData = new ApiResult<CommentModel>();
        ResponseData<CommentModel> responseEntity = new ResponseData<CommentModel>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<CommentModel>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<CommentModel>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * 获取交接班读取信息
     */
    public ApiResult<HandoverBookBo> parseHandoverBook(Context context, String result) {

        // Handover book parser that builds its Gson with an explicit date pattern, so Date fields
        // in HandoverBookBo are read as a date, a literal T and a time of day. The result is
        // unwrapped through BaseNetEntityData.
        ApiResult<HandoverBookBo> responseData = new ApiResult<HandoverBookBo>();
        ResponseData<HandoverBookBo> responseEntity = new ResponseData<HandoverBookBo>();

        // The quoted 'T' in the pattern matches the literal letter between date and time; plain
        // new Gson() used by other methods would apply its default date handling instead.
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        BaseNetData<BaseNetEntityData<HandoverBookBo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<HandoverBookBo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }


    /**
     * 获取交接班评论信息
     */
    public ApiResult<HandoverBookCommentBo> parseHandoverBookComment(Context context, String result) {

        // Handover comment parser using the same date-patterned Gson as parseHandoverBook, so date
        // fields in HandoverBookCommentBo must arrive in that layout.
        ApiResult<HandoverBookCommentBo> responseData = new ApiResult<HandoverBookCommentBo>();
        ResponseData<HandoverBookCommentBo> responseEntity = new ResponseData<HandoverBookCommentBo>();

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        BaseNetData<BaseNetEntityData<HandoverBookCommentBo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<HandoverBookCommentBo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Handover sub-item list parser built on a plain Gson without the date pattern used by
     * parseHandoverSubItemPage for the same element type, so any Date fields are decoded
     * differently by the two methods. Only the list is copied on success.
     */
    public ApiResult<HandoverBookSubItemBo> parseHandoverSubItemList(Context context, String result) {

        ApiResult<HandoverBookSubItemBo> responseData = new ApiResult<HandoverBookSubItemBo>();
        ResponseData<HandoverBookSubItemBo> responseEntity = new ResponseData<HandoverBookSubItemBo>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<HandoverBookSubItemBo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<HandoverBookSubItemBo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Handover book list parser with the date-patterned Gson; success copies the total and the
     * list, and NO_DATA is a failure with no_data.
     */
    public ApiResult<HandoverBookBo> parseHandoverBookList(Context context, String result) {

        ApiResult<HandoverBookBo> responseData = new ApiResult<HandoverBookBo>();
        ResponseData<HandoverBookBo> responseEntity = new ResponseData<HandoverBookBo>();

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        BaseNetData<BaseNetListData<HandoverBookBo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<HandoverBookBo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Paged variant for HandoverBookSubItemBo that uses the date-patterned Gson and copies both
     * the total and the list, whereas parseHandoverSubItemList copies only the list.
     */
    public ApiResult<HandoverBookSubItemBo> parseHandoverSubItemPage(Context context, String result) {

        ApiResult<HandoverBookSubItemBo> responseData = new ApiResult<HandoverBookSubItemBo>();
        ResponseData<HandoverBookSubItemBo> responseEntity = new ResponseData<HandoverBookSubItemBo>();

        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
        BaseNetData<BaseNetListData<HandoverBookSubItemBo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<HandoverBookSubItemBo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * HandoverBookMoudle list parser with plain Gson; success copies total and list, and NO_DATA
     * and INVALID_PARAMETER are separate failures.
     */
    public ApiResult<HandoverBookMoudle> parseHandoverModuleList(Context context, String result) {

        ApiResult<HandoverBookMoudle> responseData = new ApiResult<HandoverBookMoudle>();
        ResponseData<HandoverBookMoudle> responseEntity = new ResponseData<HandoverBookMoudle>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<HandoverBookMoudle>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<HandoverBookMoudle>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Parser that needs no Context because it never builds a message: on success it attaches the
     * raw data, and on any failure it sets only 24578, with no ResponseData attached.
     */
    public ApiResult parseSimpleResult(String result) {

        ApiResult responseData = new ApiResult<>();
        ResponseData responseEntity = new ResponseData<>();

        Gson gson = new Gson();
        BaseNetData baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                // The raw type leaves data untyped, so Gson fills it with generic maps, lists,
                // strings or doubles; a JSON number such as 3 arrives as the double 3.0.
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
            }
        }

        return responseData;
    }

    /**
     * Category-add parser: ok attaches the raw untyped data, DUPLICATE gives the
     * pos_addcategory_duplicate message, an empty code sets only the status with no ResponseData,
     * and other codes give the retry message.
     */
    public ApiResult parseAddCategoryResult(Context context, String result) {
        ApiResult responseData = new ApiResult<>();
        ResponseData responseEntity = new ResponseData<>();

        Gson gson = new Gson();
        BaseNetData baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("DUPLICATE")) {
                responseData.setStatusCode(24578);
                // getResources().getString returns the same text as context.getString for the same
                // resource id.
                responseEntity.setFailureMsg(context.getResources().getString(R.string.pos_addcategory_duplicate));
                responseData.setResponseEntity(responseEntity);
            } else {
                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Parser that reports failures with the server's code itself as the message instead of
     * resource text, so callers can branch on codes this class does not know. Example: a result of
     * NO_DATA gives 24578 with failureMsg NO_DATA.
     */
    public ApiResult parseResultWithMessage(String result) {

        ApiResult responseData = new ApiResult<>();
        ResponseData responseEntity = new ResponseData<>();

        Gson gson = new Gson();
        BaseNetData baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                // The message is the unmodified code in its original case, so a caller comparing
                // it must match the server's exact spelling.
                responseEntity.setFailureMsg(resultCode);
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * GoodType list parser; success copies the total and the list, and NO_DATA is a failure with
     * no_data rather than an empty list.
     */
    public ApiResult<GoodType> parseGoodTypeList(Context context, String result) {

        ApiResult<GoodType> responseData = new ApiResult<GoodType>();
        ResponseData<GoodType> responseEntity = new ResponseData<GoodType>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<GoodType>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<GoodType>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Same handling as parseResultWithMessage: the raw code becomes the failure message, and an
     * empty code sets only the status with no ResponseData attached.
     */
    public ApiResult parseResultWithMessageAlt(String result) {

        ApiResult responseData = new ApiResult<>();
        ResponseData responseEntity = new ResponseData<>();

        Gson gson = new Gson();
        BaseNetData baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(resultCode);
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * IposShopVo parser with two-level unwrapping; NO_DATA and INVALID_PARAMETER are matched in
     * any case and get their own messages.
     */
    public ApiResult<IposShopVo> parseIposShop(Context context, String result) {

        ApiResult<IposShopVo> responseData = new ApiResult<IposShopVo>();
        ResponseData<IposShopVo> responseEntity = new ResponseData<IposShopVo>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<IposShopVo>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<IposShopVo>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * PosItem parser with the same code handling as parseIposShop, returning the inner PosItem on
     * success.
     */
    public ApiResult<PosItem> parsePosItem(Context context, String result) {

        ApiResult<PosItem> responseData = new ApiResult<PosItem>();
        ResponseData<PosItem> responseEntity = new ResponseData<PosItem>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<PosItem>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<PosItem>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * TopRankModel parser where data decodes directly into the model, so success stores the
     * envelope's data without a further getData() step.
     */
    public ApiResult parseTopRank(Context context, String result) {

        ApiResult<TopRankModel> responseData = new ApiResult<TopRankModel>();
        ResponseData<TopRankModel> responseEntity = new ResponseData<TopRankModel>();

        Gson gson = new Gson();
        BaseNetData<TopRankModel> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<TopRankModel>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * 解析流量汇总数据
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseFlowModel(Context context, String result) {

        // FlowModel parser that, like parseTopRank, takes the envelope's data directly as the
        // entity; the raw ApiResult return type means callers cast it back.
        ApiResult<FlowModel> responseData = new ApiResult<FlowModel>();
        ResponseData<FlowModel> responseEntity = new ResponseData<FlowModel>();

        Gson gson = new Gson();
        BaseNetData<FlowModel> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<FlowModel>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * 获取每小时客流数量数据
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult parseHourlyPassenger(Context context, String result) {

        // HourlyPassenger parser that unwraps BaseNetEntityData; separate messages for NO_DATA and
        // INVALID_PARAMETER, the retry message for the rest.
        ApiResult<HourlyPassenger> responseData = new ApiResult<HourlyPassenger>();
        ResponseData<HourlyPassenger> responseEntity = new ResponseData<HourlyPassenger>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<HourlyPassenger>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<HourlyPassenger>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("INVALID_PARAMETER")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.parameter_not_valid));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }

        }

        return responseData;
    }

    /**
     * Returns one of three kinds of value: the result code itself when it is NOT_SUPPORTED or
     * EXCEPTION, the URL from data when the code is anything else, or null when the JSON cannot be
     * read or a key is missing. Callers must compare against those two codes before treating the
     * return value as a URL.
     */
    public String parseDetailUrl(String result) {
        String url = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when the result key is absent; the catch below then
            // leaves the method returning null.
            String resultJson = jsonObject.getString("result");
            // Exact, case-sensitive comparisons; any other code, including an error code, falls
            // into the URL branch and yields null when data or url is missing.
            if (resultJson.equals("NOT_SUPPORTED") || resultJson.equals("EXCEPTION")) {
                return resultJson;
            } else {
                // Removes every remaining backslash from the decoded URL; for example a value that
                // decodes to a\b becomes ab.
                url = jsonObject.getJSONObject("data").getString("url").replace("\\", "");
            }

        } catch (JSONException e) {
            // Parse errors are printed and swallowed, so null is the only sign of failure this
            // method gives.
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Stops at the first Device whose type is 0 and returns true; otherwise returns false,
     * including for an empty list. The list must not be null, since isEmpty is called on it
     * directly.
     */
    public boolean hasFolderDevices(List<Device> list) {
        boolean isHasFolder = false;
        if (!list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getType() == 0) {
                    // 是文件夹
                    return true;
                }
            }
        }
        return isHasFolder;
    }

    /**
     * Stops at the first Pictures item whose hasChildFolder value is 1 and returns true; an empty
     * list or one with no such item gives false. Like hasFolderDevices, it needs a non-null list.
     */
    public boolean hasChildFolderPictures(List<Pictures> list) {
        boolean isHasFolder = false;
        if (!list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (list.get(i).getHasChildFolder() == 1) {
                    return true;
                }
            }
        }
        return isHasFolder;
    }

    /**
     * 解析用户申请列表
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<UserApplyList> parseUserApplyList(Context context, String result) {

        // Unwraps a single UserApplyList object, not a list of records, through BaseNetEntityData.
        // NO_DATA is matched case-sensitively, and INVALID_TOKEN has no branch here, so it gets
        // the retry message.
        ApiResult<UserApplyList> responseData = new ApiResult<UserApplyList>();
        ResponseData<UserApplyList> responseEntity = new ResponseData<UserApplyList>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<UserApplyList>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<UserApplyList>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * 解析用户申请详情
     *
     * @param context
     * @param result
     * @return
     */
    public ApiResult<UserApplyMoreEntity> parseUserApplyMore(Context context, String result) {

        // UserApplyMoreEntity parser with the same handling as parseUserApplyList: ok in any case,
        // exact NO_DATA, and a catch-all retry message.
        ApiResult<UserApplyMoreEntity> responseData = new ApiResult<UserApplyMoreEntity>();
        ResponseData<UserApplyMoreEntity> responseEntity = new ResponseData<UserApplyMoreEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<UserApplyMoreEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<UserApplyMoreEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Static list parser for SignDetailV2Entity; success copies total and list, NO_DATA is a
     * failure with no_data, and INVALID_TOKEN returns the raw constant.
     */
    public static ApiResult<SignDetailV2Entity> parseSignDetailList(Context context, String result){

        ApiResult<SignDetailV2Entity> responseData = new ApiResult<SignDetailV2Entity>();
        ResponseData<SignDetailV2Entity> responseEntity = new ResponseData<SignDetailV2Entity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<SignDetailV2Entity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<SignDetailV2Entity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;

    }

    /**
     * Static ApplyEntity list parser with the same outcomes as parseSignDetailList, callable
     * without getInstance.
     */
    public static ApiResult<ApplyEntity> parseApplyEntityList(Context context, String result){

        ApiResult<ApplyEntity> responseData = new ApiResult<ApplyEntity>();
        ResponseData<ApplyEntity> responseEntity = new ResponseData<ApplyEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<ApplyEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<ApplyEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;

    }

    /**
     * Returns the decoded envelope as-is, with no status mapping and no localized message, so the
     * caller must read getResult and getData itself. Malformed JSON makes Gson throw, and the
     * exception reaches the caller.
     */
    public static BaseNetData<NetListData4Schedule<DateScheduleEntity>> parseScheduleList(Context context, String result){

        ApiResult<DateScheduleEntity> responseData = new ApiResult<DateScheduleEntity>();
        ResponseData<DateScheduleEntity> responseEntity = new ResponseData<DateScheduleEntity>();

        Gson gson = new Gson();
        BaseNetData<NetListData4Schedule<DateScheduleEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<NetListData4Schedule<DateScheduleEntity>>>() {
                }.getType());

        return baseNetData;

    }

    /**
     * Static IpcHistoryListEntity parser that unwraps a single entity; NO_DATA is matched
     * case-sensitively, and other codes, INVALID_TOKEN included, give the retry message.
     */
    public static ApiResult<IpcHistoryListEntity> parseIpcHistory(Context context, String result){
        ApiResult<IpcHistoryListEntity> responseData = new ApiResult<IpcHistoryListEntity>();
        ResponseData<IpcHistoryListEntity> responseEntity = new ResponseData<IpcHistoryListEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<IpcHistoryListEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<IpcHistoryListEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equals("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Static Approver4ApplyRequestEntity list parser; success copies total and list, NO_DATA is a
     * failure with no_data, and INVALID_TOKEN returns the raw constant.
     */
    public static ApiResult<Approver4ApplyRequestEntity> parseApproverList(Context context, String result){
        ApiResult<Approver4ApplyRequestEntity> responseData = new ApiResult<Approver4ApplyRequestEntity>();
        ResponseData<Approver4ApplyRequestEntity> responseEntity = new ResponseData<Approver4ApplyRequestEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<Approver4ApplyRequestEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<Approver4ApplyRequestEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;

    }

    /**
     * Static ScheduleDetailGroupBean list parser with the same mapping as parseApproverList: 24577
     * only for a case-insensitive ok, 24578 with a message for every other outcome.
     */
    public static ApiResult<ScheduleDetailGroupBean> parseScheduleDetailGroups(Context context, String result){
        ApiResult<ScheduleDetailGroupBean> responseData = new ApiResult<ScheduleDetailGroupBean>();
        ResponseData<ScheduleDetailGroupBean> responseEntity = new ResponseData<ScheduleDetailGroupBean>();

        Gson gson = new Gson();
        BaseNetData<BaseNetListData<ScheduleDetailGroupBean>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetListData<ScheduleDetailGroupBean>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setTotalCount(baseNetData.getData().getTotal());
                responseEntity.setList(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Static DeviceStatusTrendEntity parser that unwraps BaseNetEntityData; NO_DATA and
     * INVALID_TOKEN are matched in any case and each gets its own message.
     */
    public static ApiResult<DeviceStatusTrendEntity> parseDeviceStatusTrend(Context context, String result){
        ApiResult<DeviceStatusTrendEntity> responseData = new ApiResult<DeviceStatusTrendEntity>();
        ResponseData<DeviceStatusTrendEntity> responseEntity = new ResponseData<DeviceStatusTrendEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<DeviceStatusTrendEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<DeviceStatusTrendEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

    /**
     * Static DepartmentDeviceEntity parser with the same handling as parseDeviceStatusTrend,
     * returning the inner entity for ok and a message with 24578 otherwise.
     */
    public static ApiResult<DepartmentDeviceEntity> parseDepartmentDevice(Context context, String result){
        ApiResult<DepartmentDeviceEntity> responseData = new ApiResult<DepartmentDeviceEntity>();
        ResponseData<DepartmentDeviceEntity> responseEntity = new ResponseData<DepartmentDeviceEntity>();

        Gson gson = new Gson();
        BaseNetData<BaseNetEntityData<DepartmentDeviceEntity>> baseNetData = gson.fromJson(result,
                new TypeToken<BaseNetData<BaseNetEntityData<DepartmentDeviceEntity>>>() {
                }.getType());

        String resultCode = baseNetData.getResult();
        if (resultCode == null || TextUtils.isEmpty(resultCode)) {

            responseData.setStatusCode(24578);
            responseEntity.setFailureMsg(context.getString(R.string.get_data_exception));
            responseData.setResponseEntity(responseEntity);

        } else {

            if (resultCode.equalsIgnoreCase("ok")) {

                responseData.setStatusCode(24577);
                responseEntity.setEntity(baseNetData.getData().getData());
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase("NO_DATA")) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.no_data));
                responseData.setResponseEntity(responseEntity);
            } else if (resultCode.equalsIgnoreCase(INVALID_TOKEN_CODE)) {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(INVALID_TOKEN_CODE);
                responseData.setResponseEntity(responseEntity);
            } else {

                responseData.setStatusCode(24578);
                responseEntity.setFailureMsg(context.getString(R.string.error_please_again));
                responseData.setResponseEntity(responseEntity);
            }
        }

        return responseData;
    }

}
