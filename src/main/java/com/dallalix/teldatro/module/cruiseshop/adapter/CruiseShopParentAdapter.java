/*
 * Shows a list of subscription groups, each with its name and an optional "complete/total"
 * progress label, and highlights the row at selectedPosition. Completeness picks the colour: green
 * when the completed count equals the shop count, red otherwise. Tapping a row does not move the
 * highlight itself. It only passes the holder's current adapter position to the callback. The
 * highlight changes only after setSelectedPosition is called and the rows are bound again.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.cruiseshop.fragment.CruiseShopChangeFragment;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;

public class CruiseShopParentAdapter extends BaseRecyclerAdapter2<SubscribeEntity, RecyclerView.ViewHolder> {

    /**
     * Receives the tapped row's position; when it is null, taps do nothing.
     */
    private CruiseShopChangeFragment.OnPositionSelectedListener callBack;
    /**
     * Starts on the first row; the value is not checked against the list size.
     */
    private int selectedPosition=0;

   /**
    * When false, the progress label is set to GONE, so it takes no space in the row.
    */
   private boolean showProgress=true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder being created by createItemHolder.
        bindItem((ParentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public CruiseShopParentAdapter(Activity activity,CruiseShopChangeFragment.OnPositionSelectedListener callBack) {
        super(activity);
        this.callBack=callBack;
    }


    public void setShowProgress(boolean showProgress){
        this.showProgress=showProgress;
    }

    public ParentViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cruise_shop_parent_list, parent, false);
        return new ParentViewHolder(v);
    }

    public void bindItem(final ParentViewHolder holder, int position) {

        SubscribeEntity data = mList.get(position);

        // A null entry skips all binding, so the holder keeps whatever it showed before.
        if(null!=data){
            holder.itemText.setText(data.getName());

            int complete=data.getCompleteCount();
            int all=data.getDbViewShopNum();
            if(showProgress){
                holder.progressText.setVisibility(View.VISIBLE);
                // For example, 3 of 5 done shows "3/5" in red and 5 of 5 shows green; 0 of 0 also
                // counts as complete and shows green.
                holder.progressText.setText(complete+"/"+all);
                holder.progressText.setTextColor(mActivity.getResources().getColor(complete==all? R.color.message_green:R.color.message_red));
            }else {
                holder.progressText.setVisibility(View.GONE);
            }

            if(position==selectedPosition){
                holder.itemLayout.setBackgroundResource(R.drawable.main_btn_round_up);
                // The selected row's name uses the same completeness colour, and unselected rows
                // use the default black text.
                holder.itemText.setTextColor(mActivity.getResources().getColor(complete==all? R.color.message_green:R.color.message_red));
            }else {
                holder.itemLayout.setBackgroundResource(R.drawable.bg_toprank_ll);
                holder.itemText.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
            }
            holder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(callBack!=null){
                        // getAdapterPosition is read at tap time, so the callback gets the row's
                        // current position after inserts or moves rather than the position
                        // captured at bind time; during a pending layout change it can be
                        // RecyclerView.NO_POSITION.
                        callBack.onPositionSelected(holder.getAdapterPosition());
                    }
                }
            });

        }


    }

    public void setSelectedPosition(int position){
        this.selectedPosition=position;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /**
     * Looks up each child view once per inflated row, so binds do not need to search the layout
     * again.
     */
    class ParentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLayout;
        LinearLayout itemLayout;
        ImageView addIcon;
        TextView itemText;
        TextView progressText;

        ParentViewHolder(View itemView) {
            super(itemView);

            parentLayout = (LinearLayout) itemView.findViewById(R.id.item_cruise_shop_parent_layout);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item_cruise_shop_item_layout);
            addIcon = (ImageView) itemView.findViewById(R.id.item_cruise_shop_parent_add);
            itemText = (TextView) itemView.findViewById(R.id.item_cruise_shop_parent_item);
            progressText = (TextView) itemView.findViewById(R.id.item_cruise_shop_parent_progress);
        }
    }



}
