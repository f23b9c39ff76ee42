/*
 * Connects TopRankItemView's nine view fields to the views of its inflated layout, and later
 * releases them. bind looks up each id in source through the Finder, which fails with the given
 * field description in its message if a view is missing. It then casts the found view to the
 * field's declared type. unbind sets the same nine fields to null so the target stops referencing
 * its views.
 */
package com.dallalix.teldatro.widgets.homepage;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class TopRankItemView$$ViewBinder<T extends TopRankItemView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field needs its own lookup and cast. A new bound field in TopRankItemView needs a
    // matching pair here and a null assignment in unbind.
    view = finder.findRequiredView(source, R.id.tv_ranknumber, "field 'tvRanknumber'");
    target.tvRanknumber = finder.castView(view, R.id.tv_ranknumber, "field 'tvRanknumber'");
    view = finder.findRequiredView(source, R.id.tv_shopname, "field 'tvShopNmae'");
    target.tvShopNmae = finder.castView(view, R.id.tv_shopname, "field 'tvShopNmae'");
    view = finder.findRequiredView(source, R.id.tv_sales, "field 'tvSales'");
    target.tvSales = finder.castView(view, R.id.tv_sales, "field 'tvSales'");
    view = finder.findRequiredView(source, R.id.ib_camera, "field 'ibCamera'");
    target.ibCamera = finder.castView(view, R.id.ib_camera, "field 'ibCamera'");
    view = finder.findRequiredView(source, R.id.ib_favor, "field 'ibFavor'");
    target.ibFavor = finder.castView(view, R.id.ib_favor, "field 'ibFavor'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_number_per_day, "field 'tvNumPerDay'");
    target.tvNumPerDay = finder.castView(view, R.id.tv_number_per_day, "field 'tvNumPerDay'");
    view = finder.findRequiredView(source, R.id.rl_gotoshop, "field 'rlGoToShop'");
    target.rlGoToShop = finder.castView(view, R.id.rl_gotoshop, "field 'rlGoToShop'");
    view = finder.findRequiredView(source, R.id.ib_goto_shop, "field 'ibGoToShop'");
    target.ibGoToShop = finder.castView(view, R.id.ib_goto_shop, "field 'ibGoToShop'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the same order bind sets them. After this, the target's view fields
    // must not be used until they are bound again.
    target.tvRanknumber = null;
    target.tvShopNmae = null;
    target.tvSales = null;
    target.ibCamera = null;
    target.ibFavor = null;
    target.tvAddress = null;
    target.tvNumPerDay = null;
    target.rlGoToShop = null;
    target.ibGoToShop = null;
  }
}
