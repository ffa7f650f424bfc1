/*
 * Declares the abstract base binding for a layout with a RecyclerView list, a title text view and
 * a toolbar. It keeps the found views as final fields and leaves storing the models and rebinding
 * to the subclass setters.
 */
package app.player.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoriteChannelsViewModel;
import viewmodel.NumberInputViewModel;
import tv.branerex.custom_view.ResizebleTextView;

/**
 * Base for the list-with-toolbar layout. Subclasses store listModel and cardModel through the
 * abstract setters. The three views are fixed at construction.
 */
public abstract class EditFavoriteFragmentBinding extends ViewDataBinding {

                public abstract void setCardModel(NumberInputViewModel cardModel);

                public abstract void setListModel(FavoriteChannelsViewModel listModel);

    /**
     * Both hold the models last passed to the setters and stay null until a setter runs; the
     * subclass reads cardModel when it binds.
     */
    protected FavoriteChannelsViewModel listModel;
    protected NumberInputViewModel cardModel;
            public final RecyclerView list;
    public final ResizebleTextView titleView;
    public final Toolbar toolbar;


    /**
     * root is the binding component and root2 is the layout's root view; both go straight to
     * ViewDataBinding.
     */
    protected EditFavoriteFragmentBinding(Object root, View root2, int localFieldCount
                               , RecyclerView list
                               , ResizebleTextView titleView
                               , Toolbar toolbar
                              ) {
        // localFieldCount is the number of observable slots the subclass registers;
        // ViewDataBinding uses it to size its observer table.
        super(root, root2, localFieldCount);
                this.list = list;
                this.titleView = titleView;
                this.toolbar = toolbar;
            }

        }
