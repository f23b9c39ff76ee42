/*
 * Keeps a single-choice list of problem categories in a drop-down window, with one checkable row
 * per entry of the list it was given, labelled with name and count. The rows and the list stay
 * index-aligned: updateItems copies each entry's name, count and checked state into its row, and
 * it reruns after a tap, a count refresh or a reset. The entries are changed in place. The same
 * list goes to the listener each time the window closes, whatever closed it.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dallalix.teldatro.result.problem.ProblemFilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * The quick filter under the problem list header: one row per category with its count. A tap
 * checks that one category only, shows it in the header (onShowInfo) and closes the window;
 * closing hands the categories back (onDismiss).
 */
public class ProblemFilterPopWindow extends PopupWindow {

    private Activity mActivity;
    private List<ProblemFilterData> mDatas;
    private IPopWindowActionListener mListener;
    private LinearLayout mItemLayout;
    /**
     * The row views, in the same order as mDatas, so index i in one matches index i in the other.
     */
    private List<CheckedTextView> mItemViews = new ArrayList<>();

    public ProblemFilterPopWindow(Activity activity, List<ProblemFilterData> datas, IPopWindowActionListener listener) {
        super(activity);
        mActivity = activity;
        mDatas = datas;
        mListener = listener;
        mItemLayout = new LinearLayout(activity);
        mItemLayout.setOrientation(LinearLayout.VERTICAL);
        mItemLayout.setBackgroundColor(Color.WHITE);
        setContentView(mItemLayout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, so a touch outside closes the window and fires the
        // dismiss listener below.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x60000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    // Reports the whole list with its current checked states on every dismissal,
                    // not only after a tap.
                    mListener.onDismiss(mDatas);
                }
            }
        });
        buildItems();
    }

    private void buildItems() {
        // Clearing both lists first keeps rows and entries aligned if this runs again.
        mItemLayout.removeAllViews();
        mItemViews.clear();
        int padding = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mDatas.size(); i++) {
            final ProblemFilterData data = mDatas.get(i);
            CheckedTextView itemView = new CheckedTextView(mActivity);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setCheckMarkDrawable(android.R.drawable.checkbox_on_background);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries are compared by reference, so only the tapped entry object stays
                    // checked, even if another entry has the same id.
                    for (ProblemFilterData item : mDatas) {
                        item.setChecked(item == data);
                    }
                    updateItems();
                    if (mListener != null) {
                        mListener.onShowInfo(data);
                    }
                    // Dismissing last means the listener hears onShowInfo first, then onDismiss
                    // with the updated list.
                    dismiss();
                }
            });
            mItemViews.add(itemView);
            mItemLayout.addView(itemView);
        }
        updateItems();
    }

    private void updateItems() {
        // Walks the rows, not the entries, and reads the entry at the same index.
        for (int i = 0; i < mItemViews.size(); i++) {
            ProblemFilterData data = mDatas.get(i);
            mItemViews.get(i).setText(data.getName() + "(" + data.getNum() + ")");
            mItemViews.get(i).setChecked(data.isChecked());
        }
    }

    /**
     * New counts by category id: 1 to be rectified, 2 to be reviewed, 4 completed.
     */
    public void refresh(int reviewCount, int modifyCount, int complete) {
        // Entries with any other id keep their old count. The second argument goes to id 1 and the
        // first to id 2.
        for (ProblemFilterData data : mDatas) {
            switch (data.getId()) {
                case 1:
                    data.setNum(modifyCount);
                    break;
                case 2:
                    data.setNum(reviewCount);
                    break;
                case 4:
                    data.setNum(complete);
                    break;
            }
        }
        updateItems();
    }

    /**
     * Takes over the checked states of the filter panel's categories, matched by id.
     */
    public void reset(List<ProblemFilterData> list) {
        // Each entry starts unchecked, then takes the checked state of the list entry with the
        // same id. If ids repeat in the list, the last match wins; a null list unchecks every
        // entry.
        for (ProblemFilterData data : mDatas) {
            data.setChecked(false);
            if (list != null) {
                for (ProblemFilterData item : list) {
                    if (item.getId() == data.getId()) {
                        data.setChecked(item.isChecked());
                    }
                }
            }
        }
        updateItems();
    }

    public void show(View anchor) {
        // Opens just below the anchor view.
        showAsDropDown(anchor);
    }

    public interface IPopWindowActionListener {
        void onShowInfo(ProblemFilterData data);

        void onDismiss(List<ProblemFilterData> data);
    }
}
