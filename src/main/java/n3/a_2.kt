package n3

/**
 * The progression c_2 extends: first, last (the last value reached by step) and its iterator.
 */
open class a_2(start: Int, endInclusive: Int, private val step: Int) : Iterable<Int> {
    private val first = start
    private val last = when {
        step > 0 -> if (start >= endInclusive) endInclusive else endInclusive - (endInclusive.mod(step) - start.mod(step)).mod(step)
        step < 0 -> if (start <= endInclusive) endInclusive else endInclusive + (start.mod(-step) - endInclusive.mod(-step)).mod(-step)
        else -> throw IllegalArgumentException("Step is zero.")
    }

    fun a(): Int = first
    fun d(): Int = last
    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last
    override fun iterator(): IntIterator = b_2(first, last, step)
}
