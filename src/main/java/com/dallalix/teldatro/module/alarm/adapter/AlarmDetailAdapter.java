/*
 * Shows alarm records in a RecyclerView as one card per AlarmInfor, with its picture, department
 * name, time, alarm type and description. onCreateViewHolder inflates the item layout, and the
 * holder binds its views through ButterKnife. onBindViewHolder then fills those views from the
 * list held by the base adapter. Taps on the audio or video button pass the record's device id to
 * the OnDeviceCallListener given at construction, and a tap on the picture opens it in the image
 * viewer.
 */
package com.dallalix.teldatro.module.alarm.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.module.alarm.AlarmTypeNames;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.util.AppNavigator;
import com.teldatro.framework.util.ToastUtils;

public class AlarmDetailAdapter extends BaseRecyclerAdapter2<AlarmInfor, AlarmDetailAdapter.AlarmDetailViewHolder> {


    /**
     * May be null; each click handler checks it before calling.
     */
    private OnDeviceCallListener listener;

    public AlarmDetailAdapter(Activity mActivity, OnDeviceCallListener listener) {
        super(mActivity);
        this.listener = listener;
    }

    @Override
    public AlarmDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alarm_detail, parent, false);
        return new AlarmDetailViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final AlarmDetailViewHolder holder, int position) {
        // A null entry skips every step below, so a recycled holder keeps the content and click
        // handlers it was last bound with.
        final AlarmInfor data = mList.get(position);
        if (data != null) {
            ImageLoader.loadImage(mActivity, data.getPicUrl(), holder.mIvPic);
            holder.mTvShop.setText(data.getDepName());
            holder.mTvData.setText(data.getCreateTimeStr());
            holder.mTvType.setText(AlarmTypeNames.getAlarmTypeName(mActivity, data.getAlertType()));
            holder.mTvDes.setText(data.getDescription());
            holder.mAudioBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastClick(600L) drops a tap that comes within the 600 ms window after the
                    // last one, so a quick double tap reaches the listener only once.
                    if (!ToastUtils.isFastClick(600L)) {
                        if (listener != null) listener.onAudioClick(data.getDeviceId());
                    }
                }
            });
            holder.mBtVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ToastUtils.isFastClick(600L)) {
                        if (listener != null) listener.onVideoClick(data.getDeviceId());
                    }
                }
            });

            holder.mIvPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only records that have a picture URL open the viewer; the tapped view is
                    // passed along with the URL.
                    if (data.getPicUrl() != null) {
                        AppNavigator.showImage(mActivity, view, data.getPicUrl(), false);
                    }
                }
            });


        }
    }


    class AlarmDetailViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.alarm_infor_pic)
        ImageView mIvPic;
        @Bind(R.id.alarm_infor_shop)
        TextView mTvShop;
        @Bind(R.id.alarm_infor_data)
        TextView mTvData;
        @Bind(R.id.alarm_infor_alarmtype)
        TextView mTvType;
        @Bind(R.id.alarm_infor_alarmdes)
        TextView mTvDes;
        @Bind(R.id.alarm_play_audio)
        ImageButton mAudioBtn;
        @Bind(R.id.alarm_play_video)
        ImageButton mBtVideo;

        public AlarmDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the device id of the alarm whose audio or video button was tapped.
     */
    public interface OnDeviceCallListener {
        void onAudioClick(int deviceId);

        void onVideoClick(int deviceId);
    }
}
