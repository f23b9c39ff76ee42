/*
 * Lays out users and action tiles in a grid built on HeaderFooterAdapter, with three item kinds:
 * plain profile, approver and "more" action tile. getItemType picks the kind from the item's class
 * and its isApprover flag. createItemViewHolder inflates the matching layout, and
 * bindItemViewHolder fills it. The constructor sizes every tile from the screen width and the
 * column count. onAttachedToRecyclerView makes view types -100 and -101 span five columns in a
 * GridLayoutManager. Approver tiles also show arrows whose direction depends on the tile's row and
 * column.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.model.ProfileSettingMoreEntity;
import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.widgets.RoundTextView;
import com.teldatro.framework.util.ScreenUtils;

public class ProfileGridAdapter extends HeaderFooterAdapter<Object> {

    /**
     * View-type values returned by getItemType and matched in createItemViewHolder and
     * bindItemViewHolder, so each kind needs its own value.
     */
    public static final int TYPE_PROFILE = 1;

    public static final int TYPE_APPROVER = 3;

    /**
     * Columns per row. The constructor replaces the default with its argument, and the approver
     * arrow logic uses it to find a tile's row and column.
     */
    private int columnNum = 5;
    public static final int TYPE_MORE = 2;
    /**
     * Every holder shares these, so all avatars and tiles in one adapter have the same size.
     */
    private LinearLayout.LayoutParams avatarLayoutParams;
    private ViewGroup.LayoutParams itemLayoutParams;

    /**
     * Ten dp converted to pixels. It is subtracted from the avatar's side and added to the tile's
     * height.
     */
    private int itemSpacing;


    public ProfileGridAdapter(Activity activity, int gridColumNum) {
        super(activity);

        Point point = ScreenUtils.getScreenSize(BaseApplication.getAppContext());
        columnNum = gridColumNum;
        // Each column gets an equal share of the full screen width. For example, a 1080 px screen
        // with 5 columns gives 216 px. If 10 dp is 30 px, avatars become 186 by 186 and tiles 216
        // wide by 246 high.
        int imageWidth = point.x / gridColumNum;
        itemSpacing = com.teldatro.framework.util.DensityUtils.dpToPx(BaseApplication.getAppContext(), 10);
        avatarLayoutParams = new LinearLayout.LayoutParams(imageWidth - itemSpacing, imageWidth - itemSpacing);
        itemLayoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth + itemSpacing);
    }


    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the item, so the item at a position must keep the same kind
        // between create and bind.
        int type = getItemType(position);

        switch (type) {

            case TYPE_PROFILE:
                ProfileViewHolder holderProfile = (ProfileViewHolder) holder;
                User user = (User) items.get(position);
                // The badge is made visible with a color and a short name while ImageLoader loads
                // the thumbnail into the avatar view.
                holderProfile.avatarNoIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadRoundedCornerImage(activity, user.getThumbUrl(), holderProfile.avatar);
                // The color code is the result of StringUtils.lastDigit on the user id as text.
                holderProfile.avatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user.getId())))));
                holderProfile.avatarNoIcon.setText(user.getShortName());
                holderProfile.title.setText(user.getShowName());
                break;

            case TYPE_MORE:
                ProfileViewHolder holdermore = (ProfileViewHolder) holder;
                ProfileSettingMoreEntity entity = (ProfileSettingMoreEntity) items.get(position);
                // The more tile hides the badge and shows one of two drawables: actionType 0 gives
                // im_invite and any other value gives handover_icon_jian_image. The title is
                // blanked so a reused tile shows no name.
                holdermore.avatarNoIcon.setVisibility(View.GONE);
                holdermore.avatar.setImageResource(entity.actionType == 0 ? R.drawable.im_invite : R.drawable.handover_icon_jian_image);
                holdermore.title.setText("");
                break;

            case TYPE_APPROVER:
                ApproverViewHolder holderProfile4Apply = (ApproverViewHolder) holder;
                holderProfile4Apply.bind(position);

                break;

            default:
                break;
        }
    }


    @Override
    protected void bindHeader(View headerView) {

    }

    @Override
    protected void bindFooter(View footerView) {

    }

    @Override
    protected int getItemType(int position) {
        int i;
        // Users split into approver and plain profile types by isApprover. Any other object falls
        // back to the base adapter's view type.
        Object object = items.get(position);
        if (object instanceof User) {
            User user = (User) object;
            i = user.isApprover ? TYPE_APPROVER : TYPE_PROFILE;
        } else if (object instanceof ProfileSettingMoreEntity) {
            i = TYPE_MORE;
        } else {
            i = super.getItemViewType(position);
        }
        return i;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // An unmatched view type leaves holder null, and null is returned as is.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {

            case TYPE_PROFILE:
                // Profile and more tiles share the item_im_profile layout and ProfileViewHolder
                // and differ only in binding. Every kind of tile routes its clicks to the adapter
                // itself.
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_im_profile, parent, false);
                holder = new ProfileViewHolder(view);
                if (view != null) {
                    view.setOnClickListener(this);
                }
                break;

            case TYPE_MORE:
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_im_profile, parent, false);
                holder = new ProfileViewHolder(view);
                if (view != null) {
                    view.setOnClickListener(this);
                }
                break;

            case TYPE_APPROVER:
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_approver_profile, parent, false);
                holder = new ApproverViewHolder(view);
                if (view != null) {
                    view.setOnClickListener(this);
                }
                break;
            default:
                break;
        }
        return holder;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Span sizes only apply with a GridLayoutManager, and other layout managers are left
        // alone. The layout manager must already be set on the RecyclerView when the adapter
        // attaches, or no lookup is installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    int type = getItemViewType(position);
                    switch (type) {
                        // These two view types take five spans, which is the full width when the
                        // grid has five columns. All other items take one span.
                        case -101:
                        case -100:
                            return 5;
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    private class ProfileViewHolder extends RecyclerView.ViewHolder {

        public View avatarFrame;

        public ImageView avatar;

        public RoundTextView avatarNoIcon;

        public TextView title;


        /**
         * Sizes are applied here, once per holder. The avatar frame gets the square avatar size
         * and the whole tile gets the column size.
         */
        public ProfileViewHolder(View itemView) {

            super(itemView);
            avatarFrame = itemView.findViewById(R.id.fl_avatar);
            avatar = (ImageView) avatarFrame.findViewById(R.id.civ_avatar);
            avatarNoIcon = (RoundTextView) avatarFrame.findViewById(R.id.ctv_avatar_no_icon);
            avatarFrame.setLayoutParams(avatarLayoutParams);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setLayoutParams(itemLayoutParams);
        }
    }

    private class ApproverViewHolder extends RecyclerView.ViewHolder {
        public View avatarFrame;

        public ImageView avatar;

        public RoundTextView avatarNoIcon;

        public ImageView arrowLeft;

        public ImageView arrowRight;

        public TextView title;

        /**
         * Only the tile size is applied here, so the avatar frame keeps the size set in
         * item_approver_profile.
         */
        public ApproverViewHolder(View itemView) {
            super(itemView);
            avatarFrame = itemView.findViewById(R.id.fl_avatar);
            avatar = (ImageView) avatarFrame.findViewById(R.id.civ_avatar);
            avatarNoIcon = (RoundTextView) avatarFrame.findViewById(R.id.ctv_avatar_no_icon);
            arrowLeft = (ImageView) itemView.findViewById(R.id.iv_arrow_left);
            arrowRight = (ImageView) itemView.findViewById(R.id.iv_arrow_right);
            title = (TextView) itemView.findViewById(R.id.tv_title);
            itemView.setLayoutParams(itemLayoutParams);
        }

        public void bind(int position) {

            User user4apply = (User) items.get(position);
            avatarNoIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedCornerImage(activity, user4apply.getThumbUrl(), avatar);
            avatarNoIcon.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(user4apply.getId())))));
            avatarNoIcon.setText(user4apply.getShortName());
            title.setText(user4apply.getShowName());
            // Arrows follow the row and column of the position. Row 0 shows the right arrow, later
            // rows show the left arrow, and the last column shows no right arrow. With 5 columns,
            // position 2 is row 0, column 2 and gets a right arrow. Position 4 is row 0, column 4
            // and gets neither arrow. Position 7 is row 1, column 2 and gets a left arrow.
            if (position / columnNum == 0) {
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the right arrow's space in the layout.
                if (position % columnNum == columnNum - 1) {
                    arrowLeft.setVisibility(View.GONE);
                    arrowRight.setVisibility(View.INVISIBLE);
                }
            } else {
                if (position % columnNum == columnNum - 1) {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.INVISIBLE);
                } else {
                    arrowLeft.setVisibility(View.VISIBLE);
                    arrowRight.setVisibility(View.GONE);
                }
            }
            // The last data item never shows a right arrow, whatever its column.
            if (position == getDataCount() - 1) {
                arrowRight.setVisibility(View.INVISIBLE);
            }
        }
    }
}
