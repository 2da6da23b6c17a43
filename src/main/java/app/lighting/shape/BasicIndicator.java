/*
 * Adds no behaviour to BaseShapeDrawer; its only override just calls the base metrics.
 */
package app.lighting.shape;

import android.content.Context;

public class BasicIndicator extends BaseShapeDrawer {
    @Override
    protected void updateStrokeMetrics(Context context) {
        super.updateStrokeMetrics(context);
    }
}
