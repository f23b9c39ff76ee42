/*
 * Looks up the four TextViews of a TicketProductView by id in the source: name, discount, price
 * and discounted price. It assigns them to the target's fields. A missing or wrongly typed view
 * makes the lookup throw, and unbind sets all four fields back to null.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class TicketProductView$$ViewBinder<T extends TicketProductView>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup and its cast use the same id. The quoted field name only appears in the
		// error raised when that id is absent or has the wrong type.
		view = (View) finder.findRequiredView(source, R.id.ticket_order_product_name, "field 'mName'");
		target.mName = finder.castView(view, R.id.ticket_order_product_name, "field 'mName'");
		view = (View) finder.findRequiredView(source, R.id.ticket_order_product_discount, "field 'mDiscount'");
		target.mDiscount = finder.castView(view, R.id.ticket_order_product_discount, "field 'mDiscount'");
		view = (View) finder.findRequiredView(source, R.id.ticket_order_product_price, "field 'mPrice'");
		target.mPrice = finder.castView(view, R.id.ticket_order_product_price, "field 'mPrice'");
		view = (View) finder.findRequiredView(source, R.id.ticket_order_product_price_discount, "field 'mDiscountPrice'");
		target.mDiscountPrice = finder.castView(view, R.id.ticket_order_product_price_discount, "field 'mDiscountPrice'");
	}

	@Override
	public void unbind(T target) {
		target.mName = null;
		target.mDiscount = null;
		target.mPrice = null;
		target.mDiscountPrice = null;
	}
}
