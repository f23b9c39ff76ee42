/*
 * Drives a grid where the user arranges subscribed channels, using one flat position space: a
 * header, the my channels, a second header, then the other channels. Tapping a my channel moves it
 * to the front of the other section. Tapping an other channel moves it into the my section. A long
 * press or a held move starts an ItemTouchHelper drag, which is applied through onValueChanged.
 * Each move changes the two lists first and then calls notifyItemMoved; a move into my channels
 * may defer that call.
 */
package com.dallalix.teldatro.ui.adapter;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatTextView;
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

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.helper.ActionListener;
import com.dallalix.teldatro.helper.ValueChangeListener;
import com.dallalix.teldatro.module.cruiseshop.model.SubscribeEntity;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅频道拖拽 Adapter
 */

public class SubscribeDragAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ValueChangeListener {
	
	public static final int TYPE_HEADER = 0;
	
	public static final int TYPE_MY_CHANNEL = 1;
	
	public static final int TYPE_OTHER_HEADER = 2;
	
	public static final int TYPE_OTHER_CHANNEL = 3;

	private static final int MODE_ONE = 1;

	private static final int MODE_TWO = 2;

	/**
	 * Delay before a deferred move notification is sent.
	 */
	private static final long ANIM_DURATION_MS = 360L;

	/**
	 * A finger held down for longer than this before moving starts a drag of a non-fixed my
	 * channel.
	 */
	private static final long DRAG_THRESHOLD_MS = 100L;

	// 我的频道
	private List<SubscribeEntity> myChannels = new ArrayList<>();
	
	// 其他频道
	private List<SubscribeEntity> otherChannels = new ArrayList<>();
	
	// 屏幕触摸时间
	private long touchDownTime;
	
	/**
	 * Bound to the looper of the thread that builds the adapter; it posts the deferred move
	 * notifications.
	 */
	private Handler handler = new Handler();

	// 等待执行的延迟移动通知
	private Runnable pendingMove;

	/**
	 * Supplied by the caller; the touch and long-click listeners of my channel rows call startDrag
	 * on it.
	 */
	private ItemTouchHelper itemTouchHelper;

	private OnItemClickListener itemClickListener;
	
	
	public SubscribeDragAdapter(ItemTouchHelper itemTouchHelper) {
		this.itemTouchHelper = itemTouchHelper;
	}
	
	/**
	 * The given lists are used as they are and changed in place by every move, so callers see the
	 * new order through their own references.
	 */
	public SubscribeDragAdapter(ItemTouchHelper itemTouchHelper, List<SubscribeEntity> myChannelItems, List<SubscribeEntity> otherChannelItems) {
		this.itemTouchHelper = itemTouchHelper;
		myChannels = myChannelItems;
		otherChannels = otherChannelItems;
	}

	public void setMyChannels(List<SubscribeEntity> myChannelItems) {
		myChannels = myChannelItems;
	}

	public void setOtherChannels(List<SubscribeEntity> otherChannelItems) {
		otherChannels = otherChannelItems;
	}
	
