/*
 * Gathers the network addresses and endpoint names of a remote service in one place. Process-wide
 * base URLs sit in mutable static fields. The single ApiConfig instance holds the current base
 * URL, which starts out as primaryServiceUrl and can be swapped with setBaseUrl; getInstance()
 * creates that instance lazily with double-checked locking. The nested classes group relative
 * endpoint strings by feature: most end in .action, some carry a folder prefix, and a few end in
 * ?token= so a token value can be appended directly. Every base URL field except apiUrl ends in a
 * slash and no relative path starts with one, so concatenating a base and a path leaves exactly
 * one separator.
 */
package com.dallalix.teldatro.parser;

/**
 * Mixes two kinds of state. Static fields are shared by the whole process and need no instance.
 * Instance fields (baseUrl and the two shopweb URLs) exist only on the object returned by
 * getInstance().
 */
public class ApiConfig {
    /**
     * Computed once during class initialization from the class's own simple name, so it reads
     * ApiConfig and follows any rename of the class; being non-final, any code can still overwrite
     * it.
     */
    public static String simpleName = ApiConfig.class.getSimpleName();

    /**
     * volatile is what makes the double-checked locking in getInstance() hold. Without it, a
     * thread taking the unlocked fast path could see a non-null reference before the constructor's
     * field writes, such as baseUrl, became visible to that thread.
     */
    private static volatile ApiConfig instance = null;

    /**
     * 服务电话
     */
    public static String servicePhone = "400-555-0100";
    /**
     * Not final, so it is read at run time rather than inlined into callers. Its value is copied
     * into baseUrl only when the singleton is constructed, so reassigning it after the first
     * getInstance() call leaves the instance's baseUrl unchanged.
     */
    public static String primaryServiceUrl = "http://www.shopkeeper.example/service/";

    /**
     * The alternate base URLs below are plain mutable statics with no link to baseUrl. Switching
     * to one takes an explicit call such as getInstance().setBaseUrl(ApiConfig.cloudUrl). Each
     * keeps the trailing slash that the relative paths need to join cleanly.
     */
    public static String legacyUrl = "http://203.0.113.10/service/";
    /**
     * Unlike the other base URLs, this one names an explicit port and has no service folder, so
     * paths appended to it land directly under the server root.
     */
    public static String devUrl = "http://10.81.0.23:8080/";
    public static String cloudUrl = "http://203.0.113.20/service/";
    public static String mainServiceUrl = "http://www.storecloud.example/service/";
    public static String alternateServiceUrl = "http://www.shopline.example/service/";
    /**
     * A bare host name with no scheme and no trailing slash; it cannot be joined with the relative
     * paths the way the URL fields can.
     */
    public static String primaryHost = "www.shopkeeper.example";
    /**
     * Final, and a complete endpoint rather than a base: it does not end in a slash, so appending
     * a relative .action path to it would not form a separate path segment. It pairs with the two
     * dotted method names that follow.
     */
    public static final String apiUrl = "http://api.storecloud.example/m.api";
    /**
     * A dotted method identifier rather than a path; it has no slash and no .action suffix, so it
     * does not follow the base-plus-path pattern of the other endpoint strings.
     */
    public static final String activitiesPageMethod = "api.marketing.base.getActivitiesByPage";
    public static final String marketingReportMethod = "api.marketing.report.getMarketingReportData";
    /**
     * Instance fields, unlike the static URLs above: each is public and mutable, is reached
     * through getInstance(), and has no effect on baseUrl.
     */
    public String shopwebUrl = "http://10.81.0.87/shopweb/service/";
    public String shopwebTestUrl = "http://10.81.0.38:8080/shopweb/service/";
    /**
     * This initializer runs as part of the private constructor, so baseUrl takes whatever
     * primaryServiceUrl holds at the first getInstance() call. Example: reassigning
     * primaryServiceUrl before that call changes the starting baseUrl, while reassigning it
     * afterwards leaves baseUrl as it was.
     */
    private String baseUrl = ApiConfig.primaryServiceUrl;

    /**
     * A static final String initialized with a literal is a compile-time constant, and the Java
     * compiler copies it into every class that references it. After changing a value here,
     * recompile those classes too, or they keep the old string.
     */
    public static final String iposInfoListAction = "getIposInfoList.action";
    public static final String singleInfoAction = "getSingleInfo.action";
    public static final String listNumberGoodsAction = "getListNumberGoods.action";
    public static final String listNumberAction = "getListNumber.action";
    /**
     * These five paths sit directly on ApiConfig rather than in a nested holder, so they are
     * referenced as ApiConfig.name.
     */
    public static final String iposListAction = "getIposList.action";

    /**
     * Private so that getInstance() is the only way to obtain an instance, which keeps one shared
     * baseUrl.
     */
    private ApiConfig() {
    }

