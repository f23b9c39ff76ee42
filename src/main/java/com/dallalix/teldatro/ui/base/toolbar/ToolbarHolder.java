/*
 * Wraps a Toolbar from the layout and finds its child views by fixed ids, so screens can set the
 * title, back button, left and right image or text buttons, and the separator line. The
 * constructor requires the toolbar and finds the title and line views at once. Each button view is
 * looked up only when its setup method runs. The later show, hide and set-text or set-image
 * methods do nothing for a button whose setup never ran or whose id is absent. Each setup method
 * fills a button, makes it visible and attaches its listener in one step.
 */
package com.dallalix.teldatro.ui.base.toolbar;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dallalix.teldatro.R;

/**
 * 工具栏处理辅助类
 */
public class ToolbarHolder {

    /**
     * Non-null once the constructor returns, since the constructor throws on null.
     */
    protected Toolbar toolbar = null;
    /**
     * Found by setupBackButton and null until it runs; applyTheme needs it to be set.
     */
    protected View backView = null;
    protected ImageButton leftImageButton = null;
    protected ImageButton rightImageButton = null;
    protected TextView leftTextButton = null;
    protected TextView rightTextButton = null;
    /**
     * titleView and titleTextView both hold the R.id.toolbar_title view. titleView serves the
     * title methods and ToolbarFragment's check, and titleTextView is used by applyTheme.
     */
    protected TextView titleView = null;
    protected TextView titleTextView;

    /**
     * R.id.toolbar_line, looked up in the constructor and hidden by hideLine.
     */
    View lineView;

    /**
     * 设置回调接口
     */
    public interface ToolbarCallback {
        /**
         * 工具栏创建时的初始化
         *
         * @param toolbar
         */
        void onToolbarCreated(Toolbar toolbar);
    }

    /**
     * Requires a toolbar; the title and line are looked up here, while each button is looked up by
     * its own setup method.
     */
    public ToolbarHolder(Toolbar toolbar) {
        this.toolbar = toolbar;
        if (this.toolbar == null) {
            throw new IllegalStateException("Layout file is required to include a Toolbar with id: toolbar");
        }
        this.titleView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        this.titleTextView = (TextView) this.toolbar.findViewById(R.id.toolbar_title);
        this.lineView = this.toolbar.findViewById(R.id.toolbar_line);
    }

