/*
 * Callback interface that reports a playback position measured in samples.
 */
package app.playback;

public interface PositionListener {
    void onPositionChanged(long timeInSamples);
}
