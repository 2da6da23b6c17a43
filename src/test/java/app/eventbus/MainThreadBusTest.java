/*
 * Checks that the shared bus delivers events posted from a worker thread to subscribers on the
 * main looper, choosing subscribers by event type. Subscribers are added through a register helper
 * that records them, and tearDown unregisters each one so no registration carries over into the
 * next test on the same instance. Delivery is queued, so each test idles the Robolectric main
 * looper before checking what arrived.
 */
package app.eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.eventbus2.Subscribe;
import app.visualizer.FloatingWindowEvent;
import app.visualizer.PlayStateEvent;

@RunWith(RobolectricTestRunner.class)
public class MainThreadBusTest {

    /**
     * Records the thread each event arrives on, so a test can check that delivery happened on the
     * main looper's thread.
     */
    public static class PlayListener {
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onPlayStateChanged(PlayStateEvent event) {
            threads.add(Thread.currentThread());
        }
    }

    /**
     * Subscribes to a different event type; it shows that a play-state event is not delivered
     * here.
     */
    public static class WindowListener {
        int calls;

        @Subscribe
        public void onFloatingWindowChanged(FloatingWindowEvent event) {
            calls++;
        }
    }

    /** Overrides the handler without the annotation, as ActivityWidget does with onThemeChange. */
    public static class UnannotatedOverride extends PlayListener {
        /**
         * Counts calls to the override, which does not call super, so this object's inherited
         * thread list stays empty.
         */
        int overrideCalls;

        @Override
        public void onPlayStateChanged(PlayStateEvent event) {
            overrideCalls++;
        }
    }

    /**
     * The same instance postFromWorker fetches through getInstance, so registrations made here are
     * seen by the worker's posts.
     */
    private final MainThreadBus bus = MainThreadBus.getInstance();
    /**
     * Every subscriber added through register, so tearDown can unregister them all after each
     * test.
     */
    private final List<Object> registered = new ArrayList<>();

    private <T> T register(T subscriber) {
        bus.register(subscriber);
        registered.add(subscriber);
        return subscriber;
    }

    @After
    public void tearDown() {
        for (Object subscriber : registered) {
            bus.unregister(subscriber);
        }
    }

    /**
     * Joining the worker ensures the post has been made before the caller goes on; delivery still
     * waits for the main looper to idle.
     */
    private static void postFromWorker(Object event) throws InterruptedException {
        Thread worker = new Thread(() -> MainThreadBus.getInstance().post(event));
        worker.start();
        worker.join();
    }

    @Test
    public void deliversToTheMatchingSubscriberOnTheMainThread() throws InterruptedException {
        PlayListener play = register(new PlayListener());
        WindowListener window = register(new WindowListener());
        UnannotatedOverride override = register(new UnannotatedOverride());

        postFromWorker(new PlayStateEvent(true));
        // Nothing has arrived yet, because the post does not run the handler on the posting
        // thread.
        assertTrue(play.threads.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, play.threads.size());
        // The handler ran on the main looper's thread, not on the worker that posted.
        assertSame(Looper.getMainLooper().getThread(), play.threads.get(0));
        assertEquals(0, window.calls);
        // An override without @Subscribe is still called once for the event its parent subscribes
        // to.
        assertEquals(1, override.overrideCalls);
    }

    @Test
    public void nothingArrivesAfterUnregister() throws InterruptedException {
        PlayListener play = register(new PlayListener());

        postFromWorker(new PlayStateEvent(true));
        // The unregister happens while the worker's delivery is still queued, so that pending
        // delivery must be dropped too.
        bus.unregister(play);
        shadowOf(Looper.getMainLooper()).idle();
        // A post from the main thread after unregistering reaches no handler either.
        bus.post(new PlayStateEvent(false));

        assertFalse(bus.isRegistered(play));
        assertTrue(play.threads.isEmpty());
    }
}
