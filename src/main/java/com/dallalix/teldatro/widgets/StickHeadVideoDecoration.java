/*
 * Pads RecyclerView items and can draw a header view onto the list's canvas. getItemOffsets gives
 * each item a 20 px inset on all four sides and stores the position it was called with. The
 * two-argument onDrawOver reads the child count, and the other drawing hooks do nothing or defer
 * to the superclass. drawHead builds a header from a layout resource, sizes it against the
 * parent's inner area, and paints it at the parent's top-left padding corner.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallalix.teldatro.R;

public class StickHeadVideoDecoration extends RecyclerView.ItemDecoration{
	
	/**
	 * Built from the constructor's context; drawHead uses it to inflate a new header view on each
	 * call.
	 */
	private LayoutInflater mInflater;
	/**
	 * Set to the position from the latest getItemOffsets call; starts at 0.
	 */
	private int mPosition = 0;
	
	public StickHeadVideoDecoration(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent,
			RecyclerView.State state) {
		
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent) {
		int childCount = parent.getChildCount();
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent,
			RecyclerView.State state) {
		super.onDrawOver(c, parent, state);
	}

	@Override
	public void getItemOffsets(Rect outRect, int itemPosition,
			RecyclerView parent) {
		// Each side gets 20 px, so two stacked items end up 40 px apart: 20 below the first plus
		// 20 above the second.
		outRect.set(20,20,20,20);
		mPosition = itemPosition;
	}
	
	/**
	 * Inflates the sticky header, measures it against the parent and draws it at the top.
	 */
	private void drawHead(Canvas c, RecyclerView parent) {
		View toDrawView = mInflater.inflate(R.layout.item_video_stickhead, parent, false);
		ViewGroup.LayoutParams lp = toDrawView.getLayoutParams();
		if (lp == null) {
			// Fallback for a view inflated without params: full width and wrapped height, so the
			// spec branches below have values to test.
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			toDrawView.setLayoutParams(lp);
		}
		int toDrawWidthSpec;
		int toDrawHeightSpec;
		// MATCH_PARENT measures EXACTLY at the parent's inner width and WRAP_CONTENT measures
		// AT_MOST that width. Any other value is a pixel size measured EXACTLY. For example, width
		// 1080 with 16 px padding on each side gives 1048.
		if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT) {
			toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
		}else if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
			toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST);
		}else {
			toDrawWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY);
		}
		
		// Height follows the same three cases, using the parent's height minus its top and bottom
		// padding.
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY);
		}else if (lp.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
			toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.AT_MOST);
		}else {
			toDrawHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
		}
		toDrawView.measure(toDrawWidthSpec, toDrawHeightSpec);
		// The view is inflated with attachToRoot false and never added to a parent, so it must be
		// measured and laid out here before draw. Placing it at the padding corner keeps it inside
		// the parent's padding.
		toDrawView.layout(parent.getPaddingLeft(), parent.getPaddingTop(),
				parent.getPaddingLeft() + toDrawView.getMeasuredWidth(),
				parent.getPaddingTop() + toDrawView.getMeasuredHeight());
		
		toDrawView.draw(c);
	}

}
