/*
 * Receives a loaded record list along with an RxJava ObservableEmitter.
 */
package com.dallalix.teldatro.tencentlive.callback;

import com.dallalix.teldatro.tencentlive.live.RecordInfo;

import io.reactivex.ObservableEmitter;

import java.util.ArrayList;

public interface ListLoadListener {
	void onListLoaded(ArrayList<RecordInfo> recordList, ObservableEmitter observable);
}
