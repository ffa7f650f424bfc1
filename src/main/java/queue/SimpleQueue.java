/*
 * Declares a minimal queue: offer, poll, clear and an emptiness check.
 */
package queue;

public interface SimpleQueue<T> {
	void clear();
	boolean offer(T value);
	T poll();
	boolean isEmpty();
}
