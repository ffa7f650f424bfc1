package tv.branerex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import timber.log.Timber;

/** Common set-up of the player-screen jobs: TV screen, timers on a test clock, Timber recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public abstract class PlayerTestBase {
    protected static final String URL_A = "http://127.0.0.1:9/a.m3u8";
    protected static final String URL_B = "http://127.0.0.1:9/b.m3u8";
    protected final TestScheduler clock = new TestScheduler();
    protected final List<String> log = new CopyOnWriteArrayList<>();

    @Before
    public void setUpBase() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Timber.uprootAll();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                log.add(tag + " " + message);
            }
        });
    }

    @After
    public void tearDownBase() {
        RxJavaPlugins.reset();
        Timber.uprootAll();
    }

    protected static Playlist channel(int number, String title, StreamInfo... streams) {
        Playlist p = new Playlist();
        p.setNumber(number);
        p.setTitle(title);
        p.setStreams(new ArrayList<>(Arrays.asList(streams)));
        return p;
    }

    protected static StreamInfo stream(int type, String name, String url) {
        return new StreamInfo(type, type, type, name, url, name);
    }

    /** Stores channels 1..n ("Channel N", one stream each) through the app's repository. */
    protected static void storeChannels(Playlist... channels) {
        ChannelRepository.Companion.getInstance().insertChannels(Arrays.asList(channels))
                .subscribeOn(Schedulers.newThread()).blockingAwait();
    }

    /** Idles the main looper until the condition holds (background work posts back to it). */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected long count(String entry) {
        return log.stream().filter(entry::equals).count();
    }
}
