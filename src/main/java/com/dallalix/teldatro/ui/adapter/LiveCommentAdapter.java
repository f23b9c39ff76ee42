/*
 * Shows live comments in a RecyclerView, one row per CommentModel with avatar, name, text and
 * formatted time. Creation and binding are forwarded to createHolder and bindHolder. These inflate
 * the row layout against its parent and fill it from the item at that position in the base class
 * list.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.CommentModel;
import com.dallalix.teldatro.util.StringUtils;
import com.mikhaellopez.circularimageview.CircularImageView;

public class LiveCommentAdapter extends BaseRecyclerAdapter2<CommentModel, LiveCommentAdapter.LiveCommentViewHolder> {

    @Override
    public void onBindViewHolder(LiveCommentAdapter.LiveCommentViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public LiveCommentAdapter.LiveCommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public LiveCommentAdapter(Activity activity) {
        super(activity);
    }

    public LiveCommentViewHolder createHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but without attaching lets the row's XML layout parameters
        // apply, while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_livecomment, parent, false);
        return new LiveCommentViewHolder(view);
    }

    public void bindHolder(LiveCommentViewHolder viewHolder, int position) {

        // This reads straight from the base list, so the position must be below the item count.
        final CommentModel mCommentData = getItem(position);

        // The avatar is loaded only when both the user and the picture are present; otherwise it is cleared.
        if (mCommentData.getUser() != null && mCommentData.getUser().getThumbUrl() != null) {
            Glide.with(mActivity).load(mCommentData.getUser().getThumbUrl()).into(viewHolder.avatar);
        } else {
            // Loading a null model through Glide clears whatever image a recycled row still
            // showed.
            Glide.with(mActivity).load((String) null).into(viewHolder.avatar);
        }

        if (mCommentData.getUser() != null) {
            viewHolder.nameText.setText(mCommentData.getUser().getShowName());
        } else {
            // Rows without a user show a colon as the name, so a recycled row does not keep the
            // previous commenter's name.
            viewHolder.nameText.setText(":");
        }

        viewHolder.contentText.setText(mCommentData.getContent());
        // A null or empty create time leaves the date text empty.
        if (!TextUtils.isEmpty(mCommentData.getCreateTime())) {
            // The raw create time is passed to StringUtils.formatTime, whose rules set the shown
            // format.
            viewHolder.dateText.setText(StringUtils.formatTime(mCommentData.getCreateTime()));
        } else {
            viewHolder.dateText.setText("");
        }
    }

    /**
     * Holds the four child views, found once when the row is created.
     */
    public class LiveCommentViewHolder extends RecyclerView.ViewHolder {

        CircularImageView avatar;
        TextView nameText;
        TextView contentText;
        TextView dateText;

        public LiveCommentViewHolder(View itemView) {
            super(itemView);

            avatar = (CircularImageView) itemView.findViewById(R.id.livecomment_pic);
            nameText = (TextView) itemView.findViewById(R.id.livecomment_name);
            contentText = (TextView) itemView.findViewById(R.id.livecomment_des);
            dateText = (TextView) itemView.findViewById(R.id.livecomment_date);
        }
    }

}
