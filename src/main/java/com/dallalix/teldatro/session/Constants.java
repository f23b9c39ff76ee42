/*
 * Groups the app's shared constants into nested holders: intent and bundle keys, Handler message
 * codes, request and result codes, storage folders, preference and database names, server status
 * strings, package names, and a DeviceInfo holder whose static fields are mutable. Most values are
 * compile-time constants, which javac copies into the code that reads them, so a changed value
 * only reaches callers that are recompiled. StoragePaths differs: its paths are computed from
 * Environment when that class is first initialized. Several groups reuse the same numbers or
 * string literals, noted where they sit.
 */
package com.dallalix.teldatro.session;

import android.os.Environment;

/**
 * 项目中所有常量提取包装类
 */
public class Constants {
    
    /**
     * Fields declared in an interface are implicitly public, static and final, so FLAG_A and
     * FLAG_B are constants without modifiers; the same holds for Modes, ActionKeys, ResultCodes
     * and Types below.
     */
    public interface Flags {
        int FLAG_A = 0;
        
        int FLAG_B = 1;
    }
    
    /**
     * 模块ID常量
     */
    public static class ModuleIds {
        /**
         * Module ids run 1 through 12 with no gaps or repeats, so each value maps to exactly one
         * constant.
         */
        public static final int MODULE_1 = 1;
        
        public static final int MODULE_2 = 2;
        
        public static final int MODULE_3 = 3;
        
        public static final int MODULE_4 = 4;
        
        public static final int MODULE_5 = 5;
        
        public static final int MODULE_6 = 6;
        
        public static final int MODULE_7 = 7;
        
        public static final int MODULE_8 = 8;
        
        public static final int MODULE_9 = 9;
        
        public static final int MODULE_10 = 10;
        
        public static final int MODULE_11 = 11;
        
        public static final int MODULE_12 = 12;
    }

    /**
     * The key strings do not match the field names, so sender and receiver must both use these
     * constants; an extra stored under ID_EXTRA is read back only with the same key.
     */
    public static class TitleIntentKeys {
        /** id */
        public static final String ID_EXTRA = "INTENT_ID_TAG";
        
        /** title */
        public static final String TITLE_EXTRA = "INTENT_TITLE_TAG";
    }
    
    public static class PositionIntentKeys {
        /** tab位置 */
        public static final String TAG_POSITION = "INTENT_TAG_POSITION";
    }

    /**
     * DATA holds the same literal as AppConfig.KEY_DATA, so both address one Bundle entry, while
     * AppConfig.DATA is the upper-case "DATA"; keys compare case-sensitively, so that one is a
     * separate entry.
     */
    public static class DataKeys {
        public static final String DATA = "data";
        
        public interface Modes {
            int MODE_0 = 0;
            
            int MODE_1 = 1;
        }
    }
    
    public static class Codes {
        
        public interface ActionKeys {
            /**
             * These values are camel case and differ from the field names, so a lookup with the
             * field name as text would miss.
             */
            String USER_ACTION = "userAction";
            
            String ACTION_PARAM = "actionParam";
        }
        
        /**
         * Declared as 257, 258 and then 14; only the values matter, not the order.
         */
        public interface ResultCodes {
            
            int CODE_257 = 257;
            
            int CODE_258 = 258;
            
            int CODE_14 = 14;
        }

        /**
         * 类型常量
         */
        public interface Types {
            /**
             * A dense range from 0 to 3, so each value can also index a four-element array
             * directly.
             */
            int TYPE_0 = 0;
            
            int TYPE_1 = 1;
            
            int TYPE_2 = 2;
            
            int TYPE_3 = 3;
        }
    }
    
    /** 短超时 */
    public static final int SHORT_TIMEOUT = 30 * 1000;
    
    /** 长超时 */
    public static final int LONG_TIMEOUT = 120 * 1000;
    
    /**
     * Message what
     */
    public static class MessageWhat {

        /**
         * All nineteen codes are distinct and are compile-time constants, so a Handler can use
         * them as switch case labels without two cases colliding. 4096 to 4105 form a consecutive
         * run of ten.
         */
        public static final int WHAT_4096 = 4096;
        
