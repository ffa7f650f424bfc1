/*
 * An empty class: an instance holds no fields, so only its type tells it apart.
 */
package app.events;

public class NetworkChangeEvent {
}
