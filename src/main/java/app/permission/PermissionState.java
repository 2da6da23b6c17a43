/*
 * Immutable result of a permission check. It holds a state (0 in every forCode result, nonzero
 * when an adapter finds something missing), a label message, the checked code, and the mask that
 * isPermissionGranted uses to pick a settings screen.
 */
package app.permission;

import android.app.Application;

import app.util.ActivityTracker;

public class PermissionState {
    private final int state;
    private final String message;
    private final int code;
    private final int mask;

    private PermissionState(int state, String message, int code, int mask) {
        this.state = state;
        this.message = message;
        this.code = code;
        this.mask = mask;
    }

    /**
     * Uses the code as the mask too.
     */
    public static PermissionState forState(int state, String message, int code) {
        return new PermissionState(state, message, code, code);
    }

    /**
     * Used when the screen to open differs from the checked bit, for example code 4 with mask 2.
     */
    public static PermissionState forStateAndMask(int state, String message, int code, int mask) {
        return new PermissionState(state, message, code, mask);
    }

    /**
     * Builds the label from the Application held by ActivityTracker, so that instance must already
     * be set.
     */
    public static PermissionState forCode(int code) {
        Application application = ActivityTracker.getInstance().getApplication();
        return new PermissionState(0, PermissionAdapter.getPermissionNames(application, code), code, code);
    }

    public int getMask() {
        return mask;
    }

    public int getState() {
        return state;
    }
}
