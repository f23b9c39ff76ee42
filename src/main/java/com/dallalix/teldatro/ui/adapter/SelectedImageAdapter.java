/*
 * Shows the picked users as a row of avatars and removes one when it is tapped. A tap deletes that
 * user from the base list mList, animates the removal, and then passes the user to
 * UserSelectListener.onUserSelected. getItemCount also reports the list size to the listener
 * through onUserIndexChanged each time it is called.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.listener.UserSelectListener;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;

/**
 * 已选择人员Adapter
 */
public class SelectedImageAdapter extends BaseRecyclerAdapter<User> {
	
	private UserSelectListener callback;
	
	public SelectedImageAdapter(Activity activity, UserSelectListener callback) {
		super(activity);
		this.callback = callback;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_select_image, parent, false);
		return new SelectImageViewHolder(v) {};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		final SelectImageViewHolder holder = (SelectImageViewHolder) viewHolder;
		// Reads the holder's current adapter position rather than the position argument.
		final User user = mList.get(holder.getAdapterPosition());

		// Shows either the circular photo or the letter avatar, whose colour depends only on the
		// user id.
		if(!StringUtils.isEmpty(user.getThumbUrl())) {
			holder.selectIcon.setVisibility(View.VISIBLE);
			holder.selectIconNo.setVisibility(View.GONE);
			ImageLoader.loadCircleImage(mActivity, user.getThumbUrl(), holder.selectIcon);
		} else {
			holder.selectIcon.setVisibility(View.GONE);
			holder.selectIconNo.setVisibility(View.VISIBLE);
			holder.selectIconNo.setText(user.getShortName());
			holder.selectIconNo.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
		}

		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is negative while the holder has no current position, for example
				// just after its removal, so a quick second tap is ignored.
				if (holder.getAdapterPosition() >= 0) {
					removeItem(holder.getAdapterPosition());
					// The user passed is the one captured at bind time, already removed from the
					// list.
					callback.onUserSelected(user);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// reports the current count to the listener on every query
		if(callback != null) {
			callback.onUserIndexChanged(mList.size());
		}
		return mList.size();
	}

	/**
	 * 删除一项
	 */
	public void removeItem(int position) {
		mList.remove(position);
		notifyItemRemoved(position);
		// getItemCount is already the new size here. With 5 items, removing position 1 leaves 4,
		// so 4 - 1 = 3 rows from position 1 are rebound to their new indexes, and each of these
		// calls also reports 4 to the listener.
		if(position != getItemCount() -1) {
			notifyItemRangeChanged(position, getItemCount() - position);
		}
	}

	class SelectImageViewHolder extends RecyclerView.ViewHolder {
		private FrameLayout selectLayout;
		private ImageView selectIcon;
		private CircleTextView selectIconNo;

		SelectImageViewHolder(View itemView) {
			super(itemView);
			selectLayout = (FrameLayout) itemView.findViewById(R.id.item_contact_select_layout);
			selectIcon = (ImageView) itemView.findViewById(R.id.item_contact_select_icon);
			selectIconNo = (CircleTextView) itemView.findViewById(R.id.item_contact_select_icon_no);
		}
	}

}
