/*
 * Shows each role of a Userconfigs as a checkbox tag, taking the name and check state from the
 * role and passing user toggles to an OnRoleCheckListener. Data comes in through setUserconfigs;
 * until then the count is zero and no rows are drawn.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Userconfigs;

public class RoleTagAdapter extends BaseAdapter {

	private Context context;

	private Userconfigs userconfigs;

	private OnRoleCheckListener listener;

	static class TagViewHolder {
		AppCompatCheckBox checkBox;
	}

	public RoleTagAdapter(Context context) {
		super();
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == userconfigs ? 0 : userconfigs.getRoles().size();
	}
	
	/**
	 * Assumes setUserconfigs was called with a non-null value and that position is within the
	 * roles list; neither is checked.
	 */
	public Userconfigs.RolesBean getRole(int position) {
		return userconfigs.getRoles().get(position);
	}

	@Override
	public Object getItem(int position) {
		return getRole(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public Userconfigs getUserconfigs() {
		return userconfigs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TagViewHolder holder;
		if (convertView == null) {
			// A new row is inflated from the tag layout and keeps its checkbox in a holder stored
			// as the view tag, so a recycled row skips the lookup.
			convertView = LayoutInflater.from(context).inflate(R.layout.tagview, null);
			holder = new TagViewHolder();
			holder.checkBox = convertView.findViewById(R.id.tag_btn);

			convertView.setTag(holder);
		} else {
			holder = (TagViewHolder) convertView.getTag();
		}
		String name = getRole(position).getRoleName();
		holder.checkBox.setText(name);

		// Only an isCheck of 1 shows as checked; 0 or any other value shows as unchecked.
		if (getRole(position).getIsCheck() != 1) {
			holder.checkBox.setChecked(false);
		} else {
			holder.checkBox.setChecked(true);
		}

		// Toggles are reported with this row's position and the new state. The adapter never
		// writes the state back to the role, so keeping the model in step is left to the listener.
		for (int i = 0; i < getCount(); i++) {
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (null != listener) {
						listener.onRoleChecked(position, isChecked);
					}
				}
			});
		}
		return convertView;
	}

	public interface OnRoleCheckListener {
		void onRoleChecked(int position, boolean checked);
	}

	public void setOnRoleCheckListener(OnRoleCheckListener listener) {
		this.listener = listener;
	}

	public void setUserconfigs(Userconfigs userconfigs) {
		this.userconfigs = userconfigs;
	}
}
