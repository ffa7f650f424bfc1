/*
 * Event carrying a stream list and the selected stream. The constructor stores both references as
 * given, without copying.
 */
package events;

import java.util.List;

import app.channels2.StreamInfo;

public class VideoSelectEvent {
    public final List<StreamInfo> streams;
    public final StreamInfo selected;

    public VideoSelectEvent(List<StreamInfo> streams, StreamInfo selected) {
        this.streams = streams;
        this.selected = selected;
    }
}
