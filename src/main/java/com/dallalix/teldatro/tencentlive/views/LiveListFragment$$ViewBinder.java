/*
 * Wires the five view fields of LiveListFragment to their layout views and clears them again. bind
 * looks each id up through the finder, which treats every view as required, and casts each one
 * except mPopView to its declared field type; unbind sets the same five fields back to null.
 */
package com.dallalix.teldatro.tencentlive.views;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.p2r.PullToRefreshRecycleView;

public class LiveListFragment$$ViewBinder<T extends LiveListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // view is reused as a scratch holder for each lookup before the result is cast and stored.
    View view;
    view = finder.findRequiredView(source, R.id.liveliset_serach_live, "field 'mPopView'");
    // mPopView is declared as a plain View, so it is stored without castView; the other four go
    // through castView with the same id and description text used for the lookup.
    target.mPopView = view;
    view = finder.findRequiredView(source, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
    target.mPullToRefreshRecycleView = (PullToRefreshRecycleView) finder.castView(view, R.id.pulltorefresh_live, "field 'mPullToRefreshRecycleView'");
    view = finder.findRequiredView(source, R.id.fragment_livelist_title, "field 'mTitleLl'");
    target.mTitleLl = (LinearLayout) finder.castView(view, R.id.fragment_livelist_title, "field 'mTitleLl'");
    view = finder.findRequiredView(source, R.id.fragment_livilist_title_backs, "field 'mBackIv'");
    target.mBackIv = (ImageButton) finder.castView(view, R.id.fragment_livilist_title_backs, "field 'mBackIv'");
    view = finder.findRequiredView(source, R.id.live_comment_list_stateview, "field 'mListStateview'");
    target.mListStateview = (StateView) finder.castView(view, R.id.live_comment_list_stateview, "field 'mListStateview'");
  }

  @Override
  public void unbind(T target) {
    // These fields are nulled on unbind, which is why onHandleMessage checks mListStateview before
    // touching the views.
    target.mPopView = null;
    target.mPullToRefreshRecycleView = null;
    target.mTitleLl = null;
    target.mBackIv = null;
    target.mListStateview = null;
  }
}
