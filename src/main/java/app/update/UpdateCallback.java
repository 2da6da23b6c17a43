/*
 * Receives the UpdateFlag that UpdateChecker.checkUpdateForResult builds from a Play update check.
 */
package app.update;

public interface UpdateCallback {
    void onResult(UpdateFlag updateFlag);
}
