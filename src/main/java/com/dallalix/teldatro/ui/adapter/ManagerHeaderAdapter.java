/*
 * Feeds a grid whose position 0 is a banner header and whose later rows are the inherited `mList`
 * entries (list index = adapter position − 1). The header shows either a rotating banner built
 * from the URLs, titles and advertisements given to `setBannerData` or a static top image; tapping
 * a banner slide can open one of three screens decoded from the advertisement's link. Entry rows
 * show an icon, a title and a count badge. A long press enters edit mode and starts a drag, and
 * `ItemTouchHelper` reports moves back through `onValueChanged`. `ManagerItemCallback` hears
 * clicks, edit-mode entry, removals and reorders.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.banner.BannerImageLoader;
import com.dallalix.teldatro.display.ManagerMenu;
import com.dallalix.teldatro.helper.ActionListener;
import com.dallalix.teldatro.helper.ValueChangeListener;
import com.dallalix.teldatro.model.Advertisements;
import com.dallalix.teldatro.result.ManagerItem;
import com.dallalix.teldatro.ui.activity.TrainActivity;
import com.dallalix.teldatro.ui.activity.UpLoadWebActivity;
import com.dallalix.teldatro.ui.activity.WorkCircleDetailActivity;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.teldatro.framework.util.CollectionUtils;
import com.teldatro.framework.util.DensityUtils;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class ManagerHeaderAdapter extends BaseRecyclerAdapter<ManagerItem> implements ValueChangeListener {

	private boolean editMode = false;
	private ItemTouchHelper itemTouchHelper;
	private ManagerItemCallback itemCallback;
	/**
	 * Indexed by banner slide position in `openBannerLink`, so it is expected to line up with
	 * `bannerUrls`.
	 */
	private List<Advertisements> advertisements;

	private List<String> bannerUrls = new ArrayList<>();
	private List<String> bannerTitles = new ArrayList<>();
	/**
	 * Set when the header row is bound; until then `stopBanner` does nothing.
	 */
	private BannerHolder bannerHolder;

	private static final int VIEW_TYPE_HEADER = 1;
	private static final int VIEW_TYPE_ITEM = 2;

	/**
	 * Intent extra key under which the detail screen receives the id taken from a banner link.
	 */
	private static final String EXTRA_HANDOVER_BOOK_ID = "HANDOVER_BOOK_ID";
	private static final int VIEW_TYPE_BANNER = 1;

	private long lastTouchTime;
	private static final long LONG_PRESS_DELAY = 600;


	public ManagerHeaderAdapter(Activity activity, ItemTouchHelper itemTouchHelper) {
		super(activity);
		this.itemTouchHelper = itemTouchHelper;
	}

	public void setItemCallback(ManagerItemCallback itemCallback) {
		this.itemCallback = itemCallback;
	}

	/**
	 * Stores the three lists by reference; the banner picks them up only on the next bind of
	 * position 0.
	 */
	public void setBannerData(List<String> ptoUrls, List<String> desTitle, List<Advertisements> advertisements) {
		this.bannerUrls = ptoUrls;
		this.bannerTitles = desTitle;
		this.advertisements = advertisements;
	}


	public void stopBanner() {
		if (bannerHolder != null && bannerHolder.banner != null) {
			bannerHolder.banner.stopAutoPlay();
		}
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		if (position == 0) {
			viewType = VIEW_TYPE_HEADER;
		} else {
			viewType = VIEW_TYPE_ITEM;
		}
		return viewType;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
	                                                  int viewType) {

		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case VIEW_TYPE_HEADER:
				View headerView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_manager_header, parent, false);
				holder = new BannerHolder(headerView);
				break;
			case VIEW_TYPE_ITEM:
				View itemView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.item_manager_change, parent, false);
				holder = new ManagerItemHolder(itemView);
				break;
			default:
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof ManagerItemHolder) {
			final ManagerItemHolder holder = (ManagerItemHolder) viewHolder;
			final ManagerItem item = this.mList.get(position - 1);

			holder.icon.setImageResource(ManagerMenu.getDrawableByCode(item.getId()));
			holder.titleText.setText(mActivity.getString(ManagerMenu.getStringIdByCode(item.getId())));
			holder.removeButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
			holder.badge.setBackgroundColor(mActivity.getResources().getColor(R.color.message_red_h));

			// The badge shows only a positive count.
			if (item.getNum() > 0) {
				holder.badge.setVisibility(View.VISIBLE);
				holder.badge.setNotifiText(item.getNum());
			} else {
				holder.badge.setVisibility(View.GONE);
			}

			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Gives the callback the title view together with the entry id.
					if (itemCallback != null) {
						itemCallback.onItemClick(holder.titleText, item.getId());
					}
				}
			});
			holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Only the first long press acts: it switches the mode, starts dragging this
					// row at once, and then tells the callback.
					if (!editMode) {
						enterEditMode();
						itemTouchHelper.startDrag(holder);
						if (itemCallback != null) {
							itemCallback.onEnterEditMode();
						}
					}
					return true;
				}
			});
			// After a long press is already in edit mode, a later press must be held longer than
			// `LONG_PRESS_DELAY` before a move starts dragging. Returning false lets click and
			// long-click handling continue.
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
			holder.removeButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (itemCallback != null) {
						// Both calls receive the list index (adapter position − 1), and the
						// callback is told before the entry is removed. Without a callback,
						// nothing is removed.
						itemCallback.onRemoveClick(holder.itemLayout, holder.getAdapterPosition() - 1);
						removeItem(holder.getAdapterPosition() - 1);
					}
				}
			});
		} else if (viewHolder instanceof BannerHolder) {
			// Kept so that `stopBanner` and `updateBannerHeight` can reach the bound header.
			bannerHolder = (BannerHolder) viewHolder;

			if (CollectionUtils.isEmpty(this.bannerUrls)) {
				// compares this build's application id
				if ("com.dallalix.teldatro.client".equals("com.dallalix.teldatro.rise")) {
					updateBannerHeight();
					bannerHolder.banner.setVisibility(View.VISIBLE);
					bannerHolder.topImage.setVisibility(View.GONE);
					List<Integer> resSource = new ArrayList<>();
					resSource.add(R.drawable.banner1);
					resSource.add(R.drawable.banner2);
					resSource.add(R.drawable.banner3);
					bannerHolder.banner.setImages(resSource).setBannerStyle(1).setImageLoader(new BannerImageLoader()).start();
				} else {
					bannerHolder.topImage.setVisibility(View.VISIBLE);
					bannerHolder.banner.setVisibility(View.GONE);
				}
			} else {
				updateBannerHeight();
				bannerHolder.banner.setVisibility(View.VISIBLE);
				bannerHolder.topImage.setVisibility(View.GONE);
				// Uses the supplied URLs and titles; slide taps are wired to `openBannerLink` only
				// inside the build check below.
				bannerHolder.banner.setImages(bannerUrls).setBannerTitles(
						bannerTitles).setBannerStyle(1).setImageLoader(new BannerImageLoader()).start();
				if ("com.dallalix.teldatro.client".equals("com.dallalix.teldatro")) {
					bannerHolder.banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {

						@Override
						public void OnBannerClick(int position) {
							openBannerLink(position);
						}

					});
				}
			}
		}
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Takes a list index. Example with 5 entries, removing index 1: adapter row 2 is removed, and
	 * rows 2–4 (the three later entries) are rebound so that their stored positions are current.
	 * Removing the last entry skips the range refresh.
	 */
	public void removeItem(int position) {
		this.mList.remove(position);
		notifyItemRemoved(position + 1);
		if (position != this.mList.size()) {
			notifyItemRangeChanged(position + 1, this.mList.size() - position);
		}
	}

	private void updateBannerHeight() {
		int width = DensityUtils.getScreenWidth(mActivity);
		// Keeps a 750:360 ratio against screen width; for example, width 1080 gives 1080*360/750 =
		// 518 pixels after integer division.
		int bannerHeight = (width * 360 / 750);
		// `RelativeLayout` params are set here because the banner sits in a `RelativeLayout` in
		// the header layout.
		bannerHolder.banner.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));
	}

	private void openBannerLink(int position) {

		try {
			String linkUrl = this.advertisements.get(position).getLinkUrl();
			if (linkUrl != null) {
				// A link must be exactly "type,value". Type "1" opens the detail screen with the
				// value as the id (for example "1,42"), type "2" opens the training screen and
				// ignores the value, and type "3" opens the web screen with the value as its URL.
				String[] array = linkUrl.split(",");
				if (array.length == 2) {
					String type = array[0];
					if ("1".equals(type)) {
						String id = array[1];
						if (id != null) {
							Intent intentHandOver = new Intent(mActivity, WorkCircleDetailActivity.class);
							intentHandOver.putExtra(EXTRA_HANDOVER_BOOK_ID, id);
							mActivity.startActivity(intentHandOver);
						}
					} else if ("2".equals(type)) {
						Intent intentTrain = new Intent(mActivity, TrainActivity.class);
						mActivity.startActivity(intentTrain);
					} else if ("3".equals(type)) {
						String url = array[1];
						if (url != null) {
							Intent intentWeb = new Intent(mActivity, UpLoadWebActivity.class);
							intentWeb.putExtra("WEBVIEW_URL", url);
							intentWeb.putExtra("WEBVIEW_TYPE", -1);
							mActivity.startActivity(intentWeb);
						}
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a slide position beyond the advertisements list, is shown as a
			// short toast and does not propagate.
			Toast.makeText(mActivity, "e:" + e.toString(), Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public int getItemCount() {
		// The extra 1 is the banner row at position 0.
		return this.mList.size() + 1;
	}

	@Override
	public void onValueChanged(int fromPosition, int toPosition) {
		ManagerItem item = this.mList.get(fromPosition - 1);
		this.mList.remove(fromPosition - 1);
		this.mList.add(toPosition - 1, item);

		notifyItemMoved(fromPosition, toPosition);
		if (itemCallback != null) {
			itemCallback.onOrderChanged();
		}
	};

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			final GridLayoutManager gridManager = ((GridLayoutManager) manager);
			gridManager
					.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

						@Override
						public int getSpanSize(int position) {
							// The banner row spans all columns; each entry takes one.
							return (getItemViewType(position) == VIEW_TYPE_HEADER) ? gridManager
									.getSpanCount() : 1;
						}
					});
		}
	}

	/**
	 * Joins ids with commas, appending the last one without a separator: [3, 8, 1] gives "3,8,1";
	 * an empty list gives "".
	 */
	public String getItemIds() {
		String result = "";
		if (CollectionUtils.isEmpty(this.mList)) {
			return result;
		} else {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < this.mList.size() - 1; i++) {
				ManagerItem item = this.mList.get(i);
				builder.append(item.getId());
				builder.append(",");
			}
			builder.append(this.mList.get(this.mList.size() - 1).getId());
			return builder.toString();
		}
	}

	private void enterEditMode() {
		editMode = true;
		// Rebinds every row, including the banner, so that remove buttons and touch handling
		// follow the new mode.
		notifyItemRangeChanged(0, this.getItemCount());
	}

	public void exitEditMode() {
		editMode = false;
		notifyItemRangeChanged(0, this.getItemCount());
	}

	private class BannerHolder extends RecyclerView.ViewHolder {

		public Banner banner;
		private ImageView topImage;

		BannerHolder(View itemView) {
			super(itemView);
			this.banner = (Banner) itemView.findViewById(R.id.banner);
			this.topImage = (ImageView) itemView.findViewById(R.id.item_manager_top_image);
		}
	}

	/**
	 * Entry row; the ActionListener methods switch its background between the highlight colour and
	 * the default button drawable.
	 */
	private class ManagerItemHolder extends RecyclerView.ViewHolder implements ActionListener {

		private RelativeLayout itemLayout;
		private ImageView icon;
		private TextView titleText;
		private CircleTextView badge;
		private ImageView removeButton;

		ManagerItemHolder(View itemView) {
			super(itemView);
			this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_manager_layout);
			this.icon = (ImageView) itemView.findViewById(R.id.item_manager_image);
			this.titleText = (TextView) itemView.findViewById(R.id.item_manager_item);
			this.badge = (CircleTextView) itemView.findViewById(R.id.item_manager_num);
			this.removeButton = (ImageView) itemView.findViewById(R.id.item_manager_remove);
		}

		@Override
		public void onPrimaryAction() {
			itemLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.main_black_line_color));
		}

		@Override
		public void onSecondaryAction() {
			itemLayout.setBackgroundResource(R.drawable.main_btn);
		}
	}

	/**
	 * `onItemClick` gets the title view and the entry id; `onRemoveClick` gets the row layout and
	 * the list index of the entry about to be removed.
	 */
	public interface ManagerItemCallback {

		void onItemClick(View view, int type);

		void onEnterEditMode();

		void onRemoveClick(View view, int position);

		void onOrderChanged();

	}
}
