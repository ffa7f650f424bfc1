/*
 * Walks from start to last by step, yielding last exactly once and throwing after that.
 */
package n3

import java.util.NoSuchElementException

class IntProgressionIterator(
    start: Int,
    private val last: Int,
    private val step: Int
) : IntIterator() {

    // No elements when the start already lies beyond the last value in the step's direction
    private var hasNext: Boolean = if (step > 0) start <= last else start >= last

    /**
     * When empty, next holds last, so the first nextInt throws at once.
     */
    private var next: Int = if (hasNext) start else last

    override fun hasNext(): Boolean = hasNext

    override fun nextInt(): Int {
        val value = next
        // The last value is returned once; any later call throws.
        if (value == last) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            // Example: start 1, last 7 and step 3 yield 1, 4, 7. next only advances while the
            // value differs from last.
            next += step
        }
        return value
    }
}
