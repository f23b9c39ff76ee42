/*
 * Builds a chat input bar from view_chat_input and routes its taps. Send and the image and photo
 * actions call the ChatView, and the IPC button calls the ClickActionCallBack; when either is
 * unset, the tap does nothing. The field and the more button switch between three input modes, and
 * setInputMode keeps the action row and the keyboard from showing together. Typing enables the
 * send button and reports typing status.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.ui.activity.views.ChatView;

/**
 * The input bar of a chat: the text field with its send button, and a row of actions (pick
 * images, take a photo, the IPC video button) that the "more" button opens. Sending and the
 * actions go to the ChatView; the IPC button goes to the ClickActionCallBack.
 */
public class ChatInput extends LinearLayout implements View.OnClickListener, TextWatcher {

    public enum InputMode {
        TEXT,
        MORE,
        NONE,
    }

    private EditText editText;
    private View btnSend;
    private View btnMore;
    private View moreLayout;
    private View btnImage;
    private View btnPhoto;
    private View btnIpc;
    private ChatView chatView;
    private ClickActionCallBack clickActionCallBack;
    /**
     * Starts as NONE and records the open panel, so the more button knows whether to open or close
     * the row.
     */
    private InputMode inputMode = InputMode.NONE;

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout's views are added to this bar, so the findViewById calls below depend on the
        // ids in view_chat_input.
        LayoutInflater.from(context).inflate(R.layout.view_chat_input, this);
        editText = (EditText) findViewById(R.id.chat_input_edit);
        btnSend = findViewById(R.id.chat_input_send);
        btnMore = findViewById(R.id.chat_input_more);
        moreLayout = findViewById(R.id.chat_input_more_panel);
        btnImage = findViewById(R.id.chat_input_image);
        btnPhoto = findViewById(R.id.chat_input_photo);
        btnIpc = findViewById(R.id.chat_input_ipc);
        btnSend.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnImage.setOnClickListener(this);
        btnPhoto.setOnClickListener(this);
        btnIpc.setOnClickListener(this);
        editText.setOnClickListener(this);
        editText.addTextChangedListener(this);
        // Send stays disabled until text is typed, and onTextChanged turns it on.
        btnSend.setEnabled(false);
    }

    public void setChatView(ChatView chatView) {
        this.chatView = chatView;
    }

    public void setClickActionCallBack(ClickActionCallBack clickActionCallBack) {
        this.clickActionCallBack = clickActionCallBack;
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setIpcVisible(int visibility) {
        btnIpc.setVisibility(visibility);
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    /**
     * TEXT opens the keyboard, MORE the action row, NONE closes both.
     */
    public void setInputMode(InputMode mode) {
        inputMode = mode;
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The action row shows only in MORE, so in TEXT the keyboard appears without it.
        moreLayout.setVisibility(mode == InputMode.MORE ? VISIBLE : GONE);
        if (mode == InputMode.TEXT) {
            editText.requestFocus();
            if (imm != null) {
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        } else {
            // For MORE and NONE the field loses focus and the keyboard is hidden through the
            // field's window token.
            editText.clearFocus();
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            // Nothing is sent for an empty field or before a ChatView is set.
            if (chatView != null && editText.getText().length() > 0) {
                chatView.sendText();
            }
        } else if (v == btnMore) {
            // Toggles the row: MORE goes to NONE, any other mode goes to MORE. From TEXT, for
            // example, this hides the keyboard and opens the row.
            setInputMode(inputMode == InputMode.MORE ? InputMode.NONE : InputMode.MORE);
        } else if (v == editText) {
            setInputMode(InputMode.TEXT);
        } else if (v == btnImage) {
            if (chatView != null) {
                chatView.pickImages();
            }
        } else if (v == btnPhoto) {
            if (chatView != null) {
                chatView.takePhoto();
            }
        } else if (v == btnIpc) {
            if (clickActionCallBack != null) {
                clickActionCallBack.doIpc();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, deleting the last character leaves length 0 and disables send again.
        btnSend.setEnabled(s.length() > 0);
        // Typing status is reported only while text remains, so clearing the field sends none.
        if (chatView != null && s.length() > 0) {
            chatView.sendTypingStatus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Set through setClickActionCallBack; without it the IPC button does nothing.
     */
    public interface ClickActionCallBack {
        void doIpc();
    }
}
