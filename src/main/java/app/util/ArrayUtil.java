/*
 * Returns an int array's length, counting a null array as 0.
 */
package app.util;

public abstract class ArrayUtil {
    public static int length(int[] array) {
        if (array == null) {
            return 0;
        }
        return array.length;
    }
}
