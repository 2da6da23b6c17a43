/*
 * Builds a themed dialog whose title, message, extra content and up to three buttons are
 * configured through chained setters before it is shown. createView then reveals only the parts
 * whose text or layout was set. A button tap goes through onClick, which reports the matching
 * DialogInterface button constant to that button's listener and then dismisses. onDismiss forwards
 * to the optional dismiss listener after the base handling. Only the multi-line button flag
 * travels in the fragment arguments; every other setting lives in plain fields that createView
 * reads once, so the setters must run before the view is created.
 */
package app.dialog2;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.util.DensityUtil;
import ui.theme.ItemSelectListener;
import ui.theme.ThemeBackgroundFragment;

public class ButtonDialog extends ThemeBackgroundFragment implements View.OnClickListener {
    private String titleText;
    private String messageText;
    private String negativeText;
    private String neutralText;
    private String positiveText;
    private ItemSelectListener neutralListener;
    private ItemSelectListener positiveListener;
    private ItemSelectListener negativeListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Layout resource inflated into the extra container; 0 means no extra content.
     */
    private int extraLayoutRes;

    public static ButtonDialog newInstance() {
        return new ButtonDialog();
    }

    /**
     * Stores the flag in the arguments bundle, where createView reads it to choose between the two
     * button layouts through getLayoutResource.
     */
    public static ButtonDialog newInstanceMultiLine(boolean isMultiLinesButton) {
        ButtonDialog fragment = new ButtonDialog();
        Bundle args = new Bundle();
        args.putBoolean("isMultiLinesButton", isMultiLinesButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tracks first whether a title or message is shown, then, once reassigned below, whether
        // any button is shown.
        boolean b;
        View view = inflater.inflate(getLayoutResource(getArguments() != null && getArguments().getBoolean("isMultiLinesButton", false)), container, false);
        b = false;
        if (!TextUtils.isEmpty(titleText)) {
            TextView title = view.findViewById(ViewIds.dialogTitle);
            title.setText(titleText);
            title.setVisibility(View.VISIBLE);
            b = true;
        }

        if (!TextUtils.isEmpty(messageText)) {
            TextView message = view.findViewById(ViewIds.dialogMessage);
            message.setText(messageText);
            message.setVisibility(View.VISIBLE);
            b = true;
        }

        // A visible title or message gets a top padding of 24dp, converted to pixels for this
        // context; the other three sides keep their current padding.
        if (b) {
            view.setPadding(view.getPaddingStart(), DensityUtil.dpToPx(view.getContext(), 24f), view.getPaddingEnd(), view.getPaddingBottom());
        }

        // Without an extra layout, the extra container keeps the visibility it has in the layout.
        if (extraLayoutRes != 0) {
            FrameLayout extra = view.findViewById(ViewIds.dialogExtraContainer);
            extra.addView(inflater.inflate(extraLayoutRes, null));
            extra.setVisibility(View.VISIBLE);
        }

        // This assignment restarts b from the negative button alone. From here on the button panel
        // below depends only on which buttons have text, not on the title or message.
        if (b = !TextUtils.isEmpty(negativeText)) {
            TextView negative = view.findViewById(ViewIds.dialogButtonNegative);
            negative.setText(negativeText);
            negative.setOnClickListener(this);
            negative.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(neutralText)) {
            TextView neutral = view.findViewById(ViewIds.dialogButtonNeutral);
            neutral.setText(neutralText);
            neutral.setOnClickListener(this);
            neutral.setVisibility(View.VISIBLE);
            b = true;
        }

        if (!TextUtils.isEmpty(positiveText)) {
            TextView positive = view.findViewById(ViewIds.dialogButtonPositive);
            positive.setText(positiveText);
            positive.setOnClickListener(this);
            // The positive button is revealed through its surrounding layout rather than through
            // its own visibility.
            view.findViewById(ViewIds.dialogButtonPositiveLayout).setVisibility(View.VISIBLE);
            b = true;
        }

        // The panel keeps its layout visibility when all three button texts are empty.
        if (b) {
            view.findViewById(ViewIds.dialogButtonPanel).setVisibility(View.VISIBLE);
        }

        ThemeApplier.getInstance().apply(view);
        return view;
    }

    /**
     * Subclasses can override this to supply other layouts; the flag is false when no arguments
     * were set.
     */
    protected int getLayoutResource(boolean isMultiLinesButton) {
        return isMultiLinesButton ? LayoutIds.dialogButtonMultiLine : LayoutIds.dialogButton;
    }

    @Override
    public void onClick(View v) {
        // Each branch reports only when its listener is set. Any click, including one from an
        // unrecognised view, still reaches dismiss below.
        if (v.getId() == ViewIds.dialogButtonNegative) {
            if (negativeListener != null) {
                negativeListener.onItemSelected(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (v.getId() == ViewIds.dialogButtonNeutral) {
            if (neutralListener != null) {
                neutralListener.onItemSelected(this, DialogInterface.BUTTON_NEUTRAL);
            }
        } else if (v.getId() == ViewIds.dialogButtonPositive) {
            if (positiveListener != null) {
                positiveListener.onItemSelected(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
        dismiss();
    }


    public ButtonDialog setExtraLayoutRes(int extraLayoutRes) {
        this.extraLayoutRes = extraLayoutRes;
        return this;
    }

    public ButtonDialog setMessage(String message) {
        this.messageText = message;
        return this;
    }

    public ButtonDialog setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }

    public ButtonDialog setNegativeListener(ItemSelectListener listener) {
        this.negativeListener = listener;
        return this;
    }

    public ButtonDialog setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public ButtonDialog setPositiveListener(ItemSelectListener listener) {
        this.positiveListener = listener;
        return this;
    }


    public ButtonDialog setDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public ButtonDialog setTitle(String title) {
        this.titleText = title;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base handling runs before the optional listener is told.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
