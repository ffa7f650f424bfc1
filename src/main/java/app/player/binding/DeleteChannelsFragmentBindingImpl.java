/*
 * Binds the delete-channels layout to a NumberInputViewModel in the same way as the channel
 * manager binding: program.visible drives the loading view and program.number the count shown in
 * title. Views come from a five-slot mapping. Changes set bits in mDirtyFlags, and executeBindings
 * consumes them in one pass. The ChannelViewModel variable is accepted and stored but feeds no
 * view.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.channel.ChannelViewModel;
import app.navigation.BindingUtils;
import adapters.TextAdapter;
import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.NumberInputViewModel;

public class DeleteChannelsFragmentBindingImpl extends DeleteChannelsFragmentBinding  {

    /**
     * There are no included layouts, so mapping looks only at this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 3 and 4. Slots 1 and 2 (the loading view and title) have no id and have
        // their tags cleared below.
        sViewsWithIds.put(R.id.toolbar2, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    // views
    private final ConstraintLayout rootLayout;
    /**
     * Slot 1. Only this class holds it, and it is shown or hidden from program.visible.
     */
    private final FrameLayout loadingView;

    // dirty bits: 0x1 program.visible, 0x2 program.number, 0x8 program, 0x10 full invalidation
    private long mDirtyFlags = 0xffffffffffffffffL;

    public DeleteChannelsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root, the loading view, title, toolbar and list.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DeleteChannelsFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 is program.visible and 1 is program.number.
        super(bindingComponent, root, 2
            , (RecyclerView) bindings[4]
            , (ResizebleTextView) bindings[2]
            , (Toolbar) bindings[3]
            );

        // Slot 0 is the root layout, held here because the base class has no field for it.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.loadingView = (FrameLayout) bindings[1];
        this.loadingView.setTag(null);
        this.title.setTag(null);

        // Tags the root view with this binding so the binding can be retrieved from the view
        // later.
        setRootTag(root);

        // Starts with 0x10 (full invalidation), which is in both masks below.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change during the pass gets its own
        // later pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once into a local, so one pass never mixes two models.
        NumberInputViewModel program = this.program;

        // These defaults apply when program is null: the loading view is hidden and the count text
        // is "0".
        boolean visibility = false;
        int count = 0;
        androidx.databinding.ObservableInt number = null;
        androidx.databinding.ObservableBoolean visible = null;
        String countText = null;

        // 0x1b is visible 0x1 | number 0x2 | program 0x8 | full 0x10. The program bit is 0x8 here,
        // not 0x4 as in ChannelManagerFragmentBindingImpl.
        if ((dirtyFlags & 0x1bL) != 0) {
            // 0x19 = visible 0x1 | program 0x8 | full 0x10.
            if((dirtyFlags & 0x19L) != 0) {
                if(program != null) {
                    // read program.visible
                    visible = program.visible;
                }
                // Moves slot 0 onto the current visible field, or clears it, so an old model's
                // loading state stops triggering rebinds.
                updateRegistration(0, visible);

                if (visible != null) {
                    // visibility stays false when program or visible is null.
                    visibility = visible.get();
                }
            }
            // 0x1a = number 0x2 | program 0x8 | full 0x10.
            if((dirtyFlags & 0x1aL) != 0) {
                if (program != null) {
                    // read program.number
                    number = program.number;
                }
                // Moves slot 1 onto the current number field in the same way.
                updateRegistration(1, number);

                if (number != null) {
                    count = number.get();
                }
                // A missing number shows "0"; for example, a count of 7 shows "7".
                countText = "" + count;
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {
            BindingUtils.setVisible(this.loadingView, visibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // title here shows the count text, not a name.
            TextAdapter.setText(this.title, countText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while a requested pass has not run yet.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        // Schedules a pass instead of running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.databinding.ObservableBoolean program_Visible, int fieldId) {
        // Only field id 0, a change of the whole observable, marks bit 0x1.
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
    private boolean onCountChanged(androidx.databinding.ObservableInt program_Number, int fieldId) {
        // The count follows the same rule: only field id 0 marks bit 0x2.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 11 is the channel model and id 9 is program; any other id returns false.
        if (11 == variableId) {
            setChannelModel((ChannelViewModel) variable);
        }
        else if (9 == variableId) {
            setProgram((NumberInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProgram(NumberInputViewModel Program) {
        this.program = Program;
        synchronized (this) {
            // Bit 0x8 is in both 0x19 and 0x1a, so a new program refreshes the loading view and
            // the count.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on this binding that program changed, then asks for a rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    /**
     * Unlike setProgram, this announces no property change and requests no rebind.
     */
    @Override
    public void setChannelModel(ChannelViewModel ChannelModel) {
        // The channel model is stored with no dirty bit set, so no view refreshes from it.
        this.channelModel = ChannelModel;
    }
}
