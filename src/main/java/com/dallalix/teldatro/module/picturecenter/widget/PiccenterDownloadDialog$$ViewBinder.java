/*
 * Binds PiccenterDownloadDialog's text view and progress bar by id and clears both on unbind. A
 * missing id makes findRequiredView fail, so both ids must exist in the dialog's content.
 */
package com.dallalix.teldatro.module.picturecenter.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.NumberProgressBar;

public class PiccenterDownloadDialog$$ViewBinder<T extends PiccenterDownloadDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_load_info, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_load_info, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.np_progress_bar, "field 'numberProgressBar'");
        target.numberProgressBar = finder.castView(view, R.id.np_progress_bar, "field 'numberProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.tvContent = null;
        target.numberProgressBar = null;
    }
}
