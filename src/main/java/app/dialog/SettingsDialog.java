/*
 * Full-screen settings dialog that edits UserInfoStore and InterfaceSizeSettings through a
 * data-bound layout. onCreate gets both stores from the application instance, sizes the window to
 * 90% of the display and wires the listeners. Three player radios store a type code and then offer
 * a restart through TwoButtonDialog. Plus and minus buttons step the text and menu sizes by 10
 * percent, and a radio group stores what playback does when the app is hidden. Each size click
 * posts ConfigChangedEvent and makes the background transparent for five seconds through the
 * shared handler, and show() re-syncs the player radios from storage.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.device.UserInfoStore;
import events.ConfigChangedEvent;
import app.player.binding.DialogSettingsBinding;

import java.util.Locale;

import tv.branerex.InterfaceSizeSettings;
import tv.branerex.BranerexApp;
import tv.branerex.R;
import tv.branerex.SplashActivity;

public class SettingsDialog extends Dialog {
    private String tag = "ConfigureDialog";
    private UserInfoStore settings;
    private InterfaceSizeSettings sizeSettings;
    private DialogSettingsBinding binding;
    private Handler handler = new Handler();
    /**
     * Puts back the white background; the null check covers a dialog whose window is already gone.
     */
    private Runnable restoreBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            Window dialogWindow = getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            }
        }
    };

    // Makes the background transparent while sizes are adjusted, restoring it after 5 seconds
    private void hideBackgroundLater() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Cancelling the pending restore before posting a new one makes each click restart the
        // five-second countdown, so rapid clicks don't stack several restores.
        handler.removeCallbacks(restoreBackgroundRunnable);
        handler.postDelayed(restoreBackgroundRunnable, 5000);
    }


    /**
     * Runs after the player type has already been stored, so answering No still keeps the new
     * value. Yes relaunches SplashActivity and ends the process, so everything restarts with the
     * new player.
     */
    private void showRestartDialog() {
        TwoButtonDialog dialog = new TwoButtonDialog(getContext());
        dialog.setTitleAndText(getContext().getString(R.string.app_name),
                "Изменения вступят в силу после перезапуска приложения.\nПерезапустить приложение?");
        dialog.setButtonTexts("Нет", "Да");
        dialog.setCallback(new TwoButtonDialog.ButtonListener() {
            @Override
            public void onPositive() {
                Context context = getContext();
                Intent intent = new Intent(context, SplashActivity.class);
                // NEW_TASK is needed because getContext() may not be an Activity, and starting an
                // activity from a non-Activity context requires it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.dismiss();
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
                // Exiting right after startActivity kills the current process, so the relaunched
                // activity starts with freshly loaded settings.
                Runtime.getRuntime().exit(0);
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public SettingsDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes any pending restore so the runnable does not touch the window after the dialog
        // has closed.
        handler.removeCallbacks(restoreBackgroundRunnable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = BranerexApp.instance.getRepository();
        sizeSettings = BranerexApp.instance.getSizes();
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Inflating with a null parent lets setContentView attach the root, and the binding keeps
        // typed references to every view used below.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_settings, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        // Example: a 1920x1080 display gives a 1728x972 window.
        window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.90),
                (int) (getContext().getResources().getDisplayMetrics().heightPixels * 0.90));

        binding.closeButtonFrame.setOnClickListener(v -> dismiss());

        // The three player radios are not in a RadioGroup, so each listener unchecks the other two
        // by hand.
        binding.openMaxPlayerRadio.setOnClickListener(v -> {
            binding.standardPlayerRadio.setChecked(false);
            binding.exoPlayerRadio.setChecked(false);
            settings.setPlayerType(1);
            showRestartDialog();
        });
        binding.standardPlayerRadio.setOnClickListener(v -> {
            binding.openMaxPlayerRadio.setChecked(false);
            binding.exoPlayerRadio.setChecked(false);
            // Player type codes 1, 2 and 3 are read back in show() to check the matching radio.
            settings.setPlayerType(2);
            showRestartDialog();
        });
        binding.exoPlayerRadio.setOnClickListener(v -> {
            binding.openMaxPlayerRadio.setChecked(false);
            binding.standardPlayerRadio.setChecked(false);
            settings.setPlayerType(3);
            showRestartDialog();
        });

        // Labels use the form "N %", for example "100 %". The plus and minus handlers read the
        // current value back from this label rather than from the settings.
        binding.textSizeText.setText(String.format(Locale.US, "%d %%", sizeSettings.textSize.get()));
        binding.textSizeMinusButton.setOnClickListener((v) -> {
            // The event is posted before the new size is stored.
            BranerexApp.instance.getEventBus().post(new ConfigChangedEvent());
            hideBackgroundLater();
            String size = binding.textSizeText.getText().toString();
            // Drops the trailing " %" (two characters) and parses the rest. "100 %" gives 100, and
            // minus makes 90. From "20 %" minus reaches 10, and from "10 %" it stays at 10 because
            // of the floor below.
            int newSize = Integer.parseInt(size.substring(0, size.length() - 2)) - 10;
            if (newSize < 10) {
                newSize = 10;
            }
            binding.textSizeText.setText(String.format(Locale.US, "%d %%", newSize));
            sizeSettings.setTextSize(newSize);

        });
        binding.textSizeAddButton.setOnClickListener((v) -> {
            BranerexApp.instance.getEventBus().post(new ConfigChangedEvent());
            hideBackgroundLater();
            String size = binding.textSizeText.getText().toString();
            // Unlike minus, plus has no upper limit; "200 %" becomes 210.
            int newSize = Integer.parseInt(size.substring(0, size.length() - 2)) + 10;
            binding.textSizeText.setText(String.format(Locale.US, "%d %%", newSize));
            sizeSettings.setTextSize(newSize);
        });

        // The menu label starts from the scaled menu size, and later clicks pass the label value
        // to setMenuSize.
        binding.menuSizeText.setText(String.format(Locale.US, "%d %%", sizeSettings.getScaledMenuSize()));
        binding.menuSizeMinusButton.setOnClickListener((v) -> {
            BranerexApp.instance.getEventBus().post(new ConfigChangedEvent());
            hideBackgroundLater();
            String size = binding.menuSizeText.getText().toString();
            // Same parsing and floor of 10 as the text size, for example "50 %" becomes 40.
            int newSize = Integer.parseInt(size.substring(0, size.length() - 2)) - 10;
            if (newSize < 10) {
                newSize = 10;
            }
            binding.menuSizeText.setText(String.format(Locale.US, "%d %%", newSize));
            sizeSettings.setMenuSize(newSize);

        });
        binding.menuSizePlusButton.setOnClickListener((v) -> {
            BranerexApp.instance.getEventBus().post(new ConfigChangedEvent());
            hideBackgroundLater();
            String size = binding.menuSizeText.getText().toString();
            int newSize = Integer.parseInt(size.substring(0, size.length() - 2)) + 10;
            binding.menuSizeText.setText(String.format(Locale.US, "%d %%", newSize));
            sizeSettings.setMenuSize(newSize);
        });

        // Picture-in-picture exists only from Android 8.0 (API 26), so the option is hidden on
        // older systems.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            binding.pictureInPictureRadio.setVisibility(View.GONE);
        }

        // There is no default branch, so any other stored value leaves the whole group unchecked.
        switch (settings.getPlayingTypeAfterHideApp()) {
            case UserInfoStore.AFTER_HIDE_APP_STOP_PLAY:
                binding.videoAfterStopGroup.check(R.id.stop_playing);
                break;
            case UserInfoStore.AFTER_HIDE_APP_PICTURE_IN_PICTURE:
                binding.videoAfterStopGroup.check(R.id.play_picture_in_picture);
                break;
            case UserInfoStore.AFTER_HIDE_APP_PLAY_AUDIO:
                binding.videoAfterStopGroup.check(R.id.play_audio);
                break;
        }

        // The listener is attached after the initial check, so restoring the stored choice does
        // not write it back.
        binding.videoAfterStopGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.stop_playing:
                    settings.setPlayingTypeAfterHideApp(UserInfoStore.AFTER_HIDE_APP_STOP_PLAY);
                    break;
                case R.id.play_picture_in_picture:
                    settings.setPlayingTypeAfterHideApp(UserInfoStore.AFTER_HIDE_APP_PICTURE_IN_PICTURE);
                    break;
                case R.id.play_audio:
                    settings.setPlayingTypeAfterHideApp(UserInfoStore.AFTER_HIDE_APP_PLAY_AUDIO);
                    break;
            }
        });

    }

    @Override
    public void show() {
        // super.show() comes first because the first show triggers onCreate, which creates binding
        // and settings used below.
        super.show();
        settings.getBitrate();

        // Runs on every show. A value other than 1, 2 or 3 leaves the radios unchecked.
        int currentPlayer = settings.getPlayerType();
        binding.openMaxPlayerRadio.setChecked(currentPlayer == 1);
        binding.standardPlayerRadio.setChecked(currentPlayer == 2);
        binding.exoPlayerRadio.setChecked(currentPlayer == 3);

    }

}
