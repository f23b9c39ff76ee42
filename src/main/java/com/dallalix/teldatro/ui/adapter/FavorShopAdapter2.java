/*
 * Shows favourite shops in a list grouped under sticky letter headers, where each row can be
 * swiped open to reveal a delete button. Rows are bound from mList, and the swipe delegate and the
 * delete click share openedItems: opening a row closes the rows tracked as open, and pressing
 * delete closes them before the shop is reported to the listener. getHeaderId and
 * onBindHeaderViewHolder both read the shop's sort letter, and getPositionForSection maps a
 * section string back to the first matching row.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.FavorShop;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.dallalix.teldatro.widgets.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

public class FavorShopAdapter2 extends BaseRecyclerAdapter<FavorShop> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives delete clicks; while it is null, a delete click only closes the open rows.
     */
    private OnShopActionListener listener;

    public FavorShopAdapter2(Activity activity) {
        super(activity);
    }

    public void setListener(OnShopActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swipe rows currently open, added by the delegate's opened callback and removed by its closed
     * callback and by closeOpenedItems.
     */
    private List<SwipeItemLayout> openedItems = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
        return new ShopViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ShopViewHolder holder = (ShopViewHolder) viewHolder;
        final FavorShop shop = mList.get(position);
        // The selection mark, avatar and icon area of the shared contact row layout are hidden on
        // every bind, so only the shop name shows.
        holder.selectImage.setVisibility(View.GONE);
        holder.avatarImage.setVisibility(View.GONE);
        holder.avatarText.setVisibility(View.GONE);
        holder.nameText.setText(shop.getName());
        holder.iconLayout.setVisibility(View.GONE);

        // A fresh delegate replaces the one set on this row's previous bind.
        holder.swipeLayout.setDelegate(new SwipeItemLayout.SwipeItemLayoutDelegate() {
            @Override
            public void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout) {
                // The delete button is animated, and the rows tracked as open are closed before
                // this one is added, so the newly opened row is not closed by its own opening.
                YoYo.with(Techniques.Tada).duration(500).delay(100).playOn(swipeItemLayout.findViewById(R.id.item_contact_delete));
                closeOpenedItems();
                openedItems.add(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout) {
                // Keeps openedItems limited to rows that are still open, so closeOpenedItems does
                // not act on a row the user already closed.
                openedItems.remove(swipeItemLayout);
            }

            @Override
            public void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout) {
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeOpenedItems();
                if(listener != null){
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the index reflects any rows moved since binding.
                    listener.onShopClicked(holder.getAdapterPosition(),shop);
                }
            }
        });
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the char code of the sort letter's first character, for example "A"
        // gives 65; an empty letter falls back to '*' (42), so all such shops share one group.
        String letter = getItem(position).getSortLetter();
        if (StringUtils.isEmpty(letter)) {
            return "*".charAt(0);
        } else {
            return letter.charAt(0);
        }
    }

    /**
     * Returns the index of the first shop whose whole sort letter, upper-cased, equals section
     * exactly, or -1 when none does or the list is empty; shops with an empty letter never match.
     */
    public int getPositionForSection(String section) {
        for ( int i = 0; i < getItemCount(); i++) {
            String sortStr = mList.get(i).getSortLetter();
            if (!StringUtils.isEmpty(sortStr) && sortStr.toUpperCase().equals(section)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Closes each tracked row with its animation, then empties the list once the loop is done.
     */
    public void closeOpenedItems() {
        if (openedItems.size() != 0) {
            for (SwipeItemLayout swipe : openedItems) {
                swipe.closeWithAnim();
            }
            openedItems.clear();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_recyleview_header, parent, false);
        // The inflated root is used directly as the TextView in onBindHeaderViewHolder, so this
        // anonymous holder needs no fields.
        return new RecyclerView.ViewHolder(v) {
        };
    }

    /**
     * The header shows the whole sort letter string, while getHeaderId(int) groups by its first character
     * only.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final TextView textView = (TextView) viewHolder.itemView;
        final String showValue = getItem(position).getSortLetter();
        textView.setText(showValue);
    }

    /**
     * Looks up the row's views once per holder; swiping is switched on here for every row.
     */
    private class ShopViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private FrameLayout iconLayout;
        private ImageView selectImage;
        private ImageView avatarImage;
        private RoundTextView avatarText;
        private TextView nameText;
        private TextView deleteButton;
        SwipeItemLayout swipeLayout;

        ShopViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.item_contact_layout);
            iconLayout = (FrameLayout) itemView.findViewById(R.id.item_icon);
            selectImage = (ImageView) itemView.findViewById(R.id.item_contact_select);
            avatarImage = (ImageView) itemView.findViewById(R.id.civ_avatar);
            avatarText = (RoundTextView) itemView.findViewById(R.id.ctv_avatar_no_icon);
            nameText = (TextView) itemView.findViewById(R.id.item_contact_name);
            swipeLayout = (SwipeItemLayout)itemView.findViewById(R.id.item_contact_swipe_layout);
            deleteButton = (TextView) itemView.findViewById(R.id.item_contact_delete);
            swipeLayout.setSwipeAble(true);
        }
    }

    /**
     * onShopClicked is called from the delete button with the row's position at click time and its
     * shop.
     */
    public interface OnShopActionListener{

        void onShopClicked(int position,FavorShop shop);

        void onShopToggled(boolean followed,FavorShop shop);
    }

}
