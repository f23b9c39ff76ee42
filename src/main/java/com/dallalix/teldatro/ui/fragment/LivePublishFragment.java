package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Page of the middle ("publish") tab of TrainActivity. Tapping that tab opens CreateCourseActivity
 * instead of selecting it, so the page itself stays empty.
 */
public class LivePublishFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
