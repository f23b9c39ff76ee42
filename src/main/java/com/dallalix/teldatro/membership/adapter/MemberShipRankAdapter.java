/*
 * Shows a ranked list of goods built from CostStatisticsVo entries and numbers the rows from 1 by
 * their position. The entries live in a list that getStatisticsVos exposes directly. Each bind
 * hides the count view, then fills the number, name and count for a present entry, or blanks all
 * three for a null one.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.CostStatisticsVo;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberShipRankAdapter extends BaseRecyclerAdapter {
    
    private List<CostStatisticsVo> statisticsVos = new ArrayList<>();
    
    private Activity activity;
    
    public MemberShipRankAdapter(Activity activity) {
        super(activity);
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_membership_purchase_rank, parent, false);
        return new RankHolder(itemView);
    }
    
    /**
     * Returns the live list, creating a new one only if the field is null.
     */
    public List<CostStatisticsVo> getStatisticsVos() {
        if (statisticsVos == null){
            statisticsVos = new ArrayList<>();
        }
        return statisticsVos;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        RankHolder rankHolder = (RankHolder) holder;
        CostStatisticsVo statisticsVo = statisticsVos.get(position);
        
        // This runs on every bind, so the count view stays hidden whatever the entry holds.
        rankHolder.mCount.setVisibility(View.GONE);
        if (statisticsVo != null) {
            // The adapter does no sorting; the rank is the list position plus one, so position 0
            // shows 1 and position 4 shows 5.
            rankHolder.mNo.setText("" + (position + 1));
            rankHolder.mName.setText(statisticsVo.getGoodsName());
            rankHolder.mCount.setText(statisticsVo.getNum());
        } else {
            // A null entry clears all three texts, which replaces anything left in a recycled row.
            rankHolder.mCount.setText("");
            rankHolder.mName.setText("");
            rankHolder.mNo.setText("");
        }
        
    }
    
    public CostStatisticsVo getStatisticsVo(int position) {
        return statisticsVos.get(position);
    }
    
    @Override
    public int getItemCount() {
        return statisticsVos.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getStatisticsVo(position);
    }
    
    /**
     * The constructor fills the three fields through ButterKnife.bind, using the binder that looks
     * up each id.
     */
    static class RankHolder extends RecyclerView.ViewHolder {
        
        @Bind(R.id.membership_rank_no)
        TextView mNo;
        
        @Bind(R.id.membership_rank_name)
        TextView mName;
        
        @Bind(R.id.membership_rank_count)
        TextView mCount;
        
        public RankHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
