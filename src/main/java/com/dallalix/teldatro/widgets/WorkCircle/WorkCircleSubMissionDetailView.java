/*
 * Builds the read-only detail panel of one handover mission: the checker, the deadline, three
 * donut rings and one row per sub-item. The rings show how many performers have read, submitted
 * and passed. The constructor inflates the layout, binds the views, loads string and color arrays
 * from resources, then fills the rings and rows from the given HandoverBookBo. Every ring and row
 * reports taps to the one shared HandoverBookListener: a ring hands over its performer list, a row
 * its sub-item id, permission, role and state, and a row's avatar area its user id. Person rows
 * are inner instances that read the outer view's context, arrays and listener.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.listener.HandoverBookListener;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.handover.HandoverBookBo;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.model.handover.HandoverBookSubItemBo;
import com.dallalix.teldatro.model.handover.SpotLightPerformerBo;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.teldatro.framework.progressbar.DonutProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作圈子任务详情
 */
public class WorkCircleSubMissionDetailView extends LinearLayout{

    /**
     * Ring types. Each value indexes finishedArray and statusArray, and the listener receives it
     * plus one (READ 1, EXECUTE 2, COMPLETE 3).
     */
    private static final int READ = 0;
    private static final int EXECUTE = 1;
    private static final int COMPLETE = 2;

    @Bind(R.id.handover_detail_mission_checker)
    TextView mChecker;

    @Bind(R.id.handover_detail_mission_due_date)
    TextView mDueDate;

    @Bind(R.id.handover_detail_read_progress)
    DonutProgress mProgressRead;

    @Bind(R.id.handover_detail_read_status)
    TextView mTextRead;

    @Bind(R.id.handover_detail_execute_progress)
    DonutProgress mProgressExecute;

    @Bind(R.id.handover_detail_execute_status)
    TextView mTextExecute;

    @Bind(R.id.handover_detail_complete_progress)
    DonutProgress mProgressComplete;

    @Bind(R.id.handover_detail_complete_status)
    TextView mTextComplete;

    @Bind(R.id.handover_detail_info_list_layout)
    LinearLayout mInfoLayout;

    /**
     * Per-ring label texts indexed by READ, EXECUTE and COMPLETE, so each resource array needs at
     * least three entries in that order.
     */
    private String[] finishedArray = new String[]{};
    private String[] statusArray = new String[]{};
    /**
     * Status labels and colors for person rows; both are indexed by a sub-item's state.
     */
    private String[] mStatusArray ;
    private TypedArray mStatusColor;

    /**
     * Person rows in creation order, used to reach the last row for its divider.
     */
    private List<WorkCircleDetailPersonView> personViews = new ArrayList<>();

    private Context context;
    private HandoverBookListener clickListener;
    private HandoverBookBo handoverBookBo;
    private List<HandoverBookDialogModel> dialogModels = new ArrayList<>();

    public WorkCircleSubMissionDetailView(Context context, HandoverBookBo handoverBookBo,HandoverBookListener clickListener) {
        super(context);
        this.context = context;
        this.handoverBookBo = handoverBookBo;
        this.clickListener = clickListener;
        initView();
    }


    /**
     * Order matters. Binding must follow inflation, and the arrays must be loaded before the rings
     * and person rows are built, because both read them.
     */
    private void initView() {
        inflate(context, R.layout.view_handover_detail_mission, this);
        ButterKnife.bind(this);

        finishedArray = context.getResources().getStringArray(R.array.handover_detail_progress_finished);
        statusArray = context.getResources().getStringArray(R.array.handover_detail_progress);
        mStatusArray = context.getResources().getStringArray(R.array.handover_task_status);
        mStatusColor = context.getResources().obtainTypedArray(R.array.handover_task_color);

        mChecker.setText(handoverBookBo.getCheckerName());
        // A null deadline shows the handover_null text; otherwise only the day is shown, in
        // year-month-day form.
        mDueDate.setText(handoverBookBo.getDeadline() == null ? context.getString(R.string.handover_null) : new SimpleDateFormat("yyyy-MM-dd").format(handoverBookBo.getDeadline()));

        initProgress(READ);
        initProgress(EXECUTE);
        initProgress(COMPLETE);

        // The size check guards get(size - 1) below, which would throw on an empty list.
        if (handoverBookBo.getSubItems().size() != 0){
            for(HandoverBookSubItemBo subItemBo:handoverBookBo.getSubItems()) {
                WorkCircleDetailPersonView personView = new WorkCircleDetailPersonView(context,subItemBo);
                mInfoLayout.addView(personView);
                personViews.add(personView);
            }
            // Only the final row gets the orange divider.
            personViews.get(personViews.size() - 1).setLastDivider();
        }
    }

