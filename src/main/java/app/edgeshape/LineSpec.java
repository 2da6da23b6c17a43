/*
 * Shape type 2, carrying a hole type plus two sets of hole geometry: a circle (radius and center)
 * and a capsule (width, height and center). Both sets are kept whatever the hole type, and the
 * factory loads and saves all of them.
 */
package app.edgeshape;

public class LineSpec extends EdgeShapeModel {


    private float holeCircleRadius;
    private float holeCircleCenterX;
    private float holeCircleCenterY;
    /**
     * Besides the shape type, the only field equals compares; the factory loads it with a default
     * of 0.
     */
    private int holeType;

    private float holeCapsuleWidth;
    private float holeCapsuleHeight;
    private float holeCapsuleCenterX;
    private float holeCapsuleCenterY;



    @Override
    public int getShapeType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        LineSpec that = (LineSpec) o;
        return holeType == that.holeType;
    }

    public float getHoleCapsuleCenterX() {
        return this.holeCapsuleCenterX;
    }

    public float getHoleCapsuleCenterY() {
        return this.holeCapsuleCenterY;
    }

    public float getHoleCapsuleHeight() {
        return this.holeCapsuleHeight;
    }

    public float getHoleCapsuleWidth() {
        return this.holeCapsuleWidth;
    }

    public float getHoleCircleCenterX() {
        return this.holeCircleCenterX;
    }

    public float getHoleCircleCenterY() {
        return this.holeCircleCenterY;
    }

    public float getHoleCircleRadius() {
        return this.holeCircleRadius;
    }

    public int getHoleType() {
        return holeType;
    }

    public void setHoleCapsuleCenterX(float holeCapsuleCenterX) {
        this.holeCapsuleCenterX = holeCapsuleCenterX;
    }

    public void setHoleCapsuleCenterY(float holeCapsuleCenterY) {
        this.holeCapsuleCenterY = holeCapsuleCenterY;
    }

    public void setHoleCapsuleHeight(float holeCapsuleHeight) {
        this.holeCapsuleHeight = holeCapsuleHeight;
    }

    public void setHoleCapsuleWidth(float holeCapsuleWidth) {
        this.holeCapsuleWidth = holeCapsuleWidth;
    }

    public void setHoleCircleCenterX(float holeCircleCenterX) {
        this.holeCircleCenterX = holeCircleCenterX;
    }

    public void setHoleCircleCenterY(float holeCircleCenterY) {
        this.holeCircleCenterY = holeCircleCenterY;
    }

    public void setHoleCircleRadius(float holeCircleRadius) {
        this.holeCircleRadius = holeCircleRadius;
    }

    public void setHoleType(int holeType) {
        this.holeType = holeType;
    }
}
