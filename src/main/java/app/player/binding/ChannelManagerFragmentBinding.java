/*
 * The abstract binding for the channel manager screen. It holds the screen's views as public final
 * fields, plus a NumberInputViewModel variable. A subclass assigns that variable through
 * setProgram and uses it to drive what the views show.
 */
package app.player.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.NumberInputViewModel;

/**
 * Base for the channel manager layout: its views and the number panel's model.
 */
public abstract class ChannelManagerFragmentBinding extends ViewDataBinding {
    public final Button addChannel;
    public final Button buttonHints;
    public final ConstraintLayout addChannelsView;
    public final ConstraintLayout container;
    public final FrameLayout TVLoaderHint;
    public final ProgressBar progressBar;
    public final RecyclerView channels;
    public final ResizebleTextView countView;
    public final TextView textView4;
    public final TextView textView5;
    public final Toolbar topAppBar;

    /**
     * Protected so the subclass can read it while binding. It is null until setProgram is called.
     */
    protected NumberInputViewModel program;

    /**
     * Every view arrives already found and cast. _localFieldCount tells the base class how many
     * observed fields the subclass registers.
     */
    protected ChannelManagerFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button addChannel, Button buttonHints, ConstraintLayout addChannelsView, ConstraintLayout container,
            FrameLayout TVLoaderHint, ProgressBar progressBar, RecyclerView channels, ResizebleTextView countView,
            TextView textView4, TextView textView5, Toolbar topAppBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.addChannel = addChannel;
        this.buttonHints = buttonHints;
        this.addChannelsView = addChannelsView;
        this.container = container;
        this.TVLoaderHint = TVLoaderHint;
        this.progressBar = progressBar;
        this.channels = channels;
        this.countView = countView;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.topAppBar = topAppBar;
    }

    /**
     * Implementations store the model and schedule a rebind of the views that depend on it.
     */
    public abstract void setProgram(NumberInputViewModel program);
}
