/*
 * Drives the player's left-bar controls, and the dialogs opened from its actions, on top of
 * PlayerTestBase. Each test stores three channels, starts the app and clicks through the views. It
 * then checks the stored setting in the app repository, the system audio level or what a dialog
 * shows. openAction opens the settings panel, clicks an entry by its label and returns the dialog
 * that entry opened. The feedback test runs a local UpdateServer and points the app at it, so the
 * submitted form can be read back.
 */
package tv.branerex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.AboutDialog;
import app.dialog.FeedbackDialog;
import app.dialog.SettingsDialog;
import app.dialog.TwoButtonDialog;
import stub.server.UpdateServer;
import tv.branerex.BranerexApp;
import tv.branerex.PlayerTestBase;
import tv.branerex.R;

public class ControlsTest extends PlayerTestBase {

    private Dialog openAction(String label) {
        click(view(R.id.toggle_settings));
        click(text(label));
        return ShadowDialog.getLatestDialog();
    }

    private void clickIn(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    @Test
    public void videoSizeModeIsStoredAndCannotBeSwitchedOff() throws Exception {
        storeThreeChannels();
        startApp();
        click(view(R.id.toggle_video));
        // size_mute is the crop mode: choosing it stores video size 2. A second click leaves it
        // checked with 2 still stored, so only choosing another mode unchecks it; size_full stores
        // 0.
        CompoundButton crop = (CompoundButton) view(R.id.size_mute);
        click(crop);
        assertEquals(2, BranerexApp.instance.getRepository().getVideoSize());
        assertTrue(crop.isChecked());
        click(crop);
        assertTrue(crop.isChecked());
        assertEquals(2, BranerexApp.instance.getRepository().getVideoSize());
        click(view(R.id.size_full));
        assertEquals(0, BranerexApp.instance.getRepository().getVideoSize());
        assertFalse(crop.isChecked());
    }

    @Test
    public void volumeBySliderIconSwipeAndMuteKey() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // A maximum of 25 and a current level of 20 are set before the app starts, and the slider
        // must mirror both.
        shadowOf(audio).setStreamMaxVolume(25);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
        storeThreeChannels();
        startApp();
        click(view(R.id.toggle_volume));
        SeekBar slider = (SeekBar) view(R.id.volume_bar);
        assertEquals(25, slider.getMax());
        assertEquals(20, slider.getProgress());
        // Mute sets the music stream to 0, and a second press restores the level it had before,
        // 20.
        click(view(R.id.volume_mute));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        click(view(R.id.volume_mute));
        assertEquals(20, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        key(KeyEvent.KEYCODE_BACK); // hides the menu: swipes on the video change the volume
        View video = view(R.id.videoView);
        // A 40 px upward swipe on the video raises the volume one step, from 20 to 21, and the
        // same distance downward lowers it back.
        swipe(video, 400, 360);
        assertEquals(21, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        swipe(video, 360, 400);
        assertEquals(20, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The level is changed outside the app to 7, and the slider picks it up only when the key
        // arrives.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        key(164); // mute key: the slider re-reads the system level
        assertEquals(7, slider.getProgress());
    }

    /**
     * Sends a down, a move and an up at x 480, 50 ms apart, going from fromY to toY; a toY smaller
     * than fromY is an upward swipe. The looper then runs so the handler's changes apply.
     */
    private static void swipe(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 480, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 480, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 480, toY, 0));
        idle();
    }

    @Test
    public void settingsChangesPersistAndEngineChangeAsksToRestart() throws Exception {
        storeThreeChannels();
        startApp();
        Dialog settings = openAction("Настройки");
        assertTrue(settings instanceof SettingsDialog);
        // The settings dialog opens at a fixed 864 by 486 pixels.
        assertEquals(864, settings.getWindow().getAttributes().width);
        assertEquals(486, settings.getWindow().getAttributes().height);
        // ExoPlayer is the engine checked by default. Choosing the standard player stores type 2
        // at once and asks whether to restart; answering no closes the prompt, and the type stays
        // stored.
        assertTrue(((CompoundButton) settings.findViewById(R.id.setting_exoPlayer)).isChecked());
        clickIn(settings, R.id.settings_standart_player);
        assertEquals(2, BranerexApp.instance.getRepository().getPlayerType());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof TwoButtonDialog);
        assertEquals("Branerex TV", ((TextView) prompt.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Нет", ((TextView) prompt.findViewById(R.id.left_button)).getText().toString());
        assertEquals("Да", ((TextView) prompt.findViewById(R.id.right_button)).getText().toString());
        clickIn(prompt, R.id.left_button);
        assertFalse(prompt.isShowing());
        assertEquals(2, BranerexApp.instance.getRepository().getPlayerType());
        // The other engine stores type 1 and raises the same prompt, which is declined again.
        clickIn(settings, R.id.settings_open_max_player);
        assertEquals(1, BranerexApp.instance.getRepository().getPlayerType());
        clickIn(ShadowDialog.getLatestDialog(), R.id.left_button);

        // One press of minus gives 90 %, both shown and stored in sizes.textSize. One press of
        // plus on the menu size gives 110 % and widens the playlist panel to 330 px.
        clickIn(settings, R.id.textSizeMinus);
        assertEquals("90 %", ((TextView) settings.findViewById(R.id.textSizeText)).getText().toString());
        assertEquals(90, BranerexApp.instance.getSizes().textSize.get());
        clickIn(settings, R.id.menuSizePlus);
        assertEquals("110 %", ((TextView) settings.findViewById(R.id.menuSizeText)).getText().toString());
        assertEquals(330, view(R.id.playlist).getLayoutParams().width);
        // play_audio stores 2 as the playing type after the app is hidden.
        clickIn(settings, R.id.play_audio);
        assertEquals(2, BranerexApp.instance.getRepository().getPlayingTypeAfterHideApp());
    }

    @Test
    public void feedbackIsCheckedThenSentToTheServer() throws Exception {
        UpdateServer.Config config = new UpdateServer.Config();
        // Port 0 lets the server take any free port. Its base URL is stored as the server address
        // before the app starts.
        config.port = 0;
        UpdateServer server = new UpdateServer(config);
        server.start();
        try {
            BranerexApp.instance.getRepository().setServerUrl(server.baseUrl());
            storeThreeChannels();
            startApp();
            Dialog feedback = openAction("Написать нам");
            assertTrue(feedback instanceof FeedbackDialog);
            // The left bar is hidden while the feedback dialog shows.
            assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
            EditText message = feedback.findViewById(R.id.text);
            // Sending an empty message sets an error on the text field and posts nothing.
            clickIn(feedback, R.id.send_message_button);
            assertEquals("Вы забыли ввести текст", message.getError().toString());
            assertTrue(server.feedback().isEmpty());
            message.setText("no sound");
            ((EditText) feedback.findViewById(R.id.name)).setText("Ann");
            // The device model is set just before sending. The form carries it under app-board,
            // with its space turned into + by form encoding.
            ShadowBuild.setModel("Fire TV");
            clickIn(feedback, R.id.send_message_button);
            // The send runs in the background, so the test waits for the dialog to close before
            // reading the toast.
            idleUntil(() -> !feedback.isShowing());
            assertEquals("Спасибо! Ваше сообщение успешно отправлено.", ShadowToast.getTextOfLatestToast());
            Map<String, String> form = server.feedback().get(0);
            assertEquals("no sound", form.get("text"));
            assertEquals("Ann", form.get("name"));
            // The email was left empty and arrives as an empty field, while version code, package
            // name and brand are filled in by the app.
            assertEquals("", form.get("email"));
            assertEquals("118", form.get("app-version_code"));
            assertEquals("tv.branerex.player", form.get("app-package_name"));
            assertEquals("branerex", form.get("brand"));
            assertEquals("Fire+TV", form.get("app-board"));
            assertEquals(11, form.size()); // the form's ten fields and the time it came
        } finally {
            // Stops the server whether or not the checks passed.
            server.stop();
        }
    }

    @Test
    public void aboutShowsTheVersion() throws Exception {
        storeThreeChannels();
        startApp();
        Dialog about = openAction("О приложении");
        assertTrue(about instanceof AboutDialog);
        assertEquals("Версия 6.0.18", ((TextView) about.findViewById(R.id.ver)).getText().toString());
        // The close button has focus as soon as the dialog opens.
        assertTrue(about.findViewById(R.id.config_close_button).isFocused());
        clickIn(about, R.id.config_close_button);
        assertFalse(about.isShowing());
        assertNotNull(about);
    }
}
