package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.result.listobj.ProblemCategoryDetailRulesListObj;

/**
 * Reply with the rules of a problem sub-category.
 */
public class ProblemCategoryDetailRulesResult extends BaseNetData<BaseNetListData<ProblemCategoryDetailRulesListObj>> {
}
