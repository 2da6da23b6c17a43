/*
 * Collects flags into one int through BitUtil; create() is the only way to get an instance, and
 * setFlag returns this for chaining.
 */
package app.track;

import app.util.BitUtil;

public class FlagSet {
    private int flags;

    private FlagSet() {
    }

    public static FlagSet create() {
        return new FlagSet();
    }

    public FlagSet setFlag(int flag) {
        flags = BitUtil.combineFlags(flags, flag);
        return this;
    }

    public int getFlags() {
        return flags;
    }

    public boolean hasFlag(int flag) {
        return BitUtil.hasFlag(flags, flag);
    }
}
