/*
 * Declares the four row views and the item variable for one favorite-channel entry. The
 * constructor stores each view once, and the subclass decides when the item's label, subtitle and
 * favorite flag reach them.
 */
package app.player.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import viewmodel.ChannelItemViewModel;

/** @noinspection ALL */
public abstract class DialogFavoriteChannelItemBinding extends ViewDataBinding {
    // views
    public final ImageView logo;
    public final ImageView favoriteStar;
    public final ConstraintLayout container;
    public final TextView name;
    // variables
    protected ChannelItemViewModel item;

    /**
     * The parameter cardContentImage is stored as logo. DialogFavoriteChannelItemBindingImpl passes slots 1, 3, 0
     * and 2 in that order.
     */
    protected DialogFavoriteChannelItemBinding(
            Object _bindingComponent, View _root, int _localFieldCount, ImageView cardContentImage, ImageView favoriteStar, ConstraintLayout container, TextView name) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logo = cardContentImage;
        this.favoriteStar = favoriteStar;
        this.container = container;
        this.name = name;
    }


    /**
     * Implementations observe the given item and only schedule a rebind, so the views change on
     * the next binding pass.
     */
    public abstract void setItem(ChannelItemViewModel item);
}
