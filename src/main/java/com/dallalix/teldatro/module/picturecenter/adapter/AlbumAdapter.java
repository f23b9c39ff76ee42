/*
 * Binds album entries to grid cells with sticky section headers, grouping entries by their numeric
 * type field. Each cell shows the album name, its picture count and up to three cover images taken
 * from a semicolon-separated URL string. The entry whose id is NEW_ALBUM_ID instead shows a fixed
 * drawable and acts as a create button. Taps and long presses go to an AlbumClickListener. When
 * the adapter is attached to a grid, a span lookup lets the last item of a section with an odd
 * count take two spans.
 */
package com.dallalix.teldatro.module.picturecenter.adapter;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblaria.stickyrecyclerview.StickyHeaderAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.module.picturecenter.model.AlbumModel;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;
import com.teldatro.framework.util.ScreenUtils;

public class AlbumAdapter extends BaseRecyclerAdapter<AlbumModel> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    /**
     * Marker id for the create-album entry; the adapter changes both the cell's look and its click
     * handling for it.
     */
    public static final int NEW_ALBUM_ID = -99;
    private final int pageSize = 10;
    private AlbumClickListener clickListener;

    private Point screenSize;
    private ResizeOptions thumbSize;

    public AlbumAdapter(Activity activity) {
        super(activity);
        // Screen size is read once here; its width later makes each cell half the screen wide.
        screenSize = ScreenUtils.getScreenSize(activity);
        thumbSize = new ResizeOptions(screenSize.x / 3, screenSize.x / 3);

    }

    public void setClickListener(AlbumClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_album_adapter, parent, false);
        return new AlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int width = this.screenSize.x / 2;//把屏幕一行分两等分
        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ((AlbumViewHolder) holder).rootLayout.setLayoutParams(pa);
        ((AlbumViewHolder) holder).nameView.setText(mList.get(position).getName());

        if (NEW_ALBUM_ID == mList.get(position).getId()) {
            ((AlbumViewHolder) holder).bgImage2.setImageResource(R.drawable.tpzx_xjxc);
            ((AlbumViewHolder) holder).picNumView.setText("");
            ((AlbumViewHolder) holder).bgImage.setVisibility(View.GONE);
            ((AlbumViewHolder) holder).bgImage1.setVisibility(View.GONE);
        } else {
            ((AlbumViewHolder) holder).picNumView.setText(mList.get(position).getTotal_count() + "");
            // Covers are filled back to front: bgImage2 takes the first URL, bgImage1 the second
            // and bgImage the third, and any slot without a URL gets pic_url. Example: "a;b" gives
            // bgImage2 a, bgImage1 b and bgImage pic_url. A null string and a string of four or
            // more parts both leave all three slots with pic_url.
            String[] split = null;
            String pic_url = "";
            if (mList.get(position).getPic_url() != null) {
                split = mList.get(position).getPic_url().split(";");
            }

            ((AlbumViewHolder) holder).bgImage.setVisibility(View.VISIBLE);
            ((AlbumViewHolder) holder).bgImage1.setVisibility(View.VISIBLE);
            // String.split drops trailing empty parts, so "a;" counts as a single URL.
            if (split != null && split.length > 0) {
                int length = split.length;
                if (length == 1) {
                    ((AlbumViewHolder) holder).bgImage2.setImageURI(Uri.parse(split[0]));
                    ((AlbumViewHolder) holder).bgImage1.setImageURI(Uri.parse(pic_url));
                    ((AlbumViewHolder) holder).bgImage.setImageURI(Uri.parse(pic_url));
                } else if (length == 2) {
                    ((AlbumViewHolder) holder).bgImage2.setImageURI(Uri.parse(split[0]));
                    ((AlbumViewHolder) holder).bgImage1.setImageURI(Uri.parse(split[1]));
                    ((AlbumViewHolder) holder).bgImage.setImageURI(Uri.parse(pic_url));
                } else if (length == 3) {
                    ((AlbumViewHolder) holder).bgImage2.setImageURI(Uri.parse(split[0]));
                    ((AlbumViewHolder) holder).bgImage1.setImageURI(Uri.parse(split[1]));
                    ((AlbumViewHolder) holder).bgImage.setImageURI(Uri.parse(split[2]));
                } else {
                    ((AlbumViewHolder) holder).bgImage2.setImageURI(Uri.parse(pic_url));
                    ((AlbumViewHolder) holder).bgImage1.setImageURI(Uri.parse(pic_url));
                    ((AlbumViewHolder) holder).bgImage.setImageURI(Uri.parse(pic_url));
                }
            } else {
                ((AlbumViewHolder) holder).bgImage2.setImageURI(Uri.parse(pic_url));
                ((AlbumViewHolder) holder).bgImage1.setImageURI(Uri.parse(pic_url));
                ((AlbumViewHolder) holder).bgImage.setImageURI(Uri.parse(pic_url));
            }

        }

        ((AlbumViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time decides between onNewAlbumClick and
                // onAlbumClick; nothing happens while no listener is set.
                if (clickListener != null) {
                    if (NEW_ALBUM_ID == mList.get(position).getId()) {
                        clickListener.onNewAlbumClick();
                    } else {
                        clickListener.onAlbumClick(position);
                    }
                }
            }
        });

        ((AlbumViewHolder) holder).itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Long presses reach the listener only for real albums whose type is not "1". The
                // handler returns true in every case, so the long press is consumed even when it
                // is ignored.
                if (clickListener != null && NEW_ALBUM_ID != mList.get(position).getId() && !"1".equals(mList.get(position).getType())) {
                    clickListener.onAlbumLongClick(position);
                }
                return true;
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span lookup; other layout managers keep their default
        // sizing.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // An item takes 2 spans only when its header id differs from the next item's
                    // and its type count is odd; the final item is excluded by the bounds check.
                    // Example: three albums of one type followed by another type give spans 1, 1,
                    // 2, so the third fills its row. The inner num % 2 == 1 test holds whenever
                    // num % 2 != 0 does, since num is never negative.
                    int spanSize = 1;
                    if (position + 1 < AlbumAdapter.this.getItemCount()) {
                        if (AlbumAdapter.this.getHeaderId(position) != AlbumAdapter.this.getHeaderId(position + 1)) {
                            int num = AlbumAdapter.this.countSameType(position);
                            if (num % 2 != 0) {
                                if (num % 2 == 1) {
                                    // 如果余数等于1，占满
                                    spanSize = 2;
                                }
                            }
                        }
                    }
                    return spanSize;
                }
            });
        }
    }

    /**
     * Returns the number of entries anywhere in the list whose parsed type equals the header id at
     * position, scanning the whole list on each call.
     */
    public int countSameType(int position) {
        int num = 0;
        for (AlbumModel albumModel : getList()) {
            if (Long.valueOf(albumModel.getType()) == getHeaderId(position)) {
                num++;
            }
        }
        return num;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the entry's type parsed as a long, so a type that is not a number
        // throws NumberFormatException; position -1 maps to -1 without touching the list.
        return position == -1 ? -1 : Long.valueOf(mList.get(position).getType());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pictures_center_grid_header, parent, false);
        return new HeaderViewHolder(v);
    }

    /**
     * Header text comes from the title name of the item at the given position.
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderViewHolder) holder).titleView.setText(mList.get(position).getTitleName());
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public View topLine;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.pictures_center_grid_header_text);
            topLine = itemView.findViewById(R.id.head_top_line);
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, picNumView;
        public SimpleDraweeView bgImage, bgImage1, bgImage2;
        public RelativeLayout rootLayout;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.pic_album_tv_name);
            picNumView = (TextView) itemView.findViewById(R.id.pic_album_tv_picnum);
            bgImage = (SimpleDraweeView) itemView.findViewById(R.id.pic_album_iv_bg);
            bgImage1 = (SimpleDraweeView) itemView.findViewById(R.id.pic_album_iv_bg1);
            bgImage2 = (SimpleDraweeView) itemView.findViewById(R.id.pic_album_iv_bg2);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.pic_album_ll_root);
        }
    }

    /**
     * Click callbacks receive adapter positions as bound; onNewAlbumClick takes none and fires
     * only for the NEW_ALBUM_ID entry.
     */
    public interface AlbumClickListener {
        void onAlbumClick(int position);

        void onAlbumLongClick(int postion);

        void onNewAlbumClick();
    }

}
