/*
 * Builds and shows a progress dialog: a vertical layout holding an animated progress view, with an
 * optional message below it, styled entirely from a ProgressConfig. showProgress reuses a dialog
 * stored under the key the config builds for the activity, or else creates one, then shows it.
 * createContentView reads the config, applies its padding, sizes and colours, and supplies a
 * default ring drawable when none is given. ProgressConfig.createDefault fills in a ready set of
 * values, converted to pixels for the current screen density.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.progress.CommenProgressView;

import app.dialog3.CommonBaseDialog;
import app.util.ColorUtil;
import app.util.DensityUtil;

public class ProgressDialog extends CommonBaseDialog {

    private ProgressConfig config2;

    public ProgressDialog(Context context, ProgressConfig config) {
        super(context, config);
    }

    public static void showProgress(Activity activity, ProgressConfig config) {
        // Returns early so no dialog is attached to an activity that is closing.
        if (activity.isFinishing()) {
            return;
        }

        // When a dialog is already stored under this key it is shown again instead of a second one
        // being built.
        CommonBaseDialog dialog = (CommonBaseDialog) CommonBaseDialog.dialogs.get(config.buildKey(activity));
        if (dialog == null) {
            dialog = new ProgressDialog(activity, config);
        }
        dialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected View createContentView(Context context, DialogConfig config1) {
        // The config is kept typed as ProgressConfig; it is assigned here from the argument rather
        // than in the constructor.
        this.config2 = (ProgressConfig) config1;
        if (!config2.modal) {
            // A non-modal dialog lets touches outside its window pass through to the windows
            // behind it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(config2.paddingLeft, config2.paddingTop, config2.paddingRight, config2.paddingBottom);
        root.setGravity(Gravity.CENTER_HORIZONTAL);


        CommenProgressView progressView = new CommenProgressView(context);
        progressView.setAnimationDuration(config2.animationDuration);
        progressView.setAnimationInterpolator(config2.interpolator);
        progressView.setAnimationRepeatMode(config2.repeatMode);

        // The default ring is written back into the config, so later dialogs built from the same
        // config object reuse that drawable; a progressColor change made after the first build no
        // longer affects it.
        if (this.config2.progressDrawable == null) {
            CircleProgressDrawable drawable = new CircleProgressDrawable(DensityUtil.dp2px(context, 4));
            drawable.setColor(config2.progressColor);
            this.config2.progressDrawable = drawable;
        }
        progressView.setProgressDrawable(this.config2.progressDrawable);

        root.addView(progressView, new LinearLayout.LayoutParams(config2.progressSize, config2.progressSize));
        // The message view is added only when a message is set; messageSize is applied as raw
        // pixels, matching the sp-to-px value from createDefault.
        if (config2.message != null) {
            TextView messageView = new TextView(context);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config2.messageSize);
            messageView.setText(config2.message);
            messageView.setTextColor(config2.messageColor);
            messageView.setGravity(Gravity.CENTER_HORIZONTAL);
            messageView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = config2.messageTopMargin;
            root.addView(messageView, params);
        }

        return root;
    }

    public static class ProgressConfig extends DialogConfig {
        public boolean modal;
        public String message;


        public int messageTopMargin;
        public int progressSize;
        public int progressColor;
        public float messageSize;
        public int messageColor;
        public int animationDuration;
        public Interpolator interpolator;
        public int repeatMode;
        public Drawable progressDrawable;

        /**
         * Only the base fields, message, messageTopMargin, progressSize and messageSize feed the
         * hash, so configs that differ only in colour, animation, modality or drawable hash alike.
         */
        @Override
        public int hashCode() {
            int hashCode = super.hashCode();
            hashCode = 31 * hashCode + (message == null ? 0 : message.hashCode());
            hashCode = 31 * hashCode + messageTopMargin;
             hashCode = 31 * hashCode + progressSize;
            hashCode = 31 * hashCode + Float.floatToIntBits(messageSize);
            return hashCode;
        }

        public static ProgressConfig createDefault(Context context) {
            ProgressConfig config = new ProgressConfig();
            config.progressSize = DensityUtil.dp2px(context, 48);
            config.width = DensityUtil.dp2px(context, 168);
            config.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            config.modal = true;
            config.dimAmount = 0.35f;
            config.messageSize = DensityUtil.sp2px(context, 16);
            config.cancelable = false;
            config.canceledOnTouchOutside = false;
            // 0x40 << 24 is black at alpha 0x40, about 25% opaque, drawn behind 8 dp rounded
            // corners.
            config.background = ColorUtil.createRoundedBackground(DensityUtil.dp2px(context, 8), 0x40 << 24);
            int paddingH = DensityUtil.dp2px(context, 16);
            int paddingV = DensityUtil.dp2px(context, 24);
            config.paddingLeft = paddingH;
            config.paddingRight = paddingH;
            config.paddingTop = paddingV;
            config.paddingBottom = DensityUtil.dp2px(context, 16);
            config.messageTopMargin = DensityUtil.dp2px(context, 16);
            config.messageColor = 0xccffffff;
            config.animationDuration = 800;
            config.interpolator = new LinearInterpolator();
            config.repeatMode = 1;
            config.progressColor = 0xffffffff;
            return config;
        }
    }


}
