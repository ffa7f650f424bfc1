/*
 * Binds a panel of five option toggles, their icons, a label and five included popup panels to a
 * PlayerControls model and the nested models it exposes. Observable changes set one dirty bit per
 * local field id and schedule a rebind. executeBindings then snapshots the bits, rereads and
 * re-registers only the matching observables, updates the views, hands nested models to the
 * included panels and runs their passes. In the other direction, a toggle's checked state is
 * written back to one ObservableBoolean on the model, and clicks go through ClickHandler ids to
 * onClick, which asks the model to close the other menus. Until setViewModel is called, every
 * bound value falls back to false, 0 or null.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import callback.ClickHandler;
import app.controls.AutoModeViewModel;
import app.controls.PlayerControls;
import app.controls.VolumeViewModel;
import app.groups.GroupSelection;
import app.navigation.BindingUtils;
import tv.branerex.R;

/**
 * Binds the player option toggles, their icons and five included popup panels to a PlayerControls
 * view model. Each toggle both reflects and writes back one "menu open" flag on that model.
 */
public class FragmentMenuLeftBindingImpl extends FragmentMenuLeftBinding implements ClickHandler.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * The six click listeners are created once in the constructor, each forwarding to onClick with
     * a fixed id. The 0x8000 branch of executeBindings attaches them.
     */
    private final View.OnClickListener groupsClickListener;
    private final View.OnClickListener qualityClickListener;
    private final View.OnClickListener sizeClickListener;
    private final View.OnClickListener volumeClickListener;
    private final View.OnClickListener headerClickListener;
    private final View.OnClickListener configureClickListener;
    /**
     * Slot 0, the layout root. Its visibility follows the model's controlsVisible.
     */
    private final FrameLayout popupContainer;
    /**
     * Slot 11. Its active state follows the model's settingsMenuOpen.
     */
    private final ImageView qualityIcon;
    /**
     * Slot 5. Its active state follows the model's volumeMenuOpen, and its image follows
     * channelSelection.iconType.
     */
    private final ImageView volumeIcon;
    /**
     * Slot 7. Its active state follows the model's videoMenuOpen, and its image follows
     * videoSelection.modeIndex.
     */
    private final ImageView sizeIcon;
    /**
     * Slot 9. Its active state follows the model's groupMenuOpen, and its image follows
     * groupSelection.groupName.
     */
    private final ImageView groupsIcon;
    /**
     * Two-way half of the first toggle: copies the user's checked state into groupMenuOpen. With
     * no view model, or a null field, the change is dropped and the toggle keeps its visual state.
     */
    private androidx.databinding.InverseBindingListener qualityCheckedCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Read when the change fires, so the model receives the state the user just produced.
            boolean checked = toggleFirst.isChecked();
            PlayerControls viewModel = FragmentMenuLeftBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean qualityMenuOpen = viewModel.groupMenuOpen;
                if (qualityMenuOpen != null) {
                    qualityMenuOpen.set(checked);
                }
            }
        }
    };
    /**
     * Same write-back for the second toggle into settingsMenuOpen.
     */
    private androidx.databinding.InverseBindingListener volumeCheckedCallback = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = toggleSecond.isChecked();
            PlayerControls viewModel = FragmentMenuLeftBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean volumeMenuOpen = viewModel.settingsMenuOpen;
                if (volumeMenuOpen != null) {
                    volumeMenuOpen.set(checked);
                }
            }
        }
    };
    /**
     * Same write-back for the third toggle into qualityMenuOpen.
     */
    private androidx.databinding.InverseBindingListener sizeCheckedCallback = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            boolean checked = toggleThird.isChecked();
            PlayerControls viewModel = FragmentMenuLeftBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean videoMenuOpen = viewModel.qualityMenuOpen;
                if (videoMenuOpen != null) {
                    videoMenuOpen.set(checked);
                }
            }
        }
    };
    /**
     * Same write-back for the fourth toggle into videoMenuOpen.
     */
    private androidx.databinding.InverseBindingListener groupsCheckedCallback = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            boolean checked = toggleFourth.isChecked();
            PlayerControls viewModel = FragmentMenuLeftBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean groupMenuOpen = viewModel.videoMenuOpen;
                if (groupMenuOpen != null) {
                    groupMenuOpen.set(checked);
                }
            }
        }
    };
    /**
     * Same write-back for the fifth toggle into volumeMenuOpen.
     */
    private androidx.databinding.InverseBindingListener configureCheckedCallback = new androidx.databinding.InverseBindingListener() {

        @Override
        public void onChange() {
            boolean checked = toggleFifth.isChecked();
            PlayerControls viewModel = FragmentMenuLeftBindingImpl.this.viewModel;
            if (viewModel != null) {
                androidx.databinding.ObservableBoolean settingsMenuOpen = viewModel.volumeMenuOpen;
                if (settingsMenuOpen != null) {
                    settingsMenuOpen.set(checked);
                }
            }
        }
    };
    /**
     * Bits 0-13 each mean "observable with that local field id changed" (bit = 1 << id). 0x4000
     * means the view model was replaced; 0x8000 means everything is invalid. All access goes
     * through synchronized(this).
     */
    private long mDirtyFlags;
    static {
        // 17 is the size of the bindings array; slots 12-16 hold the five included popup layouts
        // under root slot 0. These indices must stay in step with the casts in the constructor.
        sIncludes = new ViewDataBinding.IncludedLayouts(17);
        // The three arrays are parallel: layout name, bindings slot and layout id. For example
        // popup_groups lands in slot 15, which the constructor casts to PopupGroupsBinding.
        sIncludes.setIncludes(0, new String[]{"popup_video_quality", "popup_volume", "popup_video_size", "popup_groups", "popup_configure"}, new int[]{12, 13, 14, 15, 16}, new int[]{R.layout.popup_video_quality, R.layout.popup_volume, R.layout.popup_video_size, R.layout.popup_groups, R.layout.popup_configure});
        // Null, so no view is mapped by id.
        sViewsWithIds = null;
    }

    public FragmentMenuLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 17-slot array from the root. sViewsWithIds is null, so every
        // referenced view is located through its tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentMenuLeftBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the local field count and must equal the number of onFieldChange cases (0-13).
        super(bindingComponent, root, 14
                , (TextView) bindings[3]
                , (ToggleButton) bindings[8]
                , (PopupGroupsBinding) bindings[15]
                , (FrameLayout) bindings[1]
                , (ToggleButton) bindings[10]
                , (PopupConfigureBinding) bindings[16]
                , (ToggleButton) bindings[2]
                , (PopupVideoQualityBinding) bindings[12]
                , (ToggleButton) bindings[6]
                , (PopupVideoSizeBinding) bindings[14]
                , (ToggleButton) bindings[4]
                , (PopupVolumeBinding) bindings[13]
        );
        // invalidateAll below overwrites this with the single 0x8000 bit. Until the first
        // executeBindings, hasPendingBindings reports true.
        this.mDirtyFlags = -1L;
        // Tags that mapBindings used to find the views are cleared once the references are stored.
        this.textView.setTag(null);
        this.toggleFirst.setTag(null);
        // Registers the included binding as a child, so its state is tracked with this one.
        setContainedBinding(this.includedPanel);
        this.containerLayout.setTag(null);
        // Slot 0 is the layout's own root, kept privately because the base class has no field for
        // it.
        this.popupContainer = (FrameLayout) bindings[0];
        this.popupContainer.setTag(null);
        this.qualityIcon = (ImageView) bindings[11];
        this.qualityIcon.setTag(null);
        this.volumeIcon = (ImageView) bindings[5];
        this.volumeIcon.setTag(null);
        this.sizeIcon = (ImageView) bindings[7];
        this.sizeIcon.setTag(null);
        this.groupsIcon = (ImageView) bindings[9];
        this.groupsIcon.setTag(null);
        this.toggleSecond.setTag(null);
        setContainedBinding(this.includedSeekBarPanel);
        this.toggleThird.setTag(null);
        setContainedBinding(this.includedPanelTwo);
        this.toggleFourth.setTag(null);
        setContainedBinding(this.includedPanelThree);
        this.toggleFifth.setTag(null);
        setContainedBinding(this.includedPanelFour);
        setRootTag(root);
        // The numbers passed here are the ids that onClick switches on; changing one here
        // requires the matching case to change.
        this.groupsClickListener = new ClickHandler(this, 4);
        this.qualityClickListener = new ClickHandler(this, 5);
        this.sizeClickListener = new ClickHandler(this, 2);
        this.volumeClickListener = new ClickHandler(this, 6);
        this.headerClickListener = new ClickHandler(this, 1);
        this.configureClickListener = new ClickHandler(this, 3);
        // Runs last, after all views and listeners exist, so the first pass can bind every
        // expression and attach the listeners.
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each case passes the notification to a handler that sets bit 1 << localFieldId. Example:
        // local id 9 goes to onVolumeVisibleChanged, which sets 512 = 1 << 9. Each cast must match
        // the object registered at that slot.
        switch (localFieldId) {
            case 0 :
                return onVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onQualityChanged((PopupVideoSizeBinding) object, fieldId);
            case 2 :
                return onQualityVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onVolumeIndexChanged((androidx.databinding.ObservableInt) object, fieldId);
            case 4 :
                return onVolumeChanged((PopupConfigureBinding) object, fieldId);
            case 5 :
                return onSizeChanged((PopupVideoQualityBinding) object, fieldId);
            case 6 :
                return onTitleChanged((androidx.databinding.ObservableField) object, fieldId);
            case 7 :
                return onGroupsChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onConfigureChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 9 :
                return onVolumeVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 10 :
                return onPopupChanged((PopupGroupsBinding) object, fieldId);
            case 11 :
                return onSizeVisibleChanged((androidx.databinding.ObservableBoolean) object, fieldId);
            case 12 :
                return onPlaybackChanged((PopupVolumeBinding) object, fieldId);
            case 13 :
                return onIndexChanged((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    /**
     * Local id 10 sets 1024 = 1 << 10. Like every handler here, it marks nothing for a fieldId
     * other than 0 and returns false.
     */
    private boolean onPopupChanged(PopupGroupsBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            // Notifications may arrive off the UI thread, so the flag update shares the lock that
            // executeBindings uses to read and clear.
            synchronized (this) {
                this.mDirtyFlags |= 1024L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4 sets 16 = 1 << 4.
     */
    private boolean onVolumeChanged(PopupConfigureBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 5 sets 32 = 1 << 5.
     */
    private boolean onSizeChanged(PopupVideoQualityBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1 sets 2 = 1 << 1.
     */
    private boolean onQualityChanged(PopupVideoSizeBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 6 sets 64 = 1 << 6, the bit that rereads groupSelection.groupName.
     */
    private boolean onTitleChanged(androidx.databinding.ObservableField<String> notifier, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 8 sets 256 = 1 << 8, covered by the 0xc100 mask for toggleFirst and groupsIcon.
     */
    private boolean onConfigureChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 256L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 0 sets 1 = 1 << 0, covered by 0xc001.
     */
    private boolean onVisibleChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 7 sets 128 = 1 << 7, covered by 0xc080.
     */
    private boolean onGroupsChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 11 sets 2048 = 1 << 11, covered by 0xc800.
     */
    private boolean onSizeVisibleChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2048L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 9 sets 512 = 1 << 9, covered by 0xc200.
     */
    private boolean onVolumeVisibleChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 512L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 13 sets 8192 = 1 << 13, covered by 0xe000 for the scale icon.
     */
    private boolean onIndexChanged(androidx.databinding.ObservableInt viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8192L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 2 sets 4 = 1 << 2, covered by 0xc004 for the container's visibility.
     */
    private boolean onQualityVisibleChanged(androidx.databinding.ObservableBoolean viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3 sets 8 = 1 << 3, covered by 0xc008 for the volume icon.
     */
    private boolean onVolumeIndexChanged(androidx.databinding.ObservableInt viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 12 sets 4096 = 1 << 12.
     */
    private boolean onPlaybackChanged(PopupVolumeBinding viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4096L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Included panels get the same owner so any LiveData they observe follows this binding's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        // All five children get the owner passed here, including null.
        this.includedPanelTwo.setLifecycleOwner(lifecycleOwner);
        this.includedPanelFour.setLifecycleOwner(lifecycleOwner);
        this.includedPanelThree.setLifecycleOwner(lifecycleOwner);
        this.includedPanel.setLifecycleOwner(lifecycleOwner);
        this.includedSeekBarPanel.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work in any included panel counts as pending for this binding too.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedPanelTwo.hasPendingBindings()) {
            return true;
        }
        if (this.includedPanelFour.hasPendingBindings()) {
            return true;
        }
        if (this.includedPanelThree.hasPendingBindings()) {
            return true;
        }
        if (this.includedPanel.hasPendingBindings()) {
            return true;
        }
        // The result is false only when this binding and all five included panels are clean.
        return this.includedSeekBarPanel.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs: 0x8000 is part of every mask tested in executeBindings, so
            // one bit forces every expression to rebind.
            this.mDirtyFlags = 32768L;
        }
        // Each child is fully invalidated too, so the next pass rebinds the panels as well as this
        // layout.
        this.includedPanelTwo.invalidateAll();
        this.includedPanelFour.invalidateAll();
        this.includedPanelThree.invalidateAll();
        this.includedPanel.invalidateAll();
        this.includedSeekBarPanel.invalidateAll();
        // Requested after the children are marked, so the scheduled pass sees every bit.
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean settingsMenuOpen;
        boolean controlsVisible;
        AutoModeViewModel autoModeViewModel;
        int modeIndex;
        boolean qualityMenuOpen;
        int textColor;
        GroupSelection groupSelection;
        String groupName;
        int iconType;
        boolean videoMenuOpen;
        boolean volumeMenuOpen;
        boolean groupMenuOpen;
        VolumeViewModel volumeViewModel;
        synchronized (this) {
            // Snapshot and clear under the lock. Changes that arrive during the pass set fresh
            // bits and trigger the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        PlayerControls viewModel = this.viewModel;
        // 0xebcd is the union of every bit that needs a view model read, for example 0xc080 =
        // 0x8000 | 0x4000 | 0x80. The quality flag is reread on full invalidation, on a view model
        // swap, or when that flag itself changed.
        if ((0xebcdL & dirtyFlags) != 0) {
            if ((dirtyFlags & 0xc001L) != 0) {
                // A null view model yields null observables. Every value then falls back to false,
                // 0 or null instead of throwing.
                androidx.databinding.ObservableBoolean volumeMenuOpen2 = viewModel != null ? viewModel.settingsMenuOpen : null;
                // The id passed here must match the onFieldChange case that receives this
                // observable's notifications; a null value drops the earlier subscription.
                updateRegistration(0, volumeMenuOpen2);
                volumeMenuOpen = volumeMenuOpen2 != null ? volumeMenuOpen2.get() : false;
            } else {
                volumeMenuOpen = false;
            }
            // The model's controlsVisible, registered at slot 2, drives only the root container's
            // visibility.
            if ((dirtyFlags & 0xc004L) != 0) {
                androidx.databinding.ObservableBoolean controlsVisible2 = viewModel != null ? viewModel.controlsVisible : null;
                updateRegistration(2, controlsVisible2);
                controlsVisible = controlsVisible2 != null ? controlsVisible2.get() : false;
            } else {
                controlsVisible = false;
            }
            // The model's qualityMenuOpen, registered at slot 7, drives toggleThird and the label
            // color.
            if ((dirtyFlags & 0xc080L) != 0) {
                androidx.databinding.ObservableBoolean videoMenuOpen2 = viewModel != null ? viewModel.qualityMenuOpen : null;
                updateRegistration(7, videoMenuOpen2);
                videoMenuOpen = videoMenuOpen2 != null ? videoMenuOpen2.get() : false;
                if ((dirtyFlags & 0xc080L) != 0) {
                    dirtyFlags |= videoMenuOpen ? 131072L : 65536L;
                }
                // The text turns white while the quality menu is open and uses the default icon
                // color otherwise.
                textColor = ViewDataBinding.getColorFromResource(this.textView, videoMenuOpen ? android.R.color.white : R.color.colorIconDefault);
            } else {
                videoMenuOpen = false;
                textColor = 0;
            }
            if ((dirtyFlags & 0xc008L) != 0) {
                // The nested model is kept in a local because the included panels need it in the
                // 0xc000 block further down.
                volumeViewModel = viewModel != null ? viewModel.channelSelection : null;
                androidx.databinding.ObservableInt iconType2 = volumeViewModel != null ? volumeViewModel.iconType : null;
                updateRegistration(3, iconType2);
                iconType = iconType2 != null ? iconType2.get() : 0;
            } else {
                volumeViewModel = null;
                iconType = 0;
            }
            // The model's groupMenuOpen, registered at slot 8, drives toggleFirst and the groups
            // icon.
            if ((dirtyFlags & 0xc100L) != 0) {
                androidx.databinding.ObservableBoolean qualityMenuOpen2 = viewModel != null ? viewModel.groupMenuOpen : null;
                updateRegistration(8, qualityMenuOpen2);
                qualityMenuOpen = qualityMenuOpen2 != null ? qualityMenuOpen2.get() : false;
            } else {
                qualityMenuOpen = false;
            }
            // The model's volumeMenuOpen, registered at slot 9, drives toggleFifth and the volume
            // icon's active state.
            if ((dirtyFlags & 0xc200L) != 0) {
                androidx.databinding.ObservableBoolean settingsMenuOpen2 = viewModel != null ? viewModel.volumeMenuOpen : null;
                updateRegistration(9, settingsMenuOpen2);
                settingsMenuOpen = settingsMenuOpen2 != null ? settingsMenuOpen2.get() : false;
            } else {
                settingsMenuOpen = false;
            }
            // The model's videoMenuOpen, registered at slot 11, drives toggleFourth and the size
            // icon's active state.
            if ((dirtyFlags & 0xc800L) != 0) {
                androidx.databinding.ObservableBoolean groupMenuOpen2 = viewModel != null ? viewModel.videoMenuOpen : null;
                updateRegistration(11, groupMenuOpen2);
                groupMenuOpen = groupMenuOpen2 != null ? groupMenuOpen2.get() : false;
            } else {
                groupMenuOpen = false;
            }
            if ((dirtyFlags & 0xe000L) != 0) {
                // Bit 0x2000 (modeIndex) also reaches this branch, so the scale icon refreshes
                // without a view model swap.
                autoModeViewModel = viewModel != null ? viewModel.videoSelection : null;
                androidx.databinding.ObservableInt modeIndex2 = autoModeViewModel != null ? autoModeViewModel.modeIndex : null;
                updateRegistration(13, modeIndex2);
                modeIndex = modeIndex2 != null ? modeIndex2.get() : 0;
            } else {
                autoModeViewModel = null;
                modeIndex = 0;
            }
            // groupSelection is kept for the included groups panel; its groupName, registered at
            // slot 6, sets the groups icon image.
            if ((dirtyFlags & 0xc040L) != 0) {
                groupSelection = viewModel != null ? viewModel.groupSelection : null;
                androidx.databinding.ObservableField<String> groupName2 = groupSelection != null ? groupSelection.groupName : null;
                updateRegistration(6, groupName2);
                groupName = groupName2 != null ? groupName2.get() : null;
            } else {
                groupSelection = null;
                groupName = null;
            }
        } else {
            // Reached when no read bit matched. Example: dirtyFlags is 0x10 from local id 4. Then
            // 0xebcd & 0x10 is 0, these defaults apply, no setter mask below contains 0x10, and
            // only the children's passes run.
            autoModeViewModel = null;
            groupSelection = null;
            videoMenuOpen = false;
            controlsVisible = false;
            textColor = 0;
            volumeMenuOpen = false;
            modeIndex = 0;
            iconType = 0;
            qualityMenuOpen = false;
            settingsMenuOpen = false;
            groupMenuOpen = false;
            volumeViewModel = null;
            groupName = null;
        }
        // Label color and toggleThird share the 0xc080 mask because both come from the model's
        // qualityMenuOpen.
        if ((dirtyFlags & 0xc080L) != 0) {
            this.textView.setTextColor(textColor);
            CompoundButtonBindingAdapter.setChecked(this.toggleThird, videoMenuOpen);
        }
        if ((dirtyFlags & 0xc100L) != 0) {
            // Setting checked here can fire the inverse callback, which writes the same value back
            // to the model.
            CompoundButtonBindingAdapter.setChecked(this.toggleFirst, qualityMenuOpen);
            BindingUtils.setActive(this.groupsIcon, qualityMenuOpen);
        }
        // Set only by invalidateAll: attach listeners once
        if ((dirtyFlags & 0x8000L) != 0) {
            // toggleFirst forwards clicks as id 5, so onClick calls hideAllMenusExceptGroup, the
            // menu this toggle's inverse callback controls.
            this.toggleFirst.setOnClickListener(this.qualityClickListener);
            // No plain checked listener is installed; only the inverse callback runs, pushing user
            // toggles back into the model.
            CompoundButtonBindingAdapter.setListeners(this.toggleFirst, null, this.qualityCheckedCallback);
            // The container forwards clicks as id 1, which closes every menu.
            this.containerLayout.setOnClickListener(this.headerClickListener);
            this.toggleSecond.setOnClickListener(this.volumeClickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggleSecond, null, this.volumeCheckedCallback);
            this.toggleThird.setOnClickListener(this.sizeClickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggleThird, null, this.sizeCheckedCallback);
            this.toggleFourth.setOnClickListener(this.groupsClickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggleFourth, null, this.groupsCheckedCallback);
            this.toggleFifth.setOnClickListener(this.configureClickListener);
            CompoundButtonBindingAdapter.setListeners(this.toggleFifth, null, this.configureCheckedCallback);
        }
        if ((dirtyFlags & 0xc000L) != 0) {
            // Included panels receive new models only on a view model swap or full invalidation;
            // their own field changes are handled by their bindings.
            this.includedPanel.setViewModel(groupSelection);
            // The configure panel receives the whole PlayerControls model rather than a nested
            // model.
            this.includedSeekBarPanel.setHandler(viewModel);
            this.includedPanelThree.setToggleState(autoModeViewModel);
            // volumeViewModel is the model's channelSelection, read in the 0xc008 branch. On a
            // swap it is always read, because 0xc000 lies inside 0xc008.
            this.includedPanelFour.setViewModel(volumeViewModel);
        }
        if ((dirtyFlags & 0xc004L) != 0) {
            // The visibility applies to the root container, so false hides the whole panel.
            BindingUtils.setVisible(this.popupContainer, controlsVisible);
        }
        if ((dirtyFlags & 0xc001L) != 0) {
            // Both local and view names differ from the model field: this pair follows the model's
            // settingsMenuOpen.
            BindingUtils.setActive(this.qualityIcon, volumeMenuOpen);
            CompoundButtonBindingAdapter.setChecked(this.toggleSecond, volumeMenuOpen);
        }
        if ((0xc200L & dirtyFlags) != 0) {
            BindingUtils.setActive(this.volumeIcon, settingsMenuOpen);
            CompoundButtonBindingAdapter.setChecked(this.toggleFifth, settingsMenuOpen);
        }
        if ((dirtyFlags & 0xc008L) != 0) {
            // volumeIcon is updated by two masks. In a pass where both match, the active state is
            // set first and the icon image second.
            VolumeViewModel.setVolumeIcon(this.volumeIcon, iconType);
        }
        if ((0xc800L & dirtyFlags) != 0) {
            BindingUtils.setActive(this.sizeIcon, groupMenuOpen);
            CompoundButtonBindingAdapter.setChecked(this.toggleFourth, groupMenuOpen);
        }
        if ((0xe000L & dirtyFlags) != 0) {
            // The mask includes 0x2000, so a modeIndex change alone updates the scale icon without
            // a swap.
            PlayerControls.setScaleIcon(this.sizeIcon, modeIndex);
        }
        if ((dirtyFlags & 0xc040L) != 0) {
            // groupName can be null with no model or no selection, and that null is passed on as
            // is.
            BindingUtils.setImage(this.groupsIcon, groupName);
        }
        // Children execute after this binding has handed them their models, so they bind the new
        // values in the same pass.
        ViewDataBinding.executeBindingsOn(this.includedPanelTwo);
        ViewDataBinding.executeBindingsOn(this.includedPanelFour);
        ViewDataBinding.executeBindingsOn(this.includedPanelThree);
        ViewDataBinding.executeBindingsOn(this.includedPanel);
        ViewDataBinding.executeBindingsOn(this.includedSeekBarPanel);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 is the same property id passed to notifyPropertyChanged in setViewModel; any other id
        // is reported as not handled.
        if (11 == variableId) {
            setViewModel((PlayerControls) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PlayerControls viewModel) {
        // The field is written before the dirty bit, so the pass that 0x4000 triggers reads the
        // new model.
        this.viewModel = viewModel;
        synchronized (this) {
            // Marks every expression derived from the view model, since all of them test 0x4000.
            this.mDirtyFlags |= 16384L;
        }
        notifyPropertyChanged(11);
        // Schedules rather than runs the pass; bits set before it runs are handled together.
        super.requestRebind();
    }

    @Override
    public final void onClick(int viewNumber, View view) {
        PlayerControls viewModel;
        // Each toggle closes every other menu and leaves its own menu to the inverse callback. The
        // header click (1) closes all menus. A null view model makes every click a no-op.
        switch (viewNumber) {
            case 1 :
                PlayerControls viewModel2 = this.viewModel;
                if (viewModel2 != null) {
                    viewModel2.hideAllMenus();
                    return;
                } else {
                    return;
                }
            // Id 2 comes from toggleThird, whose own menu is the model's qualityMenuOpen.
            case 2 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideAllMenusExceptQuality();
                    return;
                } else {
                    return;
                }
            // Id 3 comes from toggleFifth, whose own menu is the model's volumeMenuOpen.
            case 3 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideAllMenusExceptVolume();
                    return;
                } else {
                    return;
                }
            // Id 4 comes from toggleFourth, whose own menu is the model's videoMenuOpen.
            case 4 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideAllMenusExceptVideo();
                    return;
                } else {
                    return;
                }
            // Id 5 comes from toggleFirst, whose own menu is the model's groupMenuOpen.
            case 5 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideAllMenusExceptGroup();
                    return;
                } else {
                    return;
                }
            // Id 6 comes from toggleSecond, whose own menu is the model's settingsMenuOpen.
            case 6 :
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.hideAllMenusExceptSettings();
                    return;
                } else {
                    return;
                }
            // Ids that the constructor does not assign fall through here and do nothing.
            default :
                return;
        }
    }
}
