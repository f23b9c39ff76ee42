/*
 * Lists PoiItem search results, each row showing a title and an address joined from the province,
 * city, area name and snippet. The row at selectedPosition shows the check icon and the highlight
 * text color, while the others are gray without the icon. The caller sets the selection and
 * refreshes the list. lastCheckedIcon remembers the icon last shown so it can be hidden when a row
 * is drawn as selected.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.dallalix.teldatro.R;
import com.teldatro.framework.util.CollectionUtils;

import java.util.List;

public class PoiAddressAdapter extends BaseListAdapter<PoiItem> {

    private List<PoiItem> poiItems;
    /**
     * -1 means no row is selected, since no position equals it.
     */
    private int selectedPosition = -1;
    /**
     * Icon view of the row last drawn as selected; because views are recycled, it may by now
     * belong to another row.
     */
    private ImageView lastCheckedIcon = null;

    public PoiAddressAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Read from the base list on every call, so poiItems always matches the current data.
        poiItems = getList();
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = getLayoutInflater().inflate(R.layout.list_item_sign_address, null);
            holder.icon = (ImageView) view.findViewById(R.id.iv_image);
            holder.titleView = (TextView) view.findViewById(R.id.tv_name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (!CollectionUtils.isEmpty(poiItems)) {
            PoiItem mPoiItem = poiItems.get(position);
            holder.titleView.setText(mPoiItem.getTitle());
            // Java concatenation turns a null part into the text "null", which the replace then
            // removes: a null province with city "X" gives "nullX..." and is shown as "X...".
            String address = mPoiItem.getProvinceName() + mPoiItem.getCityName() + mPoiItem.getAdName() + mPoiItem.getSnippet();
            holder.addressView.setText(address.replace("null", ""));
            if (selectedPosition == position) {
                // Hiding the previous icon first keeps only one check icon visible when the
                // selected item is drawn in a different recycled view.
                hideLastIcon();
                holder.icon.setVisibility(View.VISIBLE);
                lastCheckedIcon = holder.icon;
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.colorsendhearttext));
                holder.addressView.setTextColor(mActivity.getResources().getColor(R.color.colorsendhearttext));
            } else {
                holder.icon.setVisibility(View.GONE);
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.main_text_gray_color));
                holder.addressView.setTextColor(mActivity.getResources().getColor(R.color.main_text_gray_color));
            }
        }
        return view;
    }

    public void hideLastIcon() {
        if (lastCheckedIcon != null) {
            lastCheckedIcon.setVisibility(View.GONE);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    class ViewHolder {
        ImageView icon;
        TextView titleView;
        TextView addressView;
    }
}
