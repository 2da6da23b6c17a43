package app.model;

/**
 * One entry of the theme grid: the theme's name (as ThemeApplier stores it) and its preview icon.
 */
public class ThemeItem {
    private final String name;
    private final int iconRes;

    public ThemeItem(String name, int iconRes) {
        this.name = name;
        this.iconRes = iconRes;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }
}
