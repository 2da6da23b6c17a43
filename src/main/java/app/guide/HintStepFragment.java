/*
 * Shows one hint step as a static image, rendered the same way as the guide steps. The layout is
 * picked from the step number and whether the device runs Android Q or later, then inflated and
 * drawn off-screen into a bitmap on a background executor. The finished bitmap is posted to the
 * image view on the UI thread. newInstance stores the step under "whichStep", and onCreateView
 * reads it back.
 */
package app.guide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import app.res.LayoutIds;
import app.res.ViewIds;

import app.task.ThreadPools;

import app.util.ScreenUtils;
import app.util.SdkCheck;

public class HintStepFragment extends Fragment {
    public static HintStepFragment newInstance(int integer) {
        HintStepFragment fragment = new HintStepFragment();
        Bundle args = new Bundle();
        args.putInt("whichStep", integer);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadImage(final LayoutInflater inflater, final AppCompatImageView imageView, final int whichStep) {
        final boolean atLeastQ = SdkCheck.isAtLeastQ();
        // Only step 1 gets a version-specific layout; every other step uses hint_step on all
        // versions, so step 2 on Q still gets hint_step.
        int layout_id = whichStep == 1 ? atLeastQ ? LayoutIds.hint_step1_q : LayoutIds.hint_step1 : LayoutIds.hint_step;
        final View root = inflater.inflate(layout_id, null);
        ThreadPools.getQuickExecutor().execute(new Runnable
                () {
            private static void setImage(AppCompatImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            // Renders the step layout off-screen into a bitmap shown by the image view
            @Override
            public void run() {
                // Width is forced to the screen width and height is left unspecified, so the image
                // keeps the content's natural height.
                root.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(inflater.getContext()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.RGB_565);
                final Canvas canvas = new Canvas(bitmap);
                // The fresh RGB_565 bitmap is black until it is filled with white.
                canvas.drawColor(0xffffffff);
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                root.draw(canvas);
                // The bitmap is handed to the view through post because views may only be changed
                // on the UI thread.
                imageView.post(() -> setImage(imageView, bitmap));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle
            savedInstanceState) {
        if (getArguments() != null) {
            // A missing step reads as 0, which falls to the shared hint_step layout.
            int whichStep = getArguments().getInt("whichStep", 0);
            View layout = inflater.inflate(LayoutIds.fragment_step_image, null);
            AppCompatImageView imageView = layout.findViewById(ViewIds.step_image);
            loadImage(inflater, imageView, whichStep);
            return layout;
        }
        return super.onCreateView(inflater, parent, savedInstanceState);
    }

}
