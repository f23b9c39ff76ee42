/*
 * Shows one RecyclerView list of organisations followed by users and tracks which users are
 * picked. Adapter positions below orgList.size() map to orgList, and the rest map to userList at
 * position minus that size, so every index conversion depends on orgs staying in front. The type
 * string decides whether the checkbox shows and, in selectUser, how a tap changes selectedUsers.
 * Org taps and user picks are reported through ContactSelectListener.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.result.ContactOrgObj;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter2 extends BaseRecyclerAdapter<ContactOrgObj> {
	
	private static final int VIEW_TYPE_ORG = 1;
	private static final int VIEW_TYPE_USER = 2;
	
	/**
	 * Mode string compared against literals in onBindViewHolder and selectUser; a value none of
	 * them matches shows the checkbox, but its taps leave the selection unchanged.
	 */
	private String type;
	
	private List<ContactOrgObj> orgList = new ArrayList<>();
	private List<User> userList = new ArrayList<>();
	/**
	 * Picked users keyed by user id, so users sharing an id share one entry; at bind time this
	 * map, not User.isSelected, decides the checkbox.
	 */
	private SparseArray<User> selectedUsers = new SparseArray<>();
	
	private ContactSelectListener callback;
    
    /**
     * When true, the user's own row is shown disabled and ignores taps, like a user flagged
     * isUnClick.
     */
    private boolean enableMine = false;
	
	public ContactListAdapter2(Activity activity, String type ,ContactSelectListener callback) {
		super(activity);
		this.type = type;
		this.callback = callback;
	}
	
	@Override
	public int getItemViewType(int position) {
		// organisations come first, followed by users
		if(position > -1 && position < orgList.size()) {
			return VIEW_TYPE_ORG;
		} else {
			return VIEW_TYPE_USER;
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		View v;
		// getItemViewType returns only these two codes, so holder is set in every case.
		switch(viewType) {
			case VIEW_TYPE_ORG:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_next_level, parent, false);
				holder = new OrgViewHolder(v);
				break;
			case VIEW_TYPE_USER:
				v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
				holder = new UserViewHolder(v);
				break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
		if(viewHolder instanceof OrgViewHolder) {
			final OrgViewHolder holder = (OrgViewHolder) viewHolder;
			final ContactOrgObj obj = orgList.get(position);
			holder.nameText.setText(obj.getName());
			holder.nameText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(callback != null) {
						callback.onOrgClicked(obj);
					}
				}
			});
		} else if(viewHolder instanceof UserViewHolder) {
			final UserViewHolder holder = (UserViewHolder) viewHolder;
			// Users follow the orgs, so the index is shifted: with 3 orgs, adapter position 5
			// reads userList.get(2).
			final User user = userList.get(position - orgList.size());

			switch(type) {
				case "CONTACT_NORMAL":
				case "WORK_CIRCLE_AT":
				case "WORK_CIRCLE_SORT":
					holder.selectImage.setVisibility(View.GONE);
					break;
				default:
					holder.selectImage.setVisibility(View.VISIBLE);
					break;
			}

			// Disabled rows keep whatever selected flag they had.
			if((enableMine && user.isMyself()) || user.isUnClick()) {
				holder.selectImage.setImageResource(R.drawable.checkbox_disabled);
			} else {
				// The flag is rebuilt from selectedUsers on each bind, so a recycled row never
				// shows another user's checked state.
				user.setSelected(selectedUsers.get(user.getId()) == null ? false : true);
				holder.selectImage.setImageResource(user.isSelected() ? R.drawable.checkbox_selected : R.drawable.checkbox);
			}
			holder.avatarText.setVisibility(View.VISIBLE);
			holder.avatarText.setText(user.getShortName());
			// The letter avatar stays visible and its colour depends only on the user id, so a
			// user gets the same colour on every bind.
			holder.avatarText.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));

			if(!StringUtils.isEmpty(user.getThumbUrl())) {
				holder.avatarImage.setVisibility(View.VISIBLE);
				ImageLoader.loadRoundedCornerImage(mActivity, user.getThumbUrl(), holder.avatarImage);
			} else {
				holder.avatarImage.setVisibility(View.GONE);
			}
			holder.nameText.setText(!TextUtils.isEmpty(user.getShowName()) ? user.getShowName() : user.getUserName());
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!(enableMine && user.isMyself()) && !user.isUnClick()) {
						// The position is read at tap time rather than captured at bind, so it
						// stays right if rows have moved; subtracting the org count gives the
						// userList index that selectUser expects.
						selectUser(user, holder.getAdapterPosition() - orgList.size());
						if(callback != null) {
							// The count is read after selectUser has changed the map, so it is the
							// new total.
							callback.onUserSelected(selectedUsers.size(), user);
						}
					}
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// With 2 orgs and 5 users there are 7 rows: positions 0-1 are orgs and 2-6 are users.
		return userList.size() + orgList.size();
	}
	
	public List<User> getUserList() {
		return userList;
	}

	public List<ContactOrgObj> getOrgList() { return orgList; }

	/**
	 * Appends without notifying the RecyclerView, as addOrgs does, so the caller must refresh
	 * afterwards; empty input is skipped.
	 */
	public void addUsers(List<User> list) {
		if(!CollectionUtils.isEmpty(list)) {
			userList.addAll(list);
		}
	}

	public void addOrgs(List<ContactOrgObj> list) {
		if(!CollectionUtils.isEmpty(list)) {
			orgList.addAll(list);
		}
	}

	/**
	 * Sorts one section in place and does not notify either.
	 */
	public void sortList(boolean isOrg) {
		CollectionUtils.sort(isOrg ? orgList : userList);
	}

	/**
	 * Returns a new list in SparseArray key order, that is by ascending user id, so changing it
	 * does not touch the selection.
	 */
	public List<User> getSelectedUsers() {
		List<User> arrayList = new ArrayList<>();
		for(int i=0; i < selectedUsers.size(); i++) {
			arrayList.add(selectedUsers.valueAt(i));
		}
		return arrayList;
	}

	/**
	 * position is a userList index, not an adapter index. Single mode replaces selectedUsers, sort
	 * mode only adds to it. Multi and at modes toggle. Any other type does nothing.
	 */
	private void selectUser(final User user, int position) {
		switch(type) {
			case "CONTACT_SINGLE":
				userList.get(position).setSelected(false);
				// Tapping the picked user again keeps it picked, because the map is cleared and
				// then refilled with the same user.
				selectedUsers.clear();
				selectedUsers.put(user.getId(), user);
				// Every row is redrawn, so the earlier pick shows unchecked.
				notifyDataSetChanged();
				break;
			case "CONTACT_MUTI":
			case "WORK_CIRCLE_AT":
				// Toggles on the flag set at the last bind; only this one row is rebound, at
				// adapter position orgList.size() + position.
				if(user.isSelected()) {
					userList.get(position).setSelected(false);
					selectedUsers.remove(user.getId());
				} else {
					userList.get(position).setSelected(true);
					selectedUsers.put(user.getId(), user);
				}
				notifyItemChanged(orgList.size()+position);
				break;
			case "WORK_CIRCLE_SORT":
				// Sort mode never removes from the map; the flag cleared here becomes true again
				// at rebind because the user is now in selectedUsers.
				userList.get(position).setSelected(false);
				selectedUsers.put(user.getId(), user);
				notifyItemChanged(orgList.size()+position);
				break;
			default:
				break;
		}
	}
	
	public void setEnableMine(boolean enableMine) {
	    this.enableMine = enableMine;
    }

	private class OrgViewHolder extends RecyclerView.ViewHolder {

		AppCompatTextView nameText;

		OrgViewHolder(View itemView) {
			super(itemView);

			nameText = (AppCompatTextView) itemView.findViewById(R.id.item_list_next_item);
		}
	}

	private class UserViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout itemLayout;
		private RoundTextView avatarText;
		private ImageView avatarImage;
		private ImageView selectImage;
		private TextView nameText;

		UserViewHolder(View itemView) {
			super(itemView);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_layout);
			selectImage = (ImageView) itemView.findViewById(R.id.item_contact_select);
			avatarImage = (ImageView) itemView.findViewById(R.id.civ_avatar);
			avatarText = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
			nameText = (TextView) itemView.findViewById(R.id.item_contact_name);
		}
	}
	
	public interface ContactSelectListener {
		void onUserSelected(int selectCount, User user);
		void onOrgClicked(ContactOrgObj org);
	}

}