    /**
     * Creates the instance on first use and returns that same object on every later call, from any
     * thread.
     */
    public static ApiConfig getInstance() {
        // Fast path: once the instance exists, callers return without taking the lock.
        if (instance == null) {
            // Locks on the ApiConfig class object, a monitor shared by every caller of this
            // method, so at most one thread runs the construction block at a time.
            synchronized (ApiConfig.class) {
                // Re-checked under the lock because two threads can both pass the first test.
                // Example: threads A and B both see null; A enters, creates the object and leaves;
                // B then enters, finds the field set and skips construction, so both return A's
                // object.
                if (instance == null) {
                    instance = new ApiConfig();
                }
            }
        }
        // Non-null on every path that reaches this line.
        return instance;
    }

    /**
     * Returns whatever was last stored, starting from primaryServiceUrl; it is null only if null
     * was passed to setBaseUrl.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Accepts any string, null included, with no check. To keep concatenated URLs well formed, a
     * new value needs a trailing slash like the base URLs above.
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Device-status and notification paths, kept apart from ActionPaths. The nested class is
     * static, so its constants are reached as ApiConfig.DeviceApi.name without an instance.
     */
    public static class DeviceApi {
        public static final String deviceStatusListForApp = "getDeviceStatusListForApp.action";
        /**
         * Holds the same string as ActionPaths.getDeviceStatistics, so both constants name one
         * endpoint; changing only one makes them diverge.
         */
        public static final String deviceStatistics = "getDeviceStatistics.action";
        public static final String deviceStatusTrend = "getDeviceStatusTrend.action";
        /**
         * The only DeviceApi value with folder segments. It is still relative, so it joins to a
         * base URL ending in a slash in the same way as the single-segment names.
         */
        public static final String departmentDeviceTable = "device/deviceStatus/app/getDepartmentDeviceTable.action";

        /**
         * The two notify paths differ only by All versus One in the name; neither carries an owner
         * identifier in the path itself.
         */
        public static final String notifyAllShopowner = "notifyAllShopowner.action";
        public static final String notifyOneShopowner = "notifyOneShopowner.action";

        /**
         * A different string from ActionPaths.countLogs, so the two constants name different
         * endpoints.
         */
        public static final String countDetailLogs = "countDetailLogs.action";
    }

    /**
     * Group-dialog and meeting paths; like the other nested holders, it has no state beyond its
     * compile-time constants.
     */
    public static class DialogApi {
        public static final String saveGroupDialog = "saveGroupDialog.action";
        public static final String updateGroupDialog = "updateGroupDialog.action";
        public static final String deleteGroupDialog = "deleteGroupDialog.action";
        public static final String quitDialog = "quitDialog.action";
        public static final String kickSomebody = "kickSomebody.action";
        public static final String inviteSomebody = "inviteSomebody.action";
        public static final String getUserDialogs = "getUserDialogs.action";
        public static final String getDialogUsers = "getDialogUsers.action";
        public static final String getDialogDetails = "getDialogDetails.action";

        public static final String addOrUpdateMeetings = "addOrUpdateMeetings.action";
        public static final String queryMeetingsByUserIdByPage = "queryMeetingsByUserIdByPage.action";
        public static final String queryMeetingByMeetingId = "queryMeetingByMeetingId.action";

    }

    /**
     * The largest group of relative paths, spanning many features, with section comments marking
     * feature boundaries. ApplyApi is nested inside this class, so its constants are reached as
     * ApiConfig.ActionPaths.ApplyApi.name.
     */
    public static class ActionPaths {
        // share devices
        public static final String getUserSharedDevices = "getUserSharedDevices.action";
        @Deprecated
        public static final String getCategoryList = "getCategoryList.action";
        public static final String shareDevice = "shareDevice.action";
        public static final String unshareDevice = "unshareDevice.action";
        // favorites
        public static final String deleteFavor = "deleteFavor.action";
        public static final String addFavor = "addFavor.action";
        // product实名认证
        public static final String getShareStatus = "getShareStatus.action";
        // profile
        public static final String setUserThumbnail = "setUserThumbnail.action";
        public static final String setDeviceThumbnail = "setDeviceThumbnail.action";
        public static final String setUserInfo = "setUserInfo.action";
        public static final String setPasswd = "setPasswd.action";

        // leak passcode
        public static final String resetPasswd = "resetPasswd.action";

        // nearby
        public static final String getNearbyDevices = "getNearbyDevices.action";

        // device set
        public static final String setDeviceLocation = "setDeviceLocation.action";

        public static final String getDevicePreset = "getDevicePreset.action";

        // tabs
        public static final String getUserFollowees = "getUserFollowees.action";

        public static final String getUserFollowers = "getUserFollowers.action";

        public static final String getDevicePromotes = "getDevicePromotes.action";

        public static final String addPromote = "addPromote.action";
        public static final String deletePromote = "deletePromote.action";
        public static final String follow = "follow.action";
        public static final String deleteFollow = "deleteFollow.action";
        public static final String checkToken = "checkToken.action";
        /**
         * add device passwod
         */
        public static final String setDevicePasswd = "setDevicePasswd.action";
        /**
         * clear device passwod
         */
        public static final String clearDevicePasswd = "clearDevicePasswd.action";
        /**
         * check device passwod
         */
        public static final String checkDevicePasswd = "checkDevicePasswd.action";
        /**
         * 获取品牌问题列表
         */
        public static final String brandProblemByPage = "brand/queryBrandProblemByPage";

