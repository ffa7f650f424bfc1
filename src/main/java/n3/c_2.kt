package n3

class c_2(i: Int, i1: Int) : a_2(i, i1, 1) {
    fun r(): Int? = a()

    fun p(): Int? = d()

    /**
     * All empty ranges compare equal whatever their bounds, and share hashCode -1.
     */
    public override fun equals(other: Any?): Boolean {
        return other is c_2 && (isEmpty() && other.isEmpty() ||
                a() == other.a() && d() == other.d())
    }

    public override fun hashCode(): Int {
        return if (isEmpty()) -1 else 31 * a() + d()
    }

    override fun isEmpty(): Boolean {
        return a() > d()
    }

    override fun toString(): String {
        return "${a()}..${d()}"
    }

    companion object {
        fun a(): c_2 = j

        /**
         * Shared empty instance, since 1 > 0.
         */
        private val j = c_2(1, 0)
    }
}
