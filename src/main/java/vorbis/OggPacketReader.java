package vorbis;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.util.ParsableByteArray;

/** Reads the packets of one Ogg stream: its headers first, then its audio packets. */
/* package */ abstract class OggPacketReader {

  /** Receives the format once the headers have been read. */
  static class OutputHolder {
    Format format;
  }

  protected long currentGranule;

  /** Called after a seek to the given granule position. */
  protected void onSeek(long currentGranule) {
    this.currentGranule = currentGranule;
  }

  /** Resets the reading state; reset also drops the headers read so far. */
  protected void resetState(boolean reset) {
    currentGranule = 0;
  }

  /** Returns the number of samples in the audio packet, or -1 when it is not an audio packet. */
  protected abstract long decodeSampleCount(ParsableByteArray audioPacket);

  /** Reads one header packet; returns false once all headers have been read. */
  protected abstract boolean readHeaders(
      ParsableByteArray packet, long position, OutputHolder outputHolder) throws ParserException;
}
