/*
 * Declares the views of an info panel, each fixed once through the constructor from an already
 * inflated layout, plus a presenter and a channel variable that only a subclass can set.
 */
package app.player.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.presenter.Presenter;
import tv.branerex.InterfaceSizeSettings;

/**
 * Base class holding the overlay views and the presenter and channel variables that a subclass
 * binds.
 */
public abstract class FragmentMenuInfoBinding extends ViewDataBinding {

    public final tv.branerex.custom_view.ResizebleTextView durationView;
    public final tv.branerex.custom_view.ResizebleTextView subtitleView;
    public final androidx.constraintlayout.widget.ConstraintLayout infoLayout;
    public final android.widget.ImageView logoView;
    public final android.widget.RelativeLayout seekContainer;
    public final android.widget.ScrollView seekBar;
    public final tv.branerex.custom_view.ResizebleTextView titleView;
    public final android.view.View divider;
    /**
     * Read by the subclass's binding pass, where its observable fields supply the texts, the logo
     * and the panel's visibility.
     */
    protected Presenter presenter;
    /**
     * Stored for subclasses and changed only through setChannel.
     */
    protected InterfaceSizeSettings channel;
    /**
     * Argument order differs from field order: titleView comes fifth, seekBar (a ScrollView) sixth
     * and seekContainer seventh. Callers must pass them in this order.
     */
    protected FragmentMenuInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , tv.branerex.custom_view.ResizebleTextView durationView
        , tv.branerex.custom_view.ResizebleTextView subtitleView
        , androidx.constraintlayout.widget.ConstraintLayout infoLayout
        , android.widget.ImageView logoView
        , tv.branerex.custom_view.ResizebleTextView titleView
        , android.widget.ScrollView seekBar
        , android.widget.RelativeLayout seekContainer
        , android.view.View divider
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is stored in the field of the same name, so the differing argument order
        // matters only to callers.
        this.durationView = durationView;
        this.subtitleView = subtitleView;
        this.infoLayout = infoLayout;
        this.logoView = logoView;
        this.seekContainer = seekContainer;
        this.seekBar = seekBar;
        this.titleView = titleView;
        this.divider = divider;
    }
    /**
     * Implementations decide which dirty bits and rebind a new presenter triggers.
     */
    public abstract void setPresenter(Presenter presenter);
    public abstract void setChannel(InterfaceSizeSettings channel);

}
