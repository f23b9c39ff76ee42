/*
 * Opens ContactV2Activity to pick contacts. Every startContactSelect overload fills in defaults
 * and forwards to the eleven-argument version. That version saves the callback in a static field,
 * copies the options into Intent extras and starts the activity. The callback is not put in the
 * Intent, so it stays readable through getPickerCallback until the next launch replaces it.
 */
package com.dallalix.teldatro.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dallalix.teldatro.model.User;
import com.dallalix.teldatro.ui.activity.ContactV2Activity;
import com.teldatro.framework.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class ContactLauncher {

    /**
     * Only one picker callback is held at a time, and a second launch overwrites the first.
     */
    private static ContactSelectCallback pickerCallback;

    public static ContactSelectCallback getPickerCallback() {
        return pickerCallback;
    }

    public static void startContactSelect(Context context, @NonNull String model, boolean atAll, boolean hasAtAll,
                                          boolean isContact, List<User> oldUsers, @NonNull ContactSelectCallback callback) {
        // Defaults are tag model CONTACT_TAG_NORMAL, no tag id, the check box flag false and view
        // index -1, so no index extra is sent.
        startContactSelect(context, model, "CONTACT_TAG_NORMAL", null, atAll, hasAtAll, isContact, false, oldUsers, callback);
    }

    public static void startContactSelect(Context context, @NonNull String model, String tagModel, boolean atAll, boolean hasAtAll,
                                          boolean enableMine, List<User> oldUsers, @NonNull ContactSelectCallback callback) {
        // enableMine is passed in the isContact position, so it ends up in the CONTACT_ENABLE_MINE
        // extra.
        startContactSelect(context, model, tagModel, null, atAll, hasAtAll, enableMine, false, oldUsers, callback);
    }

    public static void startContactSelect(Context context, @NonNull String model, boolean atAll, boolean hasAtAll,
                                          boolean isContact, boolean atConsNoCheckBox, List<User> oldUsers, @NonNull ContactSelectCallback callback) {
        startContactSelect(context, model, "CONTACT_TAG_NORMAL", null, atAll, hasAtAll, isContact, atConsNoCheckBox, oldUsers, callback);
    }

    public static void startContactSelect(Context context, @NonNull String model, boolean atAll, boolean hasAtAll, boolean isContact, int requestViewIndex, List<User> oldUsers, @NonNull ContactSelectCallback callback) {
        // A null tag model here leaves out the INTENT_USER_TAG_MODEL extra, unlike the overloads
        // that pass CONTACT_TAG_NORMAL.
        startContactSelect(context, model, null, null, atAll, hasAtAll, isContact, false, requestViewIndex, oldUsers, callback);
    }


    public static void startContactSelect(Context context, @NonNull String model, String tag_model, String tag_id, boolean atAll, boolean hasAtAll,
                                          boolean isContact, boolean atConsNoCheckBox, List<User> oldUsers, @NonNull ContactSelectCallback callback) {

        // -1 marks that there is no view index, because the final overload skips that extra for
        // any value below 0.
        startContactSelect(context, model, tag_model, tag_id, atAll, hasAtAll, isContact, atConsNoCheckBox, -1, oldUsers, callback);
    }


    public static void startContactSelect(Context context, @NonNull String model, String tag_model, String tag_id, boolean atAll, boolean hasAtAll,
                                          boolean isContact, boolean atConsNoCheckBox, int requestViewIndex,List<User> oldUsers, @NonNull ContactSelectCallback callback) {
        pickerCallback = callback;

        Intent intent = new Intent(context, ContactV2Activity.class);
        intent.putExtra("INTENT_USER_MODEL", model);
        if(!TextUtils.isEmpty(tag_model)) {
            intent.putExtra("INTENT_USER_TAG_MODEL", tag_model);
        }

        // A null or empty list sends no "list" extra. A non-empty list must be Serializable at
        // runtime, or the cast throws ClassCastException.
        if(!CollectionUtils.isEmpty(oldUsers)){
            intent.putExtra("list", (Serializable) oldUsers);
        }

        intent.putExtra("CONTACT_AT_ALL", atAll);
        intent.putExtra("CONTACT_HAS_AT_ALL", hasAtAll);
        intent.putExtra("CONTACT_ENABLE_MINE", isContact);
        intent.putExtra("WORK_CIRCLE_NO_CHECK_BOX", atConsNoCheckBox);

        if(!TextUtils.isEmpty(tag_id)){
            intent.putExtra("id",tag_id);
        }

        // For example, 0 adds REQUEST_VIEW_INDEX and -1 does not.
        if(requestViewIndex > -1) {
            intent.putExtra("REQUEST_VIEW_INDEX", requestViewIndex);
        }


        context.startActivity(intent);
    }
}
