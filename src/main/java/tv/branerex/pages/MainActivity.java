/*
 * Main screen that hosts navigation, sends key and back presses to the current page first, enters
 * picture in picture when the user leaves the app, and polls for a newer app version. The update
 * loop alternates between a version request and a timer. After a successful request it waits 10800
 * seconds before the next one, and after any failure it waits 20 seconds. onDestroy disposes
 * whichever request or timer is pending through refreshSubscription. Key handling relies on
 * navHostFragment, which onCreate fills from the layout.
 */
package tv.branerex.pages;

import android.app.PictureInPictureParams.Builder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import app.playlist3.ChannelRepository;

import app.device.DeviceInfo;
import app.device.UserInfoStore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import keys.KeyEventHandler;

import update.ApkVersion;

import tv.branerex.BaseViewModelActivity;
import tv.branerex.BranerexApp;
import tv.branerex.R;
import tv.branerex.pages.player_page.MainFragment;
import tv.branerex.utils.bus.RxBus;

import update.UpdateDialog;

public class MainActivity extends BaseViewModelActivity {
    /**
     * Field initialisers read BranerexApp.instance, so the application's onCreate must already
     * have run when this activity is built.
     */
    private UserInfoStore repository = BranerexApp.instance.getRepository();
    private RxBus bus = BranerexApp.instance.bus;
    private ChannelRepository apiClient = ChannelRepository.Companion.getInstance();

    private Disposable refreshSubscription;

    private void checkForUpdates() {
        // The request runs on the io scheduler, and its result or error is delivered on the main
        // thread, where the dialog can be shown.
        this.refreshSubscription = this.apiClient.fetchLatestVersion()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onUpdateChecked, this::onUpdateCheckFailed);
    }

    private void onUpdateChecked(ApkVersion lastVersion) {
        // Example: a server version code of 15 against an installed 14 shows the dialog; an equal
        // or lower code shows nothing.
        if (lastVersion.getVersionCode() > DeviceInfo.getVersionCode()) {
            UpdateDialog.INSTANCE.show(this, lastVersion.getUrl());
        }
        // Rescheduled whether or not the dialog was shown, so polling continues every three hours.
        scheduleRecheck(10800);
    }
    private void onUpdateCheckFailed(Throwable error) {
        scheduleRecheck(20);
    }
    /**
     * The tick value is ignored; the timer only marks that the next request is due.
     */
    private void onRecheckDue(Long tick) {
        this.checkForUpdates();
    }
    private void onRecheckFailed(Throwable error) {
        this.scheduleRecheck(20);
    }

    /**
     * Each call overwrites refreshSubscription, so onDestroy disposes only the latest stored
     * request or timer.
     */
    private void scheduleRecheck(long seconds) {
        this.refreshSubscription = Observable
            .timer(seconds, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onRecheckDue, this::onRecheckFailed);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //priority to fragments events
        Fragment fragment = this.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();

        if (fragment instanceof KeyEventHandler) {
            KeyEventHandler pageKeyEvents = (KeyEventHandler) fragment;
            if (pageKeyEvents.dispatchKeyEvent(event))
                return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = this.navHostFragment.getChildFragmentManager().getPrimaryNavigationFragment();
        if (fragment != null) {
            if (fragment instanceof KeyEventHandler) {
                KeyEventHandler event = (KeyEventHandler) fragment;
                // A page that returns true has consumed the back press, so the activity does not
                // pop the back stack or finish.
                if (event.handleBackPressed())
                    return;
            }
        }

        //native press back
        super.onBackPressed();
    }

    @Override
    public void onUserLeaveHint() {
        // Called when the user leaves the activity on purpose, for example by pressing home.
        int mode = this.repository.getPlayingTypeAfterHideApp();
        //check android version
        if (mode == UserInfoStore.AFTER_HIDE_APP_PICTURE_IN_PICTURE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) {
            //get first fragment, MainFragment
            Fragment fragment = this.navHostFragment.getChildFragmentManager().getFragments().get(0);
            if (fragment instanceof MainFragment) {
                // Entered only when the first fragment is the player page, and that page's
                // onTimeout is then called.
                enterPictureInPictureMode(new Builder().build());
                ((MainFragment) fragment).onTimeout();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must be set before any key or back event arrives, since those handlers read this field.
        this.navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);

        // Opening the activity from a notification clears all of the app's notifications.
        if (this.getIntent() != null && this.getIntent().getBooleanExtra("notification", false)) {
            NotificationManagerCompat.from(this).cancelAll();
        }

        this.checkForUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Holds the request in flight or the timer to the next check.
        if (this.refreshSubscription != null)
            this.refreshSubscription.dispose();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears notifications in the same way for intents delivered to an already running
        // instance.
        if (intent.getBooleanExtra("notification", false)) {
            NotificationManagerCompat.from(this).cancelAll();
        }
    }

    /**
     * Set in onCreate and null before that.
     */
    public NavHostFragment navHostFragment;
}
