/*
 * Binding for a channel row in the add-channels list: it maps the root, logo and title, hands logo
 * and title to AbstractChannelLogoBinding, and tracks its own dirty bits. Item notifications on
 * local field 0 set 0x1 and invalidateAll sets 0x2, but executeBindings only clears the bits, so
 * no view is written from here.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.ChannelItemViewModel;

public class PlaylistAddChannelsItemBindingImpl extends AbstractChannelLogoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the logo and title ids need slots here (1 and 2). The root takes slot 0, so the
        // array passed to the constructor holds 3 entries.
        sViewsWithIds.put(R.id.imageView3, 1);
        sViewsWithIds.put(R.id.textView17, 2);
    }
    // views
    private final ConstraintLayout rootLayout;

    // dirty bits: 0x1 item, 0x2 full invalidation
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlaylistAddChannelsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PlaylistAddChannelsItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, slot 0; setItem does not call updateRegistration, so this class itself
        // never puts an observable in that slot.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ResizebleTextView) bindings[2]
            );

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        setRootTag(root);

        // Resets the dirty bits to 0x2 (full invalidation) at the end of construction.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Bits are cleared without touching any view, so they only record that a pass is
            // pending.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass, and again after invalidateAll or an
            // item notification.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Asks for a pass only after the flag is set, so the pass sees 0x2.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The object in slot 0 is cast to ChannelItemViewModel; any other slot reports no
                // change.
                return onItemChanged((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field id 0 sets the item bit 0x1. Any other field id is ignored and returns false.
     */
    private boolean onItemChanged(ChannelItemViewModel Item, int fieldId) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is item. Any other id returns false and leaves state unchanged.
        if (1 == variableId) {
            setItem((ChannelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(ChannelItemViewModel Item) {
        // Stores item without setting any dirty bit.
        this.item = Item;
    }
}
