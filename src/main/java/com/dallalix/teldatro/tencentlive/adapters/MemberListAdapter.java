/*
 * Shows room members with an avatar, a name and a video-chat button whose background reflects the
 * member's state. The states are connected, waiting or idle. Tapping an idle member asks the
 * LiveRoomCallback to start a video chat and marks them waiting. Tapping a connected member closes
 * and cancels the chat and resets their flags. Taps on a waiting member are ignored, and one
 * class-wide timestamp drops taps closer than 200 ms apart.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.tencentlive.live.LiveUser;
import com.dallalix.teldatro.tencentlive.callback.LiveRoomCallback;
import com.dallalix.teldatro.tencentlive.views.customviews.MemberDialog;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.teldatro.framework.util.LogUtils;

public class MemberListAdapter extends ArrayAdapter<LiveUser> {
    private static final String TAG = MemberListAdapter.class.getSimpleName();
    /**
     * Static, so the 200 ms debounce is shared by every instance and every row, not tracked per
     * button.
     */
    private static long lastClickTime = 0L;

    private Context context;
    private LiveRoomCallback liveView;
    private MemberDialog connectDialog;

    public final class MemberViewHolder {
        public CircularImageView avatarView;
        public TextView nameView;
        public TextView actionView;
    }

    public MemberListAdapter(Context context, int resource, LiveRoomCallback liveRoomView, MemberDialog dialog){
        super(context, resource);
        this.context = context;
        this.liveView = liveRoomView;
        connectDialog = dialog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.members_item_layout, null);
            holder = new MemberViewHolder();
            holder.avatarView = (CircularImageView) convertView.findViewById(R.id.item_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.actionView = (TextView) convertView.findViewById(R.id.video_chat_ctl);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        // data and selectId are final so the listener below captures this row's member.
        final LiveUser data = getItem(position);
        final String selectId = data.getUserId();
        // An empty or null avatar URL falls back to the local default face.
        if(!TextUtils.isEmpty(data.getAvatar())){
            Glide.with(context).load(data.getAvatar()).into(holder.avatarView);
        }else {
            Glide.with(context).load(R.drawable.my_face).into(holder.avatarView);
        }
        holder.nameView.setText(data.getUserName());
        if(data.isOnVideoChat()){
            holder.actionView.setBackgroundResource(R.drawable.btn_video_disconnect);
        } else {
            holder.actionView.setBackgroundResource(R.drawable.btn_video_connection);
        }
        // 在等待连线时 不可点击
        if(data.isOnVideoWait()){
            // Waiting overrides the chat background set just above, so a waiting member always
            // shows the connecting look.
            holder.actionView.setBackgroundResource(R.drawable.btn_video_connectioning);
        }

        // A new listener is set on every bind, replacing the one from the recycled view's previous
        // row.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 在等待连线时 不可点击
                if(data.isOnVideoWait()){
                    return;
                }
                // Taps within 200 ms of the last accepted tap, from any row, are dropped.
                if(System.currentTimeMillis() - lastClickTime > 200){
                    lastClickTime = System.currentTimeMillis();
                    LogUtils.debug(TAG, "select item:  " + selectId);
                    // Idle member: request a chat and switch to the waiting look at once. Nothing
                    // on this path clears the waiting flag.
                    if(!data.isOnVideoChat()){
                        liveView.requestVideoChat(selectId,data.getUserName());
                        data.setOnVideoWait(true);
                        // 改变状态为等待状态
                        view.setBackgroundResource(R.drawable.btn_video_connectioning);

                    } else {
                        // Connected member: the video view is closed before the chat is cancelled.
                        // Both flags are then cleared and the list is redrawn so every row shows
                        // its current state.
                        liveView.closeVideoView(selectId);
                        liveView.cancelVideoChat(selectId);
                        data.setOnVideoChat(false);
                        data.setOnVideoWait(false);
                        view.setBackgroundResource(R.drawable.btn_video_connection);
                        notifyDataSetChanged();
                    }
                }
            }
        });

        return convertView;
    }
}
