/*
 * Binds problem records into a compact RecyclerView row and opens a detail screen when a row is
 * tapped. The framework calls onCreateViewHolder, which inflates the row through
 * createItemViewHolder, and then onBindViewHolder, which casts the holder and passes it to
 * bindViewHolder. bindViewHolder reads the record at the given position from the inherited list
 * mList. It fills in the department, classification, creator, relative time, a source label, a
 * colored status label and the photo, and it installs a click listener. A tap starts
 * ProblemOperateActivity with the record id.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.result.ProblemChangeResult;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.util.DateUtils;

public class ProblemBriefAdapter extends BaseRecyclerAdapter2 {

    private int layoutType = 2;

    private int currentUserId;

    /**
     * Looks up the row's views once per inflation, so binding a recycled row does not search the
     * view tree again.
     */
    class ProblemBriefViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        TextView statusView;
        TextView sourceView;
        TextView shopNameView;
        ImageView photoView;
        TextView checksView;
        TextView createNameView;
        TextView createTimeView;


        ProblemBriefViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_problem_layout);
            statusView = itemView.findViewById(R.id.item_problem_status);
            sourceView = itemView.findViewById(R.id.item_problem_source);
            shopNameView = itemView.findViewById(R.id.item_problem_shop_name);
            photoView = itemView.findViewById(R.id.item_problem_photo);
            checksView = itemView.findViewById(R.id.item_problem_checks);
            createNameView = itemView.findViewById(R.id.item_problem_create_name);
            createTimeView = itemView.findViewById(R.id.item_problem_create_time);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs every holder to come from createItemViewHolder; a holder of any other
        // type throws ClassCastException.
        bindViewHolder((ProblemBriefViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The activity is handed to the base class; binding uses the inherited mActivity for strings,
     * colors, image loading and navigation.
     */
    public ProblemBriefAdapter(Activity activity, int userId) {
        super(activity);
        this.currentUserId = userId;
    }

    public ProblemBriefViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem_change_o, parent, false);

        return new ProblemBriefViewHolder(view);
    }


    public void bindViewHolder(final ProblemBriefViewHolder holder, int position) {

        // Each element of mList is cast to ProblemBean, and an element of another type throws; a
        // null element skips all binding for this row.
        final ProblemChangeResult.DataBean.ProblemBean itemData = (ProblemChangeResult.DataBean.ProblemBean) mList.get(position);

        if (itemData != null) {

            // An empty or null value clears the view's text.
            if (!TextUtils.isEmpty(itemData.getDeptName())) {
                holder.shopNameView.setText(itemData.getDeptName());
            } else {
                holder.shopNameView.setText("");
            }

            ProblemChangeResult.DataBean.ProblemBean.ProblemClassifyBean problemClassify = itemData.getProblemClassify();

            // The text is cleared first so that a recycled row does not keep an earlier item's
            // classification when this item has no classification or a blank name.
            holder.checksView.setText("");
            if (problemClassify != null) {
                if (!TextUtils.isEmpty(problemClassify.getProblemClassifyName())) {
                    // problem_check_items is a format string, and String.format puts the
                    // classification name into its placeholder.
                    holder.checksView.setText(String.format(mActivity.getString(R.string.problem_check_items), problemClassify.getProblemClassifyName()));
                }
            }

            if (!TextUtils.isEmpty(itemData.getCreateUserName())) {
                holder.createNameView.setText(String.format(mActivity.getString(R.string.problem_check_creator), itemData.getCreateUserName()));
            } else {
                holder.createNameView.setText("");
            }

            if (!TextUtils.isEmpty(itemData.getCreateTime())) {
                // DateUtils.getTimeAgo turns the stored creation time string into relative text
                // for display.
                holder.createTimeView.setText(DateUtils.getTimeAgo(mActivity, itemData.getCreateTime()));
            } else {
                holder.createTimeView.setText("");
            }

            // Maps the numeric source code to a label, with one case for each value from 1 to 9.
            // No other value has a case, so the view keeps whatever text it already has.
            switch (itemData.getSourceType()) {
                case 4: {
                    holder.sourceView.setText(R.string.manually_create);
                }break;
                case 7:{
                    holder.sourceView.setText(R.string.give_an_alarm);
                }break;
                case 3:{
                    holder.sourceView.setText(R.string.capture);
                }break;
                case 6:{
                    holder.sourceView.setText(R.string.snapshot);
                }break;
                case 1: {
                    holder.sourceView.setText(R.string.btn_manage_check);
                }break;
                case 2:{
                    holder.sourceView.setText(R.string.one_key_inspection);
                }break;
                case 8: {
                    holder.sourceView.setText(R.string.btn_manage_xianxun);
                }break;
                case 9: {
                    holder.sourceView.setText(R.string.btn_manage_xianxun_video);
                }break;
                case 5:{
                    holder.sourceView.setText(R.string.online_evaluation);
                }break;
            }

            // Only statuses 3, 4 and 5 set a label and color: 5 is pending in red, 4 is completed
            // in green and 3 is to be reviewed in blue. Other values leave the label and color
            // unchanged.
            switch (itemData.getStatus()) {
                case 5: {
                    holder.statusView.setText(R.string.pending_rectification);
                    holder.statusView.setTextColor(mActivity.getResources().getColor(R.color.message_red));
                }break;
                case 4: {
                    holder.statusView.setText(R.string.completion_of_rectification);
                    holder.statusView.setTextColor(mActivity.getResources().getColor(R.color.message_green));
                }break;

                case 3: {
                    holder.statusView.setText(R.string.to_be_reviewed);
                    holder.statusView.setTextColor(mActivity.getResources().getColor(R.color.message_blue));
                }break;
            }

            String imageUrl = itemData.getPictureUrl();

            // sign_zhuapai is passed as the placeholder drawable while the picture URL loads into
            // photoView.
            ImageLoader.loadImageWithPlaceholder(mActivity, imageUrl, R.drawable.sign_zhuapai, holder.photoView);

            // Each bind replaces the row's previous listener, and the final itemData captured here
            // makes a tap open the record bound at this moment.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openProblemDetail(itemData.getId());
                }
            });
        }
    }


    /**
     * Puts the id under the extra key INTENT_PROBLEM_ID, so the receiving screen must read the
     * same key to find the record.
     */
    private void openProblemDetail(int id) {
        Intent intent = new Intent(mActivity, ProblemOperateActivity.class);
        intent.putExtra("INTENT_PROBLEM_ID", id);
        mActivity.startActivity(intent);
    }
}
