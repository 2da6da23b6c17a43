/*
 * Themes a view tree by walking it depth-first and restyling each view according to its string
 * tag, using the colors and drawables of the active AppTheme. A single shared instance holds that
 * theme, which is first read from the saved settings and later replaced through setThemeName.
 * apply and applyWithListener both enter applyRecursive, which hands each tagged view to applyTag.
 * applyTag matches the tag against a fixed set of names, and any tag it does not know goes to an
 * optional ThemeTagListener. The helper methods build the state-dependent drawables and colors
 * that applyTag needs, and several of them depend on isLightTheme.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;

import app.eventbus.MainThreadBus;

import app.ui.DeviceUtils;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.model.edge.ShapeSelectItemView;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.view.AppWallCountView;
import com.zenlelor.library.view.seekbar.SeekBar;

import compat.DrawableLoader;

import app.resource.ColorIds;
import app.resource.DimenIds;
import app.resource.DrawableIds;

import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.SdkCheck;
import app.util.SelectorUtil;
import app.util.ViewUtils;

import app.player.EqualizerController;

import app.callback.ThemeChangeEvent;

// 按视图 tag 应用主题颜色
public class ThemeApplier {
    // 单例模式
    private static volatile ThemeApplier instance;

    // 当前主题
    private AppTheme themeTagApplier;

    // 标记是否为深色模式
    private boolean darkMode;

    // 默认值为 1000
    private int cornerRadius = 1000;

    /**
     * Reached only through getInstance. It seeds the active theme from the theme type saved in
     * SettingsManager, so the first apply after the process starts uses the persisted choice.
     */
    private ThemeApplier() {
        darkMode = false;
        // 初始化主题
        themeTagApplier = AppTheme.forTheme(SettingsManager.getInstance().getThemeType());
    }

    /**
     * Callback for tags that applyTag does not handle itself. It receives the theme being applied,
     * the raw tag object and the view. It is never called for views tagged "ignore", for
     * "commonDialogPositiveCover", or for any tag that applyTag matches.
     */
    public interface ThemeTagListener {
        void onApply(AppTheme appTheme, Object viewTag, View view);
    }

    // 获取单例实例
    public static ThemeApplier getInstance() {
        // The first check avoids taking the lock once the instance exists; the volatile field
        // publishes the built instance to other threads.
        if (instance == null) {
            synchronized (ThemeApplier.class) {
                // The second check is made under the lock because another thread may have created
                // the instance between the first check and entering the block. Without it, two
                // instances could be built.
                if (instance == null) {
                    instance = new ThemeApplier();
                }
            }
        }
        return instance;
    }


    /**
     * Returns false whenever the SDK check fails, whatever the configuration says. Otherwise it
     * tests a single bit of uiMode and returns true only when that bit is set.
     */
    public static boolean isDarkConfig(Configuration configuration) {
        return SdkCheck.isAtLeastN() && (configuration.uiMode & 32) == 32;
    }

    /**
     * Applies the current theme with no listener, so any tag applyTag does not recognise is left
     * alone.
     */
    public void apply(View view) {
        applyRecursive(view, getTheme(), null);
    }

    /**
     * Pre-order depth-first walk: the parent is styled before its children, and a null view simply
     * ends that branch. The theme is passed down unchanged, so the whole subtree gets the same
     * theme even if setThemeName runs during the walk.
     */
    public void applyRecursive(View view, AppTheme theme, ThemeTagListener listener) {
        if (view == null) {
            return;
        }

        Object tag = view.getTag();
        // A view tagged "ignore" prunes its whole subtree, because the method returns before the
        // children are visited.
        if ("ignore".equals(tag)) {
            return;
        }

        // Untagged views are skipped for styling but are still descended into below. Early returns
        // inside applyTag exit only applyTag, so the children of such a view are still themed.
        if (tag != null) {
            applyTag(view, theme, listener, tag);
        }

        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                applyRecursive(viewGroup.getChildAt(i), theme, listener);
            }
        }
    }

    /**
     * Dispatches by exact string equality against the tag object. A non-String tag matches none of
     * the names and falls through to the listener. Branches that need a specific widget type check
     * for it first and silently do nothing for other views.
     */
    private void applyTag(View view, AppTheme theme, ThemeTagListener listener, Object tag) {
        if ("activityBackground".equals(tag)) {
            // getOpacity is used as a drawable resource id, with 0 meaning no resource. In that
            // case the plain surface color is used instead.
            if (theme.getOpacity() == 0) {
                view.setBackgroundColor(theme.getSurfaceColor());
            } else {
                view.setBackgroundResource(theme.getOpacity());
            }
        } else if ("edgeBackground".equals(tag)) {
            // The coral-white check comes first, so coral-white themes always get the fixed color,
            // whatever their opacity value.
            if (theme.isCoralWhite()) {
                view.setBackgroundColor(-1315861);
            } else if (theme.getOpacity() == 0) {
                view.setBackgroundColor(theme.getSurfaceColor());
            } else {
                view.setBackgroundResource(theme.getOpacity());
            }
        } else if ("gift_image".equals(tag)) {
            if (view instanceof ImageView) {
                Drawable giftDrawable = DrawableLoader.getDrawable(view.getContext(), DrawableIds.ic_gift);
                // If the gift icon cannot be loaded, the view keeps its current image.
                if (giftDrawable == null) {
                    return;
                }
                Drawable tinted = DrawableCompat.wrap(giftDrawable);
                // theme_08 is the one theme that tints the gift with its primary color. Every
                // other theme uses the warning color, and the same rule is repeated for the count
                // badge below.
                DrawableCompat.setTintList(tinted, ColorStateList.valueOf(
                        "theme_08".equals(theme.getThemeId()) ? theme.getPrimaryColor() : theme.getWarningColor()));
                ((ImageView) view).setImageDrawable(tinted);
            }
        } else if ("gift_count".equals(tag)) {
            if (view instanceof AppWallCountView) {
                // Starts from a fixed default text color. Three cases replace it: theme_08 uses
                // its surface color, while theme_09 and coral-white themes share a second
                // constant.
                int textColor = -16777216;
                if ("theme_08".equals(theme.getThemeId())) {
                    textColor = theme.getSurfaceColor();
                } else if ("theme_09".equals(theme.getThemeId())) {
                    textColor = -1;
                } else if (theme.isCoralWhite()) {
                    textColor = -1;
                }
                AppWallCountView appWallCountView = (AppWallCountView) view;
                appWallCountView.setTextColor(textColor);
                // Precondition: the count view's background must be a GradientDrawable, because
                // the cast otherwise throws ClassCastException.
                GradientDrawable gradientDrawable = (GradientDrawable) appWallCountView.getBackground();
                gradientDrawable.setColor(
                        "theme_08".equals(theme.getThemeId()) ? theme.getPrimaryColor() : theme.getWarningColor());
                // The same drawable object, now recolored, is set back on the view.
                ViewUtils.setBackground(appWallCountView, gradientDrawable);
            }
        } else if ("selectBox".equals(tag)) {
            // Only AppCompatCheckBox is themed here; the button tint is built from the warning
            // color, the primary color and getSpinnerColor.
            if (!(view instanceof AppCompatCheckBox)) {
                return;
            }
            CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) view,
                    SelectorUtil.createCheckableColorStates(theme.getWarningColor(),
                    theme.getPrimaryColor(), getSpinnerColor()));
        } else if ("switchCompat".equals(tag)) {
            if (view instanceof SwitchCompat) {
                // The thumb is the primary color when on. The on track is the primary color with
                // alpha set to 77 of 255 (about 30%). Off colors depend on the theme. Example: for
                // a theme that is neither coral white nor theme_09, the off track is the off-thumb
                // grey with its alpha replaced by 77.
                tintSwitch((SwitchCompat) view, theme.getPrimaryColor(),
                        theme.isCoralWhite() ? -4604471 : -2829100,
                        ColorUtils.setAlphaComponent(theme.getPrimaryColor(), 77),
                        theme.isCoralWhite() ? -2762526
                                : "theme_09".equals(theme.getThemeId()) ? -6905692 :
                                ColorUtils.setAlphaComponent(-2829100, 77));
            }
        } else if ("equalizerText".equals(tag)) {
            // The tint uses the warning color and a dimmer color for the disabled state. theme_08
            // gets a fixed dim color, and every other theme uses getItemTextColor.
            int itemTextColor = "theme_08".equals(theme.getThemeId()) ? -6854599 : getItemTextColor();
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view,
                        SelectorUtil.createDisabledColorStates(theme.getWarningColor(), itemTextColor));
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(SelectorUtil.createDisabledColorStates(theme.getWarningColor(), itemTextColor));
            }
        } else if ("equalizerSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(theme.getCheckedDrawable(view.getContext()));
            }
        } else if ("spinnerBackground".equals(tag)) {
            // Precondition: the view must sit in a LinearLayout, because the cast to
            // LinearLayout.LayoutParams otherwise throws.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = view.getContext().getResources().getDimensionPixelSize(DimenIds.spinner_width);
            // Keeps a 260:60 width-to-height ratio using integer division. Example: a width of
            // 520px gives a height of 120px, and 100px gives 6000/260 = 23px.
            layoutParams.height = (layoutParams.width * 60) / 260;
            view.setLayoutParams(layoutParams);
            ViewUtils.setBackground(view, theme.getStateDrawable(view.getContext()));
        } else if ("spinnerIcon".equals(tag)) {

            if (!(view instanceof ImageView)) {
                return;
            }
            // theme_08 replaces the primary color in the selectable tint with a fixed color. The
            // tint color and the spinner color fill the other states.
            int primaryColor = "theme_08".equals(theme.getThemeId()) ? -1048774 : theme.getPrimaryColor();
            int spinnerColor = getSpinnerColor();
            ImageViewCompat.setImageTintList((ImageView) view,
                    SelectorUtil.createSelectableColorStates(theme.getTintColor(), primaryColor, spinnerColor));
        } else if ("spinnerText".equals(tag)) {
            if (!(view instanceof TextView)) {
                return;
            }
            int spinnerColor = getSpinnerColor();
            ((TextView) view).setTextColor(SelectorUtil.createDisabledColorStates(theme.getTintColor(), spinnerColor));
        } else if ("spinnerVector".equals(tag)) {
            int spinnerColor = getSpinnerColor();
            ImageViewCompat.setImageTintList((ImageView) view,
                    SelectorUtil.createDisabledColorStates(theme.getTintColor(), spinnerColor));
        } else if ("spinnerDivider".equals(tag)) {
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Top and bottom margins are both 12dp on large screens and 8dp otherwise, converted
            // to pixels with the view's density.
            int margin = DensityUtil.dpToPx(view.getContext(), (DeviceUtils.isLargeScreen(view.getContext()) &&
                    DeviceUtils.isLargeScreen(view.getContext())) ? 12.0f : 8.0f);
            layoutParams2.bottomMargin = margin;
            layoutParams2.topMargin = margin;
            view.setLayoutParams(layoutParams2);
            // The divider shows the tint color while enabled and the spinner color while disabled.
            ViewUtils.setBackground(view, createDividerDrawable(theme.getTintColor(), getSpinnerColor()));
        } else if ("equalizerSeekBar".equals(tag)) {
            if (view instanceof SeekBar) {
                ((SeekBar) view).setColorTheme(theme);
            }
        } else if ("controlBackground".equals(tag)) {
            view.setBackgroundResource(theme.getAnchorResId());
        } else if ("controlBtn".equals(tag)) {
            if (!(view instanceof ImageView)) {
                return;
            }
            view.setBackgroundResource(theme.getNavigationResId());
            // The background resource comes from the theme's navigation id, and the icon is tinted
            // with the theme's error color.
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getErrorColor()));

        } else if ("controlText".equals(tag)) {
            if (!(view instanceof TextView)) {
                return;
            }
            ((TextView) view).setTextColor(theme.getErrorColor());
        } else if ("controlTextExtra".equals(tag)) {
            if (!(view instanceof TextView)) {
                return;
            }
            ((TextView) view).setTextColor(theme.getSecondaryColor());
        } else if ("moreIcon".equals(tag)) {
            // Light themes tint the icon with the warning color; every other theme uses a fixed
            // color.
            int warningColor = isLightTheme() ? theme.getWarningColor() : -5262656;
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(warningColor));
        } else if ("volumeIcon".equals(tag)) {
            if (!(view instanceof ImageView)) {
                return;
            }
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getPrimaryColor()));
            // The background is a state drawable whose base color is 0 and which uses the theme's
            // ripple color for its other state.
            ViewUtils.setBackground(view, ColorUtil.createStateDrawable(0, theme.getRippleColor()));
        } else if ("volumeMake".equals(tag)) {
            // LightingColorFilter multiplies each RGB channel by the primary color's channel and
            // then adds 1. A white source pixel therefore comes out as roughly the primary color.
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(new LightingColorFilter(theme.getPrimaryColor(), 1));
            }
        } else if ("volumeItem".equals(tag)) {
            // Sets the theme's selected-state drawable as the background. Text views also take the
            // outline color.
            ViewUtils.setBackground(view, theme.getSelectedDrawable(view.getContext()));
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getOutlineColor());
            }
        } else if ("divider".equals(tag)) {
            // Plain dividers take the theme's scrim color.
            view.setBackgroundColor(theme.getScrimColor());
        } else if ("divider2".equals(tag)) {
            // Three outcomes: theme_05 and theme_09 share the last constant. theme_10 gets the
            // middle one. Every other theme gets the first. Example: for theme_10 the outer test
            // is true and the inner test is false, so the middle value is used.
            view.setBackgroundColor(
                    !"theme_05".equals(theme.getThemeId()) && !"theme_09".equals(theme.getThemeId()) ?
                            !"theme_10".equals(theme.getThemeId()) ? 234881023 : 452984831 : 218103808);
        } else if ("itemTextDisableColor".equals(tag)) {
            if (view instanceof ImageView) {
                // theme_09 and coral-white themes get the same lighting filter. For any other
                // theme a null filter is passed, which clears a filter left by an earlier theme.
                if (theme.getThemeId().equals("theme_09")) {
                    ((ImageView) view).setColorFilter(new LightingColorFilter(-8552576, 1));
                } else {
                    ((ImageView) view).setColorFilter(
                            theme.isCoralWhite() ? new LightingColorFilter(-8552576, 1) : null);
                }
            }
        } else if (!"SelectItem".equals(tag) && !"SelectItemBg".equals(tag)) {
            // Reached for every tag except SelectItem and SelectItemBg, which are handled by the
            // final else. The chain continues until the listener fallback at its end.
            if ("borderStyle".equals(tag)) {
                if (!(view instanceof ImageView)) {
                    return;
                }
                int backgroundColor = theme.isCoralWhite() ? 335544320 : 352321535;
                // A fixed pair of gradient colors is used for the selected state. Only the
                // unselected fill depends on whether the theme is coral white.
                int[] gradientColors = new int[]{-9807373, -376748};
                ViewUtils.setBackground(view,
                        createCornerStateDrawable(view.getContext(), backgroundColor, gradientColors, 8));
            } else if ("edgeChecked".equals(tag)) {
                // Coral-white themes use a fixed color for the enabled state and a second fixed
                // value for the disabled state. Other themes use the warning color plus another
                // fixed disabled value. Check boxes also get the primary color for their checked
                // state.
                int itemColor = theme.isCoralWhite() ? 1711276032 : theme.getWarningColor();
                if (view instanceof ImageView) {
                    ImageViewCompat.setImageTintList((ImageView) view, SelectorUtil.createDisabledColorStates(itemColor,
                            theme.isCoralWhite() ? 1291845632 : 1627389951));
                } else if ((view instanceof AppCompatCheckBox)) {
                    CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) view,
                            SelectorUtil.createCheckableColorStates(itemColor, theme.getPrimaryColor(),
                            theme.isCoralWhite() ? 1291845632 : 1627389951));
                }
            } else if ("themeColor".equals(tag) || "edgeThemeColor".equals(tag)) {
                // setColorFilter(int) on an ImageView uses SRC_ATOP, so the image's visible pixels
                // take on the primary color.
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(theme.getPrimaryColor());
                } else if (view instanceof TextView) {
                    ((TextView) view).setTextColor(theme.getPrimaryColor());

                }
            } else if ("edgeBgTopCorners".equals(tag)) {
                // The radius is 14dp converted to pixels. It fills the first four of the eight
                // radius entries and leaves the last four at zero; the bottom-corner tag uses the
                // mirror image of this array.
                int radius = DensityUtil.dpToPx(view.getContext(), 14.0f);
                view.setBackground(ColorUtil.createCornersDrawable(
                        new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f},
                        theme.isCoralWhite() ? -723724 : 150994943));
            } else if ("edgeBgBottomCorners".equals(tag)) {
                int radius = DensityUtil.dpToPx(view.getContext(), 14.0f);
                view.setBackground(ColorUtil.createCornersDrawable(
                        new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius},
                        theme.isCoralWhite() ? -723724 : 150994943));
            } else if ("edgeBgAllCorners".equals(tag)) {
                // This is the all-corners variant with the same 14dp radius and fill color;
                // edgeBgNoCorner below uses the same fill with no rounding.
                int radius = DensityUtil.dpToPx(view.getContext(), 14.0f);
                view.setBackground(ColorUtil.createRoundDrawable(radius, theme.isCoralWhite() ? -723724 : 150994943));
            } else if ("edgeBgNoCorner".equals(tag)) {
                view.setBackgroundColor(theme.isCoralWhite() ? -723724 : 150994943);
            } else if ("volumeDialogIcon".equals(tag)) {
                if (view instanceof ImageView) {
                    // Both icons are tinted with the same dialog title color. Only the artwork
                    // differs between the two states.
                    Drawable selectedIcon = DrawableLoader.getDrawable(view.getContext(),
                            DrawableIds.ic_volume_dialog_selected);
                    Drawable normalIcon = DrawableLoader.getDrawable(view.getContext(), DrawableIds.ic_volume_dialog);
                    if (selectedIcon != null && normalIcon != null) {
                        StateListDrawable iconStates = new StateListDrawable();
                        selectedIcon.setTint(getPrimaryTextColor(view.getContext()));
                        normalIcon.setTint(getPrimaryTextColor(view.getContext()));
                        // The selected+enabled state is added before the empty catch-all, because
                        // StateListDrawable uses the first matching entry. Adding them in the
                        // other order would always show the normal icon.
                        iconStates.addState(SelectorUtil.STATE_SELECTED_ENABLED, selectedIcon);
                        iconStates.addState(SelectorUtil.EMPTY_STATE, normalIcon);
                        ((ImageView) view).setImageDrawable(iconStates);
                    }
                }
                // The ripple background is set even when the view is not an ImageView or an icon
                // failed to load.
                ViewUtils.setBackground(view, ColorUtil.createStateDrawable(0, theme.getRippleColor()));
            } else if ("boostDialogIcon".equals(tag)) {
                // Same construction as volumeDialogIcon, but with the boost artwork.
                if (view instanceof ImageView) {
                    Drawable selectedIcon = DrawableLoader.getDrawable(view.getContext(),
                            DrawableIds.ic_boost_dialog_selected);
                    Drawable normalIcon = DrawableLoader.getDrawable(view.getContext(), DrawableIds.ic_boost_dialog);
                    if (selectedIcon != null && normalIcon != null) {
                        StateListDrawable iconStates = new StateListDrawable();
                        selectedIcon.setTint(getPrimaryTextColor(view.getContext()));
                        normalIcon.setTint(getPrimaryTextColor(view.getContext()));
                        iconStates.addState(SelectorUtil.STATE_SELECTED_ENABLED, selectedIcon);
                        iconStates.addState(SelectorUtil.EMPTY_STATE, normalIcon);
                        ((ImageView) view).setImageDrawable(iconStates);
                    }
                }
                ViewUtils.setBackground(view, ColorUtil.createStateDrawable(0, theme.getRippleColor()));
            } else if ("themeGuideTitle".equals(tag)) {
                // This branch tests the theme's class rather than calling isCoralWhite. The title
                // gets one fixed color for that class and a second for all others.
                if (!(view instanceof TextView)) {
                    return;
                }
                ((TextView) view).setTextColor(theme instanceof CoralWhiteTheme ? -13421773 : -1);
            } else if ("toolbar".equals(tag)) {
                if (!(view instanceof Toolbar)) {
                    return;
                }
                Toolbar toolbar = (Toolbar) view;
                toolbar.setTitleTextColor(theme.getWarningColor());
                // Without a navigation icon, only the title color changes.
                Drawable navigationIcon = toolbar.getNavigationIcon();
                if (navigationIcon == null) {
                    return;
                }
                // The existing icon is tinted in place and then set again so the toolbar uses the
                // tinted drawable.
                DrawableCompat.setTintList(navigationIcon, ColorStateList.valueOf(theme.getWarningColor()));
                toolbar.setNavigationIcon(navigationIcon);
            } else if ("edgeOrientationView".equals(tag)) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // ColorStateList picks the first matching row. Selected+enabled gets a fixed
                    // color that differs for coral white, disabled gets the separator color, and
                    // every other state gets the warning color.
                    textView.setTextColor(new ColorStateList(new int[][]{SelectorUtil.STATE_SELECTED_ENABLED,
                            SelectorUtil.STATE_DISABLED, SelectorUtil.EMPTY_STATE},
                            new int[]{theme.isCoralWhite() ? -1 : -16777216, theme.getSeparatorColor(),
                                    theme.getWarningColor()}));
                } else if ((view instanceof ImageView)) {
                    ImageViewCompat.setImageTintList((ImageView) view,
                            new ColorStateList(new int[][]{SelectorUtil.STATE_SELECTED_ENABLED,
                            SelectorUtil.STATE_DISABLED, SelectorUtil.EMPTY_STATE},
                            new int[]{theme.isCoralWhite() ? -1 : -16777216, theme.getSeparatorColor(),
                                    theme.getWarningColor()}));
                } else {
                    // Views that are neither TextView nor ImageView get a corner-state background.
                    // The two gradient stops are both the primary color, so the selected state is
                    // a solid primary fill.
                    view.setBackground(createCornerStateDrawable(view.getContext(),
                            theme.isCoralWhite() ? 335544320 : 352321535,
                            new int[]{theme.getPrimaryColor(), theme.getPrimaryColor()},
                            8));
                }
            } else if ("edgeColorItem".equals(tag)) {
                // Uses the same background scheme as edgeOrientationView but with a 6dp radius.
                // Here the background is set for every view type, and text views also get the
                // three-state colors.
                view.setBackground(createCornerStateDrawable(view.getContext(),
                        theme.isCoralWhite() ? 335544320 : 352321535,
                        new int[]{theme.getPrimaryColor(), theme.getPrimaryColor()}, 6));
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(new ColorStateList(new int[][]{SelectorUtil.STATE_SELECTED_ENABLED,
                            SelectorUtil.STATE_DISABLED, SelectorUtil.EMPTY_STATE},
                            new int[]{theme.isCoralWhite() ? -1 : -16777216, theme.getSeparatorColor(),
                                    theme.getWarningColor()}));
                }
            } else if ("colorGroupItem".equals(tag)) {
                // Both gradient stops are the same constant, so the selected state is a flat fill.
                view.setBackground(createCornerStateDrawable(view.getContext(),
                        theme.isCoralWhite() ? 335544320 : 352321535,
                        new int[]{771751936, 771751936}, 8));
            } else if ("holeRadioButton".equals(tag)) {
                int separatorColor = theme.getSeparatorColor();
                if ((view instanceof RadioButton)) {
                    ((RadioButton) view).setTextColor(
                            SelectorUtil.createDisabledColorStates(theme.getWarningColor(), separatorColor));
                    // Checked+enabled shows the primary color and disabled shows the separator
                    // color. Any other state shows the primary color with alpha 128, about half
                    // opacity.
                    CompoundButtonCompat.setButtonTintList((RadioButton) view,
                            new ColorStateList(new int[][]{SelectorUtil.STATE_CHECKED_ENABLED,
                            SelectorUtil.STATE_DISABLED, SelectorUtil.EMPTY_STATE},
                            new int[]{theme.getPrimaryColor(), theme.getSeparatorColor(),
                                    ColorUtils.setAlphaComponent(theme.getPrimaryColor(), 128)}));
                }
            } else if ("lightingToolbar".equals(tag)) {
                if (!(view instanceof Toolbar)) {
                    return;
                }
                // Differs from the plain toolbar branch only by first setting a background fill,
                // chosen by coral white.
                view.setBackgroundColor(theme.isCoralWhite() ? -723724 : 150994943);
                Toolbar toolbar = (Toolbar) view;
                toolbar.setTitleTextColor(theme.getWarningColor());
                Drawable navigationIcon = toolbar.getNavigationIcon();
                if (navigationIcon == null) {
                    return;
                }
                DrawableCompat.setTintList(navigationIcon, ColorStateList.valueOf(theme.getWarningColor()));
                toolbar.setNavigationIcon(navigationIcon);
            } else if ("dialogBackground".equals(tag)) {
                // The dialog background resource is chosen by isLightTheme.
                view.setBackground(getDialogBackground(view.getContext()));
            } else if ("dialogTitleColor".equals(tag)) {
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(getPrimaryTextColor(view.getContext()));
                } else if ((view instanceof ImageView)) {
                    ImageViewCompat.setImageTintList((ImageView) view,
                            ColorStateList.valueOf(getPrimaryTextColor(view.getContext())));
                }
            } else if ("dialogNegativeText".equals(tag)) {
                // The pressed color-state pair is built from fixed values, and light themes use a
                // different first value.
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(SelectorUtil.createPressedColorStates(
                            isLightTheme() ? -2147483648 : -2130706433,
                            1624034508
                    ));
                }
            } else if ("dialogMsgColor".equals(tag)) {
                // Both the message color and its resource follow isLightTheme, not the theme's own
                // palette.
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(getDialogTextColor(view.getContext()));
                }
                if ((view instanceof EditText)) {
                    ((EditText) view).setTextColor(getDialogTextColor(view.getContext()));
                }

            } else if ("dialogButtonColor".equals(tag)) {
                // SRC_IN keeps the image's alpha and replaces its color, so the icon becomes a
                // solid silhouette in the title color.
                if ((view instanceof ImageView)) {
                    ((ImageView) view).setColorFilter(getPrimaryTextColor(view.getContext()),
                            PorterDuff.Mode.SRC_IN);
                }

            } else if ("dialogButtonSelector".equals(tag)) {
                if ((view instanceof ImageView)) {
                    ((ImageView) view).setColorFilter(getPrimaryTextColor(view.getContext()),
                            PorterDuff.Mode.SRC_IN);
                }

            } else if ("customToastBg".equals(tag)) {
                // The toast gets a primary-color background with 10dp rounded corners. Coral-white
                // themes and theme_08 use one fixed text color on it, and all other themes use
                // another.
                view.setBackground(
                        ColorUtil.createRoundDrawable(DensityUtil.dpToPx(view.getContext(), 10.0f),
                                theme.getPrimaryColor()));
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(
                            (theme.isCoralWhite() || "theme_08".equals(theme.getThemeId())) ? -1 : -16777216);
                }
            } else if ("dialogCheckBox".equals(tag)) {
                if ((view instanceof AppCompatCheckBox)) {
                    Drawable checkedFill = DrawableLoader.getDrawable(view.getContext(),
                            DrawableIds.checkbox_checked_fill);
                    Drawable checkedMark = DrawableLoader.getDrawable(view.getContext(),
                            DrawableIds.checkbox_checked_mark);
                    Drawable uncheckedIcon = DrawableLoader.getDrawable(view.getContext(),
                            DrawableIds.checkbox_unchecked);
                    // The check box is left unchanged if any of the three drawables fails to load.
                    if (checkedFill != null && checkedMark != null && uncheckedIcon != null) {
                        checkedFill.setTint(theme.getPrimaryColor());
                        // LayerDrawable draws in array order, so the check mark sits on top of the
                        // primary-tinted fill.
                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{checkedFill, checkedMark});
                        uncheckedIcon.setTint(getDialogTextColor(view.getContext()));
                        StateListDrawable buttonDrawable = new StateListDrawable();
                        buttonDrawable.addState(SelectorUtil.STATE_CHECKED_ENABLED, layerDrawable);
                        buttonDrawable.addState(SelectorUtil.EMPTY_STATE, uncheckedIcon);
                        ((AppCompatCheckBox) view).setButtonDrawable(buttonDrawable);
                    }
                }
            } else if ("dialogEditText".equals(tag)) {
                if (!(view instanceof EditText)) {
                    return;
                }
                ((EditText) view).setTextColor(getPrimaryTextColor(view.getContext()));
               // The background resource is chosen by isLightTheme.
               view.setBackgroundResource(getEditTextBackgroundResId());
            } else if ("themeColorView".equals(tag)) {
                // In the tint, one state uses the primary color and the other uses the dialog
                // title color.
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(SelectorUtil.createSelectedColorStates(
                            getPrimaryTextColor(view.getContext()), theme.getPrimaryColor()));
                }
                if ((view instanceof ImageView)) {
                    ImageViewCompat.setImageTintList((ImageView) view, SelectorUtil.createSelectedColorStates(
                            getPrimaryTextColor(view.getContext()), theme.getPrimaryColor()));
                }
            } else if ("commonDialogNegative".equals(tag)) {
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(isLightTheme() ? -1728053248 : -1711276033);
                }
                // cornerRadius is the instance field, fixed at 1000 in this class. getInstance()
                // returns this same object.
                ViewUtils.setBackground(view, getInstance().createButtonDrawable(cornerRadius));
            } else if ("commonDialogNegative2".equals(tag)) {
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(isLightTheme() ? -2147483648 : -2130706433);
                }
            } else if ("commonDialogNeutral".equals(tag)) {
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(getPrimaryTextColor(view.getContext()));
                }
                ViewUtils.setBackground(view, getInstance().createButtonDrawable(cornerRadius));
            } else if ("commonDialogPositive".equals(tag)) {
                // Positive buttons get a fixed text color and a background built from the theme's
                // accent color.
                if ((view instanceof TextView)) {
                    ((TextView) view).setTextColor(-1);
                }
                ViewUtils.setBackground(view, getInstance().createPressedDrawable(cornerRadius));
            } else if (!"commonDialogPositiveCover".equals(tag)) {
                // Every tag not matched above, including non-String tags, ends here. Without a
                // listener, such views are left as they are.
                if (listener != null) {
                    listener.onApply(theme, tag, view);
                }
            }
        } else {
            // Handles SelectItem and SelectItemBg. Coral-white themes get a different unselected
            // fill.
            int backgroundColor;
            if (theme.isCoralWhite()) {
                backgroundColor = 335544320;
            } else {
                backgroundColor = 352321535;
            }

            // These gradient stops match the ones used for borderStyle.
            int[] gradientColors = new int[]{-9807373, -376748};
            // ShapeSelectItemView gets the selected gradient and a text color. One text state is
            // the warning color, and the other is the warning color at half alpha.
            // ShapeTuneItemView and plain ImageViews get only the rounded fill, with no selected
            // gradient.
            if ((view instanceof ShapeSelectItemView)) {
                ShapeSelectItemView shapeSelectItemView = (ShapeSelectItemView) view;
                shapeSelectItemView.setIconBackground(
                        createCornerStateDrawable(view.getContext(), backgroundColor, gradientColors, 8));
                shapeSelectItemView.setTextColor(SelectorUtil.createSelectedColorStates(
                        ColorUtils.setAlphaComponent(theme.getWarningColor(), 128), theme.getWarningColor()));
            } else if ((view instanceof ShapeTuneItemView)) {
                ((ShapeTuneItemView) view).setIconBackground(
                        createRoundedDrawable(view.getContext(), backgroundColor, 8));
            } else if ((view instanceof ImageView)) {
                ViewUtils.setBackground(view, createRoundedDrawable(view.getContext(), backgroundColor, 8));

            }
        }
    }

    /**
     * The disabled entry is added first so that a view in the disabled state matches it before the
     * enabled entry.
     */
    private static Drawable createDividerDrawable(int enabledColor, int disabledColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(SelectorUtil.STATE_DISABLED, new ColorDrawable(disabledColor));
        stateListDrawable.addState(SelectorUtil.STATE_ENABLED, new ColorDrawable(enabledColor));
        // Preselects the enabled state, so the drawable shows the enabled color before a view
        // assigns its own state.
        stateListDrawable.setState(SelectorUtil.STATE_ENABLED);
        return stateListDrawable;
    }

    /**
     * radiusDp is converted to pixels. Only one solid color is set.
     */
    private static Drawable createRoundedDrawable(Context context, int color, int radiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(DensityUtil.dpToPx(context, radiusDp));
        return gradientDrawable;
    }

    /**
     * Draws a diagonal gradient from top-left to bottom-right through the given colors, with dp
     * corner radii like createRoundedDrawable.
     */
    private static Drawable createGradientDrawable(Context context, int[] colors, int radiusDp) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        gradientDrawable.setColors(colors);
        gradientDrawable.setCornerRadius((float) DensityUtil.dpToPx(context, radiusDp));
        return gradientDrawable;
    }

    /**
     * Returns the gradient when the view is selected and enabled, and the solid rounded fill in
     * every other state. Example: borderStyle passes an 8dp radius, so both layers are rounded to
     * 8dp.
     */
    public static Drawable createCornerStateDrawable(Context context, int color, int[] colors, int radiusDp) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(SelectorUtil.STATE_SELECTED_ENABLED,
                createGradientDrawable(context, colors, radiusDp));
        stateListDrawable.addState(SelectorUtil.EMPTY_STATE, createRoundedDrawable(context, color, radiusDp));
        // Starts in the empty state, so the unselected fill shows until the view applies its own
        // state.
        stateListDrawable.setState(SelectorUtil.EMPTY_STATE);
        return stateListDrawable;
    }

    /**
     * Returns the theme set by the constructor or the last setThemeName call.
     */
    public AppTheme getTheme() {
        // 返回主题对象
        return themeTagApplier;
    }

    /**
     * The background resource is chosen only by isLightTheme, so the same pair of resources is
     * shared by all themes.
     */
    public int getBackgroundResId() {
        if (isLightTheme()) {
            return DrawableIds.background_light;
        }
        return DrawableIds.background_dark;
    }

    public Drawable getBackgroundDrawable(Context context) {
        // A null context returns a color-0 drawable, which draws nothing visible, instead of
        // loading a resource.
        if (context == null) {
            return new ColorDrawable(0);
        }
        return DrawableLoader.getDrawable(context, getBackgroundResId());
    }

    /**
     * The pressed+enabled entry is added before the catch-all so it wins while pressed. Both
     * colors are fixed constants chosen by isLightTheme.
     */
    public Drawable createButtonDrawable(int cornerRadius) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(SelectorUtil.STATE_PRESSED_ENABLED,
                ColorUtil.createRoundDrawable((float) cornerRadius, isLightTheme() ? 520093696 : -12500153));
        stateListDrawable.addState(SelectorUtil.EMPTY_STATE,
                ColorUtil.createRoundDrawable((float) cornerRadius, isLightTheme() ? 83886080 : 486539263));
        return stateListDrawable;
    }

    public Drawable createPressedDrawable(int cornerRadius) {
        // Reads the accent color through the singleton, which is this same instance.
        int accentColor = getInstance().getTheme().getAccentColor();
        // Example: alpha 200 of 255 leaves the pressed fill about 78% opaque, over the same accent
        // color.
        int pressedColor = ColorUtils.setAlphaComponent(accentColor, 200);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(SelectorUtil.STATE_PRESSED_ENABLED, ColorUtil.createRoundDrawable(cornerRadius, pressedColor));
        stateListDrawable.addState(SelectorUtil.EMPTY_STATE, ColorUtil.createRoundDrawable(cornerRadius, accentColor));
        return stateListDrawable;
    }

    /**
     * Same light/dark choice as getBackgroundResId, applied to the dialog resources.
     */
    public int getDialogBackgroundResId() {
        if (isLightTheme()) {
            return DrawableIds.dialog_bg_light;
        }
        return DrawableIds.dialog_bg_dark;
    }

    public Drawable getDialogBackground(Context context) {
        if (context == null) {
            return new ColorDrawable(0);

        }
        return DrawableLoader.getDrawable(context, getDialogBackgroundResId());
    }

    public int getDialogTextColor(Context context) {
        // A null context returns a fixed fallback color instead of reading resources.
        if (context == null) {
            return -16777216;
        }
        return context.getResources().getColor(
                isLightTheme() ? ColorIds.dialog_msg_light : ColorIds.dialog_msg_dark);
    }

    /**
     * Light themes read the light title color resource and others read the dark one. A null
     * context returns the same fallback as getDialogTextColor.
     */
    public int getPrimaryTextColor(Context context) {
        if (context == null) {
            return -16777216;
        }
        return context.getResources().getColor(
                isLightTheme() ? ColorIds.dialog_title_light : ColorIds.dialog_title_dark);
    }

    /**
     * The edit-text background resource is chosen by isLightTheme.
     */
    public int getEditTextBackgroundResId() {
        if (isLightTheme()) {
            return DrawableIds.edit_text_bg_light;
        }
        return DrawableIds.edit_text_bg_dark;
    }


    /**
     * Coral-white themes get one fixed color and all other themes get another.
     */
    public int getSpinnerColor() {
        return themeTagApplier.isCoralWhite() ? -8289388 : -1275068417;
    }

    /**
     * The checks run in this order: theme_08, theme_01, then theme_02/04/11/12/13/14, each with
     * its own constant. Any other id gets getSpinnerColor's values, with theme_09 treated like
     * coral white.
     */
    public int getItemTextColor() {
        if (!"theme_08".equals(themeTagApplier.getThemeId())) {
            if (!"theme_01".equals(themeTagApplier.getThemeId())) {
                if (!"theme_02".equals(themeTagApplier.getThemeId()) &&
                        !"theme_04".equals(themeTagApplier.getThemeId()) &&
                        !"theme_11".equals(themeTagApplier.getThemeId()) &&
                        !"theme_12".equals(themeTagApplier.getThemeId()) &&
                        !"theme_13".equals(themeTagApplier.getThemeId()) &&
                        !"theme_14".equals(themeTagApplier.getThemeId())) {
                    // Example: theme_13 returns the shared constant above. theme_05 is not coral
                    // white, so it returns the same value as getSpinnerColor for non-coral themes.
                    return (themeTagApplier.isCoralWhite() || "theme_09".equals(
                            themeTagApplier.getThemeId())) ? -8289388 : -1275068417;
                }
                return -9605779;
            }
            return -10786955;
        }
        return -9411497;
    }

    public boolean isLightTheme() {
        AppTheme theme = getTheme();

        // Exactly eight ids count as light: theme_02, theme_03 and theme_05 through theme_10.
        // Every other id, including theme_01 and theme_04, is treated as dark.
        boolean isLight = "theme_02".equals(theme.getThemeId()) || "theme_03".equals(theme.getThemeId()) ||
                "theme_05".equals(theme.getThemeId()) || "theme_06".equals(theme.getThemeId()) ||
                "theme_07".equals(theme.getThemeId()) || "theme_08".equals(theme.getThemeId()) ||
                "theme_09".equals(theme.getThemeId()) || "theme_10".equals(theme.getThemeId());
        return isLight;
    }


    /**
     * Only records the flag; it does not re-theme any views.
     */
    public void onConfigurationChanged(Configuration configuration) {
        darkMode = isDarkConfig(configuration);
    }


    /**
     * Replaces the active theme, persists its name and notifies listeners. It does not restyle
     * views that are already drawn; they need apply again.
     */
    public void setThemeName(String themeName) {
        // 设置主题名称
        themeTagApplier = AppTheme.forTheme(themeName);

        // 将设置保存
        SettingsManager.getInstance().setThemeType(themeName);

        // 通知主题变化
        MainThreadBus.getInstance().post(new ThemeChangeEvent(themeTagApplier));

        // Runs last, after the new theme is stored, so the equalizer refresh and the event
        // subscribers read the new theme through getInstance().getTheme().
        EqualizerController.getInstance().refreshTheme();
    }

    /**
     * Same walk as apply, but the listener receives every tag applyTag does not handle.
     */
    public void applyWithListener(View view, ThemeTagListener listener) {
        applyRecursive(view, getTheme(), listener);

    }

    /**
     * Tints the existing thumb and track drawables through DrawableCompat rather than replacing
     * them.
     */
    public void tintSwitch(SwitchCompat switchCompat, int thumbOnColor, int thumbOffColor,
                           int trackOnColor, int trackOffColor) {
        // 设置 Switch 的 Thumb 和 Track 的颜色
        Drawable thumbDrawable = switchCompat.getThumbDrawable();
        // Both rows are reassigned below. The first holds the single state matched by the on
        // colors, and the empty second row matches any state as a fallback.
        int[][] thumbStates = new int[2][0];
        thumbStates[0] = new int[]{16842912};
        thumbStates[1] = new int[0];
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(thumbStates,
                new int[]{thumbOnColor, thumbOffColor}));

        // 设置 Track 的颜色
        Drawable trackDrawable = switchCompat.getTrackDrawable();
        // The same two-row layout as the thumb. The state-specific row must come before the empty
        // row, because ColorStateList uses the first row that matches.
        int[][] trackStates = new int[2][0];
        // 选中时的颜色
        trackStates[0] = new int[]{16842912};
        // 未选中时的颜色, StateSet.WILD_CARD
        trackStates[1] = new int[0];
        int[] trackColors = new int[]{trackOnColor, trackOffColor};
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(trackStates, trackColors));

    }
}
