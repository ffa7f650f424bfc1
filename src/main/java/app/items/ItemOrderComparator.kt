package app.items

import app.channels2.Playlist

/**
 * Orders only by number, compared through compareValues.
 */
internal class ItemOrderComparator : Comparator<Playlist> {
    override fun compare(o1: Playlist, o2: Playlist): Int =
        compareValues(o1.number, o2.number)
}
