/*
 * Binds problem records into a fuller RecyclerView row that adds a summary of the record's first
 * remark to the fields of the compact row. The create and bind flow is the same:
 * onCreateViewHolder inflates through createItemViewHolder, and onBindViewHolder casts the holder
 * and calls bindViewHolder. bindViewHolder fills in the department, classification, creator,
 * relative time, source label, a status badge styled through RoundStokeTextView.setEnumType, and
 * the photo. When remarks exist, it takes the first one and shows the number of its operations, a
 * description of the first operation, the read state, the author, a role badge and a time. A long
 * press on the classification shows it in a dialog, and a tap opens ProblemOperateActivity with
 * the record id.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.result.ProblemChangeResult;
import com.dallalix.teldatro.ui.activity.ProblemOperateActivity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.util.OperateTextUtil;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.List;

public class ProblemChangeAdapter extends BaseRecyclerAdapter2 {


    private int layoutType = 2;

    private int currentUserId;

    /**
     * Holds the main row views plus the status block, which has an icon, a name, a read badge, a
     * time, an info line, an operation count and a copy label.
     */
    class ProblemChangeViewHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        RoundStokeTextView statusView;
        TextView sourceView;
        TextView shopNameView;
        ImageView photoView;
        TextView checksView;
        TextView createNameView;
        TextView createTimeView;
        CircleTextView statusIcon;
        TextView statusItemName;
        RoundStokeTextView statusItemStatus;
        TextView statusItemTime;
        TextView statusItemInfo;
        FrameLayout statusContainer;
        TextView statusItemNum;
        TextView copyView;

        ProblemChangeViewHolder(View itemView) {
            super(itemView);

            itemLayout = itemView.findViewById(R.id.item_problem_layout);
            statusView = itemView.findViewById(R.id.item_problem_status);
            sourceView = itemView.findViewById(R.id.item_problem_source);
            shopNameView = itemView.findViewById(R.id.item_problem_shop_name);
            photoView = itemView.findViewById(R.id.item_problem_photo);
            checksView = itemView.findViewById(R.id.item_problem_checks);
            createNameView = itemView.findViewById(R.id.item_problem_create_name);
            createTimeView = itemView.findViewById(R.id.item_problem_create_time);
            statusIcon = itemView.findViewById(R.id.item_problem_status_item_icon);
            statusItemName = itemView.findViewById(R.id.item_problem_status_item_name);
            statusItemStatus = itemView.findViewById(R.id.item_problem_status_item_status);
            statusItemTime = itemView.findViewById(R.id.item_problem_status_item_time);
            statusItemInfo = itemView.findViewById(R.id.item_problem_status_item_info);
            statusContainer = itemView.findViewById(R.id.item_problem_status_layout);
            statusItemNum = itemView.findViewById(R.id.item_problem_status_item_num);
            copyView = itemView.findViewById(R.id.item_problem_status_copy);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast needs every holder to come from createItemViewHolder; a holder of any other
        // type throws ClassCastException.
        bindViewHolder((ProblemChangeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ProblemChangeAdapter(Activity activity, int userId) {
        super(activity);
        this.currentUserId = userId;
    }

    public ProblemChangeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {

        // Inflates item_problem_change with attachToRoot false, so the RecyclerView attaches the
        // row while the parent still supplies the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_problem_change, parent, false);

        return new ProblemChangeViewHolder(view);
    }


    public void bindViewHolder(final ProblemChangeViewHolder holder, int position) {

        // Each element of mList is cast to ProblemBean; a null element skips all binding,
        // including the listeners.
        final ProblemChangeResult.DataBean.ProblemBean itemData = (ProblemChangeResult.DataBean.ProblemBean) mList.get(position);

        if (itemData != null) {

            // An empty or null value clears the view's text.
            if (!TextUtils.isEmpty(itemData.getDeptName())) {
                holder.shopNameView.setText(itemData.getDeptName());
            } else {
                holder.shopNameView.setText("");
            }

            ProblemChangeResult.DataBean.ProblemBean.ProblemClassifyBean problemClassify = itemData.getProblemClassify();

            // The text is cleared first so that a recycled row never shows the previous item's
            // classification.
            holder.checksView.setText("");
            if (problemClassify != null) {
                if (!TextUtils.isEmpty(problemClassify.getProblemClassifyName())) {
                    holder.checksView.setText(String.format(mActivity.getString(R.string.problem_check_items), problemClassify.getProblemClassifyName()));
                }
            }

            if (!TextUtils.isEmpty(itemData.getCreateUserName())) {
                holder.createNameView.setText(String.format(mActivity.getString(R.string.problem_check_creator), itemData.getCreateUserName()));
            } else {
                holder.createNameView.setText("");
            }

            if (!TextUtils.isEmpty(itemData.getCreateTime())) {
                holder.createTimeView.setText(DateUtils.getTimeAgo(mActivity, itemData.getCreateTime()));
            } else {
                holder.createTimeView.setText("");
            }

            // Maps the numeric source code to a label for each value from 1 to 9; any other value
            // leaves the current text in place.
            switch (itemData.getSourceType()) {
                case 4: {
                    holder.sourceView.setText(R.string.manually_create);
                }
                break;
                case 7: {
                    holder.sourceView.setText(R.string.give_an_alarm);
                }
                break;
                case 3: {
                    holder.sourceView.setText(R.string.capture);
                }
                break;
                case 6: {
                    holder.sourceView.setText(R.string.snapshot);
                }
                break;
                case 1: {
                    holder.sourceView.setText(R.string.btn_manage_check);
                }
                break;
                case 2: {
                    holder.sourceView.setText(R.string.one_key_inspection);
                }
                break;
                case 8: {
                    holder.sourceView.setText(R.string.btn_manage_xianxun);
                }
                break;
                case 9: {
                    holder.sourceView.setText(R.string.btn_manage_xianxun_video);
                }
                break;
                case 5: {
                    holder.sourceView.setText(R.string.online_evaluation);
                }
                break;
            }

            // The badge style is chosen by the number passed to setEnumType: status 5 uses 6,
            // status 4 uses 12 and status 3 uses 10. Other statuses change neither the text nor
            // the style.
            switch (itemData.getStatus()) {
                case 5: {
                    holder.statusView.setText(R.string.pending_rectification);
                    holder.statusView.setEnumType(6);
                }
                break;
                case 4: {
                    holder.statusView.setText(R.string.completion_of_rectification);
                    holder.statusView.setEnumType(12);
                }
                break;

                case 3: {
                    holder.statusView.setText(R.string.to_be_reviewed);
                    holder.statusView.setEnumType(10);
                }
                break;
            }

            String imageUrl = itemData.getPictureUrl();

            ImageLoader.loadImageWithPlaceholder(mActivity, imageUrl, R.drawable.sign_zhuapai, holder.photoView);

            // Only the first remark is read. A null or empty list skips the whole status block
            // setup.
            List<ProblemChangeResult.DataBean.ProblemBean.RemarkBean> remarkList = itemData.getRemark();

            if (!CollectionUtils.isEmpty(remarkList)) {
                ProblemChangeResult.DataBean.ProblemBean.RemarkBean remarkBean = remarkList.get(0);

                List<ProblemChangeResult.DataBean.ProblemBean.RemarkBean.OperateDosBean> operateDosList = remarkBean.getOperateDos();

                // When the remark has no operations, both the count and the copy label are hidden.
                if (CollectionUtils.isEmpty(operateDosList)) {
                    holder.statusItemNum.setVisibility(View.GONE);
                    holder.copyView.setVisibility(View.GONE);
                } else {
                    // The count is the number of operations; for example, three operations show
                    // "3".
                    holder.statusItemNum.setText(String.valueOf(operateDosList.size()));
                    holder.statusItemNum.setVisibility(View.VISIBLE);

                    // OperateTextUtil builds the description from the first operation's type and
                    // status. A target user name, when present, is appended after one space, so a
                    // description "X" with target "Y" shows "X Y".
                    String desc = OperateTextUtil.getOperateText(mActivity, operateDosList.get(0).getOperateType(), operateDosList.get(0).getOperateSatus());

                    if (TextUtils.isEmpty(operateDosList.get(0).getTargetUserName())) {
                        holder.statusItemInfo.setText(desc);
                    } else {
                        holder.statusItemInfo.setText(desc + " " + operateDosList.get(0).getTargetUserName());
                    }
                }

                // isRead 0 selects the unread badge (style 10) and 1 selects the read badge (style
                // 11); any other value leaves the badge unchanged.
                switch (remarkBean.getIsRead()) {
                    case 0: {
                        holder.statusItemStatus.setEnumType(10);
                        holder.statusItemStatus.setText(R.string.problem_none_read);
                    }
                    break;

                    case 1: {
                        holder.statusItemStatus.setEnumType(11);
                        holder.statusItemStatus.setText(R.string.problem_read_already);
                    }
                    break;
                }

                // A null or empty username shows as empty text rather than "null".
                holder.statusItemName.setText(TextUtils.isEmpty(remarkBean.getUsername()) ? "" : remarkBean.getUsername());

                // When the remark's author is the record's from-user, the icon shows the create
                // label on light green; any other author gets the edit label on yellow.
                if (itemData.getFromUserId() == remarkBean.getUserId()) {
                    holder.statusIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.message_green_light));
                    holder.statusIcon.setText(R.string.problem_operate_create);
                } else {
                    holder.statusIcon.setBackgroundColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
                    holder.statusIcon.setText(R.string.problem_edit_operate_name);
                }

                // Shows the remark's display time as relative text.
                holder.statusItemTime.setText(DateUtils.getTimeAgo(mActivity, remarkBean.getShowCreateTime()));
                //设置默认方法是否展开
                holder.statusContainer.setVisibility(View.GONE);
            }else {
                // Records without remarks also keep the status block hidden.
                holder.statusContainer.setVisibility(View.GONE);
            }

            // A long press shows the full classification text in a cancelable dialog. Returning
            // false reports the long click as not consumed.
            holder.checksView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    new AlertDialog.Builder(mActivity).setMessage(holder.checksView.getText().toString()).setCancelable(true).show();
                    return false;
                }
            });


            // Each bind replaces the listener, and the captured final itemData makes a tap open
            // the record bound at this moment.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    openProblemDetail(itemData.getId());
                }
            });
        }
    }


    /**
     * Puts the id under the extra key INTENT_PROBLEM_ID, which ProblemOperateActivity has to read
     * back under the same key.
     */
    private void openProblemDetail(int id) {
        Intent intent = new Intent(mActivity, ProblemOperateActivity.class);
        intent.putExtra("INTENT_PROBLEM_ID", id);
        mActivity.startActivity(intent);
    }

    // Shows how the problem relates to the current user: handed over by, sent to, or copied to them
    private void setAboutInfo(ProblemChangeResult.DataBean.ProblemBean itemData, List<ProblemChangeResult.DataBean.ProblemBean.RemarkBean> remarkList, TextView aboutInfo){
        aboutInfo.setVisibility(View.VISIBLE);

        if (itemData.getFromUserId() == currentUserId) {
            aboutInfo.setText(mActivity.getString(R.string.handover_is_me));
        } else if (itemData.getToUserId() == currentUserId) {
            aboutInfo.setText(mActivity.getString(R.string.problem_send_me));
        } else {
            if (!CollectionUtils.isEmpty(remarkList)) {
                List<ProblemChangeResult.DataBean.ProblemBean.RemarkBean.OperateDosBean> operateDosList = remarkList.get(0).getOperateDos();

                if (!CollectionUtils.isEmpty(operateDosList) && operateDosList.size() > 1) {
                    String toUserId = operateDosList.get(1).getTargetUserId();

                    if(!TextUtils.isEmpty(toUserId) && (toUserId.equals(String.valueOf(currentUserId)) || toUserId.equals("isAtAll"))){
                        aboutInfo.setText(mActivity.getString(R.string.problem_copy_mine));
                    }else {
                        aboutInfo.setVisibility(View.GONE);
                    }
                }else {
                    aboutInfo.setVisibility(View.GONE);
                }
            }else {
                aboutInfo.setVisibility(View.GONE);
            }
        }

    }
}
