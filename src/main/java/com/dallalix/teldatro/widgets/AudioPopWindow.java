/*
 * Shows a full-screen popup over an activity while audio is prepared and played, with a seconds
 * counter and a changing level image. show displays the popup, starts a looping frame animation
 * behind the level view and dims the activity window. sendTimeMessage then starts a one-second
 * ticker that advances the counter and picks a random level image. setError shows a failure text
 * and stops the ticker but leaves the popup open. Restoring the alpha, disposing the ticker,
 * stopping the animation and resetting the counter all happen in the dismiss listener, however the
 * popup closes.
 */
package com.dallalix.teldatro.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallalix.teldatro.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class AudioPopWindow {
    
    private PopupWindow popupWindow;
    
    private Activity activity;
    
    private TextView timeView;
    private TextView infoView;
    private ImageView levelView;
    
    /**
     * Set anew by each call to sendTimeMessage, and disposed by setError or by the dismiss
     * listener.
     */
    private Disposable timeSub;
    
    private AnimationDrawable anim;
    
    /**
     * Counts elapsed seconds. It is reset to 0 both in dismiss and in the dismiss listener, so the
     * next showing starts from zero.
     */
    private int timeCount = 0;
    
    public AudioPopWindow(Activity activity) {
        
        this.activity = activity;
        
        View contentView = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_audio_layout, null);
        
        // The popup fills the screen, and the final true makes it focusable.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        
        init(contentView);
    }
    
    private void init(View contentView) {
        
        levelView = (ImageView) contentView.findViewById(R.id.pop_audio_voice);
        timeView = (TextView) contentView.findViewById(R.id.pop_audio_play_time);
        infoView = (TextView) contentView.findViewById(R.id.pop_audio_play_info);
        
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            
            @Override
            public void onDismiss() {
                // Undoes the 0.9 dimming that show applied.
                backgroundAlpha(1f);
                
                if(timeSub != null) timeSub.dispose();
                
                if(anim != null) anim.stop();
                
                timeCount = 0;
                if(timeView != null) {
                    timeView.setVisibility(View.INVISIBLE);
                    timeView.setText(String.format(activity.getString(R.string.audio_second), "00"));
                }
            }
        });
        
        // Taps outside the popup do not dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
    }
    
    public void sendTimeMessage() {
        
        if(timeView != null) timeView.setVisibility(View.VISIBLE);
        if(infoView != null) infoView.setText(R.string.audio_auto_playing);
        
        try {
            // Tick once per second: update the elapsed time and show a random level image.
            timeSub = Flowable.interval(1L, TimeUnit.SECONDS).onTerminateDetach().subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    timeCount ++;
                    
                    if(timeView != null)
                        timeView.setText(String.format(activity.getString(R.string.audio_second), (timeCount > 9 ? "" : "0") + timeCount));
                    
                    // nextInt(5) + 1 yields 1 to 5.
                    levelView.setImageResource(getImageResource(new Random().nextInt(5) + 1));
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    private void sendChangeLevel() {
        
        // The animation is built once, from drawables looked up by the names "bochang1" to
        // "bochang5". At 200 ms per frame one cycle lasts 1 second, and it repeats until stopped.
        // It is set as the background, so the image that the ticker sets is drawn on top of it.
        if(anim == null) {
            anim = new AnimationDrawable();
            for(int i = 1; i <= 5; i++) {
                int id = activity.getResources().getIdentifier("bochang" + i, "drawable", activity.getPackageName());
                Drawable drawable = levelView.getResources().getDrawable(id);
                anim.addFrame(drawable, 200);
            }
            anim.setOneShot(false);
            levelView.setBackgroundDrawable(anim);
        }
        anim.start();
    }
    
    public void setError() {
        if(infoView != null) infoView.setText(R.string.audio_play_failed);
        // Only the ticker stops. The popup stays visible and the frame animation keeps running
        // until the popup is dismissed.
        if(timeSub != null) timeSub.dispose();
    }
    
    /**
     * Maps 1 to 5 onto the bochang1 to bochang5 drawables. Any other value falls back to bochang1.
     */
    private int getImageResource(int index) {
        int id = R.drawable.bochang1;
        switch(index) {
            case 2:
                id = R.drawable.bochang2;
                break;
            case 3:
                id = R.drawable.bochang3;
                break;
                
            case 4:
                id = R.drawable.bochang4;
                break;
            case 5:
                id = R.drawable.bochang5;
                break;
                
            default:
                id = R.drawable.bochang1;
                break;
        }
        return id;
    }
    
    public void dismiss() {
        
        // Reset even when the popup is not showing.
        timeCount = 0;
        
        if(popupWindow != null && popupWindow.isShowing()) {
            
            // Dismissing triggers the listener set in init, which does the rest of the teardown.
            popupWindow.dismiss();
            
            if(timeView != null) {
                 timeView.setVisibility(View.INVISIBLE);
                 timeView.setText(String.format(activity.getString(R.string.audio_second), "00"));
            }
        }
    }
    
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        // The alpha applies to the whole activity window: 1f is opaque, and show lowers it to
        // 0.9f.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
    
    public boolean isShowing() {
        return popupWindow.isShowing();
    }
    
    public void show(View parent) {
        if(infoView != null) infoView.setText(R.string.audio_auto_prepare);
        
        // The popup is shown centred over parent with no offset, then the level animation starts
        // and the window behind is dimmed.
        popupWindow.update();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        sendChangeLevel();
        backgroundAlpha(0.9f);
    }
}
