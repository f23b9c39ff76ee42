/*
 * Callback for showing one check-and-problem item and a list of strings passed as imageUrls.
 */
package com.dallalix.teldatro.module.cruiseshop.view2;

import com.dallalix.teldatro.module.cruiseshop.model.CheckAndProblemAppData;

import java.util.List;

public interface CheckAndProblemCallback {

    void showCheckAndProblem(CheckAndProblemAppData itemData);

    void showProblemNames(List<String> imageUrls);




}
