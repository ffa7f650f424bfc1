/*
 * The abstract binding for the delete-channels screen. It exposes the list, title and toolbar
 * views and holds two variables, channelModel and program, which a subclass sets and binds.
 */
package app.player.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelViewModel;
import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.NumberInputViewModel;

/** @noinspection ALL */
public abstract class DeleteChannelsFragmentBinding extends ViewDataBinding {
    // views
    public final RecyclerView recyclerView;
    public final ResizebleTextView title;
    public final Toolbar toolbar;
    // variables
    protected ChannelViewModel channelModel;
    /**
     * In DeleteChannelsFragmentBindingImpl, program drives the loading view and the count text; channelModel is
     * only stored.
     */
    protected NumberInputViewModel program;

    /**
     * The views arrive already found. _localFieldCount is how many observed fields the subclass
     * registers.
     */
    protected DeleteChannelsFragmentBinding(
            Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerView, ResizebleTextView list, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        // The parameter list becomes title; DeleteChannelsFragmentBindingImpl writes the count text into it.
        this.title = list;
        this.toolbar = toolbar;
    }


    /**
     * Implementations store the model and schedule a rebind of the loading view and the count.
     */
    public abstract void setProgram(NumberInputViewModel program);

    /**
     * Bindings may only store the value without scheduling a refresh.
     */
    public abstract void setChannelModel(ChannelViewModel channelModel);
}
