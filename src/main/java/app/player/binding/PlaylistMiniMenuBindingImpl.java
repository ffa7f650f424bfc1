/*
 * Binds a ChannelInfoViewModel to the header row's title, subtitle, logo content description and
 * root visibility. setItem and the callbacks from the four registered observables set bits in
 * mDirtyFlags and request a rebind. executeBindings then snapshots and clears the bits,
 * re-registers each observable against the current item in slots 0 to 3, reads the values and
 * writes the matching views. A null item leaves nothing observed, null texts, a null description
 * and false visibility.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import viewmodel.ChannelInfoViewModel;
import tv.branerex.R;
import tv.branerex.custom_view.ResizebleTextView;
import app.navigation.BindingUtils;

/**
 * Binds a ChannelInfoViewModel to a header row. Each of the item's four observables has its own
 * dirty bit, so a change to one rereads and reapplies only its own view.
 */
public class PlaylistMiniMenuBindingImpl extends PlaylistMiniMenuBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the head view is found by id, in slot 4. Slots 0–3 are found by tag, and their tags
        // are cleared in the constructor.
        sViewsWithIds.put(R.id.head, 4);
    }

    @NonNull
    private final RelativeLayout headLayout;
    /**
     * Starts with every bit set, so a binding is pending even before the constructor's
     * invalidateAll replaces it with 0x20.
     */
    private long mDirtyFlags = -1L;

    public PlaylistMiniMenuBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    /**
     * Slots go to the base constructor in its parameter order: 3 title, 4 container, 1 logo, 2
     * subtitle.
     */
    private PlaylistMiniMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable slots used by updateRegistration in executeBindings: 0
        // visible, 1 subtitle, 2 title and 3 detail.
        super(bindingComponent, root, 4, (ResizebleTextView) bindings[3], (RelativeLayout) bindings[4],
                (ImageView) bindings[1], (ResizebleTextView) bindings[2]
        );
        // Title, logo, root and subtitle tags are cleared after mapping; the container found by id
        // is left as is.
        this.title.setTag(null);
        this.logo.setTag(null);
        this.headLayout = (RelativeLayout) bindings[0];
        this.headLayout.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // This is the last step, so the first pass, with 0x20, binds all four views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit layout: 0x1 visible, 0x2 subtitle, 0x4 title, 0x8 detail, 0x10 item, 0x20 full
            // rebind. 0x20 is part of every mask in executeBindings, so it alone refreshes all
            // views.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit remains, including one set by a field callback after the last
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 11 is accepted. Any other id returns false and leaves the item
        // unchanged.
        if (11 == variableId) {
            // A wrong argument type fails this cast with ClassCastException.
            setItem((ChannelInfoViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ChannelInfoViewModel Item) {
        // Old registrations are not dropped here; the pass requested below moves slots 0 to 3 onto
        // the new item's fields.
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        // Id 11 is the one setVariable accepts.
        notifyPropertyChanged(11);
        // 0x10 is included in all four masks below, so a new item rereads every field.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Unknown slots report no change.
        switch (localFieldId) {
            case 0:
                // Each slot's object is cast to the type it was registered with in
                // executeBindings.
                return onBooleanFieldChanged((ObservableBoolean) object, fieldId);
            case 1:
                return onStringField1Changed((ObservableField<String>) object, fieldId);
            case 2:
                return onStringField2Changed((ObservableField<String>) object, fieldId);
            case 3:
                return onStringField3Changed((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * In each of these handlers only fieldId 0 marks the view dirty; notifications for other field
     * ids are ignored.
     */
    private boolean onBooleanFieldChanged(ObservableBoolean ObservableVisible, int fieldId) {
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
     * Slot 1, item.subtitle, sets 0x2, held only by 0x32, so just the logo's content description
     * is redone.
     */
    private boolean onStringField1Changed(ObservableField<String> ObservableString, int fieldId) {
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
     * Slot 2, item.title, sets 0x4, held only by 0x34, so just the subtitle text is redone.
     */
    private boolean onStringField2Changed(ObservableField<String> ObservableTitle, int fieldId) {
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

    /**
     * Slot 3, item.detail, sets 0x8, held only by 0x38, so just the title text is redone.
     */
    private boolean onStringField3Changed(ObservableField<String> ObservableDetail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock. A change that arrives while views are being
        // updated sets a fresh bit and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The locals keep these defaults when a block is skipped or the item or field is null:
        // null text and false.
        String StringString3DetailGet = null;
        // Read once so all four blocks see the same item in this pass.
        ChannelInfoViewModel Item = item;
        boolean booleanFieldValue1 = false;
        String StringString2TitleGet = null;
        String StringString1SubtitleGet = null;
        ObservableField<String> ObservableDetail = null;
        ObservableField<String> ObservableTitle = null;
        ObservableBoolean ObservableVisible = null;
        ObservableField<String> detailField = null;

        // Example: a title change sets only 0x4, so only the 0x34 block runs. setItem sets 0x10,
        // which matches all four blocks.
        if ((dirtyFlags & 0x3fL) != 0) {

            // 0x31 = visible 0x1 | item 0x10 | full 0x20.
            if ((dirtyFlags & 0x31L) != 0) {

                // read item != null ? item.visible : null
                ObservableVisible = ((Item != null) ? Item.visible : null);

                // Moves slot 0's listener to the current item's field. With a null item nothing is
                // observed and false is passed to setVisibility.
                updateRegistration(0, ObservableVisible);

                if (ObservableVisible != null) {
                    // read item.visible.get()
                    booleanFieldValue1 = ObservableVisible.get();
                }
            }
            // 0x32 = subtitle 0x2 | item 0x10 | full 0x20; item.subtitle is held in
            // ObservableTitle and registered in slot 1.
            if ((dirtyFlags & 0x32L) != 0) {

                // read item != null ? item.subtitle : null
                ObservableTitle = ((Item != null) ? Item.subtitle : null);

                updateRegistration(1, ObservableTitle);

                if (ObservableTitle != null) {
                    // read item.subtitle.get()
                    StringString1SubtitleGet = ObservableTitle.get();
                }
            }
            // 0x34 = title 0x4 | item 0x10 | full 0x20; item.title goes to slot 2.
            if ((dirtyFlags & 0x34L) != 0) {

                // read item != null ? item.title : null
                ObservableDetail = ((Item != null) ? Item.title : null);

                updateRegistration(2, ObservableDetail);

                if (ObservableDetail != null) {
                    // read item.title.get()
                    StringString2TitleGet = ObservableDetail.get();
                }
            }
            // 0x38 = detail 0x8 | item 0x10 | full 0x20; item.detail goes to slot 3.
            if ((dirtyFlags & 0x38L) != 0) {

                // read item != null ? item.detail : null
                detailField = ((Item != null) ? Item.detail : null);

                updateRegistration(3, detailField);

                if (detailField != null) {
                    // read item.detail.get()
                    StringString3DetailGet = detailField.get();
                }
            }
        }
        // Field-to-view pairing as coded: title shows item.detail, subtitle shows
        // item.title, and logo's content description comes from item.subtitle.
        if ((dirtyFlags & 0x38L) != 0) {
            // Each write uses the same mask as its read, so a view is set only in a pass that
            // reread its field.
            TextViewBindingAdapter.setText(this.title, StringString3DetailGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            BindingUtils.setContentDescription(this.logo, StringString1SubtitleGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // False when the item or item.visible is null.
            BindingUtils.setVisibility(this.headLayout, booleanFieldValue1);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, StringString2TitleGet);
        }
    }

}
