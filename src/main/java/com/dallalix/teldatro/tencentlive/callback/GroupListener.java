/*
 * Receives loaded record groups, or an error with a type code and a message.
 */
package com.dallalix.teldatro.tencentlive.callback;

import com.dallalix.teldatro.tencentlive.live.RecordInfo;

import java.util.ArrayList;

public interface GroupListener {
	void onGroupsLoaded(ArrayList<RecordInfo> mRecordInfoList);
	void onGroupError(int type, String errorMsg);
}
