/*
 * Shows contact search results in a list, with a state view that switches between the list and a
 * retry or message screen. The host creates the fragment through newInstance, which puts the
 * search type, the enableMine flag and a listener straight into fields. initData then builds the
 * adapter from those fields. The host pushes results in with showSearchResult or clears them with
 * showEmptyState. User actions go back out through the listener's onRetry and onClick.
 */
package com.dallalix.teldatro.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.adapter.ContactSearchAdapter;
import com.dallalix.teldatro.ui.base.BaseFragment2;
import com.dallalix.teldatro.widgets.DividerItemDecoration;
import com.dallalix.teldatro.widgets.StateView;
import com.teldatro.framework.inject.annotation.ViewInject;
import com.teldatro.framework.network.NetworkEvent;
import com.teldatro.framework.util.CollectionUtils;

import java.util.List;

public class ContactSearchFragment extends BaseFragment2 {

	@ViewInject(R.id.fragment_contact_search_list_bg)
	private StateView stateView;
	@ViewInject(R.id.fragment_contact_search_list)
	private RecyclerView contactList;
	private ContactSearchAdapter adapter;
	private String type;
	private boolean enableMine = false;
	private ContactSearchListener callback;

	public static ContactSearchFragment newInstance(String type, boolean enable, ContactSearchListener listener) {
		ContactSearchFragment fragment = new ContactSearchFragment();
		fragment.type = type;
		fragment.enableMine = enable;
		fragment.callback = listener;
		return fragment;
	}

	@Override
	protected void onHandleMessage(Message msg) {

	}

	@Override
	protected void onFragmentVisible() {

	}

	@Override
	protected void initView() {
		// Retry taps are passed on to the host listener; with no listener they are ignored.
		stateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
			@Override
			public void onRetryClick() {
				if (callback != null) {
					callback.onRetry();
				}
			}
		});
	}

	@Override
	protected void initData() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL);
		contactList.setHasFixedSize(true);
		contactList.setLayoutManager(layoutManager);
		// Change animations are turned off right after this, so a row that is rebound for a
		// toggled checkbox does not cross-fade; the cast expects the list's default item animator.
		contactList.addItemDecoration(itemDecoration);
		((SimpleItemAnimator) contactList.getItemAnimator()).setSupportsChangeAnimations(false);
		adapter = new ContactSearchAdapter(getActivity(), type, new ContactSearchAdapter.ContactSearchListener() {
			@Override
			public void onSelectChanged(int position, boolean isChecked) {
				if (callback != null) {
					// The adapter position is lowered by one before it reaches the host, so a tap
					// at adapter position 3 arrives as 2.
					callback.onClick(position-1, isChecked);
				}
			}
		});
		contactList.setAdapter(adapter);
		adapter.setEnableMine(enableMine);
		// The fragment starts on the retry screen with an empty message until the first result
		// arrives.
		stateView.showRetryWithMsg("");
	}

	@Override
	protected void onFragmentInvisible() {

	}

	public void showSearchResult(String keyWord, List<User> data, int resultSize) {
		// A null or empty list shows the not-found text with the keyword wrapped in a coloured
		// font tag, followed by the second text. For a keyword "ann" the message reads not-found
		// text, then ann in that colour, then the follow-up text. The list rows from the previous
		// search are left in the adapter.
		if (CollectionUtils.isEmpty(data)) {
			String result = getString(R.string.contact_search_not_find)
					+ "<font color=\"#04BBFF\">"
					+ keyWord
					+ "</font>"
					+ getString(R.string
					.contact_search_not_find_about);
			stateView.showRetryWithMsg(result);
		} else {
			stateView.showContent();
			// Rows are replaced, not merged: the old list is cleared first, then the keyword and
			// the new data are set, and a full redraw is requested.
			adapter.clearList();
			adapter.setKeyword(keyWord);
			adapter.setList(data);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns to the blank retry screen and empties the list, unlike the no-result path, which
	 * keeps the old rows.
	 */
	public void showEmptyState() {
		stateView.showRetryWithMsg("");
		adapter.clearList();
		adapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_search, container, false);
	}

	@Override
	public void onHttpResult(NetworkEvent.NetworkErrorType type) {

	}

	@Override
	public void reload() {

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * These callbacks go to the host; onClick receives the position already shifted down by one.
	 */
	public interface ContactSearchListener {
		void onRetry();
		void onClick(int position , boolean isChecked);
	}
}
