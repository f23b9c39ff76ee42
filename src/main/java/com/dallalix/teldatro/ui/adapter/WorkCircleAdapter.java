/*
 * Drives a RecyclerView list of handover books, with head rows that show a refresh count between
 * book rows that show a post with its author, images, comments, likes and progress circles.
 * getItemViewType picks the row kind from each item's head flag, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder runs a fixed sequence of bind helpers on book rows. User
 * actions in a row are not handled here but forwarded to the HandoverBookActionListener given to
 * the constructor, usually with the item and its adapter position. The list is shared by reference
 * with the caller through setHandoverBooks and getHandoverBooks, and click handlers read it later
 * by captured position.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.listener.HandoverBookActionListener;
import com.dallalix.teldatro.listener.ImageClickListener;
import com.dallalix.teldatro.listener.WorkCircleListener;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.HandoverBookReminderBo;
import com.dallalix.teldatro.model.handover.PicBo;
import com.dallalix.teldatro.model.handover.SpotLightPerformerBo;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.WorkCircle.CustomImageView;
import com.dallalix.teldatro.widgets.WorkCircle.NineGridlayout;
import com.dallalix.teldatro.widgets.WorkCircle.WorkCircleCommentView;
import com.teldatro.framework.progressbar.DonutProgress;
import com.teldatro.framework.util.DensityUtils;
import com.teldatro.framework.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorkCircleAdapter extends BaseRecyclerAdapter<HandoverBookBo> {

    /**
     * Used for resources, dialogs, toasts and image loading; the base class keeps its own
     * reference too.
     */
    private Activity activity;
    private HandoverBookActionListener workCircleEventListener;
    /**
     * Starts empty and is replaced, not copied, by setHandoverBooks, so later changes the caller
     * makes to its list show up here.
     */
    private List<HandoverBookBo> handoverBooks;
    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder switches on the same two
     * values, so they must stay distinct.
     */
    private final int headViewType = 1;
    private final int bookViewType = 0;
    /**
     * Task-status labels indexed by an item's spot state, paired index for index with
     * statusColors.
     */
    private String[] statusNames;
    private TypedArray statusColors;
    /**
     * Index into both status arrays used for the completed look; it must be a valid index of each
     * array.
     */
    private static final int DEFAULT_STATUS_INDEX = 3;

    /**
     * Reads both status arrays from resources. The TypedArray is held for the adapter's life and
     * never recycled here.
     */
    private void loadStatusResources(){
        statusNames = activity.getResources().getStringArray(R.array.handover_task_status);
        statusColors = activity.getResources().obtainTypedArray(R.array.handover_task_color);
    }

    public WorkCircleAdapter(Activity activity, HandoverBookActionListener workCircleEventListener){
        super(activity);
        handoverBooks = new ArrayList<>();
        this.activity = activity;
        this.workCircleEventListener = workCircleEventListener;
        // The empty array is overwritten by the next line straight away.
        statusNames = new String[0];
        loadStatusResources();
    }

    /**
     * Callers must notify the adapter themselves after this, since no change notification is sent
     * here.
     */
    public void setHandoverBooks(List<HandoverBookBo> handoverBookBoList){
        handoverBooks = handoverBookBoList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a head flag of exactly 1 gives a head row; any other value, such as 0 or 2, is
        // treated as a book.
        return handoverBooks.get(position).getIsHead() == 1 ? headViewType : bookViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For any view type other than the two codes, no case matches and null is returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case bookViewType :
                // Inflates with parent but without attaching, so the RecyclerView adds the row
                // itself and the layout params still come from parent.
                View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item_handover, parent,false);
                holder = new HandoverBookHolder(view);
                break;
            case headViewType :
                View viewHead = LayoutInflater.from(mActivity).inflate(R.layout.layout_workcircle_refreshnum, parent,false);
                holder = new HandoverHeadHolder(viewHead);
                break;

        }
        return holder;
    }

    /**
     * Book rows get the six bind helpers in order; head rows only get their refresh count. A null
     * item leaves the recycled row showing whatever it held before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder instanceof  HandoverBookHolder){
            HandoverBookHolder bookHolder = (HandoverBookHolder)holder;
            HandoverBookBo itemData = handoverBooks.get(position);
            if(itemData != null){
                // Any exception from a helper aborts the rest of the sequence for that row and
                // only shows a toast, so later parts of the row keep their recycled content.
                try {
                    bindActions(itemData, bookHolder, position);
                    bindFavorList(itemData, bookHolder);
                    bindComments(itemData, bookHolder, position, false);
                    bindBookInfo(itemData, bookHolder);
                    bindImages(itemData, bookHolder);
                    bindProgress(itemData, bookHolder);
                }catch (Exception e){
                    ToastUtils.showToast(activity,activity.getString(R.string.membership_current_data_exception));
                }
            }
        } else {
            // Any holder that is not a book holder is cast as a head holder here.
            HandoverHeadHolder handoverHeadHolder = (HandoverHeadHolder) holder;
            HandoverBookBo itemData = handoverBooks.get(position);
            if (itemData != null){
                // The refresh count is turned into text by string concatenation, so a count of 12
                // shows as "12".
                handoverHeadHolder.tvNum.setText(itemData.getRefreshedNum()+"");
            }
        }
    }

    @Override
    public int getItemCount() {
        return handoverBooks.size();
    }

    public List<HandoverBookBo> getHandoverBooks() {
        return handoverBooks;
    }

    /**
     * Its fields are filled by its ViewBinder from list_item_handover when ButterKnife.bind runs
     * in the constructor.
     */
    static class HandoverBookHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.handover_task_progress_layout)
        LinearLayout mTaskProgressLayout;
        @Bind(R.id.handover_confirm_read)
        Button mConfirmRead;
        @Bind(R.id.handover_content)
        TextView mContent;
        @Bind(R.id.handover_create_time)
        TextView mCreatedTime;
        @Bind(R.id.handover_user_image)
        ImageView mUserImage;
        @Bind(R.id.handover_username)
        TextView  mUserName;
        @Bind(R.id.handover_user_image_text)
        CircleTextView mUserImageText;
        @Bind(R.id.handover_ninegridlayout)
        NineGridlayout mNineGridLayout;
        @Bind(R.id.handover_one_image_only)
        CustomImageView mOnlyImage;
        @Bind(R.id.handover_modulename)
        TextView mModuleName;
        @Bind(R.id.handover_deptname)
        TextView mDeptName;
        @Bind(R.id.handover_comment_number)
        TextView mCommentNumber;
        @Bind(R.id.handover_comment_icon)
        ImageView mCommentIcon;
        @Bind(R.id.handover_attachment)
        ImageView mAttachment;
        @Bind(R.id.handover_detail)
        TextView mDetail;
        @Bind(R.id.handover_comment_layout)
        LinearLayout mCommentLayout;
        @Bind(R.id.handover_task_complete_progress)
        DonutProgress mCompleteProgress;
        @Bind(R.id.handover_task_complete_status)
        TextView mCompleteStatus;
        @Bind(R.id.handover_task_status)
        TextView mCurrentStatus;
        @Bind(R.id.handover_read_complete_progress)
        DonutProgress mReadProgress;
        @Bind(R.id.handover_read_complete_status)
        TextView mReadStatus;
        @Bind(R.id.handover_isopen)
        TextView mIsOpen;
        @Bind(R.id.handover_delete)
        TextView mDelete;
        @Bind(R.id.handover_bottom_info_layout)
        LinearLayout mBottomInfolayout;
        @Bind(R.id.handover_bottom_left_layout)
        LinearLayout mBottomLeftLayout;
        @Bind(R.id.handover_read_progress_layout)
        LinearLayout mReadProgressLayout;
        @Bind(R.id.handover_favour)
        ImageView mFavor;
        @Bind(R.id.handover_favor_list)
        TextView mFavorList;
        @Bind(R.id.handover_favor_number)
        TextView mFavorNumber;
        @Bind(R.id.handover_at_me_read)
        TextView mAtMeRead;
        @Bind(R.id.handover_favor_layout)
        LinearLayout mFavorLayout;
        @Bind(R.id.handover_user_image_layout)
        FrameLayout mUserImageLayout;
        @Bind(R.id.handover_list_view_icon)
        ImageView mViewIcon;
        @Bind(R.id.handover_list_view)
        TextView mView;
        @Bind(R.id.handover_list_view_layout)
        LinearLayout mViewLayout;

        public HandoverBookHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class HandoverHeadHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.workcircle_item_num)
        TextView tvNum;

        public HandoverHeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Sets fresh listeners on every bind, replacing those of the item the recycled row showed
     * before. itemData and position are captured at bind time, so a later insert or removal
     * without a rebind makes clicks report stale positions.
     */
    private void bindActions(final HandoverBookBo itemData, final HandoverBookHolder holder, final int position){
        holder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workCircleEventListener.onBookClick(itemData);
            }
        });

        holder.mCommentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workCircleEventListener.onBookAction(itemData, position);
            }
        });

        holder.mConfirmRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //confirm read transaction
                workCircleEventListener.onProgressChanged(itemData.getId(), position);
            }
        });

        // Nothing is sent to the listener until the user confirms; cancel and back only close the
        // dialog.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //delete
                new AlertDialog.Builder(activity)
                        .setMessage(activity.getString(R.string.handover_delete_post_msg))
                        .setCancelable(true)
                        .setNegativeButton(activity.getString(R.string.handover_delete_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(activity.getString(R.string.handover_delete_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The id goes to onStatusChanged; the adapter removes nothing
                                // itself.
                                workCircleEventListener.onStatusChanged(itemData.getId());
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });

        holder.mDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workCircleEventListener.onBookClick(itemData);
            }
        });

        // Builds one dialog entry per reminder from its read flag, picture, names, id and read
        // time, and opens them with mode 0. This bind only shows the layout when the reminder list
        // is non-empty.
        holder.mReadProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<HandoverBookDialogModel> dialogModels = new ArrayList<>();

                for (HandoverBookReminderBo reminderBo : itemData.getReminderList()){
                    dialogModels.add(new HandoverBookDialogModel(reminderBo.getIsRead(),
                            reminderBo.getUserPicture(), reminderBo.getUserShortName(), reminderBo.getUserId(),reminderBo.getUserName(),reminderBo.getReadTime()));
                }
                workCircleEventListener.onBooksChanged(dialogModels, 0);
            }
        });

        holder.mTaskProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                List<HandoverBookDialogModel> dialogModels = new ArrayList<>();
                // Unlike the read-progress handler, this reads the list at click time through the
                // captured position rather than the captured item, and opens the entries with mode
                // 3.
                for (SpotLightPerformerBo performerBo : handoverBooks.get(position).getPerformerReadList()){
                    dialogModels.add(new HandoverBookDialogModel(performerBo.getState(),
                            performerBo.getUserPicture(), performerBo.getUserShortName(), performerBo.getUserId(), performerBo.getUserName(), performerBo.getPassTime()));
                }

                workCircleEventListener.onBooksChanged(dialogModels, 3);
            }
        });

        holder.mFavorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the requested new state: true when the item is not yet liked (grade is not
                // 1), false to undo an existing like.
                workCircleEventListener.onFlagChanged(itemData.getIsGrade() == 1 ? false :true, position, itemData.getId());
            }
        });

        holder.mUserImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workCircleEventListener.onPageChanged(itemData.getUserId());
            }
        });
    }

    /**
     * Fills text, time, author, module, department, visibility level and the read-dependent
     * controls. Each field is set on both branches, so values from a recycled row don't leak,
     * except where noted.
     */
    private void bindBookInfo(HandoverBookBo itemData, HandoverBookHolder holder){
        if (!TextUtils.isEmpty(itemData.getContent())) {
            String temContent ;
            // Long content is cut to its first 139 characters plus "...": a 200-character text
            // shows as 142 characters. Text of exactly 140 characters is shown whole.
            if (itemData.getContent().length() > 140) {
                temContent = itemData.getContent().substring(0, 139) + "...";
            } else {
                temContent = itemData.getContent();
            }

            // Web links are only made clickable when the item says its content has matching text;
            // phone numbers and email addresses always are.
            if (itemData.isHasRegularExpresstion()) {
                holder.mContent.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
            } else {
                holder.mContent.setAutoLinkMask(Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
            }
            holder.mContent.setText(temContent);
        } else {
            // Module content is shown without any auto-link change, so the mask from the last
            // bound item stays in effect.
            if (!StringUtils.isEmpty(itemData.getModuleContent())) {
                holder.mContent.setText(itemData.getModuleContent());
            } else {
                holder.mContent.setText("");
            }
        }

        // A new formatter is made on each bind, in the device's default locale and time zone.
        holder.mCreatedTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(itemData.getCreateTime()));

        if (!TextUtils.isEmpty(itemData.getUserName())) {
            holder.mUserName.setText(itemData.getUserName());
        } else {
            holder.mUserName.setText("");
        }

        if (!TextUtils.isEmpty(itemData.getMoudleName())) {
            holder.mModuleName.setText(itemData.getMoudleName());
            holder.mModuleName.setVisibility(View.VISIBLE);
        } else {
            holder.mModuleName.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(itemData.getDeptName())) {
            holder.mDeptName.setText(itemData.getDeptName());
            holder.mDeptName.setVisibility(View.VISIBLE);
        } else {
            holder.mDeptName.setVisibility(View.GONE);
        }

        // Level 0 and level 2 show a label and icon; other values hide the row. With a null level
        // the row keeps the visibility it had for its previous item.
        if (itemData.getLookLevel() != null) {
            switch (itemData.getLookLevel()) {
                case 0:
                    holder.mViewLayout.setVisibility(View.VISIBLE);
                    holder.mView.setText(activity.getResources().getString(R.string.handover_view_part_short));
                    holder.mViewIcon.setBackgroundResource(R.drawable.gzq_bfkj);
                    break;

                case 2:
                    holder.mViewLayout.setVisibility(View.VISIBLE);
                    holder.mView.setText(activity.getResources().getString(R.string.handover_view_secret));
                    holder.mViewIcon.setBackgroundResource(R.drawable.gzq_sm);
                    break;
                default:
                    holder.mViewLayout.setVisibility(View.GONE);
                    break;
            }
        }

        // Only a can-delete flag of exactly 1 shows the delete action.
        holder.mDelete.setVisibility(1 == itemData.getCanDelete() ? View.VISIBLE : View.GONE);

        holder.mAttachment.setVisibility(itemData.getAttachments() == null || itemData.getAttachments().size() <= 0 ? View.GONE : View.VISIBLE);

        holder.mCommentIcon.setVisibility(View.VISIBLE);

        // An unread item (0) shows only the confirm button and hides the comments and both bottom
        // layouts. Once read, the comment list is shown when there are comments, and bindComments
        // has already hidden it when there are none.
        if (itemData.getIsRead() == 0) {
            holder.mConfirmRead.setVisibility(View.VISIBLE);
            holder.mCommentLayout.setVisibility(View.GONE);
            holder.mBottomLeftLayout.setVisibility(View.GONE);
            holder.mBottomInfolayout.setVisibility(View.GONE);
        } else {
            holder.mConfirmRead.setVisibility(View.GONE);
            holder.mBottomLeftLayout.setVisibility(View.VISIBLE);
            // getComment() may be null here, as in bindComments.
            if (itemData.getComment() != null && itemData.getComment().size() > 0) {
                holder.mCommentLayout.setVisibility(View.VISIBLE);
            }
            holder.mBottomInfolayout.setVisibility(View.VISIBLE);
        }

        // Same test as the like toggle: grade 1 means the current user has liked the item.
        holder.mFavor.setBackgroundResource(itemData.getIsGrade() == 1 ? R.drawable.handover_icon_favored : R.drawable.handover_icon_favor);

        if (itemData.getGradeSize() == null) {
            holder.mFavorNumber.setText("0");
        } else {
            holder.mFavorNumber.setText("" + itemData.getGradeSize());
        }

        // Shown only for a read flag of exactly 1, so values other than 0 and 1 hide both this
        // label and the confirm button.
        holder.mAtMeRead.setVisibility(itemData.getIsRead() == 1 ? View.VISIBLE : View.GONE);

    }

    /**
     * Draws two donuts: task completion from the performer pass list and pass count, and reading
     * from the reminder list and read count. Each section is hidden when its list is null or
     * empty, which also keeps the percentage divisions below from dividing by zero.
     */
    private void bindProgress(HandoverBookBo itemData, HandoverBookHolder holder){

        //init current status for first
        holder.mCurrentStatus.setVisibility(View.GONE);
        //completion status
        if (itemData.getPerformerPassList() != null && itemData.getPerformerPassList().size() > 0){
                holder.mCompleteProgress.setVisibility(View.VISIBLE);
                holder.mCompleteProgress.setShowText(false);
                holder.mCompleteProgress.setFinishedStrokeWidth(10);
                holder.mCompleteProgress.setUnfinishedStrokeWidth(10);
                holder.mCompleteProgress.setStartingDegree(270);
                holder.mCompleteProgress.setFinishedStrokeColor(activity.getResources().getColor(R.color.message_orange));
                holder.mCompleteStatus.setVisibility(View.VISIBLE);

                // When the pass count equals the list size, the donut is full and the status uses
                // the default completed color.
                if (itemData.getPerformerPassList().size() == itemData.getPerformerPassCount()){
                    holder.mCompleteProgress.setProgress(100);
                    holder.mCompleteStatus.setTextColor(statusColors.getColor(DEFAULT_STATUS_INDEX, 0));
                    holder.mCompleteStatus.setText(activity.getString(R.string.handover_all_complete));
                } else {
                    holder.mCurrentStatus.setVisibility(View.VISIBLE);
                    // Integer percentage, rounded down: 2 passed out of 5 gives 200 / 5 = 40.
                    holder.mCompleteProgress.setProgress((itemData.getPerformerPassCount() * 100) / itemData.getPerformerPassList().size());
                    holder.mCompleteStatus.setText(String.format(activity.getString(R.string.handover_incomplete_number), "" + itemData.getPerformerPassCount()));
                    holder.mCompleteStatus.setTextColor(activity.getResources().getColor(R.color.handover_light_black));

                    // A spot state other than -1 is used directly as an index into both status
                    // arrays, so it must be within their bounds.
                    if (itemData.getSpotState() != -1){
                        holder.mCurrentStatus.setText(statusNames[itemData.getSpotState()]);
                        holder.mCurrentStatus.setTextColor(statusColors.getColor(itemData.getSpotState(), 0));
                    } else {
                        // Without a spot state, some progress shows the default status, and none
                        // hides the status line.
                        if (itemData.getPerformerPassCount() > 0){
                            holder.mCurrentStatus.setTextColor(statusColors.getColor(DEFAULT_STATUS_INDEX, 0));
                            holder.mCurrentStatus.setText( statusNames[DEFAULT_STATUS_INDEX] );
                        } else {
                            holder.mCurrentStatus.setVisibility(View.GONE);
                        }
                    }
                }
            } else {
                holder.mCompleteProgress.setVisibility(View.GONE);
                holder.mCompleteStatus.setVisibility(View.GONE);
        }

        //read status
        if (itemData.getReminderList() != null && itemData.getReminderList().size() > 0){
                holder.mReadProgressLayout.setVisibility(View.VISIBLE);
                holder.mReadProgress.setFinishedStrokeWidth(10);
                holder.mReadProgress.setUnfinishedStrokeWidth(10);
                holder.mReadProgress.setStartingDegree(270);
                holder.mReadProgress.setFinishedStrokeColor(activity.getResources().getColor(R.color.message_orange));
                holder.mReadProgress.setShowText(false);

                // A full read count fills the donut and shows the all-read text.
                if (itemData.getReminderList().size() == itemData.getRemindersReadCount()){
                    holder.mReadProgress.setProgress(100);
                    holder.mReadStatus.setText(activity.getString(R.string.handover_all_read));
                } else {
                    // Example: 3 reminders with 1 read gives progress 100 / 3 = 33 and an unread
                    // number of 3 - 1 = 2.
                    holder.mReadProgress.setProgress((itemData.getRemindersReadCount() * 100) / itemData.getReminderList().size());
                    holder.mReadStatus.setText(String.format(activity.getString(R.string.handover_unread_number), "" + (itemData.getReminderList().size() - itemData.getRemindersReadCount())));
                }
            } else {
                holder.mReadProgressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the comment list from scratch each time, so it is safe to call again on the same
     * holder. Up to 5 comments are shown whole. With more than 5, expand false shows the first 5
     * plus a "remaining" link, and expand true shows all plus a shrink link.
     */
    private void bindComments(HandoverBookBo itemData, HandoverBookHolder holder, int position, boolean expand){
        if (itemData.getComment() != null && itemData.getComment().size() > 0) {
            holder.mCommentNumber.setText(itemData.getComment().size() + "");
            holder.mCommentLayout.removeAllViews();

            boolean needShrink = itemData.getComment().size() > 5 ? true : false;

            // Loop bound: the full size when there are 5 or fewer comments or when expanded,
            // otherwise 5. With 8 comments collapsed, indices 0 to 4 are added.
            for (int i = 0; i < (!needShrink ? itemData.getComment().size() : (expand ? itemData.getComment().size() : 5)); i++) {
                // Each comment view gets its index in the list and the row position, which come
                // back through commentListener.
                holder.mCommentLayout.addView(new WorkCircleCommentView(activity, itemData.getComment().get(i), commentListener, i, position));
            }
            holder.mCommentLayout.setVisibility(View.VISIBLE);

            if (needShrink){
                // The remainder passed here is size minus 5, so 8 comments show "3" on the link.
                holder.mCommentLayout.addView(createExpandLayout(itemData, holder, position, expand, itemData.getComment().size() - 5));
            }

        } else {
            holder.mCommentNumber.setText("0");
            holder.mCommentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes a centered one-link row whose click calls bindComments on the same holder with expand
     * flipped. This redraws only the comment area directly, without notifying the adapter, so a
     * full rebind of the row returns it to the collapsed state.
     */
    private LinearLayout createExpandLayout(final HandoverBookBo itemData, final HandoverBookHolder holder, final int position, final boolean expand, int remainedSize){
        LinearLayout expandLayout = new LinearLayout(activity);
        expandLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView textView = new TextView(activity);

        if (!expand) {
            textView.setText(String.format(activity.getString(R.string.handover_remained_comment), "" + remainedSize));
            textView.setTextColor(activity.getResources().getColor(R.color.btn_blue_hover));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindComments(itemData, holder, position, !expand);
                }
            });
            expandLayout.addView(textView);
        } else {
            textView.setText(activity.getString(R.string.handover_comment_shrink));
            textView.setTextColor(activity.getResources().getColor(R.color.btn_blue_hover));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bindComments(itemData, holder, position, !expand);
                }
            });
            expandLayout.addView(textView);
        }

        expandLayout.setGravity(Gravity.CENTER);
        return expandLayout;
    }

    /**
     * Shared by every comment view in every row; it passes events to the action listener. The
     * position it receives is the row position given when the comment view was made.
     */
    private WorkCircleListener commentListener = new WorkCircleListener() {
        @Override
        public void onMediaClick(String userName, int userId, int type, int position, int commentId) {
            // Looks the item up by position at click time, so the list must still hold that
            // position.
            workCircleEventListener.onBookUpdated(userName, userId, handoverBooks.get( position ), type, position, commentId);
        }

        @Override
        public void onCommentClick(WorkCircleCommentView workCircleCommentView) {

        }

        @Override
        public void onImagesClick(List<PicBo> picBos, int position , View view) {
            workCircleEventListener.onImagesClick(picBos, position, true, view);
        }

        @Override
        public void onTextClick(String content) {
            workCircleEventListener.onTextChanged(content);
        }

        @Override
        public void onItemRemoved(int type) {

        }
    };

    /**
     * Shared by all nine-grid layouts and forwarded the same way as clicks on a single image.
     */
    private ImageClickListener imageClickListener = new ImageClickListener() {
        @Override
        public void OnImageClicked(int position, List<PicBo> pics, View view) {
                workCircleEventListener.onImagesClick( pics,position, true,view );
        }
    };

    /**
     * Picks the single-image view for exactly one picture and the nine-grid for more, then the
     * avatar: a loaded picture when there is a URL, otherwise initials on a colored circle.
     */
    private void bindImages(final HandoverBookBo itemData, final HandoverBookHolder holder){

        // The count comes from the picture path list, but the pictures drawn come from
        // getShowPics, so both lists must have the same length.
        if (itemData.getShowPicPaths() != null && itemData.getShowPicPaths().size() != 0){
                if(itemData.getShowPicPaths().size() == 1){
                    holder.mNineGridLayout.setVisibility(View.GONE);
                    holder.mOnlyImage.setVisibility(View.VISIBLE);
                    bindSingleImage(itemData.getShowPics().get(0), holder);

                } else {
                    holder.mNineGridLayout.setVisibility(View.VISIBLE);
                    holder.mOnlyImage.setVisibility(View.GONE);
                    holder.mNineGridLayout.isShowMode(true);
                    holder.mNineGridLayout.setImagesData(itemData.getShowPics());
                    holder.mNineGridLayout.setClickedListener(imageClickListener);

                }
        } else {
            holder.mNineGridLayout.setVisibility(View.GONE);
            holder.mOnlyImage.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(itemData.getUserPicture())) {
                holder.mUserImage.setVisibility(View.VISIBLE);
                holder.mUserImageText.setVisibility(View.GONE);
                ImageLoader.loadCircleImageWithPlaceholder(activity, itemData.getUserPicture(), R.drawable.my_face, holder.mUserImage);
            } else {
                holder.mUserImage.setVisibility(View.GONE);
                holder.mUserImageText.setVisibility(View.VISIBLE);
                holder.mUserImageText.setText(itemData.getUserShortName());
                // The circle color comes from the last digit of the user id; a null id counts as
                // 1. Example: id 1234 uses the color for code 4.
                holder.mUserImageText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(itemData.getUserId() == null ? 1 : itemData.getUserId())))));
        }
    }


    /**
     * Writes a blue bold heart and then the liker names, each followed by a comma except the last,
     * such as "♡ Ann,Bo".
     */
    private void bindFavorList(HandoverBookBo itemData, HandoverBookHolder holder){
        if (itemData.getGradeUsers() != null && itemData.getGradeUsers().size() > 0) {
                holder.mFavorList.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                SpannableString ssb = new SpannableString("♡ ");
                // Both heart spans end at length minus 1, so they cover the heart but not the
                // trailing space.
                ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.btn_blue_hover)), 0, ssb.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mFavorList.setText(ssb);

                for (int i = 0; i < itemData.getGradeUsers().size(); i++) {
                    SpannableString ss;
                    if (i + 1 < itemData.getGradeUsers().size()) {
                        ss = new SpannableString(itemData.getGradeUsers().get(i).getUserName() + ",");
                    } else {
                        ss = new SpannableString(itemData.getGradeUsers().get(i).getUserName());
                    }
                    ss.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.btn_blue_hover)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mFavorList.append(ss);
                }
            } else {
                holder.mFavorList.setVisibility(View.GONE);
        }
    }

    /**
     * Fits one picture into the width available in the row while keeping its aspect ratio, then
     * loads it by URL. The picture's own sizes are in dp and are converted to pixels before
     * comparing.
     */
    private void bindSingleImage(final PicBo image,final HandoverBookHolder holder){
            // The available width is the screen width minus 80dp.
            int totalWidth = DensityUtils.getScreenWidth(activity) - DensityUtils.dpToPx(activity, 80);
            int imageWidth = DensityUtils.dpToPx((Context) activity, image.getWidth());
            int imageHeight = DensityUtils.dpToPx((Context) activity, image.getHeight());

            // Portrait and square pictures are limited by height, landscape ones by width.
            // Example: if 80dp is 240px on a 1080px screen, the limit is 840px; a 400×600dp
            // picture at 3× density is 1200×1800px, so height becomes 840 and width 400 × 840 /
            // 600 = 560.
            if (image.getWidth() <= image.getHeight()){
                if (imageHeight > totalWidth) {
                    imageHeight = totalWidth;
                    imageWidth = (image.getWidth() * imageHeight)/ image.getHeight();
                }
            } else {
                if (imageWidth > totalWidth){
                    imageWidth = totalWidth;
                    imageHeight = (image.getHeight() * imageWidth)/image.getWidth();
                }
            }

            // Changes the view's existing layout params and sets them back, which causes a new
            // layout.
            ViewGroup.LayoutParams layoutparams = holder.mOnlyImage.getLayoutParams();
            layoutparams.height = imageHeight;
            layoutparams.width = imageWidth;

            holder.mOnlyImage.setLayoutParams(layoutparams);
            holder.mOnlyImage.setClickable(true);
            holder.mOnlyImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.mOnlyImage.setImageUrl(image.getUrl());
        // A click opens the viewer with a one-item list at index 0.
        holder.mOnlyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<PicBo> tem = new ArrayList<PicBo>();
                tem.add(image);
                workCircleEventListener.onImagesClick(tem,0,true,holder.mOnlyImage);
            }
        });
    }

}