        public static final int WHAT_4097 = 4097;
        
        public static final int WHAT_4098 = 4098;
        
        public static final int WHAT_4099 = 4099;
        
        public static final int WHAT_4100 = 4100;
        
        public static final int WHAT_4101 = 4101;
        
        public static final int WHAT_4102 = 4102;
        
        public static final int WHAT_4103 = 4103;
        
        public static final int WHAT_4104 = 4104;
        
        public static final int WHAT_4105 = 4105;
        
        public static final int WHAT_23333 = 23333;
        
        public static final int WHAT_23332 = 23332;
        
        public static final int WHAT_2001 = 2001;
        
        public static final int WHAT_3001 = 3001;
        
        public static final int WHAT_200 = 200;
        
        public static final int WHAT_201 = 201;
        
        public static final int WHAT_202 = 202;
        
        public static final int WHAT_65540 = 65540;
        
        public static final int WHAT_65541 = 65541;
    }
    
    /**
     * A separate holder from Codes.ResultCodes; the names differ only by the plural and the
     * enclosing class, so an import must pick the intended one.
     */
    public static class ResultCode {
        public static final int CODE_9000 = 9000;
    }
    
    /**
     * PageParams
     */
    public static class PageParams {
        /** 每页条数 */
        public static final String PAGE_SIZE = "page.pageSize";

        /** 页码 */
        public static final String PAGE_NUMBER = "page.pageNumber";
    }
    
    public static class IdentifierPair {
        public static final String PRIMARY_KEY = "YOUR_APP_ID_1";
        
        public static final String SECONDARY_KEY = "YOUR_APP_ID_2";
    }
    
    /**
     * 储存目录
     */
    public static class StoragePaths {
        /**
         * Calls Environment.getExternalStorageDirectory() once, when StoragePaths is first
         * initialized. Because that is not a compile-time constant, every path built from it is
         * computed at that moment rather than inlined into callers, and keeps that value for the
         * life of the process.
         */
        public static final String EXTERNAL_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        
        /**
         * For a storage root R this gives "R/Teldatro/". Each subfolder below appends its own name
         * and a trailing slash.
         */
        public static final String TELDATRO_DIR = EXTERNAL_ROOT + "/Teldatro/";
        
        /**
         * Every folder here is only a path string; nothing in this class creates the directories.
         */
        public static final String APK_DIR = TELDATRO_DIR + "Apk/";
        
        public static final String SNAPSHOT_DIR = TELDATRO_DIR + "Snapshot/";
        
        public static final String LOG_DIR = TELDATRO_DIR + "Log/";
        
        public static final String APP_DATA_DIR = TELDATRO_DIR + "AppData/";
        
        public static final String DATA_DIR = TELDATRO_DIR + "Data/";
        
        public static final String APP_DATA_S_DIR = TELDATRO_DIR + "AppDataS/";

        public static final String APP_DATA_L_DIR = TELDATRO_DIR + "AppDataL/";

        public static final String APP_DATA_Z_DIR = TELDATRO_DIR + "AppDataZ/";

        public static final String APP_DATA_H_DIR = TELDATRO_DIR + "AppDataH/";

        public static final String APP_DATA_WHG_DIR = TELDATRO_DIR + "AppDataWHG/";

        public static final String APP_DATA_WN_DIR = TELDATRO_DIR + "AppDataWN/";

        public static final String APP_DATA_TJ_DIR = TELDATRO_DIR + "AppDataTJ/";

        public static final String APP_DATA_RISE_DIR = TELDATRO_DIR + "AppDataRise/";

        public static final String DATABASE_DIR = TELDATRO_DIR + "DataBase/";
        
        public static final String TEMP_DIR = TELDATRO_DIR + "Temp/";
        
        public static final String UPLOAD_DIR = TELDATRO_DIR + "Upload/";
        
        public static final String IMAGES_DIR = TELDATRO_DIR + "Images/";
        
        public static final String CACHE_DIR = TELDATRO_DIR + "Cache/";
        
        /**
         * CAMERA_DIR, VIDEO_DIR and OVO_IMAGE_DIR sit directly under the storage root, not under
         * TELDATRO_DIR.
         */
        public static final String CAMERA_DIR = EXTERNAL_ROOT + "/DCIM/Camera/";
        
