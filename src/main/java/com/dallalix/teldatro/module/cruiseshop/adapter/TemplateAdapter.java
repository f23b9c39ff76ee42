/*
 * Lists cruise templates by name and marks the one whose id equals the templateId given at
 * construction. createHolder inflates a row and bindData styles it. The matching template gets
 * yellow styling and no new click handler, while every other template with an id gets black text,
 * a rounded background and a click handler. Clicks pass a fast-click check; then templates with a
 * child count above zero go to the listener with the holder's current adapter position, and the
 * others show an error toast. Binding exceptions are printed.
 */
package com.dallalix.teldatro.module.cruiseshop.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ViewClickListener;
import com.dallalix.teldatro.util.ToastUtils;
import com.dallalix.teldatro.module.cruiseshop.model.CruiseTemplateResult;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter2;
import com.teldatro.framework.util.ClickUtils;

public class TemplateAdapter extends BaseRecyclerAdapter2<CruiseTemplateResult, RecyclerView.ViewHolder> {

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_cruise_template_name)
        TextView mName;

        TemplateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Click callback for selectable templates; it may be null, and the handler checks for that
     * before calling it.
     */
    private ViewClickListener listener;
    /**
     * Compared with each item id through equals. If it is null, no item matches, so every template
     * with an id becomes selectable.
     */
    private String templateId;

    public TemplateAdapter(Activity activity, String templateId, ViewClickListener callback) {
        super(activity);
        this.templateId = templateId;
        this.listener = callback;
    }

    public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cruise_template, parent, false);
        return new TemplateViewHolder(v);
    }

    public void bindData(final TemplateViewHolder holder, final int position) {
        try {
            final CruiseTemplateResult data = mList.get(position);
            if(data != null) {
                holder.mName.setText(data.getName());
                // An item with a null id sets only its name, so a recycled holder keeps the colors
                // and click handler from its previous item.
                if(data.getId() != null) {
                    if (!data.getId().equals(templateId)) {
                        holder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_black_color));
                        holder.mName.setBackgroundResource(R.drawable.main_btn_round);
                        holder.mName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Clicks that ClickUtils reports as fast, with 600L as the
                                // threshold, are ignored.
                                if (!ClickUtils.isFastClick(600L)) {
                                    // A template with no children cannot be chosen; a tap shows
                                    // the template error toast and does not notify the listener.
                                    if(data.getChildNum() > 0) {
                                        if (listener != null) {
                                            // getAdapterPosition is read at click time, so the
                                            // listener gets the row's current position.
                                            listener.onItemClick(view, holder.getAdapterPosition());
                                        }
                                    } else {
                                        ToastUtils.showToast(mActivity, R.string.cruise_shop_template_error);
                                    }
                                }
                            }
                        });
                    } else {
                        // The currently chosen template is styled yellow so it stands apart from
                        // the selectable ones.
                        holder.mName.setTextColor(mActivity.getResources().getColor(R.color.main_text_yellow_color));
                        holder.mName.setBackgroundResource(R.drawable.bg_rect_yellow);
                    }
                }
            }
        } catch (Exception e) {
            // Failures while binding are printed and the row may stay partly styled.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same template row layout.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only returns TemplateViewHolder instances.
        bindData((TemplateViewHolder)holder, position);
    }
}
