package app.player.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import app.controls.PlayerControls;

/**
 * Holds the toggle layout's views: five toggle buttons, a container, a label, and nested bindings
 * for the included panels. All of them are final and set once here.
 */
public abstract class ToggleBinding extends ViewDataBinding {
    public final TextView textView;
    public final ToggleButton toggleFirst;
    public final RecyclerBindingBase includedPanel;
    public final FrameLayout containerLayout;
    public final ToggleButton toggleSecond;
    public final ActionButtonsBindingBase includedSeekBarPanel;
    public final ToggleButton toggleThird;
    public final LinearBinding includedPanelTwo;
    public final ToggleButton toggleFourth;
    public final ToggleControlsBinding includedPanelThree;
    public final ToggleButton toggleFifth;
    public final SeekBarBinding includedPanelFour;

    protected PlayerControls viewModel;

    /**
     * _localFieldCount sizes the observable listener slots that a subclass may register.
     */
    protected ToggleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView, ToggleButton toggleFirst, RecyclerBindingBase includedPanel, FrameLayout containerLayout, ToggleButton toggleSecond, ActionButtonsBindingBase includedSeekBarPanel, ToggleButton toggleThird, LinearBinding includedPanelTwo, ToggleButton toggleFourth, ToggleControlsBinding includedPanelThree, ToggleButton toggleFifth, SeekBarBinding includedPanelFour
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
        this.toggleFirst = toggleFirst;
        this.includedPanel = includedPanel;
        this.containerLayout = containerLayout;
        this.toggleSecond = toggleSecond;
        this.includedSeekBarPanel = includedSeekBarPanel;
        this.toggleThird = toggleThird;
        this.includedPanelTwo = includedPanelTwo;
        this.toggleFourth = toggleFourth;
        this.includedPanelThree = includedPanelThree;
        this.toggleFifth = toggleFifth;
        this.includedPanelFour = includedPanelFour;
    }

    /**
     * Each subclass decides which dirty bits and rebinds a new PlayerControls triggers.
     */
    public abstract void setViewModel(PlayerControls viewModel);

}