    /**
     * Picks the ring, label, performer list and finished count for the given type, then sets the
     * ring's look and percentage. It also turns the list into dialog models for the click handler.
     * Each call builds its own final model list, which that ring's listener captures.
     */
    private void initProgress(final int type){
        DonutProgress progress = null;
        TextView status = null;
        List<SpotLightPerformerBo> list = null;
        final List<HandoverBookDialogModel> dialogModels = new ArrayList<>();
        int finishCount = 0;
        switch (type){
            case READ:
                progress = mProgressRead;
                status = mTextRead;
                list = handoverBookBo.getPerformerReadList();
                finishCount = handoverBookBo.getPerformerReadCount();
                break;
            case EXECUTE:
                progress = mProgressExecute;
                status = mTextExecute;
                list = handoverBookBo.getPerformerSubmitList();
                finishCount = handoverBookBo.getPerformerSubmitCount();
                break;
            case COMPLETE:
                progress = mProgressComplete;
                status = mTextComplete;
                list = handoverBookBo.getPerformerPassList();
                finishCount = handoverBookBo.getPerformerPassCount();
                break;
        }

        // The ring starts at the top (270 degrees) with 10-unit orange strokes and no inner text;
        // the label beside it carries the wording.
        progress.setVisibility(VISIBLE);
        progress.setShowText(false);
        progress.setFinishedStrokeWidth(10);
        progress.setUnfinishedStrokeWidth(10);
        progress.setStartingDegree(270);
        progress.setFinishedStrokeColor(context.getResources().getColor(R.color.message_orange));
        // When the finished count equals the list size, the ring is full and the finished wording
        // is shown. Otherwise the label formats finishCount into the status text.
        if (list.size() == finishCount){
            progress.setProgress(100);
            status.setText(finishedArray[type]);
        }else {
            // Integer percentage that truncates: 3 of 8 performers gives 300 / 8 = 37.
            progress.setProgress(finishCount * 100 / list.size());
            status.setText(String.format(statusArray[type],finishCount));
        }

        for (SpotLightPerformerBo performerBo:list){
            // The timestamp follows the ring: read time for READ, submit time for EXECUTE, pass
            // time for COMPLETE.
            dialogModels.add(new HandoverBookDialogModel(performerBo.getState(),performerBo.getUserPicture(),performerBo.getUserShortName(),performerBo.getUserId(),performerBo.getUserName(),
                    type  == READ ? performerBo.getReadTime() : type == EXECUTE ? performerBo.getSubmitTime() : performerBo.getPassTime()));
        }

        progress.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // type + 1 turns the 0-based ring type into 1 to 3 for the listener.
                clickListener.onBooksChanged(dialogModels,type+1);
            }
        });
    }


    /**
     * One sub-item row. As a non-static inner class it uses the outer view's context,
     * mStatusArray, mStatusColor and clickListener, so it must be created after those are set.
     */
    class WorkCircleDetailPersonView extends LinearLayout{
        @Bind(R.id.handover_detail_person_image)
        AppCompatImageView mPersonImage;
        
        @Bind(R.id.handover_detail_person_text)
        CircleTextView mPersonText;
        
        @Bind(R.id.handover_detail_person_name)
        TextView mPersonName;

        @Bind(R.id.handover_detail_person_status)
        TextView mPersonStatus;

        @Bind(R.id.handover_detail_person_action)
        Button mAction;

        @Bind(R.id.handover_detail_person_end_divider)
        View mDivider;

        @Bind(R.id.handover_detail_person_layout)
        FrameLayout mUserImageLayout;

        private HandoverBookSubItemBo subItemBo;
        
        public WorkCircleDetailPersonView(Context context,HandoverBookSubItemBo subItemBo) {
            super(context);
            this.subItemBo = subItemBo;
            initView();
        }

        /**
         * Colors this row's end divider orange; the outer initView calls it only on the last row.
         */
        private void setLastDivider(){
            mDivider.setBackgroundColor(context.getResources().getColor(R.color.message_orange));
        }

        private void initView(){
            inflate(context, R.layout.view_handover_detail_person_info, this);
            ButterKnife.bind(this);

            // A non-empty picture URL shows the circular loaded image, with my_face as
            // placeholder. Otherwise a colored circle with the short name is shown.
            if (!StringUtils.isEmpty((CharSequence) subItemBo.getUserPicture())){
                mPersonImage.setVisibility(VISIBLE);
                mPersonText.setVisibility(GONE);
                ImageLoader.loadCircleImageWithPlaceholder(context,subItemBo.getUserPicture(),R.drawable.my_face,mPersonImage);
            }else {
                mPersonImage.setVisibility(GONE);
                mPersonText.setVisibility(VISIBLE);
                mPersonText.setText(subItemBo.getUserShortName());
                // The circle color comes from BackgroundColor.getColorByCode applied to
                // StringUtils.lastDigit of the user id's text. A null id is replaced by 1, so the
                // lookup always gets a number.
                mPersonText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(subItemBo.getUserId() == null ? 1 : subItemBo.getUserId())))));
            }
            mPersonName.setText(subItemBo.getUserName());
            // state must be a valid index into both status arrays; the color falls back to 0 when
            // that entry holds no value.
            mPersonStatus.setText(mStatusArray[subItemBo.getState()]);
            mPersonStatus.setTextColor(mStatusColor.getColor(subItemBo.getState(), 0));
            // The action button appears only when canOper is 1. Its label is the handle text for
            // operRole 1 and the verify text for any other role.
            mAction.setVisibility(subItemBo.getCanOper() == 1 ? VISIBLE:GONE);
            mAction.setText(subItemBo.getOperRole() == 1 ?
                    context.getString(R.string.handover_handle) :
                    context.getString(R.string.handover_verify));
            // Tapping the row passes the sub-item's id, permission, role and state to
            // onRangeChanged.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRangeChanged(subItemBo.getId(),subItemBo.getCanOper(),subItemBo.getOperRole(),subItemBo.getState());
                }
            });

            // The avatar area has its own click listener, so taps there go to onSelected with the
            // user id.
            mUserImageLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onSelected(subItemBo.getUserId());
                }
            });
        }
    }

}
