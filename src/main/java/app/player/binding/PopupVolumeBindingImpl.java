/*
 * Keeps a volume icon and seek bar in step with a VolumeViewModel, whose three ObservableInt
 * fields occupy slots 0 to 2. Field changes and setViewModel set dirty bits under the binding's
 * lock and request a rebind. executeBindings then snapshots the bits, re-registers and reads only
 * the affected fields, and updates the matching views. Input flows back two ways: dragging the
 * seek bar writes volume through the inverse listener, and tapping the icon goes through a
 * ClickHandler with id 1 into onClick, which calls restoreVolume. The constructor must end with
 * invalidateAll, because that first pass attaches both listeners.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.SeekBarBindingAdapter;
import callback.ClickHandler;
import app.controls.VolumeViewModel;

/**
 * Binds a VolumeViewModel to an icon and a seek bar, with volume two-way. Dirty bits: 0x01
 * iconType, 0x02 volume, 0x04 maxVolume, 0x08 view model replaced, 0x10 full rebind.
 */
public class PopupVolumeBindingImpl extends PopupVolumeBinding implements ClickHandler.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    /**
     * Built in the constructor as a ClickHandler that reports id 1 back to this binding's onClick.
     * The first full pass attaches it to the icon.
     */
    private final View.OnClickListener mCallback;
    // writes the seek bar's progress back into viewModel.volume
    private InverseBindingListener mSeekBarProgressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The seek bar's current progress is the only value carried into the model.
            int progress = seekBar.getProgress();

            VolumeViewModel viewModel = PopupVolumeBindingImpl.this.viewModel;
            boolean seekBarIntProgressHasListener = (viewModel != null) ? true : false;
            // read viewModel.volume
            ObservableInt volume = null;
            // With no view model or no volume field, the user's value is dropped and nothing is
            // written back.
            if (seekBarIntProgressHasListener) {
                volume = viewModel.volume;
            }
            // True when volume is present.
            boolean volumeIsNull = (volume == null) ? false : true;

            if (seekBarIntProgressHasListener && volumeIsNull) {
                // Setting volume fires slot 1, which marks 0x02. The rebind then calls
                // SeekBarBindingAdapter.setProgress with the same number, which leaves the seek
                // bar alone when its progress already matches, so the write does not loop.
                volume.set(progress);
            }
        }
    };
    /**
     * -1 marks every bit dirty until construction finishes.
     */
    private long mDirtyFlags = -1;

    public PopupVolumeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 3 slots: root, icon and seek bar, all found by tag since there is no id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local id 2 (viewModel.maxVolume) and sets 0x04. Only fieldId 0 counts.
     */
    private boolean onChangeViewModelMax(ObservableInt androidDatabindingObservable, int fieldId) {
        // fieldId 0 is what an ObservableInt sends when set is called. Any other id returns false
        // and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                // Taken on the binding itself, the same lock executeBindings uses to snapshot and
                // clear, so this bit either lands in the current snapshot or stays for the next
                // pass.
                mDirtyFlags |= 0x04L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 0, which executeBindings registers with viewModel.iconType, and sets 0x01.
     */
    private boolean onChangeViewModelVisibility(ObservableInt androidDatabindingObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 1 (viewModel.volume) and sets 0x02.
     */
    private boolean onChangeViewModelProgress(ObservableInt androidDatabindingObservable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock so changes made during the pass schedule another one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so one pass uses one model. A setViewModel call during the pass
        // sets 0x08 again for the next pass.
        VolumeViewModel viewModel = this.viewModel;
        ObservableInt viewModelMaxVolume = null;
        int viewModelMaxVolumeGetValue = 0;
        int viewModelProgressVolumeGetValue = 0;
        ObservableInt viewModelProgressVolumeAndroidDatabindingObservableIntVolume = null;
        ObservableInt viewModelIconTypeAndroidDatabindingObservableIntVolumeIcon = null;
        int viewModelIconTypeAndroidDatabindingObservableIntVolumeIconGetValue = 0;

        // 0x1f is every bit. Each inner mask is a field bit ORed with 0x18, e.g. 0x1a = 0x10 |
        // 0x08 | 0x02, so a new view model or a full rebind rereads all three fields.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Example: a change to iconType sets only 0x01. 0x01 & 0x19 is nonzero, but 0x01 &
            // 0x1a and 0x01 & 0x1c are 0, so volume and maxVolume are neither read nor
            // re-registered, and only setVolumeIcon runs below.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.iconType
                    viewModelIconTypeAndroidDatabindingObservableIntVolumeIcon = viewModel.iconType;
                }
                // Re-points slot 0 to the current iconType. A null view model unregisters it and
                // the icon gets 0.
                updateRegistration(0, viewModelIconTypeAndroidDatabindingObservableIntVolumeIcon);

                if (viewModelIconTypeAndroidDatabindingObservableIntVolumeIcon != null) {
                    // read viewModel.iconType.get()
                    viewModelIconTypeAndroidDatabindingObservableIntVolumeIconGetValue = viewModelIconTypeAndroidDatabindingObservableIntVolumeIcon.get();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.volume
                    viewModelProgressVolumeAndroidDatabindingObservableIntVolume = viewModel.volume;
                }
                // Slot 1 must stay volume, because onFieldChange sends slot 1 changes to
                // onChangeViewModelProgress, which sets 0x02.
                updateRegistration(1, viewModelProgressVolumeAndroidDatabindingObservableIntVolume);

                if (viewModelProgressVolumeAndroidDatabindingObservableIntVolume != null) {
                    // read viewModel.volume.get()
                    viewModelProgressVolumeGetValue = viewModelProgressVolumeAndroidDatabindingObservableIntVolume.get();
                }
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.maxVolume
                    viewModelMaxVolume = viewModel.maxVolume;
                }
                updateRegistration(2, viewModelMaxVolume);
                if (viewModelMaxVolume != null) {
                    // read viewModel.maxVolume.get()
                    viewModelMaxVolumeGetValue = viewModelMaxVolume.get();
                }
            }
        }
        // Listeners are attached only on a full rebind (0x10). Replacing the view model skips
        // this, because both listeners read viewModel when they fire.
        if ((dirtyFlags & 0x10L) != 0) {
            this.imageView.setOnClickListener(mCallback);
            // Only the inverse progress listener is passed; the other three slots are null.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, mSeekBarProgressListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // Gets 0 when there is no view model or no iconType field.
            VolumeViewModel.setVolumeIcon(this.imageView, viewModelIconTypeAndroidDatabindingObservableIntVolumeIconGetValue);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // A null view model or maxVolume gives a max of 0. The max is set before the progress,
            // so a volume above the old max is not clamped to it.
            this.seekBar.setMax(viewModelMaxVolumeGetValue);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // A null view model or volume gives progress 0.
            SeekBarBindingAdapter.setProgress(this.seekBar, viewModelProgressVolumeGetValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, including the 0x10 from invalidateAll before the first pass,
            // counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x10, which alone matches every mask.
            mDirtyFlags = 0x10L;
        }
        // requestRebind schedules the pass instead of running executeBindings at once.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Slot 0 carries iconType, so its changes set 0x01 and refresh only the icon.
                return onChangeViewModelVisibility((ObservableInt) object, fieldId);
            }
            case 1: {
                return onChangeViewModelProgress((ObservableInt) object, fieldId);
            }
            case 2: {
                return onChangeViewModelMax((ObservableInt) object, fieldId);
            }
        }
        // Slots other than 0 to 2 report no change.
        return false;
    }

    @Override
    public final void onClick(int __internalCallbackId, View view) {
        // The callback id is not checked, because mCallback, with id 1, is the only click callback
        // this binding creates. Without a view model the tap is ignored.
        VolumeViewModel viewModel = this.viewModel;
        boolean viewModelIsNull = (viewModel != null) ? true : false;
        if (viewModelIsNull) {
            viewModel.restoreVolume();
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 11 is the viewModel variable id, the same one notified in setViewModel.
        if (11 == variableId) {
            // A value of another type fails this cast with a ClassCastException rather than
            // returning false.
            setViewModel((VolumeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(VolumeViewModel viewModel) {
        // Setting 0x08 makes the next pass reread every field from the new model and move the
        // registrations to it.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x08L;
        }
        // Notifies observers of this binding under the same id 11 that setVariable accepts.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    private PopupVolumeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
                , (ImageView) bindings[1], (SeekBar) bindings[2]
        );
        this.mDirtyFlags = -1;
        // The root layout is kept only here; the base class exposes the icon and seek bar.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The mapped views' binding tags served only for lookup in mapBindings, so each is cleared
        // once stored.
        this.imageView.setTag(null);
        this.seekBar.setTag(null);
        // Ties the root view back to this binding so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback = new ClickHandler(this, 1);
        // Runs last so the first pass finds mCallback and the mapped views already in place.
        invalidateAll();
    }
}