        /**
         * ATTACHES_DIR ends in "Attaches/" and ATTACHMENT_DIR in "Attachment/", so they name two
         * different folders under the same root.
         */
        public static final String ATTACHES_DIR = TELDATRO_DIR + "Attaches/";
        
        /**
         * TELDATRO_DIR already ends in "/", so this yields "R/Teldatro//Origin/"; ATTACHMENT_DIR is
         * built the same way. java.io.File treats the doubled slash as a single one.
         */
        public static final String ORIGIN_DIR = TELDATRO_DIR + "/Origin/";
        
        public static final String ATTACHMENT_DIR = TELDATRO_DIR + "/Attachment/";
        
        public static final String VIDEO_DIR = EXTERNAL_ROOT + "/TeldatroVideo/";
        
        /**
         * VIDEO_DIR ends in "/", so this yields "R/TeldatroVideo//PIC/".
         */
        public static final String PIC_DIR = VIDEO_DIR + "/PIC/";
        
        public static final String OVO_IMAGE_DIR = EXTERNAL_ROOT + "/OvoImage/";
    }
    
    /**
     * 服务器返回状态
     */
    public static class ResponseStatus {
        /** 成功 */
        public static final String OK = "ok";
        
        /**
         * OK is lower case and the others upper case; String.equals is case-sensitive, so each
         * must be compared in exactly the case shown.
         */
        public static final String DUPLICATE = "DUPLICATE";
        
        public static final String INVALID_PARAMETER = "INVALID_PARAMETER ";
    }
    
    /**
     * 设备信息
     */
    public static class DeviceInfo {
        /** 平台信息 */
        public static final String PLATFORM = "ANDROID";
        
        /**
         * Every field here except PLATFORM is a mutable static shared by the whole process and
         * keeps its default until something assigns it: deviceName and deviceId start as empty
         * strings, deviceModel, deviceBrand and appVersionName start as null, and the int fields
         * start at 0. None of them is volatile or guarded by a lock.
         */
        public static String deviceName = "";
        
        public static String deviceModel;
        
        public static String deviceBrand;
        
        public static String deviceId = "";
        
        public static int screenWidth = 0;
        
        public static int screenHeight = 0;

        public static int sdkVersion;

        public static int appVersionCode;

        public static String appVersionName;
    }
    
    /**
     * 语言类型
     */
    public static class Languages {
        /** 中文简体 */
        public static final String SIMPLIFIED_CHINESE = "简体中文";
        
        /** English */
        public static final String ENGLISH = "English";
        
        /** 中文繁体 */
        public static final String TRADITIONAL_CHINESE = "繁體中文";
        
        /** 中文繁体（台湾） */
        public static final String TRADITIONAL_CHINESE_TW = "繁體中文（台灣）";
        
        /** 默认 */
        public static final String DEFAULT = "DEFAULT";
    }
    
    /**
     * 请求权限的CODE
     */
    public static class PermissionRequestCodes {

        /**
         * REQUEST_NONE is -1, outside the range of the others; the six codes below are declared
         * out of order but cover 66 through 71 with no repeats.
         */
        public  static final int REQUEST_NONE = -1;

        public static final int REQUEST_66 = 66;

        public static final int REQUEST_68 = 68;

        public static final int REQUEST_70 = 70;

        public static final int REQUEST_69 = 69;

        public static final int REQUEST_67 = 67;

        public static final int REQUEST_71 = 71;
    }

    public static class Directions {
        public static final int DIRECTION_1 = 1;

        public static final int DIRECTION_2 = 2;
    }
    
    /**
     * Tab ids run 1 through 9 and start at 1, not 0, so using one as a zero-based index needs one
     * subtracted: TAB_1 gives index 0.
     */
    public static class Tabs {
        public static final int TAB_1 = 1;
        
        public static final int TAB_2 = 2;
        
        public static final int TAB_3 = 3;
        
        public static final int TAB_4 = 4;
        
        public static final int TAB_5 = 5;
        
        public static final int TAB_6 = 6;
        
        public static final int TAB_7 = 7;
        
        public static final int TAB_8 = 8;
        
