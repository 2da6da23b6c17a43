/*
 * Extends LinkedBlockingQueue so that every insert first takes out an element equal to the new
 * one. As a result, a value added only through these methods appears in the queue at most once, at
 * the tail.
 */
package app.task;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Queue that removes an equal element before inserting, so the new one goes to the tail.
 */
public class DeduplicatingQueue extends LinkedBlockingQueue {

    @Override
    public boolean add(Object e) {
        remove(e);
        return super.add(e);
    }

    @Override
    public boolean addAll(Collection c) {
        // removeAll drops every queued element equal to any element of c. Then super.addAll calls
        // add for each element, which also collapses duplicates inside c itself.
        removeAll(c);
        return super.addAll(c);
    }

    @Override
    public boolean offer(Object e) {
        remove(e);
        return super.offer(e);
    }

    @Override
    public void put(Object object) throws InterruptedException {
        remove(object);
        super.put(object);
    }

    @Override
    public boolean offer(Object e, long timeout, TimeUnit unit) throws InterruptedException {
        remove(e);
        return super.offer(e, timeout, unit);
    }
}
