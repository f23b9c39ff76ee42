/*
 * Connects the TicketInfoDialog's 25 view fields to the views of its inflated layout, and releases
 * them again. bind looks up each view by its resource id in the source, casts it to the field's
 * declared type and stores it straight into the target's field. unbind sets the same 25 fields
 * back to null. The fields are therefore null before bind runs and after unbind runs.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

/**
 * The generic bound lets a subclass of TicketInfoDialog reuse this binder. Every field name
 * written here must match a field in TicketInfoDialog that this same-package class can assign
 * directly.
 */
public class TicketInfoDialog$$ViewBinder<T extends TicketInfoDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single view local is reused for every lookup. Each pair of lines first finds a view and
    // then casts it, so both the lookup error and the cast error can name the field.
    View view;
    // findRequiredView throws, naming the field, when the id is absent from the source. Each of
    // these ids must therefore exist in the layout the dialog inflates, and none of the fields is
    // optional.
    view = finder.findRequiredView(source, R.id.ticket_detail_deptname, "field 'mDeptName'");
    // castView checks the found view against the field's type. If the element with this id became
    // an ImageView in the layout, binding would fail here rather than at the first setText.
    target.mDeptName = (TextView) finder.castView(view, R.id.ticket_detail_deptname, "field 'mDeptName'");
    view = finder.findRequiredView(source, R.id.ticket_detail_close, "field 'mClose'");
    target.mClose = (ImageView) finder.castView(view, R.id.ticket_detail_close, "field 'mClose'");
    view = finder.findRequiredView(source, R.id.ticket_detail_number, "field 'mTicketNum'");
    target.mTicketNum = (TextView) finder.castView(view, R.id.ticket_detail_number, "field 'mTicketNum'");
    view = finder.findRequiredView(source, R.id.ticket_detail_time, "field 'mTicketTime'");
    target.mTicketTime = (TextView) finder.castView(view, R.id.ticket_detail_time, "field 'mTicketTime'");
    view = finder.findRequiredView(source, R.id.ticket_detail_cashier, "field 'mCashier'");
    target.mCashier = (TextView) finder.castView(view, R.id.ticket_detail_cashier, "field 'mCashier'");
    // The id is spelled ticket_detail_exectuer while the field is mExecuter. Both spellings must
    // stay in step with the layout id and the @Bind annotation on the field.
    view = finder.findRequiredView(source, R.id.ticket_detail_exectuer, "field 'mExecuter'");
    target.mExecuter = (TextView) finder.castView(view, R.id.ticket_detail_exectuer, "field 'mExecuter'");
    view = finder.findRequiredView(source, R.id.ticket_detail_machine, "field 'mMachine'");
    target.mMachine = (TextView) finder.castView(view, R.id.ticket_detail_machine, "field 'mMachine'");
    // mProductLayout must be a LinearLayout or a subclass of it, because the dialog adds its goods
    // rows to this view at runtime.
    view = finder.findRequiredView(source, R.id.ticket_detail_product_layout, "field 'mProductLayout'");
    target.mProductLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_product_layout, "field 'mProductLayout'");
    view = finder.findRequiredView(source, R.id.ticket_detail_total_number, "field 'mTotalNumber'");
    target.mTotalNumber = (TextView) finder.castView(view, R.id.ticket_detail_total_number, "field 'mTotalNumber'");
    view = finder.findRequiredView(source, R.id.ticket_detail_total_sales, "field 'mTotalSales'");
    target.mTotalSales = (TextView) finder.castView(view, R.id.ticket_detail_total_sales, "field 'mTotalSales'");
    view = finder.findRequiredView(source, R.id.ticket_detail_discount_sales, "field 'mDiscount'");
    target.mDiscount = (TextView) finder.castView(view, R.id.ticket_detail_discount_sales, "field 'mDiscount'");
    view = finder.findRequiredView(source, R.id.ticket_detail_payment_received, "field 'mReceived'");
    target.mReceived = (TextView) finder.castView(view, R.id.ticket_detail_payment_received, "field 'mReceived'");
    view = finder.findRequiredView(source, R.id.ticket_detail_paid, "field 'mPaid'");
    target.mPaid = (TextView) finder.castView(view, R.id.ticket_detail_paid, "field 'mPaid'");
    view = finder.findRequiredView(source, R.id.ticket_detail_payment_layout, "field 'mPaymentLayout'");
    target.mPaymentLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_payment_layout, "field 'mPaymentLayout'");
    // mNext and mPrevious are TextViews, but the dialog uses them as the step buttons of its
    // ticket list.
    view = finder.findRequiredView(source, R.id.ticket_detail_next, "field 'mNext'");
    target.mNext = (TextView) finder.castView(view, R.id.ticket_detail_next, "field 'mNext'");
    view = finder.findRequiredView(source, R.id.ticket_detail_previous, "field 'mPrevious'");
    target.mPrevious = (TextView) finder.castView(view, R.id.ticket_detail_previous, "field 'mPrevious'");
    // mPlay is bound as a LinearLayout and receives the play click. mPlayBtn is the ImageView
    // whose icon the dialog switches depending on whether the ticket has a video.
    view = finder.findRequiredView(source, R.id.ticket_detail_play, "field 'mPlay'");
    target.mPlay = (LinearLayout) finder.castView(view, R.id.ticket_detail_play, "field 'mPlay'");
    view = finder.findRequiredView(source, R.id.ticket_detail_play_btn, "field 'mPlayBtn'");
    target.mPlayBtn = (ImageView) finder.castView(view, R.id.ticket_detail_play_btn, "field 'mPlayBtn'");
    view = finder.findRequiredView(source, R.id.ticket_detail_product_header, "field 'mProductHeader'");
    target.mProductHeader = (LinearLayout) finder.castView(view, R.id.ticket_detail_product_header, "field 'mProductHeader'");
    view = finder.findRequiredView(source, R.id.ticket_detail_ticket_product_header, "field 'mTicketHeader'");
    target.mTicketHeader = (LinearLayout) finder.castView(view, R.id.ticket_detail_ticket_product_header, "field 'mTicketHeader'");
    view = finder.findRequiredView(source, R.id.ticket_detail_pos_info_layout, "field 'mPosInfoLayout'");
    target.mPosInfoLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_pos_info_layout, "field 'mPosInfoLayout'");
    view = finder.findRequiredView(source, R.id.ticket_detail_handle_layout, "field 'mHandle'");
    target.mHandle = (LinearLayout) finder.castView(view, R.id.ticket_detail_handle_layout, "field 'mHandle'");
    view = finder.findRequiredView(source, R.id.ticket_detail_executer_layout, "field 'mExecuterLayout'");
    target.mExecuterLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_executer_layout, "field 'mExecuterLayout'");
    view = finder.findRequiredView(source, R.id.ticket_detail_cashier_layout, "field 'mCashierLayout'");
    target.mCashierLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_cashier_layout, "field 'mCashierLayout'");
    view = finder.findRequiredView(source, R.id.ticket_detail_machine_layout, "field 'mMachineLayout'");
    target.mMachineLayout = (LinearLayout) finder.castView(view, R.id.ticket_detail_machine_layout, "field 'mMachineLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, so the dialog holds no references to the views of
    // an old layout. Any field added to bind needs a matching null here.
    target.mDeptName = null;
    target.mClose = null;
    target.mTicketNum = null;
    target.mTicketTime = null;
    target.mCashier = null;
    target.mExecuter = null;
    target.mMachine = null;
    target.mProductLayout = null;
    target.mTotalNumber = null;
    target.mTotalSales = null;
    target.mDiscount = null;
    target.mReceived = null;
    target.mPaid = null;
    target.mPaymentLayout = null;
    target.mNext = null;
    target.mPrevious = null;
    target.mPlay = null;
    target.mPlayBtn = null;
    target.mProductHeader = null;
    target.mTicketHeader = null;
    target.mPosInfoLayout = null;
    target.mHandle = null;
    target.mExecuterLayout = null;
    target.mCashierLayout = null;
    target.mMachineLayout = null;
  }
}
