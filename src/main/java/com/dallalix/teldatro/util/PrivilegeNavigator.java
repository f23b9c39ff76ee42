/*
 * Maps a numeric menu entry type to the screen it opens, checking a named privilege of the
 * logged-in user for some entries. Screens open through AppNavigator. Web pages open
 * UpLoadWebActivity with an int WEBVIEW_TYPE extra whose values differ from the entry numbers,
 * e.g. entry 5 opens web type 7. Types 5, 6, 9, 11, 12 and 15 are gated, and a missing privilege
 * shows the privileges_none toast instead. hasPrivilege also sends a logged-out user to
 * LoginActivity and finishes the current Activity.
 */
package com.dallalix.teldatro.util;

import android.app.Activity;
import android.os.Bundle;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.activity.MemberShipChartActivity;
import com.dallalix.teldatro.membership.activity.MemberShipEventStatisticActivity;
import com.dallalix.teldatro.membership.activity.MemberShipReceptActivity;
import com.dallalix.teldatro.model.Privileges;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseRecordActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.ShopChooseActivity;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.session.SessionManager;
import com.dallalix.teldatro.ui.LoginActivity;
import com.dallalix.teldatro.ui.activity.CheckCenterActivity;
import com.dallalix.teldatro.ui.activity.PosEntryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.ShakeCheckActivity;
import com.dallalix.teldatro.ui.activity.SignModuleActivity;
import com.dallalix.teldatro.ui.activity.TicketListActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.List;

public class PrivilegeNavigator {

    /**
     * 根据类型启动
     */
    public static void navigateByType(int typeNumber, Activity mActivity){
        // Numbers with no case, such as 0 or 21, do nothing.
        switch(typeNumber){
            case 1:
                // Entries 1–4, 7, 10, 13, 14, 20 and 23–26 open their screen with no privilege
                // check.
                AppNavigator.startActivity(mActivity, AlarmListChangeActivity.class);
                break;
            case 2:
                AppNavigator.startActivity(mActivity, ProblemChangeActivity.class);
                break;
            case 3:
                AppNavigator.startActivity(mActivity, CheckCenterActivity.class);
                break;
            case 4:
                AppNavigator.startActivity(mActivity, WorkCircleActivity.class);
                break;
            case 5:
                // With no logged-in user, hasPrivilege has already started the login screen and
                // finished mActivity, and the toast below still shows.
                if (!hasPrivilege("CUSTOMERFLOW",mActivity)){
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                } else {
                    openWebView(mActivity,7);
                }
                break;
            case 6:
                // Of the gated entries, 6, 9 and 12 open native screens, while 5, 11 and 15 open
                // web pages.
                if (!hasPrivilege("MAP_CONFIG",mActivity)){
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                } else {
                    AppNavigator.startActivity(mActivity, PosEntryActivity.class);
                }
                break;
            case 7:
                AppNavigator.startActivity(mActivity, SignModuleActivity.class);
                break;
            case 8:
                openWebView(mActivity,6);
                break;
            case 9:
                if (!hasPrivilege("CHECK",mActivity)){
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                } else {
                    AppNavigator.startActivity(mActivity, ShopChooseActivity.class);
                }
                break;
            case 10:
                AppNavigator.startActivity(mActivity, PictureCenterHomeActivity.class);
                break;
            case 11:
                if (!hasPrivilege("REPORT",mActivity)){
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                } else {
                    openWebView(mActivity,3);
                }
                break;
            case 12:
                // Same rule as the other gated entries with the test written the other way round;
                // CHECK also gates entry 9.
                if (hasPrivilege("CHECK", mActivity)){
                    AppNavigator.startStoreChoose(mActivity, 1, null);
                } else {
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                }
                break;
            case 13:
                AppNavigator.startActivity(mActivity, ShakeCheckActivity.class);
                break;
            case 14:
                AppNavigator.startActivity(mActivity, TrainActivity.class);
                break;
            case 15:
                if (!hasPrivilege("CHECK_CONFIG",mActivity)){
                    ToastUtils.show(mActivity, mActivity.getString(R.string.privileges_none));
                } else {
                    openWebView(mActivity,9);
                }
                break;
            case 16:
                // Web entries 16, 17, 18, 19 and 22 use web types 10, 11, 8, 12 and 13, with no
                // privilege check.
                openWebView(mActivity,10);
                break;
            case 17:
                openWebView(mActivity,11);
                break;

            case 18:
                openWebView(mActivity,8);
                break;
            case 19:
                openWebView(mActivity,12);
                break;
            case 20:
                AppNavigator.startActivity(mActivity, MemberShipReceptActivity.class);
                break;
            case 22:
                openWebView(mActivity,13);
                break;

            case 23:
                AppNavigator.startActivity(mActivity, MemberShipChartActivity.class);
                break;
            case 24:
                AppNavigator.startActivity(mActivity, CruiseRecordActivity.class);
                break;
            case 25:
                AppNavigator.startActivity(mActivity, MemberShipEventStatisticActivity.class);
                break;
            case 26:
                AppNavigator.startActivity(mActivity, TicketListActivity.class);
                break;
            default:break;
        }
    }

    /**
     * 当前用户是否拥有该权限，未登录时跳转登录页
     */
    public static boolean hasPrivilege(String privilege,Activity mActivity){
        // Matching is by exact, case-sensitive privilege name, and the first match returns true.
        User user=SessionManager.getCurrentUser();
        if (null != user){
            List<Privileges> privileges = user.getPrivileges();
            if (!CollectionUtils.isEmpty(privileges)){
                for (Privileges item:privileges){
                    if (privilege.equals(item.getPrivilegeName())){
                        return true;
                    }
                }
                
            } else {
                // A null or empty privilege list means the user holds no privileges.
                return false;
            }

        } else {
            // A logged-out user is sent to login and the current Activity is finished; false is
            // still returned, so callers treat it as a denial.
            AppNavigator.startActivity(mActivity, LoginActivity.class);
            mActivity.finish();
        }


        // Reached when the list has entries but none matches, or after the login redirect.
        return false;
    }


    public static void openWebView(Activity mActivity,int type){
        Bundle bundle=new Bundle();
        // WEBVIEW_TYPE is the only value put in the bundle, so the web screen gets no other
        // arguments from this class.
        bundle.putInt("WEBVIEW_TYPE",type);
        AppNavigator.startActivity(mActivity, UpLoadWebActivity.class,bundle);
    }
}
