/*
 * Maps the integer codes of manager menu entries to an icon drawable id and a title string id,
 * both Android resource ids. Each lookup scans values() in declaration order and returns the first
 * entry whose code matches. A code that matches no entry gets MANAGER_ALARM's icon or title rather
 * than an error, so hasCode is the only way to tell a real match from that fallback. The int
 * constants repeat each entry's code so callers can use them where a compile-time constant is
 * needed, such as switch case labels.
 */
package com.dallalix.teldatro.display;

import com.dallalix.teldatro.R;

public enum ManagerMenu {
    /**
     * Codes run 1 to 20 and then 22 to 26, so a lookup of 21 matches no entry and falls back to
     * MANAGER_ALARM. Drawable ids are not unique (MANAGER_MEMBER and MANAGER_XUNGEN both use
     * gl_hy), so only the code identifies an entry.
     */
    MANAGER_ALARM(1, R.drawable.gl_bj, R.string.btn_manage_alarm),
    MANAGER_TASKS(2, R.drawable.gl_dbd, R.string.message_issue_title),
    MANAGER_CHECK_SCENE(3, R.drawable.gl_djzx, R.string.message_dj_title),
    MANAGER_HANDOVER_BOOK(4, R.drawable.gl_gzq, R.string.btn_manage_jiaojieben),
    MANAGER_CUSTOMER_FLOW(5, R.drawable.gl_kl, R.string.btn_manage_keliu),
    MANAGER_POS_INPUT(6, R.drawable.gl_poslr, R.string.btn_manage_pos),
    MANAGER_SIGN_IN(7, R.drawable.gl_qd, R.string.sign_title),
    MANAGER_HOT_SPOT(8, R.drawable.gl_rdfx, R.string.btn_manage_redian),
    MANAGER_SHOP_INSPECTION(9, R.drawable.gl_xcxd, R.string.btn_manage_xianxun),
    MANAGER_PICTURES(10, R.drawable.gl_tpzx, R.string.btn_manage_picture),
    MANAGER_DASH_BOARD(11, R.drawable.gl_ybp, R.string.message_bb_title),
    MANAGER_ONLINE_INSPECTION(12, R.drawable.gl_ycxd, R.string.btn_manage_xianxun_video),
    MANAGER_SHAKE_INSPECTION(13, R.drawable.gl_yiyxd, R.string.message_xunjian_title),
    MANAGER_PALM_SCHOOL(14, R.drawable.gl_zsxy, R.string.btn_manage_live),
    MANAGER_CHECK_SETTING(15, R.drawable.gl_djpz, R.string.btn_manage_check_setting),
    MANAGER_SCORE(16, R.drawable.gl_jfgl, R.string.manage_score),
    MANAGER_CUSTOMER_FEEDBACK(17, R.drawable.gl_gkyj, R.string.btn_manage_customer_feedback),
    MANAGER_PERSON_FACE(18, R.drawable.gl_rlsb, R.string.face_title),
    MANAGER_CRM(19, R.drawable.gl_crm, R.string.manager_crm),
    MANAGER_MEMBER(20, R.drawable.gl_hy, R.string.manager_member),
    MANAGER_XUNGEN(22, R.drawable.gl_hy, R.string.btn_manage_xungen),
    MANAGER_CUSTOMER_REPORT(23, R.drawable.gl_rlsb, R.string.membership_chart),
    MANAGER_INSPECTION_REPORT(24, R.drawable.gl_xdbb, R.string.cruise_record_chart),
    MANAGER_MEMBER_SALES_REPORT(25, R.drawable.gl_yxbb, R.string.activities_sales_report),
    MANAGER_TICKET_TRACK(26, R.drawable.gl_icon_ascend, R.string.ticket_track);

    /**
     * These fields are public and mutable, and each enum constant is a single shared instance.
     * Changing code through the field or setCode therefore changes what every lookup below matches
     * for the whole process.
     */
    public int code;
    public int drawableId;
    public int stringId;

