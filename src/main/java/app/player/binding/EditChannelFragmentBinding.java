/*
 * Declares the edit-channel screen's views (a toolbar, a container, two labels, and the title and
 * subtitle EditTexts) plus the TitledEditViewModel variable that setViewModel replaces.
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

import l7.TitledEditViewModel;

/**
 * Holds the title and subtitle editors for a TitledEditViewModel; the subclass keeps the editors
 * and the model's LiveData in sync in both directions.
 */
@SuppressWarnings({"unused", "deprecation"})
public abstract class EditChannelFragmentBinding extends ViewDataBinding {
    @NonNull
    public final EditText titleEdit;
    @NonNull
    public final EditText subtitleEdit;
    @NonNull
    public final ConstraintLayout container;
    // Comes from id textView18, as textView19Label comes from textView19.
    @NonNull
    public final TextView textView18Label;
    @NonNull
    public final TextView textView19Label;
    @NonNull
    public final Toolbar toolbar;

    // The subclass's edit listeners also read this field at the moment of each edit, so replacing
    // it redirects later edits to the new model.
    protected TitledEditViewModel viewModel;

    // titleEdit and subtitleEdit share a type, so swapping those two arguments compiles but
    // crosses the editors and their LiveData.
    protected EditChannelFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText titleEdit, EditText subtitleEdit,
            ConstraintLayout container, TextView textView18Label, TextView textView19Label,
            Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleEdit = titleEdit;
        this.subtitleEdit = subtitleEdit;
        this.container = container;
        this.textView18Label = textView18Label;
        this.textView19Label = textView19Label;
        this.toolbar = toolbar;
    }

    // Accepts null; the editors then get null text, and edits are no longer written back.
    public abstract void setViewModel(@Nullable TitledEditViewModel viewModel);

}
