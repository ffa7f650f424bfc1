/*
 * Keeps an info overlay in step with a Presenter. A change on any of the presenter's five
 * observable fields sets one dirty bit and schedules a rebind. The next executeBindings pass
 * rereads only the fields whose bits are set and pushes the values into the title, details,
 * duration and logo views and the root's visibility. Replacing the presenter or invalidating sets
 * a bit that every mask includes, so all five fields are reread and their listener slots
 * re-pointed. Views are located once through mapBindings, by binding tag for slots 0 to 4 and by
 * id for slots 5 to 8.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import adapters.TextAdapter;
import app.navigation.BindingUtils;
import app.presenter.Presenter;
import tv.branerex.InterfaceSizeSettings;
import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;

/**
 * Binds a Presenter's observable fields to this panel's texts, logo and visibility. Dirty bits:
 * 0x02 visibility, 0x04 details, 0x08 durationTime, 0x10 image, 0x20 title, 0x40 presenter
 * replaced, 0x80 full rebind.
 */
public class FragmentMenuInfoBindingImpl extends FragmentMenuInfoBinding {

    /**
     * Null because this layout includes no other layouts, so mapBindings has no nested bindings to
     * create.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each keyed to its slot in the bindings
     * array. Slots 0 to 4 are found by their binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bit set of pending work. It is read and written only inside synchronized(this), because
     * field notifications and setters may run on other threads than the binding pass.
     */
    private long mDirtyFlags;
    /**
     * Slot 0 of the bindings array. It is the view whose visibility follows presenter.visibility.
     */
    private final RelativeLayout rootLayout;

    static {
        // Example: R.id.head maps to slot 5, which the private constructor casts to
        // ConstraintLayout and stores as infoLayout.
        sViewsWithIds.put(R.id.head, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.text, 8);
    }

