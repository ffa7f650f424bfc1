/*
 * Shared base for player-screen tests on a landscape TV-sized screen. Before each test,
 * computation timers run on the TestScheduler clock, which only moves when a test advances it, io
 * work runs at once on the calling thread, and every Timber line is recorded in log. Subclasses
 * call startApp to launch from the manifest's launcher activity, store channels through
 * ChannelRepository, and then drive the UI with click, key and the view finders. Each of these
 * runs the main looper until idle, so posted work has finished before the next assertion.
 */
package tv.branerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.channels2.Playlist;
import app.channels2.StreamInfo;
import app.playlist3.ChannelRepository;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import timber.log.Timber;
import tv.branerex.pages.MainActivity;
import tv.branerex.pages.player_page.MainFragment;

/** Common set-up of the player-screen jobs: TV screen, timers on a test clock, Timber recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class PlayerTestBase {
    protected static final String URL_A = "http://127.0.0.1:9/a.m3u8";
    protected static final String URL_B = "http://127.0.0.1:9/b.m3u8";
    protected static final String URL_C = "http://127.0.0.1:9/c.m3u8";
    /**
     * Replaces the computation scheduler, so a delay or interval fires only when a test calls
     * advanceTimeBy.
     */
    protected final TestScheduler clock = new TestScheduler();
    /**
     * Copy-on-write because Timber may be called from threads other than the test's while
     * assertions read the list.
     */
    protected final List<String> log = new CopyOnWriteArrayList<>();

    @Before
    public void setUpBase() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Trampoline runs io work at once on the subscribing thread, so repository and network
        // calls finish before control returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Removes any tree left by an earlier test, so only the recorder below is planted.
        Timber.uprootAll();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                // Each entry is tag and message joined by a space; count matches against this
                // exact form.
                log.add(tag + " " + message);
            }
        });
    }

    @After
    public void tearDownBase() {
        // Puts the real schedulers back, so the next test's overrides start from a clean state.
        RxJavaPlugins.reset();
        Timber.uprootAll();
        System.clearProperty("robolectric.bindRealServices");
    }

    protected Activity splash;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Opens the app from the manifest's launcher activity, as a device does. */
    protected MainActivity startApp() throws Exception {
        // Set before any activity is built, so services bound during the launch are real ones.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
        // The launcher activity is found through the package manager, as a device would find it,
        // and is taken through its full lifecycle.
        splash = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Needs the splash activity to have started MainActivity during its set-up; that intent is
        // read from the application's started-activity queue.
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /** Stores three channels (1 One: URL_A, 2 Two: URL_B, 3 Three: URL_C), channel 1 playing. */
    protected void storeThreeChannels() {
        storeChannels(channel(1, "One", stream(0, "SD", URL_A)), channel(2, "Two", stream(0, "SD", URL_B)),
                channel(3, "Three", stream(0, "SD", URL_C)));
        BranerexApp.instance.getPlaylistManager().switchToChannel(1);
    }

    protected MainFragment mainFragment() {
        // The primary navigation fragment of the nav host is the one on screen; the cast holds
        // only while the player page is shown.
        return (MainFragment) activity.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    protected int destination() {
        return activity.navHostFragment.getNavController().getCurrentDestination().getId();
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected RecyclerView channelList() {
        return find(view(R.id.playlist), RecyclerView.class);
    }

    protected static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and pre-order: the root itself is checked first, then each child subtree in
        // order, and null comes back when nothing matches.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** The shown view of the activity or a dialog window showing this text. */
    protected static TextView text(View root, String text) {
        // The match must be exact and the view must be shown, so hidden copies of the same text
        // are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown())
            return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    protected TextView text(String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    protected void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    protected void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // Sends down and then up, as a remote key press does, before idling the looper.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    protected static void idleFor(int seconds) {
        // Moves the looper's clock forward, so delayed main-thread posts within that time run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected static Playlist channel(int number, String title, StreamInfo... streams) {
        Playlist p = new Playlist();
        p.setNumber(number);
        p.setTitle(title);
        p.setStreams(new ArrayList<>(Arrays.asList(streams)));
        return p;
    }

    protected static StreamInfo stream(int type, String name, String url) {
        // The one type value fills all three int arguments and the name fills both name slots.
        return new StreamInfo(type, type, type, name, url, name);
    }

    /** Stores channels 1..n ("Channel N", one stream each) through the app's repository. */
    protected static void storeChannels(Playlist... channels) {
        // Inserting runs on a new thread and the caller blocks until it completes, so the rows
        // exist when this returns.
        ChannelRepository.Companion.getInstance().insertChannels(Arrays.asList(channels))
                .subscribeOn(Schedulers.newThread()).blockingAwait();
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    protected static void idleUntil(BooleanSupplier condition) {
        // Each round runs 20 ms of looper time and sleeps 5 ms of real time for background
        // threads; 1500 rounds allow up to 30 s of looper time.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The condition is checked once more after the loop, so a hit on the last round still
        // passes.
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected long count(String entry) {
        return log.stream().filter(entry::equals).count();
    }
}
