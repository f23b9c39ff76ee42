// Stand-in for shuyu textUtilsLib (not served on Maven Central): sets up a RichEditText with its mention list, mention color and "@"/"#" listener.
package com.shuyu.textutillib;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/**
 * Collects a RichEditText, its user list, its mention color and its listener; builder() then hands
 * them all to that text's setup, so setEditText must come first.
 */
public class RichEditBuilder {

    private RichEditText editText;
    private List<UserModel> userModels;
    private String colorAtUser = "#0000FF";
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;

    public RichEditBuilder setEditText(RichEditText editText) {
        this.editText = editText;
        return this;
    }

    public RichEditBuilder setUserModels(List<UserModel> userModels) {
        this.userModels = userModels;
        return this;
    }

    public RichEditBuilder setColorAtUser(String colorAtUser) {
        this.colorAtUser = colorAtUser;
        return this;
    }

    public RichEditBuilder setEditTextAtUtilJumpListener(OnEditTextUtilJumpListener listener) {
        this.editTextAtUtilJumpListener = listener;
        return this;
    }

    public void builder() {
        editText.setup(userModels, colorAtUser, editTextAtUtilJumpListener);
    }
}
