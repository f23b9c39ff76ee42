/*
 * Builds the footer of the attendance screen from two SettingView lists. Each row opens
 * MyApplicationsActivity filtered by an application state, and some rows can show a red dot. The
 * constructor runs initialize, which fills both lists, attaches click listeners, captures three
 * rows' red-dot image views and sets their visibility from stored preference flags.
 * checkNeedShowRedPoint can be called again later to refresh the dots, but only after initialize
 * has captured those views.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.MyApplicationsActivity;
import com.dallalix.teldatro.ui.base.BaseView;
import com.teldatro.framework.settingview.SettingView;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.settingview.item.BasicItemViewHRedPoint;
import com.teldatro.framework.util.PreferenceHelper;

import java.util.ArrayList;

/**
 * 考勤页面尾部视图
 */

public class AttendanceApplicationFootView extends BaseView {

    /**
     * svMyApply holds three rows, in the order applying, passed, refused.
     */
    @Bind(R.id.sv_my_apply)
    SettingView svMyApply;
    @Bind(R.id.sv_i_need_to_apply_for_review)
    SettingView svINeedToApplyForReview;

    /**
     * The red dots of the passed and refused rows in svMyApply and of the single review row. No
     * dot is captured for the applying row.
     */
    ImageView ivRedPointPassed,ivRedPointRefused,ivRedPointNeedI;

    public AttendanceApplicationFootView(Activity pActivity) {
        super(pActivity);
        // Runs right after super(pActivity), which must leave both SettingView fields bound,
        // because initialize uses them at once.
        initialize();
    }


    @Override
    protected int provideLayoutResourceID() {
        return R.layout.view_foot_attendance_application;
    }

    @Override
    protected void initialize() {

       // One list is reused: it is filled with three rows for svMyApply, cleared, and then filled
       // with the review row.
       ArrayList<SettingItemData> mSettingList =new ArrayList<SettingItemData>();

        SettingData mSettingData = new SettingData();
        mSettingData.setIcon(mActivity.getResources().getDrawable(R.drawable.kqsq_sqz));
        mSettingData.setTitle(mActivity.getString(R.string.applying));
        // The order in which rows are added fixes their indexes (applying 0, passed 1, refused 2).
        // Both the click switch and the getItemView calls below rely on these indexes.
        initSettingViewData(mSettingData, mSettingList);

        mSettingData = new SettingData();
        mSettingData.setIcon(mActivity.getResources().getDrawable(R.drawable.kqsq_ytg));
        mSettingData.setTitle(mActivity.getString(R.string.past));
        initSettingViewData(mSettingData, mSettingList);

        mSettingData = new SettingData();
        mSettingData.setIcon(mActivity.getResources().getDrawable(R.drawable.kqsq_yjj));
        mSettingData.setTitle(mActivity.getString(R.string.refused));
        initSettingViewData(mSettingData, mSettingList);

        svMyApply.setAdapter(mSettingList);

        // Cleared so that the list for the review view holds only its one row.
        mSettingList.clear();

        mSettingData = new SettingData();
        mSettingData.setIcon(mActivity.getResources().getDrawable(R.drawable.kqsq_shsq));
        mSettingData.setTitle(mActivity.getString(R.string.i_need_to_apply_for_review));
        initSettingViewData(mSettingData, mSettingList);

        svINeedToApplyForReview.setAdapter(mSettingList);

        mSettingList.clear();

        svMyApply.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int index, int tagId) {
                Intent intent = new Intent(mActivity, MyApplicationsActivity.class);
                // Maps the row index to a state: 0 gives 0, 1 gives -1 and 2 gives -2. Any other
                // index starts the activity with no state put.
                switch (index) {
                    case 0:
                        MyApplicationsActivity.putApplicationState(intent,0);
                        break;
                    case 1:
                        MyApplicationsActivity.putApplicationState(intent,-1);
                        break;
                    case 2:
                        MyApplicationsActivity.putApplicationState(intent,-2);
                        break;
                }
                mActivity.startActivity(intent);
            }
        });

        svINeedToApplyForReview.setOnSettingViewItemClickListener(new SettingView.SettingViewItemClickListener() {
            @Override
            public void onItemClick(int index, int tagId) {
                switch (index) {
                    case 0:
                        Intent intent = new Intent(mActivity, MyApplicationsActivity.class);
                        // The review row passes the state -777. Taps on any other index do
                        // nothing.
                        MyApplicationsActivity.putApplicationState(intent,-777);
                        mActivity.startActivity(intent);
                        break;
                }
            }
        });
        
        // The casts hold because initSettingViewData gives every row a BasicItemViewHRedPoint item
        // view.
        ivRedPointPassed = ((BasicItemViewHRedPoint)svMyApply.getItemView(1)).getIvRedPoint();
        ivRedPointRefused = ((BasicItemViewHRedPoint)svMyApply.getItemView(2)).getIvRedPoint();
        ivRedPointNeedI = ((BasicItemViewHRedPoint)svINeedToApplyForReview.getItemView(0)).getIvRedPoint();
        
        // Sets the initial visibility of the dots as soon as the rows exist.
        checkNeedShowRedPoint();
    }


    @Override
    protected Object getThisChildObject() {
        return this;
    }

    @Override
    protected void dealClickAction(View v) {

    }

    @Override
    public void onDestory() {

    }
    
    /**
     * Each flag is read from "TELDATRO_APP.prefs". A missing key defaults to false, so its dot is
     * GONE.
     */
    public void checkNeedShowRedPoint() {
        
        PreferenceHelper mSharedPreferencesUtils = PreferenceHelper.getInstance("TELDATRO_APP.prefs");
        
        ivRedPointPassed.setVisibility((Boolean) mSharedPreferencesUtils.get(BaseApplication.getAppContext(), "RECEIVE_PUSH_PASSED_MSG", false)?View.VISIBLE:View.GONE);
        
        ivRedPointRefused.setVisibility((Boolean) mSharedPreferencesUtils.get(BaseApplication.getAppContext(), "RECEIVE_PUSH_REFUSED_MSG", false)?View.VISIBLE:View.GONE);
        
        ivRedPointNeedI.setVisibility((Boolean)mSharedPreferencesUtils.get(BaseApplication.getAppContext(), "RECEIVE_PUSH_NEED_I_APPORVE_MSG", false)?View.VISIBLE:View.GONE);
    }
    
    /**
     * Wraps the data in a clickable row with a red-dot item view made from the application
     * context, and appends it at the end of the list.
     */
    private void initSettingViewData(SettingData mSettingData, ArrayList<SettingItemData> mSettingList) {
        SettingItemData mSettingViewItemData = new SettingItemData();
        mSettingViewItemData.setData(mSettingData);
        mSettingViewItemData.setClickable(true);
        mSettingViewItemData.setItemView(new BasicItemViewHRedPoint(BaseApplication.getAppContext()));
        mSettingList.add(mSettingViewItemData);
    }
}