        public static final int TAB_9 = 9;
    }
    
    public static class SceneKeys {
        
        public static final String SCENE = "SCENE";
        
        public static final String ORGANIZATION = "ORGANIZATION";
    }
    
    /**
     * 工作圈共享数据
     */
    public static class WorkCirclePrefs {
        /** 工作圈共享数据文件名 */
        public static final String PREFS_NAME = "workcircle_shared_preference";
        
    }

    /**
     * Here the key text equals the field name, unlike most intent keys in this file.
     */
    public static class WorkCircleTags {
        /** 工作圈(带tag) */
        public static final String TAG_WORKCIRCLE = "TAG_WORKCIRCLE";
    }
    
    /**
     * 视频参数使用的KEY
     */
    public static class VideoIntentKeys {
        /**
         * SHOP_ID_EXTRA holds "INTENT_SHOP_ID", the same literal as HandoverKeys.INTENT_SHOP_ID,
         * so both constants read and write the same Intent extra.
         */
        public static final String SHOP_NAME_EXTRA = "INTENT_SHOP_NAME";
        
        public static final String SHOP_ID_EXTRA = "INTENT_SHOP_ID";
        
        public static final String DEVICE_ID_EXTRA = "INTENT_DEVICE_ID";
        
        public static final String ALARM_ID_EXTRA = "INTENT_ALARM_ID";
        
        public static final String PRESET_NO_EXTRA = "INTENT_PRESET_NO";
        
        public static final String TAG_POS_EXTRA = "INTENT_TAG_POS";
        
        public static final String VIDEO_TYPE = "VIDEO_TYPE";
        
        public static final String VIDEO_CRUISE_SHOP = "VIDEO_CRUISE_SHOP";
        
        public static final String VIDEO_NORMAL = "VIDEO_NORMAL";
        
        public static final String VIDEO_AUDIO = "VIDEO_AUDIO";
        
        public static final String VIDEO_FLV = "VIDEO_FLV";
        
        public static final String VIDEO_FLV_START_TIME = "VIDEO_FLV_START_TIME";
    }
    
    /**
     * Neither mode is 0, so an int field that was never assigned matches neither LIST nor GRID.
     */
    public static class ViewMode {
        public static final int LIST = 1;
        
        public static final int GRID = 2;
    }
    
    public static class OnlineStatusLabels {
        /** 在线 */
        public static final String ONLINE = "Online";
        
        /** Offline. */
        public static final String OFFLINE = "Offline";
        
        /** 全部 */
        public static final String TOTAL = "Total";
    }
    
    /**
     * The key text starts with "INTENT_TAG_" or ends in "_TAG" rather than following the field
     * names, so lookups must go through these constants.
     */
    public static class DeviceIntentExtras {
        public static final String TYPE_EXTRA = "INTENT_TAG_TYPE";
        
        public static final String ROOT_ID_EXTRA = "INTENT_ROOT_ID_TAG";
        
        public static final String MAC_EXTRA = "INTENT_TAG_MAC";
    }
    
    /**
     * error code
     */
    public static class ErrorCodes {
        /**
         * NONE equals an unset int, and the error values are all negative, -1, -2 and -777, so a
         * check for a value below zero covers all three.
         */
        public static final int NONE = 0;
        
        public static final int ERROR_MINUS_1 = -1;
        
        public static final int ERROR_MINUS_2 = -2;

        public static final int ERROR_MINUS_777 = -777;
    }
    
    public static class Levels {
        public static final int LEVEL_0 = 0;
        
        public static final int LEVEL_1 = 1;
        
        public static final int LEVEL_2 = 2;
    }
    
    /**
     * OFF is 0, so an int field that was never assigned reads as OFF.
     */
    public static class Toggle {
        /** 关 */
        public static final int OFF = 0;
        
        /** 开 */
        public static final int ON = 1;
    }

    public static class SourceTypes {
        public static final int SOURCE_2 = 2;

        public static final int SOURCE_1 = 1;
    }

    /**
     * STATE_0 is declared last, but at 0 it is also what an unset int holds.
     */
    public static class DeviceStates {
        public static final int STATE_1 = 1;

        public static final int STATE_2 = 2;

