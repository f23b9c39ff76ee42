/*
 * Renders the grid-of-options row of the problem filter list for results of type 0. Each option's
 * display name is looked up in dataList by its nameId index. The GridSelectLayout is set up on its
 * first bind and only refreshed after that. The bound result is stored as a view tag on every
 * bind, so the single click callback writes the checked state into whichever result is bound at
 * that moment.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.app.Activity;
import android.view.View;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ProblemFilterListener;
import com.dallalix.teldatro.result.problem.ProblemFilterData;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.dallalix.teldatro.widgets.problem.GridSelectLayout;
import com.teldatro.framework.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ProblemSelectFilterDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<ProblemFilterResult> {

    private Activity activity;

    /**
     * Indexed by ProblemFilterData.nameId; for example, nameId 2 takes dataList.get(2). An index
     * outside the list throws IndexOutOfBoundsException.
     */
    private List<String> dataList = new ArrayList<>();

    /**
     * the view width
     */
    private int width;

    public ProblemSelectFilterDelegate(Activity activity, List<String> dataList, int width) {
        super();
        this.activity = activity;
        this.dataList = dataList;
        this.width = width;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_problem_filter_select;
    }

    @Override
    public boolean isForViewType(ProblemFilterResult result, int position) {

        return result.getType() == 0;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ProblemFilterResult result, int position) {
        final GridSelectLayout selectLayout = (GridSelectLayout) holder.getView(R.id.item_problem_filter_select_grid);

        List<ProblemFilterData> list = result.getList();

        // With no options or no names, the method returns before tagging or loading, so the grid
        // keeps its earlier state.
        if (CollectionUtils.isEmpty(list) || CollectionUtils.isEmpty(dataList)) {
            return;
        }

        // The tag is refreshed before the load check because the callback is registered only once
        // and reads the current result from this tag.
        selectLayout.setTag(R.id.item_problem_filter_select_grid, result);

        if (selectLayout.isLoad() == false) {
            selectLayout.setWidth(width);

            for (ProblemFilterData data : list) {
                // Names are resolved only on the first bind; lists later passed to refreshData are
                // not renamed here.
                data.setName(dataList.get(data.getNameId()));
            }

            selectLayout.initSingleRow(activity, list, activity.getString(R.string.problem_select_multi),
                    activity.getResources().getColor(R.color.main_text_black_color),
                    activity.getResources().getDimensionPixelSize(R.dimen.medium_text));

            selectLayout.setCallback(new ProblemFilterListener() {
                @Override
                public void onItemSelected(ProblemFilterData data) {

                }

                @Override
                public void onItemClick(View view, int position, boolean isChecked) {
                    ProblemFilterResult current = (ProblemFilterResult) selectLayout.getTag(R.id.item_problem_filter_select_grid);
                    // position indexes the bound result's list, and the grid's checked state is
                    // copied into that option.
                    current.getList().get(position).setChecked(isChecked);
                }
            });

        } else {
            selectLayout.refreshData(list);
        }


    }

}
