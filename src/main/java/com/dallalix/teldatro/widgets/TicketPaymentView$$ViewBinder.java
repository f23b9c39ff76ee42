/*
 * Looks up the two TextViews of a TicketPaymentView by id in the given source and stores them in
 * its mMethod and mTotal fields. unbind sets both back to null so the target stops holding the
 * views.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class TicketPaymentView$$ViewBinder<T extends TicketPaymentView>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws if the id is missing, and castView throws if the view is the
		// wrong type. The quoted field name is used only in that error message.
		view = (View) finder.findRequiredView(source, R.id.ticket_payment_method, "field 'mMethod'");
		target.mMethod = finder.castView(view, R.id.ticket_payment_method, "field 'mMethod'");
		view = (View) finder.findRequiredView(source, R.id.ticket_payment_total, "field 'mTotal'");
		target.mTotal = finder.castView(view, R.id.ticket_payment_total, "field 'mTotal'");
	}

	@Override
	public void unbind(T target) {
		target.mMethod = null;
		target.mTotal = null;
	}
}
