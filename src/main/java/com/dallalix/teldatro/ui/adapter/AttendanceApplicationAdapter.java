/*
 * Shows attendance entries as square icon tiles in a three-column grid, on top of the header and
 * footer handling of HeaderFooterAdapter. The constructor sizes each tile from the screen width
 * once, and every ApplicationViewHolder then applies that one shared layout-params object to its
 * root view. Binding fills the tile's icon, text and data-index tag, and attaches the tile
 * listener if one is set. onAttachedToRecyclerView makes header and footer rows span the full grid
 * width.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.AttendanceApplicationEntity;
import com.teldatro.framework.util.ScreenUtils;
import com.teldatro.framework.widgets.TileButton;

public class AttendanceApplicationAdapter extends HeaderFooterAdapter<Object>{

    /**
     * Both the tile size and the full-width span of header and footer derive from this value, so
     * changing it changes both.
     */
    private final int columnCount = 3;
    private TileButton.OnTileClickListener tileClickListener;

    private ViewGroup.LayoutParams itemLayoutParams;

    public static final int TYPE_ITEM = 1;

    public AttendanceApplicationAdapter(Activity activity) {
        super(activity);
        Point point = ScreenUtils.getScreenSize(BaseApplication.getAppContext());
        // Tiles are square: on a screen 1080 px wide, 1080 / 3 gives 360, so each tile is 360 by
        // 360 px. Any remainder from the integer division is left unused.
        int itemWidth = point.x / columnCount;
        itemLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        ApplicationViewHolder holderTemp = (ApplicationViewHolder) holder;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_ITEM:
                AttendanceApplicationEntity entity = (AttendanceApplicationEntity) items.get(position);
                holderTemp.tileButton.setDrawableResource(entity.iconId);
                holderTemp.tileButton.setText(entity.name);
                // The tile carries the data index, while the base class tags the row view with the
                // adapter position, which is one higher when a header is set.
                holderTemp.tileButton.setTag(position);
                // A listener set after rows are bound reaches those tiles only once they are bound
                // again.
                if (tileClickListener != null) {
                    holderTemp.tileButton.setOnTileButtonClickListener(tileClickListener);
                }
                break;

            default:
                break;
        }
    }



    public void setOnItemClickListener(TileButton.OnTileClickListener listener) {
        this.tileClickListener = listener;
    }

    @Override
    protected void bindHeader(View headerView) {

    }

    @Override
    protected void bindFooter(View footerView) {

    }

    @Override
    protected int getItemType(int position) {
        Object object = items.get(position);
        // Only AttendanceApplicationEntity items get TYPE_ITEM, the one type that
        // bindItemViewHolder fills.
        if (object instanceof AttendanceApplicationEntity) {
            return TYPE_ITEM;
        }

        return super.getItemViewType(position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_attendance_application, parent, false);
        RecyclerView.ViewHolder holder = new ApplicationViewHolder(view);
        if (view != null) {
            // Row clicks go to the base class onClick, which reads the position tag written in
            // onBindViewHolder.
            view.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if a GridLayoutManager is already set when the adapter
        // attaches. With any other manager, every row keeps the manager's default sizing.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int type = getItemViewType(position);
                    switch (type) {
                        // Header and footer take all three columns so they stretch across the
                        // grid, while each item takes one column.
                        case TYPE_HEADER:
                            return columnCount;
                        case TYPE_FOOTER:
                            return columnCount;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    private class ApplicationViewHolder extends RecyclerView.ViewHolder {

        public TileButton tileButton;

        public ApplicationViewHolder(View itemView) {
            super(itemView);

            tileButton = (TileButton) itemView.findViewById(R.id.tb_item);
            itemView.setLayoutParams(itemLayoutParams);
        }
    }
}
