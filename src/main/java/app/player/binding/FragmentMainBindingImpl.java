/*
 * Implements the player controls binding. The constructor collects sixteen views, including the
 * mini menu include, through mapBindings, wires a click handler and schedules a full bind. Model
 * setters and observable changes each OR a bit into dirtyFlags and request a rebind.
 * executeBindings snapshots those bits, re-reads only the affected model fields, re-registers
 * their observers in slots 0 to 8 and updates the matching views, then binds the include. Two
 * listeners work in the other direction: the seek bar writes its progress into
 * controlModel.volume, and a play-button click clears seekModel's query.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import callback.ClickHandler;
import app.playlist2.IdleViewModel;
import app.playlist2.VolumeSwipeController;
import tv.branerex.custom_view.ResizebleTextView;
import app.navigation.BindingUtils;
import app.navigation.NetworkStatusMonitor;
import viewmodel.ChannelInfoViewModel;
import viewmodel.NumberInputViewModel;

/**
 * Binds the player controls layout to five variables (controlModel, itemModel, handler, seekModel,
 * playerState) and to the included mini menu binding. In dirtyFlags, bits 0x1 to 0x100 are
 * observed slots 0 to 8, bits 0x200 to 0x2000 are the five variables, and 0x4000 means a full
 * rebind.
 */
public class FragmentMainBindingImpl extends FragmentMainBinding implements ClickHandler.Listener {

