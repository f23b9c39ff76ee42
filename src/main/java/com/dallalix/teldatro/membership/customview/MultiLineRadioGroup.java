/*
 * A RadioGroup that flows its buttons onto extra rows when horizontal, or extra columns when
 * vertical, instead of one line. onMeasure works out every child's rectangle and stores it in
 * childBounds; onLayout then only places each child at its stored rectangle. Layout therefore
 * relies on a measure pass over the same children. Along the flow axis the spec size is used as
 * given, and the other axis gets the computed size.
 */
package com.dallalix.teldatro.membership.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.Map;

public class MultiLineRadioGroup extends RadioGroup {

    /**
     * Keyed by child view and rebuilt on each measure pass. The rectangles are in this group's
     * coordinates and already include padding.
     */
    private Map<View, Rect> childBounds = new HashMap<>();

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The flow axis keeps the spec size in every mode; only the other dimension is replaced
        // below.
        int widthMeasurement = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasurement = MeasureSpec.getSize(heightMeasureSpec);

        switch (getOrientation()) {
            case HORIZONTAL:
                heightMeasurement = measureRowsHeight(widthMeasureSpec, heightMeasureSpec);
                break;

            case VERTICAL:
                widthMeasurement = measureColumnsWidth(widthMeasureSpec, heightMeasureSpec);
                break;
        }

        setMeasuredDimension(widthMeasurement, heightMeasurement);
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The left, top, right and bottom arguments are ignored because the stored rectangles
        // already hold final positions.
        int count = getChildCount();

        for (int x = 0; x < count; x++) {
            View button = getChildAt(x);
            Rect dims = childBounds.get(button);

            button.layout(dims.left, dims.top, dims.right, dims.bottom);
        }
    }

    /**
     * Places buttons left to right and starts a new row when a button would pass the right content
     * edge. Example: width 300, no padding, three buttons 120 wide and 40 tall give 0–120 and
     * 120–240 on row one. The third would end at 360, which is past 300, so it moves to 0–120 at
     * top 40, and the ideal height is 40 + 40 = 80.
     */
    private int measureRowsHeight(int widthMeasureSpec, int heightMeasureSpec) {
        int parentHeight, maxRight, newWidthMeasureSpec, newHeightMeasureSpec, nextLeft, nextTop, idealHeight;
        int count, nextRight, nextBottom, maxRowHeight;
        View button;

        parentHeight = MeasureSpec.getSize(heightMeasureSpec);
        maxRight = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();

        // Children are measured against the content area, with padding removed, in the parent's
        // own measure mode.
        newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(maxRight - getPaddingLeft(),
                MeasureSpec.getMode(widthMeasureSpec));
        newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentHeight - (getPaddingTop() + getPaddingBottom()),
                MeasureSpec.getMode(heightMeasureSpec));

        nextLeft = getPaddingLeft();
        nextTop = getPaddingTop();
        maxRowHeight = 0;

        childBounds.clear();
        count = getChildCount();

        for (int x = 0; x < count; x++) {
            button = getChildAt(x);
            measureChild(button, newWidthMeasureSpec, newHeightMeasureSpec);
            maxRowHeight = Math.max(maxRowHeight, button.getMeasuredHeight());

            nextRight = nextLeft + button.getMeasuredWidth();

            if (nextRight > maxRight) {
                nextLeft = getPaddingLeft();
                nextTop += maxRowHeight;
                nextRight = nextLeft + button.getMeasuredWidth();
                // The new row's height starts from the button that opened it.
                maxRowHeight = button.getMeasuredHeight();
            }

            nextBottom = nextTop + button.getMeasuredHeight();
            childBounds.put(button, new Rect(nextLeft, nextTop, nextRight, nextBottom));

            // The next button starts where this one ends, so there is no spacing between buttons.
            nextLeft = nextRight;
        }

        // maxRowHeight holds the tallest button of the last row, so this is the bottom of the last
        // row plus bottom padding.
        idealHeight = nextTop + maxRowHeight + getPaddingBottom();

        // EXACTLY forces the given height, AT_MOST caps the content height at it, and UNSPECIFIED
        // keeps the content height.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                idealHeight = parentHeight;
                break;

            case MeasureSpec.AT_MOST:
                idealHeight = Math.min(idealHeight, parentHeight);
                break;

            case MeasureSpec.UNSPECIFIED:
                // idealHeight could be used unmodified
                break;
        }

        return idealHeight;
    }

    /**
     * Mirrors measureRowsHeight along the other axis: it fills columns top to bottom and opens a
     * new column to the right when a button would pass the bottom content edge. Example: height
     * 100, buttons 80 wide and 40 tall get tops 0 and 40. The third would end at 120, so it starts
     * a new column at left 80, top 0, and the ideal width is 80 + 80 = 160.
     */
    private int measureColumnsWidth(int widthMeasureSpec, int heightMeasureSpec) {
        int parentWidth, maxBottom, newWidthMeasureSpec, newHeightMeasureSpec, nextTop, nextLeft, idealWidth;
        int count, nextRight, nextBottom, maxColWidth;
        View button;

        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        maxBottom = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom();

        newWidthMeasureSpec = MeasureSpec.makeMeasureSpec(
                parentWidth - (getPaddingLeft() + getPaddingRight()),
                MeasureSpec.getMode(widthMeasureSpec));
        newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxBottom - getPaddingTop(),
                MeasureSpec.getMode(heightMeasureSpec));

        nextTop = getPaddingTop();
        nextLeft = getPaddingLeft();
        maxColWidth = 0;

        childBounds.clear();
        count = getChildCount();

        for (int x = 0; x < count; x++) {
            button = getChildAt(x);
            measureChild(button, newWidthMeasureSpec, newHeightMeasureSpec);
            maxColWidth = Math.max(maxColWidth, button.getMeasuredWidth());

            nextBottom = nextTop + button.getMeasuredHeight();

            if (nextBottom > maxBottom) {
                nextTop = getPaddingTop();
                nextLeft += maxColWidth;
                nextBottom = nextTop + button.getMeasuredHeight();
                maxColWidth = button.getMeasuredWidth();
            }

            nextRight = nextLeft + button.getMeasuredWidth();

            childBounds.put(button, new Rect(nextLeft, nextTop, nextRight, nextBottom));

            nextTop = nextBottom;
        }

        // The right edge of the last column plus right padding, then adjusted to the width spec's
        // mode below.
        idealWidth = nextLeft + maxColWidth + getPaddingRight();

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                idealWidth = parentWidth;
                break;

            case MeasureSpec.AT_MOST:
                idealWidth = Math.min(idealWidth, parentWidth);
                break;

            case MeasureSpec.UNSPECIFIED:
                // idealWidth could be used unmodified
                break;
        }

        return idealWidth;
    }
}
