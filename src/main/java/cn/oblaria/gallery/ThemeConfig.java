package cn.oblaria.gallery;

import android.graphics.Color;

/**
 * 图片选择页的颜色
 */
public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new Builder().build();

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int checkSelectedColor;
    private final int iconBack;
    private final boolean translucentStatusBar;

    private ThemeConfig(Builder builder) {
        this.titleBarBgColor = builder.titleBarBgColor;
        this.titleBarTextColor = builder.titleBarTextColor;
        this.checkSelectedColor = builder.checkSelectedColor;
        this.iconBack = builder.iconBack;
        this.translucentStatusBar = builder.translucentStatusBar;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public int getIconBack() {
        return iconBack;
    }

    public boolean isTranslucentStatusBar() {
        return translucentStatusBar;
    }

    public static class Builder {
        private int titleBarBgColor = Color.rgb(0x33, 0x33, 0x33);
        private int titleBarTextColor = Color.WHITE;
        private int checkSelectedColor = Color.rgb(0x38, 0x42, 0x48);
        private int iconBack;
        private boolean translucentStatusBar;

        public Builder setTitleBarBgColor(int color) {
            this.titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            this.titleBarTextColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            this.checkSelectedColor = color;
            return this;
        }

        //返回按钮的drawable资源
        public Builder setIconBack(int iconBack) {
            this.iconBack = iconBack;
            return this;
        }

        public Builder setTranslucentStatusBar(boolean translucentStatusBar) {
            this.translucentStatusBar = translucentStatusBar;
            return this;
        }

        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
