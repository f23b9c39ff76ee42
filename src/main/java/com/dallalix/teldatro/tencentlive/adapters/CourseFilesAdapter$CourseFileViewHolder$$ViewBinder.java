/*
 * Connects a CourseFileViewHolder to the views of its row layout. bind looks up each required view
 * by id in the source and casts it into the matching holder field. It also attaches click
 * listeners that forward taps on the start button, the remove button and the row root to the
 * holder's start, remove and openFile methods. unbind clears the fields that bind filled, so the
 * holder's handlers and views are usable only between the two calls.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.NumberProgressBar;

public class CourseFilesAdapter$CourseFileViewHolder$$ViewBinder<T extends CourseFilesAdapter.CourseFileViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout, so
    // every id looked up here must exist in the row layout; castView then casts to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.downloadSize, "field 'downloadSize'");
    target.downloadSize = finder.castView(view, R.id.downloadSize, "field 'downloadSize'");
    view = finder.findRequiredView(source, R.id.netSpeed, "field 'netSpeed'");
    target.netSpeed = finder.castView(view, R.id.netSpeed, "field 'netSpeed'");
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pbProgress, "field 'pbProgress'");
    view = finder.findRequiredView(source, R.id.start, "field 'download' and method 'start'");
    target.download = finder.castView(view, R.id.start, "field 'download'");
    // One view both fills the download field and triggers start; the debouncing listener drops
    // further clicks until the current one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    view = finder.findRequiredView(source, R.id.remove, "field 'remove' and method 'remove'");
    target.remove = finder.castView(view, R.id.remove, "field 'remove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.remove();
      }
    });
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.item_download_rootview, "field 'rootView' and method 'openFile'");
    target.rootView = finder.castView(view, R.id.item_download_rootview, "field 'rootView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openFile();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears all nine bound fields; the click listeners stay attached to the views themselves.
    target.icon = null;
    target.name = null;
    target.downloadSize = null;
    target.netSpeed = null;
    target.pbProgress = null;
    target.download = null;
    target.remove = null;
    target.delete = null;
    target.rootView = null;
  }
}