        /**
         * 商户管家 获取门店信息列表
         */
        public static final String getShopList = "getShopList.action";
        /**
         * 商户管家 设置的月度总目标
         */
        public static final String configShop = "configShop.action";

        /**
         * 获取验证码
         */
        public static final String sendValidateCode = "sendValidateCode.action";
        /**
         * 获取验证码
         */

        public static final String sendValCode = "sendValCode.action";
        /**
         * 验证验证码
         */
        public static final String validateCode = "ValidateCode.action";
        /**
         * 验证验证码
         */
        public static final String validateValCode = "validateValCode.action";
        /**
         * 生成体验账号
         */
        public static final String genericDemoToken = "genericDemoToken.action";
        /**
         * 获取企业标签
         */
        public static final String getEnterpriseTags = "getEnterpriseTags.action";

        /**
         * 音频 (set audio state)
         */
        public static final String setAudioState = "setAudioState.action";

        public static final String initRandomCheck = "initRandomCheck.action";

        public static final String randomCheck = "randomCheck.action";

        public static final String randomCheckToProblem = "randomCheckToProblem.action";

        public static final String getProblems = "getProblems.action";

        public static final String getProblemsApp = "getProblemsApp.action";

        public static final String snapshot = "snapshot.action";

        public static final String getDevicePictureList = "getDevicePictureList.action";

        public static final String getSingleProblem = "getSingleProblem.action";

        public static final String submitFeedBackProblem = "submitFeedBackProblem.action";

        public static final String forwardingOrCopy = "forwardingOrCopy.action";

        public static final String submitComment = "submitComment.action";

        public static final String getKeliuShopList = "getKeliuShopList.action";

        public static final String getProblemClassify = "getProblemClassify.action";

        public static final String getShopManager = "getShopManager.action";

        public static final String getDealUsers = "getDealUsers.action";

        public static final String getPictureInfoDo = "getPictureInfoDo.action";

        public static final String saveToProblem = "saveToProblem.action";

        public static final String getVideoOsd = "getvideoosd.action";

        public static final String setDeviceName = "setDeviceName.action";

        public static final String setDeviceResolution = "setDeviceResolution.action";

        public static final String getPeopleCount = "getPeopleCount.action";

        public static final String getPeopleCountDetail = "getPeopleCountDetail.action";

        public static final String getCurrentTopic = "getCurrentTopic.action";

        public static final String getCheckTaskRecord = "getCheckTaskRecord.action";

        public static final String getCheckTaskRecords = "getCheckTaskRecords.action";

        public static final String getPresets = "getPresets.action";

        public static final String getScenesByTaskId = "getScenesByTaskId.action";

        public static final String getSingleScene = "getSingleScene.action";

        public static final String getPresetsBySingleStore = "getPresetsBySingleStore.action";

        /**
         * uploadPic and uploadPicture are distinct strings and therefore distinct endpoints,
         * despite the similar names.
         */
        public static final String uploadPic = "uploadPic.action";

        public static final String uploadPicture = "uploadPicture.action";

        public static final String getSinglePreset = "getSinglePreset.action";

        public static final String saveMarkPic = "saveMarkPic.action";

        public static final String submitPreset = "submitPreset.action";

        public static final String submitFeedBack = "submitFeedBack.action";

        public static final String getCheckTaskResult = "getCheckTaskResult.action";

        public static final String getCheckResultTj = "getCheckResultTj.action";

        public static final String getPresetsByStore = "getPresetsByStore.action";

        /**
         * 获取收藏的门店
         */
        public static final String getFavorShopList = "getFavorShopList.action";

        /**
         * 取消收藏门店
         */
        public static final String deleteFavorShop = "deleteFavorShop.action";

        /**
         * 保存收藏门店
         */
        public static final String addFavorShop = "addFavorShop.action";

        /**
         * 设备状态
         */
        public static final String getShopStatus = "getShopStatus.action";

        /**
         * 用户所属所有门店
         */
        public static final String getUserShopList = "getUserShopList.action";
        /**
         * 获取品牌列表
         */
        public static final String brandsByPage = "brand/queryBrandsByPage";

        /**
         * 01 开关机
         */
        public static final String openOrOffDep = "openOrOffDep.action";
        /**
         * 02 开关机
         */
        public static final String openOrOffOneDevice = "openOrOffOneDevice.action";
        /**
         * 03 全部状态
         */
        public static final String getAllDeviceStatusByDepIdNew = "getAllDeviceStatusByDepIdNew.action";

        /**
         * 04 获取附近门店
         */
        public static final String getNewNearbyShops = "getNewNearbyShops.action";
        /**
         * 父视角门店列表
         */
        public static final String getParentViewShopList = "getParentViewShopList.action";
        /**
         * 获取父子视角编辑列表
         */
        public static final String getDbViewShopList = "sysmanager/getDbViewShopList.action";

