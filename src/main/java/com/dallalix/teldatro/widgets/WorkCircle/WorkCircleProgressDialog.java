/*
 * Shows a dialog listing people in a grid, split over tabs by whether each model has a time. The
 * constructor keeps the models and the type. initView then inflates and binds the layout, builds
 * tab titles from the type, attaches the adapter and fills the grid for the selected tab. addEvent
 * runs after that. listData holds the current tab's subset and is shared by the adapter and the
 * click handler; a tap reports that entry's id to the SelectionListener. Tab 0 shows models
 * without a time, and tab 1 shows models with one.
 */
package com.dallalix.teldatro.widgets.WorkCircle;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.display.BackgroundColor;
import com.dallalix.teldatro.listener.SelectionListener;
import com.dallalix.teldatro.glide.ImageLoader;
import com.dallalix.teldatro.util.StringUtils;
import com.dallalix.teldatro.model.handover.HandoverBookDialogModel;
import com.dallalix.teldatro.widgets.CircleTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class WorkCircleProgressDialog extends Dialog {

    private Context context;

    /**
     * Filtered subset for the selected tab; it is refilled on each tab change, while dialogModels
     * is only read.
     */
    private List<HandoverBookDialogModel> listData = new ArrayList<>();

    @Bind(R.id.handover_dialog_gridview)
    GridView mGridView;
    @Bind(R.id.handover_dialog_tablayout)
    TabLayout mTab;

    /**
     * Stays empty when type matches none of the five values below, so no tabs are added.
     */
    private String[] titles = new String[]{};
    private DialogGridAdapter gridAdapter;
    private List<HandoverBookDialogModel> dialogModels;
    private int type;
    private SelectionListener onWorkCircleProgressClickListener;
    /**
     * Type values that choose the tab titles; SINGLE also hides the time in every cell.
     */
    private static final int REMIND = 0;
    private static final int READ = 1;
    private static final int SUBMIT = 2;
    private static final int PASS = 3;
    private static final int SINGLE = 4;
    private View viewDialog;
    private LayoutInflater inflate;


    public WorkCircleProgressDialog(Context ctx, List<HandoverBookDialogModel> list, int type, SelectionListener onWorkCircleProgressClickListener) {
        super(ctx);
        this.context = ctx;
        this.inflate = LayoutInflater.from(ctx);
        this.dialogModels = list;
        this.type = type;
        this.onWorkCircleProgressClickListener = onWorkCircleProgressClickListener;
        initView();
        addEvent();
    }

    private void initGrid() {
        gridAdapter = new DialogGridAdapter();
        mGridView.setAdapter(gridAdapter);
    }

    private void initView() {
        viewDialog = View.inflate(context, R.layout.item_dialog_handover, null);
        ButterKnife.bind(this, viewDialog);
        setContentView(viewDialog);
        initTab();
        initGrid();
        // initModel notifies gridAdapter, so initGrid must come first. The tab listener is added
        // only after the tabs exist, so the first fill happens here. With no tabs the position is
        // -1, and the grid stays empty.
        initModel(mTab.getSelectedTabPosition());
        this.setCanceledOnTouchOutside(true);
    }


    private void addEvent() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the filtered listData of the current tab, not dialogModels.
                onWorkCircleProgressClickListener.onSelected(listData.get(position).getId());
            }
        });

    }

    private void initTab() {
        switch (type) {
            case REMIND:
                titles = context.getResources().getStringArray(R.array.handover_dialog_remind);
                break;
            case READ:
                titles = context.getResources().getStringArray(R.array.handover_dialog_read);
                break;
            case SUBMIT:
                titles = context.getResources().getStringArray(R.array.handover_dialog_submit);
                break;
            case PASS:
                titles = context.getResources().getStringArray(R.array.handover_dialog_pass);
                break;
            case SINGLE:
                // A single tab means only position 0 can be chosen, so only models without a time
                // appear.
                titles = new String[]{ context.getResources().getString(R.string.handover_view_part)};
                break;
        }
        for (String tem : titles) {
            mTab.addTab(mTab.newTab().setText(tem));
        }
        // Unselected tab text is dark grey; the selected tab's text and indicator use the yellow
        // colour.
        mTab.setTabTextColors(context.getResources().getColor(R.color.darkgrey), context.getResources().getColor(R.color.main_text_yellow_color));
        mTab.setSelectedTabIndicatorColor(context.getResources().getColor(R.color.main_text_yellow_color));
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                initModel(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void initModel(int position) {
        listData.clear();
        for (HandoverBookDialogModel model : dialogModels) {
            // A null time, or one whose text is empty, counts as no time. Positions other than 0
            // and 1 collect nothing, so a third tab would show an empty grid.
            if (model.getTime() == null || StringUtils.isEmpty((CharSequence) model.getTime().toString())) {
                if (position == 0) {
                    listData.add(model);
                }
            } else {
                if (position == 1) {
                    listData.add(model);
                }
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    class DialogGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listData.size();
        }

        @Override
        public Object getItem(int position) {
            return listData.get(position);

        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; the person's id is read from listData on click
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled cell brings its holder in the tag, so views are inflated and bound once
            // per cell.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.item_dialog_handover_grid, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // With a URL, the round photo shows, using a placeholder. Otherwise a text avatar
            // shows the name, with a background colour picked by BackgroundColor from
            // StringUtils.lastDigit of the id's decimal text.
            if (!StringUtils.isEmpty((CharSequence) listData.get(position).getUrl())) {
                holder.mImageView.setVisibility(View.VISIBLE);
                holder.mImageName.setVisibility(View.GONE);
                ImageLoader.loadCircleImageWithPlaceholder(context, listData.get(position).getUrl(), R.drawable.my_face, holder.mImageView);
            } else {
                holder.mImageView.setVisibility(View.GONE);
                holder.mImageName.setVisibility(View.VISIBLE);
                holder.mImageName.setText(listData.get(position).getName());
                holder.mImageName.setBackgroundColor(Color.parseColor(BackgroundColor.getColorByCode(StringUtils.lastDigit(String.valueOf(listData.get(position).getId())))));
            }
            holder.mName.setText(listData.get(position).getShownName());
            // In SINGLE mode the time is hidden in every cell, whichever tab is selected.
            if (type == SINGLE) {
                holder.mTime.setVisibility(View.GONE);
            } else {
                if(mTab.getSelectedTabPosition() == 1){


                    holder.mTime.setVisibility(View.VISIBLE);
                    // A time of 14:07 on 5 March shows as "03-05 14:07"; a null time shows empty
                    // text.
                    holder.mTime.setText(listData.get(position).getTime() != null ? new SimpleDateFormat("MM-dd HH:mm").format(listData.get(position).getTime()) : "");
                } else {
                    // Only the text is cleared and visibility is left as it was, so a cell reused
                    // from tab 1 keeps an empty but visible time view.
                    holder.mTime.setText("");
                }
            }
            return convertView;
        }

        /**
         * Caches the four cell views, bound from the cell passed to the constructor.
         */
        class ViewHolder {
            @Bind(R.id.handover_dialog_user_image)
            AppCompatImageView mImageView;
            @Bind(R.id.handover_dialog_user_image_text)
            CircleTextView mImageName;
            @Bind(R.id.handover_dialog_user_name)
            TextView mName;
            @Bind(R.id.handover_dialog_finish_time)
            TextView mTime;

            public ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

    }
}
