package com.dallalix.teldatro.display;

import java.util.Random;

/**
 * Each code equals the constant's position, 0 to 12. getColorByCode relies on codes 0 to 9 always
 * being present.
 */
public enum BackgroundColor {

    BACKGROUND_0(0, "#48dc6c"),
    BACKGROUND_1(1, "#6b72e7"),
    BACKGROUND_2(2, "#0192ff"),
    BACKGROUND_3(3, "#2dbae7"),
    BACKGROUND_4(4, "#61d2fe"),
    BACKGROUND_5(5, "#fe4a65"),
    BACKGROUND_6(6, "#ff5534"),
    BACKGROUND_7(7, "#ffa500"),
    BACKGROUND_8(8, "#fed201"),
    BACKGROUND_9(9, "#bb59ff"),
    BACKGROUND_10(10, "#FFFF9900"),
    BACKGROUND_11(11, "#04babe"),
    BACKGROUND_12(12, "#a9c411"),

    ;

    public int code;
    public String color;

    /**
     * The setters are public, so any caller can change these fields. Because each constant is a
     * single shared instance, such a change is seen across the whole process.
     */
    BackgroundColor(int code, String color) {
        this.setCode(code);
        this.setColor(color);
    }

    /**
     * Getter method for property <tt>code</tt>.
     *
     * @return property value of code
     */
    public int getCode() {
        return code;
    }

    /**
     * Setter method for property <tt>code</tt>.
     *
     * @param code value to be assigned to property code
     */
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Getter method for property <tt>color</tt>.
     *
     * @return property value of color
     */
    public String getColor() {
        return color;
    }

    /**
     * Setter method for property <tt>color</tt>.
     *
     * @param color value to be assigned to property color
     */
    public void setColor(String color) {
        this.color = color;
    }

    /**
     * The first constant whose code matches wins. The recursion stops after one step, since
     * nextInt(10) yields 0 to 9 and all of those are listed. As a result, an unknown code can give
     * a different color on each call.
     */
    public static String getColorByCode(int code) {
        for (BackgroundColor colorEnum : BackgroundColor.values()) {
            if (colorEnum.getCode() == code) {
                return colorEnum.getColor();
            }
        }
        // unknown code: fall back to a random one of the first ten colors
        return getColorByCode(new Random().nextInt(10));
    }
}
