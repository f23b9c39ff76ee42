package com.teldatro.framework.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Fragment 工具类
 */
public class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Adds the fragment into the container view. A fragment that is already added is left as it
     * is, so calling this again does not add it twice.
     */
    public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        if (fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction()
                .add(containerId, fragment)
                .commitAllowingStateLoss();
    }
}
