/*
 * Tests the keyed delay scheduler on the main looper. Scheduling the same key again replaces its
 * pending task and leaves other keys untouched. Cancel also stops a task that has already
 * rescheduled itself under its own key.
 */
package app.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DelayedTaskHandlerTest {

    @Test
    public void rescheduledKeyRunsOnlyItsLatestTask() {
        List<String> ran = new ArrayList<>();
        DelayedTaskHandler.schedule("EffectSaver", () -> ran.add("first"), 1000);
        DelayedTaskHandler.schedule("other", () -> ran.add("other"), 500);
        // Replaces the pending first EffectSaver task, which never runs.
        DelayedTaskHandler.schedule("EffectSaver", () -> ran.add("second"), 1000);

        // At 999 ms only the 500 ms task has run.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("other"), ran);
        // At 1000 ms the replacing task runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("other", "second"), ran);
    }

    @Test
    public void aTaskThatReschedulesItsOwnKeyIsStillCancelled() {
        List<String> ran = new ArrayList<>();
        // A one-element array lets the lambda refer to itself, which a local variable cannot do
        // before it is assigned.
        Runnable[] repeat = new Runnable[1];
        repeat[0] = () -> {
            ran.add("tick");
            DelayedTaskHandler.schedule("repeat", repeat[0], 100);
        };
        DelayedTaskHandler.schedule("repeat", repeat[0], 100);
        // The first run, at 100 ms, adds a tick and schedules the next run under the same key.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Cancel must remove that newly scheduled task, so no second tick comes in the next 500
        // ms.
        DelayedTaskHandler.cancel("repeat");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("tick"), ran);
    }
}
