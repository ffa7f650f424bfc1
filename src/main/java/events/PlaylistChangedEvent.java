/*
 * Event carrying a single name string, set once by the constructor.
 */
package events;

public class PlaylistChangedEvent {
    public final String name;

    public PlaylistChangedEvent(String name) {
        this.name = name;
    }
}
