/*
 * Abstract base for a playlist channel row: a subclass passes in the header container, logo, title
 * and subtitle, which are kept in public final fields, and fills the protected item field through
 * setItem.
 */
package app.player.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.ChannelItemViewModel;

/** @noinspection ALL */
public abstract class PlaylistChannelItemBinding extends ViewDataBinding {
    // views
    public final FrameLayout headerContainer;
    public final ImageView logo;
    public final ResizebleTextView title;
    public final ResizebleTextView subtitle;
    // variables
    protected ChannelItemViewModel item;

    /**
     * Views arrive as slots 1 to 4 of the subclass bindings array; the root at slot 0 stays with
     * the subclass.
     */
    protected PlaylistChannelItemBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout headerContainer, ImageView logo,
                                           ResizebleTextView title, ResizebleTextView subtitle) {
        // The local field count is chosen by the subclass; the Impl passes 3, one per registration
        // slot.
        super(_bindingComponent, _root, _localFieldCount);
        // Views are kept as passed; none is checked for null.
        this.headerContainer = headerContainer;
        this.logo = logo;
        this.title = title;
        this.subtitle = subtitle;
    }


    /**
     * In PlaylistChannelItemBindingImpl, setting item also registers it as an observed field and refreshes
     * every view.
     */
    public abstract void setItem(ChannelItemViewModel item);
}
