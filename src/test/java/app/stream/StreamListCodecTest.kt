/*
 * Checks that StreamListCodec turns stream ids and StreamInfo lists into text and back without
 * change.
 */
package app.stream

import app.channels2.StreamInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class StreamListCodecTest {
    private val codec = StreamListCodec()

    @Test
    fun streamIdsRoundTrip() {
        assertEquals(listOf(1, 2, 3), codec.parseStreamIds("1,2,3"))
        assertEquals("4,5", codec.joinStreamIds(listOf(4, 5)))
        // Empty text parses to an empty list, not a list with one item.
        assertTrue(codec.parseStreamIds("").isEmpty())
    }

    @Test
    fun streamsRoundTripEvenWithCommasInUrlsAndNames() {
        // URLs and names contain commas and one field is negative, so the joined text must keep
        // field and item boundaries apart from those commas.
        val streams = listOf(
            StreamInfo(1, 1000, 0, "HD, main", "http://h/i/ch_,300,600,.mp4.csmil/master.m3u8", "HD"),
            StreamInfo(-2, 9999, 1, "SD", "http://h/sd.m3u8", "SD, 2"))
        val joined = codec.joinStreams(streams)
        assertEquals(streams, codec.parseStreams(joined))
        // A single stream round-trips as well.
        assertEquals(streams.take(1), codec.parseStreams(codec.joinStreams(streams.take(1))))
        assertTrue(codec.parseStreams("").isEmpty())
    }
}
