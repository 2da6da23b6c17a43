/*
 * Shows one guide step as a static image instead of a live layout. The step's layout is chosen
 * from the step number and whether the device runs Android Q or later. It is inflated, then
 * measured, laid out and drawn into a bitmap on a background executor, and the bitmap is posted
 * back to the image view. newInstance stores the step in the arguments, and onCreateView reads it
 * and starts the rendering, falling back to the default fragment view when no arguments are set.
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

public class GuideStepFragment extends Fragment {
    /**
     * The step is stored under "whichStep", the same key onCreateView reads.
     */
    public static GuideStepFragment newInstance(int step) {
        GuideStepFragment fragment = new GuideStepFragment();
        Bundle args = new Bundle();
        args.putInt("whichStep", step);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadImage(final LayoutInflater inflater, final AppCompatImageView imageView, final int step) {
        boolean atLeastQ = SdkCheck.isAtLeastQ();
        int layoutId;
        // On Q and later, steps 1 and 2 have their own layouts and every other step shares one;
        // below Q only step 1 differs, so step 2 uses the shared layout.
        if (atLeastQ) {
            switch (step) {
                case 1:
                    layoutId = LayoutIds.guide_step1_q;
                    break;
                case 2:
                    layoutId = LayoutIds.guide_step2_q;
                    break;
                default:
                    layoutId = LayoutIds.guide_step_q;
                    break;
            }
        } else {
            if (step == 1) {
                layoutId = LayoutIds.guide_step1;
            } else {
                layoutId = LayoutIds.guide_step;
            }
        }
        // Inflated on the calling thread with no parent, so the root has no parent layout params;
        // measuring and drawing happen on the worker.
        final View root = inflater.inflate(layoutId, null);
        ThreadPools.getQuickExecutor().execute(new Runnable() {
            private static void setImage(AppCompatImageView imageView, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            // Renders the step layout off-screen into a bitmap shown by the image view
            @Override
            public void run() {
                // Width is fixed to the screen width and height is unspecified, so the bitmap is
                // as tall as the content needs.
                root.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(inflater.getContext()), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                Bitmap bitmap = Bitmap.createBitmap(root.getMeasuredWidth(), root.getMeasuredHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                // A new RGB_565 bitmap starts as black, so it is filled white before the view
                // draws over it.
                canvas.drawColor(0xffffffff);
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
                root.draw(canvas);
                // setImageBitmap must run on the UI thread, so the result is posted to the image
                // view's message queue.
                imageView.post(() -> setImage(imageView, bitmap));
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.getArguments() != null) {
            // A missing step reads as 0, which selects the shared layout.
            int whichStep = this.getArguments().getInt("whichStep", 0);
            View layout = inflater.inflate(LayoutIds.fragment_step_image, null);
            AppCompatImageView imageView = layout.findViewById(ViewIds.step_image);
            loadImage(inflater, imageView, whichStep);
            return layout;
        } else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

}
