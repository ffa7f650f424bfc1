/*
 * Checks the app's PublishSubject. Values reach only the observers subscribed when they are
 * emitted. Terminal events reach every observer, later subscribers included. Disposed observers
 * are skipped.
 */
package app.subject

import io.reactivex.plugins.RxJavaPlugins
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class PublishSubjectTest {
    /**
     * The error handler set below is global, so it is reset after each test and cannot catch other
     * tests' errors.
     */
    @After
    fun resetPlugins() = RxJavaPlugins.reset()

    @Test
    fun eventsReachOnlyCurrentObservers() {
        val s = PublishSubject.create<Int>()
        val o1 = s.test()
        s.onNext(1)
        val o2 = s.test()
        // o1 already has 1; o2 subscribed after that emission, so it sees only 2.
        s.onNext(2)
        s.onComplete()
        o1.assertValues(1, 2).assertComplete()
        o2.assertValues(2).assertComplete()
        // Late subscribers get only the terminal event.
        s.test().assertNoValues().assertComplete()
    }

    @Test
    fun errorReachesObserversAndLateSubscribers() {
        val s = PublishSubject.create<Int>()
        val o = s.test()
        val error = IllegalStateException("x")
        s.onError(error)
        o.assertError(error)
        // A subscriber that arrives after the error receives the same error at once.
        s.test().assertError(error)
        // A second terminal error goes to the global handler.
        val undelivered = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { undelivered += it }
        val second = RuntimeException("y")
        s.onError(second)
        // The global handler gets a wrapper whose cause is the second error.
        assertEquals(listOf<Throwable?>(second), undelivered.map { it.cause })
    }

    @Test
    fun disposedObserverGetsNothing() {
        val s = PublishSubject.create<Int>()
        val disposed = s.test()
        val kept = s.test()
        disposed.dispose()
        s.onNext(1)
        s.onComplete()
        disposed.assertNoValues().assertNotComplete()
        kept.assertValues(1).assertComplete()
        // Disposing before being added: the subject keeps no reference.
        val early = PublishSubject.create<Int>()
        // test(true) disposes the observer before subscribing, so the subject must never add it to
        // its subscribers.
        early.test(true)
        early.onNext(1)
        assertFalse(early.subscribers.get().isNotEmpty())
    }

}
