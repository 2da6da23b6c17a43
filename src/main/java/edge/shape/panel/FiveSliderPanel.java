/*
 * Tuning panel with five sliders, each mapped to one notch dimension of a FiveSliderShapeModel:
 * top and bottom width, height, and top and bottom corner radius. createView inflates the layout
 * and registers this panel on every slider, then bindModel pushes the model's values into the
 * sliders. Each slider move writes its percent into the shared model and hands that same model
 * object to the listener, if one is set.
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
import app.edgeshape.FiveSliderShapeModel;

public class FiveSliderPanel extends ShapeTunePanel implements ShapeTuneItemView.OnSeekPercentChangedListener {

    /**
     * Null until createView runs; applyModel and onPercentChanged rely on these fields being
     * assigned.
     */
    private ShapeTuneItemView firstSlider;
    private ShapeTuneItemView secondSlider;
    private ShapeTuneItemView thirdSlider;
    private ShapeTuneItemView fourthSlider;
    private ShapeTuneItemView fifthSlider;

    public FiveSliderPanel(ActivityEdgeLighting activity, FiveSliderShapeModel spec) {
        super(activity, spec);
    }

    @Override
    public void onToggle(View view, boolean show) {
        // Passes the toggle state straight to the activity, so touch interception is disallowed
        // exactly while show is true.
        activity.setTouchInterceptDisallowed(show);
    }

    @Override
    public void onPercentChanged(View view, float percent) {
        // Sliders are matched by identity; a view that is none of the five leaves the model
        // untouched, but the listener is still notified.
        if (firstSlider == view) {
            ((FiveSliderShapeModel) model).setNotchTopWidth(percent);
        } else if (secondSlider == view) {
            ((FiveSliderShapeModel) model).setNotchBottomWidth(percent);
        } else if (thirdSlider == view) {
            ((FiveSliderShapeModel) model).setNotchHeight(percent);
        } else if (fourthSlider == view) {
            ((FiveSliderShapeModel) model).setNotchTopRadius(percent);
        } else if (fifthSlider == view) {
            ((FiveSliderShapeModel) model).setNotchBottomRadius(percent);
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
        view = inflater.inflate(LayoutIds.five_slider_panel, container, false);
        // The optional section is hidden when PresetTable reports no support and shown otherwise.
        view.findViewById(ViewIds.optional_section).setVisibility(!PresetTable.isSupported() ? View.GONE : View.VISIBLE);

        firstSlider = (ShapeTuneItemView) view.findViewById(ViewIds.five_slider_first);
        firstSlider.setOnSeekPercentChangedListener(this);
        secondSlider = (ShapeTuneItemView) view.findViewById(ViewIds.five_slider_second);
        secondSlider.setOnSeekPercentChangedListener(this);
        thirdSlider = (ShapeTuneItemView) view.findViewById(ViewIds.five_slider_third);
        thirdSlider.setOnSeekPercentChangedListener(this);
        fourthSlider = (ShapeTuneItemView) view.findViewById(ViewIds.five_slider_fourth);
        fourthSlider.setOnSeekPercentChangedListener(this);
        fifthSlider = (ShapeTuneItemView) view.findViewById(ViewIds.five_slider_fifth);
        fifthSlider.setOnSeekPercentChangedListener(this);

        // The theme is applied to the root of the inflated panel once every slider is found and
        // wired.
        ThemeApplier.getInstance().apply(view);
        return view;
    }

    @Override
    protected void bindModel(EdgeShapeModel shapeModel) {
        applyModel((FiveSliderShapeModel) shapeModel);
    }

    protected void applyModel(FiveSliderShapeModel model) {
        // Values go into the sliders in the same order that onPercentChanged maps them back, so
        // each slider always edits the field it displays.
        firstSlider.setProgress(model.getNotchTopWidth());
        secondSlider.setProgress(model.getNotchBottomWidth());
        thirdSlider.setProgress(model.getNotchHeight());
        fourthSlider.setProgress(model.getNotchTopRadius());
        fifthSlider.setProgress(model.getNotchBottomRadius());
    }
}
