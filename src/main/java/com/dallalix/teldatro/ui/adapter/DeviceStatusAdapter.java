/*
 * Wires the detail text of each device-status row to a click listener that reports the row's
 * adapter position. Only the first click in any two-second window passes through the RxBinding
 * throttle; the row's other fields are not bound here.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.PositionClickListener;
import com.dallalix.teldatro.model.DeviceStatus;

import io.reactivex.annotations.NonNull;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DeviceStatusAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<DeviceStatus> {

    /**
     * May be null; clicks are then dropped.
     */
    private PositionClickListener detailClickListener;

    public DeviceStatusAdapter(Context context, int layoutId, List<DeviceStatus> datas, PositionClickListener onDetialClickListener) {
        super(context, layoutId, datas);
        detailClickListener = onDetialClickListener;
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, DeviceStatus deviceStatus, final int position) {

        TextView tvDetial = (TextView) holder.getView(R.id.tvDeviceDetial);
        // ignore repeated clicks within 2 seconds
        com.jakewharton.rxbinding2.view.RxView.clicks(tvDetial).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new io.reactivex.functions.Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                if (detailClickListener != null) {
                    // Reports the position captured at bind time, not a value read at click time.
                    detailClickListener.onItemClick(position);
                }
            }
        });

    }
}
