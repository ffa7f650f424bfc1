/*
 * Keeps the progress bar's visibility tied to playbackModel.connecting. The setters and the
 * observable callback set bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock, re-registers the connecting observable for the current
 * model, and shows or hides the spinner.
 */
package app.player.binding;

import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;

import app.navigation.BindingUtils;
import app.player.PlayerFragment;
import app.player.PlayerModel;
import tv.branerex.R;
import tv.branerex.player.VideoView;

/**
 * Binding of fragment_video: the spinner follows playbackModel.connecting. Dirty bits: 0x1
 * connecting, 0x2 videoModel, 0x4 playbackModel, 0x8 full rebind.
 */
public class FragmentVideoBindingImpl extends FragmentVideoBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.video_view, 2);
        sViewsWithIds.put(R.id.surface_view, 3);
    }

    public FragmentVideoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 container, 1 progress bar, 2 video view, 3 surface view, matching the
        // casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (ProgressBar) bindings[1], (SurfaceView) bindings[3], (VideoView) bindings[2], (FrameLayout) bindings[0]);
        // Every bit is set until invalidateAll below narrows the flags to 0x8 and requests the
        // first pass.
        this.mDirtyFlags = -1;
        this.containerLayout.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setPlaybackModel the flags are 0x4, and 0x4 & 0xd is nonzero, so the
        // spinner is refreshed; a videoModel change alone (0x2) skips this block.
        if ((dirtyFlags & 0xdL) != 0) {
            ObservableBoolean connecting = playbackModel != null ? playbackModel.connecting : null;
            // Moves slot 0's listener to the current model's connecting field, or drops it for a
            // null model, so a replaced model no longer marks this binding dirty.
            updateRegistration(0, connecting);
            // A null model or a null observable passes false.
            BindingUtils.setVisible(this.progressBar, connecting != null && connecting.get());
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
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true lets the base class schedule a rebind; any other slot or field id is
        // ignored.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (3 == variableId) {
            setVideoModel((PlayerFragment) variable);
        } else if (10 == variableId) {
            setPlaybackModel((PlayerModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setVideoModel(PlayerFragment videoModel) {
        this.videoModel = videoModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setPlaybackModel(PlayerModel playbackModel) {
        this.playbackModel = playbackModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
}