        /**
         * 创建直播巡店任务
         */
        public static final String createLiveCheckTask = "createLiveCheckTask.action";

        /**
         * 获取用户父子试图加盟店列表
         */
        public static final String getUserParentViewShopList = "getUserParentViewShopList.action";

        /**
         * 保存加盟店列表选择
         */
        public static final String saveUserParentViewShopList = "saveUserParentViewShopList.action";

        /**
         * 获取进行中的直播巡店
         */
        public static final String getUndoneLiveCheckTask = "getUndoneLiveCheckTask.action";

        /**
         * 更新直播巡店
         */
        public static final String updateLiveCheckTask = "updateLiveCheckTask.action";

        /**
         * 获取直播巡店检查点
         */
        public static final String getLiveCheckPoints = "getLiveCheckPoints.action";

        /**
         * 保存直播巡店检查点
         */
        public static final String saveLiveCheckPoints = "saveLiveCheckPoints.action";

        /**
         * 提交直播巡店
         */
        public static final String commitLiveTask = "commitLiveTask.action";

        /**
         * 获取直播巡店中状态
         */
        public static final String getLiveTaskInProgress = "getLiveTaskInProgress.action";

        /**
         * 获取企业模块定制
         */
        public static final String getEnterpriseConfig = "getEnterpriseConfigg.action";

        /**
         * 直播巡店 获取编辑门店列表
         */
        public static final String getLiveTaskDbViewShopByParentId = "getLiveTaskDbViewShopByParentId.action";

        /**
         * 创建任务(包含模版的新增)
         */
        public static final String createLiveCheckTaskNew = "createLiveCheckTaskNew.action";

        /**
         * 更新任务(包含模版的新增)
         */
        public static final String updateLiveCheckTaskNew = "updateLiveCheckTaskNew.action";

        /**
         * 根据任务id获取任务的实时巡店列表
         */
        public static final String getLiveCheckLogByTaskId = "getLiveCheckLogByTaskId.action";

        /**
         * 获取某个实时巡店
         */
        public static final String getLiveCheckLog = "getLiveCheckLog.action";

        /**
         * 获取巡店模版
         */
        public static final String getCheckTemplatesApp = "getCheckTemplatesApp.action";
        /**
         * 根据模版获取门店
         */
        public static final String getParentViewShopByTemplateId = "getParentViewShopByTemplateId.action";

        /*
         * 保存打分
         */
        public static final String saveLiveCheckPointsScore = "saveLiveCheckPointsScore.action";

        /**
         * 签到
         */
        public static final String signIn = "signIn.action";
        /**
         * 获取当天用户的签到列表
         */
        public static final String getSigns = "getSigns.action";
        /**
         * 获取员工今日健康签到未完成人数
         */
        public static final String getUnfinishNumForWeb = "getUnfinishNumForWeb.action";
        /**
         * 获取员工今日健康签到未完成人数
         */
        public static final String getUnfinishNum = "getUnfinishNum.action";
        /**
         * 上下班签到打卡
         */
        public static final String logInOrOut = "logInOrOut.action";

        /**
         * 门店独立视角获取地区和门店类型标签
         */
        public static final String getXzqhDataByUser = "getXzqhDataByUser.action";

        /**
         * 获取有录像的月份
         */
        public static final String getDeviceMonthRec = "getDeviceMonthRec.action";
        /**
         * 获取有录像的天
         */
        public static final String getDeviceDayRec = "getDeviceDayRec.action";
        /**
         * 回放
         */
        public static final String replayDeviceRec = "replayDeviceRec.action";

        /**
         * 新版回放
         */
        public static final String startRecReqPlay = "ajax/startRecReqPlay.action";
        /**
         * 获取设备码流
         */
        public static final String getBitrate = "getBitrate.action";

        /**
         * 控制设备接口
         */

        public static final String ptzCtrlAll = "ptzCtrlAll.action";

        /**
         * 提交场景到整改单
         */
        public static final String submitSceneToProblem = "submitSceneToProblem.action";

        /**
         * 消息接口,获取分页信息
         */
        public static final String getMyMessages = "getMyMessages.action";

        /**
         * 消息接口,获取未处理消息 (不分页)
         */
        public static final String getUndoneMessages = "getUndoneMessages.action";

        /**
         * 删除消息
         */
        public static final String deleteMessages = "deleteMessages.action";

        /**
         * A separate endpoint from getXzqhDataByUser; the two values differ only by the Full
         * prefix.
         */
        public static final String getFullXzqhDataByUser = "getFullXzqhDataByUser.action";

        /**
         * 检查导航获取主项目树
         */
        public static final String getMainItemsByEnterpriseId = "getMainItemsByEnterpriseId.action";

        /**
         * 获取细化项目列表
         */
        public static final String getSubItemsByMainItemId = "getSubItemsByMainItemId.action";

        /**
         * 获取细化项目所包含的细化规则
         */
        public static final String getDetailedRules = "getDetailedRules.action";

        /**
         * 获取告警问题信息
         */
        public static final String getAlarms = "getAlarms.action";

