/*
 * Binds AlarmDetailActivity's four ButterKnife-annotated views. bind looks each id up in source,
 * casts it into the activity's field, and attaches debouncing click listeners to three of them.
 * All three listeners forward to the single onViewClicked method, which branches on the view id.
 * unbind clears the four fields again.
 */
package com.dallalix.teldatro.module.alarm.activity;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.oblaria.wave.WaveViewButton;
import com.dallalix.teldatro.R;

public class AlarmDetailActivity$$ViewBinder<T extends AlarmDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        // findRequiredView fails when the id is absent from the inflated layout. The quoted text
        // names the field and method for the error message.
        View view = (View) finder.findRequiredView(source, R.id.alarm_detail_recyclerview, "field \'mRecyclerView\'");
        // castView checks that the found view is a RecyclerView before assigning it to the
        // activity field.
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.alarm_detail_recyclerview, "field \'mRecyclerView\'");
        view = (View) finder.findRequiredView(source, R.id.alarm_infor_bt_save, "field \'mBtCanAlarm\' and method \'onViewClicked\'");
        target.mBtCanAlarm = (AppCompatTextView) finder.castView(view, R.id.alarm_infor_bt_save, "field \'mBtCanAlarm\'");
        // DebouncingOnClickListener suppresses rapid repeat clicks before doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                // Each of the three listeners makes this same call. The activity tells the buttons
                // apart by view.getId().
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.alarm_infor_bt_forwarding, "field \'mBtToPro\' and method \'onViewClicked\'");
        target.mBtToPro = (AppCompatTextView) finder.castView(view, R.id.alarm_infor_bt_forwarding, "field \'mBtToPro\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.alarm_info_call, "field \'mWaveViewButton\' and method \'onViewClicked\'");
        target.mWaveViewButton = (WaveViewButton) finder.castView(view, R.id.alarm_info_call, "field \'mWaveViewButton\'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target)
    {
        // Only the fields are cleared here. The listeners attached in bind stay on the views.
        target.mRecyclerView = null;
        target.mBtCanAlarm = null;
        target.mBtToPro = null;
        target.mWaveViewButton = null;
    }
}
