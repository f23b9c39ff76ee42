/*
 * Empty marker interface used as the view type bound for presenters and activities.
 */
package com.dallalix.teldatro.ui.base.mvp.view;

public interface MvpView{
}
