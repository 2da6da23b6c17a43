/*
 * Runs a Runnable on the shared IO thread pool from ThreadPools.
 */
package app.database;

import app.task.ThreadPools;

public abstract class ExecutorUtils {
    public static void execute(Runnable runnable) {
        ThreadPools.getIoExecutor().execute(runnable);
    }
}
