/*
 * RecyclerView scroll listener that calls onLoadMore with the next page number when the list nears
 * its end. The loading flag blocks repeat calls until the item count grows past previousTotal.
 */
package com.dallalix.teldatro.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;
    int visibleItemCount,totalItemCount,firstVisibleItem;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = layoutManager.getItemCount();
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: with 20 items, 5 visible and the first at 15, 20 - 5 <= 15 is true, so page 2
        // is asked for.
        if (!loading && (totalItemCount - visibleItemCount) <= firstVisibleItem) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);

    /**
     * Lets callers reset the item count that the next load has to exceed, such as after a refresh.
     */
    public void setPreviousTotal(int previousTotal){
        this.previousTotal = previousTotal;
    }
    
}
