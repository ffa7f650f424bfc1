/*
 * Holds the fields of one playlist entry; any of them may be null.
 */
package app.playlist

class PlaylistEntry {
    var tvgId: String? = null
    var name: String? = null
    var url: String? = null
    var group: String? = null
}
