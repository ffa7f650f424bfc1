/*
 * Describes one stream by id, bitrate, type, name, url and actual name, with type and bitrate
 * constants and a default instance. It converts to and from a semicolon-separated text form.
 * Equality and hashing use all six fields.
 */
package app.channels2

class StreamInfo (val id: Int, val bitrate: Int, val type: Int, val name: String, var url: String, val actualName: String) {

    companion object {
        val TYPE_NORMAL = 0
        val TYPE_LOADED = 1
        val TYPE_MAX = 2

        val BITRATE_MAX = 9999

        @JvmField
        val DEFAULT = StreamInfo(0, BITRATE_MAX, TYPE_NORMAL, "", "", "")

        @JvmStatic
        fun defaultType(): Int = TYPE_NORMAL

        @JvmStatic
        fun getDefaultBitrate(): Int = BITRATE_MAX

        /**
         * Expects at least six ";"-separated fields, with the first three numeric. Fewer fields
         * throw IndexOutOfBoundsException, and non-numeric ones throw NumberFormatException.
         * Fields after the sixth are ignored.
         */
        fun parse(str: String): StreamInfo {
            val arr = str.split(";")
            return StreamInfo(arr[0].toInt(), arr[1].toInt(), arr[2].toInt(), arr[3], arr[4], arr[5])
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StreamInfo) return false

        if (id != other.id) return false
        if (bitrate != other.bitrate) return false
        if (type != other.type) return false
        if (name != other.name) return false
        if (url != other.url) return false
        if (actualName != other.actualName) return false

        return true
    }

    /**
     * Mixes the same six fields as equals with factor 31, so equal streams hash alike.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + bitrate
        result = 31 * result + type
        result = 31 * result + name.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + actualName.hashCode()
        return result
    }

    /**
     * Uses the same order as parse reads, so parsing this text rebuilds an equal stream as long as
     * name, url and actualName contain no ";".
     */
    override fun toString(): String {
        return "$id;$bitrate;$type;$name;$url;$actualName"
    }

}
