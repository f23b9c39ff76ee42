// Stand-in for shuyu textUtilsLib (not served on Maven Central): an EditText that colors its "@name" mentions and reports a typed "@" or "#".
package com.shuyu.textutillib;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.shuyu.textutillib.listener.OnEditTextUtilJumpListener;
import com.shuyu.textutillib.model.TopicModel;
import com.shuyu.textutillib.model.UserModel;

import java.util.List;

/**
 * An EditText whose text watcher calls the listener when a single typed character is '@' or '#';
 * resolveInsertText replaces the text and colors each occurrence of every listed user name.
 */
public class RichEditText extends EditText {

    private List<UserModel> nameList;
    private int colorAtUser = Color.BLUE;
    private OnEditTextUtilJumpListener editTextAtUtilJumpListener;

    public RichEditText(Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 1 && editTextAtUtilJumpListener != null) {
                    char c = s.charAt(start);
                    if (c == '@') {
                        editTextAtUtilJumpListener.notifyAt();
                    } else if (c == '#') {
                        editTextAtUtilJumpListener.notifyTopic();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    void setup(List<UserModel> nameList, String colorAtUser, OnEditTextUtilJumpListener listener) {
        this.nameList = nameList;
        this.colorAtUser = Color.parseColor(colorAtUser);
        this.editTextAtUtilJumpListener = listener;
    }

    /** The text as written, mentions included. */
    public String getRealText() {
        return getText().toString();
    }

    /** Replaces the text with the given one and colors the mentions of the users listed. */
    public void resolveInsertText(Context context, String text, List<UserModel> nameList, List<TopicModel> topicList) {
        if (nameList != null) {
            this.nameList = nameList;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (this.nameList != null) {
            for (UserModel user : this.nameList) {
                String mention = user.getUserName();
                int index = text.indexOf(mention);
                while (index >= 0) {
                    builder.setSpan(new ForegroundColorSpan(colorAtUser), index, index + mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = text.indexOf(mention, index + mention.length());
                }
            }
        }
        // The listener is detached during setText, so inserting a one-character "@" or "#" text
        // cannot trigger notifyAt or notifyTopic.
        OnEditTextUtilJumpListener listener = editTextAtUtilJumpListener;
        editTextAtUtilJumpListener = null;
        setText(builder);
        editTextAtUtilJumpListener = listener;
        setSelection(builder.length());
    }
}