	// 获取Item类型
	@Override
	public int getItemViewType(int position) {
		// Position 0 and position n + 1 are the two headers, where n is the number of my channels.
		// With n = 3, positions 1 to 3 are my channels, 4 is the other header and 5 onward are
		// other channels.
		if(position == 0) {
			return TYPE_HEADER;
		}else if(position == myChannels.size() + 1) {
			return TYPE_OTHER_HEADER;
		}else if(position > 0 && position < myChannels.size() + 1) {
			return TYPE_MY_CHANNEL;
		}else {
			return TYPE_OTHER_CHANNEL;
		}
	}
	
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		RecyclerView.ViewHolder holder = null;
		// Click listeners are attached once per holder here. They read the holder's current
		// adapter position when they fire, so they stay correct after moves.
		switch (viewType) {
		case TYPE_HEADER:
			holder = new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_subscribe_header, parent, false));
			HeaderHolder headerHolder = (HeaderHolder) holder;
			// The header's edit button stays hidden; onBindViewHolder hides it again on every
			// bind.
			headerHolder.editButton.setVisibility(View.GONE);
			break;
		case TYPE_MY_CHANNEL:
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_subscribe, parent, false);
			final MyChannelHolder myHolder = new MyChannelHolder(view);
			myHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When only one my channel is left, a tap leaves it in place, so tapping never
                    // empties the my section.
                    if(myChannels.size() == 1){
                    }else {
                        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
                        View targetView = manager.findViewByPosition(myChannels.size() + 2);
                        if (((RecyclerView) parent).indexOfChild(targetView) < 0) {
                            //移到别的组
                            moveToOther(myHolder);
                        } else {
                            //移到别的组
                            moveToOther(myHolder);
                        }
                    }
                }
            });
			holder = myHolder;
			break;
		case TYPE_OTHER_HEADER:
			View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_other_header, parent, false);
			holder = new RecyclerView.ViewHolder(headerView){};
			break;
		case TYPE_OTHER_CHANNEL:
			View otherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drag_other, parent, false);
			final OtherChannelHolder otherHolder = new OtherChannelHolder(otherView);
			// A click on the name view moves this channel into the my section. The parent is cast
			// to RecyclerView, and later to GridLayoutManager for its layout manager, so the code
			// requires that setup.
			otherHolder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecyclerView recyclerView =((RecyclerView) parent);
                    final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    final int currentPiosition = otherHolder.getAdapterPosition();
                    // Position n holds the last my channel; a deferred move is considered only
                    // while that item is on screen.
                    View preTargetView = layoutManager.findViewByPosition(myChannels.size()-1 + 1);
                    if (recyclerView.indexOfChild(preTargetView) >= 0) {
                        //如果在当前视图能看到最后一个item

                        final int targetPosition = myChannels.size()-1 + 2;

                        GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                        // Example with 4 spans and n = 3: targetPosition is 4 and (4 - 1) % 4 is
                        // 3, so the target is not a row start. A tap on the last visible item
                        // whose other-section index is 5 gives 5 % 4 = 1, so the move is deferred.
                        int spanCount = gridLayoutManager.getSpanCount();
                        //如果是当前屏最后一个item并且不是目标行的第一个item，延迟移动
                        if((currentPiosition == gridLayoutManager.findLastVisibleItemPosition()) &&
                                (currentPiosition - myChannels.size()-2) % spanCount != 0 &&
                                (targetPosition -1 )% spanCount != 0){
                            //移到别的组
                            moveToMyChannels(otherHolder, true);
                        }else {
                            //移到别的组
                            moveToMyChannels(otherHolder,false);
                        }
                    } else {
                        //移到别的组
                        moveToMyChannels(otherHolder,false);
                    }
                }
            });
			holder = otherHolder;
			break;
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		if(holder instanceof MyChannelHolder) {
			final MyChannelHolder myHolder = (MyChannelHolder) holder;
			// The my channel at position p is myChannels index p - 1.
			final SubscribeEntity entity = myChannels.get(position - 1);
			myHolder.nameText.setText(entity.getName());
			// A long press starts a drag unless the item is fixed. It always returns true, so the
			// press is consumed and no click follows.
			myHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(!isFixedItem(entity)) {
                        itemTouchHelper.startDrag(myHolder);
                    }
                    return true;
                }
            });
			// Records the touch-down time. On a move that comes more than DRAG_THRESHOLD_MS later,
			// it starts a drag for a non-fixed item or consumes the event for a fixed one.
			// Otherwise it returns false, so normal click and long-click handling still run.
			myHolder.container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
					boolean flag = false;
					switch (MotionEventCompat.getActionMasked(event)) {
						case MotionEvent.ACTION_DOWN:
						    touchDownTime = System.currentTimeMillis();
						break;
						case MotionEvent.ACTION_MOVE:
						    if((System.currentTimeMillis() - touchDownTime) > DRAG_THRESHOLD_MS) {
								if(!isFixedItem(entity)) {
									itemTouchHelper.startDrag(myHolder);
								}else{
									flag = true;
								}
						    }
						break;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
						    touchDownTime = 0L;
						break;
					}
					return flag;
				}
			});
		}else if(holder instanceof OtherChannelHolder) {
			final OtherChannelHolder myHolder = (OtherChannelHolder) holder;
            // The other channel at position p is otherChannels index p - n - 2; with n = 3,
            // position 6 is index 1.
            myHolder.nameView.setText(otherChannels.get(position - myChannels.size() - 2).getName());
		}else if(holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
			headerHolder.editButton.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getItemCount() {
		// Two extra positions are for the headers; with no channels at all the count is 2.
		return myChannels.size() + otherChannels.size() + 2;
	}
	
	public List<SubscribeEntity> getMyChannels() {
		return myChannels;
	}

	public List<SubscribeEntity> getOtherChannels() {
		return otherChannels;
	}


    /**
     * 移到other组
     * @param myHolder
     */
	private void moveToOther(final MyChannelHolder myHolder){
        // Any deferred notification is sent first, so the view gets moves in the same order as the
        // lists change.
        flushPendingMove();
        final int position = myHolder.getAdapterPosition();
        // position - 1 gives the index in myChannels. Positions outside the my section are ignored.
        int startPosition = position - 1;
        if(startPosition < 0 || startPosition > myChannels.size() - 1){
            return;
        }else {
            // Example with n = 3 and a tap at position 2: index 1 is removed and n becomes 2. The
            // item goes to the front of otherChannels and is reported as moving from 2 to 4, the
            // first other slot after the header at 3.
            final SubscribeEntity item = myChannels.get(startPosition);
            myChannels.remove(startPosition);
            otherChannels.add(0, item);
            //item移动
            notifyItemMoved(position, myChannels.size() + 2);
        }
    }

    /**
     * 移到my组
     * @param otherHolder
     */
    private void moveToMyChannels(final OtherChannelHolder otherHolder, boolean needDelay){
        try {
            flushPendingMove();
            // A holder no longer in the adapter reports position -1 and is ignored.
            final int position = otherHolder.getAdapterPosition();
            if(position == -1){
                return;
            }
            // Index in otherChannels, computed with n before the item joins the my channels.
            final int startPosition = position - myChannels.size() - 2;
            if(startPosition > otherChannels.size()-1){
                return;
            }else {
                final SubscribeEntity item = otherChannels.get(startPosition);
                otherChannels.remove(startPosition);
                // Fixed ids take their reserved adapter position (1 or 2, capped at the end of the
                // my section) and are inserted at index position - 1; all others are appended.
                final int toPosition = Math.min(getFixedPosition(item.getId()), myChannels.size() + 1);
                // Example with n = 3, no fixed id and a tap at position 7: index 2 is removed and
                // the item is appended as my index 3. The move is reported from 7 to 4, the new
                // last my slot.
                if(toPosition > -1) {
                    myChannels.add(toPosition-1, item);
                }else{
                    myChannels.add(item);
                }
                // When deferred, the lists already hold the new order but the view is told only
                // after ANIM_DURATION_MS. The runnable clears pendingMove so flushPendingMove does
                // not send it a second time.
                if(needDelay) {
                    //被点击条目比最后一个条目离顶部还远时，delay执行
                    pendingMove = new Runnable() {
                        @Override
                        public void run() {
                            pendingMove = null;
                            if(toPosition > -1){
                                notifyItemMoved(position, toPosition);
                            }else {
                                notifyItemMoved(position, myChannels.size()-1 + 1);
                            }
                        }
                    };
                    handler.postDelayed(pendingMove, ANIM_DURATION_MS);
                }else{
                    if(toPosition > -1) {
                        notifyItemMoved(position, toPosition);
                    }else{
                        notifyItemMoved(position, myChannels.size()-1 + 1);
                    }
                }
            }
        }catch (Exception e){
			e.printStackTrace();
        }
    }

    /**
     * 立即执行尚未执行的延迟移动通知
     */
    private void flushPendingMove(){
        // Removing the callback before running it sends the notification once, now instead of
        // later.
        if(pendingMove != null){
            handler.removeCallbacks(pendingMove);
            pendingMove.run();
        }
    }

    /**
     * Reserved adapter positions: id -10 maps to 1, id -11 maps to 2, and any other id, null
     * included, maps to -1, meaning no reserved slot.
     */
    private int getFixedPosition(String id){
		int toPosition = -1;
		if("-10".equals(id)){
			toPosition = 1;
		} else if("-11".equals(id)){
			toPosition = 2;
		}
		return toPosition;
	}


    
    private int moveOtherItemToMy(OtherChannelHolder otherHolder){
        final int position = otherHolder.getAdapterPosition();
        int startPosition = position - myChannels.size() - 2;
        if(startPosition > otherChannels.size() - 1 ){
            return -1;
        }else {
            final SubscribeEntity item = otherChannels.get(startPosition);
            otherChannels.remove(startPosition);
            myChannels.add(item);
        }
        return position;
    }
	
	/**
	 * Items with id -10 or -11 cannot be dragged and refuse drops onto their slot.
	 */
	private boolean isFixedItem(SubscribeEntity entity){
		try {
			if("-10".equals(entity.getId()) || "-11".equals(entity.getId())){
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	private class HeaderHolder extends RecyclerView.ViewHolder {

		private TextView editButton;

		HeaderHolder(View itemView) {
			super(itemView);
            editButton = (TextView) itemView.findViewById(R.id.item_drag_subscribe_header_btn_edit);
        }
    }

	private class OtherChannelHolder extends RecyclerView.ViewHolder {

		private AppCompatTextView nameView;

		OtherChannelHolder(View itemView) {
			super(itemView);
			nameView = (AppCompatTextView) itemView.findViewById(R.id.item_drag_other_name);
		}

	}


	/**
	 * Also reacts to ActionListener calls by switching the name background between the
	 * main_btn_round_down and main_btn_round_up drawables.
	 */
	private class MyChannelHolder extends RecyclerView.ViewHolder implements ActionListener {

		private RelativeLayout container;

		private AppCompatTextView nameText;
		
		private ImageView editIcon;

		MyChannelHolder(View itemView) {
			super(itemView);
			container = (RelativeLayout) itemView.findViewById(R.id.item_drag_subscribe_layout);
			nameText = (AppCompatTextView) itemView.findViewById(R.id.item_drag_subscribe_name);
			editIcon = (ImageView) itemView.findViewById(R.id.item_drag_subscribe_edit);
            editIcon.setVisibility(View.GONE);
		}

		@Override
		public void onPrimaryAction() {
            nameText.setBackgroundResource(R.drawable.main_btn_round_down);
		}

		@Override
		public void onSecondaryAction() {
            nameText.setBackgroundResource(R.drawable.main_btn_round_up);
		}
	}

	/**
	 * MyChannelHolder Item变化
	 */
	@Override
	public void onValueChanged(int fromPosition, int toPosition) {

		// Exceptions, such as an index outside the my section, are printed and not rethrown.
		try {
			if(CollectionUtils.isEmpty(myChannels)){
				return;
			}else{
				// 目标位置不是固定项时才移动
				if(!isFixedItem(myChannels.get(toPosition - 1))) {
					// Adapter positions are one above list indexes: a move from 3 to 2 takes index
					// 2 and reinserts it at index 1, then reports 3 to 2 so the view follows the
					// list.
					final SubscribeEntity item = myChannels.get(fromPosition - 1);
					myChannels.remove(fromPosition - 1);
					myChannels.add(toPosition - 1, item);
					// 移动操作
					notifyItemMoved(fromPosition, toPosition);
				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener){
		this.itemClickListener = listener;
	}
}