        /**
         * 获取告警类型
         */
        public static final String getAlarmCategory = "getAlarmCategory.action";

        /**
         * 处理告警接口
         */
        public static final String handleAlarm = "handleAlarm.action";

        /**
         * 获取设备详细信息，包括 ip 、SN号等
         */
        public static final String getDeviceInfo = "getDeviceInfo.action";

        /**
         * 设备应用
         **/
        public static final String configAllDevice = "configAllDevice.action";
        public static final String getAllDepAndStatusByGroupId = "getAllDepAndStatusByGroupId.action";
        public static final String getAllDeviceStatusByDepId = "getAllDeviceStatusByDepId.action";

        /***************** 设置状态图 ***************************/
        public static final String setConfigInfo = "setConfigInfo.action";

        /******************** 品牌问题图片列表 **********************************/
        public static final String brandProblemsPicByPage = "brand/queryBrandProblemsPicByPage";

        /**
         * 标签相关
         */
        public static final String saveOrUpdateUserTags = "saveOrUpdateUserTags.action";
        /**
         * The tag paths in this block are separate strings from the shop-tag and enterprise-tag
         * paths further down, even where the wording of the names overlaps.
         */
        public static final String deleteUserTags = "deleteUserTags.action";
        public static final String getUserTags = "getUserTags.action";
        public static final String saveUserTargetTags = "saveUserTargetTags.action";
        public static final String removeTagsForUser = "removeTagsForUser.action";
        public static final String removeUsersForTag = "removeUsersForTag.action";
        public static final String getUsersByTag = "getUsersByTag.action";
        public static final String getRecentContactors = "getRecentContactors.action";
        public static final String getOrganizesTree = "getOrganizesTree.action";
        public static final String getUserDosByOrganizeInPage = "getUserDosByOrganizeInPage.action";
        /**
         * 模块分享
         */
        public static final String getModules = "getModules.action";
        public static final String saveUserModules = "saveUserModules.action";
        /**
         * 群组语音
         */
        public static final String addTrainingUser = "addTrainingUser.action";
        public static final String kickTrainingUser = "kickTrainingUser.action";
        /**
         * 文化公示
         **/
        public static final String getAdvertisements = "getAdvertisements.action";
        public static final String getNavigation = "getNavigation.action";
        public static final String getUncheckedSignUsers = "getUncheckedSignUsers.action";
        public static final String getUserConfigs = "getUserconfigs.action";
        public static final String saveUserConfigs = "saveUserConfigs.action";
        public static final String checkSignUsers = "checkSignUsers.action";

        /**
         * 租户管理
         **/
        public static final String getUserShopTags = "getUserShopTags.action";
        public static final String saveUserShopTags = "saveUserShopTags.action";
        public static final String getTagShops = "getTagShops.action";
        /**
         * Holds the same string as getEnterpriseTags earlier in this class, so both names address
         * one endpoint, and a change to either has to be mirrored in the other.
         */
        public static final String getEnterpriseTagsList = "getEnterpriseTags.action";
        public static final String saveEnterpriseTag = "saveEnterpriseTag.action";
        public static final String deleteEnterpriseTag = "deleteEnterpriseTag.action";

        /**************************** 员工考勤 ************************************/
        public static final String showUserSigns = "showUserSigns.action";
        public static final String getUserShiftTime = "getUserShiftTime.action";
        public static final String getSignNum = "getSignNum.action";
        public static final String getCheckinConfig = "getCheckinConfig.action";
        public static final String getWorkingHoursOfEnterpriseById = "getWorkingHoursOfEnterpriseById.action";
        public static final String updateSignInfo = "updateSignInfo.action";
        /**
         * 获取腾讯消息 签名
         */
        public static final String getTlsSignature = "getTlsSignature.action";
        /*************************** 员工培训 ********************************/
        public static final String saveTraining = "saveTraining.action";
        public static final String getTraining = "getTraining.action";
        public static final String getAttachByTrainingId = "getAttachByTrainingId.action";
        public static final String getTrainingByTypeAndPage = "getTrainingByTypeAndPage.action";
        public static final String getTrainingDetailByPage = "getTrainingDetailByPage.action";
        public static final String getHomeTraining = "getHomeTraining.action";
        public static final String deleteTraining = "deleteTraining.action";

        /*************************** 我的 ************************************/
        public static final String getUserPhone = "getUserPhone.action";
        public static final String updatePswd = "updatePswd.action";
        public static final String getOrgByOrgName = "getOrgByOrgName.action";
        public static final String getCustomerFeedBackUrl = "getCustomerFeedBackUrl.action";
        public static final String getUserHandCaptureTask = "getUserHandCaptureTask.action";
        public static final String getInvitationCode = "getInvitationCode.action";
        public static final String getCertificates = "getCertificates.action";
        public static final String saveEnterpriseCers = "saveEnterpriseCers.action";
        public static final String getReminderBos = "getReminderBos.action";
        /**
         * A separate endpoint string from snapshot.
         */
        public static final String batchSnapshot = "batchSnapshot.action";
        public static final String deleteCertificateById = "deleteCertificateById.action";
        /************************** 头条 *************************/
        public static final String ptzCtrlAllApp = "ptzCtrlAllApp.action";

