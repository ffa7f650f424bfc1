/*
 * Application object that sets up crash reporting, logging, image loading and shared settings
 * objects, and exposes itself through a static field for views and activities. Crash reporting is
 * configured in attachBaseContext, which runs before onCreate. onCreate then publishes the
 * instance, silences logging, builds the size settings and installs the image loader. Each getter
 * creates its object on the first call and returns that same object afterwards. The bus field is
 * fixed in the constructor.
 */
package tv.branerex;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.HttpSenderConfigurationBuilder;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import device.BuildInfo;
import app.device.UserInfoStore;

import com.squareup.otto.Bus;

import org.acra.ACRA;
import org.acra.data.StringFormat;
import org.acra.sender.HttpSender;

import playlist.PlaylistManager;

import timber.log.Timber;
import tv.branerex.utils.bus.RxBus;

public class BranerexApp extends MultiDexApplication {

    private UserInfoStore repository = null;
    private PlaylistManager playlistManager = null;
    private InterfaceSizeSettings sizes = null;
    private Bus eventBus = null;
    public RxBus bus;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Any exception while configuring crash reporting is caught and dropped, so the app still
        // starts, only without crash reports.
        try {
            CoreConfigurationBuilder builder = new CoreConfigurationBuilder(this);
            // Reports are formatted as JSON and carry the last 1000 logcat lines, each with a
            // timestamp ("-t 1000 -v time").
            builder
                    .setBuildConfigClass(BuildInfo.class)
                    .setReportFormat(StringFormat.JSON)
                    .setLogcatArguments("-t", "1000", "-v", "time");

            builder
                    .getPluginConfigurationBuilder(HttpSenderConfigurationBuilder.class)
                    .setUri("https://reports.tvapp.example/crash?app=1")
                    .setHttpMethod(HttpSender.Method.POST)
                    .setEnabled(true);

            ACRA.init(this, builder);
        } catch (Exception ignored) {}
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one bus.
     */
    public Bus getEventBus() {
        if(eventBus == null) {
            eventBus = new Bus();
        }
        return eventBus;
    }

    //menu size setting value
    public InterfaceSizeSettings getSizes() {
        if (sizes == null)
            sizes = new InterfaceSizeSettings(getApplicationContext());

        return sizes;
    }

    public PlaylistManager getPlaylistManager() {
        if (playlistManager == null)
            playlistManager = new PlaylistManager();

        return playlistManager;
    }

    /**
     * Built with the application context, not an activity context, so the store can live as long
     * as the process.
     */
    public UserInfoStore getRepository() {
        if (repository == null)
            repository = new UserInfoStore(getApplicationContext());
        return repository;
    }

    public BranerexApp() {
        this.bus = RxBus.INSTANCE;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Views read BranerexApp.instance, so any view created before this line would hit null.
        instance = this;

        Timber.plant(new SilentLogTree());
        // Built here unconditionally, replacing any instance that getSizes may have created
        // earlier.
        sizes = new InterfaceSizeSettings(this.getApplicationContext());

        this.init();

        // Downloaded images are cached on disk in the app's cache directory, capped at 10,000,000
        // bytes.
        Picasso picasso = new Picasso.Builder(this)
                .downloader(new OkHttp3Downloader(getCacheDir(), 10 * 1000 * 1000))
                .build();

        // Picasso accepts a custom singleton only before its default one has been created, so this
        // must run before any image load.
        Picasso.setSingletonInstance(picasso);

    }



    /**
     * Accepts every log call and discards it, so Timber output goes nowhere.
     */
    private static class SilentLogTree extends Timber.Tree {
        @Override
        protected void log(int level, String tag, String message, Throwable t) {
            // Nothing to do. Silence.
        }
    }


    private void init() {
    }

    public static BranerexApp instance;



}
