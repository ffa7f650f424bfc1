package app.items

import app.channels2.Playlist
import z2.a_2

/**
 * Orders only by number, compared through a_2.a.
 */
internal class ItemOrderComparator : Comparator<Playlist> {
    override fun compare(o1: Playlist, o2: Playlist): Int =
        a_2.a(o1.number, o2.number)
}
