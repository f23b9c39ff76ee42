/*
 * Shows a focusable drop-down popup, one third of the screen wide, listing ShopCategory entries.
 * Tapping a row highlights it, reports its tag name and position to the listener and closes the
 * popup. Any dismissal of the popup also calls the listener's onDismiss, so a selection yields
 * onGetInfoItem followed by onDismiss. show() sizes the height to the list content, capped at half
 * the screen, and then anchors the popup.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ShopCategory;
import com.dallalix.teldatro.ui.adapter.ShopCategoryAdapter;
import com.teldatro.framework.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: InfoPopWindow
 * @Description: 信息门店属性选择
 */

public class InfoPopWindow {
    private Activity activity;
    private PopupWindow popupWindow;
    private ListView mListView = null;
    private List<ShopCategory> list = new ArrayList<>();
    private ShopCategoryAdapter adapter = null;

    public interface IPopWindowActionListener {
        void onGetInfoItem(String value, int position);

        void onDismiss();
    }

    private IPopWindowActionListener listener;

    public void setListener(IPopWindowActionListener listener) {
        this.listener = listener;
    }

    public InfoPopWindow(Activity activity, List<ShopCategory> list) {
        this.activity = activity;
        this.list = list;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View popupWindow_view = inflater.inflate(R.layout.pop_window_shop, null, false);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int width = screenWidth / 3;
        // Width is a third of the screen, e.g. 360 px on a 1080 px screen; the true flag makes the
        // popup focusable, and the full-height value is replaced in show().
        popupWindow = new PopupWindow(popupWindow_view, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // An empty background drawable lets the popup receive outside touches, so
        // setOutsideTouchable can close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        init(popupWindow_view);
    }

    private void init(View v) {
        mListView = (ListView) v.findViewById(R.id.shop_enterprise_category_list_view);
        adapter = new ShopCategoryAdapter(activity);
        adapter.setList(list);
        // Row 0 starts highlighted before any tap.
        adapter.setSelectedPosition(0);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, a tap neither moves the highlight nor closes the popup.
                if (null != listener) {
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                    listener.onGetInfoItem(list.get(position).getTagName(), position);
                    // Dismissing here also fires the dismiss listener below, so the listener hears
                    // onDismiss right after onGetInfoItem.
                    dismiss();
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != listener) {
                    listener.onDismiss();
                }
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
    }

    public void dismiss() {
        // The null and showing checks make repeated calls harmless.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void refresh(List<ShopCategory> list) {
        adapter.clearList();
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        //这里修改popup window高度
        int adapterHeight = ToastUtils.getListViewHeight(mListView);
        // Height is the smaller of the list's content height and half the screen height, e.g. 1200
        // px of rows on a 1920 px screen gives 960, so long lists scroll.
        int resVisibleHeight = activity.getResources().getDisplayMetrics().heightPixels / 2;
        int max_height = Math.min(adapterHeight, resVisibleHeight);

        popupWindow.setHeight(max_height);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // COMPLEX_UNIT_PX returns the dp10 pixel value unchanged, so the x offset is two thirds of
        // the screen less that margin, e.g. 720 − 30 = 690 on a 1080 px screen if dp10 is 30 px;
        // this puts the one-third-wide popup near the right edge.
        int real_width = screenWidth * 2 / 3 - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                activity.getResources().getDimension(R.dimen.dp10),
                activity.getResources().getDisplayMetrics());
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.update();
        popupWindow.showAsDropDown(anchor, real_width, 0);
    }
}