    /**
     * Looks up R.id.toolbar_back, shows it and makes a click act like the back key of the given
     * activity; nothing changes if the view is absent.
     */
    public void setupBackButton(final Activity activity) {
        if (this.toolbar != null) {
            this.backView = this.toolbar.findViewById(R.id.toolbar_back);
        }
        if (this.backView != null) {
            this.backView.setVisibility(View.VISIBLE);
            this.backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                    // Called after onBackPressed so the slide animations apply to the activity
                    // change that the back press starts.
                    activity.overridePendingTransition(R.anim.view_enter_from_left, R.anim.view_exit_to_right);
                }
            });
        }
    }

    /**
     * Sets R.color.transparent as the toolbar's background resource.
     */
    public void setTransparentBackground() {

        if (this.toolbar != null) {
            toolbar.setBackgroundResource(R.color.transparent);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 取得标题
     *
     * @return
     */
    public TextView getTitleView() {
        // Null when the layout has no R.id.toolbar_title.
        return titleView;
    }

    /**
     * 取得左侧图标按钮
     *
     * @return
     */
    public ImageButton getLeftImageButton() {
        // Null until setLeftImageButton finds the view; the same holds for the other three button
        // getters.
        return leftImageButton;
    }

    /**
     * 取得右侧图标按钮
     *
     * @return
     */
    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    /**
     * 取得左侧文本按钮
     *
     * @return
     */
    public TextView getLeftTextButton() {
        return leftTextButton;
    }

    /**
     * 取得右侧文本按钮
     *
     * @return
     */
    public TextView getRightTextButton() {
        return rightTextButton;
    }

    /**
     * 设置左侧图标及图标点击事件
     *
     * @param resId
     * @param clickListener
     */
    public void setLeftImageButton(@DrawableRes int resId, View.OnClickListener clickListener) {
        // The view is looked up again on each call, so calling twice just replaces the icon and
        // the listener.
        if (this.toolbar != null) {
            this.leftImageButton = (ImageButton) this.toolbar.findViewById(R.id.toolbar_left_image_btn);
        }
        // A missing R.id.toolbar_left_image_btn makes the whole call do nothing.
        if (this.leftImageButton != null) {
            this.leftImageButton.setImageResource(resId);
            this.leftImageButton.setVisibility(View.VISIBLE);
            this.leftImageButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右侧图标及图标点击事件
     *
     * @param resId
     * @param clickListener
     */
    public void setRightImageButton(@DrawableRes int resId, View.OnClickListener clickListener) {
        if (this.toolbar != null) {
            this.rightImageButton = (ImageButton) this.toolbar.findViewById(R.id.toolbar_right_image_btn);
        }
        if (this.rightImageButton != null) {
            this.rightImageButton.setImageResource(resId);
            this.rightImageButton.setVisibility(View.VISIBLE);
            this.rightImageButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置左侧文本及文本点击事件
     *
     * @param resId
     * @param clickListener
     */
    public void setLeftTextButton(@StringRes int resId, View.OnClickListener clickListener) {
        // The text comes from a string resource, and the button is shown only when the view
        // exists.
        if (this.toolbar != null) {
            this.leftTextButton = (TextView) this.toolbar.findViewById(R.id.toolbar_left_text_btn);
        }
        if (this.leftTextButton != null) {
            this.leftTextButton.setText(resId);
            this.leftTextButton.setVisibility(View.VISIBLE);
            this.leftTextButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 设置右侧文本及文本点击事件
     *
     * @param resId
     * @param clickListener
     */
    public void setRightTextButton(@StringRes int resId, View.OnClickListener clickListener) {
        if (this.toolbar != null) {
            this.rightTextButton = (TextView) this.toolbar.findViewById(R.id.toolbar_right_text_btn);
        }
        if (this.rightTextButton != null) {
            this.rightTextButton.setText(resId);
            this.rightTextButton.setVisibility(View.VISIBLE);
            this.rightTextButton.setOnClickListener(clickListener);
        }
    }

    /**
     * 隐藏标题
     */
    public void hideTitle() {
        if (titleView != null) {
            this.titleView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标题
     */
    public void showTitle() {
        if (titleView != null) {
            this.titleView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置当前标题内容
     *
     * @param resId
     */
    public void setTitle(@StringRes int resId) {
        if (titleView != null) {
            this.titleView.setText(resId);
        }
    }

    /**
     * 设置当前标题内容
     *
     * @param charSequence
     */
    public void setTitle(CharSequence charSequence) {
        if (titleView != null) {
            this.titleView.setText(charSequence);
        }
    }

    /**
     * 隐藏右侧文本按钮
     */
    public void hideRightText() {
        // This and the other show, hide and set methods below do nothing while their view is null,
        // that is, before the matching setup method has run or when the id is absent.
        if (rightTextButton != null) {
            this.rightTextButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧文本按钮
     */
    public void showRightText() {
        if (rightTextButton != null) {
            this.rightTextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧文本按钮文本
     *
     * @param resId
     */
    public void setRightText(@StringRes int resId) {
        if (rightTextButton != null) {
            rightTextButton.setText(resId);
        }
    }

    /**
     * 隐藏左侧文本按钮
     */
    public void hideLeftText() {
        if (leftTextButton != null) {
            this.leftTextButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示左侧文本按钮
     */
    public void showLeftText() {
        if (leftTextButton != null) {
            this.leftTextButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左侧文本按钮文本
     *
     * @param resId
     */
    public void setLeftText(@StringRes int resId) {
        if (leftTextButton != null) {
            leftTextButton.setText(resId);
        }
    }

    /**
     * 隐藏右侧按钮
     */
    public void hideRightImage() {
        if (rightImageButton != null) {
            this.rightImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示右侧按钮
     */
    public void showRightImage() {
        if (rightImageButton != null) {
            this.rightImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置右侧按钮图标
     *
     * @param resId
     */
    public void setRightImage(@DrawableRes int resId) {
        if (rightImageButton != null) {
            rightImageButton.setImageResource(resId);
        }
    }

    /**
     * 隐藏左侧按钮
     */
    public void hideLeftImage() {
        if (leftImageButton != null) {
            this.leftImageButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示左侧按钮
     */
    public void showLeftImage() {
        if (leftImageButton != null) {
            this.leftImageButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置左侧按钮图标
     *
     * @param resId
     */
    public void setLeftImage(@DrawableRes int resId) {
        if (leftImageButton != null) {
            leftImageButton.setImageResource(resId);
        }
    }

    /**
     * 应用主题
     */
    public void applyTheme(Context context) {
        // Precondition: setupBackButton must have found the back view, and the layout must contain
        // the title. Sets the back drawable, a white toolbar background and black title text.
        this.backView.setBackground(context.getResources().getDrawable(R.drawable.back));
        this.toolbar.setBackgroundColor(context.getResources().getColor(R.color.white));
        titleTextView.setTextColor(context.getResources().getColor(R.color.black));
    }

    /**
     * 隐藏分隔线
     */
    public void hideLine() {
        // Needs R.id.toolbar_line in the layout, found by the constructor.
        this.lineView.setVisibility(View.GONE);
    }

    /**
     * 返回view
     *
     * @return
     */
    public View getBackView() {
        // Null until setupBackButton finds R.id.toolbar_back.
        return backView;
    }

}
