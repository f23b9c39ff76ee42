/*
 * ButterKnife binder for QAndAHolder. It fills the text, image and container views from their
 * item_qanda ids when the holder calls ButterKnife.bind. A missing id fails with a message naming
 * the field, and unbind clears all three fields.
 */
package com.dallalix.teldatro.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;

public class QAndAAdapter$QAndAHolder$$ViewBinder<T extends QAndAAdapter.QAndAHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_qanda_text, "field 'mText'");
    target.mText = finder.castView(view, R.id.item_qanda_text, "field 'mText'");
    view = finder.findRequiredView(source, R.id.item_qanda_image, "field 'mImage'");
    target.mImage = finder.castView(view, R.id.item_qanda_image, "field 'mImage'");
    view = finder.findRequiredView(source, R.id.item_qanda_container, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.item_qanda_container, "field 'mContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mText = null;
    target.mImage = null;
    target.mContainer = null;
  }
}
