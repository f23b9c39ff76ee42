/*
 * Shows cruise-history records from the inherited mList in a RecyclerView. onCreateViewHolder
 * inflates a row through createHolder, and onBindViewHolder casts the holder and fills it through
 * bindData. Each row gets its shop name, score, duration, status, creator and creation time, with
 * "--" or a placeholder string for missing values. The checkType set through setCheckType decides
 * whether the sign-info view may appear. Row clicks go through a fast-click check before reaching
 * the listener with the holder's current adapter position. Any exception while binding is printed,
 * and the row stays partly filled.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ViewClickListener;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseShopHistoryResult;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.teldatro.framework.util.ClickUtils;

public class CruiseHistoryAdapter extends BaseRecyclerAdapter2<CruiseShopHistoryResult, RecyclerView.ViewHolder> {

    class CruiseHistoryViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_cruise_history_layout)
        LinearLayout mLayout;

        @Bind(R.id.item_cruise_history_shop_name)
        TextView mShopName;

        @Bind(R.id.item_cruise_history_score)
        TextView mScore;

        @Bind(R.id.item_cruise_history_score_and_sum)
        TextView mScoreSum;

        @Bind(R.id.item_cruise_history_time)
        TextView mTime;

        @Bind(R.id.item_cruise_history_type)
        TextView mType;

        @Bind(R.id.item_cruise_history_sign_info)
        TextView mSignInfo;

        @Bind(R.id.item_cruise_history_create_time)
        TextView mCreateTime;

        @Bind(R.id.item_cruise_history_create_name)
        TextView mCreateName;

        CruiseHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for row clicks; it may be null, and the click handler checks for that before
     * calling it.
     */
    private ViewClickListener listener;
    /**
     * 0 lets sign info show for some completed records, and 1 always hides it. Any other value
     * leaves the visibility from the holder's previous bind.
     */
    private int checkType = 0;

    public CruiseHistoryAdapter(Activity activity, ViewClickListener callback) {
        super(activity);
        this.listener = callback;
    }

    /**
     * Only stores the value; rows already on screen change at their next bind, because nothing
     * here asks the list to redraw.
     */
    public void setCheckType(int checkType){
        this.checkType = checkType;
    }

    public CruiseHistoryViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cruise_shop_history, parent, false);
        return new CruiseHistoryViewHolder(v);
    }

    public void bindData(final CruiseHistoryViewHolder holder, final int position) {
        try {
            CruiseShopHistoryResult data = mList.get(position);
            if(data != null) {
                holder.mShopName.setText(data.getDeptName());
                // Shows "--" when the record is incomplete, has no score string, or has a negative
                // score. For example, isComplete 1 with score -1 shows "--".
                holder.mScore.setText((data.getIsComplete() == 0 || TextUtils.isEmpty(data.getScoreStr()) || data.getScore() < 0) ? "--" : data.getScore() + "");
                // A duration of zero or less shows "--"; a positive duration is formatted by
                // DateUtils.
                holder.mTime.setText(data.getLiveSeconds() <= 0 ? "--" : DateUtils.formatDuration(mActivity, data.getLiveSeconds()) + "");
                // Unlike mScore, this ignores a negative score and shows the score string whenever
                // the record is complete and the string is not empty.
                holder.mScoreSum.setText((data.getIsComplete() == 0 || TextUtils.isEmpty(data.getScoreStr())) ? "--" : data.getScoreStr());
                // isComplete values other than 0, 1 and 2 set neither text nor color, so a
                // recycled holder keeps what its previous item set.
                switch (data.getIsComplete()) {
                    case 0:  //未完成
                        holder.mType.setText(R.string.cruise_shop_uncommit);
                        holder.mType.setTextColor(mActivity.getResources().getColor(R.color.message_red));
                        break;
                    case 1:  //已完成
                        holder.mType.setText(R.string.complete_already);
                        holder.mType.setTextColor(mActivity.getResources().getColor(R.color.message_green_light));
                        break;
                    case 2:  // 已过期
                        holder.mType.setText(R.string.has_expired);
                        holder.mType.setTextColor(mActivity.getResources().getColor(R.color.main_text_gray_color_low));
                        break;
                }

                switch (checkType) {
                    case 0:
                        // Sign info is visible only when the record is complete (1) and
                        // getIsInRange returns the string "0". A null range value is hidden,
                        // because the equals call is made on the literal.
                        if (data.getIsComplete() == 1 && "0".equals(data.getIsInRange())) {
                            holder.mSignInfo.setVisibility(View.VISIBLE);
                        } else {
                            holder.mSignInfo.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        holder.mSignInfo.setVisibility(View.GONE);
                        break;
                }

                // A creation time containing "T" is shown with every "T" replaced by a space. An
                // empty value, or one without "T", hides the view.
                if (!TextUtils.isEmpty(data.getCreateTime()) && data.getCreateTime().contains("T")) {
                    holder.mCreateTime.setVisibility(View.VISIBLE);
                    holder.mCreateTime.setText(data.getCreateTime().replace("T", " "));
                } else {
                    holder.mCreateTime.setVisibility(View.GONE);
                }

                // A new listener replaces the old one on each bind. It reads getAdapterPosition at
                // click time, so it reports the row's current position rather than the position it
                // was bound at.
                holder.mLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks that ClickUtils reports as fast, with 600L as the threshold, are
                        // dropped.
                        if(!ClickUtils.isFastClick(600L)) {
                            if(listener != null) {
                                listener.onItemClick(v, holder.getAdapterPosition());
                            }
                        }
                    }
                });

                // An empty user name falls back to the placeholder string.
                holder.mCreateName.setText(TextUtils.isEmpty(data.getUserName()) ? mActivity.getString(R.string.problem_operate_content_nothing) : data.getUserName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same history row layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates CruiseHistoryViewHolder
        // instances.
        bindData((CruiseHistoryViewHolder)holder, position);
    }
}
