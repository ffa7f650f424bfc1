/*
 * Event that carries one QualityItem, set once in the constructor.
 */
package events;

import app.controls.QualityItem;

public class ChannelSelectEvent {
    public final QualityItem item;

    public ChannelSelectEvent(QualityItem item) {
        this.item = item;
    }
}
