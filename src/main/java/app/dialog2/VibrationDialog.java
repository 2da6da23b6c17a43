/*
 * Lets the user pick one of three vibration modes from a row of themed items, previewing each
 * tapped item with a vibration and saving the choice only on confirm. createView builds the
 * VibrationSelector and tags each item view with a vibrationKeys entry by index. It also sizes the
 * items to share the screen width, fills icons and labels from those tags, and selects the stored
 * setting. Colours come from onApply, which handles tagged views once this dialog is passed to the
 * theme applier as listener. onClick compares the selected index with the mode read at creation
 * and writes a changed mode to both AdManager and SettingsManager.
 */
package app.dialog2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import app.player.AdManager;
import app.resource.DimenIds;
import app.resource.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.ui.SettingsManager;
import app.util.ScreenUtils;
import app.util.SelectorUtil;
import app.util.ViewUtils;
import ui.theme.ThemeBackgroundFragment;

import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.GradientStrokeView;

import selector.ItemClickListener;
import selector.VibrationSelector;
import selector.VibrationStateProvider;

import java.util.List;

public class VibrationDialog extends ThemeBackgroundFragment implements View.OnClickListener, ThemeApplier.ThemeTagListener {
    /**
     * Item view i is tagged with entry i, and updateItemLabels maps each tag to its icon and
     * label.
     */
    private static final String[] vibrationKeys = new String[]{"vibration_0", "vibration_1", "vibration_2"};

    /**
     * Lets the selector mark item views as selected through ViewUtils.
     */
    private final VibrationStateProvider stateProvider = ViewUtils::setViewSelected;
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public boolean onItemClick(View clickedView, int currentMenuId) {
            // Tapping an item previews its vibration level right away; nothing is saved until
            // confirm.
            AdManager.getInstance().vibrateForLevel(currentMenuId);
            return true;
        }
    };
    /**
     * Setting read in createView, used to tell whether confirm changed anything.
     */
    private int currentMode;
    private VibrationSelector itemGroup;

    public static VibrationDialog newInstance() {
        return new VibrationDialog();
    }

    private void updateItemLabels() {
        List<View> viewGroupList = itemGroup.getItemViews();
        // Labels are set only when the selector holds exactly one view per key; otherwise this
        // does nothing.
        if (viewGroupList.size() == vibrationKeys.length) {
            for (int i = 0; i < vibrationKeys.length; i++) {
                View root = viewGroupList.get(i);
                ImageView imageView = root.findViewById(ViewIds.vibrationItemIcon);
                TextView titleTextView = root.findViewById(ViewIds.vibrationItemTitle);
                if ("vibration_0".equals(root.getTag())) {
                    imageView.setImageResource(DrawableIds.vibrationMode0);
                    titleTextView.setText(StringIds.vibrationMode0);
                } else if ("vibration_1".equals(root.getTag())) {
                    imageView.setImageResource(DrawableIds.vibrationMode1);
                    titleTextView.setText(StringIds.vibrationMode1);
                } else if ("vibration_2".equals(root.getTag())) {
                    imageView.setImageResource(DrawableIds.vibrationMode2);
                    titleTextView.setText(StringIds.vibrationMode2);
                }
            }
        }
    }

    @Override
    public void onApply(AppTheme theme, Object tag, View view) {
        // Unselected icons and titles use 0x99 alpha, 60% opacity, in black on light themes and
        // white on dark ones; selected ones use the theme's primary colour.
        int iconColorUnselected = ThemeApplier.getInstance().isLightTheme() ? 0x99000000 : 0x99FFFFFF;
        if ("vibrationItemTitle".equals(tag)) {
            // Tags on views of the wrong type are ignored.
            if (!(view instanceof TextView)) {
                return;
            }
            ((TextView) view).setTextColor(SelectorUtil.createSelectedColorStates(iconColorUnselected, theme.getPrimaryColor()));
        } else if ("vibrationItemIcon".equals(tag)) {
            if (!(view instanceof ImageView)) {
                return;
            }
            ImageViewCompat.setImageTintList((ImageView) view, SelectorUtil.createSelectedColorStates(iconColorUnselected, theme.getPrimaryColor()));
        } else if ("vibrationItemBg".equals(tag) && (view instanceof GradientStrokeView)) {
            int backgroundStartColor = ThemeApplier.getInstance().isLightTheme() ? 0x05000000 : 0x1CFFFFFF;
            // Alpha 26 of 255 gives the primary colour at about 10% opacity as the background end
            // colour.
            int backgroundEndColor = androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getPrimaryColor(), 26);
            int strokeStartColor = theme.getPrimaryColor();
            int strokeEndColor = theme.getPrimaryColor();
            ((GradientStrokeView) view).setColors(backgroundStartColor, backgroundStartColor, backgroundEndColor, strokeStartColor, strokeEndColor);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.dialogVibration, container, false);

        root.findViewById(ViewIds.dialogCancel).setOnClickListener(this);
        root.findViewById(ViewIds.dialogConfirm).setOnClickListener(this);

        itemGroup = new VibrationSelector(stateProvider);
        itemGroup.setup(root.findViewById(ViewIds.vibrationItemContainer), ViewIds.vibrationItem0, ViewIds.vibrationItem1, ViewIds.vibrationItem2);
        // Tags are assigned by position, so the selector's view order must match vibrationKeys.
        for (int i = 0; i < itemGroup.getItemViews().size(); i++) {
            ((View) itemGroup.getItemViews().get(i)).setTag(vibrationKeys[i]);
        }

        // Split the screen width, minus the side margins and the gaps, evenly between the items.
        int itemWidth = (ScreenUtils.getScreenWidth(activity) - ((BaseActivity) activity).getResources().getDimensionPixelSize(DimenIds.dialogHorizontalMargin) * 2 - ((BaseActivity) activity).getResources().getDimensionPixelSize(DimenIds.vibrationItemSpacing) * (vibrationKeys.length - 1)) / vibrationKeys.length;
        // Take a 1080px screen with 48px margins and 24px spacing: each item gets (1080 - 96 - 48)
        // / 3 = 312px, and integer division drops any remainder. Views without layout params keep
        // their width.
        for (View itemView : (List<View>) itemGroup.getItemViews()) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = itemWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }
        updateItemLabels();

        currentMode = SettingsManager.getInstance().getVibrationSetting();
        // The stored setting is used directly as the item index.
        itemGroup.setSelectedIndex(currentMode);
        itemGroup.setOnItemClickListener(itemClickListener);

        // Passing this dialog as listener routes the tagged item views to onApply.
        ThemeApplier.getInstance().applyWithListener(root, this);
        return root;
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs first for both buttons; the confirm branch still reads itemGroup
        // afterwards.
        dismiss();
        if (v.getId() == ViewIds.dialogConfirm) {
            int newMode = itemGroup.getSelectedIndex();
            // An unchanged selection skips both writes.
            if (newMode != currentMode) {
                AdManager.getInstance().setLevel(newMode);
                SettingsManager.getInstance().setVibrationSetting(newMode);
            }
        }
    }
}
