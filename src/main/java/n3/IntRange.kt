/*
 * A step-one progression with start and end accessors, value equality and a shared empty instance;
 * toString gives first..last.
 */
package n3

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    fun start(): Int? = first()

    fun endInclusive(): Int? = last()

    /**
     * All empty ranges compare equal whatever their bounds, and share hashCode -1.
     */
    public override fun equals(other: Any?): Boolean {
        // Non-empty ranges compare by first and last only.
        return other is IntRange && (isEmpty() && other.isEmpty() ||
                first() == other.first() && last() == other.last())
    }

    public override fun hashCode(): Int {
        // Example: 2..5 hashes to 31 * 2 + 5 = 67. Every empty range gives -1, which matches
        // equals.
        return if (isEmpty()) -1 else 31 * first() + last()
    }

    override fun isEmpty(): Boolean {
        return first() > last()
    }

    override fun toString(): String {
        return "${first()}..${last()}"
    }

    companion object {
        fun empty(): IntRange = EMPTY

        /**
         * Shared empty instance, since 1 > 0.
         */
        private val EMPTY = IntRange(1, 0)
    }
}
