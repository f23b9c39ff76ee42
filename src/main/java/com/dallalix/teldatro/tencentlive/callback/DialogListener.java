/*
 * Callback for a dialog's confirm and cancel choices.
 */
package com.dallalix.teldatro.tencentlive.callback;

public interface DialogListener {
	
	public void onConfirm();
	
	public void onCancel();
	
}
