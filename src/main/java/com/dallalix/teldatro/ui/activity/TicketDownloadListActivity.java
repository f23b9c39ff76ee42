/*
 * Shows the same two ticket lists as the detail screen, but in download mode and with no
 * department or ticket. initData hides the search box, locks the drawer closed and stops swiping
 * between pages. getFragments builds the two lists with no listener and switches each into
 * download mode. Changing the page clears the search text.
 */
package com.dallalix.teldatro.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.view.View;

import butterknife.Bind;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.base.mvp.BaseVPMvpActivity;
import com.dallalix.teldatro.ui.base.mvp.presenter.DefaultPresenter;
import mvp.MvpPresenter;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;
import com.dallalix.teldatro.ui.fragment.TicketListNormalFragment;
import com.dallalix.teldatro.ui.fragment.TicketListPosFragment;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.widgets.XEditText;
import com.teldatro.framework.xpager.XViewPager;

import java.util.ArrayList;
import java.util.List;

public class TicketDownloadListActivity extends BaseVPMvpActivity implements MvpView {
	
	private List<Fragment> ticketListFragments = new ArrayList<>();
	
	@Bind(R.id.ticket_search_edittext)
	XEditText mSearch;
	
	@Bind(R.id.ticket_detail_drawer_root)
	DrawerLayout mDrawerRoot;

	@Override
	protected void parseArguments(Bundle bundle) {
	}

	@Override
	protected void onViewClick(View view) {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ticket_list;
	}

	@Override
	protected void initView() {
		viewPager.setOnPageChangeListener(new XViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Clears the hidden search box whenever the page changes.
				mSearch.setXEditTextContent("");
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// All three text callbacks are empty, so typing has no effect here.
		mSearch.setOnXEditTextChangedListener(new XEditText.OnXEditTextChangedListener() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle(R.string.ticket_download_list);
		((DefaultPresenter) getPresenter()).attachContext((Context) this);
		// The search box is hidden, the drawer is locked closed and swiping between pages is
		// turned off, so pages change only through code or the base class's controls.
		mSearch.setVisibility(View.GONE);
		mDrawerRoot.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		viewPager.setEnableScroll(false);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public MvpPresenter createPresenter() {
		return newPresenter();
	}

	public DefaultPresenter newPresenter() {
		return new DefaultPresenter();
	}

	@Override
	public String[] getTitles() {
		return getResources().getStringArray(R.array.ticket_list_titles);
	}

	@Override
	public List<? extends Fragment> getFragments() {
		// Both lists get false, an empty deptId and null for the listener and ticket, then a
		// download-mode setter; the casts depend on this order.
		ticketListFragments.add(TicketListPosFragment.newInstance(false,"", null, null));
		ticketListFragments.add(TicketListNormalFragment.newInstance(false,"", null, null));
		((TicketListPosFragment)ticketListFragments.get(0)).setDownload(true);
		((TicketListNormalFragment)ticketListFragments.get(1)).setDownloadMode(true);
		return ticketListFragments;
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType networkErrorType) {

	}
	
}
