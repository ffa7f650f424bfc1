/*
 * Binds the channel manager layout to a NumberInputViewModel: program.visible shows or hides the
 * loading view, and program.number becomes the count text. Views are found once through an id
 * table. Changes to the model or its two observable fields set bits in mDirtyFlags.
 * executeBindings reads only what those bits name and writes only the views those values feed.
 * setProgram, invalidateAll and the field callbacks all request a rebind, and a single later pass
 * consumes every pending bit.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.BindingUtils;
import adapters.TextAdapter;
import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.NumberInputViewModel;

public class ChannelManagerFragmentBindingImpl extends ChannelManagerFragmentBinding  {

    /**
     * There are no included layouts, so mapping looks only at this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids map to slots 3 to 11. Slots 0 to 2 have no id entry; those are the views whose tags
        // the constructor clears.
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.loading_view, 5);
        sViewsWithIds.put(R.id.progressBar4, 6);
        sViewsWithIds.put(R.id.add_channels_view, 7);
        sViewsWithIds.put(R.id.textView4, 8);
        sViewsWithIds.put(R.id.add_channels, 9);
        sViewsWithIds.put(R.id.textView5, 10);
        sViewsWithIds.put(R.id.add_channel, 11);
    }
    // views
    private final FrameLayout loadingView;

    // dirty bits: 0x1 program.visible, 0x2 program.number, 0x4 program, 0x8 full invalidation
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ChannelManagerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 slots: the root at 0, the loading view at 1, the count view at 2, and slots 3 to 11
        // from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    /**
     * The casts give each slot its view type. A layout whose view at one of these slots has
     * another type fails here with ClassCastException.
     */
    private ChannelManagerFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields. Local field 0 is program.visible and 1 is program.number; both
        // onFieldChange and the updateRegistration calls in executeBindings use these same ids.
        super(bindingComponent, root, 2
            , (Button) bindings[11]
            , (Button) bindings[9]
            , (ConstraintLayout) bindings[7]
            , (ConstraintLayout) bindings[0]
            , (FrameLayout) bindings[5]
            , (ProgressBar) bindings[6]
            , (RecyclerView) bindings[4]
            , (ResizebleTextView) bindings[2]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (Toolbar) bindings[3]
            );

        // The views at slots 0 to 2 were found through their binding tags. Those tags are cleared
        // here now that the references are held.
        this.container.setTag(null);
        this.loadingView = (FrameLayout) bindings[1];
        this.loadingView.setTag(null);
        this.countView.setTag(null);

        // Tags the root view with this binding so the binding can be retrieved from the view
        // later.
        setRootTag(root);

        // Starts with 0x8 (full invalidation) so the first pass reads both values.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change arriving during this pass then
        // sets fresh bits and gets its own later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once into a local, so the whole pass uses one model even if setProgram runs
        // meanwhile.
        NumberInputViewModel program = this.program;

        // These defaults apply when program is null: the loading view is hidden and the count is
        // 0.
        boolean visibility = false;
        int count = 0;
        androidx.databinding.ObservableInt number = null;
        androidx.databinding.ObservableBoolean visible = null;
        String countText = null;

        // 0xf is any of visible, number, program or full invalidation; with none set, no view is
        // touched.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd = visible 0x1 | program 0x4 | full 0x8. visible is re-read when it changes or
            // when program is replaced.
            if((dirtyFlags & 0xdL) != 0) {
                if(program != null) {
                    // read program.visible
                    visible = program.visible;
                }
                // Reached with visible null when program is null, so slot 0 follows the current
                // program either way.
                updateRegistration(0, visible);

                if (visible != null) {
                    // visibility stays false when program or program.visible is null.
                    visibility = visible.get();
                }
            }
            // 0xe = number 0x2 | program 0x4 | full 0x8.
            if((dirtyFlags & 0xeL) != 0) {
                if (program != null) {
                    // read program.number
                    number = program.number;
                }
                // Moves slot 1 onto the current number field, or clears it when there is none, so
                // an old model's count no longer triggers rebinds.
                updateRegistration(1, number);

                if (number != null) {
                    count = number.get();
                }
                // A missing number shows "0"; a count of 12 shows "12".
                countText = "" + count;
            }
        }
        // The same masks used for reading decide which view is written, so a change to visible
        // alone leaves the count text as it is.
        if ((dirtyFlags & 0xdL) != 0) {
            BindingUtils.setVisible(this.loadingView, visibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextAdapter.setText(this.countView, countText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is still set, meaning a pass has been requested but has not run
            // yet.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is in both 0xd and 0xe, so this refreshes both the loading view and the
            // count.
            mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onCountChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.databinding.ObservableBoolean program_Visible, int fieldId) {
        // Field id 0 means the whole observable changed, which is how ObservableBoolean reports a
        // set. Other field ids are ignored.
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
        // The count follows the same rule: only a whole-object change marks bit 0x2.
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
        // Only id 9 (program) is accepted here; other ids return false.
        if (9 == variableId) {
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
            // Bit 0x4 is in both masks, so a new model, even null, refreshes both the loading view
            // and the count.
            mDirtyFlags |= 0x4L;
        }
        // Tells listeners on this binding that the program variable changed, and only then
        // schedules the rebind.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
}
