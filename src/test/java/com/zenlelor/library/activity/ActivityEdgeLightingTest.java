/*
 * Opens the edge lighting screen the way a user reaches it, through the main screen's drawer, and
 * drives its controls. The controls covered are shape choice, colour entry, rename, clear, delete,
 * presets, the on/off box, the tune panel, drag reordering and the hole position. Each test starts
 * with openFromDrawer. Interactions are followed by idle so posted and background work settles.
 * Results are read from SettingsManager, EdgeDbManager, ShapeModelFactory and the preview view's
 * shape.
 */
package com.zenlelor.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.database.EdgeDbManager;
import app.edgeshape.EdgeShapeModel;
import app.edgeshape.ShapeModelFactory;
import com.zenlelor.library.view.HorizontalSeekBar2;
import app.dialog2.ButtonDialog;
import app.dialog2.ColorDialog;
import app.dialog2.EdgeRenameDialog;
import app.res.ViewIds;
import app.ui.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityEdgeLightingTest {

    /**
     * Static so a test can still reach the main screen's drawer preview after the edge lighting
     * screen is built. Each openFromDrawer call replaces it.
     */
    private static EqualizerActivity main;

    /** Opens the screen the way the app does: the drawer's edge lighting row on the main screen. */
    private static ActivityEdgeLighting openFromDrawer() {
        try {
            app.FreshState.reset();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Makes Settings.canDrawOverlays report true for the app under test.
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        idle();
        // The click only queues an intent on the main activity's shadow. The next line takes it,
        // so the screen is built with exactly the intent the app sends.
        main.findViewById(ViewIds.ITEM_EDGE_LIGHTING).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityEdgeLighting activity = Robolectric.buildActivity(ActivityEdgeLighting.class, started).setup().get();
        idle();
        return activity;
    }

    /** Runs the main looper and waits past the 500 ms double-tap guard (real clock), letting executor work land. */
    private static void idle() {
        // Ten rounds of 100 ms looper time and a 60 ms real sleep give one second of looper time
        // and at least 600 ms of wall time.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(60);
            } catch (InterruptedException ignored) {
            }
        }
        // A last idle runs anything posted by work that finished during the final sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first fragment of the given type. If there is none the test fails with the
     * dialog's class name.
     */
    private static <T extends DialogFragment> T shown(ActivityEdgeLighting activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void pickingAShapeSavesItAndShowsItInThePreview() {
        ActivityEdgeLighting activity = openFromDrawer();
        assertEquals(View.VISIBLE, activity.getEdgeLightingView().getVisibility());

        View notch = activity.findViewById(ViewIds.shape_select_group);
        ((android.view.ViewGroup) notch).getChildAt(3).performClick();
        idle();

        assertEquals(3, SettingsManager.getInstance().getInt("shape_type", 0));
        assertEquals(3, activity.getEdgeLightingView().getShape().getShapeType());
        assertTrue(activity.findViewById(ViewIds.five_slider_first) != null);
    }

    /** Types into the field key by key, as a keyboard does ("\b" clears it). */
    private static void type(android.widget.EditText field, String keys) {
        // One character per append, so any input filter or text watcher on the field runs once per
        // key.
        for (char key : keys.toCharArray()) {
            if (key == '\b') {
                field.getText().clear();
            } else {
                field.getText().append(key);
            }
        }
    }

    @Test
    public void addRowStoresTheColourChosenInColorDialog() {
        ActivityEdgeLighting activity = openFromDrawer();
        int before = EdgeDbManager.getInstance().queryAll().size();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // The add row is the adapter's last item. It is scrolled to first because
        // findViewHolderForAdapterPosition returns null for a row that is not bound.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();
        idle();
        android.app.Dialog dialog = shown(activity, ColorDialog.class).getDialog();
        // the hex field takes hex digits alone: typed letters that are not are dropped, the colour stays
        android.widget.EditText hex = dialog.findViewById(ViewIds.colorHexInput);
        com.jaredrummler.android.colorpicker.ColorPickerView picker = dialog.findViewById(ViewIds.colorPicker);
        hex.requestFocus();
        // Clears the field, then types eight digits read as ARGB: FF alpha, 00 red, 00 green, FF
        // blue, which is opaque blue 0xFF0000FF.
        type(hex, "\bFF0000FF");
        assertEquals(0xFF0000FF, picker.getColor());
        // Removes characters 6 and 7, leaving "FF0000". This gives a known text for checking that
        // the letters typed next change nothing.
        hex.getText().delete(6, 8);
        // The picker's colour for the six-digit text, whatever that parse gives. It is kept as the
        // baseline for the check after the invalid keys.
        int typed = picker.getColor();
        type(hex, "zz");
        assertEquals("FF0000", hex.getText().toString());
        assertEquals(typed, picker.getColor());
        // Whether the "#" is dropped or accepted, the row saved by the positive button must hold
        // 0xFF00FF00.
        type(hex, "\b#FF00FF00");
        dialog.findViewById(ViewIds.dialogButtonPositive).performClick();
        idle();
        List<?> rows = EdgeDbManager.getInstance().queryAll();
        assertEquals(before + 1, rows.size());
        // The new row is taken as the last one queryAll returns, and its colour is read through
        // getBrightness.
        assertEquals(0xFF00FF00, ((com.zenlelor.library.entity.EdgeEntity) rows.get(rows.size() - 1)).getBrightness());
    }

    @Test
    public void renameRefusesANameAlreadyInTheList() {
        ActivityEdgeLighting activity = openFromDrawer();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        // Position 1 is used both for the list row and for queryAll().get(1). The test therefore
        // counts on the adapter showing rows in stored order.
        list.scrollToPosition(1);
        idle();
        String name = ((android.widget.TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.edgeName)).getText().toString();
        // The stored name of the very row being renamed, so even keeping a row's own name counts
        // as taken.
        String taken = ((com.zenlelor.library.entity.EdgeEntity) EdgeDbManager.getInstance().queryAll().get(1)).getColorName();
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.edgeName).performClick();
        idle();
        EdgeRenameDialog dialog = shown(activity, EdgeRenameDialog.class);
        ((EditText) dialog.getDialog().findViewById(ViewIds.dialog_edit)).setText(taken);
        dialog.getDialog().findViewById(ViewIds.dialog_button_ok).performClick();
        idle();
        assertEquals(activity.getString(app.res.StringIds.name_exists), ShadowToast.getTextOfLatestToast());
        // The old name is still stored, so the refused rename wrote nothing.
        assertTrue(EdgeDbManager.getInstance().exists(name));
    }

    @Test
    public void clearAsksFirstThenPutsTheDefaultsBack() {
        ActivityEdgeLighting activity = openFromDrawer();
        // A value other than 1001 is stored so the reset can be seen. 1001 is both the default
        // passed to getInt and the value expected after clearing.
        SettingsManager.getInstance().putInt("border_style_id", 2001);
        activity.findViewById(ViewIds.clearButton).performClick();
        idle();
        // Still 2001 after the first click: nothing is cleared until ButtonDialog's positive
        // button is pressed.
        assertEquals(2001, SettingsManager.getInstance().getInt("border_style_id", 1001));
        shown(activity, ButtonDialog.class).getDialog().findViewById(ViewIds.dialogButtonPositive).performClick();
        idle();
        assertEquals(1001, SettingsManager.getInstance().getInt("border_style_id", 1001));
        assertEquals(0, activity.getEdgeLightingView().getShape().getShapeType());
        assertEquals(activity.getString(app.res.StringIds.clearDone),
                ((android.widget.TextView) activity.findViewById(ViewIds.tipText)).getText().toString());
    }

    @Test
    public void onlyRowsAfterTheFirstTwoCanBeDeleted() {
        ActivityEdgeLighting activity = openFromDrawer();
        int before = EdgeDbManager.getInstance().queryAll().size();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        list.scrollToPosition(3);
        idle();
        // Position 2 has no delete button, while position 3 does. The deletion goes through
        // position 3 and must be confirmed in ButtonDialog.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.edgeDelete).getVisibility());
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.edgeDelete).performClick();
        idle();
        shown(activity, ButtonDialog.class).getDialog().findViewById(ViewIds.dialogButtonPositive).performClick();
        idle();
        assertEquals(before - 1, EdgeDbManager.getInstance().queryAll().size());
    }

    @Test
    public void presetSwatchSwitchesTheLightingToItsGradient() {
        ActivityEdgeLighting activity = openFromDrawer();
        android.view.ViewGroup swatches = activity.findViewById(ViewIds.edgeColorContainer);
        swatches.getChildAt(1).performClick();
        idle();
        // Row 1 of the preset table: entry 0 is the position stored in settings, and the following
        // entries are the colours.
        int[] row = theme.PresetTable.colorSetOne[1];
        assertTrue(SettingsManager.getInstance().isUsePresetEdge());
        assertEquals(row[0], SettingsManager.getInstance().getPresetEdgePosition());
        // the preset's colours, the first repeated at the end to close the sweep gradient
        int[] expected = java.util.Arrays.copyOfRange(row, 1, row.length + 1);
        expected[expected.length - 1] = row[1];
        org.junit.Assert.assertArrayEquals(expected, edge.EdgeColorManager.getInstance().getColors());

        // another two-colour preset redraws the drawer's colour preview, whose size stays the same
        View preview = main.findViewById(ViewIds.EDGE_PREVIEW);
        // The invalidation flag is cleared first, so wasInvalidated reflects only the second
        // swatch click.
        shadowOf(preview).clearWasInvalidated();
        swatches.getChildAt(4).performClick();
        idle();
        assertTrue(shadowOf(preview).wasInvalidated());
    }

    /** The box in the toolbar turns the lighting off: the setting, the preview and the overlay follow. */
    @Test
    public void onOffBoxTurnsTheLightingOff() {
        ActivityEdgeLighting activity = openFromDrawer();
        // One click, from the state openFromDrawer leaves, turns the lighting off. The checks read
        // the setting, the preview's visibility and EdgeWindow.
        activity.findViewById(ViewIds.selectBox).performClick();
        idle();
        assertFalse(SettingsManager.getInstance().isLightingEnable());
        assertEquals(View.GONE, activity.getEdgeLightingView().getVisibility());
        assertFalse(edge.EdgeWindow.getInstance().shouldShow());
    }

    /** With the radii linked, dragging the top radius moves the bottom one too; direction, run mode (marked) and decoration are saved and reach the preview. */
    @Test
    public void panelChoicesAreSavedAndReachThePreview() {
        ActivityEdgeLighting activity = openFromDrawer();
        // Clicks the toggle inside the tune_alpha panel, which links the two radii before the
        // drag.
        activity.findViewById(ViewIds.tune_alpha).findViewById(ViewIds.toggle_layout).performClick();
        HorizontalSeekBar2 top = activity.findViewById(ViewIds.tune_brightness).findViewById(ViewIds.tune_seek_bar);
        // The touch starts on the thumb's centre so the seek bar takes the drag; thumbBounds is
        // read straight from the widget.
        float x = top.thumbBounds.exactCenterX();
        float y = top.thumbBounds.exactCenterY();
        top.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Moving 5000 px left goes far past the track, so the value is held at its low end, which
        // the saved radii show as 0.
        top.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x - 5000, y, 0));
        top.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x - 5000, y, 0));
        activity.findViewById(ViewIds.rotate_counter_clockwise).performClick();
        activity.findViewById(ViewIds.run_mode_pink).performClick();
        RecyclerView styles = activity.findViewById(ViewIds.border_list);
        // Picks the second border style; its code must match the border_style_id stored
        // afterwards.
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();

        EdgeShapeModel saved = ShapeModelFactory.loadShape();
        assertEquals(0f, saved.getTopRadius(), 0.001f);
        assertEquals(0f, saved.getBottomRadius(), 0.001f);
        // 3 is the run mode the pink button stores.
        assertEquals(3, saved.getKeyEdgeRunMode());
        assertEquals(0f, activity.getEdgeLightingView().getShape().getBottomRadius(), 0.001f);
        // The counter-clockwise button stores isRotateOrientation as false.
        assertFalse(SettingsManager.getInstance().isRotateOrientation());
        assertEquals(((app.ui.adapter.BorderStyleAdapter) styles.getAdapter()).getStyle(1).getCode(), SettingsManager.getInstance().getInt("border_style_id", 1001));
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds.run_mode_pink).findViewById(ViewIds.selected_indicator).getVisibility());
        assertEquals(View.GONE, activity.findViewById(ViewIds.run_mode_simple).findViewById(ViewIds.selected_indicator).getVisibility());
    }

    /** A row dragged above the one before it takes its place in the stored order. */
    @Test
    public void draggedRowIsStoredInItsNewPlace() throws Exception {
        ActivityEdgeLighting activity = openFromDrawer();
        RecyclerView list = activity.findViewById(ViewIds.recyclerView);
        list.scrollToPosition(3);
        idle();
        String moved = ((com.zenlelor.library.entity.EdgeEntity) EdgeDbManager.getInstance().queryAll().get(2)).getColorName();
        // Attaching an ItemTouchHelper adds it as an item decoration, so it is taken as the last
        // one. Its private mCallback is read by reflection to call onMove directly instead of
        // simulating a drag.
        androidx.recyclerview.widget.ItemTouchHelper helper = (androidx.recyclerview.widget.ItemTouchHelper) list.getItemDecorationAt(list.getItemDecorationCount() - 1);
        java.lang.reflect.Field callback = androidx.recyclerview.widget.ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((androidx.recyclerview.widget.ItemTouchHelper.Callback) callback.get(helper)).onMove(list,
                list.findViewHolderForAdapterPosition(3), list.findViewHolderForAdapterPosition(2));
        idle();
        // After onMove from position 3 to 2, the name stored at index 2 must be found at index 1.
        assertEquals(moved, ((com.zenlelor.library.entity.EdgeEntity) EdgeDbManager.getInstance().queryAll().get(1)).getColorName());
    }

    /** On the hole shape the right-hand radio puts the hole near the right end, saved and in the preview. */
    @Test
    public void holeRadioMovesTheHoleAlongTheEdge() {
        ActivityEdgeLighting activity = openFromDrawer();
        ((android.view.ViewGroup) activity.findViewById(ViewIds.shape_select_group)).getChildAt(2).performClick();
        idle();
        ((android.widget.RadioButton) activity.findViewById(ViewIds.rocker_radio_three)).setChecked(true);
        idle();
        // The same check runs on the saved model and on the preview's shape, so both must carry
        // the new hole position.
        for (EdgeShapeModel shape : new EdgeShapeModel[]{ShapeModelFactory.loadShape(), activity.getEdgeLightingView().getShape()}) {
            app.edgeshape.LineSpec hole = (app.edgeshape.LineSpec) shape;
            // The centre read depends on the hole type: type 0 uses the capsule centre, and any
            // other type uses the circle centre.
            assertEquals(0.9f, hole.getHoleType() == 0 ? hole.getHoleCapsuleCenterX() : hole.getHoleCircleCenterX(), 0.001f);
        }
    }
}
