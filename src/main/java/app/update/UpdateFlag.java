/*
 * Mutable holder of one boolean, set by UpdateChecker.checkUpdateForResult from a Play check
 * result.
 */
package app.update;

public class UpdateFlag {
    private boolean enabled;

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }
}
