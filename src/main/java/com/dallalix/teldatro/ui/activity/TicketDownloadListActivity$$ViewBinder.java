/*
 * Generated ButterKnife binder for TicketDownloadListActivity: after the base binder runs, bind
 * looks up the search field and drawer root by ID and casts them into the activity's fields.
 * unbind calls the base and then clears both fields.
 */
package com.dallalix.teldatro.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity$$ViewBinder;
import com.teldatro.framework.widgets.XEditText;

public class TicketDownloadListActivity$$ViewBinder<T extends TicketDownloadListActivity> extends BaseVPMvpActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
      super.bind(finder, target, source);
      View view;
      // findRequiredView fails at bind time if either ID is missing from the layout.
      view = finder.findRequiredView(source, R.id.ticket_search_edittext, "field 'mSearch'");
      target.mSearch = finder.castView(view, R.id.ticket_search_edittext, "field 'mSearch'");
      view = finder.findRequiredView(source, R.id.ticket_detail_drawer_root, "field 'mDrawerRoot'");
      target.mDrawerRoot = finder.castView(view, R.id.ticket_detail_drawer_root, "field 'mDrawerRoot'");
    }

    @Override public void unbind(T target) {
      super.unbind(target);

      target.mSearch = null;
      target.mDrawerRoot = null;
    }
  }
