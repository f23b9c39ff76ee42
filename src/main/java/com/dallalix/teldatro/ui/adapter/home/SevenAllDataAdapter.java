/*
 * Shows the seven-day summary cells, each a styled value over a plain description. buildValueText
 * chooses how to show a value from its type string. For sale, advice and flow the value is parsed
 * as a number and formatted through StringUtils.formatMoney, and the text takes a colour from
 * getTypeColor. For problem, dept and device a value like "a/b" is split so the part before the
 * slash is red and enlarged, and the rest is dark and reduced.
 */
package com.dallalix.teldatro.ui.adapter.home;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.dallalix.teldatro.R;
import com.dallalix.teldatro.model.ItemSevenAllData;
import com.dallalix.teldatro.util.StringUtils;

import java.util.List;

public class SevenAllDataAdapter extends com.zhy.adapter.recyclerview.CommonAdapter<ItemSevenAllData> {

    /**
     * These are final fields with literal initializers, which makes them constants and lets them
     * serve as case labels in the switches below.
     */
    private final String flowType = "flow";
    private final String problemType = "problem";
    private final String deptType = "dept";
    private final String saleType = "sale";
    private final String deviceType = "device";
    private final String adviceType = "advice";
    private final String separator = "/";

    public SevenAllDataAdapter(Context context, int layoutId, List<ItemSevenAllData> datas) {
        super(context, layoutId, datas);
    }


    @Override
    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ItemSevenAllData sevenAllData, int position) {
        TextView mTvValue = holder.getView(R.id.item_sevenalldata_data);
        TextView mTvDes = holder.getView(R.id.item_sevenalldata_des);
        // A null item leaves both views with whatever they showed before.
        if (sevenAllData != null) {
            mTvValue.setText(buildValueText(sevenAllData.getType(), sevenAllData.getValue()));
            mTvDes.setText(sevenAllData.getDesc());
        }
    }

    private SpannableStringBuilder buildValueText(String type, String value) {
        SpannableStringBuilder ssb;
        // A null value gives empty text with no spans.
        if (value == null) {
            ssb = new SpannableStringBuilder();
        } else {
            StringBuilder showValueTemp;
            boolean isLarge = false;
            if (saleType.equals(type) || adviceType.equals(type) || flowType.equals(type)) {
                try {
                    // Numbers from 10000 up count as large: "12345" is large, "9999" is not.
                    isLarge = Double.parseDouble(value) >= 10000.0;
                    // Zero is shown as a plain "0" without formatting, and an unparseable value
                    // falls to "0" through the catch.
                    if (Double.parseDouble(value) == 0) {
                        showValueTemp = new StringBuilder("0");
                    } else {
                        // The third argument is true for advice and flow and false for sale.
                        showValueTemp = new StringBuilder(StringUtils.formatMoney(value, mContext, adviceType.equals(type) || flowType.equals(type)));
                    }
                } catch (Exception e) {
                    showValueTemp = new StringBuilder("0");
                }
            } else {
                // Problem, dept, device and unknown types keep the raw value text.
                showValueTemp = new StringBuilder(value);
            }

            ssb = new SpannableStringBuilder(showValueTemp);

            float textSize_big = 1.3f;
            float textSize_small = 0.8f;
            // type must not be null here, because a switch on a null String throws.
            switch (type) {
                case problemType:
                case deptType:
                case deviceType:
                    // For "3/10", "3" gets the red, 1.3x style and "/10", slash included, gets the
                    // dark, 0.8x style. showValueTemp equals value for these types, so indices
                    // found in one apply to the other. "1/2/3" splits into three parts and "3/"
                    // into one, so neither gets spans.
                    if (value.contains(separator)) {
                        String[] probArr = value.split(separator);
                        if (probArr.length == 2) {
                            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.message_red_light)), 0, showValueTemp.indexOf(separator), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new RelativeSizeSpan(textSize_big), 0, showValueTemp.indexOf(separator), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, showValueTemp.indexOf(separator), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.store_home_col_black_80)), showValueTemp.indexOf(separator), showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new RelativeSizeSpan(textSize_small), showValueTemp.indexOf(separator), showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            ssb.setSpan(new StyleSpan(Typeface.NORMAL), showValueTemp.indexOf(separator), showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    } else {
                        // A value with no slash is drawn dark and enlarged as a whole.
                        ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.store_home_col_black_80)), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new RelativeSizeSpan(textSize_big), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    break;

                case flowType:
                case saleType:
                case adviceType:
                    ssb.setSpan(new ForegroundColorSpan(getTypeColor(type)), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // For large values the last character is drawn at 0.8x and the rest at 1.3x;
                    // with five characters, positions 0 to 3 are enlarged and position 4 is
                    // shrunk. If formatMoney throws after isLarge was set, the text "0" is treated
                    // the same way, so its one character is shrunk.
                    if (isLarge) {
                        ssb.setSpan(new RelativeSizeSpan(textSize_small), showValueTemp.length() - 1, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        ssb.setSpan(new RelativeSizeSpan(textSize_big), 0, showValueTemp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } else {
                        ssb.setSpan(new RelativeSizeSpan(textSize_big), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    ssb.setSpan(new StyleSpan(Typeface.NORMAL), 0, showValueTemp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                // Any other type keeps the text without spans.
                default:
                    break;
            }
        }
        return ssb;
    }


    /**
     * Flow and any unknown type share the same blue; sale and advice each get their own colour.
     */
    private int getTypeColor(String type) {
        int colorId;
        switch (type) {
            case flowType:
                colorId = R.color.message_blue_press;
                break;
            case saleType:
                colorId = R.color.main_text_yellow_color;
                break;
            case adviceType:
                colorId = R.color.color_8dd149;
                break;
            default:
                colorId = R.color.message_blue_press;
                break;
        }
        return mContext.getResources().getColor(colorId);
    }

}
