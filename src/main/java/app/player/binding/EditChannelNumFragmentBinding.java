/*
 * Declares the abstract base binding for a layout with a text editor, an index label and a toolbar
 * inside a ConstraintLayout. The constructor takes views that a subclass has already located and
 * passes the binding component, root view and observed-field count on to ViewDataBinding. The
 * subclass supplies setViewModel and all binding logic.
 */
package app.player.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.items.ItemListViewModel;

/**
 * Holds the editor, index label and toolbar for an ItemListViewModel. viewModel stays null until
 * setViewModel is called.
 */
@SuppressWarnings({"unused", "deprecation"})
public abstract class EditChannelNumFragmentBinding extends ViewDataBinding {

    @NonNull
    public final EditText editText;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView indexLabel;
    @NonNull
    public final Toolbar toolbar;
    // The subclass's two-way text listener and its bind pass both read this field, so it holds
    // whatever model was set last, including null.
    protected ItemListViewModel viewModel;

    // textEdit becomes editText and container becomes rootLayout, so the subclass must pass its
    // casts in exactly this order.
    protected EditChannelNumFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText textEdit,
            ConstraintLayout container, TextView indexLabel,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = textEdit;
        this.rootLayout = container;
        this.indexLabel = indexLabel;
        this.toolbar = toolbar;
    }

    // Accepts null.
    public abstract void setViewModel(@Nullable ItemListViewModel viewModel);
}
