/*
 * Shows conversation rows held as GroupProfile entries, binding each row's avatar and name and
 * wiring a swipe-to-reveal delete action. Rows are recycled by keeping a ViewHolder in the view
 * tag. All rows share one list of swipe layouts that are currently open. Opening a row first
 * closes every other open row, and a touch-down on any row's content while rows are open closes
 * them and swallows the touch. Tapping delete closes open rows and then reports the row position
 * to the registered OnDeleteCallback.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.conversation.GroupProfile;
import com.dallalix.teldatro.model.conversation.ProfileSummary;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends BaseAdapter
{

    /**
     * Private copy of the rows. The constructor and setProfiles copy the elements in, so later
     * changes to the caller's list are not seen until setProfiles is called again.
     */
    private List<GroupProfile> profiles = new ArrayList<GroupProfile>();
    /**
     * Swipe layouts currently open, shared by every row; the opened callback adds to it, and the
     * closed callback and closeOpenSwipes remove from it.
     */
    private List<SwipeItemLayout> openSwipeLayouts = new ArrayList<>();
    private int layoutResId;
    /**
     * These are fields rather than locals, so between calls they only refer to the row most
     * recently bound by getView.
     */
    private View currentView;
    private ViewHolder currentHolder;
    // 删除会话回调
    private OnDeleteCallback deleteCallback;

    /**
     * The context argument is not used, because rows are inflated through the application context;
     * a null list throws from addAll.
     */
    public ConversationAdapter(Context context, int resource, List<GroupProfile> objects)
    {
        super();
        layoutResId = resource;
        profiles.addAll(objects);
    }

    /**
     * A null list is ignored, keeping the current rows and not refreshing; an empty list clears
     * all rows and refreshes.
     */
    public void setProfiles(List<GroupProfile> list)
    {
        if (list != null)
        {
            profiles.clear();
            profiles.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return profiles.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getProfile(position);
    }

    /**
     * Returns the stored GroupProfile typed as ProfileSummary; a position outside 0..getCount()-1
     * throws IndexOutOfBoundsException.
     */
    public ProfileSummary getProfile(int position)
    {
        return profiles.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so an id follows the slot, not the conversation, after
        // setProfiles reorders the rows.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        // A recycled row already carries its ViewHolder in its tag, so only a newly inflated row
        // has its child views looked up.
        if (convertView != null)
        {
            currentView = convertView;
            currentHolder = (ViewHolder) currentView.getTag();
        }
        else
        {
            currentView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(layoutResId, null);
            currentHolder = new ViewHolder();
            currentHolder.avatar = (ImageView) currentView.findViewById(R.id.avatar);
            currentHolder.swipeLayout = (SwipeItemLayout) currentView.findViewById(R.id.item_message_swipe_layout);
            currentHolder.name = (TextView) currentView.findViewById(R.id.name);
            currentHolder.description = (TextView) currentView.findViewById(R.id.description);
            currentHolder.deleteView = (TextView) currentView.findViewById(R.id.item_message_delete);
            currentHolder.contentLayout = (LinearLayout) currentView.findViewById(R.id.item_message_layout);
            currentView.setTag(currentHolder);
        }

        ProfileSummary data = getProfile(position);
        // Entries come from a GroupProfile list, so this holds for stored rows. With a blank face
        // URL the avatar resource is set directly; otherwise ImageLoader loads the URL with
        // rounded corners, using the same resource as placeholder.
        if (data instanceof GroupProfile)
        {
            GroupProfile groupProfile = (GroupProfile) data;
            if (StringUtils.isBlank(groupProfile.getFaceUrlTemp()))
            {
                currentHolder.avatar.setImageResource(data.getAvatarRes());
            }
            else
            {
                ImageLoader.loadRoundedCornerImageWithPlaceholder(BaseApplication.getAppContext(), groupProfile.getFaceUrlTemp(), data.getAvatarRes(), currentHolder.avatar);
            }
        }

        currentHolder.name.setText(data.getName());


        // Each binding installs a new delegate, replacing the previous one, and all delegates work
        // on the adapter's shared open list.
        currentHolder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate()
        {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout)
            {
				YoYo.with(Techniques.Tada)
						.duration(500)
						.delay(100)
						.playOn(swipeItemLayout.findViewById(R.id.item_message_delete));
				// Closing the others before adding leaves exactly one entry after an open: with
				// row 2 open, opening row 5 closes row 2, clears the list, then adds row 5.
				closeOpenSwipes();
                openSwipeLayouts.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout)
            {
                openSwipeLayouts.remove(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout)
            {

            }
        });

        currentHolder.contentLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // Only ACTION_DOWN is checked. When any row is open, the down event is consumed
                // after closing them, so that tap does not reach the row; returning false
                // otherwise lets the gesture go on as usual.
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if (!CollectionUtils.isEmpty(openSwipeLayouts))
                        {
                            closeOpenSwipes();
                            return true;
                        }
                }
                return false;
            }
        });

        currentHolder.deleteView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is the index captured when this row was bound, and it is what the
                // callback receives.
                closeOpenSwipes();
                if (deleteCallback != null)
                {
                    deleteCallback.onDelete(position);
                }
            }
        });
        return currentView;
    }

    /**
     * Each open layout animates closed, and the list is cleared after the loop rather than inside
     * it, so iteration is not disturbed by removal here.
     */
    public void closeOpenSwipes()
    {
        if (openSwipeLayouts.size() != 0)
        {
            for (SwipeItemLayout sil : openSwipeLayouts)
            {
                sil.closeWithAnim();
            }
            openSwipeLayouts.clear();
        }
    }

    public void setDeleteCallback(OnDeleteCallback deleteCallBack)
    {
        this.deleteCallback = deleteCallBack;
    }

    public interface OnDeleteCallback
    {
        void onDelete(int pos);
    }

    /**
     * Child views are looked up once per inflated row and reused every time the row is recycled.
     */
    public class ViewHolder
    {
        public ImageView     avatar;
        public SwipeItemLayout swipeLayout;
        LinearLayout contentLayout;
        public TextView      name;
        public TextView      description;
        TextView deleteView;
    }
}
