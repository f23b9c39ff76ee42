/*
 * ButterKnife binder for DevicesStatusDetailHolder. bind looks up the store-name and proportion
 * TextViews by id, and it fails with a message naming the field if either view is missing from the
 * layout. unbind clears both fields.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class DevicesStatusDetailAdapter$DevicesStatusDetailHolder$$ViewBinder<T extends DevicesStatusDetailAdapter.DevicesStatusDetailHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.tv_proportion, "field 'tvProportion'");
    target.tvProportion = finder.castView(view, R.id.tv_proportion, "field 'tvProportion'");
  }

  @Override
  public void unbind(T target) {
    target.tvStoreName = null;
    target.tvProportion = null;
  }
}
