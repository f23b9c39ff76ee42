/*
 * A LinearLayout that inflates a pie-chart layout and fills it from a PieChartVo: a title, an
 * optional male/female summary row and the chart itself. The constructor stores the context, data,
 * info flag and activity before calling setupViews, which reads all of them. The chart is
 * configured through MembershipChartHelper.setupPieChart with selectListener; a tapped slice is
 * matched back to a list index, and a PieChartDialog opens at that index. Both the helper and the
 * dialog receive the same flag, true when the list has more than three entries.
 */
package com.dallalix.teldatro.membership.customview;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.MembershipChartHelper;
import com.dallalix.teldatro.membership.a.PieChartClickListener;
import com.dallalix.teldatro.membership.model.PieChartVo;
import com.teldatro.framework.util.CollectionUtils;

public class PieChartView extends LinearLayout
{

    /**
     * The summary row is shown only when this is true and the list has at least two entries.
     */
    private boolean hasInfo = false;

    @Bind (R.id.info_gender_text_percent_male)
    TextView mInfoPercentMale;

    @Bind (R.id.info_gender_text_number_male)
    TextView mInfoNumberMale;

    @Bind (R.id.info_gender_text_percent_female)
    TextView mInfoPercentFemale;

    @Bind (R.id.info_gender_text_number_female)
    TextView mInfoNumberFemale;

    @Bind (R.id.pie_chart_title)
    TextView mTitle;

    @Bind (R.id.pie_chart)
    PieChart pieChart;

    @Bind (R.id.pie_chart_info_layout)
    LinearLayout mInfoLayout;

    /**
     * Used only to construct the dialog when a slice is tapped.
     */
    private Activity activity;

    private PieChartVo chartData;

    private Context context;

    // Opens a dialog for the entry that matches the selected slice by label and percent
    private PieChartClickListener selectListener = new PieChartClickListener()
    {

        @Override
        public void onPieChartClick(PieChartVo pieChartVo, PieEntry selectedEntry)
        {


            // Stays 0 when no entry matches, so the dialog then opens at the first entry.
            int selectedIndex = 0;

            for (int i = 0; i < pieChartVo.getPercentVoList().size(); i++)
            {

                // The slice value is truncated to int before comparing, so a value of 34.7 matches
                // an entry whose percent is 34 but not one whose percent is 35; the name must
                // equal the label exactly.
                if (pieChartVo.getPercentVoList().get(i).getName().equals(selectedEntry.getLabel())&&
                        (int) selectedEntry.getY() == pieChartVo.getPercentVoList().get(i).getPercent())
                {
                    selectedIndex = i;
                    break;
                }

            }

           // The last argument is the same more-than-three-entries flag passed to setupPieChart.
           PieChartDialog pieChartDialog = new PieChartDialog(pieChartVo, selectedIndex, activity, pieChartVo.getPercentVoList().size() > 3);

            pieChartDialog.show();

        }
    };

    public PieChartView(Context context, PieChartVo pieChartVo, boolean hasInfo, Activity mActivity)
    {
        // The fields below must be assigned before setupViews runs, because it reads each of them.
        super(context);
        this.context = context;
        this.chartData = pieChartVo;
        this.hasInfo = hasInfo;
        this.activity = mActivity;
        setupViews();
    }

    private void setupViews()
    {

        // Inflating into this view must come before ButterKnife.bind, since the bound ids exist
        // only in the inflated layout.
        View.inflate(context, R.layout.view_pie_chart, this);

        ButterKnife.bind(this);

        try
        {


            // The size check also guards the get(1) calls below.
            if (hasInfo && chartData.getPercentVoList().size() > 1)
            {
                mInfoLayout.setVisibility(VISIBLE);

                // This branch needs at least two entries; with fewer, the summary row is hidden.
                // Any other exception here is logged below, and the title and chart are then left
                // unset.
                if (chartData.getPercentVoList().get(0).getName().equals(context.getString(R.string.membership_male)))
                {
                    // 0 男 1女
                    mInfoPercentFemale.setText(chartData.getPercentVoList().get(1).getPercent() + "%");

                    // Builds the localized label, a space, the count and a fixed suffix, for
                    // example label + " " + 12 + suffix.
                    mInfoNumberFemale.setText(context.getString(R.string.membership_female) + " " + chartData.getPercentVoList().get(1).getCount() + "人");

                    mInfoPercentMale.setText(chartData.getPercentVoList().get(0).getPercent() + "%");

                    mInfoNumberMale.setText(context.getString(R.string.membership_male) + " " + chartData.getPercentVoList().get(0).getCount() + "人");

                } else
                {

                    // Entry 0 is treated as female and entry 1 as male whenever entry 0's name is
                    // not the male label; entries past index 1 are ignored here.
                    mInfoPercentFemale.setText(chartData.getPercentVoList().get(0).getPercent() + "%");

                    mInfoNumberFemale.setText(context.getString(R.string.membership_female) + " " + chartData.getPercentVoList().get(0).getCount() + "人");

                    mInfoPercentMale.setText(chartData.getPercentVoList().get(1).getPercent() + "%");

                    mInfoNumberMale.setText(context.getString(R.string.membership_male) + " " + chartData.getPercentVoList().get(1).getCount() + "人");

                }
            } else
            {
                mInfoLayout.setVisibility(GONE);
            }

            // The title is set even when the list is empty.
            mTitle.setText(chartData.getTitle());

            if(!CollectionUtils.isEmpty(chartData.getPercentVoList())){

                // The chart is configured only for a non-empty list, otherwise it is left as
                // inflated.
                MembershipChartHelper.setupPieChart(chartData, pieChart, false, context, chartData.getPercentVoList().size() > 3, this.selectListener);

                pieChart.setDescription(null);
                // Forces a redraw so the newly set data and the cleared description appear.
                pieChart.invalidate();
            }

        } catch (Exception e)
        {

            // Any exception is only logged, so the view keeps whatever was set before the failure.
            Log.e("PieChartView", e.toString());
        }
    }
}
