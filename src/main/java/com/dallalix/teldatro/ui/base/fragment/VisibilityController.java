/*
 * Tracks when a fragment is really visible, including fragments nested in a parent whose
 * user-visible hint is false, and reports each change through
 * VisibilityCallback.onVisibilityChanged. The owning fragment forwards onActivityCreated,
 * onResume, onPause and setUserVisibleHint here. Resume and pause report only while the hint is
 * true, and a hint change reports only while the fragment is resumed. A child of a hidden parent
 * marks itself waitingShow and drops its own hint. When the parent's hint turns true, it restores
 * each waiting child; when the hint turns false, it marks and clears each visible child, so
 * changes cascade down the nesting.
 */
package com.dallalix.teldatro.ui.base.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;

import java.util.List;

/**
 * description: delegate fragment state transition, then make it correct nested
 */
@SuppressLint("LongLogTag")
public class VisibilityController {

    private String name;

    private static final String TAG = "BaseStatisticsFragmentVisibleController";

    private static final boolean DEBUG = false;

    private Fragment fragment;

    private VisibilityCallback callback;

    private boolean waitingShow;      // only for childFragment: used to determine whether fragment need be delegate show


    public VisibilityController(Fragment fragment, VisibilityCallback userVisibleCallback) {
        this.fragment = fragment;
        this.callback = userVisibleCallback;
        this.name = null;
    }


    /**
     *  nested: onActivityCreated pause parent fragment's child fragments
     */
    public void onActivityCreated() {
        // Example: a child whose own hint is true, inside a parent whose hint is false, marks
        // itself waitingShow and clears its hint through the super setter, so it neither reports
        // nor cascades. The parent's later setUserVisibleHint(true) restores it.
        if(fragment.getUserVisibleHint()) {
            Fragment parentFragment = fragment.getParentFragment();
            if(parentFragment != null && !parentFragment.getUserVisibleHint()) {
                callback.setWaitingShow(true);
                callback.setUserVisibleHintSuper(false);
            }
        }
    }
    


    /**
     *  nested: onresume show parent fragment's visibleCallback fragment
     */
    public void onResume() {
        // Reports only while the hint is true, so pages hidden by their hint stay silent across
        // resume and pause.
        if(fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(true, true);
        }
    }

    /**
     *  nested: onpause hide parent fragment's visibleCallback fragment
     */
    public void onPause() {
        if(fragment.getUserVisibleHint()) {
            callback.onVisibilityChanged(false, true);
        }
    }


    /**
     *  handle fragment visible changed , especially for nested
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment is not resumed, nothing is reported now; onResume reports later if the
        // hint is still true.
        if(fragment.isResumed()) {
            callback.onVisibilityChanged(isVisibleToUser, false);
        }

        if(fragment.getActivity() != null) {
            List<Fragment> childFragmentList = fragment.getChildFragmentManager().getFragments();
            if(isVisibleToUser) {
                if(childFragmentList != null && childFragmentList.size() > 0) {

                    for(Fragment childFragment : childFragmentList) {
                        if(childFragment instanceof VisibilityCallback) {
                            VisibilityCallback userVisibleCallback = (VisibilityCallback) childFragment;
                            if(userVisibleCallback.isWaitingShow()) {
                                userVisibleCallback.setWaitingShow(false);
                                // Only waiting children are shown again; children that were not
                                // marked keep their current hint.
                                childFragment.setUserVisibleHint(isVisibleToUser);
                            }
                        }
                    }
                }
            } else {

                if(childFragmentList != null && childFragmentList.size() > 0) {
                    for(Fragment childFragment : childFragmentList) {
                        if(childFragment instanceof VisibilityCallback) {
                            VisibilityCallback userVisibleCallback = (VisibilityCallback) childFragment;
                            // Children already hidden are not marked, so they stay hidden when
                            // this fragment is shown again.
                            if(childFragment.getUserVisibleHint()) {
                                userVisibleCallback.setWaitingShow(true);
                                childFragment.setUserVisibleHint(isVisibleToUser);
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * True only while the fragment is resumed and its hint is set.
     */
    public boolean isShownToUser() {
        return fragment.isResumed() && fragment.getUserVisibleHint();
    }



    public boolean isWaitingShow() {
        return waitingShow;
    }

    public void setWaitingShow(boolean waitingShowToUser) {
        this.waitingShow = waitingShowToUser;
    }




    public interface VisibilityCallback {

        void onVisibilityChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause);

        void setWaitingShow(boolean waitingShowToUser);
        void setUserVisibleHintSuper(boolean isVisibleToUser);

        boolean isWaitingShow();

        boolean isShownToUser();
    }


}
