/*
 * Serves as a singleton read-only map that always has no entries. Every lookup returns false or
 * null, and every view is empty.
 */
package core.collections

import java.io.Serializable

internal object EmptyMap : Map<Any?, Nothing>, Serializable {
    private const val serialVersionUID: Long = 8246714829545688274L

    /**
     * Matches any empty Map. The hash of 0 equals the sum of entry hashes for no entries, so it
     * agrees with other maps.
     */
    override fun equals(other: Any?): Boolean = other is Map<*, *> && other.isEmpty()
    override fun containsKey(key: Any?): Boolean = false
    override fun containsValue(value: Nothing): Boolean = false
    override fun get(key: Any?): Nothing? = null
    override val entries: Set<Map.Entry<Any?, Nothing>> get() = emptySet()
    override val keys: Set<Any?> get() = emptySet()
    override val values: Collection<Nothing> get() = emptyList()
    override val size: Int get() = 0
    override fun isEmpty(): Boolean = true
    override fun hashCode(): Int = 0
    override fun toString(): String = "{}"

}
