/*
 * Hosts a CruiseShopChangeFragment and relays its callbacks into the activity's toolbar,
 * statistics view and location manager. 200 ms after initData runs, addChangeFragment reads the
 * intent extras, takes task id, template data, parent list and coordinates from an optional task
 * result, and adds the fragment to the container. The fragment calls back to open the photo screen
 * with a shared element, to reveal the commit item and statistics once its parents are refreshed,
 * to start or stop location requests and to push new counts. Leaving goes through a confirmation
 * dialog, and commit is forwarded to the fragment's onSubmitClicked. onDestroy releases the
 * statistics view and the location manager.
 */
package com.dallalix.teldatro.module.cruiseshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.SharedElementCallback;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.CruiseLocationManager;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseShopChangeFragment;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseLiveTaskResult;
import com.dallalix.teldatro.module.cruiseshop.model.DateTimeResult;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.module.cruiseshop.view.CruiseStatisticsView;
import com.dallalix.teldatro.result.ShopListObj;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.widgets.MaterialDialog;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CruiseShopChangeActivity extends ToolbarActivity {

    /**
     * Filled by the generated ViewBinder and kept hidden until onParentsRefreshed makes it
     * visible.
     */
    @Bind(R.id.cruise_statics_view)
    CruiseStatisticsView mCruiseStaticsView;

    /**
     * Stays null until the delayed addChangeFragment runs.
     */
    private CruiseShopChangeFragment fragment;

    private MaterialDialog quitDialog;

    /**
     * Stays null until onCreateOptionsMenu runs, which is why onParentsRefreshed checks it before
     * showing the item.
     */
    private MenuItem commitItem;

    @Override
    public void initListeners() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cruise_shop_change;
    }

    @Override
    protected void onHandleMessage(Message msg) {
    }

    @Override
    public void onHttpResult(NetworkEvent.NetworkErrorType type) {
    }

    @Override
    protected void initView() {
        // Once an exit transition ends, each shared view is made visible through view.post, so the
        // change runs on the UI thread after onSharedElementEnd has returned.
        ActivityCompat.setExitSharedElementCallback(this, new SharedElementCallback() {
            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (final View view : sharedElements) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });

        // The enter transition uses the same deferred step to make each shared view visible when
        // it ends.
        ActivityCompat.setEnterSharedElementCallback(this, new SharedElementCallback() {

            @Override
            public void onSharedElementStart(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementStart(sharedElementNames, sharedElements, sharedElementSnapshots);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                for (final View view : sharedElements) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }
        });
    }

    @Override
    protected void initData() {
        setTitle(R.string.btn_manage_xianxun);
        // Uses the base class handler to add the fragment 200 ms later, not inside initData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                addChangeFragment();
            }
        }, 200);
    }

    private void addChangeFragment() {
        Intent data = getIntent();
        String shopId = data.getStringExtra("INTENT_SHOP_ID");
        // A missing "boolean" extra means the task is not treated as history.
        final boolean isHistory = data.getBooleanExtra("boolean", false);
        String address = data.getStringExtra("tab_message");
        String filePath = data.getStringExtra("picture");
        ShopListObj mShopListObj = (ShopListObj) data.getSerializableExtra("shop_list");
        final CruiseLiveTaskResult result = (CruiseLiveTaskResult) data.getSerializableExtra("data");
        // Without a task result these defaults stand: no task id, isTemplate 0, no template id and
        // an empty parent list.
        String taskId = null;
        int isTemplate = 0;
        String templateId = null;
        List<SubscribeEntity> parentList = new ArrayList<>();
        if (result != null) {
            taskId = result.getTaskId();
            isTemplate = result.getIsTemplate();
            templateId = result.getTemplateId();
            parentList = result.getParentViewShopBoList();
            // The title changes only for a template (isTemplate == 1) with a non-empty name;
            // otherwise the title set in initData stays.
            if (isTemplate == 1 && !TextUtils.isEmpty(result.getTemplateName())) {
                setTitle(result.getTemplateName());
            }
            // With no shop object in the intent, one is built that carries only the task's
            // latitude and longitude.
            if (mShopListObj == null) {
                mShopListObj = new ShopListObj();
                mShopListObj.setLatitude(result.getLatitude());
                mShopListObj.setLongitude(result.getLongitude());
            }
        }

        fragment = CruiseShopChangeFragment.newInstance(isTemplate, templateId, isHistory, mShopListObj, parentList,
                address, filePath, taskId, shopId,0, new CruiseShopChangeFragment.CruiseChangeCallback() {
                    @Override
                    public void onDetailAction(View target, String transErr, Bundle args) {
                        // Opens the photo activity only when isFastClick(100L) returns false.
                        if (!ToastUtils.isFastClick(100L)) {
                            startActivityWithSharedElement(target, transErr, CruiseShopPhotoActivity.class, args);
                        }
                    }

                    @Override
                    public void onParentsRefreshed() {
                        if (commitItem != null) {
                            commitItem.setVisible(true);
                        }
                        // Seconds elapsed since the task was created
                        long between = 0;
                        // Stays 0 when there is no result or no create time; for example, created
                        // at 10:00:00 and read at 10:02:30 gives (150000) / 1000 = 150 seconds.
                        if (result != null && !TextUtils.isEmpty(result.getCreateTime())) {
                            between = (DateUtils.toIntTimestamp(DateUtils.getNowFormatted(DateUtils.DateStyle.YYYY_MM_DD_HH_MM_SS)) - DateUtils.toIntTimestamp(result.getCreateTime())) / 1000;

                        }
                        mCruiseStaticsView.setVisibility(View.VISIBLE);
                        // History tasks show the elapsed duration, and other tasks get an empty
                        // DateTimeResult.
                        mCruiseStaticsView.setTaskTime(isHistory ? DateUtils.toDurationResult(between) : new DateTimeResult());
                    }

                    @Override
                    public void setLoadingVisible(boolean b) {
                        if(b){
                            // True starts a TYPE_CHECK_OUT location request and false stops
                            // location, both through the shared manager instance.
                            CruiseLocationManager.getInstance(CruiseShopChangeActivity.this, CruiseShopChangeActivity.this).requestLocation(CruiseShopChangeActivity.this,CruiseLocationManager.TYPE_CHECK_OUT);
                        }else{
                            CruiseLocationManager.getInstance(CruiseShopChangeActivity.this, CruiseShopChangeActivity.this).stopLocation();
                        }
                    }

                    @Override
                    public void onStatsChanged(Spanned largeScanedText, String smallQualifiedText, String smallUnQualifiedText, String smallUnApplicableText) {
                        // Guards against the callback arriving when the view field is null.
                        if(mCruiseStaticsView != null){
                            mCruiseStaticsView.updateStatistics(largeScanedText, smallQualifiedText, smallUnQualifiedText, smallUnApplicableText);
                        }
                    }
                });
        addFragment(R.id.cruise_shop_fragment_container, fragment, false);
    }

    @Override
    public boolean canFinish() {
        // Always returns false, so the activity closes only through the dialog's positive button.
        showQuitDialog();
        return false;
    }

    private void showQuitDialog() {
        // The dialog is built once and reused, while message, buttons and listeners are set again
        // on every show.
        if (quitDialog == null) {
            quitDialog = new MaterialDialog(this);
        }
        quitDialog.setMessage(getString(R.string.cruise_video_quit_confirm))
                .setCancelable(true).setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
            }
        }).setPositiveButton(R.string.commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitDialog.dismiss();
                // After dismissing, the activity ends by calling finish() directly.
                finish();
            }
        });
        quitDialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the statistics view and the location manager so neither outlives the activity.
        if(mCruiseStaticsView != null){
            mCruiseStaticsView.release();
        }
        CruiseLocationManager.getInstance(CruiseShopChangeActivity.this, CruiseShopChangeActivity.this).release();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_right, menu);
        commitItem = menu.findItem(R.id.action_commit);
        // Hidden until the fragment reports its parents refreshed.
        commitItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_commit:
                // Submits only when isFastClick(600L) returns false, so repeated taps close
                // together do not trigger several submits.
                if (!ToastUtils.isFastClick(600L)) {
                    fragment.onSubmitClicked();
                }
                break;
            default:
                // Any other item, including toolbar navigation, goes to the base class, and its
                // return value is passed on.
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
