/*
 * Holds an immutable line and column pair with value equality, plus a shared (-1, -1) instance for
 * unknown positions.
 */
package core.lookup

import java.io.Serializable

class Position(line: Int, column: Int) : Serializable {
    /**
     *  Line position.
     */
    val line: Int
    /**
     *  Column position.
     */
    val column: Int

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Position) return false
        if (line != other.line) return false
        if (column != other.column) return false
        return true
    }

    override fun hashCode(): Int = line * 31 + column

    override fun toString(): String = "Position(line=$line, column=$column)"


    init {
        this.line = line
        this.column = column
    }

    companion object {
        /**
         * Equality compares by value, so a new Position(-1, -1) also equals unknown.
         */
        private val UNKNOWN = Position(-1, -1)
        val unknown: Position get() = UNKNOWN
    }
}
