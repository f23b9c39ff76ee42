/*
 * Translates notification key strings into the integer type codes that MessageGrouper groups by
 * and that MessageType looks up icons, titles and colors for. The nine type values equal the nine
 * MessageType codes. Several keys collapse into one type, and isTrackedType picks out the three
 * types that MessageGrouper can seed with placeholders.
 */
package com.dallalix.teldatro.display;

public class NotifyTypes {

    public static final int CHECK_TASK_TYPE = 2;
    public static final int PROBLEM_TYPE = 4;
    public static final int ALARM_TYPE = 7;
    public static final int CAPTURE_TYPE = 10;
    public static final int WORK_CIRCLE_TYPE = 17;
    public static final int TRAIN_TYPE = 18;
    public static final int SCORE_TYPE = 22;
    public static final int CUSTOMER_FEEDBACK_TYPE = 25;
    public static final int CONSOLE_TYPE = 29;

    /**
     * The keys are constant strings because switch case labels in getTypeCode must be compile-time
     * constants.
     */
    private static final String CHECK_TASK_NOTIFY_KEY = "Check_Task_Notify";

    //问题
    private static final String PROBLEM_CAPTURE_NOTIFY_KEY = "Problem_Capture_Notify";
    private static final String PROBLEM_FEEDBACK_NOTIFY_KEY = "Problem_FeedBack_Notify";
    private static final String PROBLEM_RECTIFY_NOTIFY_KEY = "Problem_Rectify_NOT_Notify";
    private static final String PROBLEM_CARBONCOPY_NOTIFY_KEY = "Problem_Carboncopy_Notify";

    private static final String DEVICE_ALERT_NOTIFY_KEY = "Device_Alert_Notify";

    private static final String CAPTURE_TASK_NOTIFY_KEY = "Capture_Task_Notify";
    private static final String PROBLEM_AVAILABLE_NOTIFY_KEY = "Problem_available_Notify";
    private static final String DEPARTMENT_AVAILABLE_NOTIFY_KEY = "Department_available_Notify";
    private static final String FEEDBACK_NOTIFY_KEY = "Feedback_Notify";
    private static final String HANDOVER_BOOK_NOTIFY_KEY = "Handover_Book_Notify";
    private static final String HANDOVER_BOOK_REPLY_NOTIFY_KEY = "Handover_Book_Reply_Notify";


    //培训
    private static final String TRAINING_NOTIFY_KEY = "Training_Notify";

    //积分申请
    private static final String SCORE_APPLY_NOTIFY_KEY = "Score_Apply_Notify";
    private static final String SCORE_APPLY_APPROVE_KEY = "Score_Apply_Approve";
    private static final String SCORE_APPLY_REJECT_KEY = "Score_Apply_Reject";

    //客户反馈
    private static final String FEED_BACK_NOTIFY_KEY = "Feed_Back_Notify";

    //客户反馈
    private static final String CUSTOMER_OPTION_NOTIFY_KEY = "Customer_Option_Notify";

    //控制台通知
    private static final String CONSOLE_NOTIFY_KEY = "CONSOLE_NOTIFY";
    private static final String CONSOLE_OVERTIME_NOTIFY_KEY = "CONSOLE_OVERTIME_NOTIFY";

    /**
     * Matching is exact and case-sensitive: getTypeCode("Score_Apply_Reject") returns 22, while
     * "score_apply_reject" matches no case and returns -1, as does any key without a case. A null
     * type makes the string switch throw NullPointerException, so callers must pass a non-null
     * string.
     */
    public static int getTypeCode(String type) {
        int typeCode = -1;
        switch (type) {
            case CHECK_TASK_NOTIFY_KEY:
                typeCode = CHECK_TASK_TYPE;
                break;
            // All four problem keys yield PROBLEM_TYPE 4, so their messages share one group in
            // MessageGrouper.
            case PROBLEM_CAPTURE_NOTIFY_KEY:
            case PROBLEM_FEEDBACK_NOTIFY_KEY:
            case PROBLEM_RECTIFY_NOTIFY_KEY:
            case PROBLEM_CARBONCOPY_NOTIFY_KEY:
                typeCode = PROBLEM_TYPE;
                break;
            case DEVICE_ALERT_NOTIFY_KEY:
                typeCode = ALARM_TYPE;
                break;
            // Both handover book keys map to WORK_CIRCLE_TYPE 17, the same type as the work circle
            // placeholder that MessageGrouper adds.
            case HANDOVER_BOOK_NOTIFY_KEY:
            case HANDOVER_BOOK_REPLY_NOTIFY_KEY:
                typeCode = WORK_CIRCLE_TYPE;
                break;
            case CAPTURE_TASK_NOTIFY_KEY:
                typeCode = CAPTURE_TYPE;
                break;
            case TRAINING_NOTIFY_KEY:
                typeCode = TRAIN_TYPE;
                break;
            case SCORE_APPLY_NOTIFY_KEY:
            case SCORE_APPLY_APPROVE_KEY:
            case SCORE_APPLY_REJECT_KEY:
                typeCode = SCORE_TYPE;
                break;
            case FEED_BACK_NOTIFY_KEY:
            case CUSTOMER_OPTION_NOTIFY_KEY:
                typeCode = CUSTOMER_FEEDBACK_TYPE;
                break;

            // The console keys are upper case, unlike the rest, and must arrive in exactly that
            // form to match.
            case CONSOLE_NOTIFY_KEY:
            case CONSOLE_OVERTIME_NOTIFY_KEY:
                typeCode = CONSOLE_TYPE;
                break;

            default:
                break;
        }
        return typeCode;
    }

    /**
     * Returns true only for 2, 4 and 17, the types of the check, problem and work circle
     * placeholders that MessageGrouper adds. Every other code, including the -1 returned for
     * unknown keys, gives false.
     */
    public static boolean isTrackedType(int type) {
        return (type == NotifyTypes.CHECK_TASK_TYPE
                || type == NotifyTypes.PROBLEM_TYPE
                || type == NotifyTypes.WORK_CIRCLE_TYPE);
    }
}
