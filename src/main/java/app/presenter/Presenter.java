package app.presenter;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.device.LifecycleViewModel;

/**
 * What the info panel (fragment_menu_info) shows: title, details, duration, image and whether it
 * is visible.
 */
public class Presenter extends LifecycleViewModel {
    public final ObservableBoolean visibility = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> details = new ObservableField<>("");
    public final ObservableField<String> durationTime = new ObservableField<>("");
    public final ObservableField<String> image = new ObservableField<>("");
}
