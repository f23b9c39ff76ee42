/*
 * A dialog shows one PieChartVo as a pie chart, with one radio button per entry in its percent
 * list. selectedIndex is the shared state that keeps the chart's highlighted slice and the checked
 * button in step. Tapping a slice maps it back to an index, redraws the chart and checks the
 * matching button. Checking a button redraws the chart for that index. The constructor draws the
 * chart, then adds the buttons, then attaches listeners, so the initial check does not trigger a
 * redraw.
 */
package com.dallalix.teldatro.membership.customview;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.mikephil.charting.data.PieEntry;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.MembershipChartHelper;
import com.dallalix.teldatro.membership.a.PieChartClickListener;
import com.dallalix.teldatro.membership.model.PieChartVo;
import com.dallalix.teldatro.widgets.chart.MyPieChart;

import java.util.ArrayList;
import java.util.List;

public class PieChartDialog extends Dialog {
    private int selectedIndex = 0;
    private PieChartVo chartData;
    private Activity activity;
    private boolean multiColor;

    private View contentView;

    @Bind(R.id.membership_pie_chart_dialog_title) TextView mTitle;
    @Bind(R.id.membership_pie_chart_dialog_chart) MyPieChart pieChart;
    @Bind(R.id.membership_pie_chart_dialog_rg) MultiLineRadioGroup mDateSet;
    @Bind(R.id.membership_pie_chart_dialog_close) ImageView mClose;

    private List<RadioButton> radioButtons = new ArrayList<>();
    /**
     * A slice is matched by label and by its Y value truncated to int. For example, label A with y
     * 25.7 matches an entry named A with percent 25. If nothing matches, the previous index is
     * kept.
     */
    private PieChartClickListener selectionListener = new PieChartClickListener() {
        @Override
        public void onPieChartClick(PieChartVo data, PieEntry e) {
            for (int i = 0; i < data.getPercentVoList().size(); i++) {
                if (data.getPercentVoList().get(i).getName().equals(e.getLabel())
                        && (int) e.getY() == data.getPercentVoList().get(i).getPercent()) {
                    selectedIndex = i;
                    break;
                }
            }
            refreshChart(false);
            // When the checked button changes, this fires onCheckedChanged, which redraws the
            // chart a second time with the same index.
            mDateSet.check(radioButtons.get(selectedIndex).getId());
        }
    };

    /**
     * A selectedIndex outside the percent list leaves no radio button checked at first.
     */
    public PieChartDialog(PieChartVo data, int selectedIndex, Activity activity, boolean multiColor) {
        super(activity);
        chartData = data;
        this.selectedIndex = selectedIndex;
        this.activity = activity;
        this.multiColor = multiColor;
        setupContent();
        populateRadioButtons();
        bindListeners();
    }

    private void populateRadioButtons() {
        for (int i = 0; i < chartData.getPercentVoList().size(); i++) {
            RadioButton radioButton = new RadioButton(activity);
            radioButton.setText(chartData.getPercentVoList().get(i).getName());
            // The button must be added before check: RadioGroup gives an id-less child a generated
            // id when it is added.
            mDateSet.addView(radioButton);
            radioButtons.add(radioButton);
            if (i == selectedIndex) {
                mDateSet.check(radioButton.getId());
            }
        }
    }

    private void setupContent() {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        contentView = View.inflate(activity, R.layout.dialog_pie_chart, null);
        ButterKnife.bind(this, contentView);
        // The minimum size is 90% of the visible window frame; for example, a 1080×1920 frame
        // gives at least 972×1728.
        contentView.setMinimumWidth((int) (rectangle.width() * 0.9f));
        contentView.setMinimumHeight((int) (rectangle.height() * 0.9f));
        setContentView(contentView);

        mTitle.setText(chartData.getTitle());
        refreshChart(true);
    }

    /**
     * The highlight index is set before the helper rebuilds the chart. selectionListener is passed
     * in so slice taps come back here. Only the first draw animates.
     */
    private void refreshChart(boolean hasAnimation) {
            pieChart.setHighLightSetIndex(selectedIndex);
        MembershipChartHelper.setupPieChartWithAnimation(chartData, pieChart, false, activity, multiColor, selectionListener, hasAnimation);
            pieChart.setDescription(null);
            pieChart.invalidate();

    }

    private void bindListeners() {
        mDateSet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Buttons were added in percent-list order, so a button's list position is also
                // its entry index.
                for (RadioButton radioButton : radioButtons) {
                    if (radioButton.getId() == checkedId) {
                        selectedIndex = radioButtons.indexOf(radioButton);
                        refreshChart(false);
                    }
                }
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PieChartDialog.this.dismiss();
            }
        });
    }
}
