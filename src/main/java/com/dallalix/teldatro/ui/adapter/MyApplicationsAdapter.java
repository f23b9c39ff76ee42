/*
 * Shows a user's applications as one mixed list of plain Objects in which date headers and
 * application rows are interleaved. The item's class picks its view type, the type picks a layout
 * and holder, and binding casts the item back to that class. Every inflated row gets the adapter
 * itself as its click listener. A flag chosen at construction switches each row's time text
 * between creation time and the work-time span.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.teldatro.BaseApplication;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ApplyDateEntity;
import com.dallalix.teldatro.model.UserApplyEntity;
import com.dallalix.teldatro.util.SignTypeFormatter;

/**
 * 我的申请页面 adapter
 */
public class MyApplicationsAdapter extends BaseRecyclerAdapter<Object> {
    /**
     * View type for ApplyDateEntity items, drawn as a dated header.
     */
    public static final int TYPE_TITLE = 1;
    /**
     * View type for UserApplyEntity items, drawn as an application row.
     */
    public static final int TYPE_CONTENT = 2;
    /**
     * When true, rows show only the creation time instead of the start-to-end work span.
     */
    private boolean sortByCreateTime = false;

    public MyApplicationsAdapter(Activity context) {
        super(context);
    }

    public MyApplicationsAdapter(Activity context, boolean isSortByCreateTime) {
        super(context);
        sortByCreateTime = isSortByCreateTime;
    }

    @Override
    public int getItemViewType(int position) {
        Object object = mList.get(position);
        if (object instanceof ApplyDateEntity) {
            return TYPE_TITLE;
        } else if (object instanceof UserApplyEntity) {
            return TYPE_CONTENT;
        } else {
            // Any other class falls back to the base class's type, which onCreateViewHolder maps
            // to no layout and a null holder.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_TITLE:
                // Inflated against parent with attachToRoot false, so the row takes RecyclerView
                // layout params without being added here.
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_my_applications_title, parent, false);
                holder = new TitleViewHolder(view);
                break;
            case TYPE_CONTENT:
                view = LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_my_applications_content, parent, false);
                holder = new ContentViewHolder(view);
                break;
            default:
                break;
        }

        if (view != null) {
            // Skipped for unknown types, where nothing was inflated.
            view.setOnClickListener(this);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The base binding runs before the type-specific text is set.
        super.onBindViewHolder(holder, position);

        if (holder instanceof TitleViewHolder) {
            bindTitleViewHolder((TitleViewHolder) holder, position);
        } else if (holder instanceof ContentViewHolder) {
            bindContentViewHolder((ContentViewHolder) holder, position);
        }
    }

    private void bindTitleViewHolder(TitleViewHolder viewHolder, int position) {

        ApplyDateEntity entity = (ApplyDateEntity) mList.get(position);

        // The separator line is hidden on the first list item only, so the list does not open with
        // a divider.
        viewHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        // Header colours cycle by the entity's own position field, not the adapter position: 4 % 3
        // = 1 gives the color_0f82eb tint. A negative value gives a negative remainder, matches no
        // case, and keeps the recycled background.
        switch (entity.position % 3) {
            case 0:
                viewHolder.smallRectView.setBackgroundColor(BaseApplication.getAppContext().getResources().getColor(R.color.theme_orange));
                break;
            case 1:
                viewHolder.smallRectView.setBackgroundColor(BaseApplication.getAppContext().getResources().getColor(R.color.color_0f82eb));
                break;
            case 2:
                viewHolder.smallRectView.setBackgroundColor(BaseApplication.getAppContext().getResources().getColor(R.color.homepage_red));
                break;
        }

        viewHolder.dateView.setText(entity.dateStr);
    }

    private void bindContentViewHolder(ContentViewHolder viewHolder, int position) {

        UserApplyEntity entity = (UserApplyEntity) mList.get(position);

        switch (entity.sourceType) {
            // retroactive sign-in application
            case 67:
                viewHolder.titleView.setText(BaseApplication.getAppContext().getString(R.string.retroactive) + "："
                        + (sortByCreateTime ? entity.createTime4Show : entity.startWork4Show));
                break;

            default:
                // Types other than 67 show their formatted type name and, unless sorting by
                // creation time, a range with the R.string.zhi text joining start and end.
                viewHolder.titleView.setText(SignTypeFormatter.getTypeName(entity.sourceType) + "："
                        + (sortByCreateTime ? entity.createTime4Show : entity.startWork4Show + BaseApplication.getAppContext().getString(R.string.zhi) + entity.afterWork4Show));
                break;
        }

        viewHolder.applicantView.setText(entity.showName);
    }

    private class TitleViewHolder extends RecyclerView.ViewHolder {
        public View smallRectView;
        public View lineView;
        public TextView dateView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            smallRectView = itemView.findViewById(R.id.view_smallrect);
            lineView = itemView.findViewById(R.id.view_line);
            dateView = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {
        public TextView subTitleView;
        public TextView titleView;
        public TextView applicantView;

        public ContentViewHolder(View itemView) {
            super(itemView);

            subTitleView = (TextView) itemView.findViewById(R.id.tv_sub_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            applicantView = (TextView) itemView.findViewById(R.id.tv_applicant);
        }
    }
}
