/*
 * Lists UncheckedSignUsers entries from the base list adapter's data as rows, each showing the
 * entry's display name, phone number and from-user name.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.UncheckedSignUsers;
import com.dallalix.teldatro.util.ViewHolderUtils;

public class UncheckedUserAdapter extends BaseListAdapter<UncheckedSignUsers> {

	/**
	 * Also passes a Handler on to the base adapter; this class itself never uses it.
	 */
	public UncheckedUserAdapter(Activity context, Handler mHandler) {
		super(context, mHandler);
	}

	public UncheckedUserAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused as it is. A new row is inflated without a parent, so the
			// layout's root layout parameters are not applied.
			convertView = getLayoutInflater().inflate(R.layout.item_useraudit, null);
		}

		TextView tv_userName = ViewHolderUtils.get(convertView, R.id.item_useraudit_name);
		TextView tv_userNum = ViewHolderUtils.get(convertView, R.id.item_useraudit_phone_num);
		TextView tv_fromUser = ViewHolderUtils.get(convertView, R.id.item_useraudit_form_user);

		UncheckedSignUsers uncheckedSignUsers = getList().get(position);

		tv_userName.setText(uncheckedSignUsers.getShowName());
		tv_userNum.setText(uncheckedSignUsers.getPhone());
		tv_fromUser.setText(uncheckedSignUsers.getFromUserName());

		return convertView;
	}
}
