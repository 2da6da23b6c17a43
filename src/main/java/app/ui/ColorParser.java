/*
 * Converts a hex color string, with or without a leading '#', into a packed ARGB int through
 * Color.argb, splitting the digits by their count. Any non-hex character makes Integer.parseInt
 * throw NumberFormatException, and a null string throws on startsWith.
 */
package app.ui;

import android.graphics.Color;

public abstract class ColorParser {
    public static int parseHexColor(String hex) {
        int a, r, g, b;
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        int len = hex.length();
        // Alpha stays fully opaque unless the string has 7 or 8 digits.
        a = 255;
        if (len == 0) {
            b = 0;
            g = 0;
            r = 0;
        } else if (hex.length() <= 2) {
            // One or two digits fill blue only: "ff" becomes argb(255, 0, 0, 255).
            b = Integer.parseInt(hex, 16);
            g = 0;
            r = 0;
        } else if (hex.length() == 3) {
            // Three digits are shorthand, and multiplying by 17 repeats each digit: "f80" gives
            // r=255, g=136, b=0.
            r = Integer.parseInt(hex.substring(0, 1), 16) * 17;
            g = Integer.parseInt(hex.substring(1, 2), 16) * 17;
            b = Integer.parseInt(hex.substring(2, 3), 16) * 17;
        } else if (hex.length() == 4) {
            // Four digits fill green and blue, leaving red at 0.
            g = Integer.parseInt(hex.substring(0, 2), 16);
            b = Integer.parseInt(hex.substring(2, 4), 16);
            r = 0;
        } else if (hex.length() == 5) {
            // Five digits read red from one unscaled digit: "a1234" gives r=10, g=0x12, b=0x34.
            r = Integer.parseInt(hex.substring(0, 1), 16);
            g = Integer.parseInt(hex.substring(1, 3), 16);
            b = Integer.parseInt(hex.substring(3, 5), 16);
        } else if (hex.length() == 6) {
            r = Integer.parseInt(hex.substring(0, 2), 16);
            g = Integer.parseInt(hex.substring(2, 4), 16);
            b = Integer.parseInt(hex.substring(4, 6), 16);
        } else if (hex.length() == 7) {
            // Seven digits read alpha from one unscaled digit, so "f..." gives alpha 15, not 255.
            a = Integer.parseInt(hex.substring(0, 1), 16);
            r = Integer.parseInt(hex.substring(1, 3), 16);
            g = Integer.parseInt(hex.substring(3, 5), 16);
            b = Integer.parseInt(hex.substring(5, 7), 16);
        } else if (hex.length() == 8) {
            a = Integer.parseInt(hex.substring(0, 2), 16);
            r = Integer.parseInt(hex.substring(2, 4), 16);
            g = Integer.parseInt(hex.substring(4, 6), 16);
            b = Integer.parseInt(hex.substring(6, 8), 16);
        } else {
            // More than eight digits sets every channel to -1 before packing.
            a = -1;
            r = -1;
            g = -1;
            b = -1;
        }
        return Color.argb(a, r, g, b);
    }
}
