package com.dallalix.teldatro.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns a video screen with the device: while enabled for an activity, holding the phone
 * sideways shows the screen in landscape and holding it upright shows it in portrait.
 */
public class AudioSession extends OrientationEventListener {

    private Activity activity;

    private AudioSession(Context context) {
        super(context);
    }

    /**
     * Each call gives a new helper for the calling screen.
     */
    public static AudioSession getInstance(Context context) {
        return new AudioSession(context);
    }

    public void enable(Activity activity) {
        this.activity = activity;
        enable();
    }

    public void release() {
        disable();
        activity = null;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (activity == null || orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        // Angles near the four positions only, so a phone held at a slant keeps its layout.
        if (orientation > 350 || orientation < 10) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation > 80 && orientation < 100) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else if (orientation > 260 && orientation < 280) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
