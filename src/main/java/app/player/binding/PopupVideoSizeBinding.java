/*
 * Base binding for the video size popup, with three ToggleButtons and an AutoModeViewModel
 * variable. A subclass stores toggleState and reflects it on the toggles.
 */
package app.player.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.controls.AutoModeViewModel;

/**
 * Base class holding the three toggle views. A subclass keeps toggleState and binds it to them.
 */
public abstract class PopupVideoSizeBinding extends ViewDataBinding {

    public final android.widget.ToggleButton firstToggle;
    public final android.widget.ToggleButton secondToggle;
    public final android.widget.ToggleButton thirdToggle;
    protected AutoModeViewModel toggleState;
    protected PopupVideoSizeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ToggleButton firstToggle
        , android.widget.ToggleButton secondToggle
        , android.widget.ToggleButton thirdToggle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.thirdToggle = thirdToggle;
    }
    /**
     * Abstract, so storing the value and scheduling any rebind belong to the concrete subclass.
     * Nothing declared here says whether null is allowed.
     */
    public abstract void setToggleState(AutoModeViewModel toggleState);

}
