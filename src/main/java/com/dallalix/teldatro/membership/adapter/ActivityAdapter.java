/*
 * Adapts a list of ActivityModel entries for a RecyclerView through CommonAdapter, which inflates
 * the given layout for each row; each row shows only the model's name in
 * item_activities_list_text.
 */
package com.dallalix.teldatro.membership.adapter;

import android.content.Context;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.ActivityModel;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.CommonAdapter;

import java.util.List;

public class ActivityAdapter extends CommonAdapter<ActivityModel> {

    public ActivityAdapter(Context context, int layoutId, List<ActivityModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, ActivityModel activityModel, int position) {
        holder.setText(R.id.item_activities_list_text, activityModel.getName());
    }
}
