/*
 * Checks which stream each player engine is given and how it recovers after an error. Each test
 * starts the app on stored channels and counts the player's log lines by prefix. Channels and
 * streams come from PlayerTestBase's builders, and the test clock is advanced to fire the retry a
 * second after an error. model() reaches the PlayerModel of the video fragment, whose stoppedState
 * and connecting flags show the player's state. Quality buttons are found by their label in the
 * left bar and looked up again after every change.
 */
package tv.branerex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ToggleButton;

import androidx.lifecycle.ViewModelProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.player.PlayerModel;
import tv.branerex.BranerexApp;
import tv.branerex.PlayerTestBase;
import tv.branerex.R;

public class PlaybackTest extends PlayerTestBase {

    private PlayerModel model() {
        // The model is scoped to the fragment tagged video_fr inside the main fragment, so this
        // returns the same instance the player page uses.
        return new ViewModelProvider(mainFragment().getChildFragmentManager().findFragmentByTag("video_fr")).get(PlayerModel.class);
    }

    private boolean logged(String prefix) {
        return log.stream().anyMatch(l -> l.startsWith(prefix));
    }

    /**
     * Depth-first search for the first ToggleButton whose text equals name. It returns null when
     * there is none, which is how a missing quality button is detected.
     */
    private static ToggleButton find(android.view.View root, Class<ToggleButton> type, String name) {
        if (root instanceof ToggleButton && name.contentEquals(((ToggleButton) root).getText())) return (ToggleButton) root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                ToggleButton found = find(((android.view.ViewGroup) root).getChildAt(i), type, name);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void exoPlayerGetsTheClosestStreamAndRetriesAfterAnError() throws Exception {
        // With SD and HD streams, the ExoPlayer engine is handed the HD link, URL_B, and never
        // URL_A.
        storeChannels(channel(1, "One", stream(1, "SD", URL_A), stream(2, "HD", URL_B)));
        BranerexApp.instance.getPlaylistManager().switchToChannel(1);
        startApp();
        idleUntil(() -> count("exo playUrl " + URL_B) == 1);
        assertTrue(logged("player create3 player player.ExoPlayerImpl"));
        assertEquals(0, count("exo playUrl " + URL_A));
        // nothing listens on port 9: ExoPlayer reports an error, the model shows the stopped state
        idleUntil(() -> logged("exo onPlayerError"));
        assertTrue(model().stoppedState.get());
        assertFalse(model().connecting.get());
        // One second on the test clock brings the retry: URL_B is played a second time and the
        // model shows connecting.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleUntil(() -> count("exo playUrl " + URL_B) == 2);
        assertTrue(model().connecting.get());
    }

    @Test
    public void standardEngineIsMediaPlayerFollowingItsCallbacks() throws Exception {
        // Player type 2 selects the MediaPlayer engine. URL_A is registered with ShadowMediaPlayer
        // so it can be prepared; URL_B is not, so opening it fails.
        BranerexApp.instance.getRepository().setPlayerType(2);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL_A), new ShadowMediaPlayer.MediaInfo(1000, 0));
        storeChannels(channel(1, "One", stream(0, "SD", URL_A)), channel(2, "Two", stream(0, "SD", URL_B)));
        BranerexApp.instance.getPlaylistManager().switchToChannel(1);
        startApp();
        idleUntil(() -> logged("player create2 player player.MediaPlayerImpl"));
        idleUntil(() -> logged("player startPlaying"));
        assertFalse(model().stoppedState.get());
        assertFalse(model().connecting.get());
        // a source MediaPlayer cannot open: error, then a retry a second later
        BranerexApp.instance.getPlaylistManager().switchToChannel(2);
        idleUntil(() -> logged("exo pl  showPlayerError"));
        assertTrue(model().stoppedState.get());
        // Errors so far are counted, so the retry a second later shows up as one more error line.
        long errors = log.stream().filter(l -> l.startsWith("exo pl  showPlayerError")).count();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idleUntil(() -> log.stream().filter(l -> l.startsWith("exo pl  showPlayerError")).count() > errors);
    }

    @Test
    public void qualityChoiceRestartsWithTheChosenStream() throws Exception {
        storeChannels(channel(1, "One", stream(1, "SD", URL_A), stream(2, "HD", URL_B)), channel(2, "Two", stream(1, "SD", URL_C)));
        BranerexApp.instance.getPlaylistManager().switchToChannel(1);
        startApp();
        idleUntil(() -> count("exo playUrl " + URL_B) == 1);
        // HD is checked at first because it is the stream playing. Choosing SD stores bitrate 1
        // and restarts on URL_A, and the buttons are then looked up again rather than reused.
        click(view(R.id.toggle_quality));
        ToggleButton sd = find(view(R.id.leftBar), ToggleButton.class, "SD");
        ToggleButton hd = find(view(R.id.leftBar), ToggleButton.class, "HD");
        assertTrue(hd.isChecked());
        assertFalse(sd.isChecked());
        click(sd);
        assertEquals(1, BranerexApp.instance.getRepository().getBitrate());
        idleUntil(() -> count("exo playUrl " + URL_A) == 1);
        sd = find(view(R.id.leftBar), ToggleButton.class, "SD");
        assertTrue(sd.isChecked());
        assertFalse(find(view(R.id.leftBar), ToggleButton.class, "HD").isChecked());
        // focus on the last button, then a channel with fewer streams
        assertTrue(find(view(R.id.leftBar), ToggleButton.class, "HD").requestFocus());
        BranerexApp.instance.getPlaylistManager().switchToChannel(2);
        idleUntil(() -> count("exo playUrl " + URL_C) == 1);
        assertNull(find(view(R.id.leftBar), ToggleButton.class, "HD"));
    }

    @Test
    public void qualityWithTheSameUrlOnlyMovesTheSelection() throws Exception {
        // Both qualities share one link. Choosing SD stores bitrate 1 and moves the check, but
        // after a further wait URL_A has still been played only once, so there is no restart.
        storeChannels(channel(1, "One", stream(1, "SD", URL_A), stream(2, "HD", URL_A)));
        BranerexApp.instance.getPlaylistManager().switchToChannel(1);
        startApp();
        idleUntil(() -> count("exo playUrl " + URL_A) == 1);
        click(view(R.id.toggle_quality));
        click(find(view(R.id.leftBar), ToggleButton.class, "SD"));
        assertEquals(1, BranerexApp.instance.getRepository().getBitrate());
        assertTrue(find(view(R.id.leftBar), ToggleButton.class, "SD").isChecked());
        idleFor(1);
        assertEquals(1, count("exo playUrl " + URL_A));
    }
}
