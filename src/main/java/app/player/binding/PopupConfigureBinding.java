/*
 * Base binding for a popup with four text buttons and a divider. The subclass maps the views,
 * stores the handler and sends each button's click to it. The view fields are fixed at
 * construction. handler can change through setHandler and is read only when a click happens.
 */
package app.player.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.controls.PlayerControls;

/**
 * Holds the four action buttons and the divider. handler receives the clicks and may be null.
 */
@SuppressWarnings({"unused", "deprecation"})
public abstract class PopupConfigureBinding extends ViewDataBinding {

    @NonNull
    public final TextView aboutButton;
    @NonNull
    public final TextView editChannelsButton;
    @NonNull
    public final TextView sendLetterButton;
    @NonNull
    public final TextView settingsButton;
    // Set only through setHandler and null until then, so the subclass ignores clicks made before
    // a handler is set.
    protected PlayerControls handler;
    @NonNull
    public final View divider;

    protected PopupConfigureBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TextView aboutButton, TextView editChannelsButton, TextView sendLetterButton,
                                       TextView settingsButton, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutButton = aboutButton;
        this.editChannelsButton = editChannelsButton;
        this.sendLetterButton = sendLetterButton;
        this.settingsButton = settingsButton;
        this.divider = divider;
    }

    // Stores the handler used at click time. With null, later clicks do nothing in the subclass.
    public abstract void setHandler(@Nullable PlayerControls playerControls);
}
