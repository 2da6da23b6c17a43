/*
 * Tuning panel for a LineSpec hole, treated as a capsule when the hole type is 0 and as a circle
 * otherwise. A mode group picks the type, sliders set the circle radius or the capsule size, a
 * rocker nudges the hole's center by deltas, and three radio buttons snap the center X to 0.1, 0.5
 * or 0.9. The panel keeps its own copy of both centers, updates it together with the model, and
 * reports each change by passing the model to the listener. selectRadioForValue keeps the radio
 * choice in step with the center X after binding, mode changes and rocker release.
 */
package edge.shape.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;
import com.zenlelor.library.view.EqualizerSingleGroup2;
import com.zenlelor.library.view.MyRockerView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import app.util.DarkModeUtil;
import app.util.ViewUtils;
import theme.PresetTable;

import app.edgeshape.EdgeShapeModel;
import app.edgeshape.LineSpec;
import app.edgeshape.ShapeModelFactory;

public class RockerPanel extends ShapeTunePanel implements
        ShapeTuneItemView.OnSeekPercentChangedListener,
        EqualizerSingleGroup2.SingleGroup2Listener, MyRockerView.OnCallBackListener,
        RadioGroup.OnCheckedChangeListener {

    private EqualizerSingleGroup2 modeGroup;
    private RadioGroup modeRadioGroup;
    private ShapeTuneItemView firstSlider;
    private ShapeTuneItemView secondSlider;
    private ShapeTuneItemView thirdSlider;
    private RadioButton modeRadioOne;
    private RadioButton modeRadioTwo;
    private RadioButton modeRadioThree;
    /**
     * Cached centers: levelA and levelB are the capsule's X and Y, levelC and levelD the circle's,
     * seeded from the spec in the constructor and clamped to 0..1 whenever this panel changes
     * them.
     */
    private float levelA;
    private float levelB;
    private float levelC;
    private float levelD;
    /**
     * True lets onCheckedChanged act; selectRadioForValue sets it false while it checks a button
     * itself.
     */
    private boolean suppressCallbacks = true;

    public RockerPanel(ActivityEdgeLighting activity, LineSpec spec) {
        super(activity, spec);
        levelA = spec.getHoleCapsuleCenterX();
        levelB = spec.getHoleCapsuleCenterY();
        levelC = spec.getHoleCircleCenterX();
        levelD = spec.getHoleCircleCenterY();
    }

    /**
     * Limits a value to 0..1, e.g. 1.2 becomes 1 and -0.1 becomes 0.
     */
    private float clamp(float value) {
        float v = value;
        if (v < 0f) {
            v = 0f;
        }
        if (v > 1f) {
            v = 1f;
        }
        return v;
    }

    /**
     * Mode 1 shows only the circle-radius slider, mode 0 only the two capsule sliders, and any
     * other mode hides all three; the radio choice is then resynced for that mode.
     */
    private void updateVisibility(int mode) {
        ViewUtils.setVisible(firstSlider, mode == 1);
        ViewUtils.setVisible(secondSlider, mode == 0);
        ViewUtils.setVisible(thirdSlider, mode == 0);
        selectRadioForValue(mode);
    }

    /**
     * Sets the center X of the current hole type to the clamped value, in both the cached level
     * and the model; the Y coordinate is left as it is.
     */
    private void applyValue(float value) {
        int mode = ((LineSpec) model).getHoleType();
        float v = clamp(value);
        if (mode == 0) {
            levelA = v;
            ((LineSpec) model).setHoleCapsuleCenterX(v);
        } else {
            levelC = v;
            ((LineSpec) model).setHoleCircleCenterX(v);
        }
        if (listener != null) {
            listener.onChanged(model);
        }
    }

    /**
     * Maps the current level to a button: below 0.3 the first, 0.3 to 0.7 the middle, above 0.7
     * the third. In a right-to-left layout the outer buttons swap, matching the swapped values in
     * onCheckedChanged.
     */
    private void selectRadioForValue(int mode) {
        // Needs view and all three radio buttons assigned, so it can run only after createView has
        // looked them up.
        float value = mode == 0 ? levelA : levelC;
        boolean isRtl = DarkModeUtil.isRtl(view.getContext());
        int selectedId;

        // Boundaries fall to the middle: exactly 0.3 or 0.7 selects button two.
        if (value < 0.3f) {
            selectedId = isRtl ? 2 : 0;
        } else if (value >= 0.3f && value <= 0.7f) {
            selectedId = 1;
        } else {
            selectedId = isRtl ? 0 : 2;
        }

        // Checking a button programmatically must not feed back into onCheckedChanged.
        suppressCallbacks = false;
        if (selectedId == 0) {
            modeRadioOne.setChecked(true);
        } else if (selectedId == 1) {
            modeRadioTwo.setChecked(true);
        } else if (selectedId == 2) {
            modeRadioThree.setChecked(true);
        }
        suppressCallbacks = true;
    }

    @Override
    public void onItemSelected(View v, int index) {
        // The model built by ShapeModelFactory.createShape(2) replaces the current one, and the
        // chosen hole type is set on that new object before visibility is updated.
        model = (LineSpec) ShapeModelFactory.createShape(2);
        ((LineSpec) model).setHoleType(index);
        updateVisibility(((LineSpec) model).getHoleType());
        if (listener != null) {
            listener.onChanged(model);
        }
    }

    @Override
    public boolean onBeforeSelect(EqualizerSingleGroup2 group, int index) {
        return false;
    }

    @Override
    public void onToggle(View view, boolean show) {
        activity.setTouchInterceptDisallowed(show);
    }

    @Override
    public void onPressStateChanged(MyRockerView rocker, boolean touching) {
        activity.setTouchInterceptDisallowed(touching);
        // On release the radio buttons are resynced, since dragging may have moved the center X
        // across the 0.3 or 0.7 boundary.
        if (!touching) {
            selectRadioForValue(((LineSpec) model).getHoleType());
        }
    }

    @Override
    public void onValueChanged(float dx, float dy) {
        int mode = ((LineSpec) model).getHoleType();
        if (mode == 0) {
            // Deltas accumulate on the cached levels and are clamped at each step, e.g. levelA
            // 0.95 plus dx 0.1 gives 1.0, not 1.05.
            levelA = clamp(levelA + dx);
            levelB = clamp(levelB + dy);
            ((LineSpec) model).setHoleCapsuleCenterX(levelA);
            ((LineSpec) model).setHoleCapsuleCenterY(levelB);
        } else {
            levelC = clamp(levelC + dx);
            levelD = clamp(levelD + dy);
            ((LineSpec) model).setHoleCircleCenterX(levelC);
            ((LineSpec) model).setHoleCircleCenterY(levelD);
        }
        if (listener != null) {
            listener.onChanged(model);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips checks made by selectRadioForValue itself, so a programmatic sync does not
        // overwrite the center X with a snapped value.
        if (!suppressCallbacks) {
            return;
        }

        boolean isRtl = DarkModeUtil.isRtl(view.getContext());
        // Any id other than the first two buttons is treated as the third button. Right-to-left swaps
        // the outer values, e.g. button one sets 0.9 instead of 0.1.
        if (checkedId == ViewIds.rocker_radio_one) {
            applyValue(isRtl ? 0.9f : 0.1f);
        } else if (checkedId == ViewIds.rocker_radio_two) {
            applyValue(0.5f);
        } else {
            applyValue(isRtl ? 0.1f : 0.9f);
        }
    }

    @Override
    public void onPercentChanged(View view, float percent) {
        // The circle slider sets the radius and the two capsule sliders set width and height,
        // whichever hole type is active.
        if (firstSlider == view) {
            ((LineSpec) model).setHoleCircleRadius(percent);
        } else if (secondSlider == view) {
            ((LineSpec) model).setHoleCapsuleWidth(percent);
        } else if (thirdSlider == view) {
            ((LineSpec) model).setHoleCapsuleHeight(percent);
        }
        if (listener != null) {
            listener.onChanged(model);
        }
    }

    @Override
    public void onCheckChanged(ImageView view, boolean checked) {
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout container) {
        view = inflater.inflate(LayoutIds.rocker_panel, container, false);
        view.findViewById(ViewIds.optional_section).setVisibility(
                !PresetTable.isSupported() ? View.GONE : View.VISIBLE);

        modeGroup = (EqualizerSingleGroup2) view.findViewById(ViewIds.rocker_mode_group);
        modeGroup.setOnSingleSelectListener(this);

        firstSlider = (ShapeTuneItemView) view.findViewById(ViewIds.rocker_first_slider);
        firstSlider.setOnSeekPercentChangedListener(this);
        secondSlider = (ShapeTuneItemView) view.findViewById(ViewIds.rocker_second_slider);
        secondSlider.setOnSeekPercentChangedListener(this);
        thirdSlider = (ShapeTuneItemView) view.findViewById(ViewIds.rocker_third_slider);
        thirdSlider.setOnSeekPercentChangedListener(this);

        modeRadioGroup = (RadioGroup) view.findViewById(ViewIds.rocker_radio_group);
        modeRadioGroup.setOnCheckedChangeListener(this);
        // Radio buttons are looked up before updateVisibility below, because it reaches
        // selectRadioForValue, which checks them.
        modeRadioOne = (RadioButton) view.findViewById(ViewIds.rocker_radio_one);
        modeRadioTwo = (RadioButton) view.findViewById(ViewIds.rocker_radio_two);
        modeRadioThree = (RadioButton) view.findViewById(ViewIds.rocker_radio_three);

        MyRockerView rocker = (MyRockerView) view.findViewById(ViewIds.rocker_view);
        rocker.setOnCallBackListener(this);
        // Visibility comes from the constructor's model here; attachTo then calls bindModel, which
        // selects the mode and reruns the radio sync.
        updateVisibility(((LineSpec) model).getHoleType());

        ThemeApplier.getInstance().apply(view);
        return view;
    }

    @Override
    protected void bindModel(EdgeShapeModel shapeModel) {
        applyModel((LineSpec) shapeModel);
    }

    protected void applyModel(LineSpec model) {
        modeGroup.setSelectIndex(model.getHoleType());
        firstSlider.setProgress(model.getHoleCircleRadius());
        secondSlider.setProgress(model.getHoleCapsuleWidth());
        thirdSlider.setProgress(model.getHoleCapsuleHeight());
        // The radio choice is derived from the cached level for the bound hole type, not read from
        // the model passed in.
        selectRadioForValue(model.getHoleType());
    }
}
