package app.stream

import app.channels2.StreamInfo

class StreamListCodec {

    fun parseStreamIds(nums: String): List<Int> {
        // Splitting an empty string yields one empty token, which toInt cannot parse.
        if (nums.isEmpty()) {
            return listOf()
        }

        // "1,2,3" gives [1, 2, 3]; a non-numeric token throws NumberFormatException.
        return nums.split(",").map { it.toInt() }
    }

    fun joinStreamIds(streams: List<Int>): String {
        return streams.joinToString(",") { it.toString() }
    }

    fun parseStreams(value: String): List<StreamInfo> {
        if (value.isEmpty()) {
            return listOf()
        }

        // A comma splits only where the next record starts "id;bitrate;type;": URLs and names may hold commas.
        return value.split(Regex(",(?=-?\\d+;-?\\d+;-?\\d+;)")).map { StreamInfo.parse(it) }
    }

    fun joinStreams(streams: List<StreamInfo>): String {
        return streams.joinToString(",") { it.toString() }
    }
}
