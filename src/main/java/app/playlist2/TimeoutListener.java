/*
 * Callback that IdleViewModel invokes when its idle countdown expires.
 */
package app.playlist2;

public interface TimeoutListener {
	void onTimeout();
}
