/*
 * Keeps titleEdit and subtitleEdit in step with the view model's title and subtitle LiveData in
 * both directions. In the forward direction, setViewModel or a LiveData change sets a dirty bit
 * and requests a rebind; executeBindings then re-reads the affected LiveData, re-registers it in
 * slot 0 or 1 and sets the editor text. In the backward direction, the full first pass attaches
 * text watchers whose InverseBindingListeners write each edit into the current model's LiveData,
 * which marks that editor dirty again. Both directions read the shared viewModel field when they
 * run, and edits reach the model only after the first pass has run.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import l7.TitledEditViewModel;
import tv.branerex.R;

/**
 * Two-way binding between the two editors and the view model's title and subtitle LiveData.
 */
@SuppressWarnings({"unused", "deprecation"})
public class EditChannelFragmentBindingImpl extends EditChannelFragmentBinding {

    // Null since no other binding layouts are included.
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    // Filled in the static block; views absent from it are located by tag.
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Runs on each edit of titleEdit and pushes the text into the title LiveData. With no view
    // model or a null LiveData, the edit stays only in the view.
    private InverseBindingListener titleAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.getTitleLiveData(): writes the edited text back
            String titleEditTextString = TextViewBindingAdapter.getTextString(titleEdit);
            // Read at edit time rather than captured, so after setViewModel the next edit goes to
            // the new model.
            TitledEditViewModel viewModel = EditChannelFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelGetTitleLiveData = viewModel.getTitleLiveData();
                if (viewModelGetTitleLiveData != null) {
                    // setValue must run on the main thread, which is where text watchers are
                    // called.
                    viewModelGetTitleLiveData.setValue(titleEditTextString);
                }
            }
        }
    };
    // Same as the title listener, for subtitleEdit and the subtitle LiveData.
    private InverseBindingListener subtitleAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            String subtitleEditTextString = TextViewBindingAdapter.getTextString(subtitleEdit);

            TitledEditViewModel viewModel = EditChannelFragmentBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelGetSubtitleLiveData = viewModel.getSubtitleLiveData();
                if (viewModelGetSubtitleLiveData != null) {
                    viewModelGetSubtitleLiveData.setValue(subtitleEditTextString);
                }
            }
        }
    };
    // Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
    private long mDirtyFlags = -1L;

    static {
        // Slots 3–5 are found by id. Slots 0–2 are found by tag, and their tags are cleared in the
        // constructor; mapBindings is given 6 slots.
        sViewsWithIds.put(R.id.textView18, 3);
        sViewsWithIds.put(R.id.textView19, 4);
        sViewsWithIds.put(R.id.toolbar, 5);
    }

    public EditChannelFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Public entry used on inflation; mapBindings fills six slots from root.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private EditChannelFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of LiveData slots: 0 for the title, 1 for the subtitle.
        super(bindingComponent, root, 2, (EditText) bindings[1],
                (EditText) bindings[2], (ConstraintLayout) bindings[0],
                (TextView) bindings[3], (TextView) bindings[4], (Toolbar) bindings[5]
        );
        // titleEdit, subtitleEdit and container were found by tag as slots 1, 2 and 0; clearing
        // those tags leaves getTag null for other code.
        this.titleEdit.setTag(null);
        this.subtitleEdit.setTag(null);
        this.container.setTag(null);
        // Stores this binding on the root view for later lookup.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 title LiveData, 0x2 subtitle LiveData, 0x4 viewModel, 0x8 full
            // rebind. Only 0x8 attaches the text watchers.
            mDirtyFlags = 0x8L;
        }
        // Schedules the first pass, which attaches the watchers and fills both editors.
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 11 must match the id sent by notifyPropertyChanged in setViewModel; other ids return
        // false.
        if (11 == variableId) {
            setViewModel((TitledEditViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TitledEditViewModel ViewModel) {
        // The view model itself is not registered for observation; only its two LiveData in slots
        // 0 and 1 trigger rebinds.
        this.viewModel = ViewModel;
        synchronized (this) {
            // Example: 0x4 matches both 0xd and 0xe, so both LiveData are fetched and registered
            // again; the watchers stay as they are.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // The casts hold because slot 0 is only registered with the title LiveData and
                // slot 1 only with the subtitle LiveData.
                return onTitleLiveDataChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onSubtitleLiveDataChanged((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onTitleLiveDataChanged(MutableLiveData<String> TitleLiveData, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1; returning true lets the base class request a rebind,
            // and other ids return false.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onSubtitleLiveDataChanged(MutableLiveData<String> SubtitleLiveData, int fieldId) {
        switch (fieldId) {
            // Field id 0 sets bit 0x2, which refreshes only the subtitle editor.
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes made during binding schedule another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String subtitleLiveDataValue = null;
        String titleLiveDataValue = null;
        TitledEditViewModel viewModel = this.viewModel;

        // 0xd is title 0x1 | viewModel 0x4 | full 0x8, and 0xe is subtitle 0x2 | 0x4 | 0x8. For
        // example, a title change alone (0x1) fetches and sets only the title.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                MutableLiveData<String> viewModelTitleLiveData = null;
                if (viewModel != null) {
                    viewModelTitleLiveData = viewModel.getTitleLiveData();
                }

                // LiveData is observed only while the binding has a lifecycle owner. Passing null
                // stops observing the previous model's title.
                updateLiveDataRegistration(0, viewModelTitleLiveData);

                if (viewModelTitleLiveData != null) {
                    // getValue is null when the LiveData holds no value, and setText then gets
                    // null. For example, setViewModel(null) sets 0x4, both registrations are
                    // cleared and both editors receive null.
                    titleLiveDataValue = viewModelTitleLiveData.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                MutableLiveData<String> viewModelSubtitleLiveData = null;
                if (viewModel != null) {
                    viewModelSubtitleLiveData = viewModel.getSubtitleLiveData();
                }

                // Slot 1 tracks the current subtitle LiveData, and passing null drops the old one,
                // as in slot 0.
                updateLiveDataRegistration(1, viewModelSubtitleLiveData);

                if (viewModelSubtitleLiveData != null) {
                    subtitleLiveDataValue = viewModelSubtitleLiveData.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // An edit writes to LiveData, which flags this view again. setText leaves the view
            // alone when the text is equal, so the cursor is not reset.
            TextViewBindingAdapter.setText(this.titleEdit, titleLiveDataValue);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Attached only on a full rebind (0x8), not when the view model or its values change.
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, (TextViewBindingAdapter.BeforeTextChanged) (null)
                    , (TextViewBindingAdapter.OnTextChanged) (null)
                    , (TextViewBindingAdapter.AfterTextChanged) (null)
                    , titleAttrChanged);
            // Uses the same null before, on and after callbacks, so only subtitleAttrChanged runs
            // after each subtitle edit.
            TextViewBindingAdapter.setTextWatcher(this.subtitleEdit, (TextViewBindingAdapter.BeforeTextChanged) (null)
                    , (TextViewBindingAdapter.OnTextChanged) (null)
                    , (TextViewBindingAdapter.AfterTextChanged) (null)
                    , subtitleAttrChanged);
        }
        // For example, typing in subtitleEdit calls subtitleAttrChanged, setValue triggers
        // onSubtitleLiveDataChanged with bit 0x2, and the next pass reaches here with the text
        // already equal.
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleEdit, subtitleLiveDataValue);
        }
    }
}
