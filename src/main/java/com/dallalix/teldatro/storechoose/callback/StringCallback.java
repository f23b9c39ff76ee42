/*
 * Callback interface that hands a single result string to its implementer.
 */
package com.dallalix.teldatro.storechoose.callback;

public interface StringCallback {

	void onResult(String jsonRet);
}
