/*
 * Builds one horizontal settings row in code: an icon, a title, any views that a subclass adds, a
 * subtitle that takes the leftover width, and an arrow. bind copies an item's data into these
 * children, changing only those values that are set. The setters let the owner adjust single parts
 * afterwards.
 */
package com.teldatro.framework.settingview.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldatro.framework.R;
import com.teldatro.framework.settingview.model.SettingData;
import com.teldatro.framework.settingview.model.SettingItemData;
import com.teldatro.framework.util.DensityUtils;

/**
 * 横向的设置项: icon, title, the subtitle at the right end and an arrow, in one row.
 */
public class BasicItemViewH extends LinearLayout {

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mSubtitle;
    private ImageView mArrow;

    public BasicItemViewH(Context context) {
        super(context);
        init(context);
    }

    public BasicItemViewH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Rows are at least 48 dp tall, with 15 dp of side padding and none at the top or bottom.
        setMinimumHeight(DensityUtils.dpToPx(context, 48));
        int padding = DensityUtils.dpToPx(context, 15);
        setPadding(padding, 0, padding, 0);

        mIcon = new ImageView(context);
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = DensityUtils.dpToPx(context, 10);
        addView(mIcon, iconParams);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setSingleLine();
        // The title has no weight, so it takes the width of its text and does not shrink before
        // the subtitle.
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Runs from the constructor, before a subclass's field initialisers, so subclass views
        // must be created inside this method.
        addEndViews(context);

        mSubtitle = new TextView(context);
        mSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mSubtitle.setTextColor(Color.parseColor("#999999"));
        mSubtitle.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mSubtitle.setSingleLine();
        mSubtitle.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 makes the subtitle fill all the remaining space, which pushes
        // the arrow to the right end; its right gravity puts the text against the arrow.
        LayoutParams subtitleParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        subtitleParams.leftMargin = DensityUtils.dpToPx(context, 10);
        addView(mSubtitle, subtitleParams);

        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.settingview_arrow);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.leftMargin = DensityUtils.dpToPx(context, 8);
        addView(mArrow, arrowParams);
    }

    /**
     * Adds views between the title and the subtitle. Subclasses add theirs here.
     */
    protected void addEndViews(Context context) {
    }

    /**
     * Shows the item's content.
     */
    public void bind(SettingItemData item) {
        // With no data, only the arrow and the background are updated, and the texts keep what
        // they showed.
        SettingData data = item.getData();
        if (data != null) {
            if (data.getIcon() != null) {
                mIcon.setImageDrawable(data.getIcon());
                mIcon.setVisibility(VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the title moves into the icon's place.
                mIcon.setVisibility(GONE);
            }
            mTitle.setText(data.getTitle());
            // A colour of 0 means "not set" and keeps the current colour, so a fully transparent
            // colour cannot be chosen this way.
            if (data.getTextColor() != 0) {
                mTitle.setTextColor(data.getTextColor());
            }
            // The size is taken in sp, like the 16 sp default; 0 or less keeps the current size.
            if (data.getTextSize() > 0) {
                mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, data.getTextSize());
            }
            mSubtitle.setText(data.getSubtitle());
            if (data.getSubTitleColor() != 0) {
                mSubtitle.setTextColor(data.getSubTitleColor());
            }
        }
        setArrowVisible(item.isArrowVisible());
        if (item.isClickable()) {
            // The selector gives pressed feedback; the row has no background otherwise.
            setBackgroundResource(R.drawable.settingview_item_selector);
        }
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setSubtitle(String subtitle) {
        mSubtitle.setText(subtitle);
    }

    public void setSubtitleColor(int color) {
        mSubtitle.setTextColor(color);
    }

    public void setArrowVisible(boolean visible) {
        // GONE frees the arrow's space, so the weighted subtitle extends to the padding.
        mArrow.setVisibility(visible ? VISIBLE : GONE);
    }
}
