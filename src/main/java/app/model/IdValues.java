/*
 * Pairs an int id with an int array, which is kept and returned by reference, not copied.
 */
package app.model;

public class IdValues {
    private int id;
    private int[] values;

    public IdValues(int id, int[] values) {
        this.id = id;
        this.values = values;
    }

    public int[] getValues() {
        return values;
    }

    public int getId() {
        return id;
    }
}
