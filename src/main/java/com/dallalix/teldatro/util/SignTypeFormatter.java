package com.dallalix.teldatro.util;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;

/**
 * Texts and icons of attendance: application types and states, leave types, sign types and the
 * title of the sign button.
 */
public class SignTypeFormatter {

    /**
     * Name of an application type: 66 leave, 67 retroactive sign, 68 overtime, 69 paid leave, 70
     * business travel, 71 out work; "" for others.
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 66:
                return text(R.string.leave);
            case 67:
                return text(R.string.retroactive);
            case 68:
                return text(R.string.overtime);
            case 69:
                return text(R.string.paid_leave);
            case 70:
                return text(R.string.business_travel);
            case 71:
                return text(R.string.out_work);
            default:
                return "";
        }
    }

    /**
     * Icon of an application type (66 to 71), 0 for others.
     */
    public static int getIconId(int type) {
        switch (type) {
            case 66:
                return R.drawable.apply_leave;
            case 67:
                return R.drawable.apply_retroactive;
            case 68:
                return R.drawable.apply_overtime;
            case 69:
                return R.drawable.apply_paid_leave;
            case 70:
                return R.drawable.apply_business_travel;
            case 71:
                return R.drawable.apply_out_work;
            default:
                return 0;
        }
    }

    /**
     * Name of an application state: 0 applying, -1 passed, -2 refused, -777 waiting for my
     * approval; "" for others.
     */
    public static String formatState(int state) {
        switch (state) {
            case 0:
                return text(R.string.applying);
            case -1:
                return text(R.string.past);
            case -2:
                return text(R.string.refused);
            case -777:
                return text(R.string.i_need_to_apply_for_review);
            default:
                return "";
        }
    }

    /**
     * Name of a leave type, counted from 1 in the order of the leave_types list.
     */
    public static String getLeaveTypeText(int leaveType) {
        String[] leaveTypes = BaseApplication.getAppContext().getResources().getStringArray(R.array.leave_types);
        return leaveType >= 1 && leaveType <= leaveTypes.length ? leaveTypes[leaveType - 1] : "";
    }

    /**
     * Status of one sign of a day: 1 normal, 2 late, 3 left early, 9 not signed; "" for others.
     */
    public static String getSignTypeName(int signType) {
        switch (signType) {
            case 1:
                return text(R.string.sign_type_normal);
            case 2:
                return text(R.string.sign_type_late);
            case 3:
                return text(R.string.sign_type_leave_early);
            case 9:
                return text(R.string.sign_type_missing);
            default:
                return "";
        }
    }

    /**
     * Title of the sign button in a shop's range: 1 signing in for work, 2 signing off; the plain
     * sign title for others.
     */
    public static String format(int signState) {
        switch (signState) {
            case 1:
                return text(R.string.sign_state_work_on);
            case 2:
                return text(R.string.sign_state_work_off);
            default:
                return text(R.string.sign_title);
        }
    }

    private static String text(int resId) {
        return BaseApplication.getStringById(resId);
    }
}
