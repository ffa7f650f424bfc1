/*
 * Event holding a single message string, fixed when it is constructed.
 */
package events;

public class GlobalMessageEvent {
    public final String message;

    public GlobalMessageEvent(String message) {
        this.message = message;
    }
}
