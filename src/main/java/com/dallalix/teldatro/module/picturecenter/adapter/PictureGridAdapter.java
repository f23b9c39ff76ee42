/*
 * Shows pictures in a four-column grid grouped under sticky section headers, with an edit mode in
 * which pictures can be selected. Each picture's section value serves as its header id, and a
 * header shows the title of the picture at the position it is bound for. Selection is kept in two
 * places: each picture's select flag and an id-keyed map. toggleSelect updates both and reports
 * the map to the SelectionListener. When the grid uses a GridLayoutManager, a span lookup widens
 * the last cell of each section so the next section starts on a new row.
 */
package com.dallalix.teldatro.module.picturecenter.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.Pictures;
import com.dallalix.teldatro.module.picturecenter.constants.PicCenterConstants;
import com.dallalix.teldatro.module.picturecenter.listener.OnPictureClickListener;
import com.dallalix.teldatro.module.picturecenter.listener.SelectionListener;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.teldatro.framework.util.ScreenUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 图片列表适配器
 */

public class PictureGridAdapter extends BaseRecyclerAdapter<Pictures> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    public static final String ADD_ID = "id_add";

    /**
     * Read once in the constructor; every cell is sized from a quarter of its width.
     */
    private Point screenSize;
    private OnPictureClickListener clickListener;
    private SelectionListener listener;
    /**
     * Currently selected pictures keyed by id. toggleSelect keeps this map in step with each
     * picture's select flag, and setEditMode empties it. getSelectedPictures hands out this same
     * instance rather than a copy.
     */
    private Map<String, Pictures> selectedPictures = new HashMap<>();
    private ResizeOptions imageSize;
    /**
     * When true, cells that have a thumbnail show the selection tag icon.
     */
    private boolean editMode = false;

    public PictureGridAdapter(Activity activity) {
        super(activity);
        screenSize = ScreenUtils.getScreenSize(activity);
        imageSize = new ResizeOptions(screenSize.x / 4, screenSize.x / 4);
    }

    public void setListeners(SelectionListener listener, OnPictureClickListener onClickPictureListener) {
        this.listener = listener;
        this.clickListener = onClickPictureListener;
    }

    /**
     * Entering or leaving edit mode always starts with nothing selected: the map is cleared and
     * every picture in the list has its flag reset.
     */
    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        selectedPictures.clear();
        for (Pictures pic : mList) {
            pic.setSelect(false);
        }
    }

    /**
     * Flips the picture's flag and adds or removes it from the map by id, then redraws only that
     * cell and passes the listener the live map. Two pictures with the same id share one map
     * entry, so deselecting either one removes the entry for both.
     */
    public void toggleSelect(int position) {
        if (mList.get(position).isSelect()) {
            mList.get(position).setSelect(false);
            selectedPictures.remove(mList.get(position).getId());
        } else {
            mList.get(position).setSelect(true);
            selectedPictures.put(mList.get(position).getId(), mList.get(position));
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onSelectionChanged(selectedPictures);
        }
    }

    public Map<String, Pictures> getSelectedPictures() {
        return selectedPictures;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_piccenterhome, parent, false);
        return new PictureViewHolder(v);
    }

    /**
     * Sizes every cell as a square a quarter of the screen wide, for example 270 by 270 pixels on
     * a 1080-pixel-wide screen. It then wires the two click targets to the listener with the bound
     * position and draws the thumbnail and tag.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        ((PictureViewHolder) holder).rootLayout.setLayoutParams(new FrameLayout.LayoutParams(screenSize.x / 4, screenSize.x / 4));
        ((PictureViewHolder) holder).tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPictureClick(position);
                }
            }
        });
        ((PictureViewHolder) holder).imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSelectClick(position);
                }
            }
        });

        // An empty or missing thumbnail URL clears the image and hides the tag even in edit mode,
        // so such a picture shows no selection state.
        String url = mList.get(position).getThumbnailUrl();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            ((PictureViewHolder) holder).imageView.setImageURI(uri);

            // The tag appears only in edit mode, and its icon follows the picture's select flag,
            // which toggleSelect keeps current.
            if (editMode) {
                ((PictureViewHolder) holder).tagView.setVisibility(View.VISIBLE);
                if (mList.get(position).isSelect()) {
                    ((PictureViewHolder) holder).tagView.setImageResource(R.drawable.tpzx_photo_selected);
                } else {
                    ((PictureViewHolder) holder).tagView.setImageResource(R.drawable.tpzx_photo_normal);
                }
            } else {

                ((PictureViewHolder) holder).tagView.setVisibility(View.GONE);
            }
        } else {
            ((PictureViewHolder) holder).imageView.setImageURI((Uri) null);
            ((PictureViewHolder) holder).tagView.setVisibility(View.GONE);
        }
    }

    /**
     * The span lookup is installed only for a GridLayoutManager; under any other layout manager
     * the cells keep that manager's own layout.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int columns = PicCenterConstants.GRID_COLUMNS;
                    // if this not last item section will change
                    if ((position + 1 < getItemCount())
                            && getHeaderId(position) != getHeaderId(position + 1)) {
                        // The last item of a section stretches across the columns left in its row.
                        // With 4 columns and 6 items the remainder is 2, so the sixth item spans 3
                        // and fills the row beside the fifth. With 5 items it spans all 4, and
                        // with 7 it spans 2. A remainder of 0 needs no padding.
                        int count = countInSection(position);
                        if (count % columns != 0) {
                            if (count % columns == 1) {
                                return columns;
                            } else if (count % columns == 2) {
                                return columns - 1;
                            } else if (count % columns == 3) {
                                return columns - 2;
                            }

                        }
                    }
                    // Every other item takes one column, including the last item of the whole
                    // list, because there is no following section to push onto a new row.
                    return 1;
                }
            });
        }
    }

    /**
     * Counts the pictures whose section equals that of the item at position, using one pass over
     * the whole list per call. The span math above assumes that a section's pictures sit next to
     * each other in the list.
     */
    public int countInSection(int position) {
        int count = 0;
        for (Pictures item : getList()) {
            if (item.getSection() == getHeaderId(position)) {
                ++count;
            }
        }
        return count;
    }

    /**
     * Adjacent pictures with the same section share one header. Position -1 returns -1 without
     * touching the list.
     */
    @Override
    public long getHeaderId(int position) {
        return position == -1 ? -1 : mList.get(position).getSection();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_center_grid_header, parent, false);
        return new HeaderViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).headerText.setText(mList.get(position).getTitle());
    }


    /**
     * Holds the cell's square root frame, the drawee that loads the thumbnail, and the tag icon
     * that shows selection.
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView imageView;
        public FrameLayout rootLayout;
        public ImageView tagView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.my_image_view);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.fm_root);
            tagView = (ImageView) itemView.findViewById(R.id.pic_center_iv_tag);
        }
    }


    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;
        public View topLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.pictures_center_grid_header_text);
            topLine = itemView.findViewById(R.id.head_top_line);
        }
    }
}
