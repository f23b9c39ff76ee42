/*
 * An MVP view contract rather than a click listener. Three show methods each receive a page of
 * brand, problem or problem-image models, together with a can-load-more flag and the page number.
 * A fourth method shows an error message.
 */
package com.dallalix.teldatro.ui.activity.views;

import com.dallalix.teldatro.model.BrandModel;
import com.dallalix.teldatro.model.ProblemImageModel;
import com.dallalix.teldatro.model.ProblemModel;
import com.dallalix.teldatro.ui.base.mvp.view.MvpView;

import java.util.List;

public interface QAndAItemClickListener extends MvpView {
    void showBrands(List<BrandModel> models, boolean canloadMore, int page);

    void showProblems(List<ProblemModel> models, boolean canloadMore, int page);

    void showProblemImages(List<ProblemImageModel> models, boolean canloadMore, int page);

    void showErrorMessage(String msg);
}
