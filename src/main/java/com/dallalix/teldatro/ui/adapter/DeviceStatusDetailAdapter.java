/*
 * Shows one row per device status entry in a RecyclerView, each with a name and a colored status
 * word built as HTML. onCreateViewHolder inflates item_device_status_detail and registers the
 * adapter itself as the row's click listener. onBindViewHolder lets the base adapter bind first,
 * and then the holder fills its own fields. Items are stored as Object and cast to
 * CountDetailLogsEntity.ContentBean at bind time, so the list must hold only that type.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CountDetailLogsEntity;

public class DeviceStatusDetailAdapter extends BaseRecyclerAdapter<Object> {

    /**
     * Every holder shares this one builder and clears it at the start of each bind. That works
     * because RecyclerView binds rows one at a time on the main thread.
     */
    private StringBuilder htmlBuilder = new StringBuilder();

    public DeviceStatusDetailAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device_status_detail, parent, false);
        view.setOnClickListener(this);
        return new DeviceStatusViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof DeviceStatusViewHolder) {
            DeviceStatusViewHolder mDevicesStatusDetailHolder = (DeviceStatusViewHolder) holder;
            mDevicesStatusDetailHolder.bind(position);
        }
    }

    class DeviceStatusViewHolder extends RecyclerView.ViewHolder {

        TextView storeName;
        TextView proportion;
        ImageView arrow;

        DeviceStatusViewHolder(View itemView) {
            super(itemView);
            storeName = itemView.findViewById(R.id.tv_store_name);
            proportion = itemView.findViewById(R.id.tv_proportion);
            arrow = itemView.findViewById(R.id.iv_arrow);
        }

        public void bind(int position) {
            // The arrow is hidden on every bind, so rows in this list never show it.
            arrow.setVisibility(View.GONE);
            CountDetailLogsEntity.ContentBean entity = (CountDetailLogsEntity.ContentBean) mList.get(position);
            storeName.setText(entity.name);
            htmlBuilder.setLength(0);
            htmlBuilder.append("<html><body>");
            // Status 1 gives the logindetails_login_out text in color #FF6B6B. Any other value,
            // including 0, gives logindetails_login_in in color #56CC87.
            if (entity.status == 1) {
                htmlBuilder.append("<font color=\"#FF6B6B\" >" + BaseApplication.getStringById(R.string.logindetails_login_out)
                        + "</font>");
            } else {
                htmlBuilder.append("<font color=\"#56CC87\" >" + BaseApplication.getStringById(R.string.logindetails_login_in)
                        + "</font>");
            }
            htmlBuilder.append("</body></html>");
            // Html.fromHtml turns the font tag into a colored span, so the TextView shows styled
            // text rather than raw markup.
            proportion.setText(Html.fromHtml(htmlBuilder.toString().trim()));
        }
    }


}
