/*
 * Shows a RecyclerView of course-type names, each row a single text view. Clicks are reported to
 * an optional SearchClickListener by adapter position, using an RxView click stream that passes on
 * at most one click every two seconds. The list itself lives in the base adapter's mList.
 */
package com.dallalix.teldatro.tencentlive.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.listener.SearchClickListener;
import com.dallalix.teldatro.model.CourseType;
import com.dallalix.teldatro.ui.adapter.BaseRecyclerAdapter;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class SpecialKeywordAdapter extends BaseRecyclerAdapter<CourseType> {
    private final String filterType="alllive";
    private SearchClickListener keyWordClickListener;

    public SpecialKeywordAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Only rows bound after this call get click handling, because onBindViewHolder checks the
     * listener while binding.
     */
    public void setKeyWordClickListener(SearchClickListener onSearchKeyWordClickListener) {
        keyWordClickListener = onSearchKeyWordClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_specialkeyword, parent, false);
        return new KeywordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((KeywordViewHolder) holder).nameView.setText(mList.get(position).getName());
        if (keyWordClickListener != null) {
            // throttleFirst passes the first click and drops any further ones for two seconds, so
            // a quick double tap gives one callback; the position is captured when the row is
            // bound and is what the listener receives.
            RxView.clicks(((KeywordViewHolder)holder).nameView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new Consumer<Object>(){
                @Override
                public void accept(@NonNull Object o) throws Exception {
                    keyWordClickListener.onSearchKeyWordClick(position);
                }
            });
        }
    }
    @Override
    public int    getItemCount(){

        // The count comes straight from mList, so it always matches what onBindViewHolder can
        // index.
        return mList.size();
    }

    /**
     * Caches the name TextView once per inflated row, so binding does not search the view tree
     * again.
     */
    private class KeywordViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public KeywordViewHolder(View itemView) {
            super(itemView);
            nameView=(TextView) itemView.findViewById(R.id.tv_item_specialkeyword_name);
        }
    }
}
