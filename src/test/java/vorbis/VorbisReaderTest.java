/*
 * Checks VorbisReader against three hand-built header packets. The identification and comment
 * headers become the ExoPlayer Format, and the setup header is kept whole. Once the headers are
 * read, audio packets are sized from the two block sizes. Bits writes each packet field by field
 * at the widths of the header layout, and readerWithHeaders feeds the packets in stream order.
 */
package vorbis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.ParsableByteArray;
import java.io.ByteArrayOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class) // Format reads android.os.Build through ExoPlayer's Util
@Config(application = android.app.Application.class)
public class VorbisReaderTest {

  /** Writes values least significant bit first, as Vorbis packs its setup header. */
  private static final class Bits {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * current collects the bits of the unfinished byte, and count says how many it holds, 0 to 7
     * between calls.
     */
    int current, count;

    /**
     * Takes the low bits of value one at a time, placing bit i at position count of current, and
     * flushes on the eighth bit. For example, put(1, 1) twice builds 0b11 in current before any
     * flush.
     */
    Bits put(int value, int bits) {
      for (int i = 0; i < bits; i++) {
        current |= ((value >> i) & 1) << count;
        if (++count == 8) {
          out.write(current);
          current = count = 0;
        }
      }
      return this;
    }

    byte[] bytes() {
      // Pads a partial last byte with zero bits, so a lone put(1, 1) yields the single byte 0x01.
      if (count > 0) put(0, 8 - count);
      return out.toByteArray();
    }
  }

  private static Bits header(int type) {
    Bits b = new Bits().put(type, 8);
    for (char c : "vorbis".toCharArray()) b.put(c, 8);
    return b;
  }

  // Stereo, 22050 Hz, no peak bitrate, nominal 66666, block sizes 256 and 2048.
  static final byte[] ID = header(1).put(0, 32).put(2, 8).put(22050, 32).put(0, 32)
      .put(66666, 32).put(0, 32).put(0xB8, 8).put(1, 8).bytes();
  /**
   * The comment header has a one-byte vendor string, one 7-byte comment and then the framing bit.
   * That single comment becomes the one metadata entry.
   */
  static final byte[] COMMENT = header(3).put(1, 32).put('x', 8).put(1, 32).put(7, 32)
      .put('T', 8).put('I', 8).put('T', 8).put('L', 8).put('E', 8).put('=', 8).put('a', 8)
      .put(1, 8).bytes();
  // One codebook, one time slot, floor 1 without partitions, one residue, one mapping, and two
  // modes: mode 0 uses the short block, mode 1 the long one.
  static final byte[] SETUP = header(5).put(0, 8)
      .put(0x564342, 24).put(1, 16).put(1, 24).put(0, 1).put(0, 1).put(0, 5).put(0, 4)
      .put(0, 6).put(0, 16)
      .put(0, 6).put(1, 16).put(0, 5).put(0, 2).put(0, 4)
      .put(0, 6).put(0, 16).put(0, 24).put(0, 24).put(0, 24).put(0, 6).put(0, 8).put(0, 3).put(0, 1)
      .put(0, 6).put(0, 16).put(0, 1).put(0, 1).put(0, 2).put(0, 24)
      .put(1, 6).put(0, 1).put(0, 16).put(0, 16).put(0, 8).put(1, 1).put(0, 16).put(0, 16).put(0, 8)
      .put(1, 1).bytes();

  private static VorbisReader readerWithHeaders(OggPacketReader.OutputHolder holder)
      throws Exception {
    VorbisReader reader = new VorbisReader();
    assertTrue(reader.readHeaders(new ParsableByteArray(ID), 0, holder));
    assertTrue(reader.readHeaders(new ParsableByteArray(COMMENT), 0, holder));
    assertTrue(reader.readHeaders(new ParsableByteArray(SETUP), 0, holder));
    return reader;
  }

