/*
 * Exposes the settings dialog's views as public final fields: a close frame, text and menu size
 * steppers with their EditTexts, player choice radios and an after-stop RadioGroup. No data
 * variables are declared, so the views show only what the layout and the code reading these fields
 * give them.
 */
package app.player.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a final reference to each view of the settings layout, assigned once in the constructor
 * from the views the subclass maps out of the inflated layout.
 */
public abstract class DialogSettingsBinding extends ViewDataBinding {

    /**
     * Taken from the view with id config_close_button.
     */
    @NonNull
    public final FrameLayout closeButtonFrame;
    /**
     * The layout root, located by tag as slot 0 rather than by id.
     */
    @NonNull
    public final LinearLayout rootLayout;
    /**
     * Taken from id imageView9.
     */
    @NonNull
    public final ImageView settingsIcon;
    @NonNull
    public final TextView labelMenuSize;
    @NonNull
    public final TextView labelTextSize;
    /**
     * menuSizeMinusButton and menuSizePlusButton come from ids menuSizeMinus and menuSizePlus.
     */
    @NonNull
    public final ImageView menuSizeMinusButton;
    @NonNull
    public final ImageView menuSizePlusButton;
    @NonNull
    public final EditText menuSizeText;
    /**
     * Taken from id play_audio.
     */
    @NonNull
    public final RadioButton playAudioRadio;
    /**
     * Taken from id play_picture_in_picture.
     */
    @NonNull
    public final RadioButton pictureInPictureRadio;
    @NonNull
    public final ScrollView scrollView;
    /**
     * Taken from id setting_exoPlayer.
     */
    @NonNull
    public final RadioButton exoPlayerRadio;
    /**
     * Taken from id settings_open_max_player.
     */
    @NonNull
    public final RadioButton openMaxPlayerRadio;
    /**
     * Taken from id settings_standart_player.
     */
    @NonNull
    public final RadioButton standardPlayerRadio;
    /**
     * Taken from id stop_playing.
     */
    @NonNull
    public final RadioButton stopPlayingRadio;
    /**
     * textSizeAddButton and textSizeMinusButton come from ids textSizeAdd and textSizeMinus, and
     * the two ImageViews differ only by these ids.
     */
    @NonNull
    public final ImageView textSizeAddButton;
    @NonNull
    public final ImageView textSizeMinusButton;
    @NonNull
    public final EditText textSizeText;
    /**
     * textView11Label, textView14Label and textView3Label come from ids textView11, textView14 and
     * textView3.
     */
    @NonNull
    public final TextView textView11Label;
    @NonNull
    public final TextView textView14Label;
    @NonNull
    public final TextView textView3Label;
    /**
     * Taken from id video_after_stop_setting.
     */
    @NonNull
    public final RadioGroup videoAfterStopGroup;

    /**
     * Argument order must match the casts in the subclass constructor. Many parameters share a
     * type: six RadioButtons, five ImageViews, five TextViews and two EditTexts. Swapping two of
     * the same type still compiles and silently wires the wrong view.
     */
    protected DialogSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout closeButtonFrame,
            LinearLayout rootLayout, ImageView settingsIcon, TextView labelMenuSize, TextView labelTextSize,
                                  ImageView menuSizeMinusButton, ImageView menuSizePlusButton, EditText menuSizeText,
                                  RadioButton playAudioRadio, RadioButton pictureInPictureRadio, ScrollView scrollView,
                                  RadioButton exoPlayerRadio, RadioButton openMaxPlayerRadio, RadioButton standardPlayerRadio,
                                  RadioButton stopPlayingRadio, ImageView textSizeAddButton, ImageView textSizeMinusButton,
                                  EditText textSizeText, TextView textView11Label, TextView textView14Label,
                                  TextView textView3Label, RadioGroup videoAfterStopGroup) {
        // The local field count is how many observable slots the base class tracks; the settings
        // subclass passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButtonFrame = closeButtonFrame;
        this.rootLayout = rootLayout;
        this.settingsIcon = settingsIcon;
        this.labelMenuSize = labelMenuSize;
        this.labelTextSize = labelTextSize;
        this.menuSizeMinusButton = menuSizeMinusButton;
        this.menuSizePlusButton = menuSizePlusButton;
        this.menuSizeText = menuSizeText;
        this.playAudioRadio = playAudioRadio;
        this.pictureInPictureRadio = pictureInPictureRadio;
        this.scrollView = scrollView;
        this.exoPlayerRadio = exoPlayerRadio;
        this.openMaxPlayerRadio = openMaxPlayerRadio;
        this.standardPlayerRadio = standardPlayerRadio;
        this.stopPlayingRadio = stopPlayingRadio;
        this.textSizeAddButton = textSizeAddButton;
        this.textSizeMinusButton = textSizeMinusButton;
        this.textSizeText = textSizeText;
        this.textView11Label = textView11Label;
        this.textView14Label = textView14Label;
        this.textView3Label = textView3Label;
        this.videoAfterStopGroup = videoAfterStopGroup;
    }

}
