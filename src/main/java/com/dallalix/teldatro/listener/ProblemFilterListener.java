/*
 * Callbacks from a problem filter: a tapped item with its view, position and selected flag, and a
 * chosen ProblemFilterData.
 */
package com.dallalix.teldatro.listener;

import android.view.View;

import com.dallalix.teldatro.result.problem.ProblemFilterData;

public interface ProblemFilterListener {

    void onItemClick(View view, int position, boolean selected);

    void onItemSelected(ProblemFilterData data);

}
