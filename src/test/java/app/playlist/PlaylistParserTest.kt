/*
 * Feeds M3U text to PlaylistParser as UTF-8 bytes. It compares the header text, the playlist name
 * and each entry, with every entry reduced to a row of tvg-id, group, name and URL.
 */
package app.playlist

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PlaylistParserTest {
    private fun parse(text: String) = PlaylistParser().parse(text.byteInputStream(Charsets.UTF_8))

    /**
     * Flattening each entry into a list lets one assertEquals show every field that differs, and
     * it keeps null apart from an empty string.
     */
    private fun List<PlaylistEntry>.rows() = map { listOf(it.tvgId, it.group, it.name, it.url) }

    @Test
    fun extendedM3uWithCrlfBomAttributesCommasAndMissingUrl() {
        // The leading byte-order mark must be dropped for #EXTM3U to be recognised. A blank line
        // or an #EXTVLCOPT line adds no entry, and neither does an #EXTINF followed straight by
        // another #EXTINF. Commas inside quoted attributes do not end the name.
        val p = parse(
            "\uFEFF#EXTM3U url-tvg=\"http://epg.example/e.xml\"\r\n" +
                "#EXTINF:-1 tvg-id=\"first.ru\" group-title=\"Эфирные\",Первый канал\r\n" +
                "http://stream.example/1.m3u8\r\n\r\n" +
                "#EXTINF:-1 tvg-id=\"\" tvg-name=\"Кино, HD\" group-title=\"Кино\",Кино, HD\r\n" +
                "#EXTVLCOPT:http-user-agent=X\r\n" +
                "http://stream.example/2.m3u8\r\n" +
                "#EXTINF:-1,Без ссылки\r\n" +
                "#EXTINF:0,Третий\r\n" +
                "#EXTGRP:Музыка\r\n" +
                "http://stream.example/3.ts\r\n" +
                "http://stream.example/4.ts\r\n"
        )
        assertEquals("url-tvg=\"http://epg.example/e.xml\"", p.header)
        assertNull(p.name)
        // An empty tvg-id stays "", and #EXTGRP gives the group when there is no group-title. A
        // URL with no #EXTINF before it becomes an entry with every other field null.
        assertEquals(
            listOf(
                listOf("first.ru", "Эфирные", "Первый канал", "http://stream.example/1.m3u8"),
                listOf("", "Кино", "Кино, HD", "http://stream.example/2.m3u8"),
                listOf(null, "Музыка", "Третий", "http://stream.example/3.ts"),
                listOf(null, null, null, "http://stream.example/4.ts")
            ), p.entries!!.rows()
        )
    }

    @Test
    fun playlistNameGroupTitleWinsAndEmptyFile() {
        val p = parse("#EXTM3U\n#PLAYLIST:Мой\n#EXTINF:-1 group-title=\"A\",X\n#EXTGRP:B\nhttp://x\n")
        // Nothing after #EXTM3U gives an empty header, not null.
        assertEquals("", p.header)
        assertEquals("Мой", p.name)
        // group-title A wins over the later #EXTGRP B.
        assertEquals(listOf(listOf(null, "A", "X", "http://x")), p.entries!!.rows())
        // Empty input still yields a non-null, empty entry list.
        assertEquals(0, parse("").entries!!.size)
    }
}
