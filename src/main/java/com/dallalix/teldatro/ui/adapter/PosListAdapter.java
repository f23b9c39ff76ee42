/*
 * Binds POS sales tickets: each row shows the ticket date and time, a two-decimal total price and
 * the sale count, and rebuilds a nested list of goods views on every bind. Goods with a unit price
 * use one view type, the rest another, and a ticket without goods gets a single placeholder.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.GoodInfo;
import com.dallalix.teldatro.model.PosModel;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.PosListAdapterGoodView;
import com.dallalix.teldatro.widgets.pos.UnitGoodView;

import java.util.List;

public class PosListAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<PosModel> {

    private int currentIndex = 0;

    private List<View> goodViews;

    public PosListAdapter(Context context, int layoutId, List<PosModel> datas) {
        super(context, layoutId, datas);
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the passed list don't
     * reach it.
     */
    public void replaceData(List<PosModel> list) {
        getDatas().clear();
        getDatas().addAll(list);
        notifyDataSetChanged();
    }

    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, PosModel posItem, int position) {
        if (posItem != null) {
            holder.setText(R.id.tv_ticket_time, posItem.getTicketDate() + " " + posItem.getTicketTime());
            String totalPrice = String.format(mContext.getResources().getString(R.string.pos_entry_totalprice), StringUtils.formatDecimal(posItem.getPrice(), 2));
            holder.setText(R.id.tvtotoalprice, totalPrice);


            String numStr = String.format(mContext.getResources().getString(R.string.pos_sale_order), posItem.getTicketNum());
            holder.setText(R.id.tv_sale_bills, numStr);


            List<GoodInfo> goodInfoList = posItem.getGoodsList();
            LinearLayout llgoodlist = (LinearLayout) holder.getView(R.id.pos_ll_goodlist);
            // Clears goods left from the recycled row; without this they would pile up across
            // binds.
            llgoodlist.removeAllViews();


            if (goodInfoList != null && goodInfoList.size() > 0) {
                int size = goodInfoList.size();
                for (int i = 0; i < size; i++) {
                    if (goodInfoList.get(i).getUnitPrice() != null) {
                        UnitGoodView view = new UnitGoodView(mContext);
                        view.setData(goodInfoList.get(i));
                        // Only the last index hides its divider, and only if that last item has a
                        // unit price.
                        if (i == size - 1) {
                            view.setDividerGone();
                        }
                        llgoodlist.addView(view);
                    } else {
                        PosListAdapterGoodView view = new PosListAdapterGoodView(mContext);
                        view.setData(goodInfoList.get(i));
                        llgoodlist.addView(view);
                    }
                }
            } else {
                // A null or empty goods list still yields one row, bound with null data.
                PosListAdapterGoodView view = new PosListAdapterGoodView(mContext);
                view.setData(null);
                llgoodlist.addView(view);
            }
        }
    }
}
