package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.display.MessageType;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.ConversationAndMsgBaseEntity;
import com.dallalix.teldatro.model.ConversationMessageEntity;
import com.dallalix.teldatro.model.WdzMessageListEntity;
import com.dallalix.teldatro.model.conversation.Conversation;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.PushRouter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.TimeFormatUtils;
import com.tencent.TIMConversationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two kinds of rows from one list. WdzMessageListEntity items use view type 1 and
 * ConversationMessageEntity items use view type 2. Both rows swipe open to reveal a delete button,
 * and only one row stays open at a time.
 */
public class MessageAdapter extends BaseRecyclerAdapter<ConversationAndMsgBaseEntity> {

    private OnMessageActionListener listener;

    /**
     * The view type for WdzMessageListEntity rows. It must equal the
     * literal 1 returned by getItemViewType.
     */
    private final int messageViewType = 1;
    /**
     * This must equal the literal 2 returned by getItemViewType for ConversationMessageEntity
     * rows.
     */
    private final int viewTypeConversation = 2;

    public MessageAdapter(Activity activity, OnMessageActionListener callBack) {
        super(activity);
        listener = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case messageViewType:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wdz_msg, parent, false);
                holder = new WdzMessageViewHolder(view);
                break;
            case viewTypeConversation:
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_conversation, parent, false);
                holder = new ConversationViewHolder(view);
                break;
            // Only types 1 and 2 get a holder. An item of any other class makes this method return
            // null.
            default:
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mList.get(position);
        return object instanceof WdzMessageListEntity ? 1 :
                object instanceof ConversationMessageEntity ? 2 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The casts below rely on onCreateViewHolder having built the holder for this same type.
        int type = getItemViewType(position);
        switch (type) {
            case messageViewType:
                WdzMessageViewHolder messageViewHolder = (WdzMessageViewHolder) viewHolder;
                messageViewHolder.bind((WdzMessageListEntity) mList.get(position));
                break;
            case viewTypeConversation:
                ConversationViewHolder conversationViewHolder = (ConversationViewHolder) viewHolder;
                conversationViewHolder.bind((ConversationMessageEntity) mList.get(position));
                break;

            default:
                break;
        }
    }

    private class WdzMessageViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        SwipeItemLayout swipeLayout;

        ImageView avatarView;
        RoundTextView avatarNoIconView;

        TextView unreadView;
        TextView titleView;
        TextView timeView;
        TextView msgView;
        TextView deleteView;

        WdzMessageViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_message_swipe_layout);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.item_message_layout);
            avatarView = (ImageView) itemView.findViewById(R.id.civ_avatar);
            avatarView.setScaleType(ImageView.ScaleType.CENTER);
            avatarNoIconView = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
            unreadView = (TextView) itemView.findViewById(R.id.unread_num);
            titleView = (TextView) itemView.findViewById(R.id.item_message_title);
            timeView = (TextView) itemView.findViewById(R.id.item_message_time);
            msgView = (TextView) itemView.findViewById(R.id.item_message_msg);
            deleteView = (TextView) itemView.findViewById(R.id.item_message_delete);
        }

        public void bind(final WdzMessageListEntity entity) {
            // The group must hold a non-null list. An empty list returns early, so the row keeps
            // whatever an earlier bind put in its views.
            final List<GetMessageListObj> objs = entity.list;
            final int size = objs.size();
            if (size == 0) {
                return;
            }

            // The last message in the group drives the icon, colour, title, time, text and click
            // routing.
            final GetMessageListObj obj = objs.get(size - 1);
            final int type = obj.getMessageType();

            avatarNoIconView.setVisibility(View.VISIBLE);
            avatarView.setImageResource(MessageType.getDrawableByCode(type));
            avatarNoIconView.setBackgroundColor(mActivity.getResources().getColor(MessageType.getColorIdByCode(type)));
            titleView.setText(MessageType.getStringIdByCode(type));

            // A trailing fraction is cut before formatting, so "10:20:30.0" becomes "10:20:30". A
            // null time is passed on as null.
            String timeStr = obj.getCreateTime();
            if (timeStr != null) {
                if (timeStr.contains(".")) {
                    timeStr = timeStr.split("\\.")[0];
                }
            }
            timeView.setText(DateUtils.getFriendlyDateTime(mActivity, timeStr));
            msgView.setText(obj.getContent());

            //未读message
            long unReadNum = size;
            // The unread count is the number of messages in the group. After the size check it is
            // always at least 1, so this row always shows a badge.
            if (unReadNum > 0) {
                unreadView.setVisibility(View.VISIBLE);
            } else {
                unreadView.setVisibility(View.GONE);
            }
            String unReadString = String.valueOf(unReadNum);
            // The badge uses point1 for 1 to 9 and point2 from 10 up. Above 99 the text becomes
            // R.string.time_more, so 150 never shows as a number.
            if (unReadNum < 10) {
                unreadView.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.point1));
            } else {
                unreadView.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.point2));
                if (unReadNum > 99) {
                    unReadString = BaseApplication.getAppContext().getResources().getString(R.string.time_more);
                }
            }
            unreadView.setText(unReadString);

            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any row is swiped open, a tap only closes it. Routing happens only
                    // when no row is open.
                    if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
                        closeOpenItems();
                    } else {
                        PushRouter.routeNotification(type, mActivity, obj.getId(), obj.getObjectType(), obj.getObjectId());
                    }
                }
            });

            swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    // The delete button shakes to draw the eye. All other rows are closed before
                    // this one is recorded, which keeps at most one entry in openSwipeLayouts.
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(swipeItemLayout.findViewById(R.id.item_message_delete));
                    closeOpenItems();
                    openSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    openSwipeLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

                }
            });
            // If a row is open, ACTION_DOWN is consumed, so the gesture only closes rows and the
            // click listener never sees it. Otherwise the touch passes through.
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
                                closeOpenItems();
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entity is removed from mList before the listener hears about it. The
                    // listener then gets the removed entity through onWdzMessageClick.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    closeOpenItems();
                    mList.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    if (listener != null) {
                        listener.onWdzMessageClick(entity);
                    }
                }
            });
        }

    }

    private class ConversationViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;
        SwipeItemLayout swipeLayout;

        TextView nameView;
        ImageView avatarView;
        RoundTextView avatarNoIconView;
        TextView lastMessageView;
        TextView timeView;
        TextView unreadView;
        TextView deleteView;

        ConversationViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_message_swipe_layout);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.item_message_layout);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            nameView = (TextView) itemView.findViewById(R.id.name);
            avatarView = (ImageView) itemView.findViewById(R.id.civ_avatar);
            avatarNoIconView = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
            lastMessageView = (TextView) itemView.findViewById(R.id.last_message);
            timeView = (TextView) itemView.findViewById(R.id.message_time);
            unreadView = (TextView) itemView.findViewById(R.id.unread_num);
        }

        public void bind(final ConversationMessageEntity entity) {
            // C2C conversations show showName. With userId -1 they show the default icon.
            // Otherwise the avatar is loaded and a lettered badge is shown as well, coloured by
            // StringUtils.lastDigit of the userId string.
            final Conversation data = entity.conversation;
            //根据不同的消息进行化名称和AVATAR的两者的判断
            if (data.type == TIMConversationType.C2C) {
                nameView.setText(data.showName);
                if (data.userId == -1) {
                    avatarView.setImageResource(data.getAvatarDefaultIcon());
                } else {
                    ImageLoader.loadRoundedCornerImage(BaseApplication.getAppContext(), data.avatarUrl, avatarView);
                    //如果没有IconUrl请使用，默认的
                    avatarNoIconView.setVisibility(View.VISIBLE);
                    avatarNoIconView.setText(data.shortName);
                    avatarNoIconView.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(data.userId)))));
                }
            } else {
                // Other conversation types show getName(). A blank avatarUrl shows the default
                // icon, and a non-blank one loads with that icon as placeholder. The lettered
                // badge is hidden.
                nameView.setText(data.getName());
                //如果没有IconUrl请使用，默认的
                if(StringUtils.isBlank(data.avatarUrl)){
                    avatarView.setImageResource(data.getAvatarDefaultIcon());
                }else{
                    ImageLoader.loadRoundedCornerImageWithPlaceholder(BaseApplication.getAppContext(), data.avatarUrl, data.getAvatarDefaultIcon(), avatarView);
                }
                avatarNoIconView.setVisibility(View.GONE);
            }
            lastMessageView.setText(data.getLastMessageSummary());
            timeView.setText(TimeFormatUtils.formatTime(BaseApplication.getAppContext(), data.getLastMessageTime()));
            long unReadNum = data.getUnreadNum();
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            if (unReadNum <= 0) {
                unreadView.setVisibility(View.INVISIBLE);
            } else {
                unreadView.setVisibility(View.VISIBLE);
                String unReadString = String.valueOf(unReadNum);
                if (unReadNum < 10) {
                    unreadView.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.point1));
                } else {
                    unreadView.setBackground(BaseApplication.getAppContext().getResources().getDrawable(R.drawable.point2));
                    if (unReadNum > 99) {
                        unReadString = BaseApplication.getAppContext().getResources().getString(R.string.time_more);
                    }
                }
                unreadView.setText(unReadString);
            }
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same rule as the message row: a tap while a row is open only closes it.
                    if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
                        closeOpenItems();
                    } else if (listener != null) {
                        listener.onConversationClick(data);
                    }
                }
            });

            swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(swipeItemLayout.findViewById(R.id.tv_delete));
                    // Closing the others first keeps at most one open row across both row kinds.
                    closeOpenItems();
                    openSwipeLayouts.add(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    openSwipeLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

                }
            });
            contentLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
                                closeOpenItems();
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The conversation is removed from mList before onConversationDelete is
                    // called.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    closeOpenItems();
                    mList.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    if (listener != null) {
                        listener.onConversationDelete(data);
                    }
                }
            });
        }
    }

    /**
     * These are the swipe rows now open. Opening a row adds it and closing a row removes it.
     */
    private List<SwipeItemLayout> openSwipeLayouts = new ArrayList<>();

    /**
     * Each open row closes with an animation, then the list is cleared. Nothing happens when no
     * row is open.
     */
    public void closeOpenItems() {
        if (openSwipeLayouts.size() != 0) {
            for (SwipeItemLayout swipe : openSwipeLayouts) {
                swipe.closeWithAnim();
            }
            openSwipeLayouts.clear();
        }
    }

    /**
     * Callbacks for taps and deletes. onWdzMessageClick is also the callback for deleting a
     * message row.
     */
    public interface OnMessageActionListener {
        void onWdzMessageClick(WdzMessageListEntity entity);

        void onConversationClick(Conversation conversation);

        void onConversationDelete(Conversation conversation);
    }
}
