package com.dallalix.teldatro.widgets.homepagev2;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.TopRank;

/**
 * Tooltip shown over a bar of the top-rank chart, with the shop's name and its visitor count.
 */
public class SaleRankMarkViewV2 extends MarkerView {

    private TextView tvName;
    private TextView tvCount;

    public SaleRankMarkViewV2(Context context, int layoutResource) {
        super(context, layoutResource);
        tvName = (TextView) findViewById(R.id.homev2_markview_tv_flow);
        tvCount = (TextView) findViewById(R.id.homev2_markview_tv_sale);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Every bar of the rank chart carries its TopRank as data.
        TopRank topRank = (TopRank) e.getData();
        tvName.setText(topRank.getName());
        tvCount.setText(String.valueOf(topRank.getIncount()));
        super.refreshContent(e, highlight);
    }

    /**
     * Centred above the touched point.
     */
    @Override
    public MPPointF getOffset() {
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