        public static final int STATE_0 = 0;
    }

    public static class MenuItems {
        public static final int ITEM_1 = 1;

        public static final int ITEM_2 = 2;

        public static final int ITEM_3 = 3;

        public static final int ITEM_4 = 4;

        public static final int ITEM_5 = 5;

        public static final int ITEM_6 = 6;

        public static final int ITEM_7 = 7;

        public static final int ITEM_8 = 8;
    }

    /**
     * As with DeviceStates, the 0 value comes last in the declarations and is the default of an
     * unset int.
     */
    public static class SelectStates {
        public static final int SELECT_1 = 1;

        public static final int SELECT_2 = 2;

        public static final int SELECT_0 = 0;
    }

    /**
     * A dense range from 0 to 3, like Codes.Types, though the two groups are separate constants.
     */
    public static class Categories {
        public static final int CATEGORY_0 = 0;

        public static final int CATEGORY_1 = 1;

        public static final int CATEGORY_2 = 2;

        public static final int CATEGORY_3 = 3;
    }

    public static class OperationTypes {
        public static final int OPERATION_1 = 1;

        public static final int OPERATION_2 = 2;

        public static final int OPERATION_3 = 3;
    }

    /**
     * No request code in this file repeats another: these 10001 to 10003, the permission codes -1
     * and 66 to 71, HandoverKeys 17 to 25 and 32 to 37, and AppConfig 1001 to 1004 are all
     * distinct, so a single handler can tell them apart by value.
     */
    public static class RequestCodes {
        public static final int REQUEST_10001 = 10001;

        public static final int REQUEST_10002 = 10002;

        public static final int REQUEST_10003 = 10003;
    }