  @Test
  public void readsTheThreeHeadersIntoTheFormat() throws Exception {
    OggPacketReader.OutputHolder holder = new OggPacketReader.OutputHolder();
    VorbisReader reader = readerWithHeaders(holder);
    Format format = holder.format;
    assertEquals("audio/vorbis", format.sampleMimeType);
    assertEquals(2, format.channelCount);
    assertEquals(22050, format.sampleRate);
    assertEquals(66666, format.averageBitrate);
    assertEquals(-1, format.peakBitrate);
    // 7 signature bytes plus version 4, channels 1, rate 4, three bitrates 12, the block-size byte
    // 1 and framing 1 give 30.
    assertEquals(30, format.initializationData.get(0).length);
    assertArrayEquals(SETUP, format.initializationData.get(1));
    assertEquals(1, format.metadata.length());
    // Once set up, every further packet is refused.
    assertFalse(reader.readHeaders(new ParsableByteArray(ID), 0, holder));
  }

  @Test
  public void tellsTheIdentificationHeaderApart() {
    // Only the identification packet passes. The comment header differs in its type byte, and
    // three zero bytes fail as well.
    assertTrue(VorbisReader.isIdentificationHeader(new ParsableByteArray(ID)));
    assertFalse(VorbisReader.isIdentificationHeader(new ParsableByteArray(COMMENT)));
    assertFalse(VorbisReader.isIdentificationHeader(new ParsableByteArray(new byte[3])));
  }

  @Test
  public void countsSamplesFromTheBlockSizesAndAppendsThem() throws Exception {
    VorbisReader reader = readerWithHeaders(new OggPacketReader.OutputHolder());
    // The first block after a reset gives nothing.
    assertEquals(0, reader.decodeSampleCount(new ParsableByteArray(new byte[] {0x00, 0x11})));
    // In 0x02, bit 0 is clear, which marks audio, and bit 1 picks mode 1, the long block, after
    // the short one just read. (256 + 2048) / 4 = 576 is appended little-endian as 0x40 0x02 0 0.
    ParsableByteArray longBlock = new ParsableByteArray(new byte[] {0x02, 0x11});
    assertEquals((256 + 2048) / 4, reader.decodeSampleCount(longBlock));
    assertArrayEquals(new byte[] {0x02, 0x11, 0x40, 0x02, 0, 0}, longBlock.getData());
    // Odd first byte: not an audio packet.
    assertEquals(-1, reader.decodeSampleCount(new ParsableByteArray(new byte[] {0x01})));
    // After a seek away from 0 the previous block is taken to be a short one.
    reader.onSeek(1000);
    assertEquals((2048 + 256) / 4,
        reader.decodeSampleCount(new ParsableByteArray(new byte[] {0x02, 0x11})));
    // resetState(false) restarts the count, so the next block again gives 0.
    reader.resetState(false);
    assertEquals(0, reader.decodeSampleCount(new ParsableByteArray(new byte[] {0x02})));
  }

  @Test
  public void appendTimestampGrowsOrReusesTheArray() {
    // The empty array grows to hold the four little-endian bytes of 0x01234567.
    ParsableByteArray empty = new ParsableByteArray(new byte[0]);
    VorbisReader.appendTimestamp(empty, 0x01234567);
    assertEquals(4, empty.limit());
    assertArrayEquals(new byte[] {0x67, 0x45, 0x23, 0x01}, empty.getData());
    // The 6-byte array with limit 1 is reused. Only the low 32 bits of 0x1_0000_0102 are written,
    // at offsets 1 to 4, and the limit moves to 5.
    ParsableByteArray roomy = new ParsableByteArray(new byte[6], 1);
    VorbisReader.appendTimestamp(roomy, 0x1_0000_0102L);
    assertEquals(5, roomy.limit());
    assertArrayEquals(new byte[] {0, 0x02, 0x01, 0, 0, 0}, roomy.getData());
  }
}