        /******************************* 首页 ***********************************/
        public static final String getUserInfo = "getUserInfo.action";
        public static final String getProblemNumInHomePage = "getProblemNumInHomePage.action";
        public static final String countLogs = "countLogs.action";
        public static final String uploadOriginImg = "uploadOriginImg.action";
        /**
         * Same string as DeviceApi.deviceStatistics, so the two constants are interchangeable at
         * run time.
         */
        public static final String getDeviceStatistics = "getDeviceStatistics.action";
        /********************************* IPOS ***********************************/
        /*新增 */
        public static final String saveIposCategory = "saveIposCategory.action";
        /**
         * The read path next to the IPOS category writes; like the rest of this block, it has no
         * folder prefix.
         */
        public static final String queryAllIposCategory = "queryAllIposCategory.action";
        /*修改 */
        public static final String updateIposCategory = "updateIposCategory.action";
        public static final String updateIposCategoryBatch = "updateIposCategoryBatch.action";
        /*评级分数 */
        public static final String saveGrade = "saveGrade.action";
        public static final String cancelGrade = "cancelGrade.action";

        /*搜索门店 */
        public static final String hasOneStoreAuth = "hasOneStoreAuth.action";
        public static final String uploadAttach = "uploadAttach.action";
        /*上传售后单*/
        public static final String saveIposTicket = "saveIposTicket.action";
        public static final String updateIposTicket = "updateIposTicket.action";
        public static final String getIposShopVo = "getIposShopVo.action";

        public static final String getTicketByPage = "getTicketByPage.action";
        /***************************************************************周报/月报 start***************************************************/
        public static final String deleteHandoverBookCommentById = "deleteHandoverBookCommentById.action";
        public static final String getTopRankHourly = "getTopRankHourly.action";
        public static final String getPassengerTraffic = "getPassengerTraffic.action";
        public static final String getNewEnterpriseTags = "getNewEnterpriseTags.action";
        public static final String getVipGenderPieChart = "getVipGenderPieChart.action";
        public static final String getVipAgePieChart = "getVipAgePieChart.action";
        public static final String getAddVipXYStatisticalChart = "getAddVipXYStatisticalChart.action";
        /**************************************************************周报/月报 end*****************************************************/

        public static final String registerVip = "registerVip.action";
        public static final String getCustomerByPage = "getCustomerByPage.action";
        /*交接班*/
        public static final String querySpecificAllHandoverBooks = "querySpecificAllHandoverBooks.action";
        public static final String getTrainingComments = "getTrainingComments.action";
        public static final String saveTrainingComment = "saveTrainingComment.action";
        public static final String deleteTrainingAttach = "deleteTrainingAttach.action";
        public static final String startAudioCall = "startAudioCall.action";
        public static final  String stopAudioCall = "stopAudioCall.action";
        public static final  String saveSaleDetailData = "saveSaleDetailData.action";
        public static final  String getSaleList = "getSaleList.action";
        public static final  String getSaleDetails = "getSaleDetails.action";
        public static final  String deleteSaleDetailData = "deleteSaleDetailData.action";
        public static final String queryNewAllHandoverBooks = "queryNewAllHandoverBooks.action";
        /**
         * Has neither a .action suffix nor a query part. Like the brand/ and face/ paths, it has
         * to be used exactly as written, since nothing here appends an extension.
         */
        public static final String getHandoverBookNumById = "handoverBook/HandoverBookStatistical/getHandoverBookNumById";//获取所有文件的精确统计数字
        public static final String saveHandoverBookConf = "saveHandoverBookConf.action";
        public static final String hasReadCertainBook = "hasReadCertainBook.action";
        public static final String constructNewHandoverBookBo = "constructNewHandoverBookBo.action";
        public static final String deleteHandoverBookById = "deleteHandoverBookById.action";
        public static final String getUnsolveCount = "getUnsolveCount.action";

