package com.dallalix.maclt.touch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallalix.maclt.player.PlayManager;

/**
 * 电子放大、电子缩小及PTZ处理类
 * 
 */
public class PinchSwipeTouchListener implements View.OnTouchListener {

	private double pinchStartDistance;

	private double pinchEndDistance;

	private float lastX;

	private float lastY;

	/**
	 * A pinch needs a distance change over 100 px. A horizontal swipe needs over 100/10 = 10 px.
	 */
	private final int SWIPE_THRESHOLD = 100;

	/**
	 * Step is 16 times the fraction of the screen swiped. A 540 px swipe on a 1080 px screen gives
	 * 8.
	 */
	private final int STEP_SCALE = 16;

	private boolean pinchHandled = false;

	private int screenWidth = 0;

	private int screenHeight = 0;

	private GestureDetector gestureDetector;

	private String winId;

	private Handler handler;

	private long lastEventTime;

	public PinchSwipeTouchListener(Context context, Handler handler,
								   String id) {
		// Single taps are forwarded to the handler by TapForwardListener.
		TapForwardListener decoderGestrueListener = new TapForwardListener(
				handler);
		gestureDetector = new GestureDetector(context,
				decoderGestrueListener);
		winId = id;
		this.handler = handler;

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;
	}

	/** The device the following gestures steer, when the player moves to another one. */
	public void setWinId(String id) {
		winId = id;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int point = event.getPointerCount();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			if (point == 1) {
				lastX = event.getX();
				lastY = event.getY();
				// Zero disables the 500 ms check at the up event.
				lastEventTime=0;
				gestureDetector.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:

			// Start tracking the distance between the two points.
			if (point > 1) {
				// Only the first two pointers are measured.
				pinchStartDistance = distance(event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:

			// Detect the end of the pinch and note the new distance between the
			// two points, call the pinch end handler to compare the changes.
			if (point > 1) {
				pinchEndDistance = distance(event.getX(0), event.getY(0),
						event.getX(1), event.getY(1));
				onPinchEnd();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			// Pass all events along for processing by the GestureDetector
			// class.
			if (point == 1) {
				gestureDetector.onTouchEvent(event);
			}
			break;
		case MotionEvent.ACTION_UP:

			// Ignore an up event shortly after the last PTZ command.
			if(lastEventTime!=0 && System.currentTimeMillis()-lastEventTime <500){
				break;
			}
			// Swipes are skipped when this gesture ended a pinch. pinchHandled is cleared at every
			// up.
			if (!pinchHandled && point == 1) {

				float distanceX;
				float distanceY;
				float x = event.getX();
				float y = event.getY();

				distanceX = Math.abs(lastX - x);
				distanceY = Math.abs(lastY - y);

				// The larger axis decides the command. Left sends action 4 and right sends 3. Up
				// sends 2 and down sends 1.
				if (distanceX > distanceY) {

					if (distanceX > SWIPE_THRESHOLD / 10) {

						// Swipes shorter than 1/16 of the screen give step 0 after truncation.
						int step = (int) (STEP_SCALE * distanceX / screenWidth);
						if (lastX - x > 0) {
							lastEventTime=System.currentTimeMillis();
							PlayManager.getInstance().sendPtzCommand(step,
									4, winId);
						} else {
							lastEventTime=System.currentTimeMillis();
							PlayManager.getInstance().sendPtzCommand(step,
									3, winId);
						}

						lastX = x;
						lastY = y;
					}
				} else {
					// The vertical threshold is 8 px, while the horizontal one is 10 px.
					if(distanceY>8){
					int step = (int) (STEP_SCALE * distanceY / screenHeight);
					if (lastY - y > 0) {
						lastEventTime=System.currentTimeMillis();
						PlayManager.getInstance().sendPtzCommand(step,
								2, winId);
					} else {
						lastEventTime=System.currentTimeMillis();
						PlayManager.getInstance().sendPtzCommand(step,
								1, winId);
					}

					lastX = x;
					lastY = y;
					}
				}

				// Pass the event along to the GestureDetector for tap and
				// button events.
				gestureDetector.onTouchEvent(event);
			}
			pinchHandled = false;
			break;
		}

		// We handled the event here.
		return true;
	}

	/**
	 * Euclidean distance. The -= operators change only the local parameters.
	 */
	private double distance(float pSx, float pSy, float pDx, float pDy) {

		return Math.sqrt((pDx -= pSx) * pDx + (pDy -= pSy) * pDy);
	}

	private void onPinchEnd() {

		// Closing by over 100 px sends action 8, and opening by over 100 px sends 7, both at speed
		// 5. Smaller changes send nothing.
		if (pinchStartDistance - pinchEndDistance > SWIPE_THRESHOLD) {

			// Check for the start point being greater than the end point.
			// This means the user pinched the screen closed.
			new Handler().sendEmptyMessage(8);
			PlayManager.getInstance().sendPtzCommand(5,
					8, winId);
			
		} else if (pinchEndDistance - pinchStartDistance > SWIPE_THRESHOLD) {

			PlayManager.getInstance().sendPtzCommand(5,
					7, winId);
		}

		// Keeps the following single-pointer up from also sending a swipe command.
		pinchHandled = true;
	}
}
