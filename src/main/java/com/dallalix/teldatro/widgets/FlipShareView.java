/*
 * Builds its whole view tree in the constructor and adds itself to the activity's decor view, so
 * the menu appears as soon as Builder.create() returns. The constructor creates one row per
 * ShareItem and starts a staggered flip animation on each row. The rows sit in a right-aligned
 * column just under the anchor. Both row taps and background taps go through dismiss(), which
 * removes the view from the decor and calls the listener's dismiss(). The only state kept after
 * construction is the listener and the activity used to remove the view.
 */
package com.dallalix.teldatro.widgets;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu that drops from an anchor view over a dimmed screen: its rows flip in one after the
 * other. A tap on a row reports its position and closes the menu; a tap beside it only closes it.
 * Built and shown by Builder.create().
 */
public class FlipShareView extends FrameLayout {

    private LinearLayout mItemLayout;
    private OnFlipClickListener mOnFlipClickListener;
    private Activity mActivity;

    /**
     * Private: only Builder.create() calls this, and each call adds a new menu to the screen.
     */
    private FlipShareView(final Activity activity, View anchor, List<ShareItem> items, int backgroundColor,
                          int itemDuration, int separateLineColor, int animType) {
        super(activity);
        mActivity = activity;
        setBackgroundColor(backgroundColor);
        // Taps that no row consumes reach this full-screen view and close the menu.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mItemLayout = new LinearLayout(activity);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        // The column's background shows through the 1 px bottom margin of each row (see rowParams)
        // and forms the separator lines.
        mItemLayout.setBackgroundColor(separateLineColor);
        float density = activity.getResources().getDisplayMetrics().density;
        // Rows are 48 dp tall; icons take half of that, and the side padding is 12 dp.
        int rowHeight = (int) (48 * density);
        int padding = (int) (12 * density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index is needed because the click listener captures it.
            final int position = i;
            ShareItem item = items.get(i);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, 0, padding, 0);
            row.setBackgroundColor(item.bgColor);
            if (item.icon != null) {
                ImageView icon = new ImageView(activity);
                icon.setImageBitmap(item.icon);
                row.addView(icon, new LinearLayout.LayoutParams(rowHeight / 2, rowHeight / 2));
            }
            TextView title = new TextView(activity);
            title.setText(item.title);
            title.setTextColor(item.titleColor);
            title.setPadding(padding, 0, 0, 0);
            row.addView(title);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onItemClick is called before dismiss(), which then calls the listener's
                    // dismiss() as well, so a row tap reports both events in that order.
                    if (mOnFlipClickListener != null) {
                        mOnFlipClickListener.onItemClick(position);
                    }
                    dismiss();
                }
            });
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight);
            rowParams.bottomMargin = 1;
            mItemLayout.addView(row, rowParams);
            // Anim type 2 flips the rows from the bottom edge, the others from the top edge.
            row.setPivotY(animType == 2 ? rowHeight : 0);
            // Each row starts edge-on (-90 degrees about the X axis) and turns flat into view.
            ObjectAnimator animator = ObjectAnimator.ofFloat(row, "rotationX", -90f, 0f);
            animator.setDuration(itemDuration);
            // Row i starts half a duration after row i-1: with 300 ms, row 3 waits 300*3/2 = 450
            // ms. The cast makes the multiplication use long arithmetic.
            animator.setStartDelay((long) itemDuration * i / 2);
            animator.start();
        }

        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The column is 160 dp wide and as tall as its rows.
        LayoutParams params = new LayoutParams((int) (160 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        // The column starts just under the anchor's bottom edge, measured in window coordinates.
        // Its horizontal position ignores the anchor, because gravity pins it to the right.
        params.topMargin = location[1] + anchor.getHeight();
        addView(mItemLayout, params);

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setOnFlipClickListener(OnFlipClickListener listener) {
        mOnFlipClickListener = listener;
    }

    /**
     * Closes the menu and notifies the listener; both tap paths end here.
     */
    private void dismiss() {
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        decor.removeView(this);
        if (mOnFlipClickListener != null) {
            mOnFlipClickListener.dismiss();
        }
    }

    public interface OnFlipClickListener {
        void onItemClick(int position);

        void dismiss();
    }

    public static class Builder {
        private Activity activity;
        private View anchor;
        private List<ShareItem> items = new ArrayList<>();
        /**
         * Defaults: a translucent black dim, 300 ms per row, a lighter translucent separator, and
         * anim type 1 (rows flip from their top edge).
         */
        private int backgroundColor = 0x60000000;
        private int itemDuration = 300;
        private int separateLineColor = 0x30000000;
        private int animType = 1;

        public Builder(Activity activity, View anchor) {
            this.activity = activity;
            this.anchor = anchor;
        }

        public Builder addItem(ShareItem item) {
            items.add(item);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        public Builder setItemDuration(int duration) {
            itemDuration = duration;
            return this;
        }

        public Builder setSeparateLineColor(int color) {
            separateLineColor = color;
            return this;
        }

        public Builder setAnimType(int type) {
            animType = type;
            return this;
        }

        /**
         * Builds and shows the menu at once; calling it twice shows two menus.
         */
        public FlipShareView create() {
            return new FlipShareView(activity, anchor, items, backgroundColor, itemDuration, separateLineColor, animType);
        }
    }
}
