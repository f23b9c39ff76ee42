/*
 * Lists cruise records with sticky date headers. The base adapter is used as a raw type, so each
 * item read from mList is cast to CheckAndProblemAppData. For the sticky-header contract,
 * getHeaderId groups rows by each record's own header id, onCreateHeaderViewHolder inflates a
 * header whose root is a TextView, and onBindHeaderViewHolder shows the creation time of the row
 * at that position. Row binding fills the department, status, picture count, cruiser, score,
 * percentage and check-item counts. Taps on the card go to recordListener.showCheckAndProblem, and
 * taps on the picture count go to showProblemNames. Several overrides only delegate to the base
 * class.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.module.cruiseshop.view2.CheckAndProblemCallback;
import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

/**
 * 巡店记录
 */
public class CruiseRecordAdapter extends BaseRecyclerAdapter2 implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    class CruiseRecordHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.item_cruise_record_dept_name)
        TextView mDeptName;

        @Bind(R.id.item_cruise_record_status)
        TextView mStatus;

        @Bind(R.id.item_cruise_record_pic_num)
        TextView mPicNum;

        @Bind(R.id.item_cruise_record_cruiser_name)
        TextView mCruiser;

        @Bind(R.id.item_cruise_record_spent_time)
        TextView mTime;

        @Bind(R.id.item_cruise_record_score)
        TextView mScore;

        @Bind(R.id.item_cruise_record_score_percent)
        TextView mPercent;

        @Bind(R.id.item_cruise_record_check_item_total)
        TextView mCheckItemTotal;

        @Bind(R.id.item_cruise_record_check_item_disqualified)
        TextView mCheckItemDisqualified;

        @Bind(R.id.item_cruise_record_percent_symbol)
        TextView mSymbol;

        @Bind(R.id.cruise_record_main_layout)
        CardView mContent;

        public CruiseRecordHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private static final int maxCount = 60;

    /**
     * Receives card and picture-count taps. It is called without a null check, so it must be
     * non-null by the time a row is tapped.
     */
    private CheckAndProblemCallback recordListener;

    public CruiseRecordAdapter(Activity activity, CheckAndProblemCallback recordInterface) {

        super(activity);

        recordListener = recordInterface;

    }

    @Override
    public List<CheckAndProblemAppData> getList() {

        // Returns the base list typed as CheckAndProblemAppData; the raw base type makes this an
        // unchecked conversion.
        return super.getList();

    }

    @Override
    public Object getItem(int position) {
        // Goes through getRecordAt, which calls the base getItem directly, so there is no
        // recursion back into this override.
        return getRecordAt(position);
    }

    @Override
    public void clearList() {

        super.clearList();

    }

    public CheckAndProblemAppData getRecordAt(int position) {

        // The base item is cast here, so a list holding any other type throws ClassCastException.
        return (CheckAndProblemAppData) super.getItem(position);

    }

    @Override
    public long getItemId(int position) {

        return super.getItemId(position);

    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose records return the same header id are grouped under one header by the
        // sticky-header adapter.
        return ((CheckAndProblemAppData) mList.get(position)).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_header_curise_record, parent, false);
        // A plain anonymous holder is enough, because onBindHeaderViewHolder only uses itemView.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Relies on the header layout's root view being a TextView; any other root type fails this
        // cast.
        TextView textView = (TextView) viewHolder.itemView;
        // The header text comes from the creation time of the record at this position, converted
        // by DateUtils.toDateHtml.
        String showValue = getRecordAt(position).getCreateTime();
        textView.setText(DateUtils.toDateHtml(mActivity, showValue));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return createHolder(parent, viewType);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindData((CruiseRecordHolder) holder, position);

    }

    @Override
    public int getItemCount() {

        return super.getItemCount();

    }

    @Override
    public void setList(List list) {

        super.setList(list);

    }

    public CruiseRecordHolder createHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity rather than the parent's context, while still passing parent
        // so the layout params apply.
        View view = LayoutInflater.from(mActivity)
                .inflate(R.layout.item_cruise_record, parent, false);

        CruiseRecordHolder holder = new CruiseRecordHolder(view);

        return holder;
    }

    public void bindData(CruiseRecordHolder holder, int position) {

        // The cast happens before the try block, so a non-record item throws to the caller instead
        // of being reported. A null record skips binding and leaves the recycled holder's old
        // content.
        final CheckAndProblemAppData appData = (CheckAndProblemAppData) mList.get(position);

        if (appData != null) {
            try {
                holder.mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        recordListener.showCheckAndProblem(appData);
                    }
                });

                // A blank department name shows the placeholder name string instead.
                if (!StringUtils.isBlank(appData.getDeptName())) {
                    holder.mDeptName.setText(appData.getDeptName());
                } else {
                    holder.mDeptName.setText(mActivity.getString(R.string.membership_current_no_name));
                }

                // isComplete is a boxed value. A null or unknown value leaves the status text and
                // color from the holder's previous item.
                if (appData.getIsComplete() != null) {
                    switch (appData.getIsComplete()) {
                        case 1:
                            holder.mStatus.setText(R.string.complete_already);
                            holder.mStatus.setTextColor(mActivity.getResources().getColor(R.color.message_green_light));
                            break;
                        case 0:
                            holder.mStatus.setText(R.string.cruise_record_uncommit_without_tip);
                            holder.mStatus.setTextColor(mActivity.getResources().getColor(R.color.message_red));
                            break;
                        case 2:
                            holder.mStatus.setText(R.string.has_expired);
                            holder.mStatus.setTextColor(mActivity.getResources().getColor(R.color.main_text_gray_color_low));
                            break;
                        default:
                            break;
                    }
                }

                // A picture count above zero shows the count and opens the picture list when
                // tapped. A null or zero count uses INVISIBLE rather than GONE, so the view still
                // takes up space in the row.
                if (appData.getPictureCount() != null && appData.getPictureCount() > 0) {
                    holder.mPicNum.setVisibility(View.VISIBLE);
                    holder.mPicNum.setText(appData.getPictureCount() + "");
                    holder.mPicNum.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recordListener.showProblemNames(appData.getPictureList());
                        }
                    });
                } else {
                    holder.mPicNum.setVisibility(View.INVISIBLE);
                }

                if (!StringUtils.isBlank(appData.getUserName())) {
                    // The cruiser line is built from a format string, with the user name or the
                    // placeholder name filled in.
                    holder.mCruiser.setText(mActivity.getString(R.string.cruise_record_cruiser, appData.getUserName()));
                } else {
                    holder.mCruiser.setText(mActivity.getString(R.string.cruise_record_cruiser, mActivity.getString(R.string.membership_current_no_name)));
                }

                // The spent-time view is hidden on every bind, whatever the record contains.
                holder.mTime.setVisibility(View.INVISIBLE);

                if (appData.getScore() != null && appData.getTotalScore() != null) {
                    // Shows score over total; for example, a score of 45 and a total of 60 gives
                    // "45/60". If either is null, the unknown-score string is shown.
                    holder.mScore.setText(appData.getScore() + "/" + appData.getTotalScore());
                } else {
                    holder.mScore.setText(mActivity.getString(R.string.cruise_record_unknown_score));
                }

                if (appData.getScorePercentage() != null) {
                    holder.mPercent.setText(appData.getScorePercentage() + "");
                    holder.mSymbol.setVisibility(View.VISIBLE);
                    // Above 50 is green and 50 or below is red; for example, 51 is green and 50 is
                    // red. The percent sign takes the same color.
                    if (appData.getScorePercentage() > 50) {
                        holder.mPercent.setTextColor(mActivity.getResources().getColor(R.color.green_complete));
                        holder.mSymbol.setTextColor(mActivity.getResources().getColor(R.color.green_complete));
                    } else {
                        holder.mPercent.setTextColor(mActivity.getResources().getColor(R.color.red));
                        holder.mSymbol.setTextColor(mActivity.getResources().getColor(R.color.red));
                    }
                } else {
                    // Without a percentage, the symbol is hidden and the unknown-score string
                    // replaces the number. The text color stays as the previous item left it.
                    holder.mSymbol.setVisibility(View.GONE);
                    holder.mPercent.setText(mActivity.getString(R.string.cruise_record_unknown_score));
                }

                if (appData.getPassCount() != null && appData.getEvaluationCount() != null) {
                    try {
                        // The disqualified count is evaluations minus passes. For example, 12
                        // evaluations and 10 passes give "/12" and a red "2", and a difference of
                        // 0 uses member_light_black. Errors in this block are swallowed without
                        // any report.
                        holder.mCheckItemTotal.setText("/" + appData.getEvaluationCount());
                        holder.mCheckItemDisqualified.setTextColor(appData.getEvaluationCount() - appData.getPassCount() == 0 ? mActivity.getResources().getColor(R.color.member_light_black) : mActivity.getResources().getColor(R.color.red));
                        holder.mCheckItemDisqualified.setText((appData.getEvaluationCount() - appData.getPassCount()) + "");
                    } catch (Exception e) {
                    }
                } else {
                    // If either count is null, an unknown-item string is shown and the total text
                    // is cleared.
                    holder.mCheckItemDisqualified.setText(mActivity.getString(R.string.cruise_record_unknown_check_item));
                    holder.mCheckItemDisqualified.setTextColor(mActivity.getResources().getColor(R.color.member_black));
                    holder.mCheckItemTotal.setText("");
                }

            } catch (Exception e) {
                // Other binding failures are sent to Bugly as caught exceptions, and the row stays
                // partly filled.
                CrashReport.postCatchedException(e);
            }
        }

    }

}
