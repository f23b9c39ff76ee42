/*
 * Binds the time-range row of a problem filter list to a layout with start, end and reset text
 * views; it handles items whose type is 1. Tapping start or end sends the item id, a flag (true
 * for start, false for end) and the stored time to the ListStateListener, which then supplies the
 * new time. Reset clears both times on the item and on screen without notifying the listener.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.text.TextUtils;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ListStateListener;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ProblemFilterTimeDelegate implements ItemViewDelegate<ProblemFilterResult>{

    private ListStateListener callback;

    public ProblemFilterTimeDelegate(ListStateListener callback) {
        this.callback = callback;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_problem_filter_time;
    }

    @Override
    public boolean isForViewType(ProblemFilterResult item, int position) {
        // Items of any other type are not rendered by this delegate.
        return item.getType() == 1;
    }

    @Override
    public void convert(ViewHolder holder, final ProblemFilterResult result, int position) {

        final TextView startTime = (TextView) holder.getView(R.id.problem_filter_time_start);
        final TextView endTime = (TextView) holder.getView(R.id.problem_filter_time_end);
        TextView reset = (TextView) holder.getView(R.id.problem_filter_time_reset);

        // Null and empty times both display as blank, so the text views never show a stale value
        // from a recycled row.
        startTime.setText(TextUtils.isEmpty(result.getStartTime()) ? "" : result.getStartTime());
        endTime.setText(TextUtils.isEmpty(result.getEndTime()) ? "" : result.getEndTime());


        // throttleFirst passes only the first click in each 600 ms window. For example, clicks at
        // 0 ms and 300 ms give one callback, and a click at 700 ms gives another.
        RxView.clicks(startTime).throttleFirst(600L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {

                if (callback != null) {
                    callback.onItemCheckedWithText(result.getId(), true, result.getStartTime());
                }
            }
        });

        RxView.clicks(endTime).throttleFirst(600L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {

                if (callback != null) {
                    callback.onItemCheckedWithText(result.getId(), false, result.getEndTime());
                }
            }
        });

        // Reset has no throttle and no callback. It edits the item itself, so the cleared times
        // persist when the row is bound again.
        RxView.clicks(reset).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                result.setStartTime("");
                result.setEndTime("");

                startTime.setText("");
                endTime.setText("");
            }
        });
    }
}
