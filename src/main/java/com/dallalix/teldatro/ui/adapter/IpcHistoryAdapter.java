/*
 * Shows recorded playback entries in a RecyclerView, one item_ipc_history row each. A row has a
 * thumbnail, title, creator, member count, time span and creation time. onCreateViewHolder
 * registers the adapter itself as the row's click listener. onBindViewHolder runs the base binding
 * before the holder copies the entry's fields into its views. Time values are shown exactly as the
 * entity holds them, with no formatting here.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.IpcHistoryEntity;

/**
 * @desc 历史回放适配器
 */

public class IpcHistoryAdapter extends BaseRecyclerAdapter<IpcHistoryEntity> {

    public IpcHistoryAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ipc_history, parent, false);
        view.setOnClickListener(this);
        return new IpcHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first, and the instanceof check keeps other holder types from
        // being cast.
        super.onBindViewHolder(holder, position);
        if (holder instanceof IpcHistoryViewHolder) {
            IpcHistoryViewHolder signDetailViewHolder = (IpcHistoryViewHolder) holder;
            signDetailViewHolder.bind(position);
        }
    }

    class IpcHistoryViewHolder extends RecyclerView.ViewHolder {

        //缩略图
        public ImageView thumb;

        //标题
        public TextView titleView;

        //姓名
        public TextView nameView;

        //人数
        public TextView membersNumView;

        //时间段
        public TextView timeView;

        //创建时间
        public TextView createTimeView;

        /**
         * Every child is looked up once when the row is created, so bind only has to set values.
         */
        IpcHistoryViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            titleView = itemView.findViewById(R.id.tv_title);
            nameView = itemView.findViewById(R.id.tv_name);
            membersNumView = itemView.findViewById(R.id.tv_members_num);
            timeView = itemView.findViewById(R.id.tv_time);
            createTimeView = itemView.findViewById(R.id.tv_time_create);
        }

        public void bind(int position){
            // Every field is set on each bind, so a recycled row shows nothing from its previous
            // entry.
            IpcHistoryEntity entity = mList.get(position);
            titleView.setText(entity.meetingName);
            nameView.setText(entity.creatorName);
            membersNumView.setText(entity.userNum);
            timeView.setText(entity.playTimeNeedShow);
            createTimeView.setText(entity.createTimeNeedShow);
            // ImageLoader draws the thumbnail with rounded corners and shows defaultnopicture as
            // the placeholder while it loads.
            ImageLoader.loadRoundedCornerImageWithPlaceholder(mActivity, entity.picture,
                    R.drawable.defaultnopicture, thumb);
        }
    }
}
