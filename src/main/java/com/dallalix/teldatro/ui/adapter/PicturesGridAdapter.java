/*
 * Feeds a sticky-header image grid: each picture becomes a cell whose thumbnail loads through
 * Fresco, and pictures are grouped by their section value under a header showing part of their
 * creation time. setPictures replaces the list and refreshes the grid, while appendPictures only
 * adds, so the grid shows appended items after a later refresh. Recycled cells and headers are
 * cleared before they are bound again, so no image or text from another position remains on them.
 */
package com.dallalix.teldatro.ui.adapter;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.teldatro.framework.stickyheaders.grid.StickyGridHeadersSimpleAdapter;
import com.teldatro.framework.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PicturesGridAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {

    private List<Pictures> pictures = null;

    private LayoutInflater inflater = null;

    private Context context;

    /**
     * Target decode size for every thumbnail, computed once: a third of the screen width by 64 dp;
     * a 1080 px wide screen, for instance, gives 360 px.
     */
    private ResizeOptions thumbnailResize;

    public PicturesGridAdapter(Context context) {
        this.context = context;
        this.pictures = new ArrayList<Pictures>();
        inflater = LayoutInflater.from(context);
        Point point = ScreenUtils.getScreenSize(context);
        this.thumbnailResize = new ResizeOptions(point.x / 3, com.teldatro.framework.util.DensityUtils
                .dpToPx(context, 64));
    }

    public void setPictures(List<Pictures> pictures) {
        // Clearing first makes this a replace; a null list leaves the grid empty after the
        // refresh.
        if (!this.pictures.isEmpty()) {
            this.pictures.clear();
        }
        if (pictures != null) {
            int size = pictures.size();
            for (int i = 0; i < size; i++) {
                addPicture(pictures.get(i));
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Adds to the end without calling notifyDataSetChanged.
     */
    public void appendPictures(List<Pictures> pictures) {
        if (pictures != null) {
            int size = pictures.size();
            for (int i = 0; i < size; i++) {
                addPicture(pictures.get(i));
            }
        }
    }
    
    /**
     * 获取pictures列表
     */
    public List<Pictures> getPictures() {
        // Returns the adapter's own list, so changes a caller makes to it show up in the grid.
        return pictures;
    }

    private void addPicture(Pictures picture) {
        pictures.add(picture);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so a given picture's id changes when items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder mViewHolder = null;
        // A new cell inflates the layout and keeps its image view in the tag; a recycled cell
        // reads that tag and has its old image cleared.
        if (convertView == null) {
            mViewHolder = new GridItemHolder();
            convertView = inflater.inflate(R.layout.pictures_center_grid_v2_item,
                    parent, false);
            mViewHolder.image = (SimpleDraweeView) convertView
                    .findViewById(R.id.my_image_view);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (GridItemHolder) convertView.getTag();
            recycleImage(mViewHolder);
        }
        if (!pictures.isEmpty()) {
            String url = pictures.get(position).getThumbnailUrl();

            // A blank thumbnail URL leaves the cell without an image, which recycleImage already
            // cleared.
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                // The request is decoded at thumbnailResize rather than full size, with local
                // thumbnail previews enabled.
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(uri)
                        .setResizeOptions(thumbnailResize)
                        .setLocalThumbnailPreviewsEnabled(true).build();

                DraweeController controller = Fresco
                        .newDraweeControllerBuilder()
                        .setOldController(mViewHolder.image.getController())
                        .setImageRequest(request)
                        .build();

                mViewHolder.image.setController(controller);
            }
        }
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GridHeaderHolder mHeaderHolder = null;
        if (convertView == null) {
            mHeaderHolder = new GridHeaderHolder();
            convertView = inflater.inflate(R.layout.pictures_center_grid_header, parent,
                    false);
            mHeaderHolder.headerText = (TextView) convertView
                    .findViewById(R.id.pictures_center_grid_header_text);
            convertView.setTag(mHeaderHolder);
        } else {
            mHeaderHolder = (GridHeaderHolder) convertView.getTag();
            clearHeaderText(mHeaderHolder);
        }
        if (!pictures.isEmpty()) {
            // The header text is the first ten characters of the creation time of the picture at
            // this position.
            mHeaderHolder.headerText.setText(pictures.get(position).getCreateTime()
                    .substring(0, 10));
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int positon) {
        // Grouping uses the section value, not the creation-time text shown in the header.
        return pictures.get(positon).getSection();
    }

    public static class GridItemHolder {
        public SimpleDraweeView image;
    }

    public static class GridHeaderHolder {
        public TextView headerText;
    }

    /**
     * 清理position上Item的图片
     * 
     * @param mHolder
     */
    private void recycleImage(GridItemHolder mHolder) {
        mHolder.image.setImageBitmap(null);
    }

    /**
     * 重置Header上的文本
     * @param mHolder
     */
    private void clearHeaderText(GridHeaderHolder mHolder) {
        mHolder.headerText.setText("");
    }
}
