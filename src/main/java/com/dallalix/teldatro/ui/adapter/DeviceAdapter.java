/*
 * Binds a list of Device objects to list rows that each show a thumbnail, name, offline label and
 * settings icon. getView picks the row state from the device status. Status 0 shows the offline
 * label and hides the settings icon, and status 1 loads the thumbnail and shows the icon. The
 * loadPicture flag is shared by all rows and decides whether the thumbnail URL is used and whether
 * the settings icon is enabled. Thumbnail and settings clicks go to the optional
 * OnDeviceClickListener along with the row position.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.Device;

public class DeviceAdapter extends BaseListAdapter<Device> {

    /**
     * Read on every bind, so a change shows only when rows are next rebound.
     */
    private boolean loadPicture = true;

    /**
     * Null when built with the one-argument constructor, and the click handlers then do nothing.
     */
    private OnDeviceClickListener listener;

    /**
     * Called on the row's offline label just before a settings click is forwarded to the listener.
     */
    public void showOfflineHint(TextView offline) {
        offline.setVisibility(View.VISIBLE);
        offline.setText(R.string.device_refresh_cover);
    }

    public boolean getLoadPicture() {
        return loadPicture;
    }

    public void setLoadPicture(boolean loadPicture) {
        this.loadPicture = loadPicture;
    }

    public DeviceAdapter(Activity activity) {
        super(activity);
    }

    public DeviceAdapter(Activity activity, OnDeviceClickListener callback) {
        super(activity);
        this.listener = callback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_device_list, null);
        }

        LinearLayout layout = (LinearLayout) ViewFinder.findView(convertView, R.id.item_device_list_layout);
        ImageView image = (ImageView) ViewFinder.findView(convertView, R.id.item_device_list_image);
        RelativeLayout title = (RelativeLayout) ViewFinder.findView(convertView, R.id.item_device_list_title_layout);
        TextView offline = (TextView) ViewFinder.findView(convertView, R.id.item_device_list_offline);
        TextView name = (TextView) ViewFinder.findView(convertView, R.id.item_device_list_name);
        TextView lock = (TextView) ViewFinder.findView(convertView, R.id.item_device_list_lock);
        ImageView setting = (ImageView) ViewFinder.findView(convertView, R.id.item_device_list_setting);

        final Device item = mList.get(position);

        // Reset on each bind because a recycled row may still hold state from another device.
        layout.setEnabled(false);
        lock.setVisibility(View.GONE);

        int status = item.getStatus();

        if (status == 0) {
            offline.setText(R.string.device_offline);
            offline.setVisibility(View.VISIBLE);
            setting.setEnabled(false);
            setting.setVisibility(View.GONE);
            image.setImageDrawable(null);
        } else if (status == 1) {
            offline.setVisibility(View.GONE);
            setting.setVisibility(View.VISIBLE);
            // With loadPicture false, an empty URL is passed instead of the thumbnail URL.
            ImageLoader.loadImageWithPlaceholder(mActivity, loadPicture ? item.getThumbUrl() : "", 0, image);
            setting.setEnabled(loadPicture);
            // The listener captures this bind's position, and the next bind of a recycled row
            // replaces it.
            setting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        showOfflineHint(offline);
                        listener.onSettingClick(position, view);
                    }
                }
            });
        }

        // An empty name clears the text a recycled view already had.
        if (!TextUtils.isEmpty(item.getName())) {
            name.setText(item.getName());
        } else {
            name.setText("");
        }

        // Set for every status, so thumbnail clicks are reported for offline devices too.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onThumbnailClick(position);
                }
            }
        });

        return convertView;
    }

    public interface OnDeviceClickListener {

        void onThumbnailClick(int position);

        void onSettingClick(int position, View view);
    }
}
