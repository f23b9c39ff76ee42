/*
 * Renders the contact and handover-department rows of the problem filter list for results of type
 * 3 or 4. Type 3 reads and clears the result's contact, and type 4 reads and clears its shop. Each
 * row shows the stored name, with a clear icon only when a name is set. Tapping the name reports
 * the result id to the ListStateListener with true for type 3 and false for type 4. Tapping the
 * clear icon empties the name and id in the model and then calls onAllChecked with the same flag.
 */
package com.dallalix.teldatro.ui.adapter.problem;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.ListStateListener;
import com.dallalix.teldatro.result.problem.ProblemFilterResult;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ProblemContactFilterDelegate implements com.zhy.adapter.recyclerview.base.ItemViewDelegate<ProblemFilterResult> {

    private ListStateListener callback;


    public ProblemContactFilterDelegate(ListStateListener listener) {
        super();
        this.callback = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_problem_filter_contact;
    }

    @Override
    public boolean isForViewType(ProblemFilterResult result, int position) {
        // Claims both the contact type 3 and the department type 4, so one layout serves both
        // rows.
        if (result.getType() == 3 || result.getType() == 4) {
            return true;
        }

        return false;
    }

    @Override
    public void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ProblemFilterResult result, int position) {
        TextView title = (TextView) holder.getView(R.id.problem_filter_contact_title);
        TextView titleNum = (TextView) holder.getView(R.id.problem_filter_contact_select_num);
        final ImageView clear = (ImageView) holder.getView(R.id.problem_filter_contact_clear);
        final TextView name = (TextView) holder.getView(R.id.problem_filter_contact_layout);


        // A null result skips binding and click wiring entirely.
        if (result != null) {
            switch (result.getType()) {
                case 3: {
                    title.setText(R.string.contact_title);
                    titleNum.setText(R.string.problem_select_multi);

                    // The clear icon appears only when there is a non-empty name to clear; a null
                    // or empty name hides it.
                    if (!TextUtils.isEmpty(result.getContact().getName())) {
                        name.setText(result.getContact().getName());
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        name.setText("");
                        clear.setVisibility(View.GONE);
                    }
                }
                break;
                case 4: {
                    title.setText(R.string.handover_department);
                    titleNum.setText(R.string.problem_select_single);

                    if (!TextUtils.isEmpty(result.getShop().getName())) {
                        name.setText(result.getShop().getName());
                        clear.setVisibility(View.VISIBLE);
                    } else {
                        name.setText("");
                        clear.setVisibility(View.GONE);
                    }
                }
                break;
            }

            // throttleFirst keeps only the first tap in any 600 ms window. The boolean sent is
            // true for contacts and false for departments.
            RxView.clicks(name)
                    .throttleFirst(600, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {

                            if (callback != null) {
                                callback.onItemChecked(result.getId(), result.getType() == 3);
                            }
                        }
                    });


            RxView.clicks(clear)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(@NonNull Object o) throws Exception {

                            // The view is reset right away, so it matches the cleared model
                            // without waiting for a rebind.
                            clear.setVisibility(View.GONE);
                            name.setText("");

                            switch (result.getType()) {

                                case 3: {
                                    result.getContact().setName("");
                                    result.getContact().setId("");
                                }
                                break;
                                case 4: {
                                    result.getShop().setName("");
                                    result.getShop().setId("");
                                }
                                break;
                            }

                            if (callback != null) {
                                // The listener is told only after the model fields are emptied, so
                                // it sees the cleared values.
                                callback.onAllChecked(result.getType() == 3);
                            }
                        }
                    });
        }

    }

}
