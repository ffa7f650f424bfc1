/*
 * Command-line entry that launches the app under Robolectric and reports what the screen shows.
 * main turns its arguments into system properties and runs the nested Screen test through
 * JUnitCore, exiting with 0 only if it passed. Screen optionally stores a server URL and M3U
 * channels, then follows the chain of started activities from the launcher onward. It runs the
 * main looper for the configured time, draws the top window to a PNG and prints every shown
 * non-empty text.
 */
package tv.branerex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.channels2.Playlist;
import app.channels2.StreamInfo;
import app.device.UserInfoStore;
import app.playlist.PlaylistEntry;
import app.playlist.PlaylistParser;
import app.playlist3.ChannelRepository;

import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * START: starts the app under Robolectric from its launcher activity, runs the main looper for
 * start.seconds (5) of its clock, saves the screen to start.png (target/screen.png) and prints the visible
 * texts. Optional arguments: base URL of the stand-in server (stubs/server); an M3U file whose
 * channels are stored first (#EXTINF title lines, each followed by its stream URL).
 */
public class StartApp {
    public static void main(String[] args) {
        System.setProperty("robolectric.bindRealServices", "true");
        // An empty first argument leaves the server property unset, so the app keeps its saved or
        // default URL.
        if (args.length > 0 && !args[0].isEmpty()) System.setProperty("start.server", args[0]);
        if (args.length > 1) System.setProperty("start.m3u", args[1]);
        // JUnitCore runs the nested class under its own Robolectric runner; the properties set
        // above are read inside it.
        Result result = JUnitCore.runClasses(Screen.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace());
        // Exits explicitly with 1 when any failure was recorded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w960dp-h540dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String server = System.getProperty("start.server");
            // The server URL is saved before any activity starts, so the first requests already
            // use it.
            if (server != null) new UserInfoStore(app).setServerUrl(server);
            if (System.getProperty("start.m3u") != null) storeChannels(System.getProperty("start.m3u"));
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            Activity top = null;
            // Builds each activity that the previous one started, until none is queued; top ends
            // up as the last one built.
            while (intent != null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
                // The launcher intent resolves through the package manager; when resolving yields
                // nothing, the intent's explicit component names the class.
                String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
                top = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
                intent = shadowOf(app).getNextStartedActivity();
            }
            // Steps of 100 ms looper time with 20 ms real sleeps between them; the default 5 gives
            // 50 steps, so 5 s of app time.
            for (long i = Long.getLong("start.seconds", 5) * 10; i > 0; i--) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            View root = top.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, 960x540 at mdpi for the configured
            // qualifiers.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("start.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen " + root.getWidth() + "x" + root.getHeight() + " saved to " + png);
            printTexts(root);
        }

        private static void storeChannels(String m3u) throws Exception {
            List<Playlist> channels = new ArrayList<>();
            try (FileInputStream in = new FileInputStream(m3u)) {
                for (PlaylistEntry entry : new PlaylistParser().parse(in).getEntries()) {
                    // Entries without a URL are skipped and take no channel number, so numbers
                    // stay consecutive from 1.
                    if (entry.getUrl() == null || entry.getUrl().isEmpty()) continue;
                    Playlist p = new Playlist();
                    p.setNumber(channels.size() + 1);
                    // A missing title falls back to the stream URL.
                    p.setTitle(entry.getName() != null ? entry.getName() : entry.getUrl());
                    p.setStreams(Collections.singletonList(new StreamInfo(0, 0, 0, "SD", entry.getUrl(), "SD")));
                    channels.add(p);
                }
            }
            // Blocks until the insert completes, before any activity is launched.
            ChannelRepository.Companion.getInstance().insertChannels(channels).subscribeOn(Schedulers.io()).blockingAwait();
        }

        private static void printTexts(View view) {
            // A hidden view ends the walk for its whole subtree, so texts under it are never
            // printed.
            if (!view.isShown()) return;
            if (view instanceof TextView && ((TextView) view).getText().length() > 0)
                System.out.println("  " + ((TextView) view).getText());
            if (view instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                    printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
