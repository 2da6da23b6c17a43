/*
 * Base for shape tuning panels, holding the activity, the model being edited, the panel's view and
 * a change listener used by every subclass. create picks a subclass from the model's shape type,
 * and attachTo builds the view lazily through the subclass's createView and bindModel before
 * placing it in a container. Subclasses write edits into model and report them through listener.
 */
package edge.shape.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlelor.library.activity.ActivityEdgeLighting;
import com.zenlelor.library.activity.base.BaseActivity;

import app.edgeshape.EdgeShapeModel;
import app.edgeshape.EmptyShapeModel;
import app.edgeshape.FiveSliderShapeModel;
import app.edgeshape.FourSliderModel;
import app.edgeshape.LineSpec;

public abstract class ShapeTunePanel {

    protected final ActivityEdgeLighting activity;
    /**
     * Not final: RockerPanel swaps in a new model when its hole mode changes.
     */
    protected EdgeShapeModel model;
    protected View view;
    protected PanelChangeListener listener;

    public interface PanelChangeListener {
        void onChanged(EdgeShapeModel model);
    }

    public ShapeTunePanel(ActivityEdgeLighting activity, EdgeShapeModel model) {
        this.model = model;
        this.activity = activity;
    }

    // Picks the panel matching the model's shape type; any other type gets an empty panel.
    public static ShapeTunePanel create(BaseActivity activity, EdgeShapeModel model) {
        // Every branch casts both activity and model, so the activity must be an
        // ActivityEdgeLighting and the model must be the class its type expects, otherwise a
        // ClassCastException is thrown.
        switch (model.getShapeType()) {
            case 1:
                return new FourSliderPanel((ActivityEdgeLighting) activity, (FourSliderModel) model);
            case 2:
                return new RockerPanel((ActivityEdgeLighting) activity, (LineSpec) model);
            case 3:
                return new FiveSliderPanel((ActivityEdgeLighting) activity, (FiveSliderShapeModel) model);
        }
        return new EmptyPanel((ActivityEdgeLighting) activity, (EmptyShapeModel) model);
    }

    public void attachTo(LinearLayout container) {
        // Old children are cleared on every call; the view is built and bound only until a
        // non-null view exists, so later attaches reuse it without rebinding.
        container.removeAllViews();
        if (view == null) {
            view = createView(LayoutInflater.from(container.getContext()), container);
            bindModel(model);
        }
        if (view != null) {
            container.addView(view, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    protected abstract View createView(LayoutInflater inflater, LinearLayout container);

    protected abstract void bindModel(EdgeShapeModel model);

    public void setListener(PanelChangeListener listener) {
        this.listener = listener;
    }
}
