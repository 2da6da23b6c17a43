/*
 * Holds the settings every edge shape shares (edge width, top and bottom radius, run mode) with
 * plain getters and setters. Each subclass adds its own fields and reports a fixed shape type
 * number, which is what equality compares.
 */
package app.edgeshape;

public abstract class EdgeShapeModel {
    private float edgeWidth;
    /**
     * Starts at 0, the same fallback the factory uses when reading "key_edge_run_mode".
     */
    private int keyEdgeRunMode = 0;

    private float topRadius;

    private float bottomRadius;

    public float getBottomRadius() {
        return bottomRadius;
    }

    public float getEdgeWidth() {
        return edgeWidth;
    }

    public int getKeyEdgeRunMode() {
        return keyEdgeRunMode;
    }

    public float getTopRadius() {
        return topRadius;
    }

    public abstract int getShapeType();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;
        EdgeShapeModel that = (EdgeShapeModel) o;
        return that.getShapeType() == getShapeType();
    }

    public void setBottomRadius(float bottomRadius) {
        this.bottomRadius = bottomRadius;
    }

    public void setEdgeWidth(float edgeWidth) {
        this.edgeWidth = edgeWidth;
    }

    public void setKeyEdgeRunMode(int keyEdgeRunMode) {
        this.keyEdgeRunMode = keyEdgeRunMode;
    }

    public void setTopRadius(float topRadius) {
        this.topRadius = topRadius;
    }
}