        public static final String getMoudlesByGroupId = "getMoudlesByGroupId.action"; //哪个模块要看sub模板
        /**
         * Ends in ?token= so the token value goes straight after it. Example: with a token abc,
         * this becomes saveNewHandoverBookComment.action?token=abc, and any further parameter then
         * needs & rather than ?.
         */
        public static final String saveNewHandoverBookComment = "saveNewHandoverBookComment.action?token=";//交接本回复相关
        public static final String getNewHandoverBookBo = "getNewHandoverBookBo.action";//查看交接本
        public static final String constructSubItemBosByMoudleId = "constructSubItemBosByMoudleId.action"; // 创建新交接本的默认模板
        /**
         * Same ?token= form: prefixing a base URL and appending the token value produces the
         * complete request URL.
         */
        public static final String saveNewHandoverBookBo = "saveNewHandoverBookBo.action?token="; // 添加新的交接本
        public static final String getUserGroups = "getUserGroups.action";
        public static final String deleteHandoverBookAttachById = "deleteHandoverBookAttachById.action"; // 删除某个交接本的特定文件
        public static final String getSpotLightPromoteDetails = "getSpotLightPromoteDetails.action";
        /**
         * Also ends in ?token=, so it follows the same append-the-token rule.
         */
        public static final String saveNewSpotlightPromoteProcess = "saveNewSoptlightPromoteProcess.action?token=";
        public static final String addOperateLog = "addOperateLog.action";
        public static final String getMyInfo = "getMyInfo.action";
        public static final String getRecentModules = "getRecentModules.action";
        public static final String getLastMessage = "getLastMessage.action";
        public static final String registInfoDevice = "registInfoDevice.action";
        /** 通过部门 ID 获取设备 MAC */
        public static final String getMacsByDepId = "getMacsBydepId.action";
        public static final String getServerMap = "getServerMap.action";
        /**
         * 获取巡店任务统计
         */
        public static final String findStatisticsOfTaskApp = "findStatisticsOfTaskApp.action";
        /**
         * 获取企业会员标签
         */
        public static final String getEnterpriseVipTags = "getEnterpriseVipTags.action";

        /**
         * 更新员工详情
         */
        public static final String updateWorkerDetail = "updateWorkerDetail.action";

        public static final String getRegularsDetail = "getRegularsDetail.action";

        public static final String getVipBoByVipTagsId = "getVipBoByVipTagsId.action";

        /**
         * 表单搜索
         */
        public static final String getHandoverBookSearchs = "getHandoverBookSearchs.action";

        /**
         * 搜索客户信息
         */
        public static final String searchVip = "face/faceNewCustomer/searchVip";

        /**
         * 手机号关联会员
         */
        public static final String bindingVip = "face/faceNewCustomer/bindingVip";

        /**
         * 获取消费记录列表
         */
        public static final String getFaceTicketByPage = "face/faceVip/getFaceTicketByPage";

        /**
         * 获取会员详情
         */
        public static final String getVipBoByFaceCustomerId = "face/faceVip/getVipBoByFaceCustomerId";

        /**
         * 获取会员消费统计
         */
        public static final String getCostStatistics = "face/faceVip/getCostStatistics";

        /**
         * The face/ paths have a folder prefix and no .action suffix; they are joined to the base
         * URL exactly as written.
         */
        public static final String settingVipTags = "face/faceSetting/settingVipTags";

        //获得人脸服务器地址
        public static final String getFaceServerUrl = "getFaceServerUrl.action";

        /**
         * 开启人脸设置
         */
        public static final String settingIdentity = "face/faceSetting/settingIdentity";

        public static final String getEnterpriseVipLevel = "face/faceSetting/getEnterpriseVipLevel";

        public static final String getVipReportByDate = "face/faceVipReport/getVipReportByDate";

        public static final String getIdentity = "face/faceSetting/getIdentity";

        /**
         * The support/ paths likewise have a folder prefix and no .action suffix.
         */
        public static final String getFaceConfidenceByPage = "support/getFaceConfidenceByPage";

        public static final String setFaceConfidence =  "support/setFaceConfidence";

        public static final String getFaceWorkerByFaceCustomerId =  "face/faceWorker/getFaceWorkerByFaceCustomerId";

        public static final String updateFaceWorkerByVeId =  "face/faceWorker/updateFaceWorkerByVeId";

        /**
         * Another ?token= path. saveSpecificHandoverBookComment two lines down has the same form,
         * while receptionCustomer between them does not.
         */
        public static final String saveSpecificHandoverBookBo = "saveSpecificHandoverBookBo.action?token=";
        public static final String receptionCustomer = "receptionCustomer.action";
        public static final String saveSpecificHandoverBookComment = "saveSpecificHandoverBookComment.action?token=";


        /**
         * The 2-suffixed chart and customer paths are different strings from their unsuffixed
         * counterparts, so neither stands in for the other.
         */
        public static final String getFaceCustomerHalfYearChart2 = "getFaceCustomerHalfYearChart2.action";
        public static final String getFaceCustomerHalfYearChart = "getFaceCustomerHalfYearChart.action";
        public static final String getFaceCustomerByVipId = "getFaceCustomerByVipId.action";
        public static final String getFaceCustomerByVipId2 = "getFaceCustomerByVipId2.action";
        public static final String getCustomersByDepId = "getCustomersByDepId.action";
        public static final String getCustomerChartByDepId = "getCustomerChartByDepId.action";
        public static final String getPresetNameByGroupId = "getPresetNameByGroupId.action";

        /**
         * A distinct endpoint string from getPhotoList further down.
         */
        public static final String getPhotoListApp = "getPhotoListApp.action";

        public static final String deletePictures = "deletePictures.action";
        public static final String getVipTagsByPage = "getVipTagsByPage.action";
        public static final String getReceptionCustomerByPage = "getReceptionCustomerByPage.action";
        public static final String saveVipTags = "saveVipTags.action";

