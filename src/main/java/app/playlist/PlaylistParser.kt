/*
 * Reads an extended M3U stream line by line into a Playlist, building its entries with a small
 * state machine. An #EXTINF line starts a pending entry, an #EXTGRP line may fill that entry's
 * group, and the next non-comment line supplies the URL and completes the entry. parseExtInf
 * splits the #EXTINF text at its first unquoted comma into attributes and a display name.
 */
package app.playlist

import java.io.InputStream

/**
 * Extended M3U: `#EXTM3U` header, `#PLAYLIST:` name, `#EXTINF:<duration> attrs,<name>` followed by
 * the stream URL (the next line not starting with `#`); `#EXTGRP:` gives the group when the
 * `#EXTINF` has no `group-title`. Other `#` lines, blank lines, a BOM and CR are ignored.
 */
class PlaylistParser {

    fun parse(input: InputStream): Playlist {
        val playlist = Playlist()
        val entries = ArrayList<PlaylistEntry>()
        var pending: PlaylistEntry? = null
        input.bufferedReader(Charsets.UTF_8).forEachLine { raw ->
            val line = raw.removePrefix("\uFEFF").trim()
            when {
                line.isEmpty() -> {}
                line.startsWith("#EXTM3U") -> {
                    // Only the first header is kept. substring(7) keeps whatever follows the tag,
                    // and any later #EXTM3U line is ignored.
                    if (playlist.header == null) playlist.header = line.substring(7).trim()
                }
                line.startsWith("#PLAYLIST:") -> playlist.name = line.substring(10).trim()
                line.startsWith("#EXTINF:") -> {
                    // An #EXTINF still waiting for its URL is replaced by this one.
                    pending = parseExtInf(line.substring(8))
                }
                // An #EXTGRP line before any #EXTINF, or after the URL line, is dropped.
                line.startsWith("#EXTGRP:") -> pending?.let { if (it.group == null) it.group = line.substring(8).trim() }
                line.startsWith("#") -> {}
                else -> {
                    val entry = pending ?: PlaylistEntry()
                    entry.url = line
                    entries.add(entry)
                    pending = null
                }
            }
        }
        // An #EXTINF at the end of the input with no URL line is still kept, with its url never
        // set.
        pending?.let { entries.add(it) }
        playlist.entries = entries
        return playlist
    }

    private fun parseExtInf(text: String): PlaylistEntry {
        val entry = PlaylistEntry()
        var quoted = false
        var comma = -1
        // Example: in -1 group-title="A, B",Ch 1 the comma between the quotes is skipped, so the
        // name is Ch 1 and the group is A, B. An unbalanced quote hides every later comma, so the
        // whole text becomes attributes and no name is set.
        for (i in text.indices) {
            val c = text[i]
            if (c == '"') quoted = !quoted
            else if (c == ',' && !quoted) {
                comma = i
                break
            }
        }
        val attrs = if (comma >= 0) text.substring(0, comma) else text
        if (comma >= 0) entry.name = text.substring(comma + 1).trim()
        ATTRIBUTE.findAll(attrs).forEach { m ->
            when (m.groupValues[1]) {
                "tvg-id" -> entry.tvgId = m.groupValues[2]
                "group-title" -> entry.group = m.groupValues[2]
            }
        }
        return entry
    }

    companion object {
        /**
         * Only name="value" pairs match, so unquoted values and the leading duration are never
         * stored.
         */
        private val ATTRIBUTE = Regex("([A-Za-z0-9_-]+)=\"([^\"]*)\"")
    }
}
