/*
 * Touch listener that feeds every event to a GestureDetector wired to TapForwardListener, so
 * confirmed single taps reach the handler. Returning true consumes each event, so the view's own
 * onTouchEvent never runs.
 */
package com.dallalix.maclt.touch;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureTouchListener implements View.OnTouchListener {
	private GestureDetector gestureDetector;

	public GestureTouchListener(Context context, Handler handler) {
		TapForwardListener decoderGestrueListener = new TapForwardListener(handler);
		gestureDetector = new GestureDetector(context, decoderGestrueListener);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		gestureDetector.onTouchEvent(event);
		return true;
	}

}
