/*
 * Pairs an int key with an int array, which is kept and returned by reference without copying.
 */
package app.model;

public class KeyedIntArray {
    private int key;
    private int[] data;

    public KeyedIntArray(int key, int[] data) {
        this.key = key;
        this.data = data;
    }

    public int getKey() {
        return key;
    }

    public int[] getData() {
        return data;
    }
}
