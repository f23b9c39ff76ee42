/*
 * Binds the home list's new-message card (tag type 10) from a HomeMsgModel held in the row's
 * UserShopTagModel. A touch listener first closes any swipe items left open in the shared
 * openedSwipes list. A click listener routes the message through PushRouter using a type code
 * derived from its object type. That same code picks the avatar icon and its background colour,
 * and unknown codes hide the avatar frame. Because holders are recycled, each branch sets again
 * the visibility, text and click listener it relies on.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.NotifyTypes;
import com.dallalix.teldatro.model.HomeMsgModel;
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.PushRouter;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewMsgItemDelegate extends BaseTagDelegate {

    /**
     * Used for strings, colours and as the context passed to PushRouter on click.
     */
    private Context context;

    /**
     * Keeps the caller's list as the inherited openedSwipes, so this row sees swipe items opened
     * in other rows that share the same list.
     */
    public NewMsgItemDelegate(Context context, List<SwipeItemLayout> itemList) {
        this.context = context;
        this.openedSwipes = itemList;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_new_msg;
    }

    @Override
    public boolean isForViewType(UserShopTagModel item, int position) {
        // Tag type 10 selects this delegate within the multi-type home adapter.
        return item.getTagType() == 10;
    }

    @Override
    public void convert(ViewHolder holder, UserShopTagModel mData, int position) {
        super.convert(holder, mData, position);
        final HomeMsgModel homeMsgModel = (HomeMsgModel) mData.getHomeBaseModel();
        LinearLayout mLayout = (LinearLayout) holder.getView(R.id.homev2_msg_layout);
        if (mLayout != null) {
            // Returning true on ACTION_DOWN consumes the gesture, so a tap that only closes open
            // swipes does not also fire the click route below. With no open swipes the touch falls
            // through to normal click handling.
            mLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!CollectionUtils.isEmpty(openedSwipes)) {
                                closeOpenedSwipes();
                                return true;
                            }
                            break;
                    }
                    return false;
                }
            });
        }
        removeLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // 新消息：消息内容、时间、图标
        FrameLayout ll = (FrameLayout) holder.getView(R.id.fl_avatar);
        // With no message model only the placeholder text is shown and the avatar frame is hidden.
        // Any earlier click route is cleared in this branch.
        if (homeMsgModel == null) {
            holder.setText(R.id.homev2_msg_tv_content, context.getString(R.string.home_msg_no_message));
            holder.getView(R.id.homev2_msg_tv_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.homev2_msg_tv_time, "");
            mLayout.setOnClickListener(null);
            ll.setVisibility(View.GONE);
        } else {
            holder.setText(R.id.homev2_msg_tv_content, homeMsgModel.getContent());
            String createTimes = homeMsgModel.getCreateTime();
            // Anything from the first dot on is dropped before formatting, e.g. "12:30:45.0"
            // becomes "12:30:45". A null time is passed on unchanged.
            if (createTimes != null && createTimes.contains(".")) {
                createTimes = createTimes.split("\\.")[0];
            }
            // Set before the switch so that the default branch can overwrite it with the
            // placeholder text.
            holder.setText(R.id.homev2_msg_tv_time, DateUtils.reformatDate(createTimes,
                    DateUtils.DateStyle.YYYY_MM_DD));
            // Final because the click listener captures it. The same code drives both the route
            // and the icon chosen below.
            final int type = NotifyTypes.getTypeCode(homeMsgModel.getObjectType());
            ImageView ivMsgIcon = (ImageView) holder.getView(R.id.civ_avatar);
            RoundTextView rtvBg = (RoundTextView) holder.getView(R.id.ctv_avatar_no_icon);
            // These views may have been hidden when this holder last bound a null model or an
            // unknown type, so they are shown again here.
            ll.setVisibility(View.VISIBLE);
            rtvBg.setVisibility(View.VISIBLE);
            holder.getView(R.id.homev2_msg_tv_content).setVisibility(View.VISIBLE);
            // Replaces any listener from an earlier bind. The click passes the message id, object
            // type and object id along with the type code.
            mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushRouter.routeNotification(type, context, homeMsgModel.getId(), homeMsgModel.getObjectType(), homeMsgModel.getObjectId());
                }
            });

            // Each known code pairs one icon with one background colour on the round view behind
            // it. For example, code 17 gets gl_gzq_blank on message_yellow.
            switch (type) {

                case 10:
                    ivMsgIcon.setImageResource(R.drawable.xx_rw_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_orange));
                    break;
                case 18:
                    ivMsgIcon.setImageResource(R.drawable.gl_zsxy_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_orange));
                    break;
                case 17:
                    ivMsgIcon.setImageResource(R.drawable.gl_gzq_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_yellow));
                    break;
                case 2:
                    ivMsgIcon.setImageResource(R.drawable.gl_djzx_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_green));
                    break;
                case 7:
                    ivMsgIcon.setImageResource(R.drawable.gl_bj_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_red));
                    break;
                case 25:
                    ivMsgIcon.setImageResource(R.drawable.gl_gkyj_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_cyan_l));
                    break;
                case 4:
                    ivMsgIcon.setImageResource(R.drawable.gl_dbd_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_red_l));
                    break;
                case 22:
                    ivMsgIcon.setImageResource(R.drawable.gl_jfgl_blank);
                    rtvBg.setBackgroundColor(context.getResources().getColor(R.color.message_orange_h));
                    break;
                // Unknown codes get no icon and the avatar frame is hidden. If there is also no
                // content, the content view is hidden and the placeholder replaces the formatted
                // date in the time field.
                default:
                    if (TextUtils.isEmpty(homeMsgModel.getContent())) {
                        holder.getView(R.id.homev2_msg_tv_content).setVisibility(View.GONE);
                        holder.setText(R.id.homev2_msg_tv_time, context.getString(R.string.home_msg_no_message));
                    }else {
                        holder.getView(R.id.homev2_msg_tv_content).setVisibility(View.VISIBLE);
                    }
                    ll.setVisibility(View.GONE);
                    break;
            }
        }
    }
}
