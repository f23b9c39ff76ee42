/*
 * Shows message groups in a RecyclerView: each adapter item is a list of GetMessageListObj sharing
 * a message type, and onBindViewHolder renders the group's last message with a type-specific icon,
 * colour and title plus a badge count. Rows are SwipeItemLayouts; the adapter keeps the open ones
 * in swipeLayouts, and while any is open a press or tap on a row only closes them. Swiping reveals
 * a delete button that removes the group and notifies the OnMessageDeleteListener, while
 * updateGroup and indexOfType let callers replace, move to the top or drop a group by its type.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.NotifyTypes;
import com.dallalix.teldatro.module.alarm.activity.AlarmListChangeActivity;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;
import com.dallalix.teldatro.ui.activity.CheckCenterActivity;
import com.dallalix.teldatro.ui.activity.HandCaptureActivity;
import com.dallalix.teldatro.ui.activity.HandOverActivity;
import com.dallalix.teldatro.ui.activity.ProblemChangeActivity;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleActivity;
import com.dallalix.teldatro.util.DateUtils;
import com.dallalix.teldatro.widgets.RoundView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseRecyclerAdapter<List<GetMessageListObj>> {

	/**
	 * Shared by every bound row, so one row's click and touch handlers react to rows opened
	 * elsewhere; filled by the swipe delegate and emptied by closeSwipeItems and by the close
	 * callback.
	 */
	private List<SwipeItemLayout> swipeLayouts = new ArrayList<>();

	private OnMessageDeleteListener callback;

	public interface OnMessageDeleteListener {

		public void onDeleted();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		return createMessageViewHolder(viewGroup, viewType);
	}

	public MessageListAdapter(Activity activity, OnMessageDeleteListener callback) {

		super(activity);
		this.callback = callback;
	}

	/**
	 * Every view type gets the same item_fragment_message_change layout.
	 */
	public MessageViewHolder createMessageViewHolder(ViewGroup parent, int viewType) {

		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_message_change, parent, false);
		return new MessageViewHolder(v);
	}

	private class MessageViewHolder extends RecyclerView.ViewHolder {

		SwipeItemLayout swipeLayout;
		LinearLayout contentLayout;
		RoundView iconView;
		TextView titleView;
		TextView timeView;
		TextView messageView;
		TextView deleteView;

		MessageViewHolder(View itemView) {

			super(itemView);
			swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_message_swipe_layout);
			contentLayout = (LinearLayout) itemView.findViewById(R.id.item_message_layout);
			iconView = (RoundView) itemView.findViewById(R.id.item_message_icon);
			titleView = (TextView) itemView.findViewById(R.id.item_message_title);
			timeView = (TextView) itemView.findViewById(R.id.item_message_time);
			messageView = (TextView) itemView.findViewById(R.id.item_message_msg);
			deleteView = (TextView) itemView.findViewById(R.id.item_message_delete);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

		final MessageViewHolder holder = (MessageViewHolder) viewHolder;
		List<GetMessageListObj> list = this.mList.get(position);
		int size = list.size();
		// An empty group returns before anything is set on the holder.
		if (size == 0) {
			return;
		}
		// The group's last message supplies the type, time and text shown, whereas indexOfType
		// matches groups by their first message.
		GetMessageListObj obj = list.get(size - 1);
		final int type = obj.getMessageType();
		// Each listed message type picks an icon, background colour and title string; the same
		// numbers select the screen opened on tap below.
		switch (type) {
			case 17:
				holder.iconView.setIcon(R.drawable.gl_gzq_blank);
				holder.iconView.setBgColor(R.color.message_yellow);
				holder.titleView.setText(R.string.btn_manage_jiaojieben);
				break;
			case 2:
				holder.iconView.setIcon(R.drawable.gl_djzx_blank);
				holder.iconView.setBgColor(R.color.message_green);
				holder.titleView.setText(R.string.message_dj_title);
				break;
			case 18:
				holder.iconView.setIcon(R.drawable.gl_zsxy_blank);
				holder.iconView.setBgColor(R.color.message_orange);
				holder.titleView.setText(R.string.btn_manage_live);
				break;
			case 7:
				holder.iconView.setIcon(R.drawable.gl_bj_blank);
				holder.iconView.setBgColor(R.color.message_red);
				holder.titleView.setText(R.string.message_alarm_title);
				break;
			case 4:
				holder.iconView.setIcon(R.drawable.gl_dbd_blank);
				holder.iconView.setBgColor(R.color.message_red_l);
				holder.titleView.setText(R.string.message_issue_title);
				break;
			case 22:
				holder.iconView.setIcon(R.drawable.gl_jfgl_blank);
				holder.iconView.setBgColor(R.color.message_orange_h);
				holder.titleView.setText(R.string.manage_score);
				break;
			case 10:
				holder.iconView.setIcon(R.drawable.xx_rw_blank);
				holder.iconView.setBgColor(R.color.message_orange);
				holder.titleView.setText(R.string.message_task_title);
				break;
			case 25:
				holder.iconView.setIcon(R.drawable.gl_gkyj_blank);
				holder.iconView.setBgColor(R.color.message_cyan_l);
				holder.titleView.setText(R.string.btn_manage_customer_feedback);
				break;
		}

		String time = obj.getCreateTime();
		// Everything from the first dot onward is cut off before DateUtils formats the time; a
		// null time is passed on unchanged.
		if (time != null && time.contains(".")) {
			time = time.split("\\.")[0];
		}
		holder.timeView.setText(DateUtils.getFriendlyDateTime(mActivity, time));
		holder.messageView.setText(obj.getContent());

		// Types for which NotifyTypes.isTrackedType is true show one fewer than the group size: a
		// group of 3 shows 2 for such a type and 3 otherwise, and a one-message tracked group
		// shows 0.
		if (NotifyTypes.isTrackedType(type)) {
			holder.iconView.setNotifyText(size > 1 ? size - 1 : 0);
		} else {
			holder.iconView.setNotifyText(size > 0 ? size : 0);
		}

		// The type and message are captured from this bind; while any swipe row is open, the tap
		// only closes them and opens no screen.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (!CollectionUtils.isEmpty(swipeLayouts)) {
					closeSwipeItems();
					return;
				}
				switch (type) {
					case 17: {
						// Type 17 with id "-1" opens WorkCircleActivity in a new task; any other
						// id opens HandOverActivity.
						if (obj.getId().equals("-1")) {
							Intent intent = new Intent(mActivity, WorkCircleActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mActivity.startActivity(intent);
						} else {
							Intent intent = new Intent(mActivity, HandOverActivity.class);
							mActivity.startActivity(intent);
						}
						return;
					}
					case 25: {
						Intent intent = new Intent(mActivity, UpLoadWebActivity.class);
						intent.putExtra("INTENT_ID_TAG", obj.getObjectId());
						intent.putExtra("WEBVIEW_TYPE", 11);
						mActivity.startActivity(intent);
						return;
					}
					case 2: {
						Intent intent = new Intent(mActivity, CheckCenterActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					case 18: {
						Intent intent = new Intent(mActivity, TrainActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					case 7: {
						Intent intent = new Intent(mActivity, AlarmListChangeActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					case 4: {
						Intent intent = new Intent(mActivity, ProblemChangeActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					case 22: {
						Intent intent = new Intent(mActivity, UpLoadWebActivity.class);
						intent.putExtra("WEBVIEW_TYPE", 10);
						// The object type maps to a type extra of 22, 23 or 24; any other value
						// leaves that extra out and only WEBVIEW_TYPE 10 is sent.
						switch (obj.getObjectType()) {
							case "Score_Apply_Notify": {
								intent.putExtra("type", 22);
								break;
							}
							case "Score_Apply_Approve": {
								intent.putExtra("type", 23);
								break;
							}
							case "Score_Apply_Reject": {
								intent.putExtra("type", 24);
								break;
							}
						}
						mActivity.startActivity(intent);
						return;
					}
					case 10: {
						Intent intent = new Intent(mActivity, HandCaptureActivity.class);
						mActivity.startActivity(intent);
						return;
					}
					default:{
						return;
					}
				}
			}
		});
		// closeSwipeItems runs before the add, so after an open the list holds just the newly
		// opened row; the Tada animation plays on its delete button after 100 ms and lasts 500 ms.
		holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
			@Override
			public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {

				YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.item_message_delete));

				closeSwipeItems();
				swipeLayouts.add(swipeItemLayout);
			}

			@Override
			public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {

				swipeLayouts.remove(swipeItemLayout);
			}

			@Override
			public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

			}
		});

		// Returning true for the down press while a swipe row is open closes it and keeps the
		// press from reaching the row's own click handling.
		holder.contentLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (!CollectionUtils.isEmpty(swipeLayouts)) {
							closeSwipeItems();
							return true;
						}
						break;
				}
				return false;
			}
		});

		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// A second tap while the row's removal runs has no position left to remove.
				if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
					return;
				}
				// Open swipe rows are closed first, then the group at the holder's current
				// position is removed from mList and the removal announced before the listener
				// hears of it.
				closeSwipeItems();

				mList.remove(holder.getAdapterPosition());
				notifyItemRemoved(holder.getAdapterPosition());

				if (callback != null) {
					callback.onDeleted();
				}
			}
		});
	}

	// Counts every message except one per non-empty group
	public int countItems() {

		// Example: groups of 3, 1 and 0 messages give 2 + 0 + 0 = 2, since the empty group adds
		// nothing.
		int allCount = 0;
		if (!CollectionUtils.isEmpty(mList)) {
			for (List<GetMessageListObj> list : mList) {
				if (!CollectionUtils.isEmpty(list)) {
					allCount += list.size();
					allCount--;
				}
			}
		}
		return allCount;
	}

	/**
	 * Closes each recorded row with its animation, then forgets them all; an empty list returns at
	 * once.
	 */
	public void closeSwipeItems() {

		if (swipeLayouts.size() == 0) {
			return;
		}
		for (SwipeItemLayout swipe : swipeLayouts) {
			swipe.closeWithAnim();
		}
		swipeLayouts.clear();
	}

	/**
	 * Keeps one group per type at the top: an empty list drops the existing group of that type, a
	 * known type is replaced and moved to position 0, and a new type is inserted at position 0.
	 */
	public void updateGroup(List<GetMessageListObj> list, int type) {

		int index = indexOfType(type);
		if (CollectionUtils.isEmpty(list)) {
			if (index > -1) {
				mList.remove(index);
				notifyDataSetChanged();
			}
			return;
		}
		if (index > -1) {
			mList.remove(index);
			mList.add(0, list);

			// notifyItemMoved only reports the move; notifyItemChanged(0) then rebinds that row
			// because its contents were replaced as well.
			notifyItemMoved(index, 0);
			notifyItemChanged(0);
			return;
		}
		mList.add(0, list);
		notifyItemInserted(0);
	}

	/**
	 * Scans groups in order and returns the index of the first whose first message has the given
	 * type, skipping empty groups, or -1 when none matches.
	 */
	public int indexOfType(int type) {

		for (int i = 0; i < mList.size(); i++) {
			List<GetMessageListObj> list = mList.get(i);
			if (CollectionUtils.isEmpty(list)) {
				continue;
			}
			GetMessageListObj obj = list.get(0);
			if (type == obj.getMessageType()) {
				return i;
			}
		}
		return -1;
	}

}
