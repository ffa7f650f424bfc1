/*
 * Event carrying one resize mode int, readable by field or getter.
 */
package events;

public class VideoModeEvent {
    public final int resizeMode;

    public VideoModeEvent(int resizeMode) {
        this.resizeMode = resizeMode;
    }

    public int getResizeMode() {
        return resizeMode;
    }
}
