/*
 * Base binding for a popup holding one RecyclerView. The subclass fills it from the viewModel's
 * adapter and items, and rebinds when the model or its list changes.
 */
package app.player.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.groups.GroupSelection;

/**
 * Holds the RecyclerView that is filled from a GroupSelection; viewModel may be null.
 */
@SuppressWarnings({"unused", "deprecation"})
public abstract class PopupGroupsBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    // Set through setViewModel and read during binding. The subclass observes the model's items
    // list, not this reference.
    protected GroupSelection viewModel;

    protected PopupGroupsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }

    // Accepts null; the subclass then passes a null adapter and null items to bindItems.
    public abstract void setViewModel(@Nullable GroupSelection groupSelection);
}
