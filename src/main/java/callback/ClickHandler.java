/*
 * Wraps a two-argument listener as a plain View.OnClickListener. It passes along the integer id
 * fixed at construction, so one listener can tell its click sources apart.
 */
package callback;

import android.view.View;

/**
 * Click listener of a binding: forwards the click with the callback id of the clicked view.
 */
public final class ClickHandler implements View.OnClickListener {
    public interface Listener {
        void onClick(int sourceId, View view);
    }

    private final Listener listener;
    private final int sourceId;

    public ClickHandler(Listener listener, int sourceId) {
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(View view) {
        listener.onClick(sourceId, view);
    }
}
