/*
 * Connects each view field of MemberShipChartActivity to the layout view with the matching
 * resource id, and later drops those references. bind looks up every id in source through the
 * ButterKnife finder and casts the result to the field's declared type. The quoted text names the
 * field, so a failed lookup or cast reports which field it was. unbind sets the same fields back
 * to null. The activity assigns its listeners and text only after bind has filled these fields.
 */
package com.dallalix.teldatro.membership.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.membership.customview.CustomDurationViewPager;
import com.robinhood.ticker.TickerView;

/**
 * T is bounded by MemberShipChartActivity so bind and unbind can write its package-visible view
 * fields directly, which also requires this class to sit in the activity's package.
 */
public class MemberShipChartActivity$$ViewBinder<T extends MemberShipChartActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls does two things: findRequiredView fetches one id from source, then
     * castView converts it to the field's type. Every lookup is required, so a layout without one
     * of these ids makes ButterKnife throw at that field, and the fields after it stay unset.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and its value matters only between a find and the
        // cast that follows it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.membership_gender_text_layout, "field 'mGenderTextLayout'");
        target.mGenderTextLayout = (LinearLayout) finder.castView(view, R.id.membership_gender_text_layout, "field 'mGenderTextLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_text_percent_male, "field 'mPercentMale'");
        target.mPercentMale = (TextView) finder.castView(view, R.id.membership_gender_text_percent_male, "field 'mPercentMale'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_text_number_male, "field 'mTextMale'");
        target.mTextMale = (TextView) finder.castView(view, R.id.membership_gender_text_number_male, "field 'mTextMale'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_text_percent_female, "field 'mPercentFemale'");
        target.mPercentFemale = (TextView) finder.castView(view, R.id.membership_gender_text_percent_female, "field 'mPercentFemale'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_text_number_female, "field 'mTextFemale'");
        target.mTextFemale = (TextView) finder.castView(view, R.id.membership_gender_text_number_female, "field 'mTextFemale'");
        // mSelectedDepartment shows the current shop's name. refreshAll writes it, and so does the
        // shop-change event handler.
        view = (View) finder.findRequiredView(source, R.id.membership_selected_department, "field 'mSelectedDepartment'");
        target.mSelectedDepartment = (TextView) finder.castView(view, R.id.membership_selected_department, "field 'mSelectedDepartment'");
        view = (View) finder.findRequiredView(source, R.id.membership_department_layout, "field 'mDepartmentLayout'");
        target.mDepartmentLayout = (RelativeLayout) finder.castView(view, R.id.membership_department_layout, "field 'mDepartmentLayout'");
        // The activity's addView and removeView switch pages through this pager, so the layout
        // view must really be a CustomDurationViewPager for the cast to succeed.
        view = (View) finder.findRequiredView(source, R.id.membership_customer_pager, "field 'mCustomerPager'");
        target.mCustomerPager = (CustomDurationViewPager) finder.castView(view, R.id.membership_customer_pager, "field 'mCustomerPager'");
        // Tapping the contact layout opens the contact screen for the current shop's id.
        view = (View) finder.findRequiredView(source, R.id.membership_contact_layout, "field 'mContactLayout'");
        target.mContactLayout = (RelativeLayout) finder.castView(view, R.id.membership_contact_layout, "field 'mContactLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_ratio_layout, "field 'mGenderRatioLayout'");
        target.mGenderRatioLayout = (LinearLayout) finder.castView(view, R.id.membership_gender_ratio_layout, "field 'mGenderRatioLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_gender_title, "field 'mGenderTitle'");
        target.mGenderTitle = (TextView) finder.castView(view, R.id.membership_gender_title, "field 'mGenderTitle'");
        // Both pie charts are drawn in the activity's onHandleMessage once a report has loaded.
        // Each layout view must be a PieChart or a subclass of it, or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.membership_gender_chart, "field 'mGenderChart'");
        target.mGenderChart = (PieChart) finder.castView(view, R.id.membership_gender_chart, "field 'mGenderChart'");
        view = (View) finder.findRequiredView(source, R.id.membership_age_ratio_layout, "field 'mAgeRatioLayout'");
        target.mAgeRatioLayout = (LinearLayout) finder.castView(view, R.id.membership_age_ratio_layout, "field 'mAgeRatioLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_age_title, "field 'mAgeTitle'");
        target.mAgeTitle = (TextView) finder.castView(view, R.id.membership_age_title, "field 'mAgeTitle'");
        view = (View) finder.findRequiredView(source, R.id.membership_age_chart, "field 'mAgeChart'");
        target.mAgeChart = (PieChart) finder.castView(view, R.id.membership_age_chart, "field 'mAgeChart'");
        view = (View) finder.findRequiredView(source, R.id.membership_new_member_layout, "field 'mNewMemberLayout'");
        target.mNewMemberLayout = (LinearLayout) finder.castView(view, R.id.membership_new_member_layout, "field 'mNewMemberLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_new_member_title, "field 'mNewMemberTitle'");
        target.mNewMemberTitle = (TextView) finder.castView(view, R.id.membership_new_member_title, "field 'mNewMemberTitle'");
        view = (View) finder.findRequiredView(source, R.id.membership_new_member_chart, "field 'mNewMemberChart'");
        target.mNewMemberChart = (BarChart) finder.castView(view, R.id.membership_new_member_chart, "field 'mNewMemberChart'");
        view = (View) finder.findRequiredView(source, R.id.membership_active_member_layout, "field 'mActiveMemberLayout'");
        target.mActiveMemberLayout = (LinearLayout) finder.castView(view, R.id.membership_active_member_layout, "field 'mActiveMemberLayout'");
        view = (View) finder.findRequiredView(source, R.id.membership_active_member_title, "field 'mActiveMemberTitle'");
        target.mActiveMemberTitle = (TextView) finder.castView(view, R.id.membership_active_member_title, "field 'mActiveMemberTitle'");
        view = (View) finder.findRequiredView(source, R.id.membership_active_member_chart, "field 'mActiveMemberChart'");
        target.mActiveMemberChart = (LineChart) finder.castView(view, R.id.membership_active_member_chart, "field 'mActiveMemberChart'");
        // The six text views from here down to mMemberSalesToday form the today row.
        // bindTodayStats fills them and writes "---" for empty or non-positive values.
        view = (View) finder.findRequiredView(source, R.id.membership_customer_attend_today_text, "field 'mCustomerToday'");
        target.mCustomerToday = (TextView) finder.castView(view, R.id.membership_customer_attend_today_text, "field 'mCustomerToday'");
        view = (View) finder.findRequiredView(source, R.id.membership_member_attend_today_text, "field 'mMemberToday'");
        target.mMemberToday = (TextView) finder.castView(view, R.id.membership_member_attend_today_text, "field 'mMemberToday'");
        view = (View) finder.findRequiredView(source, R.id.membership_sales_number_today_text, "field 'mSalesNumber'");
        target.mSalesNumber = (TextView) finder.castView(view, R.id.membership_sales_number_today_text, "field 'mSalesNumber'");
        view = (View) finder.findRequiredView(source, R.id.membership_sales_per_person_today_text, "field 'mSalesPerPerson'");
        target.mSalesPerPerson = (TextView) finder.castView(view, R.id.membership_sales_per_person_today_text, "field 'mSalesPerPerson'");
        view = (View) finder.findRequiredView(source, R.id.membership_total_sales_today_text, "field 'mTotalSalesToday'");
        target.mTotalSalesToday = (TextView) finder.castView(view, R.id.membership_total_sales_today_text, "field 'mTotalSalesToday'");
        view = (View) finder.findRequiredView(source, R.id.membership_total_member_sales_today_text, "field 'mMemberSalesToday'");
        target.mMemberSalesToday = (TextView) finder.castView(view, R.id.membership_total_member_sales_today_text, "field 'mMemberSalesToday'");
        // Each click on the voice icon swaps its background between two drawables.
        view = (View) finder.findRequiredView(source, R.id.member_voice_control, "field 'mVoice'");
        target.mVoice = (ImageView) finder.castView(view, R.id.member_voice_control, "field 'mVoice'");
        view = (View) finder.findRequiredView(source, R.id.membership_average_customer_title, "field 'mAttendTitle'");
        target.mAttendTitle = (TextView) finder.castView(view, R.id.membership_average_customer_title, "field 'mAttendTitle'");
        // mAttendChart and mConvertMemberChart are filled by the two replies that loadCharts
        // requests.
        view = (View) finder.findRequiredView(source, R.id.membership_average_customer_chart, "field 'mAttendChart'");
        target.mAttendChart = (BarChart) finder.castView(view, R.id.membership_average_customer_chart, "field 'mAttendChart'");
        view = (View) finder.findRequiredView(source, R.id.membership_average_member_title, "field 'mConvertMemberTitle'");
        target.mConvertMemberTitle = (TextView) finder.castView(view, R.id.membership_average_member_title, "field 'mConvertMemberTitle'");
        view = (View) finder.findRequiredView(source, R.id.membership_average_member_chart, "field 'mConvertMemberChart'");
        target.mConvertMemberChart = (LineChart) finder.castView(view, R.id.membership_average_member_chart, "field 'mConvertMemberChart'");
        // The four tickers receive their character lists and text in updateTickers, which
        // initData calls. Binding must therefore happen before initData.
        view = (View) finder.findRequiredView(source, R.id.membership_total_attend_ticker, "field 'mTotalAttend'");
        target.mTotalAttend = (TickerView) finder.castView(view, R.id.membership_total_attend_ticker, "field 'mTotalAttend'");
        view = (View) finder.findRequiredView(source, R.id.membership_total_attend_member_ticker, "field 'mTotalAttendMember'");
        target.mTotalAttendMember = (TickerView) finder.castView(view, R.id.membership_total_attend_member_ticker, "field 'mTotalAttendMember'");
        view = (View) finder.findRequiredView(source, R.id.membership_convert_ticker, "field 'mConvert'");
        target.mConvert = (TickerView) finder.castView(view, R.id.membership_convert_ticker, "field 'mConvert'");
        view = (View) finder.findRequiredView(source, R.id.membership_new_ticker, "field 'mNewMember'");
        target.mNewMember = (TickerView) finder.castView(view, R.id.membership_new_ticker, "field 'mNewMember'");
        // Both date fields hold yyyy-MM-dd text. The activity parses this text for its date
        // pickers and sends it with every report and chart request.
        view = (View) finder.findRequiredView(source, R.id.membership_chart_start_date, "field 'startTime'");
        target.startTime = (TextView) finder.castView(view, R.id.membership_chart_start_date, "field 'startTime'");
        view = (View) finder.findRequiredView(source, R.id.membership_chart_end_date, "field 'endTime'");
        target.endTime = (TextView) finder.castView(view, R.id.membership_chart_end_date, "field 'endTime'");
    }

    /**
     * Clears, in the same order, every field that bind set, so the activity holds no view
     * references afterwards. Any code that reads these fields after this call sees null.
     */
    @Override
    public void unbind(T target) {
        target.mGenderTextLayout = null;
        target.mPercentMale = null;
        target.mTextMale = null;
        target.mPercentFemale = null;
        target.mTextFemale = null;
        target.mSelectedDepartment = null;
        target.mDepartmentLayout = null;
        target.mCustomerPager = null;
        target.mContactLayout = null;
        target.mGenderRatioLayout = null;
        target.mGenderTitle = null;
        target.mGenderChart = null;
        target.mAgeRatioLayout = null;
        target.mAgeTitle = null;
        target.mAgeChart = null;
        target.mNewMemberLayout = null;
        target.mNewMemberTitle = null;
        target.mNewMemberChart = null;
        target.mActiveMemberLayout = null;
        target.mActiveMemberTitle = null;
        target.mActiveMemberChart = null;
        target.mCustomerToday = null;
        target.mMemberToday = null;
        target.mSalesNumber = null;
        target.mSalesPerPerson = null;
        target.mTotalSalesToday = null;
        target.mMemberSalesToday = null;
        target.mVoice = null;
        target.mAttendTitle = null;
        target.mAttendChart = null;
        target.mConvertMemberTitle = null;
        target.mConvertMemberChart = null;
        target.mTotalAttend = null;
        target.mTotalAttendMember = null;
        target.mConvert = null;
        target.mNewMember = null;
        target.startTime = null;
        target.endTime = null;
    }
}
