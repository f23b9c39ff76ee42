/*
 * Supplies the bind-account layout and receives the root view's click in clickPlatfom. Every
 * lifecycle hook and handler is empty, so the screen shows the layout and a click on it does
 * nothing.
 */
package com.dallalix.teldatro.ui.activity;

import android.view.View;

import butterknife.OnClick;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.ToolbarActivity;
import com.teldatro.framework.network.NetworkEvent;

public class BindAccountActivity extends ToolbarActivity {

	@Override
	protected void initView() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void initListeners() {
		
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType error) {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_bindaccount;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@OnClick(value = R.id.bindaccount_ll_root)
	public void clickPlatfom(View view) {
		
	}
}
