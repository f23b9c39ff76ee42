// Stand-in for shuyu textUtilsLib (not served on Maven Central): told when "@" or "#" is typed into a RichEditText.
package com.shuyu.textutillib.listener;

public interface OnEditTextUtilJumpListener {
    void notifyAt();

    void notifyTopic();
}
