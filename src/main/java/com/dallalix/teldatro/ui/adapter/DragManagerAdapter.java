/*
 * Backs an editable grid with three row kinds: a fixed title row at position 0, the user's
 * subscribed entries, then the full catalogue from `allList`, which mixes section headers and
 * entries. Adapter position p maps to `subscribedList[p-1]` for 1 ≤ p ≤ subscribed size, and
 * otherwise to `allList[p - size - 1]`; every index conversion in the class depends on this
 * mapping. A long press turns on edit mode. In edit mode, taps move entries between the two lists
 * and toggle each catalogue entry's selected flag, and a held drag reorders subscribed entries
 * through `ItemTouchHelper`, which reports back via `onValueChanged`. `DragCallback` receives the
 * clicked item ids and order changes.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.ManagerMenu;
import com.dallalix.teldatro.helper.ActionListener;
import com.dallalix.teldatro.helper.ValueChangeListener;
import com.dallalix.teldatro.result.ManagerItem;
import com.dallalix.teldatro.util.CrashReportUtil;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class DragManagerAdapter extends BaseRecyclerAdapter<ManagerItem> implements ValueChangeListener {

	/**
	 * Controls whether edit buttons are shown, whether taps edit the lists or open items, and
	 * whether held touches start drags.
	 */
	private boolean editMode = false;

	private static final int VIEW_TYPE_HEADER = 1;
	private static final int VIEW_TYPE_SUB_ITEM = 2;
	/**
	 * Supplied by the caller; drags on subscribed rows are started through it by hand, and it
	 * reports moves back through `onValueChanged`.
	 */
	private ItemTouchHelper itemTouchHelper;
	private DragCallback itemCallback;
	/**
	 * Both lists are held by reference, so the setters share them with the caller, and the counts
	 * and offsets in every method read their current sizes.
	 */
	private List<ManagerItem> subscribedList = new ArrayList<ManagerItem>();
	private List<ManagerItem> allList = new ArrayList<ManagerItem>();
	private static final int VIEW_TYPE_SUB_HEADER = 1;
	private static final int VIEW_TYPE_ALL_ITEM = 3;
	/**
	 * Time of the last `ACTION_DOWN` in edit mode, or 0 after up or cancel; drag start compares
	 * against it.
	 */
	private long lastTouchTime;
	/**
	 * Milliseconds a finger must stay down before a move starts a drag.
	 */
	private static final long LONG_PRESS_DELAY = 600;

	public DragManagerAdapter(Activity activity, ItemTouchHelper itemTouchHelper) {
		super(activity);
		this.itemTouchHelper = itemTouchHelper;
	}

	public void setItemCallback(DragCallback itemCallback) {
		this.itemCallback = itemCallback;
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (position == 0) {
			viewType = VIEW_TYPE_HEADER;
		} else if (position > 0 && position < this.subscribedList.size() + 1) {
			viewType = VIEW_TYPE_SUB_ITEM;
		} else {
			viewType = VIEW_TYPE_ALL_ITEM;
		}
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_HEADER: {
				View headerView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_drag_other_header, parent, false);
				TextView subHeader = (TextView) headerView.findViewById(R.id.item_drag_all_header_title);

				// Title text followed by a smaller grey hint, rendered through `Html.fromHtml`.
				StringBuilder sb = new StringBuilder();
				sb.append(mActivity.getString(R.string.manager_my_model));
				sb.append("<small><font color=\"#FF666666\">");
				sb.append(mActivity.getString(R.string.manager_my_model_info));
				sb.append("</font></small>");
				subHeader.setText(Html.fromHtml(sb.toString()));

				holder = new RecyclerView.ViewHolder(headerView) {
				};
			}
			break;
			case VIEW_TYPE_SUB_ITEM: {
				View itemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_manager_change, parent, false);
				holder = new SubscribedItemHolder(itemView);
			}
			break;
			case VIEW_TYPE_ALL_ITEM: {
				View otherItemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_manager_subscribe, parent, false);
				holder = new AllItemHolder(otherItemView);
			}
			break;
			default: {
				break;
			}
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof SubscribedItemHolder) {
			final SubscribedItemHolder holder = (SubscribedItemHolder) viewHolder;
			final ManagerItem item = this.subscribedList.get(position - 1);

			holder.icon.setImageResource(ManagerMenu.getDrawableByCode(item.getId()));
			holder.titleText.setText(ManagerMenu.getStringIdByCode(item.getId()));

			// The remove button is shown only in edit mode and only while more than one entry is
			// subscribed, so the last entry cannot be removed.
			holder.editButton.setVisibility((getSubscribedList().size() > 1 && editMode) ? View.VISIBLE : View.GONE);
			holder.editButton.setImageResource(R.drawable.gl_jian);

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Ignores a tap that follows the previous one within 400 ms.
					if (!ToastUtils.isFastDoubleClick(400)) {
						if (!editMode) {
							if (itemCallback != null) {
								itemCallback.onItemClick(item.getId());
							}
						} else {
							if (subscribedList.size() != 1) {
								removeFromSubscribed(holder);
							}
						}
					}
				}
			});
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						enterEditMode();
					}
					// Returning true consumes the long press, so no click fires after it.
					return true;
				}
			});
			// In edit mode a press has to last longer than `LONG_PRESS_DELAY` before a move starts
			// dragging. Returning false leaves the event to the click and long-click listeners as
			// well.
			holder.itemLayout.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (editMode) {
						switch (MotionEventCompat.getActionMasked(event)) {
							case MotionEvent.ACTION_DOWN: {
								lastTouchTime = System.currentTimeMillis();
								break;
							}
							case MotionEvent.ACTION_MOVE: {
								if (System.currentTimeMillis() - lastTouchTime > LONG_PRESS_DELAY) {
									itemTouchHelper.startDrag(holder);
								}
								break;
							}
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_UP:
								lastTouchTime = 0;
								break;
						}
					}
					return false;
				}
			});
		} else if (viewHolder instanceof AllItemHolder) {
			final AllItemHolder holder = (AllItemHolder) viewHolder;
			// Catalogue rows are offset past the header and all subscribed rows; for example, with
			// 2 subscribed entries, position 5 reads `allList[2]`.
			final ManagerItem item = this.allList.get(position - this.subscribedList.size() - 1);

			// A header entry shows only its title and hides the item layout. Header ids 1–3 pick a
			// section title; any other id leaves the text from the recycled view.
			if (item.isHeader()) {
				holder.headerTitle.setVisibility(View.VISIBLE);
				holder.itemLayout.setVisibility(View.GONE);
				switch (item.getHeaderId()) {
					case 1:
						holder.headerTitle.setText(R.string.manager_cruise_model);
						break;
					case 2:
						holder.headerTitle.setText(R.string.manager_flow_model);
						break;
					case 3:
						holder.headerTitle.setText(R.string.manager_progress_model);
						break;
				}
			} else {
				holder.headerTitle.setVisibility(View.GONE);
				holder.itemLayout.setVisibility(View.VISIBLE);
			}

			holder.icon.setImageResource(ManagerMenu.getDrawableByCode(item.getId()));
			holder.titleText.setText(ManagerMenu.getStringIdByCode(item.getId()));
			holder.editButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
			// In the catalogue, the button shows a disabled image for entries already subscribed
			// and an add image otherwise.
			holder.editButton.setImageResource(
					item.isSelected() ? R.drawable.manager_item_disabled : R.drawable.manager_item_add);

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!editMode) {
						if (itemCallback != null) {
							itemCallback.onItemClick(item.getId());
						}
					} else {
						if (!item.isSelected()) {
							addToSubscribed(holder);
						} else {
							// Unsubscribing from the catalogue side is also refused when only one
							// entry would remain.
							if (subscribedList.size() > 1) {
								unsubscribeItem(holder.getAdapterPosition(), item.getId());
							}
						}
					}
				}
			});
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					if (!editMode) {
						enterEditMode();
					}
					return true;
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the title row at position 0.
		return this.subscribedList.size() + this.allList.size() + 1;
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			// Header rows, and catalogue entries marked as headers, span the full grid width;
			// every other row takes one column.
			gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

				@Override
				public int getSpanSize(int position) {
					if (getItemViewType(position) == VIEW_TYPE_HEADER) {
						return gridManager.getSpanCount();
					} else {
						if (position > subscribedList.size()) {
							if (allList.get(position - subscribedList.size() - 1).isHeader()) {
								return gridManager.getSpanCount();
							} else {
								return 1;
							}
						} else {
							return 1;
						}
					}
				}
			});
		}
	}

	@Override
	public void onValueChanged(int fromPosition, int toPosition) {
		if (fromPosition >= 1) {
			ManagerItem item = this.subscribedList.get(fromPosition - 1);
			this.subscribedList.remove(fromPosition - 1);
			this.subscribedList.add(toPosition - 1, item);

			notifyItemMoved(fromPosition, toPosition);
			if (itemCallback != null) {
				itemCallback.onOrderChanged();
			}
		}
	};

	public String getSubscribedIds() {
		// Empty list gives "". Otherwise each id is prefixed with a comma and the first comma is
		// then dropped: ids 5 and 7 build ",5,7" and return "5,7".
		String result = "";
		if (CollectionUtils.isEmpty(this.subscribedList)) {
			return result;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < this.subscribedList.size(); i++) {
				ManagerItem item = this.subscribedList.get(i);
				builder.append(",").append(item.getId());
			}
			builder.replace(0, 1, "");
			return builder.toString();
		}
	}

	private void enterEditMode() {
		editMode = true;
		// A full refresh rebinds every row so that buttons, listeners and drag handling follow the
		// new mode.
		notifyDataSetChanged();
	}

	private void exitEditMode() {
		editMode = false;
		notifyDataSetChanged();
	}

	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * Only sets the flag; rows show the new mode the next time they are bound.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	public List<ManagerItem> getSubscribedList() {
		return subscribedList;
	}

	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setSubscribedList(List<ManagerItem> mSubList) {
		this.subscribedList = mSubList;
	}

	public List<ManagerItem> getAllList() {
		return allList;
	}

	public void setAllList(List<ManagerItem> mAllList) {
		this.allList = mAllList;
	}

	/**
	 * Row for a subscribed entry; the ActionListener methods switch its background between the
	 * highlight colour and the default button drawable.
	 */
	private class SubscribedItemHolder extends RecyclerView.ViewHolder implements ActionListener {

		private RelativeLayout itemLayout;
		private ImageView icon;
		private TextView titleText;
		private CircleTextView badge;
		private ImageView editButton;

		SubscribedItemHolder(View itemView) {
			super(itemView);
			this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_manager_layout);
			this.icon = (ImageView) itemView.findViewById(R.id.item_manager_image);
			this.titleText = (TextView) itemView.findViewById(R.id.item_manager_item);
			this.badge = (CircleTextView) itemView.findViewById(R.id.item_manager_num);
			this.editButton = (ImageView) itemView.findViewById(R.id.item_manager_edit);
		}

		@Override
		public void onPrimaryAction() {
			this.itemLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.main_black_line_color));
		}

		@Override
		public void onSecondaryAction() {
			this.itemLayout.setBackgroundResource(R.drawable.main_btn);
		}
	}

	/**
	 * Catalogue row; one view serves both section headers and entries by toggling `headerTitle`
	 * and `itemLayout`.
	 */
	private class AllItemHolder extends RecyclerView.ViewHolder implements ActionListener {

		private TextView headerTitle;
		private RelativeLayout itemLayout;
		private ImageView icon;
		private TextView titleText;
		private CircleTextView badge;
		private ImageView editButton;

		AllItemHolder(View itemView) {
			super(itemView);
			this.headerTitle = (TextView) itemView.findViewById(R.id.item_manager_all_header_title);
			this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_manager_layout);
			this.icon = (ImageView) itemView.findViewById(R.id.item_manager_image);
			this.titleText = (TextView) itemView.findViewById(R.id.item_manager_item);
			this.badge = (CircleTextView) itemView.findViewById(R.id.item_manager_num);
			this.editButton = (ImageView) itemView.findViewById(R.id.item_manager_edit);
		}

		@Override
		public void onPrimaryAction() {
			this.itemLayout.setBackgroundResource(R.color.main_black_line_color);
		}

		@Override
		public void onSecondaryAction() {
			this.itemLayout.setBackgroundResource(R.drawable.main_btn);
		}
	}

	/**
	 * The int passed to `onItemClick` is the tapped entry's id; `onOrderChanged` follows each
	 * completed move in `onValueChanged`.
	 */
	public interface DragCallback {

		void onItemClick(int type);

		void onOrderChanged();
	}

	private void removeFromSubscribed(SubscribedItemHolder myHolder) {
		// Exceptions are sent to the crash reporter instead of being thrown out of the click
		// handler.
		try {
			int position = myHolder.getAdapterPosition();
			int startPosition = position - 1;
			// Proceeds only when the row still maps inside `subscribedList` (adapter position −1
			// means the holder is no longer bound).
			if (startPosition <= (subscribedList.size() - 1) && startPosition >= 0) {
				ManagerItem item = subscribedList.get(startPosition);
				subscribedList.remove(startPosition);
				// Called only for its side effect of clearing the selected flag on the matching
				// catalogue entry; the index it returns is not used.
				findIndexById(allList, item.getId());
				notifyItemRemoved(position);
				// Every catalogue row moves up by one, so that whole range is rebound, and
				// position 1 is then refreshed with payload 1.
				notifyItemRangeChanged(subscribedList.size() + 1, allList.size());
				notifyItemChanged(VIEW_TYPE_HEADER, VIEW_TYPE_SUB_HEADER);
			}
		} catch (Exception e) {
			CrashReportUtil.reportException(e);
		}
	}

	private void addToSubscribed(AllItemHolder otherHolder) {
		try {
			// `addFromAll` returns the tapped row's adapter position, taken before the list grows,
			// or −1 when the row is out of range.
			int position = addFromAll(otherHolder);
			if (position != -1) {
				notifyItemChanged(position, VIEW_TYPE_HEADER);
				// The new entry was appended, so it sits at adapter position equal to the new
				// subscribed count.
				notifyItemInserted(1 + subscribedList.size() - 1);
				// Rebinds every row from position 0 so that each row's offsets match the longer
				// subscribed list.
				notifyItemRangeChanged(VIEW_TYPE_HEADER - 1, getItemCount());
			}
		} catch (Exception e) {
			CrashReportUtil.reportException(e);
		}
	}

	private void unsubscribeItem(int position, int itemId) {
		if (position != -1) {
			try {
				// Converts the adapter position into a `allList` index using the current
				// subscribed count.
				int startPosition = position - subscribedList.size() - 1;
				if (startPosition >= 0) {
					allList.get(startPosition).setSelected(false);
					notifyItemChanged(position, VIEW_TYPE_HEADER);
					// Finds the subscribed copy by id, because its position in `subscribedList` is
					// independent of the catalogue row; `findIndexById` also clears its selected
					// flag.
					int location = findIndexById(subscribedList, itemId);
					if (location >= 0) {
						subscribedList.remove(location);
						// Subscribed index k is shown at adapter position k + 1.
						notifyItemRemoved(location + 1);
						notifyItemRangeChanged(subscribedList.size() + 1, allList.size());
						notifyItemChanged(VIEW_TYPE_HEADER, VIEW_TYPE_SUB_HEADER);
					}
				}
			} catch (Exception e) {
				CrashReportUtil.reportException(e);
			}
		}
	}

	/**
	 * Appends the catalogue entry to the end of `subscribedList` and marks it selected. The same
	 * object now lives in both lists.
	 */
	private int addFromAll(AllItemHolder otherHolder) {
		int position = otherHolder.getAdapterPosition();
		int startPosition = position - subscribedList.size() - 1;

		if (startPosition <= (allList.size() - 1) && startPosition >= 0) {
			ManagerItem item = allList.get(startPosition);
			subscribedList.add(item);
			allList.get(startPosition).setSelected(true);
		} else {
			position = -1;
		}
		return position;
	}

	/**
	 * Returns the first index whose id matches, or −1; as a side effect, it clears the selected
	 * flag on the entry it finds.
	 */
	private int findIndexById(List<ManagerItem> mList, int id) {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getId() == id) {
				mList.get(i).setSelected(false);
				return i;
			}
		}
		return -1;
	}
}
