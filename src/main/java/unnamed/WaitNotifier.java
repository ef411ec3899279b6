/*
 * Holds a private lock; wakeWaiters wakes every thread waiting on it.
 */
package unnamed;

public abstract class WaitNotifier {
	private final Object lock;

	public WaitNotifier(StreamDelegate delegate, String name) {
		lock = new Object();
	}

	public final void wakeWaiters() {
		synchronized (lock) {
			lock.notifyAll();
		}
	}

}
