/*
 * Offers an update by showing UpdateDialogFragment with the given Version as its argument.
 */
package com.dallalix.teldatro.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.dallalix.teldatro.model.Version;
import com.dallalix.teldatro.widgets.UpdateDialogFragment;

public class VersionUpdateUtils {

    /**
     * Offers the newer version in UpdateDialogFragment, which downloads and installs it.
     */
    public static void showUpdateDialog(FragmentActivity activity, Version version) {
        UpdateDialogFragment dialog = new UpdateDialogFragment();
        Bundle args = new Bundle();
        // Passing the version in the arguments bundle, not a field, keeps it when the fragment is
        // recreated.
        args.putSerializable("data", version);
        dialog.setArguments(args);
        // The class's simple name is the fragment tag.
        dialog.show(activity.getSupportFragmentManager(), UpdateDialogFragment.class.getSimpleName());
    }
}
