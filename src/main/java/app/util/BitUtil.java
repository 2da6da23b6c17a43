/*
 * Int bit-flag helpers: combineFlags ORs each flag into initial, so (0, 1, 4) gives 5; hasFlag
 * needs every bit of flag set, so (5, 6) is false; clearFlags(7, 2) gives 5; a null flags array
 * returns the value unchanged.
 */
package app.util;

public abstract class BitUtil {
    public static int combineFlags(int initial, int... flags) {
        int result = initial;
        if (flags != null) {
            for (int flag : flags) {
                if (result == 0) {
                    result = flag;
                } else {
                    result |= flag;
                }
            }
        }
        return result;
    }

    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    public static int clearFlags(int value, int... flags) {
        int result = value;
        if (flags != null) {
            for (int flag : flags) {
                result &= ~flag;
            }
        }
        return result;
    }
}
