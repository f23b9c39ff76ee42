/*
 * Fills the three view fields of StoreOrgActivity from the layout by id and sets them back to null
 * on unbind. Each lookup reuses one local view, and the quoted field name is passed along so the
 * finder can name the field in its error message.
 */
package com.dallalix.teldatro.storechoose.ui;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.widgets.StateView;

public class StoreOrgActivity$$ViewBinder<T extends StoreOrgActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.contact_org_stateview, "field 'mStateView'");
		target.mStateView = finder.castView(view, R.id.contact_org_stateview, "field 'mStateView'");
		
		view = finder.findRequiredView(source, R.id.contact_org_recyclerview, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.contact_org_recyclerview, "field 'mRecyclerView'");
		
		view = finder.findRequiredView(source, R.id.contact_org_title, "field 'mOrgTitle'");
		target.mOrgTitle = finder.castView(view, R.id.contact_org_title, "field 'mOrgTitle'");
		
	}

	@Override
	public void unbind(T target) {
		// Clearing the fields drops the activity's references to the views once it is unbound.
		target.mStateView = null;
		target.mRecyclerView = null;
		target.mOrgTitle = null;
		
	}
}
