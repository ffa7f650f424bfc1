/*
 * Tests rules and error paths of the app core: the saved favourite list, the channel table across
 * a database reopen, version and feedback replies from local HTTP servers, PlaylistManager's
 * listener and selection rules, and the update dialog's download errors. Each test drives the live
 * app singletons (BranerexApp.instance, AppDb, ChannelRepository) and blocks on their Rx results.
 * Shared helpers channel, latest and waitFor come from CoreJobsTest. TestBranerexApp clears the
 * static singletons before each test, so no test depends on another's order.
 */
package tv.branerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tv.branerex.CoreJobsTest.channel;
import static tv.branerex.CoreJobsTest.latest;
import static tv.branerex.CoreJobsTest.waitFor;

import android.app.Activity;
import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.channels.ChannelStore;
import app.channels2.ChannelCategory;
import app.channels2.Playlist;
import app.device.UserInfoStore;
import app.download.FileDownloader;
import app.playlist3.ChannelRepository;
import device.BuildInfo;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import network.Timer;
import network.TimerFactory;
import playlist.PlaylistManager;
import stub.server.UpdateServer;
import tv.branerex.data.db.AppDb;
import update.UpdateDialog;

/** Rules and error paths of the app core. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    /**
     * The running application, taken from its static instance, so the stores used here are the
     * ones the app itself reads.
     */
    final BranerexApp app = BranerexApp.instance;

    @Test
    public void favouriteIdsParseTheSavedListSkippingBadTokens() {
        UserInfoStore store = app.getRepository();
        // Nothing has been saved yet, so the list starts out empty.
        assertEquals(Collections.emptyList(), store.getFavoriteIdList());
        store.setFavoriteIdList(Arrays.asList(4, 17));
        assertEquals(Arrays.asList(4, 17), store.getFavoriteIdList());
        store.setFavoriteIdList(Collections.emptyList());
        assertEquals(Collections.emptyList(), store.getFavoriteIdList());
        // Writes the raw preference by hand, with a non-numeric token between two ids; the store
        // drops "x" and keeps 4 and 17 in their order.
        app.getSharedPreferences("UserInfo", Context.MODE_PRIVATE).edit().putString("favorite_id_list", "[4, x, 17]").commit();
        assertEquals(Arrays.asList(4, 17), store.getFavoriteIdList());
    }

    @Test
    public void storeInsertsOrReplacesByKeyAndSurvivesReopening() throws Exception {
        ChannelStore store = AppDb.getInstance().channelDao();
        Playlist a = channel("A", 1);
        a.setWide(true);
        a.setChannelIds(Collections.emptyList());
        a.setStreams(Collections.emptyList());
        // Inserting runs on the io scheduler and the test blocks until it completes; both rows are
        // written in one call.
        store.addChannelsAsync(a, channel("B", 2, 4, 5)).subscribeOn(Schedulers.io()).blockingAwait();
        List<Playlist> rows = store.getAll().blockingFirst();
        assertEquals(2, rows.size());
        Playlist stored = rows.get(0);
        // Keys are assigned on insert: both are positive and differ from each other.
        assertTrue(stored.getChannelId() > 0 && stored.getChannelId() != rows.get(1).getChannelId());
        assertTrue(stored.isWide());
        assertFalse(stored.isLocked());
        // Fields never set come back null or false, and the empty lists set above come back empty
        // rather than null.
        assertNull(stored.getUrl());
        assertEquals(Collections.emptyList(), stored.getStreams());
        assertEquals(Arrays.asList(4, 5), rows.get(1).getChannelIds());

        stored.setTitle("A2");
        stored.setUrl("/logo/a.png");
        // Saving the row again with its existing key replaces it instead of adding a third row;
        // the count after reopening is still 2.
        store.addChannelsAsync(stored).subscribeOn(Schedulers.io()).blockingAwait();
        // Renumbering nothing changes nothing.
        ChannelRepository.Companion.getInstance().updateChannelNumbers(Collections.emptyList());

        // The file is closed and opened again: schema and identity hash still match.
        Field instance = AppDb.class.getDeclaredField("instance");
        // Reflection reaches the private static singleton, so the open database can be closed and
        // the reference cleared.
        instance.setAccessible(true);
        ((AppDb) instance.get(null)).close();
        // With the singleton null, the next getInstance builds a new database over the same file,
        // so the rows read below come from disk.
        instance.set(null, null);
        rows = AppDb.getInstance().channelDao().getAll().blockingFirst();
        assertEquals(2, rows.size());
        assertEquals("A2", rows.get(0).getTitle());
        assertEquals("/logo/a.png", rows.get(0).getUrl());

        // A missing key emits nothing.
        TestObserver<Playlist> missing = AppDb.getInstance().channelDao().observeChannels(999).test();
        // Waits 300 ms and then asserts no value arrived; key 999 was never stored.
        missing.awaitTerminalEvent(300, TimeUnit.MILLISECONDS);
        missing.assertNoValues();
        missing.dispose();
    }

    @Test
    public void versionAndFeedbackErrors() throws Exception {
        // A version reply missing a field is an error.
        HttpServer partial = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The local server answers every path with a reply that has only version_code, so parsing
        // the rest fails.
        partial.createContext("/", ex -> {
            byte[] body = "{\"version_code\":119}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        partial.start();
        // Port 0 in create lets the system pick a free port; the URL is built from the port
        // actually bound.
        app.getRepository().setServerUrl("http://127.0.0.1:" + partial.getAddress().getPort());
        ChannelRepository repo = ChannelRepository.Companion.getInstance();
        repo.fetchLatestVersion().test().awaitDone(5, TimeUnit.SECONDS).assertError(org.json.JSONException.class);
        partial.stop(0);

        UpdateServer.Config config = new UpdateServer.Config();
        config.port = 0;
        config.versionCode = 119;
        config.packageName = "other.package";
        UpdateServer server = new UpdateServer(config);
        server.start();
        app.getRepository().setServerUrl(server.baseUrl());
        Timer timer = TimerFactory.create();
        timer.loadVersion("tv.branerex.player").test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> e instanceof IOException && e.getMessage().equals("HTTP 404"));
        Map<String, String> blank = Collections.singletonMap("text", " ");
        // A text of a single space counts as blank; the server rejects it and the client reports
        // status and body as "HTTP 400: text required".
        timer.sendMessage(blank).test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(e -> e.getMessage().equals("HTTP 400: text required"));
        server.stop();
        // With the server stopped the connection itself fails, so any IOException is accepted
        // here.
        timer.sendMessage(Collections.singletonMap("text", "hi")).test().awaitDone(5, TimeUnit.SECONDS)
                .assertError(IOException.class);

        // An empty saved URL makes serverUrl fall back to the build-time default.
        app.getRepository().setServerUrl("");
        assertEquals(BuildInfo.SERVER_URL, TimerFactory.serverUrl(app));
    }

    @Test
    public void playlistManagerRules() {
        // Saves channel 8 as the current channel before the manager exists, so the manager has to
        // resolve it once playlists arrive.
        app.getRepository().setCurrentChannelId(8);
        PlaylistManager manager = new PlaylistManager();
        List<String> calls = new ArrayList<>();
        PlaylistManager.PlaylistListener listener = new PlaylistManager.PlaylistListener() {
            public void onPlaylistsLoaded() { calls.add("loaded"); }
            // The listener removes itself during its own callback, which the manager has to
            // tolerate while notifying.
            public void onChannelChanged(int id) { calls.add("channel " + id); manager.removeListener(this); }
            public void onPlaylistChanged() { calls.add("changed"); }
            public void onPreviousChannel() { calls.add("up"); }
            public void onNextChannel() { calls.add("down"); }
        };
        manager.addListener(listener);
        // The same listener is added twice; the single "loaded" below shows it is notified only
        // once.
        manager.addListener(listener);
        // Nothing to step through: no change, no call; a menu entry is no category.
        manager.previousChannel();
        manager.nextChannel();
        manager.setCategory(ChannelCategory.SETTINGS);
        // SETTINGS is rejected as a category and ALL stays selected.
        assertEquals(ChannelCategory.ALL, manager.getCategory());

        Playlist b = channel("B", 2);
        b.setChannelId(8);
        Playlist a = channel("A", 2);
        a.setChannelId(5);
        // Both channels carry number 2 and are passed B first; setting the same list twice gives
        // no further calls.
        manager.setPlaylists(Arrays.asList(b, a));
        manager.setPlaylists(Arrays.asList(b, a));
        // The saved channel resolves once; the listener removed itself in that callback.
        assertEquals(Arrays.asList("loaded", "channel 8"), calls);
        // The manager reorders the list: channel 5 ("A") comes first although it was passed
        // second.
        assertEquals(5, manager.playlists.get(0).getChannelId());
        manager.setChannelId(5);
        // Selecting channel 5 changes the selected playlist but not the saved current channel id,
        // which stays 8.
        assertEquals(8, manager.getCurrentChannelId());
        assertEquals(5, manager.getSelectedPlaylist().getChannelId());
    }

    @Test
    public void updateDialogIgnoresAFinishingActivityAndReportsADownloadError() throws Exception {
        Activity finishing = Robolectric.setupActivity(Activity.class);
        finishing.finish();
        // The activity is already finishing, so show returns without building a dialog.
        UpdateDialog.INSTANCE.show(finishing, "http://127.0.0.1:9/apk/a.apk");
        assertNull(ShadowAlertDialog.getLatestDialog());

        Activity activity = Robolectric.setupActivity(Activity.class);
        UpdateServer.Config config = new UpdateServer.Config();
        config.port = 0;
        UpdateServer server = new UpdateServer(config);
        server.start();
        UpdateDialog.INSTANCE.show(activity, server.baseUrl() + "apk/none.apk");
        ((android.app.AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        server.stop();
        assertEquals("Ошибка загрузки: No file to download. Server replied HTTP code: 404", ShadowToast.getTextOfLatestToast());
        // A failed download starts no install activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        List<String> errors = new ArrayList<>();
        new FileDownloader(activity).startDownloadFile(server.baseUrl() + "apk/none.apk",
                activity.getCacheDir() + "/x", null, () -> null, m -> { errors.add(m); return null; }, p -> null);
        waitFor(() -> !errors.isEmpty());
        // The message is passed as the assertion text, so a failure shows what was actually
        // reported.
        assertTrue(errors.get(0), errors.get(0).startsWith("Error connect to server. "));
    }
}
