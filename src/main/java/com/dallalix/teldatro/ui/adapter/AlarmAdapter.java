/*
 * Binds alarm records to swipeable list rows and keeps two kinds of state shared by all rows:
 * which swipe layouts are open and which positions are checked. getView fills each row from the
 * item at its position. It then attaches click, touch, swipe and checkbox listeners that read and
 * write that shared state, so at most one row stays open and touching a row's content first closes
 * any open row. The delete button does not remove anything itself; it posts a message to the
 * handler passed to the constructor. The host switches multi-select on and off with
 * setShowCheckBox and reads the choices through getSelectedStates.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.AlarmInfor;
import com.dallalix.teldatro.ui.activity.AlarmInforActivity;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 告警列表界面的适配器
 */
public class AlarmAdapter extends BaseListAdapter<AlarmInfor>
{
    
    /**
     * Swipe layouts that are currently open. A row is added when it reports opened, and removed
     * when it reports closed or when closeOpenedItems clears the list.
     */
    private List<SwipeItemLayout> openedItems = new ArrayList<>();
    
    /**
     * Multi-select mode: when true, unhandled rows show a checkbox and cannot be swiped, and a row
     * click toggles its selection instead of opening the detail screen.
     */
    private boolean showCheckBox = false;
    
    /**
     * Checked state keyed by list position, not by alarm id, so an entry refers to whatever item
     * sits at that position; positions with no entry read as false.
     */
    private SparseBooleanArray selectedStates = new SparseBooleanArray();
    
    /**
     * Row views looked up once at inflation and kept in the row's tag, so recycled rows skip
     * findViewById.
     */
    class AlarmViewHolder
    {
        SwipeItemLayout swipeLayout;
        
        LinearLayout container;
        
        ImageView image;
        
        TextView titleText;
        
        TextView dateText;
        
        TextView categoryText;
        
        TextView statusText;
        
        TextView deleteButton;
        
        CheckBox checkBox;
    }
    
