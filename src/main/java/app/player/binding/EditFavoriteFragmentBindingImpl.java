/*
 * Implements the favorites editing binding. The constructor gathers five views through mapBindings
 * and schedules a full bind. executeBindings reads cardModel once and registers its visible and
 * number observables in slots 0 and 1. It shows or hides the FrameLayout from visible and writes
 * number as text into titleView. onFieldChange turns changes in those observables into dirty bits,
 * setCardModel adds the replacement bit, and each path requests a rebind that consumes the bits
 * under a lock. listModel is only stored.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.FavoriteChannelsViewModel;
import viewmodel.NumberInputViewModel;
import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;
import app.navigation.BindingUtils;
import adapters.TextAdapter;

public class EditFavoriteFragmentBindingImpl extends EditFavoriteFragmentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // mapBindings fills 5 slots in all. Slots 0, 1 and 2 (the root ConstraintLayout, the
        // FrameLayout and titleView) are found by tag; toolbar2 and list are found by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar2, 3);
        sViewsWithIds.put(R.id.list, 4);
    }
    /**
     * mboundView1 is the FrameLayout whose visibility follows cardModel.visible; in the code here,
     * mboundView01, the root ConstraintLayout, only has its tag cleared.
     */
    private final FrameLayout mboundView1;
    private final ConstraintLayout mboundView01;

    /**
     * Bits: 0x1 is cardModel.visible, 0x2 is cardModel.count, 0x8 means cardModel replaced, 0x10
     * means full invalidation. listModel has no bit.
     */
    private long mDirtyFlags = -1l;

    public EditFavoriteFragmentBindingImpl(DataBindingComponent bindings, View root) {
        // Returns a 5-element array whose indexes are those named in the comment on the static
        // block above.
        this(bindings, root,
                mapBindings(bindings, root, 5, sIncludes, sViewsWithIds));
    }

    private EditFavoriteFragmentBindingImpl(DataBindingComponent bindings,
                              View root, Object[] bindingComponents) {
        // Two observed fields: slot 0 is visible and slot 1 is count.
        super(bindings, root, 2, (RecyclerView) bindingComponents[4],
                (ResizebleTextView) bindingComponents[2],
                (Toolbar) bindingComponents[3]);

        this.mboundView01 = (ConstraintLayout) bindingComponents[0];
        this.mboundView01.setTag(null);
        this.mboundView1 = (FrameLayout) bindingComponents[1];
        this.mboundView1.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);

            // Sets the flags to 0x10, which every mask includes, so the first pass binds every
            // view.
            invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the initial -1, means a pass is due.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is cardModel.visible and slot 1 is cardModel.number, matching the
        // updateRegistration calls; any other slot returns false.
        switch(localFieldId) {
            case 0 :
                return onFlagChanged((ObservableBoolean) object, fieldId);
            case 1 :
                return onCountChanged((ObservableInt) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x2 and returns true so that a rebind is requested; any fieldId other than 0
     * changes nothing.
     */
    private boolean onCountChanged(ObservableInt m_lvCount, int fieldId) {
                                    switch (fieldId) {
                        // 0 stands for a change of the whole object
                        case 0: {
                synchronized (this) {
                                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
                    }
        return false;
    }
    /**
     * Handles slot 0, the visible field, in the same way, with bit 0x1.
     */
    private boolean onFlagChanged(ObservableBoolean m_lvFlag, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing under the lock keeps any bits set during this pass for the next
            // one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidBooleanBindingUtilsGet = false;
        int modelLvCountInt = 0;
        String titleViewStringValueOf = null;
        ObservableInt modelLvCount = null;
        ObservableBoolean modelLvFlag = null;
        // cardModel is read once, so both blocks use the same model even if setCardModel runs in
        // the meantime.
        NumberInputViewModel model = this.cardModel;


        // 0x1b covers every bit in use.
        if ((dirtyFlags & 0x1bL) != 0) {

                // 0x19 covers invalidation, a new cardModel or a change in visible. With no model
                // or field, the FrameLayout is bound as not visible.
                if ((dirtyFlags & 0x19L) != 0) {
                    modelLvFlag = null;
                    if (model != null) {
                        modelLvFlag = model.visible;
                    }
                    // Points slot 0 at the current visible field; null drops the old observer, so
                    // a replaced model no longer marks this binding.
                    updateRegistration(0, modelLvFlag);

                    if ((dirtyFlags & 0x19L) != 0) {
                        if (modelLvFlag != null) {
                            androidBooleanBindingUtilsGet = modelLvFlag.get();
                        }
                    }
                }
                // 0x1a covers invalidation, a new cardModel or a change in count.
                if ((dirtyFlags & 0x1aL) != 0) {
                    modelLvCount = null;
                    if (model != null) {
                        modelLvCount = model.number;
                    }
                    // Slot 1 follows number in the same way; a missing model or field leaves
                    // modelLvCountInt at 0.
                    updateRegistration(1, modelLvCount);

                    if (modelLvCount != null) {
                        modelLvCountInt = modelLvCount.get();
                    }

                    // A missing model or count shows "0"; a count of 12 shows "12".
                    titleViewStringValueOf = java.lang.String.valueOf(modelLvCountInt);
                }
                }
        if ((dirtyFlags & 0x19L) != 0) {
            // For example, after setCardModel the flags are 0x8, both masks match, and both
            // visibility and the title are rebound from the new model.
            BindingUtils.setVisible(this.mboundView1, androidBooleanBindingUtilsGet);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Runs for 0x1a only, so a change to visible alone (0x1) leaves the title untouched.
            TextAdapter.setText(this.titleView, titleViewStringValueOf);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 sets listModel and 9 sets cardModel; any other id returns false.
        if (11 == variableId) {
            // The casts throw ClassCastException if the value does not match the type for its id.
            setListModel((FavoriteChannelsViewModel) variable);
        }
        else if (9 == variableId) {
            setCardModel((NumberInputViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCardModel(NumberInputViewModel CardModel) {
        // 0x8 lies in both 0x19 and 0x1a, so visible and number are both re-read and re-registered
        // on the next pass.
        this.cardModel = CardModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void setListModel(FavoriteChannelsViewModel ListModel) {
        // Only the field is stored: no dirty bit is set, no notification is sent and no rebind is
        // requested.
        this.listModel = ListModel;
    }

}