    /**
     * 交接本、工作圈等页面传递数据使用的KEY和常量
     */
    public static class HandoverKeys {
        /**
         * Mixes bundle key strings with counts, limits, delays, request codes and result codes in
         * one holder.
         */
        public static final int STATE_0 = 0;
        public static final int STATE_1 = 1;
        public static final int STATE_2 = 2;
        public static final int STATE_3 = 3;
        public static final int FLAG_1 = 1;
        public static final int FLAG_0 = 0;
        /**
         * Image counts and group counts use the same bounds, 1 and 12.
         */
        public static final int MAX_IMAGE_COUNT = 12;
        public static final int MIN_IMAGE_COUNT = 1;
        public static final int MAX_GROUP_COUNT = 12;
        public static final int MIN_GROUP_COUNT = 1;
        public static final float SCALE = 5.0F;
        public static final int MAX_TEXT_LENGTH = 140;
        public static final String HAS_VIDEO = "HAS_VIDEO";
        public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
        public static final String SEARCH_TYPE = "SEARCH_TYPE";
        public static final String IS_SECRETARY = "IS_SECRETARY";
        /**
         * Starts with a space so it can be appended straight to a date string: a date D becomes "D
         * 23:59:59".
         */
        public static final String END_OF_DAY_TIME = " 23:59:59";
        public static final String CACHE_GROUP = "CACHE_GROUP";
        public static final String ADD_IMAGE = "ADD_IMAGE";
        public static final String SELECTED_GROUPS = "SELECTED_GROUPS";
        public static final String REQUEST_VIEW_INDEX = "REQUEST_VIEW_INDEX";
        public static final String REQUEST_VIEW_CHECKER = "REQUEST_VIEW_CHECKER";
        public static final String IMAGE_URL = "IMAGE_URL";
        public static final String IS_CREATE = "IS_CREATE";
        public static final String HAS_LONG_CLICK_EVENT = "HAS_LONG_CLICK_EVENT";
        public static final String ORIGIN_IMAGES = "ORIGIN_IMAGES";
        /**
         * Declared apart from the other request codes, but its value continues the same run up to
         * 25.
         */
        public static final int REQUEST_17 = 17;
        public static final String INTENT_FROM_TYPE = "INTENT_FROM_TYPE";
        private static final int DURATION_1500 = 1500;
        private static final int CODE_1001 = 1001;
        private static final int CODE_1002 = 1002;
        public static final String USER_TOKEN = "USER_TOKEN";
        public static final String HANDBOOK_MODEL = "HANDBOOK_MODEL";
        public static final String REPLY_USER_NAME = "REPLY_USER_NAME";
        public static final String REPLY_USER_ID = "REPLY_USER_ID";
        public static final String HANDOVER_CONTENT = "HANDOVER_CONTENT";
        public static final String HANDOVER_BOOK_ID = "HANDOVER_BOOK_ID";
        public static final String NEED_CONFIRM_READ_HANDOVER_BOOK = "NEED_CONFIRM_READ_HANDOVER_BOOK";
        public static final String RESULT_HANDOVER_LIST = "RESULT_HANDOVER_LIST";
        public static final String MODULE_SELECT = "MODULE_SELECT";
        public static final String IMAGE_DETAIL_VIEWS = "IMAGE_DETAIL_VIEWS";
        public static final String CURRENT_INDEX = "CURRENT_INDEX";
        public static final String OPER_ROLE = "OPER_ROLE";
        public static final String CURRENT_STATE = "CURRENT_STATE";
        public static final String SPOT_LIGHT_ID = "SPOT_LIGHT_ID";
        public static final String READ_MODE = "READ_MODE";
        public static final String ATTACHMENT_URL = "ATTACHMENT_URL";
        public static final String FILE_NAME = "FILE_NAME";
        public static final String IS_PASS = "IS_PASS";
        public static final String USER_ID = "USER_ID";
        public static final String ABLE_ENTER_PERSONAL = "ABLE_ENTER_PERSONAL";
        public static final String ALLOWED_USERS = "ALLOWED_USERS";
        public static final String ALLOWED_ALL = "ALLOWED_ALL";
        /**
         * Holds the same text as the field name, unlike the INTENT_ prefixed keys in
         * VideoIntentKeys, which still share this exact value.
         */
        public static final String INTENT_SHOP_ID = "INTENT_SHOP_ID";
        public static final String ALL_OR_NULL = "ALL_OR_NULL";
        public static final String INTENT_PARCEL_TAG = "INTENT_PARCEL_TAG";
        public static final String INTENT_SOURCE_TYPE = "INTENT_SOURCE_TYPE";
        public static final int REQUEST_18 = 18;
        public static final int REQUEST_19 = 19;
        public static final int REQUEST_20 = 20;
        public static final int REQUEST_21 = 21;
        public static final int REQUEST_22 = 22;
        public static final int REQUEST_23 = 23;
        public static final int REQUEST_24 = 24;
        public static final int REQUEST_25 = 25;
        public static final int REQUEST_32 = 32;
        public static final int REQUEST_33 = 33;
        public static final int REQUEST_34 = 34;
        public static final int REQUEST_35 = 35;
        public static final int REQUEST_36 = 36;
        public static final int REQUEST_37 = 37;
        public static final int RESULT_33 = 33;
        public static final int DELAY_5000 = 5000;
        /**
         * Shares the value 34 with CONFIRM_RESULT_34 and REQUEST_34, so a comparison with any of
         * the three matches the same code.
         */
        public static final int REPLY_RESULT_34 = 34;
        public static final int CONFIRM_RESULT_34 = 34;
        public static final int DELAY_500 = 500;
        public static final int DELAY_300 = 300;
        public static final int MODE_1 = 1;
        public static final int MODE_0 = 0;
        public static final int MODE_2 = 2;
        public static final int ROLE_0 = 0;
        public static final int ROLE_1 = 1;
    }