    public FragmentMenuInfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 is the size of the bindings array, so slots 0 to 8 must each be filled by a tag or by
        // the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Handles local id 5 (presenter.title) and sets the title bit. Only fieldId 0, the whole-value
     * change, marks anything dirty. Other ids return false, so no rebind is scheduled.
     */
    private boolean onChangeTitleText(ObservableField<String> androidTextString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 3 (presenter.durationTime) and sets 0x08.
     */
    private boolean onChangeSubtitleText(ObservableField<String> androidTextString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x08L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 2 (presenter.details) and sets 0x04.
     */
    private boolean onChangeHeadText(ObservableField<String> androidTextString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x04L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 4 (presenter.image) and sets 0x10.
     */
    private boolean onChangeBodyText(ObservableField<String> androidTextString, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Handles local id 1 (presenter.visibility) and sets 0x02.
     */
    private boolean onChangeFlag(ObservableBoolean newValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x02L;
            }
            return true;
        }
        return false;
    }

    /**
     * Reached from onFieldChange case 0 and sets bit 0x01; like the other handlers it ignores
     * every fieldId except 0.
     */
    private boolean onChangeSettings(InterfaceSizeSettings newValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving during the pass then sets a fresh
        // bit and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as false or null. With a null presenter, setPresenter(null) sets
        // 0x40, every branch passes null to updateRegistration, the texts and image are set to
        // null and the root is hidden.
        boolean presenterVisibility = false;
        String presenterTitle = null;
        ObservableField<String> presenterDurationTimeAndroidTextStringViewDurationTime = null;
        String presenterDurationTimeJavaLangStringDurationTime = null;
        ObservableField<String> presenterDetailsAndroidTextStringViewDetails = null;
        String presenterDetailsJavaLangStringDetails = null;
        ObservableField<String> presenterImageAndroidTextStringViewImage = null;
        String presenterImageJavaLangStringImage = null;
        ObservableField<String> presenterTitleAndroidTextStringViewTitle = null;
        ObservableBoolean presenterVisibilityAndroidDatabindingObservableBooleanViewVisibility = null;

        Presenter presenter = this.presenter;
        // 0xfe covers every field bit plus the presenter and full-rebind bits. Each inner mask is
        // one field bit ORed with 0xc0, so replacing the presenter or invalidating rereads all
        // five fields. Example: 0xc2 = 0x80 | 0x40 | 0x02.
        if ((dirtyFlags & 0xfeL) != 0) {
            if ((dirtyFlags & 0xc2L) != 0) {
                if (presenter != null) {
                    // read presenter.visibility
                    presenterVisibilityAndroidDatabindingObservableBooleanViewVisibility = presenter.visibility;
                }
                // Re-points listener slot 1 to the current observable. With a null presenter this
                // passes null, drops the old subscription, and leaves the value false.
                updateRegistration(1, presenterVisibilityAndroidDatabindingObservableBooleanViewVisibility);

                if (presenterVisibilityAndroidDatabindingObservableBooleanViewVisibility != null) {
                    // read presenter.visibility.get()
                    presenterVisibility = presenterVisibilityAndroidDatabindingObservableBooleanViewVisibility.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                if (presenter != null) {
                    // read presenter.details
                    presenterDetailsAndroidTextStringViewDetails = presenter.details;
                }
                // Slot 2 matches onFieldChange case 2, so later details changes reach
                // onChangeHeadText and set 0x04.
                updateRegistration(2, presenterDetailsAndroidTextStringViewDetails);
                if (presenterDetailsAndroidTextStringViewDetails != null) {
                    // read presenter.details.get()
                    presenterDetailsJavaLangStringDetails = presenterDetailsAndroidTextStringViewDetails.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                if (presenter != null) {
                    // read presenter.durationTime
                    presenterDurationTimeAndroidTextStringViewDurationTime = presenter.durationTime;
                }
                // Slot 3 matches case 3, routing durationTime changes to onChangeSubtitleText and
                // bit 0x08.
                updateRegistration(3, presenterDurationTimeAndroidTextStringViewDurationTime);

                if (presenterDurationTimeAndroidTextStringViewDurationTime != null) {
                    // read presenter.durationTime.get()
                    presenterDurationTimeJavaLangStringDurationTime = presenterDurationTimeAndroidTextStringViewDurationTime.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                if (presenter != null) {
                    // read presenter.image
                    presenterImageAndroidTextStringViewImage = presenter.image;
                }
                // Slot 4 matches case 4, routing image changes to onChangeBodyText and bit 0x10.
                updateRegistration(4, presenterImageAndroidTextStringViewImage);

                if (presenterImageAndroidTextStringViewImage != null) {
                    // read presenter.image.get()
                    presenterImageJavaLangStringImage = presenterImageAndroidTextStringViewImage.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                if (presenter != null) {
                    // read presenter.title
                    presenterTitleAndroidTextStringViewTitle = presenter.title;
                }
                // Slot 5 matches case 5, routing title changes to onChangeTitleText and bit 0x20.
                updateRegistration(5, presenterTitleAndroidTextStringViewTitle);

                if (presenterTitleAndroidTextStringViewTitle != null) {
                    // read presenter.title.get()
                    presenterTitle = presenterTitleAndroidTextStringViewTitle.get();
                }
            }
        }
        // Each setter runs only when its own mask matched, so views whose source did not change
        // keep their state.
        if ((dirtyFlags & 0xe0L) != 0) {
            // Example: only the title changed, so dirtyFlags is 0x20. The outer 0xfe test passes,
            // only the 0xe0 read runs, and only this setter fires.
            TextAdapter.setText(this.titleView, presenterTitle);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The details value goes to subtitleView, not to a view named after details.
            TextAdapter.setText(this.subtitleView, presenterDetailsJavaLangStringDetails);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            // The image value is a String that BindingUtils.loadImage loads into logoView; a null
            // presenter or field passes null.
            BindingUtils.loadImage(this.logoView, presenterImageJavaLangStringImage);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Visibility is applied to the root layout, so false hides the whole panel.
            BindingUtils.setVisible(this.rootLayout, presenterVisibility);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            // The durationTime value goes to durationView.
            TextAdapter.setText(this.durationView, presenterDurationTimeJavaLangStringDurationTime);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including one that no setter mask covers. No child bindings
        // exist to consult.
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
            // Assignment drops any earlier bits, which loses nothing because 0x80 is part of every
            // mask in executeBindings.
            mDirtyFlags = 0x80L;
        }
        // Schedules the pass instead of running it here, so several invalidations before it runs
        // collapse into one rebind.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the updateRegistration slots used in executeBindings.
        switch (localFieldId) {
            case 0: {
                return onChangeSettings((InterfaceSizeSettings) object, fieldId);
            }
            case 1: {
                return onChangeFlag((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onChangeHeadText((ObservableField<String>) object, fieldId);
            }
            case 3: {
                return onChangeSubtitleText((ObservableField<String>) object, fieldId);
            }
            case 4: {
                return onChangeBodyText((ObservableField<String>) object, fieldId);
            }
            case 5: {
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only ids 4 and 2 are accepted. Any other id returns false and changes nothing.
        if (4 == variableId) {
            setChannel((InterfaceSizeSettings) variable);
        } else if (2 == variableId) {
            setPresenter((Presenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPresenter(Presenter presenter) {
        // The field is written before the dirty bit, so the pass that 0x40 triggers reads the new
        // presenter.
        this.presenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // 2 is the same variable id that setVariable maps to the presenter.
        notifyPropertyChanged(2);
        // Asks for a rebind; the pass then re-registers all five slots against the new presenter's
        // observables.
        super.requestRebind();
    }

    @Override
    public void setChannel(InterfaceSizeSettings channel) {
        // Stores the value only. No dirty bit is set and no rebind is requested.
        this.channel = channel;
    }

    private FragmentMenuInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the local field count, matching onFieldChange cases 0 to 5. The casts pick slots
        // out of order, for example bindings[7] is the ScrollView stored as seekBar and
        // bindings[1] the logo.
        super(bindingComponent, root, 6,
                (ResizebleTextView) bindings[3], (ResizebleTextView) bindings[4], (ConstraintLayout) bindings[5], (ImageView) bindings[1], (ResizebleTextView) bindings[2], (ScrollView) bindings[7], (RelativeLayout) bindings[8], (View) bindings[6]);
        // -1 marks every bit dirty until invalidateAll below narrows it to 0x80.
        this.mDirtyFlags = -1;
        // Clears the binding tags left from the layout now that mapBindings has located the views.
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.logoView.setTag(null);
        // Slot 0 is the layout's own root, kept privately because the base class has no field for
        // it.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.durationView.setTag(null);
        // Ties this binding to the root view so the binding can be looked up from that view.
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass, which registers the listeners and
        // fills every view.
        invalidateAll();
    }
}
