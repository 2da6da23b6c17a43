/*
 * Contract for an edge-lighting renderer: callers set direction, drawable, dot positions, size,
 * progress, style and the host view through the setters, then call draw with a canvas.
 */
package app.lighting.shape;

import android.graphics.Canvas;

import com.zenlelor.library.model.lighting.view.EdgeLightingView;

import app.edgeshape.EdgeShapeModel;
import drawable.EdgeDrawable;

public interface EdgeLightingDelegate {
    void setDirection(int direction);

    void setDrawable(EdgeDrawable drawable);

    void setDotPositions(int[] positions);

    void setEnabled(boolean enabled);

    void setLightingView(EdgeLightingView delegate);

    void setLength(float length);

    void setOffset(float offset);

    void setReversed(boolean reversed);

    void setProgress(float progress);

    void setSize(int width, int height);

    void setStartPosition(int position);

    void setStyle(EdgeShapeModel style);

    void draw(Canvas canvas);

    EdgeShapeModel getStyle();
}
