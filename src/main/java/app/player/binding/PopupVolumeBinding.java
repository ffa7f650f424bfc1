/*
 * Declares the views and model slot shared by the volume popup binding. The icon and seek bar are
 * fixed at construction and public. viewModel is protected, so only a subclass's setViewModel
 * stores it and marks the binding dirty.
 */
package app.player.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.databinding.ViewDataBinding;

import app.controls.VolumeViewModel;

/**
 * Base for the volume bar binding. It exposes the icon and seek bar views, and the subclass stores
 * the model and schedules rebinding.
 */
public abstract class PopupVolumeBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final SeekBar seekBar;

    protected VolumeViewModel viewModel;

    protected PopupVolumeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView, SeekBar seekBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.seekBar = seekBar;
    }

    public abstract void setViewModel(VolumeViewModel viewModel);

}
