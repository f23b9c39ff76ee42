/*
 * Renders the check-item row of a multi-type problem filter list and is chosen for filter results
 * of type 2. convert shows the selected item's name and up to two history entries as check boxes,
 * then wires four click streams. A tap on the selected text is reported to the ListStateListener,
 * a tap on a history box selects or deselects that entry through updateSelection, and a tap on the
 * layout clears the selection. The selection lives in the result's CheckItem name and id. Each
 * history box's tag holds its entry id, so isSelected can match them again on every rebind.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.app.Activity;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ListStateListener;
import com.dallalix.teldatro.result.problem.ProblemFilterObj;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.teldatro.framework.util.CollectionUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ProblemCheckFilterDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<ProblemFilterResult> {

    private Activity activity;

    private ListStateListener callback;
    /**
     * Starts empty. setHistoryList assigns the caller's list directly, so later changes to that
     * list show on the next bind.
     */
    private List<ProblemFilterObj> historyList = new ArrayList<>();
    /**
     * One shared flag, changed through setChecked. The history boxes follow the stored selection.
     */
    private boolean checked;


    public ProblemCheckFilterDelegate(Activity activity, ListStateListener listener) {
        super();
        this.checked = false;
        this.activity = activity;
        this.callback = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_problem_filter_check;
    }

    @Override
    public boolean isForViewType(ProblemFilterResult result, int position) {

        // Type 2 marks the check-item row among the filter result types.
        return result.getType() == 2;
    }

    @Override
    public void convert(final com.zhy.adapter.recyclerview.base.ViewHolder holder, final ProblemFilterResult result, int position) {
        final TextView selectLayout = (TextView) holder.getView(R.id.problem_filter_check_layout);
        final TextView selectItem = (TextView) holder.getView(R.id.problem_filter_check_selected);
        final AppCompatCheckBox firstHistoryBox = (AppCompatCheckBox) holder.getView(R.id.problem_filter_check_history_1);
        final AppCompatCheckBox secondHistoryBox = (AppCompatCheckBox) holder.getView(R.id.problem_filter_check_history_2);

        String item = result.getCheckItem().getName();
        // The stored name is parsed as HTML, and a null name shows as empty text.
        selectItem.setText(item == null ? "" : Html.fromHtml(item));
        // With one entry, only the first box shows. With two or more entries, both boxes show and
        // any entry after index 1 is not displayed. An empty or null list hides both boxes.
        if (!CollectionUtils.isEmpty(historyList)) {
            if (historyList.size() > 0) {
                firstHistoryBox.setVisibility(View.VISIBLE);
                secondHistoryBox.setVisibility(View.GONE);
                firstHistoryBox.setText(Html.fromHtml(historyList.get(0).getName()));
                // The tag holds the entry id; updateSelection stores it as the selected id and
                // isSelected compares against it.
                firstHistoryBox.setTag(historyList.get(0).getId());
            }
            if (historyList.size() > 1) {
                secondHistoryBox.setVisibility(View.VISIBLE);
                secondHistoryBox.setText(Html.fromHtml(historyList.get(1).getName()));
                secondHistoryBox.setTag(historyList.get(1).getId());
            }
        } else {
            firstHistoryBox.setVisibility(View.GONE);
            secondHistoryBox.setVisibility(View.GONE);
        }

        // Each box is checked only if its id matches the selection stored in the result.
        firstHistoryBox.setChecked(isSelected(firstHistoryBox, result));
        secondHistoryBox.setChecked(isSelected(secondHistoryBox, result));

        // throttleFirst drops any further taps within 300 ms of the first, so one quick double tap
        // reports only once.
        RxView.clicks(selectItem)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        if (callback != null) {
                            callback.onItemChecked(result.getId(), false);
                        }
                    }
                });

        RxView.clicks(firstHistoryBox)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        // The first box is history index 0, the second index 1. The tapped box is
                        // passed first so that the other one gets unchecked.
                        updateSelection(selectItem, firstHistoryBox, secondHistoryBox, result, 0);
                    }
                });

        RxView.clicks(secondHistoryBox)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        updateSelection(selectItem, secondHistoryBox, firstHistoryBox, result, 1);
                    }
                });
        // Resetting the name and id to empty strings means isSelected no longer matches either box
        // until a new selection is stored.
        RxView.clicks(selectLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                        selectItem.setText("");
                        result.getCheckItem().setName("");
                        result.getCheckItem().setId("");
                        firstHistoryBox.setChecked(false);
                        secondHistoryBox.setChecked(false);
                    }
                });
    }


    /**
     * A check box toggles itself before its click listener runs, so isChecked is already the new
     * state here. Checking stores the box's rendered text as the name and its tag as the id, then
     * unchecks the other box, so at most one box is checked at a time. Unchecking clears the
     * selection. position must index historyList, which holds for 0 and 1 only when a box was
     * filled from that entry.
     */
    private void updateSelection(TextView selectItem, AppCompatCheckBox tappedBox,
                                 AppCompatCheckBox otherBox, ProblemFilterResult result, int position) {
        if (tappedBox.isChecked()) {
            selectItem.setText(Html.fromHtml(historyList.get(position).getName()));
            result.getCheckItem().setName(tappedBox.getText().toString());
            result.getCheckItem().setId(tappedBox.getTag().toString());
            otherBox.setChecked(false);
        } else {
            selectItem.setText("");
            result.getCheckItem().setName("");
            result.getCheckItem().setId("");
        }
    }

    /**
     * Compares by string form, so an id stored as a String matches an Integer tag of the same
     * digits. A null tag or a null id returns false.
     */
    private boolean isSelected(AppCompatCheckBox box, ProblemFilterResult result) {
        Object tag = box.getTag();
        Object id = result.getCheckItem().getId();
        return tag != null && id != null && tag.toString().equals(id.toString());
    }

    public void setChecked(boolean isChecked) {
        this.checked = isChecked;
    }


    public List<ProblemFilterObj> getHistoryList() {
        return historyList;
    }

    /**
     * The list is kept by reference and not copied; only its first two entries are ever read.
     */
    public void setHistoryList(List<ProblemFilterObj> historyList) {
        this.historyList = historyList;
    }

}
