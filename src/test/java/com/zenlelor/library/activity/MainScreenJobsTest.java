/*
 * Drives the main equalizer screen, the volume popup and the preset list through Robolectric,
 * checking each tap or drag against the shared PlayerManager and SettingsManager singletons.
 * Because those singletons outlive each activity, every test starts from app.FreshState.reset().
 * Two kinds of waiting are used: idle and idleFor advance the main looper for posted and delayed
 * UI work, while real Thread.sleep pauses let worker threads finish and keep clicks apart. Helpers
 * such as openEffectPopup, pick, shown and the assert methods are shared by several tests, and the
 * popup helpers need the real pause before their click.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import app.dialog2.ButtonDialog;
import app.dialog2.EffectRenameDialog;
import app.dialog2.YesNoDialog;
import app.res.ViewIds;
import app.ui.SettingsManager;
import app.window.PlayerManager;

import com.prisario.equalizer.entity.Effect;

// Equalizer switch, menu key, volume popup timeout, the drawer's reset confirm, the preset
// manager, band bars and the effect popup. DoubleClickGuard reads the real clock (app code is not under
// Robolectric's clock), so drawer clicks are spaced by a real pause.
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {
    /**
     * Runs before every test, so that values one test writes into PlayerManager or SettingsManager
     * are not still there when the next test starts.
     */
    @org.junit.Before
    public void freshState() throws Exception {
        app.FreshState.reset();
    }

    /**
     * The pager is moved to page 1 without animation and the looper is idled, so that page's views
     * exist before select_box is clicked.
     */
    @Test
    public void equalizerSwitchTurnsEffectsOnAndOff() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(ViewIds.viewPager);
        pager.setCurrentItem(1, false);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The flag is recorded rather than assumed, so the test passes whether the switch starts
        // on or off; after the click it must be the opposite.
        boolean before = PlayerManager.getInstance().isEnabled();
        activity.findViewById(res.R.id.select_box).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(!before, PlayerManager.getInstance().isEnabled());
    }

    /**
     * The same menu key press opens the drawer when it is closed and closes it when it is open.
     */
    @Test
    public void menuKeyTogglesDrawer() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        DrawerLayout drawer = activity.getDrawerLayout();
        KeyEvent menu = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(android.view.Gravity.START));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, menu);
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(android.view.Gravity.START));
    }

    // The drawer slides by computeScroll on each drawn frame; Robolectric draws none, so frames are run here.
    private static void settle(DrawerLayout drawer) {
        // Sixty 16 ms steps give about a second of looper time, and each step calls computeScroll
        // once to move the slide along.
        for (int i = 0; i < 60; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /**
     * Right after setup the popup reports itself visible; after six seconds of looper time it must
     * either report not visible or be finishing.
     */
    @Test
    public void volumePopupHidesAfterTimeout() {
        ActivityVolumeDialog dialog = Robolectric.buildActivity(ActivityVolumeDialog.class).setup().get();
        assertTrue(ActivityVolumeDialog.isVisible());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(ActivityVolumeDialog.isVisible() && !dialog.isFinishing());

        // Opened from another screen, a tap at the music bar's end hands the max-volume question
        // to the main screen, and the popup still hides.
        SettingsManager.getInstance().setFirstClickMaxVolume(true);
        // A second popup instance is built and its music bar is touched directly with raw
        // MotionEvents.
        ActivityVolumeDialog other = Robolectric.buildActivity(ActivityVolumeDialog.class).setup().get();
        View musicBar = other.findViewById(ViewIds.volume_dialog_music);
        // An x of 10000 lies far past the bar's width, so both the down and the up touch land at
        // its maximum end; y is the bar's vertical middle.
        musicBar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10000, musicBar.getHeight() / 2f, 0));
        musicBar.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10000, musicBar.getHeight() / 2f, 0));
        // Instead of asking in the popup, the popup starts EqualizerActivity;
        // getNextStartedActivity consumes that recorded intent.
        assertEquals(EqualizerActivity.class.getName(), Shadows.shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After handing off the question, the six-second timeout still finishes this popup.
        assertTrue(other.isFinishing());
    }

    /**
     * The bass level set to 0.5 must survive the drawer's Reset click, which only shows a
     * ButtonDialog; only the dialog's positive button brings the level to 0.
     */
    @Test
    public void drawerResetRunsOnlyAfterConfirm() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        PlayerManager.getInstance().setBassLevel(0.5f, true);
        // Three seconds of looper time let the bass change and the screen settle; the real pause
        // then keeps the Reset click clear of the click guard.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        sleepPastClickGuard();
        activity.findViewById(ViewIds.ITEM_RESET).performClick();
        // Dialog fragments commit asynchronously, so pending transactions are run to make the
        // ButtonDialog appear in getFragments.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(0.5f, PlayerManager.getInstance().getBassLevel(), 0.001f);
        ButtonDialog dialog = null;
        // Keeps the last ButtonDialog found; if none was shown, dialog stays null and the next
        // line throws, failing the test.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ButtonDialog) dialog = (ButtonDialog) f;
        }
        dialog.getView().findViewById(ViewIds.dialogButtonPositive).performClick();
        assertEquals(0f, PlayerManager.getInstance().getBassLevel(), 0.001f);
    }

    /**
     * Pauses for 600 ms of real time; an interrupt becomes an AssertionError, so it fails the test
     * instead of cutting the pause short without notice.
     */
    private static void sleepPastClickGuard() {
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // Lets background loads (effect list, saves) finish and their posts run.
    private static void settleBackground() {
        // Six rounds of 600 ms real sleep plus 2 s of looper time: about 3.6 s for worker threads
        // and 12 s of looper time for the work they post back.
        for (int i = 0; i < 6; i++) {
            sleepPastClickGuard();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
    }

    @Test
    public void presetListDropsFirstEntryTapSelectsAndDragOrderIsSaved() throws Exception {
        // reached from the settings screen, after the main screen has loaded the effects
        Robolectric.buildActivity(EqualizerActivity.class).setup();
        // The main screen's background load has to finish first, so that PlayerManager holds the
        // effect list the preset screen shows.
        settleBackground();
        ActivityPreset activity = Robolectric.buildActivity(ActivityPreset.class).setup().get();
        settleBackground();
        RecyclerView list = activity.findViewById(ViewIds.recycler_view);
        List<?> effects = PlayerManager.getInstance().getEffects();
        // The list shows one row fewer than the engine has effects, because effect 0 is left out;
        // adapter position p therefore shows effect p + 1.
        assertEquals(effects.size() - 1, list.getAdapter().getItemCount());
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder of view type 1 is bound to position 2, which with the offset is effect 3;
        // clicking it must make that effect current.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 1);
        adapter.bindViewHolder(row, 2);
        row.itemView.performClick();
        assertEquals(effects.get(3), PlayerManager.getInstance().getCurrentEffect());
        // a drag: the helper's move callback reorders, its end (clearView) saves the order
        ((ui.grid.MoveDismissListener) adapter).onItemMove(0, 1);
        // The callback sits in ItemTouchHelper's private field and is read by reflection; the
        // helper is found as the list's first item decoration, since attaching an ItemTouchHelper
        // adds it as one.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ((ItemTouchHelper.Callback) field.get(list.getItemDecorationAt(0))).clearView(list, row);
        // The order is saved in the background, so the test waits before reading the list back.
        settleBackground();
        List<?> saved = PlayerManager.getInstance().getEffects();
        // Moving adapter rows 0 and 1 swaps effects 1 and 2 because of the offset, while effect 0,
        // never shown in the list, stays first.
        assertEquals(effects.get(0), saved.get(0));
        assertEquals(effects.get(1), saved.get(2));
        assertEquals(effects.get(2), saved.get(1));
    }

    /**
     * Clicks the effect name header and returns the list inside the popup that Robolectric
     * recorded as the latest PopupWindow; the real pause first keeps this click clear of the click
     * guard after any earlier click.
     */
    private static android.widget.ListView openEffectPopup(EqualizerActivity activity) {
        sleepPastClickGuard();
        activity.findViewById(res.R.id.fragment_equalizer_name).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.effect_list);
    }

    /** Taps the popup's row of that name, then lets the bars' animation end. */
    private static Effect pick(EqualizerActivity activity, String name) {
        android.widget.ListView menu = openEffectPopup(activity);
        // Rows are matched by display name, which is resolved through the activity's resources; if
        // no row has that name, an AssertionError names the missing one.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Effect effect = (Effect) menu.getAdapter().getItem(i);
            if (name.equals(effect.getDisplayName(activity))) {
                // The row's view is built straight from the adapter and clicked, without waiting
                // for the popup's list to lay it out.
                menu.getAdapter().getView(i, null, menu).performClick();
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                return effect;
            }
        }
        throw new AssertionError(name + " not in the popup");
    }

    /** Each band bar and its dB text show the effect's band, and the header its name. */
    private static void assertShown(EqualizerActivity activity, Effect effect, String name) {
        // Five band rows are expected; each bar's progress must equal levelToRatio of its band
        // times the bar's max, truncated to int, and each dB label must match the bar's own number
        // text.
        RecyclerView list = activity.findViewById(res.R.id.fragment_equalizer_list);
        assertEquals(5, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            com.zenlelor.library.view.seekbar.SeekBar bar = list.getChildAt(i).findViewById(ViewIds.equalizerSeekBar);
            int band = effect.getBand(bar.getMarkIndex());
            assertEquals((int) (app.effect.EffectPrefs.levelToRatio(band) * bar.getMax()), bar.getProgress());
            assertEquals(bar.getNumberText(), ((TextView) list.getChildAt(i).findViewById(ViewIds.equalizerValue)).getText().toString());
        }
        assertEquals(name, ((TextView) activity.findViewById(res.R.id.fragment_equalizer_name)).getText().toString());
    }

    // native graphics: the popup's window lays its list out as on a device (and lays it out again
    // when it scrolls to the current row)
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void bandBarMovesItsBandAndPopupPickAppliesAnEffect() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        androidx.viewpager2.widget.ViewPager2 pager = activity.findViewById(ViewIds.viewPager);
        pager.setCurrentItem(1, false);
        // The effects are switched on and the looper is run, so the bars are bound to the current
        // effect before one is moved.
        PlayerManager.getInstance().setEnabled(true, true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        com.zenlelor.library.view.seekbar.SeekBar bar = activity.findViewById(ViewIds.equalizerSeekBar);
        int before = PlayerManager.getInstance().getCurrentEffect().getBand(bar.getMarkIndex());
        // Moves the bar to the end opposite its progress, 0 when above 0 and max otherwise, so the
        // progress is sure to change and with it the band.
        bar.updateProgress(bar.getProgress() > 0 ? 0 : bar.getMax(), true);
        assertNotEquals(before, PlayerManager.getInstance().getCurrentEffect().getBand(bar.getMarkIndex()));
        // a picked preset reaches the engine, the bars and the header; so does the next one
        for (String name : new String[]{"Rock", "Jazz"}) {
            // Two presets in turn show that a later pick replaces an earlier one in the engine,
            // the bars and the header.
            Effect picked = pick(activity, name);
            assertEquals(picked, PlayerManager.getInstance().getCurrentEffect());
            assertShown(activity, picked, name);
        }
        // the popup, as its window lays it out, marks the current row's name and icon
        android.widget.ListView menu = openEffectPopup(activity);
        // An extra second lets the popup lay out its list and scroll it to the current row before
        // its visible children are read.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int marked = 0;
        for (int i = 0; i < menu.getChildCount(); i++) {
            // getChildAt counts only visible children, so the adapter position is the first
            // visible position plus i.
            boolean current = menu.getItemAtPosition(menu.getFirstVisiblePosition() + i).equals(PlayerManager.getInstance().getCurrentEffect());
            assertEquals(current, menu.getChildAt(i).findViewById(ViewIds.effect_item_name).isSelected());
            assertEquals(current, menu.getChildAt(i).findViewById(ViewIds.effect_item_icon).isSelected());
            marked += current ? 1 : 0;
        }
        // Exactly one marked row also means the current effect's row must be among the rows laid
        // out.
        assertEquals(1, marked);
    }

    /** A custom setting is kept whole through a reload of the effect list; dragged back onto a preset, the header names it. */
    @Test
    public void customBandsSurviveAReloadAndAMatchNamesThePreset() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(ViewIds.viewPager)).setCurrentItem(1, false);
        PlayerManager engine = PlayerManager.getInstance();
        engine.setEnabled(true, true);
        settleBackground();
        Effect normal = pick(activity, "Normal");
        com.zenlelor.library.view.seekbar.SeekBar bar = activity.findViewById(ViewIds.equalizerSeekBar);
        // home records Normal's progress on this bar, so the bar can be brought back to it later.
        int home = bar.getProgress();
        bar.updateProgress(bar.getMax(), true);
        // The bands are cloned so the snapshot keeps these values whatever later happens to the
        // effect's array; any moved bar takes the header off the preset name.
        int[] custom = engine.getCurrentEffect().getBands().clone();
        assertEquals(activity.getString(res.R.string.equalizer_custom), ((TextView) activity.findViewById(res.R.id.fragment_equalizer_name)).getText().toString());
        settleBackground();
        // The settle before loadEffects lets the custom setting's save finish, and the settle
        // after it lets the reload post its result back.
        engine.loadEffects();
        settleBackground();
        org.junit.Assert.assertArrayEquals(custom, engine.getCurrentEffect().getBands());
        // With the bar back at home the bands match Normal again, so the engine must report Normal
        // itself as current and the header must name it.
        bar.updateProgress(home, true);
        assertEquals(normal, engine.getCurrentEffect());
        assertEquals("Normal", ((TextView) activity.findViewById(res.R.id.fragment_equalizer_name)).getText().toString());
    }

    /**
     * Runs pending fragment transactions, then returns the last fragment of the given type, or
     * null if there is none, in which case a caller's getView throws.
     */
    private static <T> T shown(EqualizerActivity activity, Class<T> type) {
        activity.getSupportFragmentManager().executePendingTransactions();
        T found = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
        }
        return found;
    }

    /**
     * The step labels are indexed 0 to 7; index 0 is the mute step, as assertVolumeShown ties
     * volume_mute's selection to step 0.
     */
    private static final int[] STEPS = {res.R.id.volume_step_0, res.R.id.volume_step_1, res.R.id.volume_step_2, res.R.id.volume_step_3,
            res.R.id.volume_step_4, res.R.id.volume_step_5, res.R.id.volume_step_6, res.R.id.volume_step_7};

    /** The volume tab shows the music on the bar, the boost on the knob, and marks that step alone, in a colour of its own. */
    private static void assertVolumeShown(EqualizerActivity activity, int step) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlayerManager engine = PlayerManager.getInstance();
        com.zenlelor.library.view.HorizontalSeekBar2 bar = activity.findViewById(ViewIds.volume_seek_bar);
        // Bar progress must be the volume times max, truncated, and the knob's progress the boost
        // in percent; for example a boost of 0.5 gives 50.
        assertEquals((int) (engine.getVolume() * bar.getMax()), bar.getProgress());
        assertEquals((int) (engine.getEffectVolume() * 100), ((com.zenlelor.library.view.rotate.RotateView) activity.findViewById(ViewIds.volume_rotate)).getProgress());
        // The plain colour is read from step 3, or from step 4 when 3 is the marked one; a step of
        // -1 means that no label may be selected or coloured.
        int plain = ((TextView) activity.findViewById(STEPS[step == 3 ? 4 : 3])).getCurrentTextColor();
        for (int i = 0; i < STEPS.length; i++) {
            TextView label = activity.findViewById(STEPS[i]);
            assertEquals(i == step, label.isSelected());
            assertEquals(i == step, label.getCurrentTextColor() != plain);
        }
        assertEquals(step == 0, activity.findViewById(ViewIds.volume_mute).isSelected());
    }

    /**
     * A device with the loudness effect (the boost), which the max-volume prompts need. LoudnessEffect
     * reads it once, when its class loads: instrumenting its package (audio.effect) gives the test a
     * sandbox of its own, where that class loads afresh under this shadow.
     */
    @org.robolectric.annotation.Implements(android.media.audiofx.AudioEffect.class)
    public static class LoudnessDevice extends org.robolectric.shadows.ShadowAudioEffect {
        @org.robolectric.annotation.Implementation
        protected static android.media.audiofx.AudioEffect.Descriptor[] queryEffects() {
            // The device reports one effect, the loudness enhancer, with its type UUID also used
            // as the effect UUID and empty mode, name and implementor strings.
            String loudness = android.media.audiofx.AudioEffect.EFFECT_TYPE_LOUDNESS_ENHANCER.toString();
            return new android.media.audiofx.AudioEffect.Descriptor[] {new android.media.audiofx.AudioEffect.Descriptor(loudness, loudness, "", "", "")};
        }
    }

    @Test
    @org.robolectric.annotation.Config(shadows = LoudnessDevice.class, instrumentedPackages = "audio.effect")
    public void volumeStepsSetTheVolumeAndMaxAsksFirst() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(ViewIds.viewPager)).setCurrentItem(0, false);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PlayerManager engine = PlayerManager.getInstance();
        // Step 2 sets music to 0.6 with no boost; step 5 then sets the boost to 0.5.
        activity.findViewById(res.R.id.volume_step_2).performClick();
        assertEquals(0.6f, engine.getVolume(), 0.001f);
        assertEquals(0f, engine.getEffectVolume(), 0.001f);
        assertVolumeShown(activity, 2);
        activity.findViewById(res.R.id.volume_step_5).performClick();
        assertEquals(0.5f, engine.getEffectVolume(), 0.001f);
        assertVolumeShown(activity, 5);
        // the knob turned on a quarter (6 to 9 o'clock) to the top, and No: back to half the boost
        View knob = activity.findViewById(ViewIds.volume_rotate);
        int w = knob.getWidth(), h = knob.getHeight();
        // Touches go from the bottom centre to the middle of the left edge, with w and h taken
        // from the knob's laid-out size.
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, h / 2f, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, h / 2f, 0));
        // shown() finds the dialog the turn opened; after No, both the stored boost and the tab's
        // marks must be unchanged.
        shown(activity, YesNoDialog.class).getView().findViewById(ViewIds.noButton).performClick();
        assertEquals(0.5f, engine.getEffectVolume(), 0.001f);
        assertVolumeShown(activity, 5);
        // Step 0 sets the music to 0 and selects the mute icon.
        activity.findViewById(res.R.id.volume_step_0).performClick();
        assertEquals(0f, engine.getVolume(), 0.001f);
        assertVolumeShown(activity, 0);
        // the music bar dragged from mute to its end, and No: back to mute
        com.zenlelor.library.view.HorizontalSeekBar2 bar = activity.findViewById(ViewIds.volume_seek_bar);
        // The drag starts at the thumb's centre and moves by the whole track width, which takes
        // the thumb from mute to the end whatever the track's size.
        float x = bar.thumbBounds.exactCenterX(), y = bar.thumbBounds.exactCenterY();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + bar.trackBounds.width(), y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + bar.trackBounds.width(), y, 0));
        shown(activity, YesNoDialog.class).getView().findViewById(ViewIds.noButton).performClick();
        assertEquals(0f, engine.getVolume(), 0.001f);
        assertVolumeShown(activity, 0);
        // Step 7 asks before changing anything, so the volume is still 0 while the dialog is up;
        // Yes then sets both music and boost to 1.
        activity.findViewById(res.R.id.volume_step_7).performClick();
        YesNoDialog ask = shown(activity, YesNoDialog.class);
        assertEquals(0f, engine.getVolume(), 0.001f);
        ask.getView().findViewById(ViewIds.yesButton).performClick();
        assertEquals(1f, engine.getVolume(), 0.001f);
        assertEquals(1f, engine.getEffectVolume(), 0.001f);
        assertVolumeShown(activity, 7);
        // a quarter turn of the knob back (6 to 3 o'clock) takes half the boost: the 150 % step
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2f, h, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w, h / 2f, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w, h / 2f, 0));
        assertEquals(0.5f, engine.getEffectVolume(), 0.001f);
        assertVolumeShown(activity, 5);
        // the music bar's thumb dragged back by four tenths of its track: 60 % music, no step
        x = bar.thumbBounds.exactCenterX();
        y = bar.thumbBounds.exactCenterY();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x - bar.trackBounds.width() * 0.4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x - bar.trackBounds.width() * 0.4f, y, 0));
        assertEquals(0.6f, engine.getVolume(), 0.01f);
        assertVolumeShown(activity, -1);
        // mute, then un-mute: the music comes back, and so does what the tab shows
        activity.findViewById(ViewIds.volume_mute).performClick();
        assertVolumeShown(activity, 0);
        // The second click restores the volume from before the mute, 0.6, which matches no step
        // label.
        activity.findViewById(ViewIds.volume_mute).performClick();
        assertEquals(0.6f, engine.getVolume(), 0.01f);
        assertVolumeShown(activity, -1);
    }

    /** The popup's music and boost icons mute and restore, and the popup shows what they restore. */
    @Test
    public void volumePopupIconsMuteAndRestore() {
        PlayerManager engine = PlayerManager.getInstance();
        // Music is set to 0.2 and the boost to 0.4 before the popup opens, so the popup starts
        // from those values.
        engine.setMusicVolume(0.2f, 0);
        engine.applyVolume(0.4f, true, 0);
        ActivityVolumeDialog popup = Robolectric.buildActivity(ActivityVolumeDialog.class).setup().get();
        TextView music = popup.findViewById(ViewIds.volume_dialog_text);
        TextView boost = popup.findViewById(ViewIds.volume_dialog_text2);
        View musicIcon = popup.findViewById(ViewIds.volume_dialog_text1);
        View boostIcon = popup.findViewById(ViewIds.volume_dialog_text3);
        // The first click on the music icon mutes, showing 0; the second restores the earlier
        // value, shown as 3, and leaves the icon unselected.
        musicIcon.performClick();
        assertEquals("0", music.getText().toString());
        musicIcon.performClick();
        assertEquals("3", music.getText().toString());
        assertFalse(musicIcon.isSelected());
        // The boost icon works the same way: 0% when muted, then back to 0.4, shown as 40%, with
        // the icon unselected.
        boostIcon.performClick();
        assertEquals("0%", boost.getText().toString());
        boostIcon.performClick();
        assertEquals(0.4f, engine.getEffectVolume(), 0.001f);
        assertEquals("40%", boost.getText().toString());
        assertFalse(boostIcon.isSelected());
        // a boost drag starts from what the bar shows
        com.zenlelor.library.view.SeekBar2 boostBar = popup.findViewById(ViewIds.volume_dialog_effect);
        // Progress times 100 over max gives the percent, e.g. 40 when the bar holds 0.4 of its
        // max, so a drag starts from the restored boost rather than from zero.
        assertEquals(40, boostBar.getProgress() * 100 / boostBar.getMax());
    }

    @Test
    public void volumeKeyOpensVolumePopup() throws Exception {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        Field visible = ActivityVolumeDialog.class.getDeclaredField("visible");
        visible.setAccessible(true);
        visible.set(null, false); // an earlier test's popup may have been left marked visible
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) ;
        // onKeyDown is called directly, so only the activity's own key handling takes part.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(ActivityVolumeDialog.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bassKnobDragSetsBass() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(ViewIds.viewPager)).setCurrentItem(1, false);
        PlayerManager.getInstance().setEnabled(true, true);
        // Bass starts at 0, so the quarter turn has an exact expected value of 0.5.
        PlayerManager.getInstance().setBassLevel(0f, true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View knob = activity.findViewById(res.R.id.view_bass_effect);
        int w = knob.getWidth(), h = knob.getHeight();
        // a quarter turn clockwise, 3 to 6 o'clock, is half the range
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w, h / 2f, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 2f, h, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2f, h, 0));
        assertEquals(0.5f, PlayerManager.getInstance().getBassLevel(), 0.001f);
    }

    @Test
    public void savedEffectIsDeletedFromItsDialog() {
        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(ViewIds.viewPager)).setCurrentItem(1, false);
        PlayerManager engine = PlayerManager.getInstance();
        engine.setEnabled(true, true);
        settleBackground();
        // the custom entry is current: a tap on its star icon offers to save it
        engine.selectEffect((com.prisario.equalizer.entity.Effect) engine.getEffects().get(0));
        settleBackground();
        activity.findViewById(res.R.id.fragment_equalizer_icon).performClick();
        // OK with the dialog's default name saves the effect, which is expected last in the list
        // and current.
        shown(activity, EffectRenameDialog.class).getView().findViewById(ViewIds.dialog_button_ok).performClick();
        settleBackground();
        List<?> effects = engine.getEffects();
        Object saved = effects.get(effects.size() - 1);
        assertEquals(saved, engine.getCurrentEffect());
        // a long press on its row in the effect popup opens its dialog: delete, then confirm
        activity.findViewById(res.R.id.fragment_equalizer_name).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(ViewIds.effect_list);
        // The popup lists effects in the engine's order, so the saved effect is its last row too.
        int last = menu.getAdapter().getCount() - 1;
        assertEquals(saved, menu.getAdapter().getItem(last));
        // A long press reopens EffectRenameDialog for this effect; its delete button only asks
        // through a ButtonDialog, and nothing is removed until that is confirmed.
        menu.getAdapter().getView(last, null, menu).performLongClick();
        shown(activity, EffectRenameDialog.class).getView().findViewById(ViewIds.dialog_button_delete).performClick();
        shown(activity, ButtonDialog.class).getView().findViewById(ViewIds.dialogButtonPositive).performClick();
        settleBackground();
        // After the background delete, the list is one entry shorter and no longer holds the saved
        // effect.
        assertEquals(effects.size() - 1, engine.getEffects().size());
        assertFalse(engine.getEffects().contains(saved));
    }
}
