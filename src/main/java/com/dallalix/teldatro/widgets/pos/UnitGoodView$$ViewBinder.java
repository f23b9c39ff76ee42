/*
 * Fills the UnitGoodView fields with views found by id in the given source and clears them again
 * on unbind. ButterKnife.bind in UnitGoodView locates this class through its naming convention.
 */
package com.dallalix.teldatro.widgets.pos;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class UnitGoodView$$ViewBinder<T extends UnitGoodView> implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent from the layout,
        // and castView fails the same way when the view is not of the field's type.
        view = finder.findRequiredView(source, R.id.tv_goodnum, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tv_goodnum, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tv_goodtype, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_goodtype, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.tv_goodprice, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_goodprice, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.divider_good, "field 'viewBottomDivider'");
        // The divider field is a plain View, so it needs no cast.
        target.viewBottomDivider = view;
        view = finder.findRequiredView(source, R.id.tv_unitprice, "field 'tvUnitPrice'");
        target.tvUnitPrice = finder.castView(view, R.id.tv_unitprice, "field 'tvUnitPrice'");
    }

    @Override
    public void unbind(T target)
    {
        // Clearing every bound field drops the references to the row's views.
        target.tvNum = null;
        target.tvType = null;
        target.tvPrice = null;
        target.viewBottomDivider = null;
        target.tvUnitPrice = null;
    }
}
