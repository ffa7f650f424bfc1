/*
 * Creates the settings dialog binding: mapBindings walks the inflated root and puts each view at
 * the slot given by the id table, and the constructor casts those slots into the base class
 * fields. The dirty flag only serves the ViewDataBinding contract. invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import tv.branerex.R;

/**
 * Binding for the settings layout with no variables and no observed fields; it only maps views
 * into the base class's fields.
 */
public class DialogSettingsBindingImpl extends DialogSettingsBinding {

    /**
     * Null because no binding layouts are included.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set; the constructor's invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1–21 are found by id, and slot 0, the root LinearLayout, is found by tag. The 22
        // passed to mapBindings counts all of them.
        sViewsWithIds.put(R.id.textView3, 1);
        sViewsWithIds.put(R.id.config_close_button, 2);
        sViewsWithIds.put(R.id.imageView9, 3);
        sViewsWithIds.put(R.id.scrollView, 4);
        sViewsWithIds.put(R.id.labelTextSize, 5);
        sViewsWithIds.put(R.id.textSizeMinus, 6);
        sViewsWithIds.put(R.id.textSizeText, 7);
        sViewsWithIds.put(R.id.textSizeAdd, 8);
        sViewsWithIds.put(R.id.labelMenuSize, 9);
        sViewsWithIds.put(R.id.menuSizeMinus, 10);
        sViewsWithIds.put(R.id.menuSizeText, 11);
        sViewsWithIds.put(R.id.menuSizePlus, 12);
        sViewsWithIds.put(R.id.textView11, 13);
        // Slots 14, 15 and 16 are cast to openMaxPlayerRadio, standardPlayerRadio and
        // exoPlayerRadio, and slots 19, 20 and 21 go to stopPlayingRadio, playAudioRadio and
        // pictureInPictureRadio.
        sViewsWithIds.put(R.id.settings_open_max_player, 14);
        sViewsWithIds.put(R.id.settings_standart_player, 15);
        sViewsWithIds.put(R.id.setting_exoPlayer, 16);
        sViewsWithIds.put(R.id.textView14, 17);
        sViewsWithIds.put(R.id.video_after_stop_setting, 18);
        sViewsWithIds.put(R.id.stop_playing, 19);
        sViewsWithIds.put(R.id.play_audio, 20);
        sViewsWithIds.put(R.id.play_picture_in_picture, 21);
    }

    /**
     * Public entry used on inflation; mapBindings fills a 22-slot array from root using the id
     * table.
     */
    public DialogSettingsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private DialogSettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast index must agree with sViewsWithIds above. For example, slot 2 is
        // config_close_button and becomes closeButtonFrame.
        super(bindingComponent, root, 0, (FrameLayout) bindings[2],
                (LinearLayout) bindings[0], (ImageView) bindings[3],
                (TextView) bindings[9], (TextView) bindings[5],
                (ImageView) bindings[10], (ImageView) bindings[12],
                (EditText) bindings[11], (RadioButton) bindings[20],
                (RadioButton) bindings[21], (ScrollView) bindings[4],
                (RadioButton) bindings[16], (RadioButton) bindings[14],
                (RadioButton) bindings[15], (RadioButton) bindings[19],
                (ImageView) bindings[8], (ImageView) bindings[6],
                (EditText) bindings[7], (TextView) bindings[13],
                (TextView) bindings[17], (TextView) bindings[1],
                (RadioGroup) bindings[18]
        );
        // Only the root was found by tag, so its tag is the only one cleared; views found by id
        // keep whatever tag they had.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so it can be fetched from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because nothing is bound; it only keeps hasPendingBindings true
            // until the next pass clears it.
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings, which here only clears the bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so the value is ignored and every id reports true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered (local field count 0), so no change can arrive here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // this layout has no bound expressions; only the dirty state is cleared
        synchronized (this) {
            // Clearing to 0 makes hasPendingBindings false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
