package com.dallalix.teldatro.module.cruiseshop.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;

/**
 * Score input: a non-negative decimal number with at most one decimal place, the precision that
 * StringUtils.formatScore shows. Input that would break this form is dropped as it is typed, so
 * "12.", "12.5" and "0.5" are kept and a second point or a second decimal is not.
 */
public class DecimalEditText extends AppCompatEditText {

    private static final int DECIMAL_DIGITS = 1;

    public DecimalEditText(Context context) {
        super(context);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return isDecimal(result) ? null : "";
            }
        }});
    }

    private static boolean isDecimal(String text) {
        if (text.length() == 0) {
            return true;
        }
        return text.matches("\\d*(\\.\\d{0," + DECIMAL_DIGITS + "})?");
    }
}
