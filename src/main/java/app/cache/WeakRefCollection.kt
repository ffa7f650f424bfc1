/*
 * Keeps elements only weakly reachable: each added element is wrapped in a WeakReference in one
 * backing list, so the collector may reclaim it at any time. Iteration goes through a wrapper that
 * skips cleared references. The size is the count left after pruning, so reading size changes the
 * list. contains and remove compare each live referent with equals.
 */
package app.cache

import java.lang.ref.WeakReference
import java.util.AbstractCollection

/**
 * Collection that holds its elements through weak references. Elements that have been
 * garbage-collected are skipped while iterating and pruned when the size is queried.
 */
class WeakRefCollection<T> : AbstractCollection<T>() {
    private val refs = mutableListOf<WeakReference<T>>()

    /**
     * Drops every reference whose referent has been cleared, removing through the iterator so the
     * list can shrink during the walk.
     */
    private fun removeCollected() {
        val iterator = refs.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()

            if (element.get() == null) {
                iterator.remove()
            }
        }
    }

    override fun add(element: T): Boolean {
        return refs.add(WeakReference(element))
    }

    override fun clear() {
        refs.clear()
    }

    override fun contains(element: T): Boolean {
        if (element == null) {
            return false
        }

        for (ref in refs) {
            if (element == ref.get()) {
                return true
            }
        }

        return false
    }

    fun countLive(): Int {
        removeCollected()

        return refs.size
    }

    override fun iterator(): MutableIterator<T> {
        return WeakIterator(refs.iterator())
    }

    override fun remove(element: T): Boolean {
        if (element == null) {
            return false
        }

        // Removes only the first matching live entry; returning right after removeAt means the
        // shifted indices are never read.
        for (i in 0 until refs.size) {
            if (element == refs[i].get()) {
                refs.removeAt(i)
                return true
            }
        }

        return false
    }

    override val size: Int
        get() = countLive()

    private class WeakIterator<T>(private val source: MutableIterator<WeakReference<T>>) : MutableIterator<T> {
        private var pending: T? = null

        // Looks ahead past cleared references and holds the first live referent strongly in
        // pending, so a collection cannot clear it before next returns it.
        override fun hasNext(): Boolean {
            if (pending != null) return true

            while (source.hasNext()) {
                val element = source.next()
                val rawElement = element.get()

                if (rawElement != null) {
                    pending = rawElement
                    return true
                }
            }

            return false
        }

        override fun next(): T {
            var result = pending
            pending = null

            while (result == null) {
                result = source.next().get()
            }

            return result!!
        }

        override fun remove() {
            source.remove()
        }
    }
}
