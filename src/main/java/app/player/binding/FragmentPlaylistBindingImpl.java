/*
 * Binds the playlist fragment layout to a FavoritesViewModel, showing one of two views depending
 * on the model's empty LiveData. The constructor maps the six-view layout into the base fields and
 * requests a full rebind. setChannelModel and LiveData change callbacks set bits in mDirtyFlags
 * under the object's lock and request a rebind. executeBindings later takes and clears those bits,
 * re-registers the LiveData observation and applies both visibilities through BindingUtils.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.BindingUtils;
import tv.branerex.R;
import viewmodel.FavoritesViewModel;

/**
 * Shows either the content layout or the channel list, depending on the view model's empty
 * LiveData.
 */
public class FragmentPlaylistBindingImpl extends FragmentPlaylistBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;

    /**
     * Bitmask of pending changes, read and written only while synchronized on this; zero means
     * there is nothing to bind.
     */
    private long mDirtyFlags;
    static {
        sIncludes = null;
        // Slots 3-5 are views the layout references by id only; they take no binding expressions
        // but must still be mapped into the 6-slot array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView4, 3);
        sViewsWithIds.put(R.id.add_channels, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
    }

    public FragmentPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 6-element array from the root: slot 0 is the root FrameLayout, slots
        // 1 and 2 are the list and the content layout, and slots 3-5 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the empty LiveData, registered as id 0.
        super(bindingComponent, root, 1
                , (Button) bindings[4]
                , (ConstraintLayout) bindings[2]
                , (ProgressBar) bindings[5]
                , (RecyclerView) bindings[1]
                , (TextView) bindings[3]
        );
        // invalidateAll below replaces this with bit 4, which executeBindings treats as "bind
        // everything".
        this.mDirtyFlags = -1L;
        // Clears the tags that mapBindings read to find these views, so they carry no binding
        // markers afterwards.
        this.contentLayout.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.channelList.setTag(null);
        // Links the root view to this binding so the binding can be looked up from that view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bits: 1 means the empty LiveData changed, 2 means the view model was replaced, 4
            // means full invalidation.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit counts as pending, including the full-invalidation bit set during
            // construction, until executeBindings clears it.
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local id 0 exists; any other id is ignored.
                return onLoadingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 is the property id also sent by notifyPropertyChanged in setChannelModel.
        if (11 == variableId) {
            setChannelModel((FavoritesViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private boolean onLoadingChanged(MutableLiveData<Boolean> loadingLiveData, int fieldId) {
        // Only field id 0 marks the binding dirty; the flag is set under the same lock
        // executeBindings uses.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean contentVisible;
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set during this pass schedule another
            // pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        contentVisible = false;
        // Reads the model once into a local, so the registration and the visibility value both
        // come from the same instance.
        FavoritesViewModel viewModel = this.channelViewModel;
        boolean listVisible;
        // Mask 7 covers all three bits, so any change recomputes both visibilities.
        if ((dirtyFlags & 7L) != 0L) {
            LiveData<Boolean> empty = viewModel != null ? viewModel.empty : null;
            // Registration is tied to the lifecycle owner; a null view model leaves nothing
            // observed under id 0.
            updateLiveDataRegistration(0, empty);
            // A missing view model, or a LiveData with no value yet, unboxes to false. The content
            // layout is then hidden and the list shown.
            contentVisible = ViewDataBinding.safeUnbox(empty != null ? empty.getValue() : null);
            // The list is always the inverse of the content layout, for example empty = true shows
            // contentLayout and hides channelList.
            listVisible = ViewDataBinding.safeUnbox(!contentVisible);
        } else {
            // This value is never used when no bit is set, because the second mask check also
            // skips the view updates.
            listVisible = false;
        }
        if ((dirtyFlags & 7L) != 0L) {
            BindingUtils.setVisible(this.contentLayout, contentVisible);
            BindingUtils.setVisible(this.channelList, listVisible);
        }
    }
    @Override
    public void setChannelModel(FavoritesViewModel viewModel) {
        // The field is written before the dirty bit is set and the rebind is requested last, so
        // the executeBindings pass that the request schedules reads the new model.
        this.channelViewModel = viewModel;
        synchronized (this) {
            // Bit 2 is within mask 7, so swapping the model reattaches the LiveData and refreshes
            // both views.
            this.mDirtyFlags |= 2L;
        }
        // Tells observers of this binding that property 11 changed; requestRebind then schedules
        // executeBindings rather than running it inline.
        notifyPropertyChanged(11);
        super.requestRebind();
    }
}
