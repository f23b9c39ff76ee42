package com.dallalix.teldatro.result;

import com.dallalix.teldatro.gson.BaseNetData;
import com.dallalix.teldatro.gson.BaseNetListData;
import com.dallalix.teldatro.result.listobj.GetMessageListObj;

/**
 * Reply with the messages of the user.
 */
public class GetMessageResult extends BaseNetData<BaseNetListData<GetMessageListObj>> {
}
