/*
 * Implements a hold-to-talk button that records audio. A long press starts the recorder and posts
 * AUDIO_PREPARED to mHandler, which shows the recording dialog and starts timeRunnable.
 * timeRunnable then posts a volume update every 500 ms while recording runs. Touch moves switch
 * between recording and want-to-cancel by how far the finger leaves the view vertically. On
 * release the clip is handed to onFinishListener, thrown away, or reported as too short, depending
 * on state and duration. Flags and timers are then cleared through reset().
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.dallalix.teldatro.R;
import com.dallalix.teldatro.util.AudioRecorder;

public class AudioTextView extends AppCompatTextView {

    /**
     * STATE_ values are the button modes passed to changeButtonState; AUDIO_ values are only
     * message codes that mHandler handles.
     */
    public static final int STATE_NORMAL = 256;
    public static final int STATE_RECORDING = 257;
    public static final int STATE_WANTTOCANCEL = 258;
    private static final int AUDIO_PREPARED = 272;
    private static final int AUDIO_CANCEL = 273;
    private static final int AUDIO_VOICE_CHANGE = 274;
    /**
     * Pixels of vertical slack outside the view before a move counts as cancelling; with a height
     * of 120, y above 170 or below -50 cancels.
     */
    private static final int MIN_CABCEL_Y = 50;

    /**
     * isRecording turns true only when mHandler handles AUDIO_PREPARED, not at the long press
     * itself; isLongClick is set by the long-click listener; reset() clears both.
     */
    private int curState = STATE_NORMAL;
    private boolean isRecording;
    private boolean isLongClick;

    /**
     * handler only schedules timeRunnable, while mHandler carries the AUDIO_ messages; both attach
     * to the looper of the thread that builds the view.
     */
    private Handler handler = new Handler();

    private AudioRecorder recorderUtil = new AudioRecorder();
    private DialogManager mDialogManager;
    private onFinishListener mListener;
    private onStartListener mStartListener;

    public interface onFinishListener {
        void finishRecord(String filePath, long second);
    }

    public interface onStartListener {
        void startRecord();
    }

    public void setOnFinishListener(onFinishListener listener) {
        this.mListener = listener;
    }

    public void setOnStartListener(onStartListener listener) {
        this.mStartListener = listener;
    }

    public AudioTextView(Context context) {
        this(context, null);
        init(context);
    }

    public AudioTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    private void init(final Context context) {
        mDialogManager = new DialogManager(context);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                // Drops a delayed AUDIO_CANCEL left by an earlier too-short attempt, so it cannot
                // close the dialog of this new recording.
                mHandler.removeMessages(AUDIO_CANCEL);
                mHandler.sendEmptyMessage(AUDIO_PREPARED);
                recorderUtil.startRecording();
                return false;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (action) {
            // The button switches to its pressed look at once, but changeButtonState shows no
            // dialog yet because isRecording is still false.
            case MotionEvent.ACTION_DOWN:
                if (mStartListener != null) {
                    mStartListener.startRecord();
                }
                changeButtonState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves before AUDIO_PREPARED has been handled are ignored, so there is no cancel
                // prompt before recording really starts.
                if (isRecording) {
                    if (wantToCancel(x, y)){
                        changeButtonState(STATE_WANTTOCANCEL);
                    }else {
                        changeButtonState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // The duration is refreshed before it is read, because the too-short check and the
                // listener both use this final value.
                recorderUtil.updateDuration();
                long time = recorderUtil.getDuration();

                //未长按，直接复位
                if (!isLongClick) {
                    reset();
                    mDialogManager.dismissDialog();
                    return super.onTouchEvent(event);
                }
                //录音按钮松开
                if (!isRecording || time < 1) {
                    //录音太短
                    mDialogManager.tooShort();
                    recorderUtil.stopRecording();
                    mHandler.sendEmptyMessageDelayed(AUDIO_CANCEL, 1300);
                } else if (curState == STATE_RECORDING) {
                    //完成录音
                    recorderUtil.stopRecording();
                    mDialogManager.dismissDialog();
                    if (mListener!=null){
                        mListener.finishRecord(recorderUtil.getFilePath(),recorderUtil.getDuration());
                    }
                } else if (curState == STATE_WANTTOCANCEL) {
                    //取消录音
                    recorderUtil.stopRecording();
                    mDialogManager.dismissDialog();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                Logger.d("ACTION_CANCEL");
                // A queued AUDIO_PREPARED is removed so the dialog cannot appear after the gesture
                // was taken away from this view.
                mHandler.removeMessages(AUDIO_PREPARED);
                handler.removeCallbacks(timeRunnable);
                recorderUtil.stopRecording();
                mDialogManager.dismissDialog();
                reset();
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean wantToCancel(int x, int y) {
        //判断是否移出取消范围
        Logger.d("wantToCancel:(" + x + "," + y + ")");
        // Only y is tested, so sliding sideways never cancels.
        if (y > getHeight() + MIN_CABCEL_Y || y < 0 - MIN_CABCEL_Y) {
            return true;
        } else {
            return false;
        }
    }

    public void reset() {
        handler.removeCallbacks(timeRunnable);
        isLongClick = false;
        isRecording = false;
        changeButtonState(STATE_NORMAL);
    }

    public void changeButtonState(int ste) {
        // State changes are applied only when the state really changes, so the many MOVE events
        // inside one zone do not keep resetting text, background and dialog.
        if (curState != ste) {
            curState = ste;
            switch (ste) {
                case STATE_NORMAL:
                    this.setText(getResources().getString(R.string.btn_state_normal));
                    this.setBackgroundResource(R.drawable.btn_voice_normal);
                    break;
                case STATE_RECORDING:
                    this.setText(getResources().getString(R.string.btn_state_recordinng));
                    this.setBackgroundResource(R.drawable.btn_voice_pressed);
                    if (isRecording) {
                        mDialogManager.showRecording();
                    }
                    break;
                case STATE_WANTTOCANCEL:
                    this.setText(getResources().getString(R.string.btn_state_recordinng));
                    this.setBackgroundResource(R.drawable.btn_voice_normal);
                    mDialogManager.wantToCancel();
                    break;
            }

        }
    }

    /**
     * Only closes the dialog, through the message queue; the recorder and flags are left as they
     * are.
     */
    public void onPause() {
        mHandler.sendEmptyMessage(AUDIO_CANCEL);
    }

    public void onDestroy() {
        // The recorder is stopped only when a long press started it.
        if (isLongClick) {
            recorderUtil.stopRecording();
        }
        mHandler.removeMessages(AUDIO_PREPARED);
        reset();
        mHandler.sendEmptyMessage(AUDIO_CANCEL);
    }

    /**
     * 处理handler message
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AUDIO_PREPARED:
                    //显示录音弹框
                    isRecording = true;
                    mDialogManager.showDialog();
                    handler.removeCallbacks(timeRunnable);
                    handler.post(timeRunnable);
                    break;
                case AUDIO_VOICE_CHANGE:
                    if (curState== STATE_WANTTOCANCEL){
                        mDialogManager.wantToCancel();
                    }else {
                        // Outside the cancel zone the dialog shows the recorder's amplitude mapped
                        // onto a scale of 7 levels.
                        mDialogManager.setVoiceLevel(recorderUtil.getAmplitudeLevel(7));
                    }
                    break;
                case AUDIO_CANCEL:
                    mDialogManager.dismissDialog();
                default:
                    break;
            }
        }
    };

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop ends on its own once isRecording is false; removing before re-posting keeps
            // at most one pending copy.
            if (isRecording) {
                mHandler.sendEmptyMessage(AUDIO_VOICE_CHANGE);
                handler.removeCallbacks(timeRunnable);
                handler.postDelayed(timeRunnable, 500);
            }
        }
    };
}
