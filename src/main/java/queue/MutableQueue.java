/*
 * Combines the SimpleQueue operations with a Reactive Streams Subscription.
 */
package queue;

import org.reactivestreams.Subscription;

public interface MutableQueue<T> extends SimpleQueue<T>, Subscription {
}