    /**
     * Slot 1 (rootLayout) hosts the included playlist_mini_menu layout, and its binding lands in
     * slot 10.
     */
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * These views are found by id, not by binding tag, and fill slots 11 to 15.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * rootFrame_ and rootLayout only have their tags cleared; the other four views below get
     * visibility, listeners or text in executeBindings.
     */
    private final FrameLayout rootFrame_;
    private final RelativeLayout rootLayout;
    private final FrameLayout loadingOverlay;
    private final ImageView playButton;
    private final TextView titleText;
    private final FrameLayout miniMenuContainer;
    /**
     * Built from this binding and id 1, and set on playButton during a full rebind.
     */
    private final View.OnClickListener clickHandler;
    // writes the seek bar's progress back into controlModel.volume
    private InverseBindingListener seekBarandroidProgressAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The value is read from the bar itself, so the position the user dragged to is what
            // gets stored.
            int seekbarProgressValue = seekBar.getProgress();
            // controlModel
            VolumeSwipeController controlModel = FragmentMainBindingImpl.this.controlModel;
            // A null controlModel or volume drops the value. Setting volume fires slot 7, and the
            // rebind that follows writes the same value back to the bar.
            if (controlModel != null) {
                // controlModel.volume
                ObservableInt volume = controlModel.volume;
                if (volume != null) {
                    // ObservableInt.set notifies only when the value actually changes, so moving
                    // the bar to its current value triggers no rebind.
                    volume.set(seekbarProgressValue);
                }
            }
        }
    };

    // OnClick Listener for seekModel
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // seekModel
        IdleViewModel seekModel = this.seekModel;
        // seekModel != null
        boolean seekModelJavaLangObjectNull = false;

        // Only playButton uses this listener, with source id 1, so sourceId needs no check. A null
        // seekModel makes the click a no-op.
        seekModelJavaLangObjectNull = (seekModel) != (null);
        if (seekModelJavaLangObjectNull) {
            seekModel.clearQuery();
        }
    }

    /**
     * Slot 2, the included binding, sets 0x4. Like every onChange method here, it handles only
     * fieldId 0, the whole-object change. 0x4 is in no mask in executeBindings, so it only affects
     * hasPendingBindings.
     */
    private boolean onChangeMiniMenu(PlaylistMiniMenuBinding MiniMenuObj, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    // The lock is this binding object, the same monitor that executeBindings uses
                    // for its snapshot.
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 5, the playerState connectionState LiveData, sets 0x20.
     */
    private boolean onChangeProgress(androidx.lifecycle.MutableLiveData<Integer> progress, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 8, seekModel.query, sets 0x100.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 0, seekModel.playing, sets 0x1.
     */
    private boolean onChangePlaying(ObservableBoolean Playing, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 6, itemModel.number, sets 0x40.
     */
    private boolean onChangeCount(ObservableInt Count, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 4, itemModel.visible, sets 0x10.
     */
    private boolean onChangeInfoVisible(ObservableBoolean InfoVisible, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 7, controlModel.volume, sets 0x80.
     */
    private boolean onChangePosition(ObservableInt Position, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 1, controlModel.showVolume, sets 0x2.
     */
    private boolean onChangeVisible(ObservableBoolean Visible, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Slot 3, controlModel.maxVolume, sets 0x8.
     */
    private boolean onChangeProgressMax(ObservableInt ProgressMax, int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (FragmentMainBindingImpl.this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    static {
        // 16 must match the view count passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(16);
        // setIncludes takes the parent slot, then parallel arrays of layout name, target slot and
        // layout id, with one entry per include.
        includes.setIncludes(1, new String[]{"playlist_mini_menu"}, new int[]{10}, new int[]{tv.branerex.R.layout.playlist_mini_menu});
        // Views listed here need no binding tag; all five slots they fill are passed to the base
        // class.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(tv.branerex.R.id.videoView, 11);
        viewsWithIds.put(tv.branerex.R.id.playlist, 12);
        viewsWithIds.put(tv.branerex.R.id.playlistProtect, 13);
        viewsWithIds.put(tv.branerex.R.id.channel_info, 14);
        viewsWithIds.put(tv.branerex.R.id.leftBar, 15);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows this to 0x4000.
     */
    private long dirtyFlags = -1;

    public FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 16 slots: 0 to 9 by binding tag, 10 with the include, and 11 to 15 by
        // id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }
    /**
     * The base constructor's parameter order is fixed: slot 14 goes to bottomPanel, slot 11 to
     * overlay, and the base class takes overlay before controlsLayout (slot 5).
     */
    private FragmentMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the number of observable slots, 0 to 8, that onFieldChange handles.
        super(bindingComponent, root, 9
            , (FrameLayout) bindings[14]
            , (PlaylistMiniMenuBinding) bindings[10]
            , (FrameLayout) bindings[15]
            , (FrameLayout) bindings[12]
            , (View) bindings[13]
            , (SeekBar) bindings[6]
            , (ResizebleTextView) bindings[9]
            , (ResizebleTextView) bindings[4]
            , (FrameLayout) bindings[11]
            , (LinearLayout) bindings[5]
            );
        // Registering the include lets its changes reach this binding through slot 2.
        setContainedBinding(this.controls);
        this.rootFrame_ = (FrameLayout) bindings[0];
        // Binding tags are only needed by mapBindings, so each one is cleared once its view is
        // found.
        this.rootFrame_.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[1];
        this.rootLayout.setTag(null);
        this.loadingOverlay = (FrameLayout) bindings[2];
        this.loadingOverlay.setTag(null);
        this.playButton = (ImageView) bindings[3];
        this.playButton.setTag(null);
        this.titleText = (TextView) bindings[7];
        this.titleText.setTag(null);
        this.miniMenuContainer = (FrameLayout) bindings[8];
        this.miniMenuContainer.setTag(null);
        // These four views come from tagged slots 6, 9, 4 and 5 through the base fields, so their
        // tags are cleared here as well.
        this.seekBar.setTag(null);
        this.elapsedText.setTag(null);
        this.durationText.setTag(null);
        this.controlsLayout.setTag(null);
        // Links root to this binding so the binding can be looked up from the view.
        setRootTag(root);
        // listeners
        clickHandler = new ClickHandler(this, 1);
        // Schedules the first full bind.
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        // Snapshot and clear under the lock. A change that arrives during binding then sets fresh
        // bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each variable is read once, so the whole pass works on one consistent set of models.
        VolumeSwipeController controlModel = this.controlModel;
        NumberInputViewModel itemModel = this.itemModel;
        ChannelInfoViewModel handler = this.handler;
        IdleViewModel seekModel = this.seekModel;
        // All locals below start as false, 0 or null, which is what a view receives when its model
        // or field is absent.
        NetworkStatusMonitor playerState = this.playerState;
        // controlModel.showVolume.get()
        boolean controlModelShowVolume_1 = false;
        // controlModel.maxVolume.get()
        int controlModelMaxVolume_1 = 0;
        // controlModel.volume.get()
        int volume = 0;
        // itemModel.visible.get()
        boolean itemModelVisible = false;
        // itemModel.number.get() as text
        String numberString = null;
        // seekModel.playing.get()
        boolean seekModelPlaying = false;
        // seekModel.query.get()
        String seekModelQueryGet = null;
        // connection state value is 0
        boolean connectionStateValueInt0 = false;

        // 0x428a covers a full rebind, a replaced controlModel, or a change to volume, maxVolume
        // or showVolume.
        if ((dirtyFlags & 0x428aL) != 0) {
            // The inner masks split the work by field: a showVolume change sets 0x2, which matches
            // 0x428a and 0x4202 but not 0x4208 or 0x4280, so only showVolume is re-read, and
            // maxVolume and volume are neither read nor applied.
            if ((dirtyFlags & 0x4202L) != 0) {
                ObservableBoolean controlModelShowVolume = null;
                if (controlModel != null) {
                    controlModelShowVolume = controlModel.showVolume;
                }
                // Re-points slot 1 to the current showVolume, and null unregisters it. A replaced
                // model then stops marking this binding.
                updateRegistration(1, controlModelShowVolume);
                if (controlModelShowVolume != null) {
                    controlModelShowVolume_1 = controlModelShowVolume.get();
                }
            }
            if ((dirtyFlags & 0x4208L) != 0) {
                ObservableInt controlModelMaxVolume = null;
                if (controlModel != null) {
                    controlModelMaxVolume = controlModel.maxVolume;
                }
                // Slot 3 follows maxVolume; a missing model or field gives 0, so the bar gets a
                // maximum of 0.
                updateRegistration(3, controlModelMaxVolume);
                if (controlModelMaxVolume != null) {
                    controlModelMaxVolume_1 = controlModelMaxVolume.get();
                }
            }
            if ((dirtyFlags & 0x4280L) != 0) {
                ObservableInt controlModelVolume = null;
                if (controlModel != null) {
                    controlModelVolume = controlModel.volume;
                }
                // Slot 7 follows volume, which the seek bar's inverse listener also writes.
                updateRegistration(7, controlModelVolume);
                if (controlModelVolume != null) {
                    volume = controlModelVolume.get();
                }
            }
        }
        // 0x4450 covers a full rebind, a replaced itemModel, or a change to its visible or number.
        if ((dirtyFlags & 0x4450L) != 0) {
            // setItemModel sets 0x400, which lies in both inner masks, so visible and number are
            // both re-registered and re-read.
            if ((dirtyFlags & 0x4410L) != 0) {
                ObservableBoolean itemModelVisible_1 = null;
                if (itemModel != null) {
                    itemModelVisible_1 = itemModel.visible;
                }
                // Slot 4 follows visible, which sets miniMenuContainer's visibility below.
                updateRegistration(4, itemModelVisible_1);
                if (itemModelVisible_1 != null) {
                    itemModelVisible = itemModelVisible_1.get();
                }
            }
            if ((dirtyFlags & 0x4440L) != 0) {
                ObservableInt itemModelNumber = null;
                if (itemModel != null) {
                    itemModelNumber = itemModel.number;
                }
                updateRegistration(6, itemModelNumber);
                // A null itemModel or number shows "0". A number of 42 shows "42".
                numberString = "" + (itemModelNumber != null ? itemModelNumber.get() : 0);
            }
        }

        // 0x5101 covers a full rebind, a replaced seekModel, or a change to playing or query.
        if ((dirtyFlags & 0x5101L) != 0) {
            if ((dirtyFlags & 0x5001L) != 0) {
                ObservableBoolean playing = null;
                if (seekModel != null) {
                    // Slot 0 is registered to queryNotEmpty, and its value decides
                    // loadingOverlay's visibility.
                    playing = seekModel.queryNotEmpty;
                }
                updateRegistration(0, playing);
                if (playing != null) {
                    seekModelPlaying = playing.get();
                }
            }
            if ((dirtyFlags & 0x5100L) != 0) {
                ObservableField<String> seekModelQuery = null;
                if (seekModel != null) {
                    seekModelQuery = seekModel.query;
                }
                // Slot 8 follows query; with no seekModel or no field, durationText receives null.
                updateRegistration(8, seekModelQuery);
                if (seekModelQuery != null) {
                    seekModelQueryGet = seekModelQuery.get();
                }
            }
        }
        // 0x6020 covers a full rebind, a replaced playerState, or a new value from its LiveData.
        if ((dirtyFlags & 0x6020L) != 0) {
            // The raw LiveData value is cast to Integer when it is read below.
            LiveData connectionState = null;
            if (playerState != null) {
                // The LiveData returned on each pass covered by 0x6020 becomes slot 5, replacing
                // whatever was registered there before.
                connectionState = playerState.getConnectionState();
            }
            // The LiveData is observed only while a lifecycle owner is set.
            updateLiveDataRegistration(5, connectionState);
            // safeUnbox turns a null LiveData or null value into 0. The title therefore gets true
            // both when no state is known and when the state is 0.
            connectionStateValueInt0 = ViewDataBinding.safeUnbox(connectionState != null ? (Integer) connectionState.getValue() : null) == 0;
        }
        // handler is not observed. Only replacing it, or a full rebind, pushes it into the
        // include.
        if ((dirtyFlags & 0x4800L) != 0) {
            // The include receives the current handler, which may be null.
            this.controls.setItem(handler);
        }
        if ((dirtyFlags & 0x5001L) != 0) {
            // loadingOverlay is shown only while the slot-0 boolean is true, and it is hidden when
            // there is no seekModel.
            BindingUtils.setVisible(this.loadingOverlay, seekModelPlaying);
        }
        // Listeners are attached only on a full rebind. They read the current models when they
        // fire, so replacing a model needs no re-attach.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.playButton.setOnClickListener(clickHandler);
            // The last argument routes the bar's progress changes to the inverse listener above;
            // the three nulls leave the other callbacks unset.
            androidx.databinding.adapters.SeekBarBindingAdapter.setOnSeekBarChangeListener(this.seekBar, null, null, null, seekBarandroidProgressAttrChanged);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            // For example, a connection value of 2 hides titleText, while 0 or no value shows it.
            BindingUtils.setVisible(this.titleText, connectionStateValueInt0);
        }
        // With a null itemModel, itemModelVisible stays false and miniMenuContainer is bound as
        // not visible.
        if ((dirtyFlags & 0x4410L) != 0) {
            BindingUtils.setVisible(this.miniMenuContainer, itemModelVisible);
        }
        if ((dirtyFlags & 0x4208L) != 0) {
            // setMax runs before setProgress, so on a full rebind the progress is applied against
            // the new maximum rather than being clamped by the old one.
            this.seekBar.setMax(controlModelMaxVolume_1);
        }
        if ((dirtyFlags & 0x4280L) != 0) {
            // SeekBarBindingAdapter.setProgress skips the call when the bar already shows this
            // value, so writing back the listener's own value does not loop.
            androidx.databinding.adapters.SeekBarBindingAdapter.setProgress(this.seekBar, volume);
        }
        if ((dirtyFlags & 0x4440L) != 0) {
            // elapsedText shows itemModel.number, and durationText below shows seekModel.query.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.elapsedText, numberString);
        }
        if ((dirtyFlags & 0x5100L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, seekModelQueryGet);
        }
        if ((dirtyFlags & 0x4202L) != 0) {
            // controlsLayout's visibility follows controlModel.showVolume and is hidden when
            // either is absent.
            BindingUtils.setVisible(this.controlsLayout, controlModelShowVolume_1);
        }
        // The include binds after this pass, using the handler passed to it above.
        ViewDataBinding.executeBindingsOn(controls);
    }
    @Override
    public boolean hasPendingBindings() {
        // This binding's bits are checked under the lock first, and the include is checked
        // afterwards, outside it.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as pending here too.
        if (controls.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This replaces rather than ORs. 0x4000 is in every mask, so every view is rebound and
            // every slot re-registered.
            dirtyFlags = 0x4000L;
        }
        // The include's views are not covered by this binding's flags, so it is invalidated
        // separately.
        controls.invalidateAll();

        // One request covers both bindings, since executeBindings ends by binding the include.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object Ref, int fieldId) {
        // Slot numbers match the updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangePlaying((ObservableBoolean) Ref, fieldId);
            case 1 :
                return onChangeVisible((ObservableBoolean) Ref, fieldId);
            case 2 :
                return onChangeMiniMenu((PlaylistMiniMenuBinding) Ref, fieldId);
            case 3 :
                return onChangeProgressMax((ObservableInt) Ref, fieldId);
            case 4 :
                return onChangeInfoVisible((ObservableBoolean) Ref, fieldId);
            case 5 :
                return onChangeProgress((androidx.lifecycle.MutableLiveData<Integer>) Ref, fieldId);
            case 6 :
                return onChangeCount((ObservableInt) Ref, fieldId);
            case 7 :
                return onChangePosition((ObservableInt) Ref, fieldId);
            case 8 :
                return onChangeTitle((ObservableField<String>) Ref, fieldId);
        }
        return false;
    }

    /**
     * The owner is stored here first and then handed to the include.
     */
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycle_owner) {
        // Passed on so that LiveData bound in the include is observed under the same owner.
        super.setLifecycleOwner(lifecycle_owner);
        controls.setLifecycleOwner(lifecycle_owner);
    }

    @Override
    public boolean setVariable(int localFieldId, Object Ref) {
        // Ids are the same variable ids sent to notifyPropertyChanged. An unknown id changes
        // nothing and returns false.
        boolean variableSet = true;
        // For example, setVariable(8, x) calls setHandler and returns true; for a known id, a
        // value of the wrong type throws ClassCastException from the cast.
        if (12 == localFieldId) {
            setControlModel((VolumeSwipeController) Ref);
        }
        else if (9 == localFieldId) {
            setItemModel((NumberInputViewModel) Ref);
        }
        else if (8 == localFieldId) {
            setHandler((ChannelInfoViewModel) Ref);
        }
        else if (7 == localFieldId) {
            setSeekModel((IdleViewModel) Ref);
        }
        else if (5 == localFieldId) {
            setPlayerState((NetworkStatusMonitor) Ref);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerState(NetworkStatusMonitor playload) {
        // Each setter stores the model, marks its variable bit and schedules a rebind. Null is
        // accepted and binds as false, 0 or null.
        this.playerState = playload;
        synchronized(this) {
            // 0x2000 lies in 0x6020, so the next pass re-reads the connection-state LiveData and
            // re-applies titleText's visibility.
            dirtyFlags |= 0x2000L;
        }
        // Sends id 5, the same id that setVariable maps to this setter.
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setSeekModel(IdleViewModel playload) {
        this.seekModel = playload;
        synchronized(this) {
            // 0x1000 lies in 0x5101, 0x5001 and 0x5100, so slots 0 and 8, loadingOverlay and
            // durationText are all refreshed.
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setHandler(ChannelInfoViewModel playload) {
        this.handler = playload;
        synchronized(this) {
            // 0x800 lies only in 0x4800, so this setter triggers nothing but the include's
            // setItem.
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setItemModel(NumberInputViewModel playload) {
        this.itemModel = playload;
        synchronized(this) {
            // 0x400 lies in 0x4450 and in both of its inner masks, refreshing slots 4 and 6,
            // miniMenuContainer and elapsedText.
            dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setControlModel(VolumeSwipeController playload) {
        this.controlModel = playload;
        synchronized(this) {
            // 0x200 lies in 0x428a and all three of its inner masks, so showVolume, maxVolume and
            // volume are re-read and re-registered.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }

}
