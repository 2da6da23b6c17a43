package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.FreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.res.ViewIds;
import app.resource.DimenIds;
import app.ui.SettingsManager;
import app.window.PlayerManager;

@RunWith(RobolectricTestRunner.class)
public class EqualizerControllerTest {

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    /** With the setting on the ball floats over other apps; a tap opens the volume panel (+ step: 5 % more boost, its edge button opens the edge screen); dragged onto its hint it goes. */
    @Test
    public void ballOpensTheBoostPanelAndGoesWhenDroppedOnItsHint() throws Exception {
        FreshState.reset();
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        SettingsManager.getInstance().setFloatingBooster(true);
        EqualizerController controller = EqualizerController.getInstance();
        controller.refresh();
        ShadowLooper.idleMainLooper();
        View ball = field(controller, "primaryBall");
        assertTrue(ball.isAttachedToWindow());

        PlayerManager.getInstance().applyVolume(0.5f, true, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ball.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        panel.findViewById(ViewIds.floatingVolumeIncrease).performClick();
        assertEquals(0.55f, PlayerManager.getInstance().getEffectVolume(), 0.001f);
        // the slider's thumb dragged to 10 %, then to 70 %: that boost, in the panel's text and on the ball (music at 100 %)
        PlayerManager.getInstance().setMusicVolume(1f, 0);
        com.zenlelor.library.view.HorizontalSeekBar2 slider = panel.findViewById(ViewIds.volumeSeekBar);
        TextView percent = panel.findViewById(ViewIds.floatingVolumePercent);
        for (int target : new int[]{10, 70}) {
            float x = slider.thumbBounds.exactCenterX(), y = slider.thumbBounds.exactCenterY();
            float units = target * slider.getMax() / 100f - slider.getProgress();
            float to = x + (units + Math.signum(units) / 2) * slider.trackBounds.width() / slider.getMax();
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, to, y, 0));
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, to, y, 0));
            assertEquals(target / 100f, PlayerManager.getInstance().getEffectVolume(), 0.001f);
            assertEquals(" " + target + "%", percent.getText().toString());
            assertEquals((100 + target) + "%", field(field(controller, "primaryShader"), "text"));
        }

        // unpaid: the Max chip applies the step and does not open the max booster
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        panel.findViewById(com.prisario.equalizer.R.id.volume_step_7).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        // the panel's edge button opens the edge lighting screen
        panel.findViewById(ViewIds.floatingEdgeLighting).performClick();
        assertEquals(com.zenlelor.library.activity.ActivityEdgeLighting.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // dragged onto its hint, the ball goes away and stays off
        WindowManager.LayoutParams at = field(controller, "ballParams");
        WindowManager.LayoutParams hint = field(controller, "hintParams");
        View active = field(controller, "activeBall");
        View target = field(controller, "hintView");
        // Robolectric lays overlay windows out at display size; the hint is its own size on a device
        int size = app.getResources().getDimensionPixelSize(DimenIds.floatingHintSize);
        target.layout(0, 0, size, size);
        int dx = hint.x + target.getWidth() / 2 - at.x - active.getWidth() / 2;
        int dy = hint.y + target.getHeight() / 2 - at.y - active.getHeight() / 2;
        View.OnTouchListener drag = field(controller, "touchListener");
        drag.onTouch(active, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        drag.onTouch(active, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, dx, dy, 0));
        drag.onTouch(active, MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, dx, dy, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(active.isAttachedToWindow());
        assertFalse(SettingsManager.getInstance().isFloatingBooster());
    }
}
