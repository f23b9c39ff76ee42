/*
 * Pinch-zoom and drag for a TextureView. The scale and pan detectors update a scale and a center
 * point, and each touch then rebuilds the view's transform matrix from them. The translation is
 * clamped so the scaled image always covers the view. Single-pointer events also go to a tap
 * detector, which forwards confirmed taps to the handler.
 */
package com.dallalix.maclt.touch;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import com.dallalix.maclt.gestures.PanGestureDetector;

public class ZoomPanTouchListener implements View.OnTouchListener {

	private ScaleGestureDetector scaleDetector;

	private PanGestureDetector panDetector;

	private GestureDetector gestureDetector;

	private float scale = 1f;

	private float offsetX = 0;

	private float offsetY = 0;

	private Matrix matrix;

	private TextureView textureView;

	public ZoomPanTouchListener(Context context, Handler handler,
			TextureView tv) {

		textureView = tv;
		matrix = new Matrix();
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleTransformListener());
		panDetector = new PanGestureDetector(context, new PanTransformListener());
		gestureDetector = new GestureDetector(context, new TapForwardListener(
				handler));

	}

	/**
	 * Takes the full width and height and stores their halves using integer division, e.g. 1001
	 * becomes 500.
	 */
	public void setCenter(int x, int y) {

		this.offsetX = x / 2;
		this.offsetY = y / 2;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int point = event.getPointerCount();
		if (point == 1) {

			gestureDetector.onTouchEvent(event);
		}

		scaleDetector.onTouchEvent(event);
		panDetector.onTouchEvent(event);

		// Worked example: width 1000 at scale 2 gives centerPointX 1000, so the translation is
		// held between -1000 and 0 and offsetX between 0 and 1000. At scale 1 both bounds are 0
		// and offsetX is forced to 500.
		float centerPointX = textureView.getWidth() * scale / 2;
		float centerPointY = textureView.getHeight() * scale / 2;

		matrix.reset();
		matrix.postScale(scale, scale);

		float offsetXcenter = offsetX - centerPointX;
		float offsetYcenter = offsetY - centerPointY;

		if (offsetXcenter < ((1 - scale) * textureView.getWidth())) {
			offsetXcenter = (1 - scale) * textureView.getWidth();
			offsetX = offsetXcenter + centerPointX;
		}

		if (offsetYcenter < ((1 - scale) * textureView.getHeight())) {
			offsetYcenter = (1 - scale) * textureView.getHeight();
			offsetY = offsetYcenter + centerPointY;
		}

		if (offsetXcenter > 0) {
			offsetXcenter = 0;
			offsetX = offsetXcenter + centerPointX;
		}

		if (offsetYcenter > 0) {
			offsetYcenter = 0;
			offsetY = offsetYcenter + centerPointY;
		}

		matrix.postTranslate(offsetXcenter, offsetYcenter);
		textureView.setTransform(matrix);
		textureView.setAlpha(1.f);

		return true;
	}

	private class ScaleTransformListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {

			scale *= detector.getScaleFactor();
			// Keeps the zoom between 1x and 3x.
			scale = Math.max(1.0f, Math.min(scale, 3.0f));

			return true;
		}
	}

	private class PanTransformListener extends
			PanGestureDetector.PanListener {

		@Override
		public boolean onMoveBegin(PanGestureDetector detector) {

			PointF d = detector.getMoveDelta();

			offsetX += d.x;
			offsetY += d.y;
			return true;
		}
	}

	/**
	 * On the next touch the clamping pulls these zero offsets back to the view center.
	 */
	public void reset() {
		scale = 1.0f;
		offsetX = 0;
		offsetY = 0;
	}
}
