/*
 * Panel for shapes with no tunable values: it builds no view, so attachTo adds nothing to the
 * container, and binding a model only casts it.
 */
package edge.shape.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlelor.library.activity.ActivityEdgeLighting;

import app.edgeshape.EdgeShapeModel;
import app.edgeshape.EmptyShapeModel;

public class EmptyPanel extends ShapeTunePanel {

    public EmptyPanel(ActivityEdgeLighting activity, EmptyShapeModel spec) {
        super(activity, spec);
    }

    @Override
    protected View createView(LayoutInflater inflater, LinearLayout container) {
        // Returning null keeps view null, so attachTo calls createView and bindModel again on
        // every attach.
        return null;
    }

    @Override
    protected void bindModel(EdgeShapeModel shapeModel) {
        applyModel((EmptyShapeModel) shapeModel);
    }

    protected void applyModel(EmptyShapeModel model) {

    }
}
