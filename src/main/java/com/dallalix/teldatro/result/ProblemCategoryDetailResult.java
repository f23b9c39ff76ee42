package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailListObj;

/**
 * Reply with the sub-categories of a problem category.
 */
public class ProblemCategoryDetailResult extends BaseNetData<BaseNetListData<ProblemCategoryDetailListObj>> {
}
