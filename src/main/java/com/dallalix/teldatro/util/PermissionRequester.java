/*
 * Runs a runtime permission request for an Activity and reports the outcome through one
 * PermissionCallback kept in a single shared instance. requestPermissions grants at once when the
 * device is below Android 6.0 or every permission is already held. Otherwise it asks the system,
 * first showing a rationale dialog when Android says one is due. The Activity must forward its
 * result to onRequestPermissionsResult, which calls onGranted or onDenied and drops the callback.
 */
package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.dallalix.teldatro.BaseApplication;

public class PermissionRequester {

    private static PermissionRequester instance = null;
    /**
     * Created on first call; every caller shares the same callback slot.
     */
    public static PermissionRequester getInstance(){
        if(instance==null){
            instance = new PermissionRequester();
        }
        return instance;
    }


    private PermissionCallback callback;

    /**
     * The calling activity passes its permission result to onRequestPermissionsResult, which acts
     * only on this code.
     */
    private int requestCode = 0x58;

    public void requestPermissions(Activity activity,@NonNull String discription, PermissionCallback back,@NonNull String... permissions){
        // An empty list returns before the callback is stored, so the callback is never called.
        if(permissions.length==0){
            return;
        }
        // The callback is cleared after onGranted. When a system request is started, it is left
        // set until onRequestPermissionsResult.
        this.callback = back;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(hasAllPermissions(permissions)){
                //有全部权限
                if(callback!=null){
                    callback.onGranted();
                    callback = null;
                }
            } else {
                showRequestDialog(activity,discription, requestCode, permissions);
            }
        }else {
            if(callback!=null){
                callback.onGranted();
                callback = null;
            }
        }

    }

    private boolean hasAllPermissions(String[] permissions){
        boolean granted = true;
        for (String permission : permissions) {
            // Checks against the application context, so the Activity passed in plays no part in
            // this test.
            if (ActivityCompat.checkSelfPermission(BaseApplication.getAppContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    private void showRequestDialog(final Activity mActivity, String discription, final int requestCode, final String[] permissions){
        if (shouldShowRationale(mActivity,permissions)) {
            // The dialog has only the positive button. Dismissing it sends no request, so the
            // stored callback stays set and is not called.
            new AlertDialog.Builder(mActivity).setTitle("提示").setMessage(discription).setPositiveButton("允许", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(mActivity,permissions, requestCode);
                }
            }).show();
        }else {
            ActivityCompat.requestPermissions(mActivity,permissions, requestCode);
        }

    }

    private boolean shouldShowRationale(Activity mActivity, String[] permissions){
        boolean show = false;
        for (String p : permissions){
            // True when any permission was denied before without the user choosing not to be asked
            // again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,p)){
                show = true;
                break;
            }
        }
        return show;

    }

    public void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults){
        if(requestCode==this.requestCode && callback!=null){
            // The callback is cleared before it runs, so a callback that starts a new request
            // keeps the new callback in place.
            PermissionCallback back = callback;
            callback = null;
            if(isAllGranted(grantResults)){
                back.onGranted();
            }else {
                back.onDenied();
            }
        }
    }

    public boolean isAllGranted(int[] grantResults){
        // An empty result array, which Android sends when a request is interrupted, counts as
        // denied.
        if (grantResults.length >= 1){
            for (int i : grantResults){
                if (i != PackageManager.PERMISSION_GRANTED){
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }



    public interface PermissionCallback{
        void onGranted();
        void onDenied();

    }

}
