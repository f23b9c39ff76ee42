package com.teldatro.framework.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;

public class DialogUtils {

     /**
      * Does nothing for a null dialog or a missing activity, and shows nothing for a finishing
      * activity. Shows only when the
      * activity is on top and the dialog is not already showing.
      */
     public static void showDialog(Dialog mDialog, Activity activity, boolean show) {
        if (activity != null && (!show || !activity.isFinishing())) {
            if (mDialog != null) {
                if (show) {
                    if (SystemHelper.isTopActivity(activity) && !mDialog.isShowing()) {
                        mDialog.show();
                    }
                } else {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Each dialog passes the same guards, so null entries are skipped.
     */
    public static void dismissDialogs(Activity activity, Dialog... mDialog) {
        for (Dialog dialog : mDialog) {
            showDialog(dialog, activity, false);
        }
    }
    
    public static void setBottomGravity(Dialog dg){
        dg.getWindow().setGravity(Gravity.BOTTOM);
    }
}
