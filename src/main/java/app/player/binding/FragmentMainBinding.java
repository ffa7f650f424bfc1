/*
 * Declares the abstract base binding for the player controls layout. It receives ten views plus
 * the included mini menu binding from a subclass and stores them as final public fields. It also
 * keeps five model variables that subclasses fill through the abstract setters and read when they
 * bind. The binding component, the root view and the observed-slot count go straight to
 * ViewDataBinding.
 */
package app.player.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import app.playlist2.IdleViewModel;
import app.playlist2.VolumeSwipeController;
import viewmodel.ChannelInfoViewModel;
import viewmodel.NumberInputViewModel;
import tv.branerex.custom_view.ResizebleTextView;
import app.navigation.NetworkStatusMonitor;

/**
 * Base for the player controls layout. It holds the views and five variables, which subclasses set
 * through the abstract setters below.
 */
public abstract class FragmentMainBinding extends ViewDataBinding {

    /**
     * This root is a FrameLayout inside the layout. The binding's own root view is the root2
     * constructor argument.
     */
    public final FrameLayout bottomPanel;
    /**
     * This is the binding of an included layout, not a plain view.
     */
    public final PlaylistMiniMenuBinding controls;
    /**
     * In its bind pass the subclass sets properties on seekBar, elapsedText, durationText and
     * controlsLayout; the other views here are only handed over.
     */
    public final FrameLayout progressContainer;
    public final FrameLayout buttonContainer;
    public final View divider;
    public final SeekBar seekBar;
    public final ResizebleTextView elapsedText;
    public final ResizebleTextView durationText;
    public final LinearLayout controlsLayout;
    public final FrameLayout overlay;

    /**
     * All five start null; the subclass reads each one once per bind pass and binds a null model
     * as empty values.
     */
    protected IdleViewModel seekModel;
    protected NumberInputViewModel itemModel;
    protected VolumeSwipeController controlModel;
    protected ChannelInfoViewModel handler;
    protected NetworkStatusMonitor playerState;


    /**
     * overlay comes before controlsLayout here, unlike the field order. Callers must follow this
     * parameter order.
     */
    protected FragmentMainBinding(Object bindingComponent, View root2, int localFieldCount
                               , FrameLayout root
                               , PlaylistMiniMenuBinding controls
                               , FrameLayout progressContainer
                               , FrameLayout buttonContainer
                               , View divider
                               , SeekBar seekBar
                               , ResizebleTextView elapsedText
                               , ResizebleTextView durationText
                               , FrameLayout overlay
                               , LinearLayout controlsLayout
                              ) {
        // localFieldCount sizes the table of observer slots; the subclass passes 9.
        super(bindingComponent, root2, localFieldCount);
                this.bottomPanel = root;
                this.controls = controls;
                this.progressContainer = progressContainer;
                this.buttonContainer = buttonContainer;
                this.divider = divider;
                this.seekBar = seekBar;
                this.elapsedText = elapsedText;
                this.durationText = durationText;
                this.overlay = overlay;
                this.controlsLayout = controlsLayout;
            }

                /**
                 * Each setter takes the model for one layout variable; the implementations mark it
                 * dirty and schedule a rebind.
                 */
                public abstract void setSeekModel(IdleViewModel seekModel);

                public abstract void setItemModel(NumberInputViewModel itemModel);

                public abstract void setControlModel(VolumeSwipeController controlModel);

                public abstract void setHandler(ChannelInfoViewModel handler);

                public abstract void setPlayerState(NetworkStatusMonitor playerState);

            }
