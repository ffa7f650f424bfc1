/*
 * Runs the app's core jobs on Robolectric inside the app it starts: shared helpers, the channel
 * repository, the playlist manager, interface sizes, view model lifecycle hooks and connectivity
 * tracking. Before each test a temporary APK is written, a local UpdateServer serving it with
 * version code 119 is started, and the repository is pointed at its URL; after each test the
 * server stops. Results arrive asynchronously and some state is saved and read back by new
 * instances. The helpers waitFor and latest therefore idle the main looper and poll until the
 * expected value appears.
 */
package tv.branerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.channels2.ChannelCategory;
import app.channels2.Playlist;
import app.channels2.StreamInfo;
import app.navigation.NetworkStatusMonitor;
import app.playlist3.ChannelRepository;
import events.DialogEvent;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;
import playlist.PlaylistManager;
import stub.server.UpdateServer;
import update.ApkVersion;
import update.UpdateDialog;

/** The jobs of the app core, each from the app's own start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {
    static UpdateServer server;
    /**
     * 8192 bytes all set to one value form the APK body, so its size and content are fixed.
     */
    static byte[] apkBytes = new byte[8192];
    static String apkName;
    BranerexApp app;

    @Before
    public void startServer() throws Exception {
        app = BranerexApp.instance;
        // Each test writes a new file, and deleteOnExit removes it when the JVM ends.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        apkName = apk.getName();
        Arrays.fill(apkBytes, (byte) 7);
        Files.write(apk.toPath(), apkBytes);
        UpdateServer.Config config = new UpdateServer.Config();
        // Port 0 lets the system pick a free port, which baseUrl then reports.
        config.port = 0;
        config.versionCode = 119;
        config.apk = apk.getPath();
        server = new UpdateServer(config);
        server.start();
        // From here on, repository requests go to this server.
        app.getRepository().setServerUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds an unsaved channel with one HD stream whose URL contains the number, and puts each
     * given group id into channelIds.
     */
    static Playlist channel(String title, int number, int... groups) {
        Playlist p = new Playlist();
        p.setTitle(title);
        p.setNumber(number);
        p.setStreams(Arrays.asList(new StreamInfo(0, 9999, 2, "HD", "http://s/" + number + ".m3u8", "HD")));
        List<Integer> ids = new ArrayList<>();
        for (int g : groups) ids.add(g);
        p.setChannelIds(ids);
        return p;
    }

    /**
     * Makes up to 500 tries 10 ms apart, about 5 s. Each try idles the main looper so work posted
     * there runs, and the final assert fails the test if the condition never held.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Only the newest emission is checked, so earlier lists are skipped; the newest value is
     * returned once it matches.
     */
    static <T> T latest(TestObserver<T> observer, Predicate<T> wanted) throws InterruptedException {
        waitFor(() -> observer.valueCount() > 0 && wanted.test(observer.values().get(observer.valueCount() - 1)));
        return observer.values().get(observer.valueCount() - 1);
    }

    /**
     * Gives number then title for each channel, joined by spaces, e.g. "1Kids 2News".
     */
    static String titles(List<Playlist> list) {
        StringBuilder sb = new StringBuilder();
        for (Playlist p : list) sb.append(p.getNumber()).append(p.getTitle()).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void appStartsWithItsSharedHelpers() throws Exception {
        // The activity's application is the same object as the app instance.
        assertSame(app, Robolectric.setupActivity(Activity.class).getApplication());
        assertSame(app.getRepository(), app.getRepository());
        assertSame(app.getSizes(), app.getSizes());
        assertSame(app.getPlaylistManager(), app.getPlaylistManager());
        assertSame(app.getEventBus(), app.getEventBus());
        // Picasso keeps its global instance in a private static field, and reading it shows one
        // was installed at start.
        java.lang.reflect.Field singleton = com.squareup.picasso.Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        assertNotNull(singleton.get(null));
        assertTrue(timber.log.Timber.treeCount() > 0);
        assertTrue(org.acra.ACRA.isInitialised());

        // One Otto bus carries the events between screens.
        List<Object> got = new ArrayList<>();
        Object receiver = new Object() {
            @Subscribe
            public void on(DialogEvent e) {
                got.add(e);
            }
        };
        Bus bus = app.getEventBus();
        bus.register(receiver);
        bus.post(new DialogEvent());
        bus.unregister(receiver);
        // The @Subscribe method has already run once by the time post returns.
        assertEquals(1, got.size());
    }

    @Test
    public void channelsAreStoredReplacedRemovedRenumberedAndObserved() throws Exception {
        ChannelRepository repo = ChannelRepository.Companion.getInstance();
        // Subscribing first means every later change arrives as a new full list.
        TestObserver<List<Playlist>> all = repo.getAllChannels().test();
        // Waits for the empty list the storage starts with.
        latest(all, List::isEmpty);

        // The channels are inserted out of number order, and the stored list comes back sorted by
        // number.
        repo.insertChannels(Arrays.asList(channel("News", 2, 2), channel("Kids", 1, 3), channel("Sport", 3)))
                .subscribeOn(Schedulers.io()).blockingAwait();
        List<Playlist> stored = latest(all, l -> l.size() == 3);
        assertEquals("1Kids 2News 3Sport", titles(stored));
        // After sorting, index 1 is News and index 0 is Kids.
        Playlist news = stored.get(1);
        assertEquals(Arrays.asList(2), news.getChannelIds());
        // The streams come back from storage unchanged.
        assertEquals(news.getStreams(), channel("News", 2).getStreams());

        // Uses the channel id assigned on insert to observe a single channel.
        TestObserver<Playlist> one = repo.getChannel(news.getChannelId()).test();
        assertEquals("News", latest(one, p -> true).getTitle());

        // News gets 5 and Kids gets 4 while Sport keeps 3, so the order becomes 3Sport 4Kids
        // 5News, and the predicate waits for Sport to come first.
        repo.updateChannelNumbers(Arrays.asList(new Pair<>(news.getChannelId(), 5), new Pair<>(stored.get(0).getChannelId(), 4)));
        assertEquals("3Sport 4Kids 5News", titles(latest(all, l -> l.get(0).getNumber() == 3)));

        repo.removeChannel(news).subscribeOn(Schedulers.io()).blockingAwait();
        List<Playlist> left = latest(all, l -> l.size() == 2);
        assertEquals("3Sport 4Kids", titles(left));
        // Deletes the first remaining channel, Sport.
        repo.deleteChannels(left.subList(0, 1)).subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals("4Kids", titles(latest(all, l -> l.size() == 1)));

        // After this, only the new list's channel is stored; blockingFirst waits for the first
        // emission.
        repo.replacePlaylist(Arrays.asList(channel("Music", 7))).subscribeOn(Schedulers.io()).blockingFirst();
        assertEquals("7Music", titles(latest(all, l -> l.get(0).getNumber() == 7)));
        // Disposing keeps the observers from outliving the test.
        all.dispose();
        one.dispose();
    }

    @Test
    public void playlistManagerZapsSelectsByNumberAndKeepsFavourites() {
        PlaylistManager manager = app.getPlaylistManager();
        List<String> calls = new ArrayList<>();
        manager.addListener(new PlaylistManager.PlaylistListener() {
            public void onPlaylistsLoaded() { calls.add("loaded"); }
            public void onChannelChanged(int id) { calls.add("channel " + id); }
            public void onPlaylistChanged() { calls.add("changed"); }
            public void onPreviousChannel() { calls.add("up"); }
            public void onNextChannel() { calls.add("down"); }
        });
        List<Playlist> list = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            // Ids 1 to 3 get numbers 10, 20 and 30; channel 2 is in group 5 and the others in
            // group 6.
            Playlist p = channel("C" + id, 10 * id, id == 2 ? 5 : 6);
            p.setChannelId(id);
            list.add(p);
        }
        manager.setPlaylists(list);
        manager.switchToChannel(1);
        // From the first channel, previous wraps round to the last one, 3.
        manager.previousChannel();
        assertEquals(3, manager.getCurrentChannelId());
        manager.nextChannel();
        // next wraps from 3 back to 1, then moves on to 2.
        manager.nextChannel();
        assertEquals(2, manager.getCurrentChannelId());
        // setPlaylists reports loaded first, and each step reports the new channel before the
        // direction.
        assertEquals(Arrays.asList("loaded", "channel 1", "channel 3", "up", "channel 1", "down", "channel 2", "down"), calls);

        // Number 30 matches channel 3.
        assertTrue(manager.playChannelNumber(30));
        assertEquals(3, manager.getSelectedPlaylist().getChannelId());
        // An unknown number returns false and leaves the current channel as it was.
        assertFalse(manager.playChannelNumber(42));
        assertEquals(3, manager.getCurrentChannelId());

        manager.setFavorite(2, true);
        manager.setFavorite(3, true);
        // After these three calls only channel 3 is a favourite.
        manager.setFavorite(2, false);
        manager.setCategory(ChannelCategory.FAVORITE);
        assertEquals(1, manager.getCount());
        assertEquals(3, manager.playlists.get(0).getChannelId());
        // Group 5 holds only channel 2, listed as "20C2".
        manager.setCategory(5);
        assertEquals("20C2", titles(manager.playlists));

        // A restart: a new manager reads the saved channel, category and favourites.
        PlaylistManager restarted = new PlaylistManager();
        restarted.setPlaylists(list);
        assertEquals(3, restarted.getCurrentPlaylist().getChannelId());
        assertEquals(5, restarted.getCategory());
        // The favourites are kept in the app repository, where only channel 3 remains.
        assertEquals(Arrays.asList(3), app.getRepository().getFavoriteIdList());
    }

    @Test
    public void interfaceSizesPersist() {
        List<Integer> widths = new ArrayList<>();
        InterfaceSizeSettings sizes = app.getSizes();
        // widths::add records each menu width the settings report.
        sizes.setListener(widths::add);
        sizes.setMenuSize(80);
        // Only the menu change reaches the listener, where 80 in gives 240; the text size sends
        // nothing.
        sizes.setTextSize(120);
        assertEquals(Arrays.asList(240), widths);
        // A new instance reads back the stored values: 240 as menu size, 80 as scaled menu size
        // and 120 as text size.
        InterfaceSizeSettings restarted = new InterfaceSizeSettings(app);
        assertEquals(240, restarted.menuSize.get());
        assertEquals(80, restarted.getScaledMenuSize());
        assertEquals(120, restarted.textSize.get());
    }

    /**
     * Shared record of the two models' lifecycle calls, cleared at the start of the test that
     * reads it.
     */
    static final List<String> hooks = new ArrayList<>();

    public static class FirstModel extends app.device.LifecycleViewModel {
        @Override public void onPause() { hooks.add("first start"); }
        @Override public void onStop() { hooks.add("first stop"); }
    }

    public static class SecondModel extends app.device.LifecycleViewModel {
        @Override public void onPause() { hooks.add("second start"); }
        @Override public void onStop() { hooks.add("second stop"); }
    }

    public static class ModelFragment extends app.device.LifecycleFragment {
        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            obtainViewModel(FirstModel.class);
            obtainViewModel(SecondModel.class);
            // Repeated calls for the same class return the same model instance.
            assertSame(obtainViewModel(FirstModel.class), obtainViewModel(FirstModel.class));
        }
    }

    @Test
    public void fragmentPassesStartAndStopToItsViewModels() {
        hooks.clear();
        // setup() takes the activity through create, start and resume before the fragment is
        // added.
        org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity> controller =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        // commitNow adds the fragment synchronously, so its models have run their hooks by the
        // next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(new ModelFragment(), "m").commitNow();
        // obtainViewModel moved the first model to the end of the order.
        assertEquals(Arrays.asList("second start", "first start"), hooks);
        // The stop hooks follow in the same model order as the first hooks.
        controller.pause().stop();
        assertEquals(Arrays.asList("second start", "first start", "second stop", "first stop"), hooks);
    }

    @Test
    public void connectivityBroadcastUpdatesConnectionState() {
        NetworkStatusMonitor monitor = new NetworkStatusMonitor();
        monitor.start(app);
        // With the active network Robolectric reports by default, the state starts at 1.
        assertEquals(Integer.valueOf(1), monitor.getConnectionState().getValue());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and sending the connectivity broadcast moves the state to 0;
        // idling the looper delivers the broadcast.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(0), monitor.getConnectionState().getValue());
        monitor.stop();
        // A second stop must not throw.
        monitor.stop();
    }
}
