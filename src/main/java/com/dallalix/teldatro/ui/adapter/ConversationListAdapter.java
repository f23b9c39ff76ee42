package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.conversation.Conversation;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.util.TimeFormatUtils;
import com.tencent.TIMConversationType;

import java.util.List;

/**
 * Conversation list backed by an ArrayAdapter. Each row's holder is stored in the view tag for
 * reuse.
 */
public class ConversationListAdapter extends ArrayAdapter<Conversation> {

    /**
     * These fields are overwritten on every getView call and are only meaningful within a single
     * call.
     */
    private View currentView;
    private ConversationViewHolder holder;
    private int resource;

    public ConversationListAdapter(Context context, int resource, List<Conversation> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView != null) {
            currentView = convertView;
            holder = (ConversationViewHolder) currentView.getTag();
        } else {
            // Inflating with a null parent ignores the layout params of the XML root.
            currentView = LayoutInflater.from(getContext()).inflate(resource, null);
            holder = new ConversationViewHolder();
            holder.nameText = (TextView) currentView.findViewById(R.id.name);
            holder.avatarImage = (ImageView) currentView.findViewById(R.id.civ_avatar);
            holder.avatarText = (RoundTextView) currentView.findViewById(R.id.ctv_avatar_no_icon);
            holder.lastMessageText = (TextView) currentView.findViewById(R.id.last_message);
            holder.timeText = (TextView) currentView.findViewById(R.id.message_time);
            holder.unreadText = (TextView) currentView.findViewById(R.id.unread_num);
            currentView.setTag(holder);
        }

        Conversation data = getItem(position);

        holder.nameText.setText(data.getName());
        if(data.type == TIMConversationType.C2C) {
	        // A C2C conversation with userId -1 gets the default icon. Other C2C rows load the
	        // avatar URL and also show the text avatar.
	        if(data.userId == -1) {
	            holder.avatarImage.setImageResource(data.getAvatarDefaultIcon());
	        } else {
	            ImageLoader.loadRoundedCornerImage(BaseApplication.getAppContext(), data.avatarUrl, holder.avatarImage);
	            holder.avatarText.setVisibility(View.VISIBLE);
	            holder.avatarText.setText(data.shortName);
	            // The colour is chosen from the last digit of userId.
	            holder.avatarText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(data.userId)))));
	        }
        } else {
        	holder.avatarImage.setImageResource(data.getAvatarDefaultIcon());
        	holder.avatarText.setVisibility(View.GONE);
        }
        holder.lastMessageText.setText(data.getLastMessageSummary());
        holder.timeText.setText(TimeFormatUtils.formatTime(BaseApplication.getAppContext(), data.getLastMessageTime()));
        long unRead = data.getUnreadNum();
        // Zero or negative counts hide the badge but keep its space, since INVISIBLE still
        // reserves layout space.
        if (unRead <= 0) {
            holder.unreadText.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadText.setVisibility(View.VISIBLE);
            String unReadStr = String.valueOf(unRead);
            // Counts 1 to 9 use the point1 background, and 10 or more use point2. Above 99 the
            // number is replaced by the time_more string: 7 shows "7", 42 shows "42", and 150
            // shows that string.
            if (unRead < 10) {
                holder.unreadText.setBackground(getContext().getResources().getDrawable(R.drawable.point1));
            } else {
                holder.unreadText.setBackground(getContext().getResources().getDrawable(R.drawable.point2));
                if (unRead > 99) {
                    unReadStr = getContext().getResources().getString(R.string.time_more);
                }
            }

            holder.unreadText.setText(unReadStr);
        }

        return currentView;
    }

    public class ConversationViewHolder {
        public TextView nameText;
        public ImageView avatarImage;
        public RoundTextView avatarText;
        public TextView lastMessageText;
        public TextView timeText;
        public TextView unreadText;
    }

}
