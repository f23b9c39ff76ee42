/*
 * Builds a row of a borderless single-line EditText that takes the spare width and a delete
 * ImageView after it, and copies the layout's text attributes onto the EditText. A TextWatcher
 * forwards every text change to the change listener and, after each change, shows the delete
 * button only while there is text and the view is enabled. Clicking the button empties the
 * EditText, which through the same watcher hides the button, then calls the delete listener. The
 * accessors read and write the inner EditText directly.
 */
package com.teldatro.framework.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldatro.framework.R;
import com.teldatro.framework.util.DensityUtils;

/**
 * 带清除按钮的输入框
 * <p>
 * An EditText with a delete button at its end, shown while there is text. The delete button
 * empties the field and calls the delete listener. The layout's android:hint, inputType,
 * maxLength, textSize and textColor go to the EditText.
 */
public class XEditText extends LinearLayout {

    /**
     * Created in init for both constructors; every accessor below works on this inner EditText.
     */
    private EditText editText;
    private ImageView deleteButton;
    private OnXEditTextChangedListener onXEditTextChangedListener;
    private OnXEditTextDeleteListener onXEditTextDeleteListener;

    public XEditText(Context context) {
        super(context);
        // init also runs with no attributes; each attribute read below then falls back to its
        // default.
        init(context, null);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        editText = new EditText(context);
        editText.setBackgroundDrawable(null);
        editText.setSingleLine();
        // Width 0 with weight 1 lets the EditText fill whatever the delete button leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));

        deleteButton = new ImageView(context);
        deleteButton.setImageResource(R.drawable.xedittext_delete);
        int padding = DensityUtils.dpToPx(context, 8);
        deleteButton.setPadding(padding, padding, padding, padding);
        // Hidden until afterTextChanged sees text.
        deleteButton.setVisibility(GONE);
        addView(deleteButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XEditText);
        String hint = a.getString(R.styleable.XEditText_android_hint);
        if (hint != null) {
            editText.setHint(hint);
        }
        // Falls back to plain text when the layout sets no android:inputType.
        editText.setInputType(a.getInt(R.styleable.XEditText_android_inputType, InputType.TYPE_CLASS_TEXT));
        // -1 and 0 both mean no limit, since only a positive length installs a LengthFilter.
        int maxLength = a.getInt(R.styleable.XEditText_android_maxLength, -1);
        if (maxLength > 0) {
            setXEditTextMaxLength(maxLength);
        }
        if (a.hasValue(R.styleable.XEditText_android_textSize)) {
            // getDimension already gives pixels, so the size is set in pixels to keep it from
            // being scaled again as sp.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.XEditText_android_textSize, 0));
        }
        if (a.hasValue(R.styleable.XEditText_android_textColor)) {
            // A ColorStateList keeps state-dependent colours, such as one for the disabled state.
            ColorStateList textColor = a.getColorStateList(R.styleable.XEditText_android_textColor);
            if (textColor != null) {
                editText.setTextColor(textColor);
            }
        }
        a.recycle();

        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text runs the watcher first, which hides the button; only then is
                // the delete listener called.
                editText.setText("");
                if (onXEditTextDeleteListener != null) {
                    onXEditTextDeleteListener.onDelete();
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (onXEditTextChangedListener != null) {
                    onXEditTextChangedListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onXEditTextChangedListener != null) {
                    onXEditTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs before the listener's afterTextChanged, so a listener already sees the
                // button updated.
                setHasContent(s.length() > 0);
                if (onXEditTextChangedListener != null) {
                    onXEditTextChangedListener.afterTextChanged(s);
                }
            }
        });
    }

    public EditText getXEditText() {
        return editText;
    }

    public String getXEditTextContent() {
        return editText.getText().toString();
    }

    public void setXEditTextContent(String content) {
        editText.setText(content);
    }

    public void setXEditTextSelection(int index) {
        editText.setSelection(index);
    }

    public void setXEditTextMaxLength(int maxLength) {
        // Replaces every filter on the EditText with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Shows the password in plain text (true) or as dots (false).
     */
    public void setXEditPwdIsVisible(boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    /**
     * Shows the delete button (true) or hides it.
     */
    public void setHasContent(boolean hasContent) {
        // A disabled view never shows the button, even when there is text.
        deleteButton.setVisibility(hasContent && isEnabled() ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        // The watcher only runs on text changes, so the button is re-evaluated here when the
        // enabled state flips.
        setHasContent(enabled && editText.length() > 0);
    }

    public void setOnXEditTextChangedListener(OnXEditTextChangedListener listener) {
        onXEditTextChangedListener = listener;
    }

    public void setOnXEditTextDeleteListener(OnXEditTextDeleteListener listener) {
        onXEditTextDeleteListener = listener;
    }

    /**
     * The text changes of the EditText, as a TextWatcher hears them.
     */
    public interface OnXEditTextChangedListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnXEditTextDeleteListener {
        void onDelete();
    }
}
