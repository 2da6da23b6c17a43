/*
 * Tuning panel with four sliders that edit a FourSliderModel's drop shape: width, height, top
 * radius and bottom radius. createView inflates the layout and registers this panel as each
 * slider's listener, then bindModel copies the model's values into the sliders. A slider move
 * writes its percent into the shared model and passes that same model to the listener, if one is
 * set.
 */
package edge.shape.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.model.edge.ShapeTuneItemView;

import app.res.LayoutIds;
import app.res.ViewIds;
import app.theme.ThemeApplier;
import theme.PresetTable;

import app.edgeshape.EdgeShapeModel;
import app.edgeshape.FourSliderModel;

public class FourSliderPanel extends ShapeTunePanel implements ShapeTuneItemView.OnSeekPercentChangedListener {

    /**
     * Null until createView runs; applyModel and onPercentChanged assume it has.
     */
    private ShapeTuneItemView firstSlider;
    private ShapeTuneItemView secondSlider;
    private ShapeTuneItemView thirdSlider;
    private ShapeTuneItemView fourthSlider;

    public FourSliderPanel(ActivityEdgeLighting activity, FourSliderModel spec) {
        super(activity, spec);
    }

    @Override
    public void onToggle(View view, boolean show) {
        // Touch interception is disallowed while show is true and allowed again when it is false.
        activity.setTouchInterceptDisallowed(show);
    }

    @Override
    public void onPercentChanged(View view, float percent) {
        // Identity comparison picks the field; an unknown view changes nothing but still triggers
        // onChanged with the current model.
        if (firstSlider == view) {
            ((FourSliderModel) model).setDropWidth(percent);
        } else if (secondSlider == view) {
            ((FourSliderModel) model).setDropHeight(percent);
        } else if (thirdSlider == view) {
            ((FourSliderModel) model).setDropTopRadius(percent);
        } else if (fourthSlider == view) {
            ((FourSliderModel) model).setDropBottomRadius(percent);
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
        view = inflater.inflate(LayoutIds.four_slider_panel, container, false);
        // Hidden unless PresetTable reports support.
        view.findViewById(ViewIds.optional_section).setVisibility(!PresetTable.isSupported() ? View.GONE : View.VISIBLE);

        firstSlider = (ShapeTuneItemView) view.findViewById(ViewIds.four_slider_first);
        firstSlider.setOnSeekPercentChangedListener(this);
        secondSlider = (ShapeTuneItemView) view.findViewById(ViewIds.four_slider_second);
        secondSlider.setOnSeekPercentChangedListener(this);
        thirdSlider = (ShapeTuneItemView) view.findViewById(ViewIds.four_slider_third);
        thirdSlider.setOnSeekPercentChangedListener(this);
        fourthSlider = (ShapeTuneItemView) view.findViewById(ViewIds.four_slider_fourth);
        fourthSlider.setOnSeekPercentChangedListener(this);

        ThemeApplier.getInstance().apply(view);
        return view;
    }

    @Override
    protected void bindModel(EdgeShapeModel shapeModel) {
        applyModel((FourSliderModel) shapeModel);
    }

    protected void applyModel(FourSliderModel model) {
        // Slider order matches the mapping in onPercentChanged: first width, second height, third
        // top radius, fourth bottom radius.
        firstSlider.setProgress(model.getDropWidth());
        secondSlider.setProgress(model.getDropHeight());
        thirdSlider.setProgress(model.getDropTopRadius());
        fourthSlider.setProgress(model.getDropBottomRadius());
    }

}
