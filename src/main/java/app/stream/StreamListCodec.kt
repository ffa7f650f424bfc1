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

        return value.split(",").map { StreamInfo.parse(it) }
    }

    fun joinStreams(streams: List<StreamInfo>): String {
        return streams.joinToString(",") { it.toString() }
    }
}
