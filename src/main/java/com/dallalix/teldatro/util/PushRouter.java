/*
 * Opens the screen for a tapped push notification, chosen by its numeric type. Most types start an
 * Activity directly from the given Context. Type 17 chooses a screen by bindId, type 22 adds
 * extras from contentType, and types 25 and 29 hand off to PushActionHelper with the messageId.
 * Unlisted types do nothing.
 */
package com.dallalix.teldatro.util;

import android.content.Context;
import android.content.Intent;

import com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity;
import com.dallalix.teldatro.ui.activity.CheckCenterActivity;
import com.dallalix.teldatro.ui.activity.HandCaptureActivity;
import com.dallalix.teldatro.ui.activity.HandOverActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WebViewWithToolbarActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;

public class PushRouter {

    /**
     * 根据type 跳转相应模块
     */
    public static void routeNotification(int type, Context mActivity, String bindId, String contentType, int messageId){
        Intent intent;
        // bindId is read only by type 17, contentType only by types 22 and 29, and messageId only
        // by types 25 and 29.
        switch(type){
            case 7:
                intent=new Intent(mActivity,AlarmListChangeActivity.class);
                mActivity.startActivity(intent);
                break;
            case 4:
                intent=new Intent(mActivity,ProblemChangeActivity.class);
                mActivity.startActivity(intent);
                break;
            case 10:
                intent=new Intent(mActivity,HandCaptureActivity.class);
                mActivity.startActivity(intent);
                break;

            case 2:
                intent = new Intent(mActivity, CheckCenterActivity.class);
                mActivity.startActivity(intent);
                break;
            case 17:
                // bindId must not be null here. "-1" opens WorkCircleActivity and any other id
                // opens HandOverActivity, and the id itself is not passed on.
                if (bindId.equals("-1")) {
                    intent = new Intent(mActivity, WorkCircleActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    intent = new Intent(mActivity, HandOverActivity.class);
                    mActivity.startActivity(intent);
                }
                break;
            case 18:
                intent=new Intent(mActivity,TrainActivity.class);
                mActivity.startActivity(intent);
                break;
            case 22:
                intent = new Intent(mActivity,UpLoadWebActivity.class);
                // Web type 10 is the same one PrivilegeNavigator uses for its entry 16.
                intent.putExtra("WEBVIEW_TYPE", 10);
                int code = -1;
                // contentType must not be null for types 22 and 29, because a switch on a null
                // String throws NullPointerException.
                switch(contentType){
                    case "Score_Apply_Notify":
                        code = 0;
                        break;
                    case "Score_Apply_Approve":
                        code = 1;
                        break;
                    case "Score_Apply_Reject":
                        code = 2;
                        break;
                }
                // Score_Apply_Notify, Score_Apply_Approve and Score_Apply_Reject become the extra
                // "type" 22, 23 and 24; any other contentType leaves "type" unset.
                switch(code){
                    case 0:
                        intent.putExtra("type", 22);
                        break;
                    case 1:
                        intent.putExtra("type", 23);
                        break;
                    case 2:
                        intent.putExtra("type", 24);
                        break;
                }
                mActivity.startActivity(intent);
                break;

            case 25:
                // Type 25 starts no Activity here; PushActionHelper gets 11, -1 and the messageId.
                PushActionHelper.handlePushAction(mActivity, 11, -1, messageId);
                break;

            case 29:
                int typeFlag = -1;
                switch(contentType){
                    case "CONSOLE_NOTIFY":
                        typeFlag = 0;
                        break;
                    case "CONSOLE_OVERTIME_NOTIFY":
                        typeFlag = 1;
                        break;
                }

                // CONSOLE_NOTIFY gives action 29 and CONSOLE_OVERTIME_NOTIFY gives 31; any other
                // contentType leaves -1, which is still passed on.
                int action = -1;
                switch (typeFlag){
                    case 0:
                        action = 29;
                        break;
                    case 1:
                        action = 31;
                        break;
                }
                // Type 29 always passes TYPE_CONSOLE (4) as the second argument. Only the action varies, 29 or
                // 31.
                PushActionHelper.handleRedirectAction(mActivity, WebViewWithToolbarActivity.TYPE_CONSOLE, action, messageId);
                break;

            default:break;
        }
    }

    
    
}
