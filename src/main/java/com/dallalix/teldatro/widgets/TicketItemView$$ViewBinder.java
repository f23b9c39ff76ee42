/*
 * Binds TicketItemView's three text fields to the views with matching ids in the source, and nulls
 * them again in unbind. findRequiredView throws when an id is missing and castView throws when a
 * view is not a TextView, each naming the quoted field in its error.
 */
package com.dallalix.teldatro.widgets;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class TicketItemView$$ViewBinder<T extends TicketItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ticket_order_item_num, "field 'mINum'");
    target.mINum = (TextView) finder.castView(view, R.id.ticket_order_item_num, "field 'mINum'");
    view = finder.findRequiredView(source, R.id.ticket_order_item_id, "field 'mId'");
    target.mId = (TextView) finder.castView(view, R.id.ticket_order_item_id, "field 'mId'");
    view = finder.findRequiredView(source, R.id.ticket_order_item_name, "field 'mIName'");
    target.mIName = (TextView) finder.castView(view, R.id.ticket_order_item_name, "field 'mIName'");
  }

  @Override
  public void unbind(T target) {
    target.mINum = null;
    target.mId = null;
    target.mIName = null;
  }
}
