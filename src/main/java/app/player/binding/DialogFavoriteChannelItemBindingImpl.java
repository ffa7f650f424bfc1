/*
 * Binds one ChannelItemViewModel to a favorite-channel row: its label goes to the name text, its
 * subtitle is loaded into the logo as an image URL, and its favorite LiveData picks the star
 * drawable. setItem and the field-change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the lock and updates just the
 * views they cover. The item is observed in slot 1 and its favorite LiveData in slot 0, which is
 * re-registered on every pass so it follows the current item.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.navigation.BindingUtils;
import adapters.TextAdapter;
import tv.branerex.R;
import viewmodel.ChannelItemViewModel;

/** @noinspection ALL */
public class DialogFavoriteChannelItemBindingImpl extends DialogFavoriteChannelItemBinding  {

    /**
     * Null because no other binding layouts are included, so mapBindings fills only this layout's
     * own slots.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No id table: all four slots are views whose tags the constructor clears.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // dirty bits: 0x1 item.favorite, 0x2 item, 0x4 full invalidation;
    // 0x8 / 0x10 mark a non-favorite / favorite item while binding
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflation callers use this constructor; mapBindings finds the four views under root, and the
     * private constructor casts them.
     */
    public DialogFavoriteChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 slots: the container at 0, the logo at 1, the name at 2 and the star at 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogFavoriteChannelItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 is item.favorite and 1 is item itself.
        super(bindingComponent, root, 2
            , (ImageView) bindings[1]
            , (ImageView) bindings[3]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            );
        // mapBindings found these views by their binding tags; clearing them leaves getTag null
        // for any other code.
        this.logo.setTag(null);
        this.favoriteStar.setTag(null);
        this.container.setTag(null);
        this.name.setTag(null);

        // setRootTag stores this binding on the root view so it can be looked up from that view
        // later.
        setRootTag(root);

        // Replaces the all-ones starting value with the full-invalidation bit 0x4 and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits set while this pass runs stay in mDirtyFlags and cause another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        int dynamicStarFavorite = 0;
        ChannelItemViewModel item = this.item;

        java.lang.String name = null;
        boolean favorite = false;
        java.lang.String logo = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> favorite1 = null;

        // 0x7 = favorite 0x1 | item 0x2 | full 0x4. The star is recomputed on any dirty bit.
        if ((dirtyFlags & 0x7L) != 0) {
                if(item != null) {
                    // read item.favorite
                    favorite1 = item.favorite;
                }
                // Reached with null when item is null, so slot 0 tracks the current item's
                // favorite.
                updateLiveDataRegistration(0, favorite1);

                // safeUnbox maps a null LiveData or a null value to false, so an unset favorite
                // shows ic_star_border.
                favorite = androidx.databinding.ViewDataBinding.safeUnbox(favorite1 != null ? favorite1.getValue() : null);
                if(favorite) {
                        // These bits live only in the local copy, not in mDirtyFlags.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            // read item.favorite.getValue() ? @drawable/ic_star_active : @drawable/ic_star_border
            dynamicStarFavorite = ((favorite) ? (R.drawable.ic_star_active) : (R.drawable.ic_star_border));
            // Name and logo are re-read only for item 0x2 or full 0x4. A favorite toggle alone
            // (0x1) leaves them unread, and they stay null when item is null.
            if ((dirtyFlags & 0x6L) != 0 && item != null) {
                // read item.label
                name = item.label;
                // read item.subtitle
                logo = item.subtitle;
            }
        }
        // When item is null after a full or item pass, setImageUrl and setText both receive null.
        if ((dirtyFlags & 0x6L) != 0) {
            BindingUtils.setImageUrl(this.logo, logo);
            TextAdapter.setText(this.name, name);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The star is set on every pass with a dirty bit. For example, favorite true gives
            // ic_star_active and false or null gives ic_star_border.
            BindingUtils.setImageResource(this.favoriteStar, dynamicStarFavorite);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 is in both 0x6 and 0x7, so all three views rebind.
            mDirtyFlags = 0x4L;
        }
        // requestRebind schedules executeBindings rather than running the pass inside this call.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The casts hold because slot 0 is only ever registered with item.favorite and
                // slot 1 only with the item.
                return onFavoriteChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onItemChanged((ChannelItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onFavoriteChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Item_Favorite, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the favorite bit; returning true lets the base class request a
            // rebind, and any other id returns false.
            case 0: {
                synchronized (this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onItemChanged(ChannelItemViewModel Item, int fieldId) {
        switch (fieldId) {
            // The same rule applies to the item: field id 0 sets bit 0x2, which re-reads the
            // label, subtitle and favorite.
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
        // Variable id 1 is the item and must match the id passed to notifyPropertyChanged in
        // setItem. Other ids return false, so the caller knows nothing was set.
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
        // Item is observed as local field 1, matching case 1 in onFieldChange.
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            // Bit 0x2 is in 0x6 and 0x7, so a new item refreshes the name, logo and star.
            mDirtyFlags |= 0x2L;
        }
        // Tells listeners on this binding that property 1 changed before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
}
