/*
 * Keeps a popup of three toggles and three icons in step with the three ObservableBoolean fields
 * of an AutoModeViewModel, each field driving one toggle and one icon. setToggleState or an
 * observed field sets a dirty bit under the binding's lock and asks for a rebind. executeBindings
 * later snapshots the bits and updates only the views whose masks match. User clicks travel the
 * other way through the three inverse listeners: each sets its field, which marks that field's bit
 * and rebinds the toggle. The constructor must end with invalidateAll, since that first pass
 * registers the fields and attaches the listeners.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import app.controls.AutoModeViewModel;
import app.navigation.BindingUtils;

/**
 * Binds three ObservableBooleans of toggleState to the toggles and icons. Dirty bits: 0x1 is
 * averageMode (slot 0), 0x2 is muteMode (slot 1), 0x4 is fullMode (slot 2), 0x8 is toggleState
 * replaced, and 0x10 is a full rebind.
 */
public class PopupVideoSizeBindingImpl extends PopupVideoSizeBinding {

    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    /**
     * Only its binding tag is cleared; no value from the model is ever bound to the root layout.
     */
    private final RelativeLayout rootLayout;
    /**
     * The icons are held here, while the three toggles are handed to the base constructor and read
     * back as its fields.
     */
    private final ImageView firstIcon;
    private final ImageView secondIcon;
    private final ImageView thirdIcon;
    // writes firstToggle's checked state back into toggleState.muteMode
    private InverseBindingListener firstTogglefirstStateAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The checked state is read before the model is looked up; it is the value the user
            // just produced, and it is the only thing written into the model.
            boolean firstToggleJavaLangObjectbooleanfirstState = firstToggle.isChecked();
            // toggleState
            AutoModeViewModel toggleState = PopupVideoSizeBindingImpl.this.toggleState;
            // toggleState.muteMode
            ObservableBoolean firstState = null;
            // toggleState != null
            boolean toggleStateJavaLangObjectNull = false;
            // toggleState.muteMode != null
            boolean firstStateJavaLangObjectNull = false;

