/*
 * Feeds VipBo members into a RecyclerView as contact rows under sticky letter headers, where rows
 * whose sort letter starts with the same character share one header. Each bind fills a row with
 * the name, an avatar, the first tag and, in multi-select mode, a checkbox that reflects
 * selectedMembers. An avatar is a loaded picture, or a colored text circle when the member has no
 * face URL. Rows can swipe open to reveal a delete button, and openSwipeLayouts records the open
 * rows so that a tap or touch-down on any row first closes them instead of clicking. Clicks and
 * deletes are reported through ItemCallback.
 */
package com.dallalix.teldatro.membership.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.membership.model.VipBo;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.CircleTextView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;
import com.dallalix.teldatro.widgets.problem.RoundStokeTextView;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员列表的adapter
 *
 */

public class MembershipContactAdapter extends BaseRecyclerAdapter<VipBo> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_NONE = 0;

    private static final int VIEW_TYPE_HEADER = 1;

    private static final int VIEW_TYPE_ITEM = 2;

    private boolean multiSelect = false;

    /**
     * Rows are ticked by contains, so VipBo equality decides which rows appear selected;
     * setSelectedList swaps in the caller's list by reference.
     */
    private List<VipBo> selectedMembers = new ArrayList<>();

    private Activity activity;

    /**
     * Read in each ContactViewHolder constructor, so it is fixed per holder at creation; only the
     * five-argument constructor sets it.
     */
    private boolean swipeEnabled = false;

    /**
     * The opened delegate clears this list before adding, so it holds at most one row, and a
     * non-empty list turns the next row tap into a close.
     */
    private List<SwipeItemLayout> openSwipeLayouts = new ArrayList<>();

    private ItemCallback callback;

    private boolean showLocation = true;

    public MembershipContactAdapter(Activity activity, ItemCallback callback) {
        super(activity);
        this.activity = activity;
        this.callback = callback;
    }

    public MembershipContactAdapter(Activity activity,boolean showLocation, ItemCallback callback, int selectType) {
        super(activity);
        this.activity = activity;
        this.showLocation = showLocation;
        this.callback = callback;
    }
    public MembershipContactAdapter(Activity activity,boolean showLocation, ItemCallback callback, int selectType, boolean isSwipe) {
        super(activity);
        this.activity = activity;
        this.showLocation = showLocation;
        this.callback = callback;
        this.swipeEnabled = isSwipe;
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores viewType, so position 0 also gets a ContactViewHolder, which
        // the cast in onBindViewHolder relies on.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public void setList(List<VipBo> list) {
        mList.clear();
        mList.addAll(list);

        RecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Setting the adapter again makes the RecyclerView drop its current views and rebind
            // every row from the new data.
            recyclerView.setAdapter(this);
        }
    }

    public List<VipBo> getDataList() {
        // An empty list is replaced with a fresh ArrayList so callers get a usable list; the
        // returned object is mList itself, so editing it changes the adapter's data without any
        // notification.
        if (CollectionUtils.isEmpty(mList)) {
            mList = new ArrayList<>();
        }
        return mList;
    }

    /**
     * 创建viewHolder
     *
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_membership_contact, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyleview_header, parent, false);
        return new RecyclerView.ViewHolder(view) {};
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * bind数据
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindContactItem((ContactViewHolder) viewHolder, position);
    }


    private class ContactViewHolder extends RecyclerView.ViewHolder {

        LinearLayout innerLayout;

        RoundStokeTextView tagView;

        TextView nameView;

        CircleTextView faceTextView;

        ImageView faceImage;

        ImageView checkBox;

        SwipeItemLayout swipeLayout;

        TextView deleteView;

        ContactViewHolder(View itemView) {
            super(itemView);
            innerLayout = (LinearLayout) itemView.findViewById(R.id.membership_contact_item_inner_layout);
            tagView = (RoundStokeTextView) itemView.findViewById(R.id.membership_user_tag);
            nameView = (TextView) itemView.findViewById(R.id.membership_user_name);
            faceTextView = (CircleTextView) itemView.findViewById(R.id.membership_user_image_text);
            faceImage = (ImageView) itemView.findViewById(R.id.membership_user_image);
            checkBox = (ImageView) itemView.findViewById(R.id.member_contact_select);
            swipeLayout = (SwipeItemLayout) itemView.findViewById(R.id.membership_contact_item_layout);
            deleteView = (TextView) itemView.findViewById(R.id.membership_contact_delete);
            swipeLayout.setSwipeAble(swipeEnabled);
        }
    }

    public void setMultiSelect(boolean isMulti) {
        this.multiSelect = isMulti;
    }

    /**
     * 设置数据
     *
     * @param holder
     * @param position
     */
    private void bindContactItem(ContactViewHolder holder, int position) {

        // For a null entry nothing below runs, so the holder keeps the views and listeners from
        // its previous bind.
        final VipBo data = mList.get(position);
        if (data != null) {
            holder.nameView.setText(data.getName());
            // Exactly one of faceImage and faceTextView is visible: a non-empty URL loads a
            // circular picture with my_face as placeholder, otherwise the name goes in a colored
            // circle.
            if (!StringUtils.isEmpty(data.getFaceUrl())) {
                holder.faceImage.setVisibility(View.VISIBLE);
                holder.faceTextView.setVisibility(View.GONE);
                ImageLoader.loadCircleImageWithPlaceholder(activity, data.getFaceUrl(), R.drawable.my_face, holder.faceImage);
            }else{
                holder.faceImage.setVisibility(View.GONE);
                holder.faceTextView.setVisibility(View.VISIBLE);
                holder.faceTextView.setText(data.getName());
                // The color comes from the id's decimal string through StringUtils.lastDigit and
                // BackgroundColor.getColorByCode, with a null id counted as 1, so it depends only
                // on the id.
                holder.faceTextView.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(data.getId() == null ? 1 : data.getId())))));
            }
            // Only the first tag is shown, filled with radius 15 and colored from the tag's id in
            // the same way as the avatar.
            if (data.getTagList() != null && data.getTagList().size() > 0) {
                holder.tagView.setRadius(15);
                holder.tagView.setChecked(true);
                holder.tagView.setStokeOrFill(true);
                holder.tagView.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(data.getTagList().get(0).getId() == null ? 1 : data.getTagList().get(0).getId())))));
                holder.tagView.setText(data.getTagList().get(0).getName());
                holder.tagView.setVisibility(View.VISIBLE);
            } else {
                holder.tagView.setVisibility(View.GONE);
            }
            // Multi-select overrides the tag: even a tagged row hides it and shows a checkbox
            // instead.
            if (multiSelect) {
                holder.tagView.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setImageResource(selectedMembers.contains(data) ? R.drawable.checkbox_selected : R.drawable.checkbox);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }


            holder.innerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While any row is open a tap only closes it; otherwise the position captured
                    // at this bind is reported, with a null id sent as -1.
                    if (!CollectionUtils.isEmpty(openSwipeLayouts)){
                        closeOpenSwipes();
                    }else{
                        callback.onItemClicked(position, data.getId() == null ? -1 : data.getId());
                    }
                }
            });

            holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
                @Override
                public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                    openSwipeLayouts.remove(swipeItemLayout);
                }

                @Override
                public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {

                }

                @Override
                public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                    YoYo.with(Techniques.Tada)
                            .duration(500)
                            .delay(100)
                            .playOn(swipeItemLayout.findViewById(R.id.membership_contact_delete));
                    // Closing before adding empties the list of earlier rows; in the reverse order
                    // the row that just opened would be closed and untracked.
                    closeOpenSwipes();
                    openSwipeLayouts.add(swipeItemLayout);
                }
            });
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeOpenSwipes();
                    if (callback != null) {
                        // Unlike the item click, the position is read at click time, so it follows
                        // any moves since this bind.
                        callback.onDeleteClicked(holder.getAdapterPosition());
                    }
                }
            });

            holder.innerLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // On ACTION_DOWN with open rows, returning true consumes the press, so no
                    // click follows from that touch; other actions return false and are handled
                    // normally.
                    boolean touched = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            if (!CollectionUtils.isEmpty(openSwipeLayouts)) {
                                closeOpenSwipes();
                                touched = true;
                            }
                            break;
                    }
                    return touched;
                }
            });
        }
    }

    public void onItemBound(VipBo vipBo, int position) {

    }

    private void closeOpenSwipes() {
        // Each open row closes with its animation, and the list is emptied at once so the next tap
        // sees no open rows.
        if (openSwipeLayouts.size() == 0) {
            return;
        }
        for (SwipeItemLayout swipe : openSwipeLayouts) {
            swipe.closeWithAnim();
        }
        openSwipeLayouts.clear();
    }

    @Override
    public long getHeaderId(int position) {
        // The char code of the first sort letter is the header id, e.g. "A" gives 65, so
        // consecutive rows with that first letter share a header; an empty sort letter makes
        // charAt(0) throw.
        return getItem(position).getSortLetter().charAt(0);
    }

    public void setSelectedList(List<VipBo> selectList){
        this.selectedMembers = selectList;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getSortLetter());
    }

    /**
     * Linear scan for the first upper-cased sort letter equal to section, skipping empty ones;
     * section is not upper-cased, so with letters ["a", "B"] "A" gives 0, "a" gives -1.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = mList.get(i).getSortLetter();
            if (!StringUtils.isEmpty(sortStr)) {
                if (sortStr.toUpperCase().equals(section)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Of these methods, this adapter invokes only onItemClicked and onDeleteClicked.
     */
    public interface ItemCallback {
        void onItemClicked(int position, int memberId);

        void onHeaderClicked();

        void onDeleteClicked(int position);

        void onCancel();

        void onSearch();
    }

}
