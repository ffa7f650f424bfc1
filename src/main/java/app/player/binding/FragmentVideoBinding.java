/*
 * Abstract data-binding base for the video player layout: a subclass resolves the four views and
 * passes them to the constructor, which keeps them in public final fields for callers. The two
 * protected model fields are filled only by the subclass's setters and read when it binds. The
 * binding component, root and local field count go straight to ViewDataBinding.
 */
package app.player.binding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import app.player.PlayerFragment;
import app.player.PlayerModel;
import tv.branerex.player.VideoView;

/**
 * Base for the video player layout: it holds the progress bar, surface, video view and container,
 * plus the two models a subclass binds.
 */
abstract public class FragmentVideoBinding extends ViewDataBinding {
    /**
     * Views are stored exactly as passed, with no null checks.
     */
    protected FragmentVideoBinding(Object _bindingComponent, View _root, int _localFieldCount, ProgressBar progressBar, SurfaceView surfaceView, VideoView videoView, FrameLayout containerLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.surfaceView = surfaceView;
        this.videoView = videoView;
        this.containerLayout = containerLayout;
    }

    public final ProgressBar progressBar;
    public final SurfaceView surfaceView;
    public final VideoView videoView;
    public final FrameLayout containerLayout;

    protected PlayerFragment videoModel;

    protected PlayerModel playbackModel;

    /**
     * Implementations store the value in videoModel and schedule a rebind.
     */
    public abstract void setVideoModel(PlayerFragment videoModel);

    /**
     * Implementations store the value in playbackModel and schedule a rebind.
     */
    public abstract void setPlaybackModel(PlayerModel playbackModel);
}
