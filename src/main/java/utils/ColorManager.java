/*
 * A shared parser whose getColor, parse, parseColor and color all go through getColor, which
 * expands the short form and hands the text to Color.parseColor.
 */
package utils;

import android.graphics.Color;

/**
 * Parses colour strings: "#rgb" (expanded to "#rrggbb"), "#rrggbb", "#aarrggbb" and colour names.
 */
public class ColorManager {

    private static final ColorManager INSTANCE = new ColorManager();

    public static ColorManager getInstance() {
        return INSTANCE;
    }

    public static ColorManager get() {
        return INSTANCE;
    }

    public int getColor(String color) {
        // For example "#f0a" becomes "#ff00aa". A null color is not accepted, and text parseColor
        // cannot read throws IllegalArgumentException.
        if (color.length() == 4 && color.charAt(0) == '#') {
            color = "#" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        }
        return Color.parseColor(color);
    }

    public int parse(String color) {
        return getColor(color);
    }

    public int parseColor(String color) {
        return getColor(color);
    }

    public int color(String color) {
        return getColor(color);
    }
}
