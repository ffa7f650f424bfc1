package keys;

import android.view.KeyEvent;

/**
 * Key and back-press handler of the page shown in MainActivity's nav host.
 */
public interface KeyEventHandler {
    /** true: consumed, MainActivity skips its own handling. */
    boolean dispatchKeyEvent(KeyEvent event);

    /** true: handled, MainActivity skips its own back press. */
    boolean handleBackPressed();
}
