/*
 * Minimal binding for the video quality layout. It maps the single container view and keeps one
 * dirty bit for invalidation. Its executeBindings only clears that bit, since there is no data to
 * bind.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PopupVideoQualityBindingImpl extends PopupVideoQualityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // One slot, the LinearLayout container, found by tag.
        sViewsWithIds = null;
    }

    /**
     * Starts at -1 and is set to 0x1 by invalidateAll in the constructor. hasPendingBindings
     * returns true until a pass clears it.
     */
    private long mDirtyFlags = -1l;

    public PopupVideoQualityBindingImpl(DataBindingComponent bindings, View root) {
        this(bindings, root,
                mapBindings(bindings, root, 1, sIncludes, sViewsWithIds));
    }

    private PopupVideoQualityBindingImpl(DataBindingComponent bindings,
                                View root, Object[] bindingComponents) {
        // Zero observed fields, so onFieldChange has nothing to handle and returns false.
        super(bindings, root, 0, (LinearLayout) bindingComponents[0]);

        // Clears the tag that mapBindings used to find the container, then ties the root view to
        // this binding.
        container.setTag(null);
        setRootTag(root);

            invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // This is the only bit in use. executeBindings has nothing to bind and just clears it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads no fields and sets no views. Clearing the flags under the lock is what makes
        // hasPendingBindings false again.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing anything; this layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

}
