/*
 * Shape type 3, adding five notch values (top and bottom width, height, top and bottom radius) to
 * the shared edge settings; the factory fills them from stored settings and saves them back under
 * the notch keys.
 */
package app.edgeshape;

public class FiveSliderShapeModel extends EdgeShapeModel {


    private float notchTopWidth;
    private float notchBottomWidth;
    private float notchHeight;


    private float notchTopRadius;
    private float notchBottomRadius;

    @Override
    public int getShapeType() {
        return 3;
    }

    public float getNotchBottomRadius() {
        return this.notchBottomRadius;
    }

    public float getNotchBottomWidth() {
        return this.notchBottomWidth;
    }

    public float getNotchHeight() {
        return this.notchHeight;
    }

    public float getNotchTopRadius() {
        return this.notchTopRadius;
    }

    public float getNotchTopWidth() {
        return this.notchTopWidth;
    }

    public void setNotchBottomRadius(float bottomRadius) {
        this.notchBottomRadius = bottomRadius;
    }

    public void setNotchBottomWidth(float bottomWidth) {
        this.notchBottomWidth = bottomWidth;
    }

    public void setNotchHeight(float notchHeight) {
        this.notchHeight = notchHeight;
    }

    public void setNotchTopRadius(float topRadius) {
        this.notchTopRadius = topRadius;
    }

    public void setNotchTopWidth(float topWidth) {
        this.notchTopWidth = topWidth;
    }
}
