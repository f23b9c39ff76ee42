/*
 * Lists handover records in a RecyclerView, one item_hand_over row each. A row shows the author, a
 * friendly time, a message, and either a photo avatar or a colored short-name badge. Binding
 * chooses the message through getDisplayContent and the badge color through pickAvatarColor.
 * Tapping a row opens WorkCircleDetailActivity for that record with request code 200, so the
 * result returns to the hosting activity's onActivityResult.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.result.HandOverResult;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;

public class HandOverAdapter extends BaseRecyclerAdapter<HandOverResult> {

    /**
     * Extra key under which the record id is passed to the detail screen.
     */
    private static final String EXTRA_HANDOVER_BOOK_ID = "HANDOVER_BOOK_ID";


    public HandOverAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hand_over, parent, false);
        return new HandOverViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates HandOverViewHolder.
        final HandOverViewHolder viewHolder = (HandOverViewHolder) holder;
        final HandOverResult result = mList.get(position);

        viewHolder.title.setText(result.getUserName());
        String time = result.getCreateTime();
        // The "T" between date and time becomes a space before the text goes to DateUtils. A null
        // time is passed on unchanged.
        if (time != null && time.contains("T")) {
            time = time.replace("T", " ");
        }
        viewHolder.time.setText(DateUtils.getFriendlyDateTime(mActivity, time));
        viewHolder.msg.setText(getDisplayContent(result));

        // With a picture, the photo view shows and the badge is hidden; without one, the badge
        // shows the short name instead. Both views are set every time because the holder may be
        // reused from a row of the other kind.
        if (!StringUtils.isEmpty(result.getUserPicture())) {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.iconNoText.setVisibility(View.GONE);
            ImageLoader.loadCircleImageWithPlaceholder(mActivity, result.getUserPicture(), R.drawable.videopark_face, viewHolder.icon);
        } else {
            viewHolder.icon.setVisibility(View.GONE);
            viewHolder.iconNoText.setVisibility(View.VISIBLE);
            viewHolder.iconNoText.setText(result.getUserShortName());
            viewHolder.iconNoText.setBackgroundColor(Color.parseColor(pickAvatarColor(result.getUserId())));
        }

        // A new listener is attached on every bind so it captures the record at the current
        // position, not one from an earlier use of the holder.
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Intent intentHandOver = new Intent(mActivity, WorkCircleDetailActivity.class);
                intentHandOver.putExtra(EXTRA_HANDOVER_BOOK_ID, result.getId());
                intentHandOver.putExtra("NEED_CONFIRM_READ_HANDOVER_BOOK", true);
                mActivity.startActivityForResult(intentHandOver, 200);
            }
        });
    }

    /**
     * The color comes from the last character of the user id read as a number, so id "1024" gives
     * code 4. A null or empty id uses code -1.
     */
    private String pickAvatarColor(final String userId) {
        return StringUtils.isEmpty(userId) ? BackgroundColor.getColorByCode(-1)
                : BackgroundColor.getColorByCode(Integer.parseInt(userId.substring(userId.length() - 1)));
    }


    /**
     * Type 1 prefers the description and falls back to the content when the description is empty.
     * Type 0 and every other type use the content.
     */
    private String getDisplayContent(final HandOverResult result) {

        String content = null;
        switch (result.getType()) {
            case 0:
                content = result.getContent();
                break;

            case 1:
                content = StringUtils.isEmpty(result.getDescription()) ? result.getContent() : result.getDescription();
                break;

            default:
                content = result.getContent();
                break;
        }

        return content;
    }


    /**
     * Holds the row's views, looked up once when the row is created.
     */
    private class HandOverViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        AppCompatImageView icon;
        CircleTextView iconNoText;
        TextView title;
        TextView time;
        TextView msg;

        HandOverViewHolder(final View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.item_hand_over_layout);
            icon = (AppCompatImageView) itemView.findViewById(R.id.item_hand_over_icon);
            iconNoText = (CircleTextView) itemView.findViewById(R.id.item_hand_over_icon_no);
            title = (TextView) itemView.findViewById(R.id.item_hand_over_title);
            time = (TextView) itemView.findViewById(R.id.item_hand_over_time);
            msg = (TextView) itemView.findViewById(R.id.item_hand_over_msg);

        }
    }
}
