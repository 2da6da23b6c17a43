/*
 * Builds an alert dialog whose content is a vertical LinearLayout assembled in code from an
 * AlertConfig: an optional title with a divider, an optional message, an optional custom view and
 * a row of up to two buttons. showDialog looks up a dialog already registered under the config's
 * key in the shared registry of CommonBaseDialog, builds one only when none is found, and then
 * shows it. All view building happens during construction, because the base constructor calls
 * createContentView. AlertConfig.create and createStyled fill in default sizes, colours and press
 * backgrounds, and then let applyTheme choose between bottom-sheet and centered defaults.
 */
package app.dialog3;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.util.DensityUtil;
import app.util.SelectorUtil;

public class CommonAlertDialog extends CommonBaseDialog {

    /**
     * The call does nothing if the activity is finishing. With tag "confirm", the key is the
     * activity's toString plus "confirm", so a second call for the same activity and tag shows the
     * registered dialog again instead of building a new one. Without a tag, buildKey caches its
     * first result, so the same config object always maps to the same key.
     */
    public static void showDialog(@NonNull Activity activity, CommonAlertDialog.AlertConfig config) {
        if (activity.isFinishing()) return;
        String key = config.buildKey(activity);
        CommonBaseDialog dialog = dialogs.get(key);
        if (dialog == null) {
            dialog = new CommonAlertDialog(activity, config);
        }
        dialog.show();
    }

    /**
     * The base constructor registers the dialog and builds its views through createContentView, so
     * nothing below runs before super returns.
     */
    public CommonAlertDialog(@NonNull Context context, @NonNull AlertConfig config) {
        super(context, config);
    }

    @Override
    protected View createContentView(@NonNull final Context context, @NonNull final DialogConfig baseConfig) {
        // The cast means any DialogConfig that is not an AlertConfig fails here with a
        // ClassCastException.
        final AlertConfig config = (AlertConfig) baseConfig;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(config.paddingLeft, config.paddingTop, config.paddingRight, config.paddingBottom);

        if (config.title != null) {
            addTitle(context, config, root);
        }

        if (config.message != null) {
            addMessage(context, config, root);
        }

        if (config.customView != null) {
            // A View can have only one parent, and addView throws if the custom view is still
            // attached elsewhere, for example when the same config builds a second dialog.
            if (config.customView.getParent() != null) {
                // 如果 customView 已经有父容器，则从原来的容器中移除
                ((ViewGroup) config.customView.getParent()).removeView(config.customView);
            }
            addCustomView(context, config, root);
        }

        // The divider above the buttons belongs to the button row, so it appears only when at
        // least one button text is set.
        if (config.rightButtonText != null || config.leftButtonText != null) {
            addButtons(context, config, root);
        }

        return root;
    }

    /**
     * verticalPadding is not set by createStyled, so the top and bottom margins stay 0 unless the
     * caller assigns a value.
     */
    private void addCustomView(@NonNull Context context, @NonNull AlertConfig config, LinearLayout root) {
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        llp.topMargin = config.verticalPadding;
        llp.bottomMargin = config.verticalPadding;
        llp.leftMargin = config.horizontalPadding;
        llp.rightMargin = config.horizontalPadding;
        root.addView(config.customView, llp);
    }

