/*
 * Shows one row per department: the department name and a coloured count such as "3/10", where the
 * first number is the offline or the online device count depending on one flag shared by all rows.
 * Each bind builds the count as HTML in one reusable StringBuilder and renders it through
 * Html.fromHtml.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.DepartmentDeviceEntity;

public class DevicesStatusDetailAdapter extends BaseRecyclerAdapter<DepartmentDeviceEntity.ContentBean> {

    /**
     * Applies to every row. setShowOffline does not rebind rows itself, so rows that are already
     * shown keep their old count until they are bound again.
     */
    private boolean showOffline = true;
    /**
     * A single buffer shared by all binds and cleared at the start of each one; RecyclerView binds
     * rows one at a time on the UI thread.
     */
    private StringBuilder htmlBuilder = new StringBuilder();

    public DevicesStatusDetailAdapter(Activity activity) {
        super(activity);
    }

    public void setShowOffline(boolean showOffline) {
        this.showOffline = showOffline;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_status_detail, parent, false);
        // Passing this requires the adapter to be a View.OnClickListener, so row clicks reach the
        // adapter through BaseRecyclerAdapter.
        view.setOnClickListener(this);
        return new DevicesStatusDetailHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Base binding runs first, then the department-specific text.
        super.onBindViewHolder(holder, position);
        if (holder instanceof DevicesStatusDetailHolder) {
            DevicesStatusDetailHolder mHolder = (DevicesStatusDetailHolder) holder;
            mHolder.bindPosition(position);
        }
    }

    class DevicesStatusDetailHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_store_name)
        TextView tvStoreName;
        @Bind(R.id.tv_proportion)
        TextView tvProportion;

        DevicesStatusDetailHolder(View itemView) {
            super(itemView);
            tvStoreName = (TextView) itemView.findViewById(R.id.tv_store_name);
            tvProportion = (TextView) itemView.findViewById(R.id.tv_proportion);
        }

        public void bindPosition(int position) {
            DepartmentDeviceEntity.ContentBean entity = mList.get(position);
            tvStoreName.setText(entity.depName);
            htmlBuilder.setLength(0);
            htmlBuilder.append("<html><body>");
            // Example: with 3 offline out of 10, this gives a red "3" followed by a grey "/10",
            // shown as "3/10".
            if (showOffline) {
                htmlBuilder.append("<font color=\"#FF6B6B\" >" + entity.deviceCountOffline + "</font>");
            } else {
                htmlBuilder.append("<font color=\"#56CC87\" >" + entity.deviceCountOnline + "</font>");
            }
            htmlBuilder.append("<font color=\"#999999\" >/" + entity.deviceCountAll + "</font>");
            htmlBuilder.append("</body></html>");
            tvProportion.setText(Html.fromHtml(htmlBuilder.toString().trim()));
        }
    }

}
