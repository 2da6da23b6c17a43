package app.res;

import com.prisario.equalizer.R;

/**
 * Array resources of the edge lighting colours.
 */
public abstract class ColorResources {
    // The colours that a new edgelighting.db is seeded with, as "#RRGGBB" strings
    public static int defaultColors = R.array.defaultColors;
}
