/*
 * Lists purchase records, each row showing the shop name, date and time, ticket count, total price
 * and a nested list of goods. The rows come from a PosModel list that the adapter exposes through
 * getPosModels; there is no other method that sets rows. onBindViewHolder writes every field for a
 * record, or blanks them for a null entry, and rebuilds the goods views each time. Any exception
 * during binding is caught and reported with a toast.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.customview.ListGoodView;
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MemberShipHistoryAdapter extends BaseRecyclerAdapter {
    
    private List<PosModel> posModels = new ArrayList<>();
    
    /**
     * Used for string lookups and as the context for each ListGoodView it creates.
     */
    private Activity activity;
    
    public MemberShipHistoryAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }
    
    public PosModel getPosModel(int position) {
        return posModels.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    
    @Override
    public int getItemCount() {
        return posModels.size();
    }
    
    @Override
    public Object getItem(int position) {
        return getPosModel(position);
    }
    
    /**
     * Returns the live list, creating a new one only if the field is null; changes made to it show
     * on the next bind.
     */
    public List<PosModel> getPosModels() {
        if (posModels == null){
            posModels = new ArrayList<>();
        }
        return posModels;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mActivity).inflate(R.layout.item_membership_purchase_history, parent, false);
        return new PosHolder(itemView);
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        PosHolder posHolder = (PosHolder) holder;
        PosModel posModel = posModels.get(position);
        try {
            if (posModel != null) {
                // The price is appended in its default string form after the yuan sign.
                posHolder.mTotalPrice.setText("¥" + posModel.getPrice());
                // The ticket number is the format argument of the membership_total_count_number
                // string.
                posHolder.mTotalCount.setText(activity.getString(R.string.membership_total_count_number, posModel.getTicketNum()));
                // The date and the time are joined with a single space.
                posHolder.mTime.setText(posModel.getTicketDate() + " " + posModel.getTicketTime());
                posHolder.mDeptName.setText(posModel.getShopName());
                //list_good_layout
                if (!CollectionUtils.isEmpty(posModel.getGoodsList())) {
                    // a recycled holder may still hold the goods of an earlier item
                    posHolder.mGoodLayout.removeAllViews();
                    posHolder.mGoodLayout.setVisibility(View.VISIBLE);
                    // Adds one ListGoodView per good, in list order, to the emptied layout.
                    for (GoodInfo goodInfo : posModel.getGoodsList()) {
                        ListGoodView listGoodView = new ListGoodView(activity, goodInfo);
                        posHolder.mGoodLayout.addView(listGoodView);
                    }
                } else {
                    // The layout is cleared as well as hidden, so goods views from an earlier item
                    // do not stay in the recycled row.
                    posHolder.mGoodLayout.removeAllViews();
                    posHolder.mGoodLayout.setVisibility(View.GONE);
                }
            } else {
                // A null record blanks every text and hides the goods area.
                posHolder.mDeptName.setText("");
                posHolder.mGoodLayout.setVisibility(View.GONE);
                posHolder.mTime.setText("");
                posHolder.mTotalCount.setText("");
                posHolder.mTotalPrice.setText("");
            }
        } catch (Exception e) {
            // Binding stops at the failing step and the row keeps whatever was set before it; the
            // toast is the only report of the failure.
            ToastUtils.showToast(activity, activity.getResources().getString(R.string.membership_current_data_exception));
        }
    }
    
    /**
     * The constructor fills the five fields through ButterKnife.bind, using the binder that looks
     * up each id.
     */
    static class PosHolder extends RecyclerView.ViewHolder {
        
        @Bind(R.id.membership_purchase_department_name)
        TextView mDeptName;
        
        @Bind(R.id.membership_purchase_time)
        TextView mTime;
        
        @Bind(R.id.membership_list_good_layout)
        LinearLayout mGoodLayout;
        
        @Bind(R.id.membership_purchase_total_count)
        TextView mTotalCount;
        
        @Bind(R.id.membership_total_price)
        TextView mTotalPrice;
        
        public PosHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
