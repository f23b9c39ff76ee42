package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.model.AlarmInfor;

/**
 * Reply with the alarm categories (each entry carries the id and name of a category).
 */
public class AlarmCategroyResult extends BaseNetData<BaseNetListData<AlarmInfor>> {
}
