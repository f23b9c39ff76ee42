/*
 * Feeds a photo picker grid with one cell per stored path, plus a trailing add cell until the list
 * reaches maxCount. Paths starting with http are loaded as given, and other paths are loaded as
 * local files; both are cropped to a third of the screen width. A delete tap either removes the
 * path here and refreshes the grid, or, when a listener is set, is left to the listener. maxCount
 * is read by getCount and getView, so it decides both the cell count and whether delete buttons
 * appear.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.glide.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;

    private LayoutInflater inflater;

    private List<String> photoPaths;

    private int screenWidth;

    /**
     * A third of the screen width, used as the crop size. For a 1080-pixel screen it is 360.
     */
    private int itemSize;

    private OnPhotoActionListener listener;

    private int maxCount;

    public PhotoGridAdapter(Context context, int screenWidth) {
        inflater = LayoutInflater.from(context);
        this.screenWidth = screenWidth;
        this.itemSize=screenWidth/3;
        this.context = context;
        photoPaths = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // With maxCount 9 and 3 paths the grid has 4 cells, the last being the add cell. With 9
        // paths it has exactly 9 cells.
        return ( photoPaths.size() == maxCount) ? photoPaths.size(): photoPaths.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return photoPaths == null ? null : photoPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_photo_grid, parent, false);
            applyItemLayout(convertView);
        }
        final ImageView mImageView = (ImageView) ViewFinder.findView(convertView, R.id.item_photo_grid_photo);
        final ImageView mDelete = (ImageView) ViewFinder.findView(convertView, R.id.item_photo_grid_delete);
        final int index = position;
        // The cell just past the last path is the add cell.
        boolean hasThumb = !(position == photoPaths.size());
        if (!hasThumb) {
            // The add image is hidden when the path count is at or past maxCount.
            if (index >= maxCount) {
                mImageView.setVisibility(View.GONE);
            }
            mDelete.setVisibility(View.GONE);
            Glide.with(context).load(R.drawable.icon_addpic_focused).into(mImageView);
        } else {
            // 如果是网络图片 直接显示
            String path = photoPaths.get(index);
            boolean isHttp = path.startsWith("http");
            if (isHttp) {
                ImageLoader.loadCroppedImage(context, photoPaths.get(index), mImageView, itemSize, itemSize);
            } else {
                //本地图片
                ImageLoader.loadCroppedImage(context, "file://" + photoPaths.get(index), mImageView, itemSize, itemSize);
            }
            // A grid limited to one photo never shows a delete button.
            if (maxCount == 1) {
                mDelete.setVisibility(View.GONE);
            } else {
                mDelete.setVisibility(View.VISIBLE);
                mDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null == listener) {
                            // Without a listener, the path is removed here using the position
                            // captured at bind time, and the grid redraws. With a listener, the
                            // listener handles the removal.
                            photoPaths.remove(index);
                            notifyDataSetChanged();
                        } else {
                            listener.onDeleteClick(index);
                        }
                    }
                });
            }
        }
        return convertView;
    }

    private void applyItemLayout(View convertView) {
        int marging = 8;
        // Cell height is a third of the screen width minus 8, for example 1080 / 3 - 8 = 352
        // pixels, while the width fills the column.
        int height = screenWidth / 3 - marging;
        convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
    }

    public List<String> getPhotoPaths() {
        return photoPaths;
    }

    public void setPhotoPaths(List<String> photoPaths) {
        // Keeps the caller's list itself, so later removals made here change that list too.
        this.photoPaths = photoPaths;
    }

    public void setListener(OnPhotoActionListener listener) {
        this.listener = listener;
    }

    public interface OnPhotoActionListener {

        void onDeleteClick(int position);

        void onAddClick();
    }
}
