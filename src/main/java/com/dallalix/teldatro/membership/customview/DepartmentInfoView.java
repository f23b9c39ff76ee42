/*
 * Shows one department's statistics for today in six text fields, writing "---" where a value is
 * missing or not positive. The two-argument constructor inflates the layout, binds the fields and
 * fills them. setStatistics later swaps the data and refills the same fields.
 */
package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.model.DepStatisticsTodayBo;
import com.dallalix.teldatro.util.StringUtils;

public class DepartmentInfoView extends LinearLayout {

    @Bind(R.id.membership_member_attend_today_text)
    TextView mMemberToday;

    @Bind(R.id.membership_customer_attend_today_text)
    TextView mCustomerToday;

    @Bind(R.id.membership_sales_number_today_text)
    TextView mSalesNumber;

    @Bind(R.id.membership_sales_per_person_today_text)
    TextView mSalesPerPerson;

    @Bind(R.id.membership_total_member_sales_today_text)
    TextView mMemberSalesToday;

    @Bind(R.id.membership_total_sales_today_text)
    TextView mTotalSalesToday;

    /**
     * Source of every displayed value, read only by updateValues.
     */
    private DepStatisticsTodayBo statistics;

    private Context context;

    public DepartmentInfoView(Context context) {
        super(context);
    }

    /**
     * initViews must run first because updateValues writes into the TextViews that initViews
     * binds.
     */
    public DepartmentInfoView(Context context, DepStatisticsTodayBo statistics) {
        super(context);
        this.context = context;
        this.statistics = statistics;
        initViews();
        updateValues();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated children to this LinearLayout, which is
        // where ButterKnife.bind(this) then looks them up.
        View.inflate(context, R.layout.view_department_info, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call picks the overload matching its getter's declared type, so which placeholder rule
     * applies depends on that type.
     */
    private void updateValues() {
        setValueText(mCustomerToday, statistics.getAttendCustomerToday());
        setValueText(mMemberToday, statistics.getAttendMemberToday());
        setValueText(mSalesNumber, statistics.getTotalSalesCountToday());
        setValueText(mSalesPerPerson, statistics.getPerCapitaSalesToday());
        setValueText(mTotalSalesToday, statistics.getTotalSalesToday());
        setValueText(mMemberSalesToday, statistics.getMemberSalesToday());
    }

    private void setValueText(TextView txt, String value) {
        if (!StringUtils.isEmpty(value)) {
            txt.setText(value);
        } else {
            txt.setText("---");
        }
    }

    /**
     * Null, zero and negative values all show "---"; a value of 7 shows "7".
     */
    private void setValueText(TextView txt, Integer value) {
        if (value != null && value > 0) {
            txt.setText("" + value);
        } else {
            txt.setText("---");
        }
    }

    /**
     * Zero and negatives show "---". A value of 12.5 shows "12.5", and 30.0 shows "30.0" because
     * concatenating a double keeps its decimal part.
     */
    private void setValueText(TextView txt, double value) {
        if (value > 0) {
            txt.setText("" + value);
        } else {
            txt.setText("---");
        }
    }

    /**
     * Works only on a view built with the two-argument constructor, since that is the only path
     * that binds the TextViews.
     */
    public void setStatistics(DepStatisticsTodayBo statistics){
        this.statistics = statistics;
        updateValues();
    }

}
