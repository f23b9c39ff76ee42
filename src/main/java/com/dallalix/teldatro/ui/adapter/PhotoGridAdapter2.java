/*
 * Fills a grid with image path strings, sizing each cell from the screen width divided by a column
 * count and loading each image cropped to that size. A tap goes to the optional listener or, when
 * none is set, opens the gallery over the whole list. The delete icon, shown only when enabled,
 * removes that string and refreshes the grid.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.ui.activity.ImageGalleryActivity;
import com.dallalix.teldatro.util.StringUtils;

import java.util.ArrayList;

/**
 * 图片gridview适配器
 */
public class PhotoGridAdapter2 extends BaseListAdapter<String> {

    private int itemWidth;
    private boolean showDelete;
    /**
     * Column count; only the four-argument constructor changes it from 3.
     */
    private int divide = 3;
    private int screenWidth;
    private OnGridPhotoClickListener callback;

    public PhotoGridAdapter2(Activity activity, boolean showDelete, int screenWidth) {
        super(activity);
        this.screenWidth = screenWidth;
        this.showDelete = showDelete;
        // Crop size per image, for example 1080 / 3 = 360 pixels.
        this.itemWidth = screenWidth / 3;
    }

    public PhotoGridAdapter2(Activity activity, boolean showDelete, int screenWidth, int divide) {
        super(activity);
        this.screenWidth = screenWidth;
        this.showDelete = showDelete;
        this.divide = divide;
        // With 1080 pixels and divide 4 this is 270; a divide of 0 throws ArithmeticException.
        this.itemWidth = screenWidth / divide;
    }

    public PhotoGridAdapter2(Activity activity, boolean showDelete, int screenWidth, OnGridPhotoClickListener callback) {
        super(activity);
        this.screenWidth = screenWidth;
        this.showDelete = showDelete;
        this.itemWidth = screenWidth / 3;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_photo_grid, null);
            // Cell size is set only on first inflation; recycled views keep it.
            setupItemLayout(convertView);
        }

        ImageView mImageView = (ImageView) ViewFinder.find(convertView, R.id.item_photo_grid_photo);
        ImageView mDelete = (ImageView) ViewFinder.find(convertView, R.id.item_photo_grid_delete);
        final String photoInfo = mList.get(position);
        // Null or empty strings bind nothing, so a recycled cell keeps its previous image and
        // listeners.
        if (photoInfo != null && !StringUtils.isEmpty((CharSequence) photoInfo)) {
            ImageLoader.loadCroppedImage(mActivity, photoInfo, mImageView, itemWidth, itemWidth);
            mDelete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener replaces the gallery launch entirely rather than running before
                    // it.
                    if (callback != null) {
                        callback.onPhotoClick(position, photoInfo);
                    } else {
                        Intent intent = new Intent(mActivity, ImageGalleryActivity.class);
                        intent.putExtra("INTENT_IMAGE_POS", position);
                        intent.putExtra("DownLoad", false);
                        // Hands the adapter's own list to the gallery, so the position extra
                        // points at the tapped string.
                        intent.putStringArrayListExtra("INTENT_IMAGE_TAG", (ArrayList<String>) mList);
                        mActivity.startActivity(intent);
                    }
                }
            });

            mDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        return convertView;
    }

    private void setupItemLayout(View convertView) {
        // 重新定义container的高度（与宽度一致）
        int width = screenWidth / divide;
        // For 1080 pixels and 3 columns the height is 360 - 5 = 355, while the width stretches to
        // the parent.
        AbsListView.LayoutParams rl = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, width - 5);
        convertView.setLayoutParams(rl);
    }

    public interface OnGridPhotoClickListener {
        void onPhotoClick(int position, String url);
    }
}