    /**
     * The title row has a fixed height of 50dp and wraps to at most two lines. It is followed by a
     * divider 1dp thick.
     */
    public void addTitle(@NonNull Context context, @NonNull AlertConfig config, LinearLayout root) {
        // Title View
        TextView titleView = new TextView(context);
        titleView.setTextColor(config.titleColor);
        // The sizes are already in pixels because createStyled converts them with spToPx, so a
        // pixel unit is used here to avoid scaling them twice.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.titleTextSize);
        titleView.setText(config.title);
        titleView.setMaxLines(2);
        titleView.setBackgroundColor(config.titleBackground);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(config.horizontalPadding, 0, config.horizontalPadding, 0);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50)));

        // Divider under title
        View titleDivider = new View(context);
        titleDivider.setBackgroundColor(config.titleDividerColor);
        root.addView(titleDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 1)));
    }

    /**
     * Unlike the title, the message has no height limit and is padded on all four sides.
     */
    private void addMessage(Context context, @NonNull AlertConfig config, LinearLayout root) {
        // Message View
        TextView messageView = new TextView(context);
        messageView.setTextColor(config.messageColor);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.messageTextSize);
        messageView.setText(config.message);
        messageView.setBackgroundColor(config.messageBackground);
        messageView.setPadding(config.horizontalPadding, config.verticalPadding, config.horizontalPadding, config.verticalPadding);
        root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * This divider is 1 pixel thick rather than 1dp like the title divider. Both buttons share one
     * weighted LayoutParams with zero width, so two buttons split the row equally and a single
     * button fills it.
     */
    private void addButtons(final Context context, @NonNull final AlertConfig config, LinearLayout root) {
        // Divider above buttons
        View buttonsDivider = new View(context);
        buttonsDivider.setBackgroundColor(config.dividerColor);
        root.addView(buttonsDivider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        buttonParams.weight = 1f;
        if (config.leftButtonText != null) {
            TextView leftButton = new TextView(context);
            leftButton.setTextColor(config.leftButtonTextColor);
            leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.buttonTextSize);
            // toUpperCase() uses the default locale.
            leftButton.setText(config.allCaps ? config.leftButtonText.toUpperCase() : config.leftButtonText);
            leftButton.setSingleLine();
            leftButton.setBackgroundDrawable(config.leftButtonBackground);
            leftButton.setGravity(Gravity.CENTER);
            leftButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so replacing it after construction still
                    // takes effect. When a listener is set, the dialog is not dismissed
                    // automatically, so the listener must call dismiss itself.
                    if (config.leftButtonListener != null)
                        config.leftButtonListener.onClick(CommonAlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    else
                        dismiss();
                }
            });
            hLayout.addView(leftButton, buttonParams);

            // The vertical divider is added only between two buttons, never beside a lone left
            // button.
            if (config.rightButtonText != null) {
                // Divider between buttons
                View buttonsVDivider = new View(context);
                buttonsVDivider.setBackgroundColor(config.dividerColor);
                hLayout.addView(buttonsVDivider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }

        if (config.rightButtonText != null) {
            TextView rightButton = new TextView(context);
            rightButton.setTextColor(config.rightButtonTextColor);
            rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.buttonTextSize);
            rightButton.setText(config.allCaps ? config.rightButtonText.toUpperCase() : config.rightButtonText);
            rightButton.setSingleLine();
            rightButton.setBackgroundDrawable(config.rightButtonBackground);
            rightButton.setGravity(Gravity.CENTER);
            rightButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Like the left button, this one passes BUTTON_POSITIVE to its listener and
                    // falls back to dismiss() only when no listener is set.
                    if (config.rightButtonListener != null) {
                        config.rightButtonListener.onClick(CommonAlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dismiss();
                    }
                }
            });
            hLayout.addView(rightButton, buttonParams);
        }

        // The button row has a fixed height of 46dp.
        root.addView(hLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 46)));
    }

    /**
     * The public fields are meant to be set before the dialog is constructed. Colours, sizes and
     * texts are copied into the views when they are built, while the button listeners are read
     * again on every click.
     */
    public static class AlertConfig extends DialogConfig {

        public int titleColor;
        public int titleBackground;
        public int titleDividerColor;
        public int dividerColor;
        public int rightButtonTextColor;
        public Drawable rightButtonBackground;
        public int leftButtonTextColor;
        public Drawable leftButtonBackground;
        public int messageColor;
        public int messageBackground;
        public int horizontalPadding;

        public String title;
        public String message;
        public String rightButtonText;
        public DialogInterface.OnClickListener rightButtonListener;
        public String leftButtonText;
        public DialogInterface.OnClickListener leftButtonListener;
        /**
         * All text sizes are in pixels.
         */
        public int titleTextSize;
        public float messageTextSize;
        public float buttonTextSize;
        public int verticalPadding;
        public View customView;

        public static AlertConfig create(@NonNull Context context) {
            return createStyled(context, false);
        }

        /**
         * blockColor is passed to applyTheme as its bottom-sheet flag. True gives a full-width
         * sheet anchored to the bottom, and false gives a centered dialog at 90% of the screen
         * width, which is what create uses.
         */
        public static AlertConfig createStyled(@NonNull Context context, boolean blockColor) {

            AlertConfig dialogConfig = new AlertConfig();
            // This colour is used for both button dividers, while the title divider has its own
            // colour.
            dialogConfig.dividerColor = 0x60A3A3A3;

            dialogConfig.titleTextSize = DensityUtil.spToPx(context, 20);
            dialogConfig.messageTextSize = DensityUtil.spToPx(context, 16);
            dialogConfig.buttonTextSize = DensityUtil.spToPx(context, 18);
            dialogConfig.horizontalPadding = DensityUtil.dpToPx(context, 12);

            dialogConfig.messageBackground = 0xffffffff;
            dialogConfig.messageColor = 0xff3B3B3B;

            dialogConfig.leftButtonBackground = SelectorUtil.createPressedDrawable(Color.TRANSPARENT, 0x1A000000);
            dialogConfig.leftButtonTextColor = 0xff4995F3;

            dialogConfig.rightButtonBackground = SelectorUtil.createPressedDrawable(Color.TRANSPARENT, 0x1A000000);
            dialogConfig.rightButtonTextColor = 0xff4995F3;

            dialogConfig.titleBackground = 0xffffffff;
            dialogConfig.titleDividerColor = 0xff4995F3;
            dialogConfig.titleColor = 0xff4995F3;

            // applyTheme runs last and touches only DialogConfig fields such as width, background
            // and theme, so the alert defaults set above are kept.
            dialogConfig.applyTheme(blockColor);

            return dialogConfig;
        }
    }
}
