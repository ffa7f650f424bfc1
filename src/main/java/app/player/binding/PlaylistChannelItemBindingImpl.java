/*
 * Fills a playlist channel row from a ChannelItemViewModel: the logo from item.subtitle, the title
 * from item.label, the subtitle from the programTitle LiveData and the header's visibility from
 * the selected LiveData. setItem and the LiveData callbacks set dirty bits and request a rebind.
 * executeBindings takes the bits under the lock, re-registers the two LiveData fields against the
 * current item, and writes only the views whose masks intersect the bits. A null item yields a
 * null logo URL, an empty title, a null subtitle and false visibility.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.navigation.BindingUtils;
import adapters.TextAdapter;
import tv.branerex.custom_view.ResizebleTextView;
import viewmodel.ChannelItemViewModel;

/** @noinspection ALL */
public class PlaylistChannelItemBindingImpl extends PlaylistChannelItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: all five slots are views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ConstraintLayout rootLayout;

    // dirty bits: 0x1 item.programTitle, 0x2 item.selected, 0x4 item, 0x8 full invalidation;
    // 0x10 / 0x20 mark a non-null / null item while binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PlaylistChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 slots: the root at 0, then the header container, logo, title and subtitle at 1 to 4.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PlaylistChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 is item.programTitle, 1 is item.selected and 2 is item itself.
        super(bindingComponent, root, 3
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ResizebleTextView) bindings[3]
            , (ResizebleTextView) bindings[4]
            );
        // The tags on all five views are cleared once mapBindings has located them.
        this.headerContainer.setTag(null);
        this.logo.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);

        setRootTag(root);

        // Runs last, after the views and root tag are set, so the first pass finds everything in
        // place.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Read once, so every block of this pass uses the same item even if setItem runs during
        // it.
        ChannelItemViewModel item = this.item;

        boolean itemNull = false;
        boolean visibility = false;
        java.lang.String programTitleText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> programTitle = null;
        java.lang.String logoUrl = null;
        java.lang.String title = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> selected = null;

        // Example: a selected change sets only 0x2. Both 0x2 & 0xc and 0x2 & 0xd are 0, and 0x2 &
        // 0xe is 2, so only the header visibility is reread and written.
        if ((dirtyFlags & 0xfL) != 0) {
            // 0xc = item 0x4 | full 0x8. The logo and label depend only on the item reference, so
            // a programTitle or selected change leaves them unread.
            if((dirtyFlags & 0xcL) != 0) {
                // read item == null
                itemNull = (item) == (null);
                if(itemNull) {
                        // These bits are set only on the local copy and are never stored back into
                        // mDirtyFlags.
                        dirtyFlags |= 0x20L;
                }
                else {
                        // Marks a non-null item so the label can be read below.
                        dirtyFlags |= 0x10L;
                }
                if(item != null) {
                    // read item.subtitle
                    logoUrl = item.subtitle;
                }
            }
            // 0xd = programTitle 0x1 | item 0x4 | full 0x8.
            if((dirtyFlags & 0xdL) != 0) {
                if (item != null) {
                    // read item.programTitle
                    programTitle = item.programTitle;
                }
                // Reached with null when item is null, so slot 0 tracks the current item's
                // programTitle.
                updateLiveDataRegistration(0, programTitle);

                if (programTitle != null) {
                    // getValue can return null, which leaves the subtitle null.
                    programTitleText = programTitle.getValue();
                }
            }
            // 0xe = selected 0x2 | item 0x4 | full 0x8.
            if((dirtyFlags & 0xeL) != 0) {
                if (item != null) {
                    // read item.selected
                    selected = item.selected;
                }
                // Slot 1 follows the current item's selected LiveData, or holds nothing for a null
                // item.
                updateLiveDataRegistration(1, selected);

                if (selected != null) {
                    // visibility stays false when item or item.selected is null.
                    visibility = androidx.databinding.ViewDataBinding.safeUnbox(selected.getValue());
                }
            }
        }
        // a null item shows an empty title
        if ((dirtyFlags & 0x10L) != 0 && item != null) {
            // Reached only in a 0xc pass with a non-null item, since 0x10 is added only there.
            title = item.label;
        }
        // Without 0xc the title is not written (see the 0xc guard below), so the null set here
        // never reaches the view.
        if ((dirtyFlags & 0xcL) != 0) {
            if (itemNull) {
                title = "";
            }
        }
        else {
            title = null;
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // Written on selected, item or full changes; with only 0x1 set the header is left
            // alone.
            BindingUtils.setVisible(this.headerContainer, visibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Logo and title are written together, only on an item change or a full pass. A null
            // item passes a null logo URL.
            BindingUtils.setImageUrl(this.logo, logoUrl);
            TextAdapter.setText(this.title, title);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Subtitle is null when item, programTitle or its value is missing.
            TextAdapter.setText(this.subtitle, programTitleText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit, including 0x1 or 0x2 from a LiveData callback, waits for a pass.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is in 0xc, 0xd and 0xe, so all four views rebind.
            mDirtyFlags = 0x8L;
        }
        // Requested after the flag is set so the pass sees 0x8.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each slot's object is cast to the type registered for it; an unknown slot returns false
        // and sets no bit.
        switch (localFieldId) {
            case 0 :
                return onSubtitleChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onVisibilityChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onItemChanged((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Slot 0, programTitle, sets 0x1, which only the 0xd mask holds, so just the subtitle is
     * rebound; other field ids are ignored.
     */
    private boolean onSubtitleChanged(androidx.lifecycle.MutableLiveData<java.lang.String> Item_ProgramTitle, int fieldId) {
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
    /**
     * Slot 1, selected, sets 0x2, held only by 0xe, so just the header visibility is rebound.
     */
    private boolean onVisibilityChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Item_Selected, int fieldId) {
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
    /**
     * Slot 2, the item itself, sets 0x4, the same bit as setItem, so every view is rebound.
     */
    private boolean onItemChanged(ChannelItemViewModel Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 1 is item; any other id returns false and changes nothing.
        if (1 == variableId) {
            setItem((ChannelItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(ChannelItemViewModel Item) {
        // Item is observed as local field 2, matching case 2 in onFieldChange.
        updateRegistration(2, Item);
        this.item = Item;
        synchronized (this) {
            // 0x4 is in 0xc, 0xd and 0xe, so a new item refreshes every view.
            mDirtyFlags |= 0x4L;
        }
        // Id 1 matches the id setVariable accepts for item.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
