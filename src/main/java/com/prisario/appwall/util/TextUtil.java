package com.prisario.appwall.util;

import android.content.Context;
import android.text.Html;

/**
 * Text of the gift documents, which may carry simple HTML (line breaks, bold).
 */
public abstract class TextUtil {

    public static CharSequence resolveText(Context context, String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text);
    }
}
