/*
 * Shows a full-screen popup listing categories, lets the user pick one, and reports the pick
 * through a TaskCallback. The constructor inflates the layout, wires the list and back button in
 * initViews, and builds the PopupWindow, and showPopup then places the popup against an anchor
 * view. A row click marks the row in the adapter, calls onProgress with the category name and
 * position, and dismisses. Every dismissal, whether from a row, the back button or an outside
 * touch, then calls onStart.
 */
package com.dallalix.teldatro.module.alarm.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.TaskCallback;
import com.dallalix.teldatro.model.Category;
import com.dallalix.teldatro.module.alarm.adapter.CategoryPopupAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryPopupWindow {

    private ListView listView = null;
    private View backButton = null;

    /**
     * Read by the row click handler to get the clicked item's name, so it must be the same list
     * the adapter shows; updateCategories keeps the two in step.
     */
    private List<Category> categories = new ArrayList<Category>();
    private CategoryPopupAdapter adapter = null;

    private Activity activity;
    private PopupWindow popupWindow;
    private TaskCallback listener;

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public CategoryPopupWindow(Activity activity, List<Category> list) {
        this(activity, list, R.layout.pop_window_list_back);
    }

    public CategoryPopupWindow(Activity activity, List<Category> list, int resId) {
        this.activity = activity;
        categories = list;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(resId, null);

        initViews(view);

        // Both sizes start as MATCH_PARENT; on N and later, showPopup relies on the height still
        // being MATCH_PARENT on its first call and replaces it with the space below the anchor.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The listener is read at dismiss time, so setListener may be called before or
                // after construction.
                if (listener != null) {
                    listener.onStart();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.shop_enterprise_category_list_view);
        backButton = view.findViewById(R.id.back);

        adapter = new CategoryPopupAdapter(activity);
        adapter.setList(categories);
        adapter.setSelectedPosition(0);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a row click does nothing: the popup stays open and the
                // highlighted row does not move.
                if (listener != null) {

                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    // onProgress is reported before dismiss, so the callback sees the selection
                    // before onStart fires from the dismiss listener.
                    listener.onProgress(categories.get(position).getName(), position);

                    dismiss();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void updateCategories(List<Category> lists) {
        adapter.clearList();
        categories = lists;
        adapter.setList(lists);
        adapter.notifyDataSetChanged();
    }

    public void showPopup(View view) {

        // Before N the popup drops down from the anchor, shifted right by two thirds of the screen
        // width minus the dp10 dimension. For example, a 1080 px wide screen with dp10 resolving
        // to 30 px gives 720 - 30 = 690 px. COMPLEX_UNIT_PX returns the value from getDimension
        // unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            int width = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
            int dp100 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.dp10), activity
                    .getResources().getDisplayMetrics());
            popupWindow.showAsDropDown(view, width - dp100, 0);
            popupWindow.update();
        } else {
            int[] location = new int[2];

            view.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1];

            int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
            int tempheight = popupWindow.getHeight();

            // The height is rewritten only while it is still MATCH_PARENT or at least the screen
            // height. On the first call it becomes the space below the anchor, e.g. 1920 - 300 -
            // 120 = 1500 px for an anchor at y 300 that is 120 px tall, and later calls keep that
            // height even if the anchor moves.
            if (tempheight == ViewGroup.LayoutParams.MATCH_PARENT || screenHeight <= tempheight) {
                popupWindow.setHeight(screenHeight - y - view.getHeight());
            }

            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y + view.getHeight());
            popupWindow.update();

        }

    }

}
