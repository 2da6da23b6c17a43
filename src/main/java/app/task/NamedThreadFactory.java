package app.task;

import java.util.concurrent.ThreadFactory;

/**
 * Threads are named prefix-0, prefix-1, and so on. For example, the first thread made by "l-io" is
 * named "l-io-0".
 */
public class NamedThreadFactory implements ThreadFactory {
    private int threadCount;
    private String namePrefix;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    @Override
    public synchronized Thread newThread(Runnable r) {
        // The counter is synchronized because the pools above create their threads while submitting
        // tasks.
        return new Thread(r, namePrefix + "-" + threadCount++);
    }
}