        public static final String getVipByDepId = "getVipByDepId.action";
        public static final String getInShopChartByDepId = "getInShopChartByDepId.action";
        public static final String getVipConvertChartByDepId = "getVipConvertChartByDepId.action";

        public static final String getWorkerDetail = "getWorkerDetail.action";
        public static final String getVipBoById = "getVipBoById.action";

        /**
         * 网络相册
         */
        // 获取相册列表
        public static final String getAlbums = "getAlbums.action";
        // 添加、修改相册
        public static final String editAlbum = "editAlbum.action";
        // 删除相册
        public static final String delAlbum = "delAlbum.action";
        // 获取相册中的图片列表
        public static final String getPicturesByAlbumId = "getPicturesByAlbumId.action";
        // 添加图片到相册
        public static final String addPicture2Album = "addPicture2Album.action";
        // 删除相册中的图片
        public static final String delPicturesInAlbum = "delPicturesInAlbum.action";
        // 获取用户最新信息（头像等）
        public static final String getUserInfoById = "getUserInfoById.action";

        public static final String updateVipByVeId = "face/faceVip/updateVipByVeId";

        public static final String getDataOfLastSevenDays = "getDataOfLastSevenDays.action";

        public static final String addDevice = "addDevice.action";

        /**
         * 删除设备
         */
        public static final String deleteDevice = "deleteDevice.action";

        public static final String registerPushInfo = "registerPushInfo.action";
        public static final String unregisterPushInfo = "unregisterPushInfo.action";
        /**
         * Deprecated, as are checkEmail, getDevices, emailLogin and deleteComment below;
         * mobileRegister and phoneRegister are the registration paths here without that mark.
         */
        @Deprecated
        public static final String emailRegister = "emailRegister.action";

        // mobile register
        public static final String mobileRegister = "mobileRegister.action";

        // phone register
        public static final String phoneRegister = "phoneRegister.action";

        @Deprecated
        public static final String checkEmail = "checkEmail.action";

        public static final String getLastVersion = "getLastVersion.action";

        /**
         * Deprecated; getUserDevices just below is a separate path without that mark.
         */
        @Deprecated
        public static final String getDevices = "getDevices.action";

        public static final String getUserDevices = "getUserDevices.action";

        @Deprecated
        public static final String emailLogin = "emailLogin.action";

        // mobile login
        public static final String mobileLogin = "mobileLogin.action";

        /**
         * Same string as getMyInfo above, so the two constants are two names for one endpoint.
         */
        public static final String getMyInfoDetail = "getMyInfo.action";

        public static final String getPhotoList = "getPhotoList.action";

        /**
         * getComments and addComment carry no deprecation mark, while deleteComment below does.
         */
        public static final String getComments = "getComments.action";

        public static final String addComment = "addComment.action";

        @Deprecated
        public static final String deleteComment = "deleteComment.action";

        public static final String getPublicDevices = "getPublicDevices.action";

        public static final String getFavorList = "getFavorList.action";
        /**
         * 审批
         */
        public static class ApplyApi {
            /**
             * Because ApplyApi is nested inside ActionPaths, references read
             * ApiConfig.ActionPaths.ApplyApi.groupIsApply.
             */
            public static final String groupIsApply = "groupIsApply.action"; //检测审批
            public static final String saveApplyOvertime = "saveApplyOvotime.action"; //加班申请
            public static final String saveApplyRetroactive = "saveApplyRetroactive.action"; //补签申请
            public static final String saveApplyLeave = "saveApplyleave.action"; //休假申请
            public static final String saveApplyGoOut = "saveApplyGoout.action"; //外出申请
            public static final String saveApplyOutwork = "saveApplyOutwork.action"; //出差申请
            public static final String saveApplyOff = "saveApplyOff.action"; //销假申请
            public static final String applyNotice = "applyNotice.action"; //审批通知
            public static final String removeApply = "removeApply.action"; //撤销审批
            public static final String needAgreeApply = "needAngreeApply.action"; //审批待办
            public static final String needAgreeApplyType = "needAngreeApplyType.action"; //审批待办 子类型
            public static final String showUserApply = "showUserApply.action"; //我的审批
            public static final String showUserApplyTypeByType = "showUserApplyTypeByType.action"; //我的审批,子类型
            public static final String agreeApply = "agreeApply.action"; //批准审批
            public static final String noAgreeApply = "noAgreeApply.action"; //拒绝审批
            public static final String showMoreApply = "showMoreApply.action"; //展示更多审批
            public static final String getAllOvoTime = "getAllOvoTime.action"; //获取当前时间，不计算审批
            public static final String groupIsApplys = "groupIsApplys.action"; //检测审批 返回审核人
            public static final String showUserAttendance = "showUserAttendance.action"; //我的考勤
            public static final String getApplyUsers = "getApplyUsers.action"; //获取全部的审批人
            /**
             * Every ApplyApi value is a single .action name with no folder prefix and no token
             * suffix.
             */
            public static final String getNodesUsers = "getNodesUsers.action"; //查找用户所属节点所拥有的所有审批人
        }
    }

}
