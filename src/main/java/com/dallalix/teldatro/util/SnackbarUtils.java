/*
 * Shows a short Snackbar on a view with text or a string resource id. The action variants add a
 * button labelled with R.string.retry that runs the given listener.
 */
package com.dallalix.teldatro.util;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.dallalix.teldatro.R;

public class SnackbarUtils {

	
	public static void showSnackbar(View view, String msg) {
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
	}
	
	public static void showSnackbar(View view, int msg) {
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
	}
	
	public static void showSnackbarWithAction(View view, String msg, View.OnClickListener listener) {
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).setAction(R.string.retry, listener).show();
	}
	
	public static void showSnackbarWithAction(View view, int msg, View.OnClickListener listener) {
		Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).setAction(R.string.retry, listener).show();
	}
	
	
}
