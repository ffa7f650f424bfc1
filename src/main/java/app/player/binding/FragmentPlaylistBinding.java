/*
 * Declares the views a playlist layout binding exposes and a protected slot for the
 * FavoritesViewModel they show. A subclass maps the views and passes them to the protected
 * constructor, which fixes them for the binding's life. The subclass setter fills the model slot,
 * which its rebind pass then reads.
 */
package app.player.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.FavoritesViewModel;

/**
 * Base for channel list layouts: it holds the bound views and a FavoritesViewModel that each
 * subclass applies in setChannelModel.
 */
abstract public class FragmentPlaylistBinding extends ViewDataBinding {
    /**
     * Each view is assigned exactly once here because the fields are final, so a subclass must
     * supply all five in this argument order.
     */
    protected FragmentPlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, ConstraintLayout contentLayout, ProgressBar loadingBar, RecyclerView channelList, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
        this.loadingBar = loadingBar;
        this.channelList = channelList;
        this.titleText = titleText;
    }

    public final Button actionButton;
    public final ConstraintLayout contentLayout;
    public final ProgressBar loadingBar;

    /**
     * Holds null until setChannelModel first runs, so code that reads it must handle a missing
     * model.
     */
    protected FavoritesViewModel channelViewModel;

    /**
     * Implementations store the model in channelViewModel and schedule a rebind.
     */
    public abstract void setChannelModel(FavoritesViewModel viewModel);

    public final RecyclerView channelList;
    public final TextView titleText;
}
