/*
 * Declares the views of a player options panel, five toggle buttons with a container and a label,
 * together with the bindings of five included popup panels, all fixed once by the constructor from
 * an inflated layout. The PlayerControls variable is left for a subclass to set and bind.
 */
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
public abstract class FragmentMenuLeftBinding extends ViewDataBinding {
    public final TextView textView;
    public final ToggleButton toggleFirst;
    public final PopupGroupsBinding includedPanel;
    public final FrameLayout containerLayout;
    public final ToggleButton toggleSecond;
    public final PopupConfigureBinding includedSeekBarPanel;
    public final ToggleButton toggleThird;
    public final PopupVideoQualityBinding includedPanelTwo;
    public final ToggleButton toggleFourth;
    public final PopupVideoSizeBinding includedPanelThree;
    public final ToggleButton toggleFifth;
    public final PopupVolumeBinding includedPanelFour;

    /**
     * Set only through setViewModel. The subclass binds the toggles, icons and included panels to
     * this model and sends clicks to it.
     */
    protected PlayerControls viewModel;

    /**
     * _localFieldCount sizes the observable listener slots that a subclass may register.
     */
    protected FragmentMenuLeftBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView textView, ToggleButton toggleFirst, PopupGroupsBinding includedPanel, FrameLayout containerLayout, ToggleButton toggleSecond, PopupConfigureBinding includedSeekBarPanel, ToggleButton toggleThird, PopupVideoQualityBinding includedPanelTwo, ToggleButton toggleFourth, PopupVideoSizeBinding includedPanelThree, ToggleButton toggleFifth, PopupVolumeBinding includedPanelFour
    ) {
        // Fields are assigned as passed, and each included binding is stored as given with no view
        // lookup here.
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
