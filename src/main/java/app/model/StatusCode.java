/*
 * Holds a code, a sub-code and flags, each fixed at construction since there are no setters.
 */
package app.model;

import app.resource.DrawableIds;

public class StatusCode {
    private int code;
    private int subCode;
    private int flags;

    public StatusCode(int code, int subCode, int flags) {
        this.code = code;
        this.subCode = subCode;
        this.flags = flags;
    }

    public static StatusCode createDefault() {
        // The default uses code 1001, sub-code 0 and the shared default flags from DrawableIds;
        // each call returns a new instance.
        return new StatusCode(1001, 0, DrawableIds.DEFAULT_FLAGS);
    }

    public int getCode() {
        return code;
    }

    public int getFlags() {
        return flags;
    }

    public int getSubCode() {
        return subCode;
    }
}
