/*
 * Describes one channel entry: its number, title, logo path, flags and its list of streams. It
 * picks a stream by type, builds a logo address and checks membership in its channel id list.
 */
package app.channels2

import kotlin.math.abs

class Playlist {

    var channelId = 0
    var title = ""
    var url: String? = null
    var number = 0
    var isEnabled = true
    var isFavorite = false
    var isLocked = false
    var isWide = false
    var streams: List<StreamInfo> = ArrayList()
    var channelIds: List<Int> = ArrayList()

    /**
     * A null or empty url gives the fixed "icon:play" value; otherwise the url is appended to a
     * fixed host.
     */
    fun getLogoUrl(): String =
        if (url.isNullOrEmpty()) "icon:play"
        else "https://app.tvservice.example$url"

    /**
     * Returns the stream whose type is nearest the requested one, or null if the list is empty.
     * Ties keep the earlier stream because the test is strict: with types 0 and 2 and a request
     * for 1, both differ by 1, so type 0 wins.
     */
    fun findClosestStream(type: Int): StreamInfo? {
        var difference = 10000
        var stream: StreamInfo? = null
        for (s in streams)
            if (difference > abs(s.type - type)) {
                difference = abs(s.type - type)
                stream = s
            }
        return stream
    }

    fun getLabel(index: Int): String = ""

    fun getAspectRatio(): Float = if (isWide) 16f / 9f else 4f / 3f

    fun containsChannel(channel: Int): Boolean =
        channelIds.any { it == channel }
}
