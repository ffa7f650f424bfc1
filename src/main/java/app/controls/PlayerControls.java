/*
 * Holds the state of a player's controls as observable values and forwards each change to one
 * registered listener. The constructor attaches callbacks to the five menu-open flags, to the
 * volume and video-mode values of two nested view models, and to the group selection. Each change
 * becomes an onAction, onVolumeChanged or onMenuToggled call. Dialog methods notify the listener
 * and close the settings menu, and the hide helpers close menus in bulk. Until setListener is
 * called, every event is dropped rather than queued.
 */
package app.controls;

import android.content.res.Resources;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;

import app.device.LifecycleViewModel;
import app.groups.GroupSelection;

import tv.branerex.R;

public class PlayerControls extends LifecycleViewModel {

    /**
     * Starts true, so the controls are shown until something hides them.
     */
    public final ObservableBoolean controlsVisible = new ObservableBoolean(true);

    /**
     * All menus start closed. ObservableBoolean only notifies when the value actually changes, so
     * setting an already-closed menu to false produces no onMenuToggled call.
     */
    public final ObservableBoolean volumeMenuOpen = new ObservableBoolean(false);
    public final ObservableBoolean videoMenuOpen = new ObservableBoolean(false);
    public final ObservableBoolean groupMenuOpen = new ObservableBoolean(false);
    public final ObservableBoolean settingsMenuOpen = new ObservableBoolean(false);
    public final ObservableBoolean qualityMenuOpen = new ObservableBoolean(false);

    public final VolumeViewModel channelSelection = new VolumeViewModel();
    public final AutoModeViewModel videoSelection = new AutoModeViewModel();

    public final GroupSelection groupSelection = new GroupSelection();

    /**
     * The observers in the constructor raise changeVideo and changeGroup; the show methods raise
     * the other four actions.
     */
    public enum ControlAction {
        changeVideo,
        changeGroup,
        showDialogSettings,
        showDialogAbout,
        showDialogSendLetter,
        showEditChannelsPage
    }

    /**
     * Tells onMenuToggled which of the five menu flags changed.
     */
    public enum MenuItem {
        menuVolume,
        menuVideo,
        menuVideoQuality,
        menuGroup,
        menuSettings,
    }

    /**
     * Notifies first and then closes the settings menu, so onAction arrives before
     * onMenuToggled(menuSettings, false).
     */
    public void showSettingsDialog() {
        if(listener != null) {
            listener.onAction(PlayerControls.ControlAction.showDialogSettings);
        }
        settingsMenuOpen.set(false);
    }

    public void showAboutDialog() {
        if(listener != null) {
            listener.onAction(PlayerControls.ControlAction.showDialogAbout);
        }
        settingsMenuOpen.set(false);
    }


    /**
     * Each callback passes the value read at the moment the change is observed.
     */
    public interface ControlsListener {
        void onAction(ControlAction action);
        void onVolumeChanged(int volume);
        void onMenuToggled(MenuItem menuItem, boolean open);
    }

    /**
     * Null until setListener is called; every callback checks it, so events raised earlier are
     * lost.
     */
    private ControlsListener listener;

