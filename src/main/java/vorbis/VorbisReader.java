/*
 * Reads a Vorbis stream from Ogg packets: readHeaders passes the identification, comment and setup
 * packets in turn to readSetup and, once all three are in, builds the audio Format with codec
 * initialization data and comment metadata. For each audio packet decodeSampleCount derives the
 * sample count from the current and previous block sizes and appends it to the packet as four
 * bytes. onSeek and resetState set up the previous-block state that this count depends on.
 */
package vorbis;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.common.collect.ImmutableList;

import com.google.android.exoplayer2.extractor.VorbisUtil;

import java.util.ArrayList;
import java.util.Arrays;

import com.google.android.exoplayer2.metadata.Metadata;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

/** Reads and decodes Vorbis headers and audio packets. */
/* package */ final class VorbisReader extends OggPacketReader {

  private VorbisSetup setup;
  private VorbisUtil.VorbisIdHeader identificationHeader;
  private VorbisUtil.CommentHeader setupHeader;
  private int previousBlockSize;
  private boolean hasPreviousBlock;

  public static boolean isIdentificationHeader(ParsableByteArray data) {
    try {
      return VorbisUtil.verifyVorbisHeaderCapturePattern(1, data, true);
    } catch (ParserException e) {
      return false;
    }
  }

  @Override
  protected void onSeek(long currentGranule) {
    super.onSeek(currentGranule);
    // After a seek to a non-zero granule the first packet is treated as following a short block;
    // at granule 0 it yields no samples.
    hasPreviousBlock = currentGranule != 0;
    previousBlockSize = identificationHeader != null ? identificationHeader.blockSize0 : 0;
  }

  @Override
  protected long decodeSampleCount(ParsableByteArray audioPacket) {
    // Packets with the lowest bit set are not audio packets.
    if ((audioPacket.getData()[0] & 0x01) == 1) {
      return -1;
    }
    // checkStateNotNull throws if the setup header has not been read yet.
    int packetBlockSize =
        getPacketBlockSize(
            audioPacket.getData()[0],
            com.google.android.exoplayer2.util.Assertions.checkStateNotNull(setup));
    // Vorbis overlaps neighbouring blocks, so a packet yields a quarter of the two sizes summed:
    // 256 after 2048 gives 576 samples. The first packet after a reset has no predecessor and
    // yields 0.
    long samplesInPacket = hasPreviousBlock ? (packetBlockSize + previousBlockSize) / 4 : 0;
    appendTimestamp(audioPacket, samplesInPacket);
    hasPreviousBlock = true;
    previousBlockSize = packetBlockSize;
    return samplesInPacket;
  }

  @Override
  @EnsuresNonNullIf(expression = "#3.format", result = false)
  protected boolean readHeaders(
      ParsableByteArray packet, long position, OggPacketReader.OutputHolder outputHolder) throws ParserException {
    // Returning false means the headers are complete and outputHolder.format is set; true asks for
    // another header packet.
    if (setup != null) {
      // Setup and comment header have already been read.
      com.google.android.exoplayer2.util.Assertions.checkNotNull(outputHolder.format);
      return false;
    }
    setup = readSetup(packet);
    if (setup == null) {
      // Setup failed to complete, which happens when the identification or setup header have not
      // yet been read.
      return true;
    }
    VorbisUtil.VorbisIdHeader idHeader = setup.identificationHeader;
    ArrayList<byte[]> initializationData = new ArrayList<>();
    initializationData.add(idHeader.data);
    initializationData.add(setup.setupPacket);
    Metadata comments =
        VorbisUtil.parseVorbisComments(ImmutableList.copyOf(setup.setupHeader.comments));
    outputHolder.format =
        new Format.Builder()
            .setSampleMimeType("audio/vorbis")
            .setAverageBitrate(idHeader.bitrateNominal)
            .setPeakBitrate(idHeader.bitrateMaximum)
            .setChannelCount(idHeader.channels)
            .setSampleRate(idHeader.sampleRate)
            .setInitializationData(initializationData)
            .setMetadata(comments)
            .build();
    return true;
  }

  /** Resets the Vorbis-specific reading state. */
  @Override
  protected void resetState(boolean reset) {
    super.resetState(reset);
    if (reset) {
      // A full reset forgets every header, so the next packets are parsed as headers again; either
      // way the block history is cleared.
      setup = null;
      identificationHeader = null;
      setupHeader = null;
    }
    previousBlockSize = 0;
    hasPreviousBlock = false;
  }

  /* package */ VorbisSetup readSetup(ParsableByteArray packet) throws ParserException {
    VorbisUtil.VorbisIdHeader currentIdentificationHeader = identificationHeader;
    if (currentIdentificationHeader == null) {
      // The first call stores the identification header and the second the comment header, each
      // returning null so readHeaders asks for the next packet.
      identificationHeader = VorbisUtil.readVorbisIdentificationHeader(packet);
      return null;
    }
    VorbisUtil.CommentHeader currentSetupHeader = setupHeader;
    if (currentSetupHeader == null) {
      setupHeader = VorbisUtil.readVorbisCommentHeader(packet);
      return null;
    }
    // The raw setup packet is copied from index 0 to its limit before readVorbisModes reads from
    // it, and is kept as the second initialization entry.
    byte[] setupHeaderData = new byte[packet.limit()];
    System.arraycopy(packet.getData(), 0, setupHeaderData, 0, packet.limit());
    VorbisUtil.Mode[] modes =
        VorbisUtil.readVorbisModes(packet, currentIdentificationHeader.channels);

    // modeBits is the bit width of the largest mode index, modes.length - 1.
    int iLogModes = VorbisUtil.iLog(modes.length - 1);
    return new VorbisSetup(
        currentIdentificationHeader, currentSetupHeader, setupHeaderData, modes, iLogModes);
  }

  /**
   * Picks blockSize1 when the packet's mode has blockFlag set, otherwise blockSize0.
   */
  private static int getPacketBlockSize(byte packet0, VorbisSetup setup) {
    // The mode number follows the packet type bit.
    int modeNumber = readBits(packet0, setup.modeBits, 1);
    return !setup.modes[modeNumber].blockFlag ? setup.identificationHeader.blockSize0
        : setup.identificationHeader.blockSize1;
  }

  /**
   * Shifts right by lsb and keeps the low length bits, with length up to 8: for length 2, lsb 1
   * and byte 0b00000110, (6 >> 1) & 3 gives mode 3.
   */
  static int readBits(byte number, int length, int lsb) {
    return (number >> lsb) & (255 >>> (8 - length));
  }

  /** Sets up Vorbis headers and mode information. */
  /* package */ static final class VorbisSetup {

    public final VorbisUtil.VorbisIdHeader identificationHeader;
    public final VorbisUtil.CommentHeader setupHeader;
    public final byte[] setupPacket;
    public final VorbisUtil.Mode[] modes;
    public final int modeBits;

    public VorbisSetup(
        VorbisUtil.VorbisIdHeader identificationHeader,
        VorbisUtil.CommentHeader setupHeader,
        byte[] setupPacket,
        VorbisUtil.Mode[] modes,
        int modeBits) {
      this.identificationHeader = identificationHeader;
      this.setupHeader = setupHeader;
      this.setupPacket = setupPacket;
      this.modes = modes;
      this.modeBits = modeBits;
    }
  }

  /* package */ static void appendTimestamp(ParsableByteArray buffer, long timestamp) {
    // The sample count is written little-endian into four bytes past the old limit, growing the
    // array when there is no room; only the low 32 bits are kept, so 576 becomes 0x40, 0x02, 0, 0.
    if (buffer.capacity() < buffer.limit() + 4) {
      buffer.reset(Arrays.copyOf(buffer.getData(), buffer.limit() + 4));
    } else {
      buffer.setLimit(buffer.limit() + 4);
    }
    byte[] data = buffer.getData();
    data[buffer.limit() - 4] = (byte) (timestamp & 0xFF);
    data[buffer.limit() - 3] = (byte) ((timestamp >>> 8) & 0xFF);
    data[buffer.limit() - 2] = (byte) ((timestamp >>> 16) & 0xFF);
    data[buffer.limit() - 1] = (byte) ((timestamp >>> 24) & 0xFF);
  }
}
