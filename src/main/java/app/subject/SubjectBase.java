/*
 * Base type that is both an Observable to subscribe to and an Observer to feed.
 */
package app.subject;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class SubjectBase<T> extends Observable<T> implements Observer<T> {
}
