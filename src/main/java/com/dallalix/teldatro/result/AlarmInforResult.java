package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetEntityData;
import com.dallalix.teldatro.model.AlarmInfor;

/**
 * Reply with one alarm, or the result of handling alarms.
 */
public class AlarmInforResult extends BaseNetData<BaseNetEntityData<AlarmInfor>> {
}
