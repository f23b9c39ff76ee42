/*
 * Gathers the membership module's constants: a preference name, numeric codes in RequestCode,
 * loose CODE_ values and SelectType, string keys in ExtraKey, and push action strings. Nothing
 * here has behavior, and each value is read by its qualified name, such as
 * MembershipConstants.ExtraKey.EXTRA_MEMBER_ID. Numbers repeat across groups (OPTION_1, CODE_1 and
 * TYPE_1 are all 1), so a receiver must know which group a number came from.
 */
package com.dallalix.teldatro.membership.constants;

public class MembershipConstants {

    public static final String SHARED_PREFERENCE_NAME = "membership_shared_preference";

    /**
     * Though this is a non-static inner class, its fields are compile-time constants, which Java
     * allows there, so they are read without any instance.
     */
    public class RequestCode {

        public static final int OPTION_0 = 0;

        public static final int OPTION_1 = 1;

        public static final int OPTION_2 = 2;

        public static final int OPTION_4 = 4;

        public static final int OPTION_5 = 5;

        public static final int OPTION_6 = 6;

        public static final int OPTION_10 = 10;

        public static final int OPTION_20 = 20;

        public static final int OPTION_30 = 30;
        public static final int OPTION_31 = 31;

        public static final int OPTION_40 = 40;

        public static final int OPTION_50 = 50;

    }

    /**
     * These overlap RequestCode numbers, e.g. CODE_20 and OPTION_20 are both 20, so one switch
     * cannot list both as cases because duplicate labels do not compile.
     */
    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_17 = 17;

    public static final int CODE_18 = 18;

    public static final int CODE_19 = 19;

    public static final int CODE_20 = 20;

    public static final int CODE_21 = 21;

    public static final int CODE_22 = 22;

    public static final int CODE_23 = 23;

    public static final int CODE_24 = 24;

    public static final int CODE_25 = 25;

    public static final int CODE_32 = 32;

    /**
     * Sender and receiver match on the string value, so both sides must use the same constant for
     * a key.
     */
    public class ExtraKey {

        public static final String EXTRA_SELECTED_MEMBER = "SELECTED_MEMBER";

        public static final String EXTRA_MEMBER = "MEMBER";

        public static final String EXTRA_SELECTED_TAGS = "SELECTED_TAGS";

        public static final String EXTRA_FACE_CUSTOMER_ID = "FACE_CUSTOMER_ID";

        public static final String EXTRA_DEPT_ID = "DEPT_ID";

        public static final String EXTRA_IMAGE_URL = "IMAGE_URL";

        public static final String EXTRA_LOCAL_IMAGE = "LOCAL_IMAGE";

        public static final String EXTRA_MEMBER_ID = "MEMBER_ID";

        public static final String EXTRA_IS_MEMBER = "IS_MEMBER";

        public static final String EXTRA_IS_EMPLOYEE = "IS_EMPLOYEE";

        public static final String EXTRA_IS_BLACK_LIST = "IS_BLACK_LIST";

        public static final String EXTRA_TAG_ID = "TAG_ID";

        public static final String EXTRA_TAG_NAME = "TAG_NAME";

        public static final String EXTRA_SHOW_MORE = "SHOW_MORE";

        public static final String EXTRA_MEMBER_HISTORY_MODE = "MEMBER_HISTORY_MODE";

        public static final String EXTRA_SPECIFIC_DEPT = "SPECIFIC_DEPT";

        public static final String EXTRA_DETAIL_TYPE = "DETAIL_TYPE";

        public static final String EXTRA_IS_CREATE_MEMBER = "IS_CREATE_MEMBER";

        public static final String EXTRA_CUSTOMER_TYPE = "CUSTOMER_TYPE";

        public static final String EXTRA_GET_CONTACT = "GET_CONTACT";

        public static final String EXTRA_RESULT_DATA = "RESULT_DATA";


    }


    public class SelectType {

        public static final int TYPE_1 = 1;

        public static final int TYPE_2 = 2;

        public static final int TYPE_3 = 3;

        public static final int TYPE_4 = 4;
    }

    public class PushAction {

        /**
         * Unlike the unregister action, this string ends with a colon and serves as a prefix
         * rather than a whole action.
         */
        public static final String PUSH_REGISTER_PREFIX = "CUSTOMER_PUSH_REGISTER:";

        public static final String PUSH_UNREGISTER_ACTION = "CUSTOMER_PUSH_UNREGISTER";

    }


}
