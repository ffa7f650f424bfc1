/*
 * Exercises small collection and support types: int ranges and progressions, the shared empty map,
 * lookup positions, a queue that is also a reactive-streams Subscription, a variance lookup table,
 * resource loading and a collection of weak references. The file-level Suppress lets the test
 * reach members declared internal elsewhere.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pieces

import app.cache.WeakRefCollection
import core.collections.EmptyMap
import core.lookup.LookupTracker
import core.lookup.Position
import java.lang.ref.WeakReference
import kotlin.reflect.KVariance
import n3.IntProgression
import n3.IntProgressionIterator
import n3.IntRange
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.reactivestreams.Subscription
import queue.MutableQueue
import resources.ResourceLoader
import variance.VarianceSwitchMap

class CollectionPiecesTest {

    @Test
    fun rangesIterateTheirProgression() {
        // From 1 with step 3 up to 7 gives 1, 4, 7; the bound 7 is reached exactly and included.
        assertEquals(listOf(1, 4, 7), IntProgressionIterator(1, 7, 3).asSequence().toList())
        assertEquals(listOf(1, 2, 3), IntRange(1, 3).toList())
        assertEquals(listOf(10, 7, 4, 1), IntProgression(10, 1, -3).toList())
        // The last element is the one the step reaches, not the bound.
        assertEquals(7, IntProgression(1, 8, 3).last())
        // The steps run 10, 7, 4; the next step, 1, falls below 3, so 4 is last.
        assertEquals(4, IntProgression(10, 3, -3).last())
        assertEquals("1..3", IntRange(1, 3).toString())
        // The hash is 31 × first + last, here 31 + 3 = 34.
        assertEquals(31 * 1 + 3, IntRange(1, 3).hashCode())
    }

    @Test
    fun emptyRangesAndIteratorEnd() {
        // All empty ranges are equal whatever their bounds, so 5..2 equals 1..0.
        assertEquals(IntRange(1, 0), IntRange(5, 2))
        // The empty range hashes to -1 instead of following 31 × first + last.
        assertEquals(-1, IntRange.empty().hashCode())
        assertTrue(IntRange.empty().isEmpty())
        assertTrue(IntRange.empty().toList().isEmpty())
        // A negative step going from 1 toward 3 never moves toward the end, so the progression is
        // empty.
        assertTrue(IntProgression(1, 3, -1).isEmpty())
        assertFalse(IntProgressionIterator(3, 1, 1).hasNext())
        val single = IntProgressionIterator(1, 1, 1)
        assertEquals(1, single.nextInt())
        assertFalse(single.hasNext())
        try {
            // After the only element, another nextInt throws instead of repeating the value.
            single.nextInt()
            fail()
        } catch (expected: NoSuchElementException) {
        }
        try {
            // A step of zero would never reach the end, so the constructor rejects it.
            IntProgression(1, 2, 0)
            fail()
        } catch (expected: IllegalArgumentException) {
        }
    }

    @Test
    fun emptyMapEqualsEveryEmptyMap() {
        // Equality is checked in both directions, EmptyMap against the standard empty map and
        // back.
        assertTrue(EmptyMap == emptyMap<String, Int>())
        assertTrue(emptyMap<String, Int>() == EmptyMap)
        assertFalse(EmptyMap == mapOf(1 to 2))
        assertEquals("{}", EmptyMap.toString())
        assertEquals(0, EmptyMap.size)
        assertEquals(0, EmptyMap.hashCode())
        // keys is the standard empty set instance itself.
        assertSame(emptySet<Any?>(), EmptyMap.keys)
        assertTrue(EmptyMap.values.isEmpty() && EmptyMap.entries.isEmpty())
    }

    @Test
    fun positionsAndTracker() {
        // The hash is 31 × 2 + 5 = 67, and the order of the two values matters, as the equality
        // check two lines down shows.
        assertEquals(67, Position(2, 5).hashCode())
        assertEquals(Position(-1, -1), Position.unknown)
        assertFalse(Position(2, 5) == Position(5, 2))
        // The no-op tracker reports itself disabled.
        assertFalse(LookupTracker.NoOpTracker.isEnabled)
    }

    @Test
    fun mutableQueueIsASubscription() {
        val requested = mutableListOf<Long>()
        val items = ArrayDeque<Int>()
        // The queue is backed by an ArrayDeque, and request only records the demand.
        val queue = object : MutableQueue<Int> {
            override fun clear() = items.clear()
            override fun offer(value: Int) = items.add(value)
            override fun poll() = items.removeFirstOrNull()
            override fun isEmpty() = items.isEmpty()
            override fun request(n: Long) { requested += n }
            override fun cancel() {}
        }
        assertTrue(queue.offer(1))
        assertEquals(1, queue.poll())
        // MutableQueue extends Subscription, so the queue can be passed where a Subscription is
        // expected, and demand arrives through request.
        val subscription: Subscription = queue
        subscription.request(3)
        assertEquals(listOf(3L), requested)
    }

    @Test
    fun varianceSwitchMap() {
        // The table is indexed by KVariance ordinal and holds the numbers 1, 2 and 3 for
        // INVARIANT, IN and OUT in declaration order.
        val map = VarianceSwitchMap.`$SwitchMap$variance$Variance`
        assertEquals(1, map[KVariance.INVARIANT.ordinal])
        assertEquals(2, map[KVariance.IN.ordinal])
        assertEquals(3, map[KVariance.OUT.ordinal])
    }

    @Test
    fun resourceLoaderFindsOrReturnsNull() {
        // The Kotlin builtins file is on the test classpath, so a stream comes back, and use
        // closes it.
        ResourceLoader().loadResource("kotlin/kotlin.kotlin_builtins").use { assertNotNull(it) }
        assertNull(ResourceLoader().loadResource("no/such"))
    }

    @Test
    fun weakCollectionDropsCollectedElements() {
        // kept is held strongly by this local variable; the other two builders are reachable only
        // through the collection's weak references.
        val kept = StringBuilder("a")
        val collection = WeakRefCollection<Any>()
        collection.add(kept)
        collection.add(StringBuilder("b"))
        collection.add(StringBuilder("c"))
        val probe = WeakReference(Any())
        // The loop runs gc until a fresh object's weak reference is cleared, which shows a
        // collection happened; one more gc gives the other references another chance to clear.
        while (probe.get() != null) System.gc()
        System.gc()
        // size counts only live elements, since b and c have been collected.
        assertEquals(1, collection.size)
        assertEquals(listOf<Any>(kept), collection.toList())
        assertTrue(kept in collection)
        // StringBuilder compares by identity, so a new builder with the same text is not found.
        assertFalse(collection.contains(StringBuilder("a")))
        assertTrue(collection.remove(kept))
        // A second remove finds nothing and returns false.
        assertFalse(collection.remove(kept))
        assertTrue(collection.isEmpty())
    }
}
