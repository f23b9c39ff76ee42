/*
 * Renders ManagerItem rows that are either section headers or menu entries with an on/off switch,
 * and keeps a separate managerItems list of the switched-on entries. Switch clicks add entries to
 * that list and remove them from it. Callers seed the list with setManagerItems and read it back
 * through getManagerItems or joinSelectedIds. Entry labels and icons come from ManagerMenu lookups
 * by item id, and header titles come from headerId.
 */
package com.dallalix.teldatro.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.ManagerMenu;
import com.dallalix.teldatro.result.ManagerItem;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ManagerSubscribeAdapter extends BaseRecyclerAdapter<ManagerItem> {

    /**
     * Selected entries, kept apart from mList. setManagerItems stores the caller's list itself, so
     * switch clicks change that list.
     */
    private List<ManagerItem> managerItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ManagerHolder.
        bindItem((ManagerHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ManagerSubscribeAdapter(Activity activity) {
        super(activity);
    }

    public ManagerHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_manager_subscribe_list, parent, false);
        return new ManagerHolder(view);
    }

    public void bindItem(final ManagerHolder holder, int position) {
        final ManagerItem managerItem = mList.get(position);
        try {
            // A null item leaves the holder as it was. An unknown headerId maps to resource 0, and
            // setText then throws; the empty catch leaves the recycled row as it was.
            if (managerItem != null) {
                // Holders are recycled, so every view's visibility is set on both branches: header
                // rows show only the title, and entry rows show everything else.
                if (managerItem.isHeader()) {
                    holder.mTitle.setText(headerTitleRes(managerItem.getHeaderId()));
                    holder.mTitle.setVisibility(View.VISIBLE);
                    holder.mName.setVisibility(View.GONE);
                    holder.mSwitch.setVisibility(View.GONE);
                    holder.mIcon.setVisibility(View.GONE);
                } else {
                    holder.mTitle.setVisibility(View.GONE);
                    holder.mName.setVisibility(View.VISIBLE);
                    holder.mSwitch.setVisibility(View.VISIBLE);
                    holder.mIcon.setVisibility(View.VISIBLE);
                    holder.mName.setText(ManagerMenu.getStringIdByCode(managerItem.getId()));
                    holder.mIcon.setBackgroundResource(ManagerMenu.getDrawableByCode(managerItem.getId()));
                    // The state comes from the item's selected flag. The switch uses a click
                    // listener rather than a change listener, so this setChecked call does not
                    // trigger it.
                    holder.mSwitch.setChecked(managerItem.isSelected());

                    holder.mSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The item's flag follows the switch; switching on appends the item,
                            // and switching off removes its first occurrence from managerItems.
                            managerItem.setSelected(holder.mSwitch.isChecked());
                            if (holder.mSwitch.isChecked()) {
                                managerItems.add(managerItem);
                            } else {
                                int index = managerItems.indexOf(managerItem);
                                managerItems.remove(index);
                            }
                        }

                    });
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * headerId 1, 2 and 3 map to the cruise, flow and progress section titles; any other value
     * gives 0.
     */
    private int headerTitleRes(int headerId) {
        int titleRes;
        switch (headerId) {
            case 1:
                titleRes = R.string.manager_cruise_model;
                break;
            case 2:
                titleRes = R.string.manager_flow_model;
                break;
            case 3:
                titleRes = R.string.manager_progress_model;
                break;
            default:
                titleRes = 0;
                break;
        }
        return titleRes;
    }

    public List<ManagerItem> getManagerItems() {
        return managerItems;
    }

    public void setManagerItems(List<ManagerItem> managerItems) {
        this.managerItems = managerItems;
    }

    /**
     * 将勾选的id拼接成字符串
     *
     * @return String id1,id2,id3...
     */
    public String joinSelectedIds() {
        // Every id gets a leading comma and the first comma is then cut off. For ids 4, 7 and 9
        // the builder holds ",4,7,9" and the method returns "4,7,9"; an empty list gives "".
        String startString = "";
        if (CollectionUtils.isEmpty(managerItems)) {
            return startString;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < managerItems.size(); i++) {
            builder.append(",").append(managerItems.get(i).getId());
        }
        builder.replace(0, 1, startString);
        return builder.toString();
    }

    class ManagerHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.manager_item_name)
        TextView mName;
        @Bind(R.id.manager_item_switch)
        Switch mSwitch;
        @Bind(R.id.manager_item_icon)
        ImageView mIcon;
        @Bind(R.id.manager_item_title)
        TextView mTitle;

        public ManagerHolder(View itemView) {
            super(itemView);
            // Fills the @Bind fields through the generated ManagerHolder ViewBinder.
            ButterKnife.bind(this, itemView);
        }
    }
}
