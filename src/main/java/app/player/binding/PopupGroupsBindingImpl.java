/*
 * Binds the groups popup's RecyclerView to a GroupSelection model. setViewModel stores the model
 * and sets a dirty bit, and a change to the model's item list sets another through onFieldChange.
 * executeBindings then reads adapter and items from the current model, moves slot 0 onto that list
 * and hands both to BindingRecyclerViewAdapters.setAdapter. All pending work lives in mDirtyFlags
 * under the instance lock, so setter calls and list callbacks that arrive between passes are
 * merged into the next pass.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableList;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter2.ItemBinding;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import app.groups.GroupSelection;
import app.groups.ItemViewModel;

/**
 * Feeds the model's adapter and item list to the RecyclerView, running bindItems again whenever
 * the list, the model or the whole binding changes.
 */
public class PopupGroupsBindingImpl extends PopupGroupsBinding {

    @NonNull
    private final RelativeLayout rootLayout;
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // No view is mapped by id; both slots, the root and the RecyclerView, are found by tag.
        sViewsWithIds = null;
    }

    /**
     * Starts at -1 and is replaced by invalidateAll in the constructor. Nonzero means a pass is
     * pending.
     */
    private long mDirtyFlags = -1L;

    public PopupGroupsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PopupGroupsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observed slot, the item list.
        super(bindingComponent, root, 1, (RecyclerView) bindings[1]
        );
        this.recyclerView.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 list changed, 0x2 viewModel replaced, 0x4 full rebind. Every bit
            // falls inside the 0x7 mask, so any of them rebinds everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 11 is accepted, the same id that setViewModel reports through
        // notifyPropertyChanged.
        if (11 == variableId) {
            setViewModel((GroupSelection) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable GroupSelection ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x2 falls within the 0x7 mask. The next pass therefore re-reads adapter and items
            // and moves the list registration to the new model's list.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onItemsChanged((ObservableList<ItemViewModel>) object, fieldId);
        }
        return false;
    }

    /**
     * Returning true asks the framework to schedule a pass. Only field id 0 does so, and other ids
     * return false.
     */
    private boolean onItemsChanged(ObservableList<ItemViewModel> Items, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Because flags are copied and cleared under the lock, list changes during the pass set
        // bits for a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableList<ItemViewModel> viewModelItems = null;
        ItemBinding<ItemViewModel> itemsGetAdapter1 = null;
        GroupSelection viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {

            if (viewModel != null) {
                // adapter is read but not observed, so assigning a new adapter to the model shows
                // up only after some other flag triggers a pass.
                itemsGetAdapter1 = viewModel.adapter;
                viewModelItems = viewModel.items;
            }

            // Keeps slot 0 listening to the current model's list. A null model leaves nothing
            // registered, and bindItems gets a null adapter and null items.
            updateRegistration(0, viewModelItems);
        }
        // The adapter and items are always passed together, even when only the list changed.
        if ((dirtyFlags & 0x7L) != 0) {
            BindingRecyclerViewAdapters.setAdapter(this.recyclerView, itemsGetAdapter1, viewModelItems, null, null, null, null);
        }
    }

}
