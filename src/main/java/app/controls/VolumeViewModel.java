/*
 * Models a volume level clamped to 0..maxVolume and derives one of four icon types from it, with a
 * mute toggle that remembers the level to return to. iconType changes only when volume changes;
 * setVolumeIcon maps an icon type to its drawable.
 */
package app.controls;

import android.content.res.Resources;
import android.widget.ImageView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import tv.branerex.R;

public class VolumeViewModel extends ViewModel {


    public static final int VOLUME_ICON_TYPE__FULL = 0;
    public static final int VOLUME_ICON_TYPE__AVERAGE = 1;
    public static final int VOLUME_ICON_TYPE__MUTE = 2;
    public static final int VOLUME_ICON_TYPE__MIN = 3;

    /**
     * Starts at MUTE to match the initial volume of 0.
     */
    public final ObservableInt iconType = new ObservableInt(2);

    public final ObservableInt volume = new ObservableInt(0);
    public final ObservableInt maxVolume = new ObservableInt(15);

    private int lastVolume = 0;

    public VolumeViewModel() {
        volume.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                updateIconType(volume.get());
            }
        });
    }

    /**
     * Thresholds are thirds of maxVolume in integer math. With max 15, a is 5 and b is 10: 10 and
     * up is FULL, 6 to 9 AVERAGE, 1 to 5 MIN, 0 MUTE. A negative value matches no branch and
     * leaves the icon unchanged.
     */
    private void updateIconType(int volume) {
        int a = maxVolume.get() / 3;
        int b = maxVolume.get() / 3 * 2;

        if(volume >= b) {
            iconType.set(VOLUME_ICON_TYPE__FULL);
        } else if(volume < b && volume > a) {
            iconType.set(VOLUME_ICON_TYPE__AVERAGE);
        } else if(volume <= a && volume > 0) {
            iconType.set(VOLUME_ICON_TYPE__MIN);
        } else if(volume == 0) {
            iconType.set(VOLUME_ICON_TYPE__MUTE);
        }
    }

    public static void setVolumeIcon(ImageView v, int iconType) {

        Resources resources = v.getResources();

        // Unknown types leave the image as it is.
        switch (iconType) {

            case VOLUME_ICON_TYPE__FULL:
                v.setImageDrawable(resources.getDrawable(R.drawable.icon_volume));
                break;
            case VOLUME_ICON_TYPE__MUTE:
                v.setImageDrawable(resources.getDrawable(R.drawable.icon_volume_mute));
                break;
            case VOLUME_ICON_TYPE__MIN:
                v.setImageDrawable(resources.getDrawable(R.drawable.icon_volume_min));
                break;
            case VOLUME_ICON_TYPE__AVERAGE:
                v.setImageDrawable(resources.getDrawable(R.drawable.icon_volume_evarage));
                break;
        }
    }

    public void restoreVolume() {

        // The lowest level to come back to from mute, a fifth of max, such as 3 for 15.
        int vol = maxVolume.get() / 5;


        // Acts as a mute toggle: a nonzero level is saved and volume set to 0; at 0, the saved
        // level, raised to at least vol, is restored.
        if (volume.get() > 0) {
            lastVolume = volume.get();
            setVolume(0);
        } else {
            if(lastVolume < vol) {
                lastVolume = vol;
            }
            setVolume(lastVolume);
        }
    }

    public void setMaxVolume(int maxVolume) {
        this.maxVolume.set(maxVolume);
    }

    public void setVolume(int volume) {
        int setVolume = volume;
        if(setVolume > maxVolume.get()) {
            setVolume = maxVolume.get();
        }
        if(setVolume < 0) {
            setVolume = 0;
        }
        this.volume.set(setVolume);
    }
}
