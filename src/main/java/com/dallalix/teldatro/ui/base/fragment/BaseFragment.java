/*
 * Adds two services to a support fragment: lazy loading driven by real visibility, and a runtime
 * permission flow. The constructor builds a VisibilityController with this fragment as both the
 * watched fragment and its callback. Lifecycle and hint events are forwarded to that controller
 * and come back through onVisibilityChanged and setUserVisibleHintSuper. A permission request
 * stores one pending PermissionCallback and asks the system with a fixed request code. That
 * callback is resolved either at once, when nothing needs asking, or in
 * onRequestPermissionsResult, and it is set to null after it is called.
 */
package com.dallalix.teldatro.ui.base.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.ToastUtils;

public abstract class BaseFragment extends Fragment implements VisibilityController.VisibilityCallback {
	
	/**
	 * Simple class name, used as the prefix of the visibility log line.
	 */
	private String tag = null;

    /**
     * Lazy-load gate: it starts true so the first visible event loads, then it holds tryLazyLoad's
     * result. Example: if tryLazyLoad returns false on the first show, onLazyLoad still runs that
     * once and every later show skips both calls, while returning true lets each show load again.
     */
    protected boolean loaded = true;

    /**
     * Fixed code sent with every request from this fragment; results carrying any other code are
     * ignored here.
     */
    private int requestCode = 88;

    /**
     * Pending callback of the latest checkAndRequestPermissions call; a new call replaces it even
     * if the old one was never resolved.
     */
    private PermissionCallback permissionCallback;


    private VisibilityController visibilityController;
	
	
	public BaseFragment() {
		tag = this.getClass().getSimpleName();
        // The controller reads this fragment's hint and resume state and reports back to it
        // through VisibilityCallback.
        visibilityController = new VisibilityController(this, this);
	}
	

	@Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        visibilityController.onActivityCreated();
    }

	@Override
    public void onResume() {
        super.onResume();
        visibilityController.onResume();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        visibilityController.onPause();
	}
	
	@Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibilityController.setUserVisibleHint(isVisibleToUser);
	}


    @Override
    public void setWaitingShow(boolean waitingShowToUser) {
        visibilityController.setWaitingShow(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShow() {
        return visibilityController.isWaitingShow();
    }

    @Override
    public boolean isShownToUser() {
        return visibilityController.isShownToUser();
    }

    /**
     * Sets only the framework hint and bypasses the controller, so the controller can drop this
     * fragment's hint without reporting a change or cascading to children.
     */
    @Override
    public void setUserVisibleHintSuper(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        com.orhanobut.logger.Logger.d(tag + "##onVisibleToUserChanged: isVisibleToUser -- " + isVisibleToUser
                + " invokeInResumeOrPause -- " + invokeInResumeOrPause);

        // Hide events only log; each visible event calls tryLazyLoad and then onLazyLoad while the
        // gate is open.
        if (isVisibleToUser && loaded) {
            loaded = tryLazyLoad();
            onLazyLoad();
        }
    }


    protected abstract boolean tryLazyLoad();


    protected abstract void onLazyLoad();

    public void checkAndRequestPermissions(@NonNull String permissionDes, PermissionCallback callback, @NonNull String... permissions) {
        // With no permissions there is nothing to ask, so the callback is neither stored nor
        // called.
        if (permissions.length == 0) {
            return;
        }
        this.permissionCallback = callback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasAllPermissions(permissions)) {
                showRationaleAndRequest(permissionDes, requestCode, permissions);
        } else {                                    // 不需要动态权限||不需要在申请权限||已经申请成功
            if (permissionCallback != null) {
                permissionCallback.onPermissionGranted();
                permissionCallback = null;
            }
        }
    }

    /**
     * Stops at the first permission not granted; an empty array counts as all granted.
     */
    private boolean hasAllPermissions(String[] permissions) {
        boolean hasAllPermission = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                hasAllPermission = false;
                break;
            }
        }
        return hasAllPermission;
    }

    private void showRationaleAndRequest(String permissionDes, final int requestCode, final String[] permissions) {
        boolean shouldShowRationale = shouldShowRationale(permissions);
        // If any permission needs a rationale, the request waits until the user presses Allow in a
        // dialog showing permissionDes; the dialog offers only that button.
        if (shouldShowRationale) {
            new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.prompt))
                    .setMessage(permissionDes)
                    .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(permissions, requestCode);
                        }
                    })
                    .show();
        } else {
            requestPermissions(permissions, requestCode);
        }
    }

    private boolean shouldShowRationale(String[] permissions) {
        boolean shouldShowRationale = false;
        for (String permission : permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                shouldShowRationale = true;
                break;
            }
        }
        return shouldShowRationale;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.requestCode) {        // 请求码相同
            if (allGranted(grantResults)) {           // 全部同意
                if (permissionCallback != null) {
                    permissionCallback.onPermissionGranted();
                    permissionCallback = null;
                }
            } else {
                ToastUtils.showToast(getActivity(), getString(R.string.no_permission_operations));
                if (permissionCallback != null) {
                    permissionCallback.onPermissionDenied();
                    permissionCallback = null;
                }
            }
        }
    }

    /**
     * Empty results, as from an interrupted request, return false, so they count as denied and
     * lead to the toast and onPermissionDenied.
     */
    public boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * Outcome of one checkAndRequestPermissions call; one of the two methods runs per resolved
     * request.
     */
    public interface PermissionCallback {

        void onPermissionGranted();

        void onPermissionDenied();
    }

}
