/*
 * Implements the editor binding. The constructor locates four views with mapBindings, and
 * invalidateAll schedules the first pass. executeBindings pushes the value of the view model's
 * indexText LiveData into editText, and attaches a text watcher whose inverse listener writes user
 * edits back into that LiveData. Changes arrive through onFieldChange (the LiveData in slot 0) or
 * through setViewModel. Each sets a bit in mDirtyFlags and requests a rebind, and executeBindings
 * consumes those bits under a lock.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import adapters.TextAdapter;
import app.items.ItemListViewModel;
import tv.branerex.R;

public class EditChannelNumFragmentBindingImpl extends EditChannelNumFragmentBinding {

    /**
     * No included layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to indexes in the array that mapBindings returns; slots 0 and 1 are not
     * listed, so they are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id and placed in slots 2 and 3 of the 4-slot array that
        // mapBindings fills.
        sViewsWithIds.put(R.id.textView18, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
    }

    // Two-way binding: writes the edited text back into the view model
    private InverseBindingListener
    callback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // If there is no view model, or it has no indexText, the typed text is dropped.
            String s = TextAdapter.getText(editText);
            // The field is copied once into a local, so a concurrent setViewModel cannot swap the
            // model between the null check and its use.
            ItemListViewModel model = viewModel;
            boolean hasModel = model != null;
            if (hasModel) {
                MutableLiveData<String> it = model.getIndexText();
                boolean hasIndexText = it != null;
                if (hasIndexText) {
                    it.setValue(s);
                }
            }
        }
    };

    /**
     * Bits: 1 means indexText changed, 2 means viewModel was replaced, 4 means full invalidation.
     * The field starts at -1 (all bits set) until the constructor's invalidateAll sets it to 4.
     */
    private long mDirtyFlags = -1l;

    /**
     * mapBindings scans root and returns a 4-element array indexed by tag or by sViewsWithIds; the
     * private constructor then casts each slot.
     */
    public EditChannelNumFragmentBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root,
                mapBindings(bindings, root, 4, sIncludes, sViewsWithIds));
    }

    private EditChannelNumFragmentBindingImpl(DataBindingComponent bindings,
                                 View root, Object[] bindingComponents) {
        // The slot order is fixed by mapBindings: 0 is the ConstraintLayout, 1 the EditText, 2 the
        // TextView and 3 the Toolbar. One observed field, indexText.
        super(bindings, root, 1, (EditText) bindingComponents[1],
                (ConstraintLayout) bindingComponents[0], (TextView) bindingComponents[2],
                (Toolbar) bindingComponents[3]);

        // Clears the tags that mapBindings used to find these views.
        editText.setTag(null);
        rootLayout.setTag(null);
        setRootTag(root);
        // Until the first executeBindings pass runs, the views do not show anything from the
        // model.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1 before invalidateAll, reports pending
            // work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration; only slot 0 is used, so
        // any other id returns false and requests no rebind.
        switch(localFieldId) {
            case 0 :
                return onTextChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells ViewDataBinding to schedule a rebind; any other fieldId leaves the
     * flags unchanged.
     */
    private boolean onTextChanged(MutableLiveData<String> s_lvText, int fieldId) {
                                    switch (fieldId) {
                        // 0 stands for a change of the whole object
                        case 0: {
                synchronized (this) {
                                        mDirtyFlags |= 0x1l;
                }
                return true;
            }
                    }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String textText = null;
        // The flags are copied and cleared under the lock, so a change that arrives during the
        // bind sets fresh bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemListViewModel viewModel = this.viewModel;


        // 7 covers all three bits, since the view model, its LiveData or a full invalidation can
        // all change the shown text.
        if ((dirtyFlags & 7) != 0) {
                    MutableLiveData<String> indexText = null;
                    if (viewModel != null) {
                        indexText = viewModel.getIndexText();
                    }
                    // Slot 0 always follows the current LiveData; a null model clears it.
                    updateLiveDataRegistration(0, indexText);

                    if (indexText != null) {
                        // textText stays null when there is no model, no LiveData or no value yet,
                        // and that null is what setText receives.
                        textText = indexText.getValue();
                    }
                }
        if ((dirtyFlags & 7) != 0) {
            // Both blocks use mask 7, so replacing the model also rewrites the text; for example,
            // flags 2 re-read indexText and show its current value.
            TextAdapter.setText(this.editText, textText);
        }
        // Only invalidateAll sets bit 4, so the watcher is attached on full rebinds, not on each
        // text change.
        if ((dirtyFlags & 4) != 0) {
            // The last argument is callback, so user edits flow to its onChange and from there
            // into indexText.
            TextAdapter.setTextWatcher(this.editText, null, null, null, callback);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 is the only variable id this layout accepts; any other id returns false.
        if (11 == variableId) {
            // The cast throws ClassCastException if the value passed for id 11 is not an
            // ItemListViewModel.
            setViewModel((ItemListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ItemListViewModel ViewModel) {
        // The field write happens outside the lock; bit 2 is ORed in under the lock so that it
        // merges with bits already pending.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2l;
        }
        // Notifies observers of variable id 11 before the rebind is scheduled.
        notifyPropertyChanged(11);
        super.requestRebind();
    }


}
