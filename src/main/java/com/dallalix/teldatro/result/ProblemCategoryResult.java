package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.result.listobj.ProblemCategoryListObj;

/**
 * Reply with the problem categories.
 */
public class ProblemCategoryResult extends BaseNetData<BaseNetListData<ProblemCategoryListObj>> {
}