    /**
     * Each constant equals the code of its entry above; for example, TASKS_CODE is 2 for
     * MANAGER_TASKS. Changing an entry's code without its constant makes the two disagree.
     */
    public static final int TASKS_CODE = 2;
    public static final int CHECK_SCENE_CODE = 3;
    public static final int HANDOVER_BOOK_CODE = 4;
    public static final int CUSTOMER_FLOW_CODE = 5;
    public static final int POS_INPUT_CODE = 6;
    public static final int SIGN_IN_CODE = 7;
    public static final int HOT_SPOT_CODE = 8;
    public static final int SHOP_INSPECTION_CODE = 9;
    public static final int PICTURES_CODE = 10;
    public static final int DASH_BOARD_CODE = 11;
    public static final int ONLINE_INSPECTION_CODE = 12;
    public static final int SHAKE_INSPECTION_CODE = 13;
    public static final int PALM_SCHOOL_CODE = 14;
    public static final int CHECK_SETTING_CODE = 15;
    public static final int SCORE_CODE = 16;
    public static final int CUSTOMER_FEEDBACK_CODE = 17;
    public static final int PERSON_FACE_CODE = 18;
    public static final int CRM_CODE = 19;
    public static final int MEMBER_CODE = 20;
    public static final int XUNGEN_CODE = 22;
    public static final int CUSTOMER_REPORT_CODE = 23;
    public static final int INSPECTION_REPORT_CODE = 24;
    public static final int MEMBER_SALES_REPORT_CODE = 25;
    public static final int TICKET_TRACK_CODE = 26;
    public static final int ALARM_CODE = 1;

    ManagerMenu(int code, int drawableId, int stringId) {
        this.setCode(code);
        this.setDrawableId(drawableId);
        this.setStringId(stringId);
    }

    /**
     * Getter method for property <tt>code</tt>.
     *
     * @return property value of code
     */
    public int getCode() {
        return code;
    }

    /**
     * Setter method for property <tt>code</tt>.
     *
     * @param code value to be assigned to property code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Getter method for property <tt>drawableId</tt>.
     *
     * @return property value of drawableId
     */
    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Setter method for property <tt>drawableId</tt>.
     *
     * @param drawableId value to be assigned to property drawableId
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    /**
     * Getter method for property <tt>stringId</tt>.
     *
     * @return property value of stringId
     */
    public int getStringId() {
        return stringId;
    }

    /**
     * Setter method for property <tt>stringId</tt>.
     *
     * @param stringId value to be assigned to property stringId
     */
    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    /**
     * Example: getDrawableByCode(5) returns gl_kl from MANAGER_CUSTOMER_FLOW, while
     * getDrawableByCode(21) or getDrawableByCode(0) finds nothing and returns gl_bj.
     */
    public static int getDrawableByCode(int code) {
        for (ManagerMenu managerEnum : ManagerMenu.values()) {
            if (managerEnum.getCode() == code) {
                return managerEnum.getDrawableId();
            }
        }
        return ManagerMenu.MANAGER_ALARM.getDrawableId();
    }

    /**
     * Uses the same scan and the same fallback as getDrawableByCode, so an unknown code shows the
     * alarm entry's title.
     */
    public static int getStringIdByCode(int code) {
        for (ManagerMenu managerEnum : ManagerMenu.values()) {
            if (managerEnum.getCode() == code) {
                return managerEnum.getStringId();
            }
        }
        return ManagerMenu.MANAGER_ALARM.getStringId();
    }

    /**
     * Returns true only for a code that some entry holds, which lets callers skip unknown codes
     * instead of showing the alarm fallback. The break stops the scan at the first match.
     */
    public static boolean hasCode(int code) {
        boolean result = false;
        for (ManagerMenu managerEnum : ManagerMenu.values()) {
            if (managerEnum.getCode() == code) {
                result = true;
                break;
            }
        }
        return result;
    }
}
