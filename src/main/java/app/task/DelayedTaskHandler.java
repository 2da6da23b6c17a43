package app.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

import app.util.ActionChain;

/**
 * Runs keyed runnables on the main looper after a delay. Each key maps to one message id, so
 * scheduling a key again replaces its pending runnable.
 */
public class DelayedTaskHandler extends Handler {
	private static final DelayedTaskHandler instance = new DelayedTaskHandler();
	private static final KeyRegistry keyRegistry = new KeyRegistry();
	private static int idCounter;

	/**
	 * This takes an id for the key even if none existed, then releases it and removes any pending
	 * message with that id.
	 */
	public static void cancel(String key) {
		int id = keyRegistry.obtainId(key);
		keyRegistry.releaseId(id);
		instance.removeMessages(id);
	}

	/**
	 * Pending messages for the same key are removed first, so only the latest runnable for a key
	 * is kept. A null key maps to id -2, so all null-key tasks share that id and replace one
	 * another.
	 */
	public static void schedule(String key, Runnable r, long delayMillis) {
		int id = keyRegistry.obtainId(key);
		instance.removeMessages(id);
		Message msg = instance.obtainMessage(id, r);
		instance.sendMessageDelayed(msg, delayMillis);
	}

	private DelayedTaskHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		Object obj = msg.obj;
		// The key is released before the run, so a schedule with the same key, even one made by
		// the runnable itself, gets a new id that a later cancel finds.
		keyRegistry.releaseId(msg.what);
		if (obj instanceof Runnable) {
			((Runnable) obj).run();
		}
	}

	private static class KeyRegistry {
		private final List keys = new LinkedList();

		// Returns the message id bound to the key, creating one if needed; -2 for a null key.
		public int obtainId(final String key) {
			if (key == null) {
				return -2;
			}
			int matchedId;
			synchronized (keys) {
				Key match = (Key) ActionChain.find(keys, new ActionChain.ActionPredicate() {
					@Override
					public boolean test(Object k) {
						Key element = (Key) k;

						return key.equals(element.getName());
					}
				});
				if (match == null) {
					match = new Key(key);
					keys.add(match);
				}
				matchedId = match.getId();
			}
			return matchedId;
		}

		/**
		 * This removes every key whose id matches the given id. An unknown id removes nothing.
		 */
		public void releaseId(final int id) {
			synchronized (keys) {
				ActionChain.removeMatching(keys, new ActionChain.ActionStep() {
					@Override
					public boolean apply(Object k) {
						Key key = (Key) k;

						return key.getId() == id;
					}
				});
			}
		}

	}

	private static class Key {
		private final String name;
		private final int id;

		public Key(String n) {
			name = n;
			// The counter is not guarded by its own lock. It is read inside obtainId while the
			// keys list lock is held.
			id = idCounter++;
		}

		public int getId() {
			return id;
		}

		public String getName() {
			return name;
		}
	}
}
