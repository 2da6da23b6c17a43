/*
 * Callback for a keyed task: onResult delivers a g_2 result, and onFailure delivers only the key.
 */
package app.task2;

import androidx.work.g_2;

public interface TaskListener {

    void onResult(String key, g_2 result);

    void onFailure(String key);
}
