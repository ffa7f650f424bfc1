package events;

import app.controls.MenuItem2;

public class ChannelSelectEvent {
    public final MenuItem2 item;

    public ChannelSelectEvent(MenuItem2 item) {
        this.item = item;
    }
}
