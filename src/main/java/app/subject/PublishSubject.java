/*
 * A hot subject that relays each value, error or completion it receives to the observers
 * subscribed at that moment. Subscribers live in a copy-on-write array swapped by compare-and-set.
 * Emitting therefore loops over a snapshot without locks, while subscribe and dispose retry until
 * their swap wins. A terminal signal swaps in the TERMINATED sentinel. After that, new subscribers
 * immediately get the stored error or a completion instead of being added.
 */
package app.subject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class PublishSubject<T> extends SubjectBase<T> {
    /**
     * Two distinct zero-length arrays compared by identity. TERMINATED means a terminal signal was
     * sent; EMPTY means the subject is live with no subscribers.
     */
    static final PublishSubscriber[] TERMINATED = new PublishSubscriber[0];
    static final PublishSubscriber[] EMPTY = new PublishSubscriber[0];
    final AtomicReference<PublishSubscriber<T>[]> subscribers = new AtomicReference(EMPTY);
    Throwable error;

    PublishSubject() {
    }

    public static <T> PublishSubject<T> create() {
        return new PublishSubject();
    }

    /**
     * Builds a copy of the current array with ps appended and retries if another thread swapped
     * first. Returns false once terminated, so the caller replays the terminal event instead.
     */
    boolean add(PublishSubscriber<T> ps) {
        PublishSubscriber[] a;
        PublishSubscriber[] b;
        do {
            a = (PublishSubscriber[]) this.subscribers.get();
            if (a == TERMINATED) {
                return false;
            }

            int n = a.length;
            b = new PublishSubscriber[n + 1];
            System.arraycopy(a, 0, b, 0, n);
            b[n] = ps;
        } while (!this.subscribers.compareAndSet(a, b));

        return true;
    }

    /**
     * Finds ps by identity and copies around it, e.g. removing index 1 of [a, b, c] gives [a, c],
     * and removing the only entry reuses EMPTY. Returns unchanged if already terminated or if ps
     * is absent.
     */
    void remove(PublishSubscriber<T> ps) {
        PublishSubscriber[] a;
        PublishSubscriber[] b;
        do {
            a = (PublishSubscriber[]) this.subscribers.get();
            if (a == TERMINATED || a == EMPTY) {
                return;
            }

            int n = a.length;
            int j = -1;

            for (int i = 0; i < n; ++i) {
                if (a[i] == ps) {
                    j = i;
                    break;
                }
            }

            if (j < 0) {
                return;
            }

            if (n == 1) {
                b = EMPTY;
            } else {
                b = new PublishSubscriber[n - 1];
                System.arraycopy(a, 0, b, 0, j);
                System.arraycopy(a, j + 1, b, j, n - j - 1);
            }
        } while (!this.subscribers.compareAndSet(a, b));

    }

    @Override
    public void onComplete() {
        if (this.subscribers.get() != TERMINATED) {
            // getAndSet hands the live array to only one caller. A concurrent caller gets
            // TERMINATED, which is empty, and so notifies no one.
            PublishSubscriber[] previous = (PublishSubscriber[]) this.subscribers.getAndSet(TERMINATED);
            PublishSubscriber[] items = previous;
            int count = previous.length;

            for (int i = 0; i < count; ++i) {
                PublishSubscriber<T> s = items[i];
                s.onComplete();
            }

        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (this.subscribers.get() == TERMINATED) {
            d.dispose();
        }

    }

    @Override
    public void onNext(T t) {
        ObjectHelper.requireNonNull(t, "onNext called with null. Null values are generally not allowed in 2.x operators and sources.");
        PublishSubscriber[] current = (PublishSubscriber[]) this.subscribers.get();
        PublishSubscriber[] items = current;
        int count = current.length;

        for (int i = 0; i < count; ++i) {
            PublishSubscriber<T> s = items[i];
            s.onNext(t);
        }

    }

    @Override
    public void onError(Throwable t) {
        ObjectHelper.requireNonNull(t, "onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        if (this.subscribers.get() == TERMINATED) {
            RxJavaPlugins.onError(t);
        } else {
            // The error is stored before the swap so that a subscriber which finds TERMINATED can
            // read it.
            this.error = t;
            PublishSubscriber[] previous = (PublishSubscriber[]) this.subscribers.getAndSet(TERMINATED);
            PublishSubscriber[] items = previous;
            int count = previous.length;

            for (int i = 0; i < count; ++i) {
                PublishSubscriber<T> s = items[i];
                s.onError(t);
            }

        }
    }

    @Override
    protected void subscribeActual(Observer<? super T> t) {
        PublishSubscriber<T> ps = new PublishSubscriber(t, this);
        // onSubscribe runs first so the observer can dispose during it. If it did, the add is
        // undone right afterwards.
        t.onSubscribe(ps);
        if (this.add(ps)) {
            if (ps.isDisposed()) {
                this.remove(ps);
            }
        } else {
            Throwable ex = this.error;
            if (ex != null) {
                t.onError(ex);
            } else {
                t.onComplete();
            }
        }

    }

    /**
     * The AtomicBoolean value is the disposed flag. Once it is set, values and completion are
     * dropped and errors go to the global handler.
     */
    static final class PublishSubscriber<T> extends AtomicBoolean implements Disposable {
        private static final long serialVersionUID = 3562861878281475070L;
        final Observer<? super T> actual;
        final PublishSubject<T> parent;

        PublishSubscriber(Observer<? super T> actual, PublishSubject<T> parent) {
            this.actual = actual;
            this.parent = parent;
        }

        public void onNext(T t) {
            if (!this.get()) {
                this.actual.onNext(t);
            }

        }

        public void onError(Throwable t) {
            if (this.get()) {
                RxJavaPlugins.onError(t);
            } else {
                this.actual.onError(t);
            }

        }

        public void onComplete() {
            if (!this.get()) {
                this.actual.onComplete();
            }

        }

        @Override
        public boolean isDisposed() {
            return this.get();
        }

        @Override
        public void dispose() {
            // compareAndSet makes only the first dispose call remove this subscriber from the
            // parent.
            if (this.compareAndSet(false, true)) {
                this.parent.remove(this);
            }

        }
    }
}
