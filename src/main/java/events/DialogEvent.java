/*
 * Fieldless marker event; only its class tells receivers what happened.
 */
package events;

public class DialogEvent {
}
