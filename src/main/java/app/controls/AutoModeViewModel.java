/*
 * Holds a three-way video size choice as three mutually exclusive observable flags plus a numeric
 * index (0 full, 1 average, 2 mute). The choice is seeded from the stored setting and written back
 * on every change. Each flag's callback clears the other two, updates the index and persists the
 * value. It also turns its own flag back on if that flag was cleared while no other flag is set,
 * so the group never settles with all three off.
 */
package app.controls;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import app.device.UserInfoStore;

import tv.branerex.BranerexApp;

public class AutoModeViewModel extends ViewModel {

    public final ObservableBoolean average_mode = new ObservableBoolean(false);
    public final ObservableBoolean mute_mode = new ObservableBoolean(false);
    public final ObservableBoolean full_mode = new ObservableBoolean(false);

    public final ObservableInt modeIndex  = new ObservableInt(0);
    private UserInfoStore settings;

    public AutoModeViewModel() {

        this.settings = BranerexApp.instance.getRepository();

        // The initial flag is set before any callback is registered, so construction does not
        // write the setting back. A stored value outside 0 to 2 sets no flag but still lands in
        // modeIndex.
        final int defValue = settings.getVideoSize();


        switch (defValue) {

            case 0:
                if (defValue == 0) {
                    full_mode.set(true);
                }
                break;

            case 1:
                if (defValue == 1) {
                    average_mode.set(true);
                }
                break;

            case 2:
                if (defValue == 2) {
                    mute_mode.set(true);
                }
                break;

        }

        modeIndex.set(defValue);

        // ObservableBoolean only notifies on an actual change, which keeps the cascade short:
        // setting mute_mode true clears average_mode, whose callback sees mute_mode already true
        // and stops, while full_mode, already false, sends no notification.
        average_mode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (average_mode.get()) {
                    mute_mode.set(false);
                    full_mode.set(false);
                    modeIndex.set(1);
                    settings.setVideoSize(1); //average
                } else if (!mute_mode.get() && !full_mode.get()) {
                    average_mode.set(true);
                }
            }
        });

        mute_mode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (mute_mode.get()) {
                    average_mode.set(false);
                    full_mode.set(false);
                    modeIndex.set(2);
                    settings.setVideoSize(2); //mute
                } else if (!average_mode.get() && !full_mode.get()) {
                    mute_mode.set(true);
                }
            }
        });

        full_mode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (full_mode.get()) {
                    mute_mode.set(false);
                    average_mode.set(false);
                    modeIndex.set(0);
                    settings.setVideoSize(0); //full
                } else if (!mute_mode.get() && !average_mode.get()) {
                    full_mode.set(true);
                }
            }
        });
    }
}
