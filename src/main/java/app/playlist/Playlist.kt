/*
 * Holds a parsed playlist's name, header text and its list of entries.
 */
package app.playlist

class Playlist {
    var name: String? = null
    var header: String? = null
    var entries: ArrayList<PlaylistEntry>? = null
}
