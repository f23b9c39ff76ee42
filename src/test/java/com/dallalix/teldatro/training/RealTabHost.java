package com.dallalix.teldatro.training;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Robolectric's own TabHost shadow keeps tabs in a list of its own: this one lets the real TabHost run. */
@Implements(TabHost.class)
public class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
