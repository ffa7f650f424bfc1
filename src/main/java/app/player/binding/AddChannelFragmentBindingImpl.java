/*
 * Reuses the edit-channel binding for the add-channel layout and exposes its two text fields under
 * new names.
 */
package app.player.binding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

/**
 * add_channel_fragment: the same views and two-way fields as edit_channel_fragment.
 */
public class AddChannelFragmentBindingImpl extends EditChannelFragmentBindingImpl {
    public final EditText channelName;
    public final EditText playlistLink;

    public AddChannelFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Both names refer to the same EditText objects, so text read or written through either is
        // the same.
        this.channelName = titleEdit;
        this.playlistLink = subtitleEdit;
    }
}