    /**
     * Bundle and preference keys, file names and numeric codes. The key strings mix upper case,
     * lower case and camel case, and keys compare case-sensitively, so each must be used through
     * its constant.
     */
    public static class AppConfig {
        public static final String HTTPS_TAG = "https_tag";
        public static final String PUSH_REGID = "push_regid";
        public static final int SIZE_144 = 144;
        public static final String DATA = "DATA";
        public static final String USER_NAME = "USER_NAME";
        /**
         * "FROM" in upper case, while TokenParams.FROM is "from"; they are different keys.
         */
        public static final String FROM = "FROM";
        public static final String USER_PASSWORD = "USER_PASSWORD";
        public static final String ENTERPRISE_CONFIG = "ENTERPRISE_CONFIG";
        public static final String TYPE = "type";
        public static final String PICTURE = "picture";
        public static final String TAB_MESSAGE = "tab_message";
        public static final String ID = "id";
        public static final String EXTRA_ID = "extra_id";
        public static final String LIST = "list";
        public static final String SHOP_LIST = "shop_list";
        public static final String PIC_LIST = "picList";
        public static final String BOOLEAN = "boolean";
        /**
         * Same literal as DataKeys.DATA.
         */
        public static final String KEY_DATA = "data";
        public static final String PROGRESS = "progress";
        public static final String MANAGER_ITEM_ORDER = "MANAGER_ITEM_ORDER";
        public static final String WEBVIEW_VERSION = "WEBVIEW_VERSION";
        public static final String SUPER_MANAGER_USER = "SUPER_MANAGER_USER";
        public static final String WARNING_SIGN_SHOW = "WARNING_SIGN_SHOW";
        public static final int RESULT_1 = 1;
        public static final int RESULT_2 = 2;
        public static final int RESULT_NONE = -1;
        public static final String LANGUAGE = "language";
        /**
         * INTENT_TYPE values are split across this holder: 3 to 6, 99 and 100 here, and 0 to 2
         * further down beside the INTENT_TYPE key; together they are distinct.
         */
        public static final int INTENT_TYPE_3 = 3;
        public static final int INTENT_TYPE_4 = 4;
        public static final int INTENT_TYPE_5 = 5;
        public static final int INTENT_TYPE_6 = 6;
        public static final int INTENT_TYPE_99 = 99;
        public static final int INTENT_TYPE_100 = 100;
        public static final String CLASS_NAME = "CLASS_NAME";
        public static final String FAVOR_LIST = "FAVOR_LIST";
        public static final String SELECT_ALL_SHOP = "SELECT_ALL_SHOP";
        public static final String SELECTED_STORES = "SELECTED_STORES";
        public static final String SCENE_REQUEST_RETURN_DATA = "SCENE_REQUEST_RETURN_DATA";
        public static final String RECEIVE_PUSH_PASSED_MSG = "RECEIVE_PUSH_PASSED_MSG";
        public static final String RECEIVE_PUSH_REFUSED_MSG = "RECEIVE_PUSH_REFUSED_MSG";
        public static final String RECEIVE_PUSH_NEED_I_APPORVE_MSG = "RECEIVE_PUSH_NEED_I_APPORVE_MSG";
        public static final String IPC_VIDEO_SETTING_DATA = "IPC_VIDEO_SETTING_DATA";
        public static final String IPC_MEETING_ID = "IPC_MEETING_ID";
        public static final String SERVER_ADDR = "SERVER_ADDR";
        public static final String SERVER_ADDR_KEY = "SERVER_ADDR_KEY";
        /**
         * The same values as Levels.LEVEL_1 and Levels.LEVEL_2.
         */
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final String PREF_POS_SAVE_MODE = "PREF_POS_SAVE_MODE";
        public static final String POS_SAVE_MODE = "POS_SAVE_MODE";
        /**
         * These modes are strings, not ints, so they match a stored value with equals, not an int
         * comparison.
         */
        public static final String POS_MODE_1 = "1";
        public static final String POS_MODE_2 = "2";
        public static final String POS_MODE_3 = "3";
        public static final int REQUEST_1001 = 1001;
        public static final int REQUEST_1002 = 1002;
        public static final int REQUEST_1003 = 1003;
        public static final int REQUEST_1004 = 1004;
        public static final int DELAY_500 = 500;
        public static final String KEY_CONFIG = "KEY_CONFIG";
        public static final String SELECT_TYPE = "SELECT_TYPE";
        /**
         * SELECT_TYPE values are declared 1, 0, 2; only the values matter.
         */
        public static final int SELECT_TYPE_1 = 1;
        public static final int SELECT_TYPE_0 = 0;
        public static final int SELECT_TYPE_2 = 2;
        public static final String INTENT_TYPE = "INTENT_TYPE";
        public static final int INTENT_TYPE_0 = 0;
        public static final int INTENT_TYPE_1 = 1;
        public static final int INTENT_TYPE_2 = 2;
        public static final String PREFS_NAME = "TELDATRO_APP.prefs";
        public static final String PREFS_KEY = "TELDATRO9";
        public static final String CACHE_NAME = "TeldatroCache";
        public static final String INPUT_CACHE_ID_KEY = "InputCacheIdKey";
        public static final String INPUT_CACHE_CONTENT_KEY = "InputCacheContentKey";
        public static final String COOKIES_KEY = "CookiesKey";
        public static final String BASE_URL_KEY = "BaseUrlKey";
        public static final String BASE_URL_HISTORY_KEY = "BaseUrlHistoryKey";
        public static final String PUSH_KEY = "PushKey";
        public static final String PUSH_CONTENT_KEY = "PUSH_CONTENT_KEY";
        public static final String WIFI_KEY = "WifiKey";
        public static final String MSG_DISTURB = "MsgDisturb";
        /**
         * APP_DB_NAME and DB_NAME name two separate database files.
         */
        public static final String APP_DB_NAME = "TeldatroApp.db";
        public static final String DB_NAME = "Teldatro.db";
        public static final int CODE_3503 = 3503;
        public static final String FIRST_INSTALL = "First_Install";
        public static final String INSTALL_VERSION_CODE = "Install_Version_Code";
        public static final String VIBRATOR_KEY = "VibratorKey";
        public static final String SHOW_VIBRATOR_KEY = "ShowVibratorKey";
        public static final String PUSH_INFO_UPLOAD = "PUSH_INFO_UPLOAD";
        public static final String PUSH_INFO_USER_ID = "PUSH_INFO_USER_ID";
        public static final String PUSH_INFO_CHANNEL_ID = "PUSH_INFO_CHANNEL_ID";
        public static final String VALUE_83 = "83";
        public static final String PUSH_KICKED = "push_kicked";
        public static final String PUSH_TITLE = "push_title";
        /**
         * Boxed Integer fields are not compile-time constants, so they cannot serve as switch case
         * labels. Boxing of values from -128 to 127 returns cached instances, so == happens to
         * work for 0 to 4 against another boxed value, but equals() compares by value in every
         * case.
         */
        public static final Integer STATUS_0 = 0;
        public static final Integer STATUS_1 = 1;
        public static final Integer STATUS_2 = 2;
        public static final Integer STATUS_3 = 3;
        public static final Integer STATUS_4 = 4;
    }