    public PlayerControls() {
        // Any change of the mode index is reported as changeVideo without the index itself; the
        // listener has to read it from videoSelection.
        videoSelection.modeIndex.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onAction(PlayerControls.ControlAction.changeVideo);
                }
            }
        });
        // After the group change is reported, the group menu is closed, which also fires
        // onMenuToggled(menuGroup, false) if that menu was open.
        groupSelection.setListener(new GroupSelection.GroupListener() {

            @Override
            public void onGroupChanged(int groupIndex) {
                if(listener != null) {
                    listener.onAction(PlayerControls.ControlAction.changeGroup);
                }
                groupMenuOpen.set(false);
            }
        });
        // Forwards the new volume, read back from channelSelection at callback time.
        channelSelection.volume.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onVolumeChanged(channelSelection.volume.get());
                }
            }
        });

        // Each menu flag is mapped to its MenuItem and reported with its new open state.
        volumeMenuOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onMenuToggled(MenuItem.menuVolume, volumeMenuOpen.get());
                }
            }
        });
        videoMenuOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onMenuToggled(MenuItem.menuVideo, videoMenuOpen.get());
                }
            }
        });
        qualityMenuOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onMenuToggled(MenuItem.menuVideoQuality, qualityMenuOpen.get());
                }
            }
        });
        groupMenuOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onMenuToggled(MenuItem.menuGroup, groupMenuOpen.get());
                }
            }
        });
        settingsMenuOpen.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if(listener != null) {
                    listener.onMenuToggled(MenuItem.menuSettings, settingsMenuOpen.get());
                }
            }
        });
    }

    public void showSendLetterDialog() {
        if(listener != null) {
            listener.onAction(PlayerControls.ControlAction.showDialogSendLetter);
        }
        settingsMenuOpen.set(false);
    }

    /**
     * Unlike the other dialog methods, this closes the settings menu before calling onAction, so
     * onMenuToggled(menuSettings, false) reaches the listener first.
     */
    public void showEditChannelsDialog() {
        settingsMenuOpen.set(false);
        if(listener != null) {
            listener.onAction(PlayerControls.ControlAction.showEditChannelsPage);
        }
    }

    /**
     * Closes the other four menus and leaves the quality menu as it is, without opening it; the
     * sibling methods follow the same pattern for their own menu.
     */
    public void hideAllMenusExceptQuality() {
        settingsMenuOpen.set(false);
        groupMenuOpen.set(false);
        volumeMenuOpen.set(false);
        videoMenuOpen.set(false);
    }

    public void hideAllMenusExceptVolume() {
        videoMenuOpen.set(false);
        groupMenuOpen.set(false);
        settingsMenuOpen.set(false);
        qualityMenuOpen.set(false);
    }

    public void hideAllMenusExceptVideo() {
        volumeMenuOpen.set(false);
        groupMenuOpen.set(false);
        settingsMenuOpen.set(false);
        qualityMenuOpen.set(false);
    }

    public void hideAllMenusExceptGroup() {
        volumeMenuOpen.set(false);
        videoMenuOpen.set(false);
        settingsMenuOpen.set(false);
        qualityMenuOpen.set(false);
    }

    public void hideAllMenusExceptSettings()  {
        groupMenuOpen.set(false);
        volumeMenuOpen.set(false);
        videoMenuOpen.set(false);
        qualityMenuOpen.set(false);
    }

    /**
     * Replaces any earlier listener; passing null silences all events.
     */
    public void setListener(ControlsListener listener) {
        this.listener = listener;
    }

    /**
     * Closes all five menus; each one that was open reports onMenuToggled with false.
     */
    public void hideAllMenus() {
        settingsMenuOpen.set(false);
        groupMenuOpen.set(false);
        volumeMenuOpen.set(false);
        videoMenuOpen.set(false);
        qualityMenuOpen.set(false);
    }

    /**
     * Pause and stop are only passed on to groupSelection; the menu flags keep their state.
     */
    @Override
    public void onPause() {
        groupSelection.onPause();
    }

    @Override
    public void onStop() {
        groupSelection.onStop();
    }

    // 0 = normal, 1 = full, 2 = crop
    public static void setScaleIcon(ImageView imageView, int scaleIndex) {
        Resources res = imageView.getResources();
        // An index outside 0 to 2 matches no case and leaves the current drawable unchanged; for
        // example, 3 keeps the previous icon.
        switch (scaleIndex) {
            case 0:
                imageView.setImageDrawable(res.getDrawable(R.drawable.icon_normal));
                break;
            case 1:
                imageView.setImageDrawable(res.getDrawable(R.drawable.icon_full));
                break;
            case 2:
                imageView.setImageDrawable(res.getDrawable(R.drawable.icon_crop));
                break;
        }
    }
}