            // A null toggleState or muteMode drops the click. Setting muteMode marks slot 1, and
            // the rebind writes the same value back to firstToggle.
            toggleStateJavaLangObjectNull = (toggleState) != (null);
            if (toggleStateJavaLangObjectNull) {
                firstState = toggleState.mute_mode;

                firstStateJavaLangObjectNull = (firstState) != (null);
                if (firstStateJavaLangObjectNull) {
                    firstState.set(((boolean)(firstToggleJavaLangObjectbooleanfirstState)));
                }
            }
        }
    };
    // writes secondToggle's checked state back into toggleState.averageMode
    private InverseBindingListener secondTogglesecondStateAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean secondToggleJavaLangObjectbooleansecondState = secondToggle.isChecked();
            // toggleState
            AutoModeViewModel toggleState = PopupVideoSizeBindingImpl.this.toggleState;
            // toggleState != null
            boolean toggleStateJavaLangObjectNull = false;
            // toggleState.averageMode != null
            boolean secondStateJavaLangObjectNull = false;
            // toggleState.averageMode
            ObservableBoolean secondState = null;

            // A null toggleState or averageMode drops the click. Setting averageMode marks slot 0
            // and rebinds secondToggle.
            toggleStateJavaLangObjectNull = (toggleState) != (null);
            if (toggleStateJavaLangObjectNull) {
                secondState = toggleState.average_mode;

                secondStateJavaLangObjectNull = (secondState) != (null);
                if (secondStateJavaLangObjectNull) {
                    secondState.set(((boolean)(secondToggleJavaLangObjectbooleansecondState)));
                }
            }
        }
    };
    // writes thirdToggle's checked state back into toggleState.fullMode
    private InverseBindingListener thirdTogglethirdStateAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean thirdToggleJavaLangObjectbooleanthirdState = thirdToggle.isChecked();
            // toggleState != null
            boolean toggleStateJavaLangObjectNull = false;
            // toggleState.fullMode
            ObservableBoolean thirdState = null;
            // toggleState.fullMode != null
            boolean thirdStateJavaLangObjectNull = false;
            // toggleState
            AutoModeViewModel toggleState = PopupVideoSizeBindingImpl.this.toggleState;

            // A null toggleState or fullMode drops the click. Setting fullMode marks slot 2 and
            // rebinds thirdToggle.
            toggleStateJavaLangObjectNull = (toggleState) != (null);
            if (toggleStateJavaLangObjectNull) {
                thirdState = toggleState.full_mode;

                thirdStateJavaLangObjectNull = (thirdState) != (null);
                if (thirdStateJavaLangObjectNull) {
                    thirdState.set(((boolean)(thirdToggleJavaLangObjectbooleanthirdState)));
                }
            }
        }
    };

    /**
     * Slot 1, muteMode, sets 0x2. Only fieldId 0 is handled.
     */
    private boolean onChangeSecondState(ObservableBoolean SecondState, int localFieldId) {
        // fieldId 0 is the id an ObservableBoolean sends when set is called, so any other id from
        // this field returns false and leaves the flags unchanged.
        switch (localFieldId) {
            case 0: {
                // The lock is the binding itself, the same one executeBindings and
                // hasPendingBindings take, so a bit set here either lands in the current snapshot
                // or stays for the next pass. Returning true makes the framework request a rebind.
                synchronized (PopupVideoSizeBindingImpl.this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 0, averageMode, sets 0x1.
     */
    private boolean onChangeFirstState(ObservableBoolean FirstState, int localFieldId) {
        // Follows the same rule as the slot 1 handler: only fieldId 0 marks the bit.
        switch (localFieldId) {
            case 0: {
                synchronized (PopupVideoSizeBindingImpl.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 2, fullMode, sets 0x4.
     */
    private boolean onChangeThirdState(ObservableBoolean ThirdState, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (PopupVideoSizeBindingImpl.this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    static {
        // There are no includes and no id-only views, so all seven views are found by binding tag.
        includes = null;
        viewsWithIds = null;
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x10.
     */
    private long dirtyFlags = -1;

    public PopupVideoSizeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the number of tagged views, root included; mapBindings places each view at the
        // index of its binding tag number, which is why the array indexes used below are fixed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private PopupVideoSizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observable slots. The toggles sit in view slots 3, 5 and 1, and the
        // icons in 2, 4 and 6.
        super(bindingComponent, root, 3
            , (ToggleButton) bindings[3]
            , (ToggleButton) bindings[5]
            , (ToggleButton) bindings[1]
            );
        // The binding tags were needed only for lookup in mapBindings, so each mapped view has its
        // tag cleared once it is stored.
        this.firstToggle.setTag(null);
        this.secondToggle.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstIcon = (ImageView) bindings[2];
        this.firstIcon.setTag(null);
        this.secondIcon = (ImageView) bindings[4];
        this.secondIcon.setTag(null);
        this.thirdIcon = (ImageView) bindings[6];
        this.thirdIcon.setTag(null);
        this.thirdToggle.setTag(null);
        // setRootTag links the root view back to this binding so the binding can later be found
        // from that view.
        setRootTag(root);
        // invalidateAll comes last so the first pass runs with every view field already assigned.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so changes made during binding schedule another
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // toggleState
        AutoModeViewModel toggleState = this.toggleState;
        // toggleState.averageMode.get()
        boolean toggleStateaverageMode = false;
        // toggleState.muteMode.get()
        boolean toggleStatemuteMode = false;
        // toggleState.fullMode.get()
        boolean toggleStatefullMode = false;

        // 0x1f covers every bit, so any change reads the models again.
        if ((dirtyFlags & 0x1fL) != 0) {
            // 0x19 is 0x10 | 0x8 | 0x1. For example, setting average_mode alone marks only 0x1:
            // this branch and the 0x19 view block run, while the 0x1a and 0x1c branches are
            // skipped, so mute_mode and full_mode are neither read nor re-registered and their
            // views keep their values.
            if ((dirtyFlags & 0x19L) != 0) {
                ObservableBoolean toggleStateaverageMode_1 = null;
                if (toggleState != null) {
                    toggleStateaverageMode_1 = toggleState.average_mode;
                }
                // Re-points slot 0 to the current averageMode, and null unregisters it.
                updateRegistration(0, toggleStateaverageMode_1);
                if (toggleStateaverageMode_1 != null) {
                    toggleStateaverageMode = toggleStateaverageMode_1.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                ObservableBoolean toggleStatemuteMode_1 = null;
                if (toggleState != null) {
                    toggleStatemuteMode_1 = toggleState.mute_mode;
                }
                // Slot 1 must stay mute_mode, because onFieldChange routes slot 1 changes to
                // onChangeSecondState, which sets 0x2.
                updateRegistration(1, toggleStatemuteMode_1);
                if (toggleStatemuteMode_1 != null) {
                    toggleStatemuteMode = toggleStatemuteMode_1.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                ObservableBoolean toggleStatefullMode_1 = null;
                if (toggleState != null) {
                    toggleStatefullMode_1 = toggleState.full_mode;
                }
                // Slot 2 is full_mode, whose changes set 0x4 through onChangeThirdState.
                updateRegistration(2, toggleStatefullMode_1);
                if (toggleStatefullMode_1 != null) {
                    toggleStatefullMode = toggleStatefullMode_1.get();
                }
            }
        }
        // muteMode drives both firstToggle and secondIcon.
        if ((dirtyFlags & 0x1aL) != 0) {
            // The adapter's setChecked does nothing when the toggle already shows the value. That
            // ends the round trip started when the inverse listener set mute_mode from this same
            // toggle.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.firstToggle, toggleStatemuteMode);
            BindingUtils.setActive(this.secondIcon, toggleStatemuteMode);
        }
        // Checked-change listeners are attached only on a full rebind. They read toggleState when
        // they fire.
        if ((dirtyFlags & 0x10L) != 0) {
            // The null argument means no extra OnCheckedChangeListener is attached; only the
            // inverse listener is, and it writes the toggle's new state into the model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.firstToggle, null, firstTogglefirstStateAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.secondToggle, null, secondTogglesecondStateAttrChanged);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.thirdToggle, null, thirdTogglethirdStateAttrChanged);
        }
        // averageMode drives both secondToggle and thirdIcon.
        if ((dirtyFlags & 0x19L) != 0) {
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.secondToggle, toggleStateaverageMode);
            BindingUtils.setActive(this.thirdIcon, toggleStateaverageMode);
        }
        // fullMode drives both firstIcon and thirdToggle.
        if ((dirtyFlags & 0x1cL) != 0) {
            BindingUtils.setActive(this.firstIcon, toggleStatefullMode);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.thirdToggle, toggleStatefullMode);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit counts as pending, including the 0x10 left by invalidateAll before
            // the first pass.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces rather than ORs. 0x10 alone is in every mask, so everything is
            // rebound.
            dirtyFlags = 0x10L;
        }
        // requestRebind schedules executeBindings rather than running it here.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object Ref, int fieldId) {
        // Slot order follows updateRegistration: 0 is averageMode, 1 is muteMode, 2 is fullMode.
        switch (localFieldId) {
            case 0 :
                return onChangeFirstState((ObservableBoolean) Ref, fieldId);
            case 1 :
                return onChangeSecondState((ObservableBoolean) Ref, fieldId);
            case 2 :
                return onChangeThirdState((ObservableBoolean) Ref, fieldId);
        }
        // An unknown slot reports no change, so nothing is rebound.
        return false;
    }

    @Override
    public boolean setVariable(int localFieldId, Object Ref) {
        boolean variableSet = true;
        // 11 is the toggleState variable id. Any other id returns false.
        if (11 == localFieldId) {
            // A value that is not an AutoModeViewModel fails this cast with a ClassCastException
            // instead of returning false.
            setToggleState((AutoModeViewModel) Ref);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setToggleState(AutoModeViewModel playload) {
        // Null is accepted, and all three toggles and icons then bind as false.
        this.toggleState = playload;
        synchronized(this) {
            // ORing keeps any field bits already pending. 0x8 alone matches all three read masks,
            // so every field is read from the new model and the registrations move to it.
            dirtyFlags |= 0x8L;
        }
        // Property id 11 is the same id setVariable accepts, so observers of this binding learn
        // that the variable changed.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

}
