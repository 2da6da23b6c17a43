/*
 * Tests the theme registry and the theme applier. The ids theme_01 to theme_14 each map to a
 * distinct theme class whose own id maps back to it and whose drawables load. An unknown or null
 * id gives the green-black theme. Applying a theme stores its name in settings and recolours views
 * tagged themeColor, while a subtree tagged ignore is skipped.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.SettingsManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AppThemeTest {

    /** The theme picker's 14 themes: each stored id gives its own theme, which survives a round trip and has its art. */
    @Test
    public void fourteenThemesEachRoundTripWithTheirDrawables() {
        Context context = RuntimeEnvironment.getApplication();
        Set<Class<?>> classes = new HashSet<>();
        for (int i = 1; i <= 14; i++) {
            // Ids are zero-padded to two digits, from theme_01 to theme_14.
            AppTheme theme = AppTheme.forTheme(String.format("theme_%02d", i));
            classes.add(theme.getClass());
            // Round trip: the theme's own id gives back the same class.
            assertEquals(theme.getClass(), AppTheme.forTheme(theme.getThemeId()).getClass());
            assertNotNull(context.getDrawable(theme.getTitleResId()));
            // Index 1 must resolve, so each theme has at least two selected drawables.
            assertNotNull(context.getDrawable(theme.getSelectedDrawableIds()[1]));
            assertTrue(theme.getIndicatorIds().length >= 2);
        }
        // Fourteen distinct classes show that no two ids share a theme.
        assertEquals(14, classes.size());
    }

    @Test
    public void unknownOrMissingIdFallsBackToTheFirstTheme() {
        assertEquals(GreenBlackTheme.class, AppTheme.forTheme("no_such_theme").getClass());
        assertEquals(GreenBlackTheme.class, AppTheme.forTheme(null).getClass());
    }

    /** Switching the theme stores it and restyles the tagged views of a tree; an "ignore" subtree keeps its look. */
    @Test
    public void switchingThemeRestylesTaggedViewTree() {
        Context context = RuntimeEnvironment.getApplication();
        // The tree is the root, a tagged TextView, and an ignore-tagged frame that holds a second
        // tagged TextView.
        LinearLayout root = new LinearLayout(context);
        TextView themed = new TextView(context);
        themed.setTag("themeColor");
        FrameLayout ignored = new FrameLayout(context);
        ignored.setTag("ignore");
        TextView skipped = new TextView(context);
        skipped.setTag("themeColor");
        ignored.addView(skipped);
        root.addView(themed);
        root.addView(ignored);
        // The colour before applying, used to show that the ignored subtree keeps its look.
        int before = skipped.getCurrentTextColor();
        try {
            ThemeApplier.getInstance().setThemeName("theme_04");
            ThemeApplier.getInstance().apply(root);
            assertEquals("theme_04", SettingsManager.getInstance().getThemeType());
            // theme_04 is the purple-black theme, so the tagged view outside the ignored subtree
            // takes its primary colour.
            assertEquals(new PurpleBlackTheme().getPrimaryColor(), themed.getCurrentTextColor());
            assertEquals(before, skipped.getCurrentTextColor());
        } finally {
            // Restores theme_01 even when an assertion fails, because the name stored in settings
            // would otherwise carry into other tests.
            ThemeApplier.getInstance().setThemeName("theme_01");
        }
    }
}