    public static class BinaryStates {
        public static final int STATE_0 = 0;

        public static final int STATE_1 = 1;
    }

    public static class TokenParams {
        public static final String TOKEN = "token";

        /**
         * Lower case "from", a different key from AppConfig.FROM.
         */
        public static final String FROM = "from";
    }

    public static class Grades {
        public static final int GRADE_0 = 0;

        public static final int GRADE_1 = 1;

        public static final int GRADE_2 = 2;
    }

    /**
     * 各版本应用的包名
     */
    public static class PackageNames {
        /**
         * CURRENT and VARIANT_1 hold the same string, which also equals
         * AppBuildConfig.APPLICATION_ID.
         */
        public static final String CURRENT = "com.dallalix.teldatro.laiyifen";

        /**
         * A prefix of CURRENT and of VARIANT_4 through VARIANT_9, but not of VARIANT_2 or
         * VARIANT_3, so a startsWith check on it separates those two from the rest.
         */
        public static final String BASE_PACKAGE = "com.dallalix.teldatro";

        public static final String VARIANT_1 = "com.dallalix.teldatro.laiyifen";

        public static final String VARIANT_2 = "com.dallalix.ovoparklbx";

        public static final String VARIANT_3 = "com.dallalix.ovoparkzyy";

        public static final String VARIANT_4 = "com.dallalix.teldatro.trendy";

        public static final String VARIANT_5 = "com.dallalix.teldatro.cultural";

        public static final String VARIANT_6 = "com.dallalix.teldatro.mannings";

        public static final String VARIANT_7 = "com.dallalix.teldatro.taiji";

        public static final String VARIANT_8 = "com.dallalix.teldatro.chenghejing";

        public static final String VARIANT_9 = "com.dallalix.teldatro.rise";
    }
}
