/*
 * Empty marker event; receivers react to its type, not its content.
 */
package events;

public class ResetEvent {
}
