/*
 * Abstract data-binding base for a channel entry that exposes a logo image view and a resizable
 * title view, plus a channel item view model that subclasses supply through setItem.
 */
package app.player.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.ChannelItemViewModel;

public abstract class AbstractChannelLogoBinding extends ViewDataBinding {
    // views
    public final ImageView logo;
    public final ResizebleTextView title;
    // variables
    protected ChannelItemViewModel item;

    /**
     * Forwards the first three arguments to ViewDataBinding and keeps the passed views; the
     * textView17 argument becomes the title field.
     */
    protected AbstractChannelLogoBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView logo, ResizebleTextView textView17) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = logo;
        this.title = textView17;
    }


    /**
     * Implementations decide how the item is applied; the protected item field is available to
     * hold it.
     */
    public abstract void setItem(ChannelItemViewModel item);
}
