package tv.branerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.UpdateServer;

/** The update check MainActivity runs from the app's start, against the server stand-in. */
public class UpdateCheckTest extends PlayerTestBase {
    final UpdateServer.Config config = new UpdateServer.Config();
    /**
     * 8192 bytes, all filled with 3 by startServer, and compared byte for byte with the downloaded
     * copy.
     */
    final byte[] apk = new byte[8192];
    UpdateServer server;

    /**
     * Port 0 binds any free port; the bound port is returned so a later call can restart on the
     * same one and keep the saved URL valid.
     */
    int startServer(int port, Integer versionCode) throws Exception {
        File file = File.createTempFile("app", ".apk");
        file.deleteOnExit();
        Arrays.fill(apk, (byte) 3);
        Files.write(file.toPath(), apk);
        config.port = port;
        config.versionCode = versionCode;
        config.apk = file.getPath();
        server = new UpdateServer(config);
        int bound = server.start();
        BranerexApp.instance.getRepository().setServerUrl(server.baseUrl());
        return bound;
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    static AlertDialog updateDialog() {
        // Finds a shown AlertDialog by its title text, so other dialogs on screen are ignored.
        for (Dialog d : ShadowAlertDialog.getShownDialogs())
            if (d instanceof AlertDialog && d.isShowing()
                    && "Доступно обновление".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())))
                return (AlertDialog) d;
        return null;
    }

    void later(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        idle();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        startServer(0, 119);
        startApp();
        int shown = ShadowAlertDialog.getShownDialogs().size();
        // A second show while the update dialog is open adds no dialog.
        update.UpdateDialog.INSTANCE.show(activity, server.baseUrl() + "apk/x.apk");
        assertEquals(shown, ShadowAlertDialog.getShownDialogs().size());
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent points at the file provider's URI for the cached APK and grants read
        // access to it.
        assertEquals("content://tv.branerex.fileprovider/updates/update.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(apk, Files.readAllBytes(new File(activity.getCacheDir(), "updates/update.apk").toPath()));
    }

    @Test
    public void sameVersionShowsNothingAndIsCheckedAgainInThreeHours() throws Exception {
        startServer(0, 118);
        startApp();
        assertNull(updateDialog());
        config.versionCode = 119;
        // 10799 s is one second short of three hours; the next second brings the repeat check,
        // which now sees 119.
        later(10799);
        assertNull(updateDialog());
        later(1);
        assertTrue(updateDialog() != null);
    }

    @Test
    public void serverDownIsRetriedInTwentySeconds() throws Exception {
        int port = startServer(0, 119);
        server.stop();
        startApp();
        assertNull(updateDialog());
        // Restarts on the same port, so the URL saved at the first start still reaches it.
        startServer(port, 119);
        // The retry after a failed check fires at 20 s, not earlier.
        later(19);
        assertNull(updateDialog());
        later(1);
        assertTrue(updateDialog() != null);
    }

    @Test
    public void checkInFlightIsDroppedWhenTheActivityIsDestroyed() throws Exception {
        TestScheduler network = new TestScheduler();
        // Overrides the base's trampoline, since this runs after the base set-up; io work now
        // waits until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> network);
        AtomicInteger asked = new AtomicInteger();
        HttpServer counter = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        counter.createContext("/", ex -> { asked.incrementAndGet(); ex.sendResponseHeaders(404, -1); ex.close(); });
        counter.start();
        BranerexApp.instance.getRepository().setServerUrl("http://127.0.0.1:" + counter.getAddress().getPort() + "/");
        startApp();
        // The activity is destroyed while the check is still queued on the network scheduler.
        controller.pause().stop().destroy();
        network.triggerActions();
        counter.stop(0);
        // No request reached the server, so the queued check was dropped rather than run after
        // destruction.
        assertEquals(0, asked.get());
    }
}
