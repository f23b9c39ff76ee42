// Stand-in for Circle-Progress-View (not served on Maven Central): a ring drawn as a rim with an arc for value/max, and the value or percent in its middle.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private float mMaxValue = 100;
    private float mValue;
    private String mUnit = "";
    private boolean mUnitVisible;
    private boolean mAutoTextSize;
    private boolean mTextColorAuto;
    private TextMode mTextMode = TextMode.PERCENT;
    private int mRimColor = 0xAA83D2D4;
    private int[] mBarColors = {0xFF009688};

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
    }

    public void setMaxValue(float maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public void setValue(float value) {
        mValue = Math.min(value, mMaxValue);
        invalidate();
    }

    public void setUnit(String unit) {
        mUnit = unit == null ? "" : unit;
        invalidate();
    }

    public void setUnitVisible(boolean unitVisible) {
        mUnitVisible = unitVisible;
        invalidate();
    }

    public void setAutoTextSize(boolean autoTextSize) {
        mAutoTextSize = autoTextSize;
        invalidate();
    }

    public void setTextColorAuto(boolean textColorAuto) {
        mTextColorAuto = textColorAuto;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        mTextMode = textMode;
        invalidate();
    }

    public void setRimColor(int rimColor) {
        mRimColor = rimColor;
        invalidate();
    }

    public void setBarColor(int... barColors) {
        mBarColors = barColors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 10f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mCircleBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mRimPaint.setStrokeWidth(stroke);
        mRimPaint.setColor(mRimColor);
        canvas.drawArc(mCircleBounds, 0, 360, false, mRimPaint);

        mBarPaint.setStrokeWidth(stroke);
        if (mBarColors.length > 1) {
            mBarPaint.setShader(new SweepGradient(cx, cy, mBarColors, null));
        } else {
            mBarPaint.setShader(null);
            mBarPaint.setColor(mBarColors.length == 1 ? mBarColors[0] : Color.BLACK);
        }
        float sweep = mMaxValue == 0 ? 0 : 360f * mValue / mMaxValue;
        canvas.drawArc(mCircleBounds, -90, sweep, false, mBarPaint);

        String text;
        if (mTextMode == TextMode.PERCENT) {
            text = String.valueOf(Math.round(mMaxValue == 0 ? 0 : 100f * mValue / mMaxValue));
        } else if (mTextMode == TextMode.VALUE) {
            text = String.valueOf(Math.round(mValue));
        } else {
            // TEXT mode draws no text in this stub, which has no setText; in the library, TEXT
            // mode shows the text given to setText.
            text = "";
        }
        if (mUnitVisible) {
            text += mUnit;
        }
        if (mAutoTextSize) {
            mTextPaint.setTextSize(radius * 0.6f);
        }
        if (mTextColorAuto) {
            mTextPaint.setColor(mBarColors.length > 0 ? mBarColors[0] : Color.BLACK);
        }
        canvas.drawText(text, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
    }
}
