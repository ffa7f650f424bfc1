/*
 * Checks player rules directly on view models and views and, for keys and the feedback dialog, on
 * the app started through PlayerTestBase, whose idleFor lets whole seconds pass.
 */
package tv.branerex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.controls.VolumeViewModel;
import app.dialog.FeedbackDialog;
import tv.branerex.PlayerTestBase;
import tv.branerex.R;
import tv.branerex.player.VideoView;
import viewmodel.NumberInputViewModel;

public class PlayerRulesTest extends PlayerTestBase {

    /**
     * Lays out a VideoView holding one SurfaceView at 960x540, reports a 720x576 video with the
     * given aspect and returns the surface's layout size. 720x576 alone would be 1.25, so the
     * results below show that the aspect argument sets the shape.
     */
    private static int[] surface(int mode, float aspect) {
        Application app = RuntimeEnvironment.getApplication();
        VideoView video = new VideoView(app);
        SurfaceView surface = new SurfaceView(app);
        video.addView(surface);
        video.setVideoView(surface);
        video.setResizemode(mode);
        video.layout(0, 0, 960, 540);
        video.setVideoSize(720, 576, aspect);
        ViewGroup.LayoutParams lp = surface.getLayoutParams();
        return new int[] {lp.width, lp.height};
    }

    @Test
    public void videoViewFitsFillsOrCropsByMode() {
        // For 4:3 in 960x540, mode 0 fits (540 * 4/3 = 720 wide) and mode 1 stretches. Mode 2
        // fills the width (960 * 3/4 = 720 high), and the unknown mode 7 fits like mode 0. A 16:9
        // video matches the box in every mode.
        float wide = 16 / 9f;
        assertEquals("720x540", size(surface(0, 4 / 3f)));
        assertEquals("960x540", size(surface(1, 4 / 3f)));
        assertEquals("960x720", size(surface(2, 4 / 3f)));
        assertEquals("720x540", size(surface(7, 4 / 3f)));
        for (int mode = 0; mode < 3; mode++) assertEquals("960x540", size(surface(mode, wide)));
    }

    private static String size(int[] s) {
        return s[0] + "x" + s[1];
    }

    @Test
    public void typedNumberStopsAt999AndIsSubmittedThreeSecondsAfterTheLastDigit() {
        // Each digit comes 2 s after the last, so it restarts the 3 s wait. The fourth nine is
        // dropped because the number stops at 999.
        NumberInputViewModel input = new NumberInputViewModel();
        List<Integer> submitted = new ArrayList<>();
        input.setListener(submitted::add);
        for (int i = 0; i < 4; i++) {
            input.appendDigit(9);
            idleFor(2);
        }
        assertEquals(999, input.number.get());
        assertTrue(submitted.isEmpty());
        // This makes 3 s since the last digit, so the number is submitted once, the input hides
        // and the number resets to 0.
        idleFor(1);
        assertEquals(List.of(999), submitted);
        assertFalse(input.visible.get());
        assertEquals(0, input.number.get());
        // A single 4 after 3 more seconds shows that submit() leaves no timed submission pending.
        input.appendDigit(4);
        input.submit();
        idleFor(3);
        assertEquals(List.of(999, 4), submitted);
    }

    @Test
    public void hiddenMenuKeys() throws Exception {
        // MENU hides the bar, LEFT shows it, and MENU followed by CENTER keeps it shown. The bar
        // then hides 15 s after the last key.
        storeThreeChannels();
        startApp();
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(View.VISIBLE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, view(R.id.leftBar).getVisibility());
        idleFor(10);
        key(KeyEvent.KEYCODE_DPAD_RIGHT); // any key restarts the 15 s
        idleFor(10);
        assertEquals(View.VISIBLE, view(R.id.leftBar).getVisibility());
        idleFor(5);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
    }

    @Test
    public void volumeIsClampedAndMuteRestoresAtLeastAFifth() {
        // A maximum of 25 clamps 30 to 25 and -3 to 0. Restoring from 0 then gives 5, a fifth of
        // 25.
        VolumeViewModel volume = new VolumeViewModel();
        volume.setMaxVolume(25);
        volume.setVolume(30);
        assertEquals(25, volume.volume.get());
        assertEquals(VolumeViewModel.VOLUME_ICON_TYPE__FULL, volume.iconType.get());
        volume.setVolume(-3);
        assertEquals(0, volume.volume.get());
        assertEquals(VolumeViewModel.VOLUME_ICON_TYPE__MUTE, volume.iconType.get());
        volume.restoreVolume();
        assertEquals(5, volume.volume.get());
        assertEquals(VolumeViewModel.VOLUME_ICON_TYPE__MIN, volume.iconType.get());
        volume.setVolume(12);
        assertEquals(VolumeViewModel.VOLUME_ICON_TYPE__AVERAGE, volume.iconType.get());
        // Two restores in a row from 12 end at 12 again.
        volume.restoreVolume();
        volume.restoreVolume();
        assertEquals(12, volume.volume.get());
    }

    @Test
    public void feedbackChecksEmailAndText() throws Exception {
        storeThreeChannels();
        startApp();
        // Sending an incomplete address with no text marks both fields and focuses the text field.
        // Cancel only dismisses the dialog.
        FeedbackDialog dialog = new FeedbackDialog(activity);
        dialog.show();
        EditText email = dialog.findViewById(R.id.email);
        EditText text = dialog.findViewById(R.id.text);
        email.setText("ann@");
        click(dialog.findViewById(R.id.send_message_button));
        assertEquals("Не правильный email адрес", email.getError().toString());
        assertEquals("Вы забыли ввести текст", text.getError().toString());
        assertTrue(text.isFocused());
        dialog.findViewById(R.id.send_cancel_button).performClick();
        assertFalse(dialog.isShowing());
    }
}
