/*
 * Holds four values set once through the constructor and read back through getters; the fields are
 * final, but nothing is checked, so a null drawable or text is stored as given.
 */
package com.prisario.appwall.model.switcher;

import android.graphics.drawable.Drawable;

/**
 * What a gift item shows while it has no gift, and the layout it is inflated from.
 */
public class AnimParams {
    /**
     * Layout resource id the item is inflated from, kept without any check that it names a real
     * layout.
     */
    private final int itemLayout;
    private final Drawable placeholder;
    private final CharSequence defaultTitle;
    private final CharSequence defaultName;

    public AnimParams(int itemLayout, Drawable placeholder, CharSequence defaultTitle, CharSequence defaultName) {
        this.itemLayout = itemLayout;
        this.placeholder = placeholder;
        this.defaultTitle = defaultTitle;
        this.defaultName = defaultName;
    }

    public int getItemLayout() {
        return itemLayout;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public CharSequence getDefaultTitle() {
        return defaultTitle;
    }

    public CharSequence getDefaultName() {
        return defaultName;
    }
}
