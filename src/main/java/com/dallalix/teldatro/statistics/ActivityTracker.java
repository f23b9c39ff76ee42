/*
 * Maps page classes to numeric page ids and turns page start and end events into calls to
 * StatisticsUserActionService. registerPages fills the map and must run before tracking, or every
 * lookup misses and tracking does nothing. A page is matched by the simple name of the Context's
 * runtime class. startPageTracking sends an end time of 0, which the service reads as a start.
 * endPageTracking sends the current time and must get the same startTime as the start call,
 * because the service finds the earlier record by that time.
 */
package com.dallalix.teldatro.statistics;

import android.content.Context;

import com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.CruiseVideoChangeActivity;
import com.dallalix.teldatro.module.cruiseshop.activity.ShopChooseActivity;
import com.dallalix.teldatro.module.picturecenter.PictureCenterHomeActivity;
import com.dallalix.teldatro.ui.activity.CheckCenterActivity;
import com.dallalix.teldatro.ui.activity.PosEntryActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.ShakeCheckActivity;
import com.dallalix.teldatro.ui.activity.SignChangeActivity;
import com.dallalix.teldatro.ui.activity.StoreHomeActivity;
import com.dallalix.teldatro.ui.activity.TextureViewActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;
import com.dallalix.teldatro.ui.fragment.FragmentConversation;
import com.dallalix.teldatro.ui.fragment.FragmentMine;
import com.dallalix.teldatro.ui.fragment.HomePageNewFragment;
import com.dallalix.teldatro.ui.fragment.ManagerFragment;
import com.dallalix.teldatro.ui.fragment.ShopFragment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ActivityTracker {

    private static final String TEST_PRINT_PATH="/test/print.txt";
    /**
     * Created lazily, once. getInstance builds it under a class lock so two threads can't each
     * create one.
     */
    private static ActivityTracker instance=null;

    /**
     * Keyed by simple class name, so two page classes with the same simple name would share one
     * id. Every registered id is nonzero, which matters because the service drops a module id of
     * 0.
     */
    private Map<String,Integer> pageIds = new HashMap<>();

    private ActivityTracker(){
    }

    public static ActivityTracker getInstance(){
        synchronized (ActivityTracker.class){
            if(instance == null){
                instance = new ActivityTracker();
            }
        }
        return instance;
    }

    /**
     * Calling this again just writes the same entries over themselves.
     */
    public void registerPages(){
        pageIds.put(HomePageNewFragment.class.getSimpleName(),20);
        pageIds.put(ShopFragment.class.getSimpleName(),24);
        pageIds.put(ManagerFragment.class.getSimpleName(),23);
        pageIds.put(FragmentConversation.class.getSimpleName(),22);
        pageIds.put(FragmentMine.class.getSimpleName(),21);
        pageIds.put(StoreHomeActivity.class.getSimpleName(),25);
        pageIds.put(TextureViewActivity.class.getSimpleName(),26);
        pageIds.put(AlarmListChangeActivity.class.getSimpleName(),1);
        pageIds.put(ProblemChangeActivity.class.getSimpleName(),2);
        pageIds.put(CheckCenterActivity.class.getSimpleName(),3);
        pageIds.put(SignChangeActivity.class.getSimpleName(),7);
        pageIds.put(ShopChooseActivity.class.getSimpleName(),9);
        pageIds.put(PictureCenterHomeActivity.class.getSimpleName(),10);
        pageIds.put(CruiseVideoChangeActivity.class.getSimpleName(),12);
        pageIds.put(ShakeCheckActivity.class.getSimpleName(),13);
        pageIds.put(TrainActivity.class.getSimpleName(),14);
        pageIds.put(WorkCircleActivity.class.getSimpleName(),4);
        pageIds.put(PosEntryActivity.class.getSimpleName(),6);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers affect tracking.
     */
    public Map<String, Integer> getPageIds() {
        return pageIds;
    }

    public void startPageTracking(Context context, long startTime){
        // Null contexts and unregistered pages are skipped silently.
        if(context == null || pageIds.get(context.getClass().getSimpleName())==null ){
            return ;
        }
        StatisticsUserActionService.startStatisticsService(context,pageIds.get(context.getClass().getSimpleName()),startTime,0);
    }

    public void endPageTracking(Context context, long startTime){
        if(context == null || pageIds.get(context.getClass().getSimpleName())==null ){
            return ;
        }
        // Example: a page started with startTime 1000 and closed at time 5000 sends (id, 1000,
        // 5000), and the service updates the record stored under the key "1000".
        StatisticsUserActionService.startStatisticsService(context,pageIds.get(context.getClass().getSimpleName()),startTime,Calendar.getInstance().getTimeInMillis());
    }
}
