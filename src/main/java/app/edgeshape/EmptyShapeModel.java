/*
 * Shape type 0 with no fields of its own, the factory's fallback.
 */
package app.edgeshape;

public class EmptyShapeModel extends EdgeShapeModel {
    @Override
    public int getShapeType() {
        return 0;
    }
}
