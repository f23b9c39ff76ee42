// Stand-in for the yongxiang timerulers library (not served on Maven Central): a time ruler with the recorded spans and a cursor in the middle; dragging moves the cursor, a timer can advance it, and the listeners are told.
package timerulers.yongxiang.com.timerulerslib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimebarView extends View {

    /** Modes: 1 minutes, 2 hours, 3 day; each shows this many milliseconds across the view. */
    private static final long[] SPANS = {0, 60 * 60 * 1000L, 6 * 60 * 60 * 1000L, 24 * 60 * 60 * 1000L};

    public interface OnBarMoveListener {
        void onBarMove(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarMoveFinish(long screenLeftTime, long screenRightTime, long currentTime);

        /** The cursor was dragged past the start (direction 0) or the end (direction 1) of the range. */
        void onMoveExceedEdge(long currentTime, int direction);
    }

    public interface OnBarScaledListener {
        void onBarScaledMode(int mode);

        void onBarScaled(long screenLeftTime, long screenRightTime, long currentTime);

        void onBarScaleFinish(long screenLeftTime, long screenRightTime, long currentTime);
    }

    private long mostLeftTimeInMillisecond;
    private long mostRightTimeInMillisecond;
    private long currentTimeInMillisecond = System.currentTimeMillis();
    private long outSideTimeInMillisecond;
    private int idTag = -1;
    private boolean drag = true;
    private int mode = 3;
    private boolean clipsShown;
    private List<VideoTimeInfo> recordDataExistTimeClipsList = new ArrayList<>();
    private OnBarMoveListener onBarMoveListener;
    private OnBarScaledListener onBarScaledListener;
    private boolean timerRunning;
    private float lastX;

    private final Paint clipPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat labelFormat = new SimpleDateFormat("HH:mm");

    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (timerRunning) {
                currentTimeInMillisecond += 1000;
                invalidate();
                postDelayed(this, 1000);
            }
        }
    };

    public TimebarView(Context context) {
        this(context, null);
    }

    public TimebarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimebarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clipPaint.setColor(0xFF4FC3F7);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(3);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(24);
    }

    public void initTimebarLengthAndPosition(long mostLeftTime, long mostRightTime, long currentTime) {
        mostLeftTimeInMillisecond = mostLeftTime;
        mostRightTimeInMillisecond = mostRightTime;
        currentTimeInMillisecond = currentTime;
        invalidate();
    }

    public void setMostLeftTimeInMillisecond(long mostLeftTime) {
        mostLeftTimeInMillisecond = mostLeftTime;
        invalidate();
    }

    public void setMostRightTimeInMillisecond(long mostRightTime) {
        mostRightTimeInMillisecond = mostRightTime;
        invalidate();
    }

    public void setOutSideTimeInMillisecond(long outSideTime) {
        outSideTimeInMillisecond = outSideTime;
    }

    public long getCurrentTimeInMillisecond() {
        return currentTimeInMillisecond;
    }

    public void setCurrentTimeInMillisecond(long currentTime) {
        currentTimeInMillisecond = currentTime;
        invalidate();
    }

    public int getIdTag() {
        return idTag;
    }

    public void setIdTag(int idTag) {
        this.idTag = idTag;
    }

    public void setDrag(boolean drag) {
        this.drag = drag;
    }

    public void setMode(int mode) {
        if (mode >= 1 && mode <= 3) {
            this.mode = mode;
            invalidate();
        }
    }

    public void setRecordDataExistTimeClipsList(List<VideoTimeInfo> clips) {
        recordDataExistTimeClipsList = clips == null ? new ArrayList<VideoTimeInfo>() : clips;
        invalidate();
    }

    /** Shows (or hides) the recorded spans set with setRecordDataExistTimeClipsList. */
    public void checkVideo(boolean show) {
        clipsShown = show;
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener listener) {
        onBarMoveListener = listener;
    }

    public void setOnBarScaledListener(OnBarScaledListener listener) {
        onBarScaledListener = listener;
    }

    /** Starts moving the cursor forward one second per second. */
    public void openMove() {
        if (!timerRunning) {
            timerRunning = true;
            postDelayed(timer, 1000);
        }
    }

    public void closeMove() {
        timerRunning = false;
        removeCallbacks(timer);
    }

    public boolean isMoving() {
        return timerRunning;
    }

    /** Stops the timer and drops the spans. */
    public void recycle() {
        closeMove();
        recordDataExistTimeClipsList = new ArrayList<>();
        onBarMoveListener = null;
        onBarScaledListener = null;
    }

    private long msPerPixel() {
        return Math.max(1, SPANS[mode] / Math.max(1, getWidth()));
    }

    private long screenLeftTime() {
        return currentTimeInMillisecond - msPerPixel() * getWidth() / 2;
    }

    private long screenRightTime() {
        return currentTimeInMillisecond + msPerPixel() * getWidth() / 2;
    }

    /** The cursor time, or -1 when no recorded span holds it. */
    private long recordedTimeAtCursor() {
        for (VideoTimeInfo info : recordDataExistTimeClipsList) {
            if (currentTimeInMillisecond >= info.getStartTime() && currentTimeInMillisecond <= info.getEndTime()) {
                return currentTimeInMillisecond;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!drag) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                closeMove();
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                currentTimeInMillisecond -= (long) ((event.getX() - lastX) * msPerPixel());
                lastX = event.getX();
                if (mostRightTimeInMillisecond > mostLeftTimeInMillisecond) {
                    if (currentTimeInMillisecond < mostLeftTimeInMillisecond) {
                        currentTimeInMillisecond = mostLeftTimeInMillisecond;
                        if (onBarMoveListener != null) {
                            onBarMoveListener.onMoveExceedEdge(currentTimeInMillisecond, 0);
                        }
                    } else if (currentTimeInMillisecond > mostRightTimeInMillisecond) {
                        currentTimeInMillisecond = mostRightTimeInMillisecond;
                        if (onBarMoveListener != null) {
                            onBarMoveListener.onMoveExceedEdge(currentTimeInMillisecond, 1);
                        }
                    }
                }
                invalidate();
                if (onBarMoveListener != null) {
                    onBarMoveListener.onBarMove(screenLeftTime(), screenRightTime(), recordedTimeAtCursor());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onBarMoveListener != null) {
                    onBarMoveListener.onBarMoveFinish(screenLeftTime(), screenRightTime(), currentTimeInMillisecond);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        long left = screenLeftTime();
        long perPixel = msPerPixel();
        if (clipsShown) {
            for (VideoTimeInfo info : recordDataExistTimeClipsList) {
                float start = (info.getStartTime() - left) / (float) perPixel;
                float end = (info.getEndTime() - left) / (float) perPixel;
                if (end >= 0 && start <= width) {
                    canvas.drawRect(Math.max(0, start), height / 2f, Math.min(width, end), height, clipPaint);
                }
            }
        }
        long step = SPANS[mode] / 6;
        for (long t = left - left % step + step; t < screenRightTime(); t += step) {
            float x = (t - left) / (float) perPixel;
            canvas.drawLine(x, 0, x, height / 4f, textPaint);
            canvas.drawText(labelFormat.format(new Date(t)), x + 4, height / 4f + textPaint.getTextSize(), textPaint);
        }
        canvas.drawLine(width / 2f, 0, width / 2f, height, linePaint);
    }
}
