/*
 * Computes the last value a stepped sequence actually reaches, and iterates from first to that
 * value.
 */
package n3

/**
 * The progression IntRange extends: first, last (the last value reached by step) and its iterator.
 */
open class IntProgression(start: Int, endInclusive: Int, private val step: Int) : Iterable<Int> {
    private val first = start
    private val last = when {
        // Example: 1 to 9 with step 3 gives 9.mod(3) = 0 and 1.mod(3) = 1, and (0 - 1).mod(3) = 2,
        // so last is 7 and the values are 1, 4, 7.
        step > 0 -> if (start >= endInclusive) endInclusive else endInclusive - (endInclusive.mod(step) - start.mod(step)).mod(step)
        step < 0 -> if (start <= endInclusive) endInclusive else endInclusive + (start.mod(-step) - endInclusive.mod(-step)).mod(-step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    fun first(): Int = first
    fun last(): Int = last
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
