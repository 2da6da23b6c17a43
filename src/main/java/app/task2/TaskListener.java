/*
 * Callback for a keyed task: onResult delivers a ForegroundInfo result, and onFailure delivers only the key.
 */
package app.task2;

import androidx.work.ForegroundInfo;

public interface TaskListener {

    void onResult(String key, ForegroundInfo result);

    void onFailure(String key);
}
