/*
 * Shows hand-capture tasks in a RecyclerView, with one row per HandCaptureResult. Each row gives
 * the department name, a friendly creation time and a completed/total scene count. Tapping a row
 * opens HandCaptureTaskActivity with the whole result as a serializable extra and a shared-element
 * transition from the title. The activity is started for a result, so the host activity is called
 * back with request code 200.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.result.HandCaptureResult;
import com.dallalix.teldatro.result.obj.HandCaptureScenes;
import com.dallalix.teldatro.ui.activity.HandCaptureTaskActivity;
import com.dallalix.teldatro.util.DateUtils;

import java.util.List;

public class HandCaptureAdapter2 extends BaseRecyclerAdapter<HandCaptureResult> {



    public HandCaptureAdapter2(Activity activity) {
        super(activity);
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_capture, parent, false);
        return new HandCaptureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HandCaptureViewHolder viewHolder = (HandCaptureViewHolder) holder;
        final HandCaptureResult result = mList.get(position);
        viewHolder.titleView.setText(result.getDeptName());
        // The time may be null, and in that case it reaches DateUtils unchanged.
        String time =  result.getCreateTime();
        if (time != null){
            // A date and time joined by a T become joined by a space before formatting.
            if (time.contains("T")){
                time=time.replace("T"," ");
            }
        }

        viewHolder.timeView.setText(DateUtils.getFriendlyDateTime(mActivity, time));
        // For example, three scenes with isComplete values 1, 0 and 1 show as 2/3, and an empty
        // list shows 0/0.
        viewHolder.progressView.setText(countCompletedScenes(result.getScenes()) + "/" + result.getScenes().size());
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mActivity, HandCaptureTaskActivity.class);
                Bundle bundle = new Bundle();
                // The whole result travels under the key DATA, so HandCaptureResult must stay
                // Serializable.
                bundle.putSerializable("DATA", result);
                intent.putExtras(bundle);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(mActivity,
                        viewHolder.titleView,    // The view which starts the transition
                        "picture"     // The transitionName of the view we’re transitioning to
                );
                // Going through ActivityCompat applies the transition bundle where the platform
                // supports it, and request code 200 identifies this launch when a result comes
                // back to mActivity.
                ActivityCompat.startActivityForResult(mActivity, intent, 200, options.toBundle());

            }
        });
    }

    /**
     * get the number of completed scenes
     */
    private int countCompletedScenes(List<HandCaptureScenes> list) {
        // Only an isComplete value of exactly 1 counts, and any other value is treated as not
        // done.
        int num = 0;
        for (HandCaptureScenes scene : list) {
            if (scene.getIsComplete() == 1) {
                num++;
            }
        }
        return num;
    }

    private class HandCaptureViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView titleView;
        TextView timeView;
        TextView progressView;

        /**
         * Views are looked up once here and reused on every bind of this holder.
         */
        HandCaptureViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.item_hand_capture_layout);
            titleView = (TextView) itemView.findViewById(R.id.item_hand_capture_title);
            timeView = (TextView) itemView.findViewById(R.id.item_hand_capture_time);
            progressView = (TextView) itemView.findViewById(R.id.item_hand_capture_progress);
        }
    }
}
