package com.dallalix.teldatro.display;

import com.dallalix.teldatro.R;

/**
 * These codes are the same numbers as the *_TYPE constants in NotifyTypes: 2, 4, 7, 10, 17, 18,
 * 22, 25 and 29. Nothing links the two, so a new message type has to be added in both places.
 */
public enum MessageType {
    MESSAGE_TYPE_CHECK(2, R.drawable.gl_djzx_blank, R.string.message_dj_title, R.color.message_green),
    MESSAGE_TYPE_PROBLEM(4, R.drawable.gl_dbd_blank, R.string.message_issue_title, R.color.message_red_l),
    MESSAGE_TYPE_ALARM(7, R.drawable.gl_bj_blank, R.string.message_alarm_title, R.color.message_red),
    MESSAGE_TYPE_CAPTURE(10, R.drawable.xx_rw_blank, R.string.message_task_title, R.color.message_orange),
    MESSAGE_TYPE_WORK_CIRCLE(17, R.drawable.gl_gzq_blank, R.string.btn_manage_jiaojieben, R.color.message_yellow),
    MESSAGE_TYPE_TRAIN(18, R.drawable.gl_zsxy_blank, R.string.btn_manage_live, R.color.message_orange),
    MESSAGE_TYPE_SCORE(22, R.drawable.gl_jfgl_blank, R.string.manage_score, R.color.message_orange_h),
    MESSAGE_TYPE_CUSTOMER_FEEDBACK(25, R.drawable.gl_gkyj_blank, R.string.btn_manage_customer_feedback, R.color.message_cyan_l),
    MESSAGE_TYPE_CONSOLE(29, R.drawable.xx_kzt, R.string.mine_control, R.color.message_red_li),

    ;

    public int code;
    public int drawableId;
    public int stringId;
    public int colorId;

    MessageType(int code, int drawableId, int stringId, int colorId) {
        this.setCode(code);
        this.setDrawableId(drawableId);
        this.setStringId(stringId);
        this.setColorId(colorId);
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
     * Getter method for property <tt>colorId</tt>.
     *
     * @return property value of colorId
     */
    public int getColorId() {
        return colorId;
    }

    /**
     * Setter method for property <tt>colorId</tt>.
     *
     * @param colorId value to be assigned to property colorId
     */
    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    /**
     * Any unknown code falls back to MESSAGE_TYPE_CHECK. This includes -1, which
     * NotifyTypes.getTypeCode returns for an unrecognised key. So an unrecognised message shows
     * the check icon, unless the caller first checks hasCode.
     */
    public static int getDrawableByCode(int code) {
        for (MessageType managerEnum : MessageType.values()) {
            if (managerEnum.getCode() == code) {
                return managerEnum.getDrawableId();
            }
        }
        return MessageType.MESSAGE_TYPE_CHECK.getDrawableId();
    }

    /**
     * Unknown codes fall back to the check title in the same way.
     */
    public static int getStringIdByCode(int code) {
        for (MessageType managerEnum : MessageType.values()) {
            if (managerEnum.getCode() == code) {
                return managerEnum.getStringId();
            }
        }
        return MessageType.MESSAGE_TYPE_CHECK.getStringId();
    }

    /**
     * Unknown codes fall back to the check color in the same way.
     */
    public static int getColorIdByCode(int code) {
        for (MessageType managerEnum : MessageType.values()) {
            if (managerEnum.getCode() == code) {
                return managerEnum.getColorId();
            }
        }
        return MessageType.MESSAGE_TYPE_CHECK.getColorId();
    }

    /**
     * Returns true only for the nine listed codes; -1 gives false.
     */
    public static boolean hasCode(int code) {
        boolean result = false;
        for (MessageType managerEnum : MessageType.values()) {
            if (managerEnum.getCode() == code) {
                result = true;
                break;
            }
        }
        return result;
    }
}
