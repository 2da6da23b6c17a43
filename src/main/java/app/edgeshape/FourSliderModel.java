/*
 * Shape type 1, adding drop width, height and top and bottom radius to the shared edge settings;
 * the factory loads and saves these four under the drop keys.
 */
package app.edgeshape;

public class FourSliderModel extends EdgeShapeModel {
    private float dropHeight;

    private float dropTopRadius;

    private float dropBottomRadius;
    private float dropWidth;

    @Override
    public int getShapeType() {
        return 1;
    }

    public float getDropBottomRadius() {
        return this.dropBottomRadius;
    }

    public float getDropHeight() {
        return this.dropHeight;
    }

    public float getDropTopRadius() {
        return this.dropTopRadius;
    }

    public float getDropWidth() {
        return this.dropWidth;
    }

    public void setDropBottomRadius(float dropRadius) {
        this.dropBottomRadius = dropRadius;
    }

    public void setDropHeight(float dropHeight) {
        this.dropHeight = dropHeight;
    }

    public void setDropTopRadius(float dropRadius) {
        this.dropTopRadius = dropRadius;
    }

    public void setDropWidth(float dropWidth) {
        this.dropWidth = dropWidth;
    }
}
