/*
 * Builder collects the content (a layout id or a ready view), the size, the animation, the
 * outside-touch flag and a ViewInterface, and create() turns them into a focusable
 * CommonPopupWindow. The constructor is private, so windows come only from the Builder. The two
 * setView overloads clear each other, so whichever is called last decides the content.
 */
package com.dallalix.teldatro.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow made by its Builder from a layout id or a view. With a layout id and a
 * ViewInterface, the inflated view is handed to getChildView so the caller can bind it.
 */
public class CommonPopupWindow extends PopupWindow {

    private CommonPopupWindow(View contentView, int width, int height) {
        // The fourth argument, true, makes the window focusable.
        super(contentView, width, height, true);
    }

    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        private View view;
        /**
         * Both sides are wrap content until setWidthAndHeight is called.
         */
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * -1 keeps PopupWindow's own default animation; create() applies any other value.
         */
        private int animationStyle = -1;
        /**
         * True by default, so a touch outside closes the window unless this is turned off.
         */
        private boolean outsideTouchable = true;
        private ViewInterface viewInterface;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutResId) {
            this.layoutResId = layoutResId;
            this.view = null;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            // Resetting the id to 0 means create() does not call the ViewInterface for a view
            // passed in directly.
            this.layoutResId = 0;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setOutsideTouchable(boolean touchable) {
            this.outsideTouchable = touchable;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            this.viewInterface = listener;
            return this;
        }

        public CommonPopupWindow create() {
            // A given view wins; otherwise the layout is inflated with no parent, so its root
            // layout params are not applied.
            View contentView = view != null ? view : LayoutInflater.from(context).inflate(layoutResId, null);
            CommonPopupWindow popupWindow = new CommonPopupWindow(contentView, width, height);
            // A background is needed for outside touches to dismiss the window.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(outsideTouchable);
            if (animationStyle != -1) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            // Binding runs before the window is returned and shown, so listeners set in
            // getChildView are in place when it first appears.
            if (viewInterface != null && layoutResId != 0) {
                viewInterface.getChildView(contentView, layoutResId);
            }
            return popupWindow;
        }
    }
}
