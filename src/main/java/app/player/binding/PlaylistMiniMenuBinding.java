/*
 * Abstract base for a mini-menu header row: a subclass passes in the title, container, logo and
 * subtitle, which are kept in public final fields, and setItem stores a ChannelInfoViewModel in
 * the protected item field for the subclass to bind.
 */
package app.player.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.ChannelInfoViewModel;

/** @noinspection ALL */
public abstract class PlaylistMiniMenuBinding extends ViewDataBinding {
    // views
    public final ResizebleTextView title;
    public final RelativeLayout container;
    public final ImageView logo;
    public final ResizebleTextView subtitle;
    // variables
    protected ChannelInfoViewModel item;

    /**
     * All four views are final and fixed at construction; item is the only state meant to change
     * later, via setItem.
     */
    protected PlaylistMiniMenuBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ResizebleTextView title, RelativeLayout container, ImageView logo, ResizebleTextView subtitle) {
        // The local field count is set by the subclass; the Impl passes 4, one per observable
        // slot.
        super(_bindingComponent, _root, _localFieldCount);
        this.title = title;
        this.container = container;
        this.logo = logo;
        this.subtitle = subtitle;
    }


    /**
     * The argument type is ChannelInfoViewModel, unlike the ChannelItemViewModel used by the other
     * bindings here.
     */
    public abstract void setItem(ChannelInfoViewModel item);
}
