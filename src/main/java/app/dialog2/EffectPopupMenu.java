/*
 * Shows a drop-down list of effects below an anchor view and applies the effect the user taps.
 * show loads the effects from PlayerManager without their first entry and builds a list adapter.
 * It then sizes the popup to fit below the anchor, highlights the anchor through the activity's
 * mask view and scrolls to the current effect; dismissing clears the mask. Each row's holder marks
 * the current effect, switches effects on click and opens a rename dialog on long click. refresh
 * and updateHeight act on the adapter and popup from the last show, and scrollPosition and
 * anchorHeight carry state between loading, sizing and showing.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import com.zenlelor.library.activity.EqualizerActivity;
import com.zenlelor.library.activity.base.BaseActivity;
import com.zenlelor.library.view.MaskView;
import com.prisario.equalizer.entity.Effect;

import app.res.LayoutIds;
import app.res.StyleIds;
import app.res.ViewIds;

import java.util.List;

import app.util.ActionChain;
import app.util.DensityUtil;
import app.util.ObjectUtil;
import app.util.ScreenUtils;
import app.util.SelectorUtil;
import app.util.ViewUtils;

import compat.DrawableLoader;
import app.theme.AppTheme;
import app.theme.ThemeApplier;
import app.window.PlayerManager;

public class EffectPopupMenu {
    private PopupWindow popupWindow;
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private InsetDrawable scrollbarDrawable;
    private EffectListAdapter adapter;
    /**
     * One rectangle is reused for every mask area instead of allocating one per show.
     */
    private final RectF anchorRect;
    /**
     * Index, in the list without its first entry, of the first effect whose kind matches the
     * current effect; set by loadEffects and read once the list has laid out.
     */
    private int scrollPosition;
    /**
     * Height reserved below the popup, set by updateHeight; while it is 0, calcPopupHeight
     * reserves a fixed 70dp instead.
     */
    private int anchorHeight;

    private class EffectListAdapter extends BaseAdapter {
        private List effects;

        private class EffectItemHolder implements View.OnClickListener, View.OnLongClickListener {
            private Effect effect;
            private View itemView;
            private ImageView iconView;
            private TextView nameView;

            EffectItemHolder(View view) {
                itemView = view;
                iconView = (ImageView) view.findViewById(ViewIds.effect_item_icon);
                nameView = (TextView) view.findViewById(ViewIds.effect_item_name);
                AppTheme theme = ThemeApplier.getInstance().getTheme();
                int primaryColor = theme.getPrimaryColor();
                int hoverColor = theme.getHoverColor();
                // Under the theme id theme_10, the selected-state color is a fixed value instead
                // of the theme's primary color.
                if ("theme_10".equals(theme.getThemeId())) {
                    primaryColor = -9430;
                }
                // The text and the icon share one selector built from the hover and primary
                // colors, so both change together when setSelectedWhere marks them.
                nameView.setTextColor(SelectorUtil.createSelectedColorStates(hoverColor, primaryColor));
                ImageViewCompat.setImageTintList(iconView, SelectorUtil.createSelectedColorStates(hoverColor, primaryColor));
                view.setTag(this);
                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
            }

            void bind(Effect effect1, int i) {
                effect = effect1;
                iconView.setImageResource(effect1.getCategory());
                nameView.setText(effect1.getDisplayName(activity));
                Effect currentEffect = PlayerManager.getInstance().getCurrentEffect();
                // The row's name and icon (not the row, which the list resets) are marked
                // selected, only when it holds the current effect.
                ViewUtils.setSelectedWhere(itemView, ObjectUtil.isEqual(effect, currentEffect), new ViewUtils.ViewPredicate() {
                    @Override
                    public boolean test(Object obj) {
                        return matches((View) obj);
                    }

                    public boolean matches(View view) {
                        return view == EffectItemHolder.this.itemView;
                    }
                });
            }

            /**
             * Dismisses the popup, then asks PlayerManager to switch to this row's effect; nothing
             * happens when the clicked view reports itself selected.
             */
            public void onClick(View view) {
                if (!view.isSelected()) {
                    popupWindow.dismiss();
                    PlayerManager.getInstance().selectEffect(effect);
                }
            }

            /**
             * Long click closes the popup and opens the rename dialog for this row's effect,
             * unless the activity is already destroyed. Returning true consumes the press, so the
             * click handler does not also run.
             */
            public boolean onLongClick(View view) {
                popupWindow.dismiss();
                if (!activity.isDestroyed()) {
                    EffectRenameDialog.newInstanceForEffect(effect).show(activity.getSupportFragmentManager(), null);
                }
                return true;
            }
        }

        public EffectListAdapter(List list) {
            effects = list;
        }

        public Effect getItem(int i) {
            return (Effect) effects.get(i);
        }

        public void setEffects(List list) {
            effects = list;
            notifyDataSetChanged();
        }

        public int getCount() {
            return ActionChain.size(effects);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            EffectItemHolder effectItemHolder;
            View view2;
            // Rows are recycled: a new view gets a holder stored as its tag, a recycled view
            // reuses that holder, and bind refreshes it for the new position.
            if (view == null) {
                view2 = inflater.inflate(LayoutIds.item_popup_effect, viewGroup, false);
                effectItemHolder = new EffectItemHolder(view2);
                view2.setTag(effectItemHolder);
            } else {
                view2 = view;
                effectItemHolder = (EffectItemHolder) view.getTag();
            }
            effectItemHolder.bind(getItem(i), i);
            return view2;
        }
    }

    public EffectPopupMenu(BaseActivity baseActivity) {
        activity = baseActivity;
        inflater = baseActivity.getLayoutInflater();
        anchorRect = new RectF();
        // The custom scrollbar thumb is built only on API 29 and later, where
        // setVerticalScrollbarThumbDrawable exists; show applies it under the same check, so below
        // that level the field stays null.
        if (Build.VERSION.SDK_INT >= 29) {
            int dpToPx = DensityUtil.dpToPx(baseActivity, 8.0f);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(ThemeApplier.getInstance().getTheme().getPrimaryColor());
            // Shape 0 is GradientDrawable.RECTANGLE, so with the 2dp corner radius the thumb is a
            // rounded bar, inset 8dp at its top and bottom.
            gradientDrawable.setShape(0);
            gradientDrawable.setCornerRadius((float) DensityUtil.dpToPx(baseActivity, 2.0f));
            scrollbarDrawable = new InsetDrawable(gradientDrawable, 0, dpToPx, 0, dpToPx);
        }
    }

    // Shows up to ten 38dp rows, fewer when the space below the anchor is too small.
    private int calcPopupHeight(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Context context = view.getContext();
        // Space kept free below the popup is the stored anchor height plus 10dp once updateHeight
        // has set one, otherwise 70dp; a further 56dp is also taken off the room under the anchor.
        int bottomOffset = anchorHeight > 0 ? anchorHeight + DensityUtil.dpToPx(context, 10.0f) : DensityUtil.dpToPx(context, 70.0f);
        int screenHeight = (ScreenUtils.getScreenHeight(context, true) - (location[1] + view.getHeight())) - bottomOffset - DensityUtil.dpToPx(context, 56.0f);
        int itemHeight = DensityUtil.dpToPx(context, 38.0f);
        int padding = DensityUtil.dpToPx(context, 6.0f) * 2;
        int height = (itemHeight * 10) + padding;
        // At 1px per dp a full list is 38*10+12=392. If only 300 remain, the 92 overflow is 2.42
        // rows and rounds to 2, giving 8 rows at 38*8+12=316. An overflow under half a row rounds
        // to 0 and keeps the full height.
        if (height > screenHeight) {
            height = itemHeight * (10 - Math.round(((float) (height - screenHeight)) / ((float) itemHeight))) + padding;
        }
        return height;
    }

    /**
     * Returns null for an empty list, so show and refresh then do nothing; otherwise it drops the
     * first entry and records where the current effect's kind first appears.
     */
    private List loadEffects() {
        List effects = PlayerManager.getInstance().getEffects();
        if (effects.isEmpty()) {
            return null;
        }
        // The first effect is left out of the menu, so every position after this refers to the
        // shortened list.
        effects.remove(0);
        for (int i = 0; i < effects.size(); i++) {
            if (((Effect) effects.get(i)).getKind() == PlayerManager.getInstance().getCurrentEffect().getKind()) {
                // When no kind matches, scrollPosition keeps whatever value it held before.
                scrollPosition = i;
                break;
            }
        }
        return effects;
    }

    /**
     * Acts only inside EqualizerActivity when a mask view exists: true masks the anchor's
     * on-screen bounds, false clears the mask.
     */
    private void setMaskArea(View view, boolean z) {
        BaseActivity baseActivity = activity;
        if (baseActivity instanceof EqualizerActivity) {
            MaskView maskView = ((EqualizerActivity) baseActivity).getMaskView();
            if (maskView != null) {
                if (z) {
                    float height;
                    float f;
                    int[] iArr = new int[2];
                    view.getLocationOnScreen(iArr);
                    anchorRect.set((float) iArr[0], (float) iArr[1], (float) (iArr[0] + view.getWidth()), (float) (iArr[1] + view.getHeight()));
                    String themeId = ThemeApplier.getInstance().getTheme().getThemeId();
                    // The same value goes to setMask twice: the anchor height divided by 10 for
                    // theme_08, theme_11 and theme_14, or by 2 for the others, so a 40px anchor
                    // gives 4 or 20.
                    if ("theme_08".equals(themeId) || "theme_11".equals(themeId) || "theme_14".equals(themeId)) {
                        height = (float) anchorRect.height();
                        f = 10.0f;
                    } else {
                        height = (float) anchorRect.height();
                        f = 2.0f;
                    }
                    height /= f;
                    maskView.setMask(anchorRect, height, height);
                    return;
                }
                maskView.clearMask();
            }
        }
    }

    /**
     * Does nothing before show has created an adapter or when there are no effects; otherwise it
     * reloads the list into the current adapter, which also updates scrollPosition.
     */
    public void refresh() {
        if (loadEffects() != null && adapter != null) {
            adapter.setEffects(loadEffects());
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Acts only while the popup is showing; the anchor height is stored first because
     * calcPopupHeight reads it, and the current width is kept.
     */
    public void updateHeight(int i, View view) {
        if (popupWindow != null && popupWindow.isShowing()) {
            anchorHeight = i;
            popupWindow.update(view, popupWindow.getWidth(), calcPopupHeight(view));
        }
    }

    public void show(final View view, int i) {
        List loadEffects = loadEffects();
        if (loadEffects != null) {
            // The content view and the adapter are created fresh on each show, so refresh always
            // works against the latest popup.
            View inflate = activity.getLayoutInflater().inflate(LayoutIds.popup_effect_list, null);
            final ListView listView = (ListView) inflate.findViewById(ViewIds.effect_list);
            if (Build.VERSION.SDK_INT >= 29) {
                listView.setVerticalScrollbarThumbDrawable(scrollbarDrawable);
            }
            adapter = new EffectListAdapter(loadEffects);
            listView.setAdapter(adapter);
            // The popup matches the anchor's width. It is created focusable and then set
            // non-focusable, so it does not take input focus from the window beneath it.
            PopupWindow popupWindow = new PopupWindow(inflate, view.getWidth(), calcPopupHeight(view), true);
            this.popupWindow = popupWindow;
            popupWindow.setFocusable(false);
            popupWindow.setBackgroundDrawable(DrawableLoader.load(activity, ThemeApplier.getInstance().getTheme().getMenuResId()));
            popupWindow.setAnimationStyle(StyleIds.popup_animation);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            // Any dismissal, from a row click, a long click or dismissPopup, clears the anchor
            // mask.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    setMaskArea(view, false);
                }
            });
            // On a destroyed activity the popup is built but never shown, and no mask is set.
            if (!activity.isDestroyed()) {
                // Gravity.END aligns the popup with the anchor's end edge.
                popupWindow.showAsDropDown(view, 0, 0, Gravity.END);
                setMaskArea(view, true);
                // The scroll is posted so it runs after the list has laid out its rows, which puts
                // the current effect's row at the top.
                listView.post(new Runnable() {
                    public void run() {
                        listView.setSelectionFromTop(scrollPosition, 0);
                    }
                });
            }
        }
    }
}
