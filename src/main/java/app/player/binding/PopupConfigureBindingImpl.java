/*
 * Connects the four buttons of the configure popup to a PlayerControls handler. The constructor
 * maps six views, clears their tags, builds one numbered ClickHandler per button and calls
 * invalidateAll, so the first executeBindings pass attaches those listeners. Each click comes back
 * into onClick with its number, reads the current handler and calls the matching dialog method.
 * setHandler only stores the reference and schedules a pass, so the handler can be swapped or
 * cleared at any time without touching the views.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import callback.ClickHandler;
import app.controls.PlayerControls;
import tv.branerex.R;

/**
 * Routes clicks on four buttons to PlayerControls through numbered ClickHandler listeners instead
 * of one listener class per method.
 */
public class PopupConfigureBindingImpl extends PopupConfigureBinding implements ClickHandler.Listener {

    @NonNull
    private final LinearLayout rootLayout;
    private final View.OnClickListener aboutClickListener;
    private final View.OnClickListener editChannelsClickListener;
    private final View.OnClickListener sendLetterClickListener;
    private final View.OnClickListener settingsClickListener;
    /**
     * Null because no included layouts are mapped for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the divider (slot 5) is found by id. Slots 0–4 are found by tag, and their tags are
        // cleared below.
        sViewsWithIds.put(R.id.view2, 5);
    }

    /**
     * Starts at -1, but invalidateAll replaces it with 0x2 before the constructor returns. Any
     * nonzero value makes hasPendingBindings return true.
     */
    private long mDirtyFlags = -1L;

    public PopupConfigureBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 6 is the slot count: the root, four buttons and the divider.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PopupConfigureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from parameter order: slot 3 is about, 2 edit channels, 4 send
        // letter, 1 settings and 5 the divider, and slot 0 is kept below as the root. The 0 means
        // no observable fields are watched, so onFieldChange has nothing to react to and returns
        // false.
        super(bindingComponent, root, 0, (TextView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[4],
                (TextView) bindings[1], (View) bindings[5]
        );
        // Clears the tags that mapBindings used to find the views. setRootTag then associates the
        // root view with this binding.
        this.aboutButton.setTag(null);
        this.editChannelsButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.sendLetterButton.setTag(null);
        this.settingsButton.setTag(null);
        setRootTag(root);
        // The id picks the case in onClick: 1 settings, 2 edit channels, 3 about, 4 send letter.
        this.aboutClickListener = new ClickHandler(this, 3);
        this.editChannelsClickListener = new ClickHandler(this, 2);
        this.sendLetterClickListener = new ClickHandler(this, 4);
        this.settingsClickListener = new ClickHandler(this, 1);
        // Schedules the first pass, which is the one that attaches the click listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit that attaches the listeners; the 0x1 set by setHandler does not.
            mDirtyFlags = 0x2L;
        }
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
        // Only variable id 11 is accepted, and any other id returns false. A value that is not a
        // PlayerControls fails the cast with a ClassCastException.
        boolean variableSet = true;
        if (11 == variableId) {
            setHandler((PlayerControls) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable PlayerControls Handler) {
        // No view reads handler during binding, so the 0x1 bit only schedules a pass that changes
        // nothing.
        this.handler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports property 11, the same id setVariable accepts, to callbacks registered on this
        // binding.
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock. A setter that runs during the pass
        // therefore sets bits for the next pass, and those bits are not lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind. They read handler when clicked, so a new
        // handler takes effect without reattaching them.
        if ((dirtyFlags & 0x2L) != 0) {
            this.aboutButton.setOnClickListener(aboutClickListener);
            this.editChannelsButton.setOnClickListener(editChannelsClickListener);
            this.sendLetterButton.setOnClickListener(sendLetterClickListener);
            this.settingsButton.setOnClickListener(settingsClickListener);
        }
    }

    // flag is the id given to each ClickHandler in the constructor
    @Override
    public final void onClick(int flag, View viewArg) {

        // handler is read once per click into a local. A null handler makes the click a no-op.
        switch (flag) {
            // A flag outside 1–4 matches no case, and the click does nothing.
            case (1): {
                PlayerControls playerControls = handler;
                boolean handlerJavaLangObjectNull = false;
                // handler != null
                handlerJavaLangObjectNull = (playerControls != null);
                if (handlerJavaLangObjectNull) {
                    playerControls.showSettingsDialog();
                }
                break;
            }
            case (2): {
                PlayerControls playerControls = handler;
                boolean handlerJavaLangObjectNull = false;
                // handler != null
                handlerJavaLangObjectNull = (playerControls != null);
                if (handlerJavaLangObjectNull) {
                    playerControls.showEditChannelsDialog();
                }
                break;
            }
            case (3): {
                PlayerControls playerControls = handler;
                boolean handlerJavaLangObjectNull = false;
                // handler != null
                handlerJavaLangObjectNull = (playerControls != null);
                if (handlerJavaLangObjectNull) {
                    playerControls.showAboutDialog();
                }
                break;
            }
            case (4): {
                PlayerControls playerControls = handler;
                boolean handlerJavaLangObjectNull = false;
                // handler != null
                handlerJavaLangObjectNull = (playerControls != null);
                if (handlerJavaLangObjectNull) {
                    playerControls.showSendLetterDialog();
                }
                break;
            }
        }
    }
}