    public AlarmAdapter(Activity activity, Handler mHandler)
    {
        super(activity, mHandler);
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        AlarmViewHolder holder = null;
        final AlarmInfor alarmInfor = mList.get(position);
        if (convertView == null)
        {
            holder = new AlarmViewHolder();
            convertView = getLayoutInflater().inflate(R.layout.alarm_list_item, null);
            holder.swipeLayout = (SwipeItemLayout)convertView.findViewById(R.id.swipe);
            holder.container = (LinearLayout)convertView.findViewById(R.id.list_item_alarm_container);
            holder.image = (ImageView)convertView.findViewById(R.id.list_item_alarm_image);
            holder.titleText = (TextView)convertView.findViewById(R.id.list_item_alarm_title);
            holder.categoryText = (TextView)convertView.findViewById(R.id.list_item_alarm_category_name);
            holder.dateText = (TextView)convertView.findViewById(R.id.list_item_alarm_data);
            holder.statusText = (TextView)convertView.findViewById(R.id.list_item_alarm_status);
            holder.deleteButton = (TextView)convertView.findViewById(R.id.delete);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.liset_item_alarm_check);
            // The placeholder is set only when a row is first inflated; later binds rely on
            // ImageLoader to replace the image.
            holder.image.setImageResource(R.drawable.nopicture);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AlarmViewHolder)convertView.getTag();
        }
        
        // The listener is removed before the reset because a recycled row still carries the
        // listener bound to its previous position, and setChecked(false) would otherwise write
        // false into that old position's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(false);
        // Stores an explicit false for a position not yet selected; an existing true entry is left
        // untouched.
        if (!selectedStates.get(position))
        {
            selectedStates.put(position, false);
        }
        
        // A recycled row may have been left open, so every bind starts with the row closed.
        holder.swipeLayout.close();
        
        if (alarmInfor != null)
        {
            holder.titleText.setText(alarmInfor.getDepName());
            holder.dateText.setText(alarmInfor.getCreateTimeStr());
            
            ImageLoader.loadImage(mActivity, alarmInfor.getPicUrl(), holder.image);
            
            // Alert types 1 to 5 each map to a label; any other value clears the category text.
            switch (alarmInfor.getAlertType())
            {
                case 1:
                    holder.categoryText.setText(mActivity.getString(R.string.alarm_type_offline));
                    break;
                case 2:
                    holder.categoryText.setText(mActivity.getString(R.string.alarm_type_online));
                    break;
                case 3:
                    holder.categoryText.setText(mActivity.getString(R.string.alarm_type_move));
                    break;
                case 4:
                    holder.categoryText.setText(mActivity.getString(R.string.alarm_type_channel));
                    break;
                case 5:
                    holder.categoryText.setText(mActivity.getString(R.string.alarm_type_vacancy));
                    break;
                default:
                    holder.categoryText.setText("");
                    break;
            }
            // Handled alarms (isHandled 1) show the blue status and can be neither swiped nor
            // selected, so only unhandled alarms reach the delete button or the checkbox.
            if (alarmInfor.getIsHandled() == 1)
            {
                holder.statusText.setText(mActivity.getString(R.string.already_eliminate_police));
                holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.lite_blue));
                holder.swipeLayout.setSwipeAble(false);
                holder.checkBox.setVisibility(View.GONE);
            }
            else
            {
                holder.statusText.setText(mActivity.getString(R.string.untreated));
                holder.swipeLayout.setSwipeAble(true);
                holder.statusText.setTextColor(mActivity.getResources().getColor(R.color.red));
                // On an unhandled row the checkbox and swiping are never enabled together:
                // multi-select shows the checkbox and disables swiping, otherwise the reverse.
                if (showCheckBox)
                {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.swipeLayout.setSwipeAble(false);
                }
                else
                {
                    holder.checkBox.setVisibility(View.GONE);
                    holder.swipeLayout.setSwipeAble(true);
                }
            }
        }
        // The anonymous listeners below need a final reference to this row's holder.
        final AlarmViewHolder finalHolder = holder;
        holder.swipeLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Order of checks: in multi-select mode the tap toggles selection; otherwise, if
                // any row is open, the tap only closes it; the detail screen opens only when
                // nothing is open.
                if (showCheckBox)
                {
                    // The state is written before toggle; toggle then fires the checkbox listener,
                    // which writes the same value again.
                    boolean checkState = finalHolder.checkBox.isChecked();
                    selectedStates.put(position, !checkState);
                    finalHolder.checkBox.toggle();
                }
                else if (hasOpenedItems())
                {
                    closeOpenedItems();
                    return;
                }
                else
                {
                    Intent intent = new Intent(mActivity, AlarmInforActivity.class);
                    // The alarm id goes under the extra key alarmId, and the item is read from the
                    // list again at click time using the captured position.
                    intent.putExtra("alarmId", getList().get(position).getId());
                    mActivity.startActivity(intent);
                }
            }
        });
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate()
        {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout)
            {
                // The delete button plays a 500 ms Tada animation after a 100 ms delay. Every
                // other open row is then closed and the list cleared before this row is added,
                // leaving it as the only entry.
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.delete));
                closeOpenedItems();
                openedItems.add(swipeItemLayout);
            }
            
            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout)
            {
                openedItems.remove(swipeItemLayout);
            }
            
            // Closing the other rows as soon as a swipe starts keeps two rows from being open
            // during the gesture.
            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout)
            {
                closeOpenedItems();
            }
        });
        // Restores the stored selection before the new listener is attached, so this setChecked
        // does not write back into selectedStates.
        if (selectedStates != null)
        {
            holder.checkBox.setChecked(selectedStates.get(position));
        }
        // Keeps selectedStates in step with direct taps on the checkbox, for the position this row
        // now shows.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                selectedStates.put(position, isChecked);
            }
        });
        // A touch-down on the row content while any row is open closes the open rows and consumes
        // the event, so that gesture produces no click. Other actions, and touches when nothing is
        // open, return false and pass through.
        holder.container.setOnTouchListener(new View.OnTouchListener()
        {
            
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (!CollectionUtils.isEmpty(openedItems))
                        {
                            closeOpenedItems();
                            
                            return true;
                        }
                }
                
                return false;
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Deletion is handed to the handler: what is 1, obj is a one-element list holding
                // the row position, and arg1 repeats the position.
                Message message = new Message();
                List<Integer> alarmIdList = new ArrayList<Integer>();
                alarmIdList.add(position);
                message.what = 1;
                message.obj = alarmIdList;
                message.arg1 = position;
                mHandler.sendMessage(message);
            }
        });
        return convertView;
    }
    
    /**
     * Each open layout is closed with animation, then the list is cleared in one step; with
     * nothing open the method does nothing.
     */
    public void closeOpenedItems()
    {
        if (openedItems.size() != 0)
        {
            for (SwipeItemLayout sil : openedItems)
            {
                sil.closeWithAnim();
            }
            openedItems.clear();
        }
    }
    
    /**
     * True while at least one row is recorded as open; row clicks use it to decide whether a tap
     * only closes rows.
     */
    public boolean hasOpenedItems()
    {
        return openedItems.size() != 0;
    }
    
    public SparseBooleanArray getSelectedStates()
    {
        return selectedStates;
    }
    
    /**
     * Replaces the map itself; rows bound after the call read and write the new map.
     */
    public void setSelectedStates(SparseBooleanArray isSelected)
    {
        this.selectedStates = isSelected;
    }
    
    public boolean isShowCheckBox()
    {
        return showCheckBox;
    }
    
    /**
     * Applied in getView, so visible rows change only when they are bound again.
     */
    public void setShowCheckBox(boolean showCheckBox)
    {
        this.showCheckBox = showCheckBox;
    }
}
