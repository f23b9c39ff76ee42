/*
 * All fields are public and start non-null: the ready flag is false, the text is empty, and the
 * raw SparseArray and two StringBuilders are empty.
 */
package com.dallalix.teldatro.event;

import android.util.SparseArray;

public class ParseState {
	
	public boolean ready = false;
	public String text = "";
	public SparseArray cache = new SparseArray();
	public StringBuilder buffer = new StringBuilder();
	public StringBuilder pendingBuffer = new StringBuilder();

}
