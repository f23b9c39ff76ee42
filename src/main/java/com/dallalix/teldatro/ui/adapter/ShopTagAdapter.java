/*
 * Lists user shop tags, showing each row as "tagName(count)" above a comma-joined list of shop
 * names, inside a layout that swipes open to reveal a delete button. Opened rows are tracked in
 * one shared list, and opening a row first closes the others. While any row is open, a tap or
 * touch-down only closes the open rows and does not reach TagCallback. The delete button closes
 * the rows, then reports the tag id and current position. The swipeable flag is applied to each
 * holder when it is created.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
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
import com.dallalix.teldatro.model.UserShopTagModel;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ShopTagAdapter extends BaseRecyclerAdapter<UserShopTagModel> {

	/**
	 * Holds the rows currently swiped open. Rows are added when they open, removed when they
	 * close, and the list is emptied by closeOpenedSwipes.
	 */
	private List<SwipeItemLayout> openedSwipeLayouts = new ArrayList<>();

	private TagCallback callback;

	/**
	 * Only stored and returned; binding never reads it.
	 */
	private String type;

	/**
	 * Read in the TagViewHolder constructor, so changing it later does not affect holders that
	 * already exist.
	 */
	private boolean swipeable = true;

	public ShopTagAdapter(Activity context, TagCallback callBack) {
		super(context);
		this.callback = callBack;
	}

	public ShopTagAdapter(Activity context, boolean isSwipe,TagCallback callBack) {
		super(context);
		this.swipeable = isSwipe;
		this.callback = callBack;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_label_list, parent, false);
		return new TagViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		TagViewHolder holder = (TagViewHolder) viewHolder;

		// 绑定数据
		UserShopTagModel data = mList.get(position);
		// With no shops, the member text is cleared so a recycled row does not keep another tag's
		// names.
		if (!CollectionUtils.isEmpty(data.getShops())) {
			StringBuilder sb = new StringBuilder();
			// The comma is added before every name except the first, so shops A, B and C become
			// "A,B,C".
			for (int i = 0; i < data.getShops().size(); i++) {
				if (i != 0)
					sb.append(",");

				sb.append(data.getShops().get(i).getName());
			}

			holder.memberView.setText(sb);
		} else {
			holder.memberView.setText("");
		}

		// For example, tag "VIP" with a shop count of 3 shows "VIP(3)".
		holder.titleView.setText(data.getTagName() + "(" + data.getShopCount() + ")");

		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!CollectionUtils.isEmpty(openedSwipeLayouts)) {
					closeOpenedSwipes();
				} else if (callback != null) {
					// getAdapterPosition is read at click time, so the callback gets the row's
					// current position rather than the position it was bound at.
					callback.onItemClick(holder.getAdapterPosition(), data);
				}
			}
		});

		holder.layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean handled = false;
				// Only ACTION_DOWN is consumed, and only while rows are open. Returning true there
				// keeps the gesture from also producing a click.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if (!CollectionUtils.isEmpty(openedSwipeLayouts)) {
							handled = true;
							closeOpenedSwipes();
						}
						break;
				}

				return handled;
			}
		});

		holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
			@Override
			public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {

				// Plays a 500ms Tada animation on the delete button after a 100ms delay.
				YoYo.with(Techniques.Tada)
						.duration(500)
						.delay(100)
						.playOn(swipeItemLayout.findViewById(R.id.item_contact_tag_delete));

				// Other rows are closed before this one is added, so this row ends up as the only
				// one tracked.
				closeOpenedSwipes();
				openedSwipeLayouts.add(swipeItemLayout);
			}

			@Override
			public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
				// Keeps the list in step when a row closes through its own gesture.
				openedSwipeLayouts.remove(swipeItemLayout);
			}

			@Override
			public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

			}
		});

		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Open rows are closed before the delete is reported, so no row stays open over
				// the changed list.
				closeOpenedSwipes();
				if (callback != null) {
					callback.onTagDelete(String.valueOf(data.getId()), holder.getAdapterPosition());
				}
			}
		});
	}

	private void closeOpenedSwipes() {
		// With nothing open there is nothing to animate, so it returns early.
		if (openedSwipeLayouts.size() == 0) {
			return;
		}

		for (SwipeItemLayout swipe : openedSwipeLayouts) {
			swipe.closeWithAnim();
		}
		// The list is cleared after every tracked row has been told to close.
		openedSwipeLayouts.clear();
	}

	/**
	 * 获取type
	 */
	public String getType() {
		return type;
	}

	/**
	 * 设置type
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Receives row taps and delete requests. onTagDelete gets the tag id converted to a string.
	 */
	public interface TagCallback {
		void onItemClick(int position, UserShopTagModel data);

		void onTagDelete(String id, int position);
	}

	private class TagViewHolder extends RecyclerView.ViewHolder {

		private SwipeItemLayout swipeLayout;
		private LinearLayout layout;
		private TextView titleView;
		private TextView memberView;
		private TextView deleteView;


		TagViewHolder(View itemView) {
			super(itemView);
			swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_tag_swipe_layout);
			layout = (LinearLayout) itemView.findViewById(R.id.item_contact_tag_layout);
			titleView = (TextView) itemView.findViewById(R.id.item_contact_tag_title);
			memberView = (TextView) itemView.findViewById(R.id.item_contact_tag_member);
			deleteView = (TextView) itemView.findViewById(R.id.item_contact_tag_delete);

			// Applied once per holder, when it is created.
			swipeLayout.setSwipeAble(swipeable);
		}
	}
}
