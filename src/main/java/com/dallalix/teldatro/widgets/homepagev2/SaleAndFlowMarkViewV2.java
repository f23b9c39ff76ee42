/*
 * Chart marker that, when a point is highlighted, shows that point's flow and sale figures in two
 * text views and sits centred just above the point. The chart calls refreshContent with the
 * highlighted entry, then reads getOffset to place the marker.
 */
package com.dallalix.teldatro.widgets.homepagev2;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.LastSevenDataFlowModel;
import com.teldatro.framework.util.LogUtils;

public class SaleAndFlowMarkViewV2 extends MarkerView {

    private Context mContext;

    private TextView tvFlow;
    private TextView tvSale;

    public SaleAndFlowMarkViewV2(Context context, int layoutResource) {
        super(context, layoutResource);
        mContext = context;
        initView();
    }

    private void initView() {
        tvFlow = (TextView) findViewById(R.id.homev2_markview_tv_flow);
        tvSale = (TextView) findViewById(R.id.homev2_markview_tv_sale);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        LogUtils.e("SHAWN", e.toString() + "\n" + highlight.toString());
        // Each entry given to the chart must carry a LastSevenDataFlowModel as its data, or this
        // cast fails.
        LastSevenDataFlowModel lastSevenDataFlowModel = (LastSevenDataFlowModel) e.getData();
        tvFlow.setText(StringUtils.formatMoney(lastSevenDataFlowModel.getInCount1(), mContext, true));
        tvSale.setText(StringUtils.formatMoney(lastSevenDataFlowModel.getSale(), mContext, false));
        // Runs after the texts change so the base class re-measures and lays out the marker with
        // the new content.
        super.refreshContent(e, highlight);
    }

    private MPPointF mOffset2 = new MPPointF();

    /**
     * Example: a 200 by 80 pixel marker gives (-100, -80), so its bottom centre lands on the
     * highlighted point.
     */
    @Override
    public MPPointF getOffset() {
        //调整markview显示的方向 -width/2,是居中
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

}
