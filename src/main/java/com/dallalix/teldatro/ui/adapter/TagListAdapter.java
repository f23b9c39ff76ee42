/*
 * Lists user tags, each row showing the tag name with its member count and the member names, and
 * reports taps and deletions to a TagActionListener. Rows can be swiped open to reveal a delete
 * button. Open rows are kept in openedItems, which each open narrows to the newest row and each
 * close shrinks, so a tap or touch while one is open only closes it. Rows map one to one onto
 * mList with no header offset.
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
import com.dallalix.teldatro.result.UserTagListResult;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签适配器
 */
public class TagListAdapter extends BaseRecyclerAdapter<UserTagListResult> {

    /**
     * Rows currently swiped open; after each open it holds only that row.
     */
    private List<SwipeItemLayout> openedItems = new ArrayList<>();

    private String type;
    /**
     * Stays true with the two-argument constructor; applied to each holder as it is created.
     */
    private boolean swipeEnabled = true;
    /**
     * May be null; both callbacks are guarded.
     */
    private TagActionListener callback;

    public interface TagActionListener {

        void onTagClick(UserTagListResult tagEntity);

        void onTagDelete(String tagId,int position);
    }

    public TagListAdapter(Activity activity,TagActionListener callBack) {
        super(activity);
        this.callback = callBack;
    }

    public TagListAdapter(Activity activity, boolean swipeEnabled,TagActionListener callBack) {
        super(activity);
        this.swipeEnabled = swipeEnabled;
        this.callback = callBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_label_list, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final TagViewHolder holder = (TagViewHolder) viewHolder;
        final UserTagListResult data = mList.get(position);
        // A tag named Team with 5 members shows "Team(5)".
        holder.titleText.setText(data.getTagName() + "(" + data.getMemberNum() + ")");
        holder.memberText.setText(data.getMemberName());

        // While any row is open, a tap just closes it instead of opening the tag.
        holder.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!CollectionUtils.isEmpty(openedItems)) {
                    closeOpenedItems();
                    return;
                }
                if(callback != null){
                    callback.onTagClick(data);
                }
            }
        });

        // ACTION_DOWN with an open row closes it and returns true, consuming the touch so the
        // click handler above does not fire for it.
        holder.tagLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean touchParent = false;
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!CollectionUtils.isEmpty(openedItems)) {
                            touchParent = true;
                            closeOpenedItems();
                        }
                        break;
                }
                return touchParent;
            }
        });
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
            }

            // Shakes this row's delete button, closes any other open rows, then records this one.
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.item_contact_tag_delete));
                closeOpenedItems();
                openedItems.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                openedItems.remove(swipeItemLayout);
            }
        });
        // Passes the tag id and the adapter position at tap time; removing the row is left to the
        // callback.
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeOpenedItems();
                if(callback != null){
                    callback.onTagDelete(data.getId(),holder.getAdapterPosition());
                }
            }
        });
    }

    /**
     * 关闭弹起的侧滑选项
     */
    private void closeOpenedItems() {
        if (openedItems.size() != 0) {
            for (SwipeItemLayout swipe : openedItems) {
                swipe.closeWithAnim();
            }
            openedItems.clear();
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Holds one tag row; swiping is enabled or disabled once here from swipeEnabled.
     */
    private class TagViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout tagLayout;
        private TextView titleText;
        private TextView memberText;
        private TextView deleteText;
        private SwipeItemLayout swipeLayout;

        TagViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.item_contact_tag_swipe_layout);
            tagLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_tag_layout);
            titleText = (TextView) itemView.findViewById(R.id.item_contact_tag_title);
            memberText = (TextView) itemView.findViewById(R.id.item_contact_tag_member);
            deleteText = (TextView) itemView.findViewById(R.id.item_contact_tag_delete);
            swipeLayout.setSwipeAble(swipeEnabled);
        }
    }
}
