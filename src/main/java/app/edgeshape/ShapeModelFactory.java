/*
 * Converts between edge shape models and stored settings. loadShape reads the stored shape type
 * and hands it to createShape, which builds the matching model and fills every field from its
 * settings key or a built-in default. saveShape schedules a task that writes a model's fields back
 * in one putAll call. hasCustomSettings checks the same keys against their defaults to tell
 * whether anything was changed, and registerKeys hands the key list to the settings manager.
 */
package app.edgeshape;

import app.task.DelayedTaskHandler;
import app.ui.SettingsManager;

import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;

import java.util.HashMap;

public abstract class ShapeModelFactory {

    /**
     * With no stored "shape_type" the default 0 falls through to an EmptyShapeModel.
     */
    public static EdgeShapeModel loadShape() {
        return createShape(SettingsManager.getInstance().getInt("shape_type", 0));
    }

    /**
     * Any type other than 1, 2 or 3, including 0 or a negative number, yields an EmptyShapeModel,
     * which still gets the shared edge fields below. Each call reads settings afresh, so the
     * result reflects whatever is stored at that moment.
     */
    public static EdgeShapeModel createShape(int i) {
        EdgeShapeModel emptyShapeModel;
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    emptyShapeModel = new EmptyShapeModel();
                } else {
                    FiveSliderShapeModel fiveSliderModel = new FiveSliderShapeModel();
                    fiveSliderModel.setNotchTopWidth(SettingsManager.getInstance().getFloat("notch_top_width", 0.58f));
                    fiveSliderModel.setNotchBottomWidth(SettingsManager.getInstance().getFloat("notch_bottom_width", 1.0f));
                    fiveSliderModel.setNotchHeight(SettingsManager.getInstance().getFloat("notch_height", 0.2f));
                    fiveSliderModel.setNotchTopRadius(SettingsManager.getInstance().getFloat("notch_top_radius", 0.0f));
                    fiveSliderModel.setNotchBottomRadius(SettingsManager.getInstance().getFloat("notch_bottom_radius", 0.34f));
                    emptyShapeModel = fiveSliderModel;
                }
            } else {
                LineSpec lineSpec = new LineSpec();
                // Every hole field is loaded whatever the hole type, so both the circle and the
                // capsule values survive a change of hole type.
                lineSpec.setHoleType(SettingsManager.getInstance().getInt("hole_type", 0));
                lineSpec.setHoleCircleRadius(SettingsManager.getInstance().getFloat("hole_circle_radius", 0.5f));
                lineSpec.setHoleCircleCenterX(SettingsManager.getInstance().getFloat("hole_circle_center_x", 0.5f));
                lineSpec.setHoleCircleCenterY(SettingsManager.getInstance().getFloat("hole_circle_center_y", 0.1f));
                lineSpec.setHoleCapsuleWidth(SettingsManager.getInstance().getFloat("hole_capsule_width", 0.5f));
                lineSpec.setHoleCapsuleHeight(SettingsManager.getInstance().getFloat("hole_capsule_height", 0.5f));
                lineSpec.setHoleCapsuleCenterX(SettingsManager.getInstance().getFloat("hole_capsule_center_x", 0.5f));
                lineSpec.setHoleCapsuleCenterY(SettingsManager.getInstance().getFloat("hole_capsule_center_y", 0.1f));
                emptyShapeModel = lineSpec;
            }
        } else {
            FourSliderModel fourSlider = new FourSliderModel();
            fourSlider.setDropWidth(SettingsManager.getInstance().getFloat("drop_width", 0.42f));
            fourSlider.setDropHeight(SettingsManager.getInstance().getFloat("drop_height", 0.25f));
            fourSlider.setDropTopRadius(SettingsManager.getInstance().getFloat("drop_top_radius", 1.0f));
            fourSlider.setDropBottomRadius(SettingsManager.getInstance().getFloat("drop_bottom_radius", 1.0f));
            emptyShapeModel = fourSlider;
        }
        // Move the old integer edge width setting over to the float key once
        int edgeWidthPreference = SettingsManager.getInstance().getInt("preference_edge_width", -1);
        // -1 is both the read default and the marker written back, so after one conversion later
        // calls skip this branch; a stored 33 becomes edge_width 33 / 100 = 0.33f.
        if (edgeWidthPreference != -1) {
            SettingsManager.getInstance().putInt("preference_edge_width", -1);
            SettingsManager.getInstance().putFloat("edge_width", ((float) edgeWidthPreference) / 100.0f);
        }
        // Read after the migration so a just-converted width is picked up rather than the 0.33f
        // default.
        emptyShapeModel.setEdgeWidth(SettingsManager.getInstance().getFloat("edge_width", 0.33f));
        emptyShapeModel.setTopRadius(SettingsManager.getInstance().getFloat("top_radius", 0.583334f));
        emptyShapeModel.setBottomRadius(SettingsManager.getInstance().getFloat("bottom_radius", 0.583334f));
        // The shared fields are set for every type, including the empty shape.
        emptyShapeModel.setKeyEdgeRunMode(SettingsManager.getInstance().getInt("key_edge_run_mode", 0));
        return emptyShapeModel;
    }

    /**
     * Returns true as soon as one setting differs from its default, checking in a fixed order and
     * reading each key with the same default it tests against, so a key never stored counts as
     * unchanged. Most float values are passed through lerpValue with the given bounds and compared
     * to whole-number targets rather than as raw floats; each read default must map to the target
     * it is compared with, or an untouched setup would report custom settings.
     */
    public static boolean hasCustomSettings() {
        // Top and bottom radius share the same bounds and target, so both 0.583334f defaults must
        // map to 35.
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("top_radius", 0.583334f)) != 35) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("bottom_radius", 0.583334f)) != 35) {
            return true;
        }
        // Edge width is the only value mapped with a lower bound of 1 instead of 0.
        if (ShapeTuneItemView.lerpValue(1, 60, SettingsManager.getInstance().getFloat("edge_width", 0.33f)) != 20) {
            return true;
        }
        // Run speed and degrees speed come from dedicated getters rather than a keyed read, with
        // their own bounds of 0–15 and 0–20.
        if (ShapeTuneItemView.lerpValue(0, 15, SettingsManager.getInstance().getRunSpeed()) != 5) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("drop_width", 0.42f)) != 25) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("drop_height", 0.25f)) != 15) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("drop_top_radius", 1.0f)) != 60) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("drop_bottom_radius", 1.0f)) != 60) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("hole_circle_radius", 0.5f)) != 30) {
            return true;
        }
        // Hole centers are compared as raw floats with exact equality, so any stored value not
        // equal to the default counts as custom.
        if (SettingsManager.getInstance().getFloat("hole_circle_center_x", 0.5f) != 0.5f) {
            return true;
        }
        if (SettingsManager.getInstance().getFloat("hole_circle_center_y", 0.1f) != 0.1f) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("hole_capsule_width", 0.5f)) != 30) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("hole_capsule_height", 0.5f)) != 30) {
            return true;
        }
        if (SettingsManager.getInstance().getFloat("hole_capsule_center_x", 0.5f) != 0.5f) {
            return true;
        }
        if (SettingsManager.getInstance().getFloat("hole_capsule_center_y", 0.1f) != 0.1f) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("notch_top_width", 0.58f)) != 35) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("notch_bottom_width", 1.0f)) != 60) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("notch_height", 0.2f)) != 12) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("notch_top_radius", 0.0f)) != 0) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 60, SettingsManager.getInstance().getFloat("notch_bottom_radius", 0.34f)) != 20) {
            return true;
        }
        // Integer settings are compared directly against their defaults.
        if (SettingsManager.getInstance().getInt("hole_type", 0) != 0) {
            return true;
        }
        if (SettingsManager.getInstance().getInt("key_edge_run_mode", 0) != 0) {
            return true;
        }
        if (ShapeTuneItemView.lerpValue(0, 20, SettingsManager.getInstance().getDegreesSpeed()) != 7) {
            return true;
        }
        // Any shape type other than 0 counts as custom even if all of its own values are defaults.
        if (SettingsManager.getInstance().getInt("shape_type", 0) != 0) {
            return true;
        }
        // The preset flag and border style id are checked here although createShape and saveShape
        // neither read nor write them.
        if (SettingsManager.getInstance().isUsePresetEdge()) {
            return true;
        }
        // 1001 is both the read default and the expected value, so an unset key passes.
        if (SettingsManager.getInstance().getInt("border_style_id", 1001) != 1001) {
            return true;
        }
        return false;
    }

    /**
     * Passes the shape and speed related keys, including the preset-edge and border style keys, to
     * initKeys; "shape_type" is not among them.
     */
    public static void registerKeys() {
        final String[] allKeys = {"top_radius", "bottom_radius", "edge_width", "preference_degrees_speed", "drop_width", "drop_height", "drop_top_radius", "drop_bottom_radius", "hole_circle_radius", "hole_circle_center_x", "hole_circle_center_y", "hole_capsule_width", "hole_capsule_height", "hole_capsule_center_x", "hole_capsule_center_y", "notch_top_width", "notch_bottom_width", "notch_height", "notch_top_radius", "notch_bottom_radius", "hole_type", "key_edge_run_mode", "preference_run_speed", "border_style_id", "preference_use_preset_edge"};
        SettingsManager.getInstance().initKeys(allKeys);
    }

    /**
     * Writes the shared fields for any type plus the fields of its concrete class; an unknown type
     * such as 0 writes only the shared fields and shape_type.
     */
    public static void saveShape(final EdgeShapeModel shapeModel) {
        // The task name includes the shape type, and the delay is 0. The model is read when the
        // task runs, not when it is scheduled, so changes made in between are saved too.
        DelayedTaskHandler.schedule("saveShape_" + shapeModel.getShapeType(), new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> values = new HashMap<>();
                values.put("shape_type", shapeModel.getShapeType());
                values.put("top_radius", shapeModel.getTopRadius());
                values.put("bottom_radius", shapeModel.getBottomRadius());
                values.put("edge_width", shapeModel.getEdgeWidth());
                values.put("key_edge_run_mode", shapeModel.getKeyEdgeRunMode());
                // The casts rely on getShapeType matching the class (1 FourSliderModel, 2
                // LineSpec, 3 FiveSliderShapeModel); another class reporting one of these numbers
                // would throw ClassCastException here.
                switch (shapeModel.getShapeType()) {
                    case 1:
                        FourSliderModel model = (FourSliderModel) shapeModel;
                        values.put("drop_width", model.getDropWidth());
                        values.put("drop_height", model.getDropHeight());
                        values.put("drop_top_radius", model.getDropTopRadius());
                        values.put("drop_bottom_radius", model.getDropBottomRadius());
                        break;
                    case 2:
                        LineSpec model2 = (LineSpec) shapeModel;
                        values.put("hole_type", model2.getHoleType());
                        values.put("hole_circle_radius", model2.getHoleCircleRadius());
                        values.put("hole_circle_center_x", model2.getHoleCircleCenterX());
                        values.put("hole_circle_center_y", model2.getHoleCircleCenterY());
                        values.put("hole_capsule_width", model2.getHoleCapsuleWidth());
                        values.put("hole_capsule_height", model2.getHoleCapsuleHeight());
                        values.put("hole_capsule_center_x", model2.getHoleCapsuleCenterX());
                        values.put("hole_capsule_center_y", model2.getHoleCapsuleCenterY());
                        break;
                    case 3:
                        FiveSliderShapeModel model3 = (FiveSliderShapeModel) shapeModel;
                        values.put("notch_top_width", model3.getNotchTopWidth());
                        values.put("notch_bottom_width", model3.getNotchBottomWidth());
                        values.put("notch_height", model3.getNotchHeight());
                        values.put("notch_top_radius", model3.getNotchTopRadius());
                        values.put("notch_bottom_radius", model3.getNotchBottomRadius());
                        break;
                }
                // Collecting all values first lets them go out in one putAll call instead of one
                // put per key.
                SettingsManager.getInstance().putAll(values);
            }
        }, 0L);
    }
}
