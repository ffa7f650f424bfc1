/*
 * Empty marker event; its class alone is what receivers react to.
 */
package timer;

public class StopMenuTimerEvent {
}
