package queue;

import subscription.Subscription;

/**
 * A readable queue that can also be handled as a Subscription.
 */
public interface MutableQueue<T> extends ReadableQueue<T>, Subscription {
}
