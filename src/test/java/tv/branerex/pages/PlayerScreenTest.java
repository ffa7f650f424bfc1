/*
 * Drives the whole app from the launcher through the player screen with three stored channels,
 * using keys, clicks and passing time. It checks the visible views against the state that
 * BranerexApp.instance exposes. The playlist manager holds the playing channel and the repository
 * holds the current channel, group and settings, so each assertion compares the screen with that
 * shared state. Every test stores the channels before startApp, because start-up reads them.
 */
package tv.branerex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channels2.ChannelCategory;
import tv.branerex.BranerexApp;
import tv.branerex.PlayerTestBase;
import tv.branerex.R;
import tv.branerex.SplashActivity;
import tv.branerex.custom_view.ResizebleTextView;
import tv.branerex.services.BranerexMediaService;

public class PlayerScreenTest extends PlayerTestBase {

    /**
     * Number of the channel the playlist manager holds as current.
     */
    private int playing() {
        return BranerexApp.instance.getPlaylistManager().getCurrentPlaylist().getNumber();
    }

    @Test
    public void startsFromLauncherToPlayerScreenPlayingTheSavedChannel() throws Exception {
        storeThreeChannels();
        startApp();
        // Start-up passes through the splash, which is finishing by the time the first URL has
        // been played once.
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        idleUntil(() -> count("exo playUrl " + URL_A) == 1);
        assertEquals(R.id.mainFragment, destination());
        // The four panels are child fragments of the main fragment, found by tag and checked
        // against their containers.
        FragmentManager children = mainFragment().getChildFragmentManager();
        assertEquals(R.id.channel_info, children.findFragmentByTag("info_menu").getId());
        assertEquals(R.id.leftBar, children.findFragmentByTag("left_menu").getId());
        assertEquals(R.id.videoView, children.findFragmentByTag("video_fr").getId());
        assertEquals(R.id.playlist, children.findFragmentByTag("playlist_menu").getId());
        // Opening the screen also starts the media service, and the window keeps the screen on in
        // full screen.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BranerexMediaService.class.getName(), service.getComponent().getClassName());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog is open, although the repository already records the welcome dialog as shown
        // for 93.
        assertTrue(BranerexApp.instance.getRepository().isWelcomeDialogShown(93));
        assertEquals(300, view(R.id.playlist).getLayoutParams().width);
        assertEquals(213, view(R.id.channel_info).getLayoutParams().height);
        assertNotNull(text("1. One"));
        assertNotNull(text("3. Three"));

        // 15 s without keys hides all three side panels. Pausing and stopping then clears
        // keep-screen-on.
        idleFor(15);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        assertEquals(View.GONE, view(R.id.playlist).getVisibility());
        assertEquals(View.GONE, view(R.id.channel_info).getVisibility());
        controller.pause().stop();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // stopped again before the service connects: the binding is still dropped
        controller.restart().stop();
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void listsChannelsByCategory() throws Exception {
        storeThreeChannels();
        // Channel 2 is marked favourite before start, so the favourites group differs from the
        // full list of three.
        BranerexApp.instance.getPlaylistManager().setFavorite(2, true);
        startApp();
        RecyclerView list = channelList();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Toggling groups shows the category list. Picking favourites stores that group in the
        // repository and closes the list.
        click(view(R.id.toggle_groups));
        assertNotNull(text("Все каналы"));
        click(text("Избранное"));
        assertEquals(ChannelCategory.FAVORITE, BranerexApp.instance.getRepository().getGroupId());
        assertNull(text("Все каналы"));
        // Favourites hold two items although only channel 2 is a favourite. Position 0 opens the
        // favourites editor rather than a channel.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(text(list, "2. Two"));
        assertNull(text(list, "1. One"));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(R.id.editFavoriteFragment, destination());
    }

    @Test
    public void switchesChannelByClickKeysAndDigits() throws Exception {
        storeThreeChannels();
        startApp();
        idleUntil(() -> count("exo playUrl " + URL_A) == 1);
        RecyclerView list = channelList();
        // Clicking the second row switches to channel 2, plays its URL and saves 2 as the current
        // channel.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        idleUntil(() -> count("exo playUrl " + URL_B) == 1);
        assertEquals(2, playing());
        assertEquals(2, BranerexApp.instance.getRepository().getCurrentChannelId());

        key(KeyEvent.KEYCODE_BACK); // hides the menu
        assertEquals(View.GONE, view(R.id.playlist).getVisibility());
        // UP goes from 2 to 1 and then wraps to 3. DOWN wraps from 3 back to 1, so the three
        // channels form a ring.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(3, playing());
        assertNotNull(text("3. Three"));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, playing());

        // A typed digit is echoed on screen, and ENTER jumps to it at once. This closes the
        // playlist, shows the channel title and plays URL_B a second time.
        key(KeyEvent.KEYCODE_2);
        assertNotNull(text("2"));
        key(KeyEvent.KEYCODE_ENTER);
        assertEquals(2, playing());
        assertEquals(View.GONE, view(R.id.playlist).getVisibility());
        assertNotNull(text("2. Two"));
        idleUntil(() -> count("exo playUrl " + URL_B) == 2);

        key(KeyEvent.KEYCODE_9); // no channel 9: after 3 s nothing else plays
        idleFor(3);
        assertEquals(2, playing());
        // The failed number also leaves the selected group at ALL.
        assertEquals(ChannelCategory.ALL, BranerexApp.instance.getRepository().getGroupId());
    }

    @Test
    public void menuKeyShowsBackHidesThenExitsOnSecondPressWithinFiveSeconds() throws Exception {
        storeThreeChannels();
        startApp();
        // Waiting 16 s lets the auto-hide run first, so the bar starts hidden.
        idleFor(16);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        // With nothing left to hide, this BACK only shows the exit notice and opens a 5 s window.
        key(KeyEvent.KEYCODE_BACK);
        String notice = "Для выхода из приложения нажмите кнопку \"Назад\" еще раз";
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        Thread.sleep(5100); // the window is measured with System.currentTimeMillis()
        key(KeyEvent.KEYCODE_BACK);
        // Past the window, BACK starts over with a second notice instead of exiting. The next BACK
        // inside the new window finishes the activity.
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureInPictureOnlyInModeOne() throws Exception {
        // The device is given the picture-in-picture feature, so only the playing type decides the
        // outcome.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        storeThreeChannels();
        startApp();
        // Leaving with the default playing type stays full screen. Once the type is 1, leaving
        // enters picture-in-picture and hides the side panels.
        controller.userLeaving();
        assertFalse(activity.isInPictureInPictureMode());
        BranerexApp.instance.getRepository().setPlayingTypeAfterHideApp(1);
        controller.userLeaving();
        assertTrue(activity.isInPictureInPictureMode());
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        assertEquals(View.GONE, view(R.id.channel_info).getVisibility());
    }

    @Test
    public void noNetworkTextFollowsConnectivity() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved before it is cleared. Putting it back and sending the
        // connectivity broadcast then removes the offline notice.
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        storeThreeChannels();
        startApp();
        assertNotNull(text("Нет подключения к интернету"));
        shadowOf(network).setActiveNetworkInfo(connected);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertNull(text("Нет подключения к интернету"));
    }

    @Test
    public void notificationTapReopensTheAppAndClearsNotifications() throws Exception {
        storeThreeChannels();
        startApp();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<BranerexMediaService> service = Robolectric.buildService(BranerexMediaService.class).create();
        // The service's content intent stands for a notification tap. It clears the posted
        // notifications both when given to the running activity as a new intent and when it
        // creates a fresh activity.
        PendingIntent tap = service.get().getContentIntent();
        manager.notify(3, new Notification());
        controller.newIntent(shadowOf(tap).getSavedIntent());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        manager.notify(3, new Notification());
        Robolectric.buildActivity(MainActivity.class, shadowOf(tap).getSavedIntent()).create();
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void textSizeScalesAttachedTextViews() throws Exception {
        storeThreeChannels();
        startApp();
        TextView title = text("1. One");
        // A detached ResizebleTextView ends at the same size as a fresh one even after
        // setTextSize(px, 99).
        float base = title.getTextSize();
        ResizebleTextView detached = new ResizebleTextView(activity);
        detached.setTextSize(TypedValue.COMPLEX_UNIT_PX, 99);
        assertEquals(detached.getTextSize(), new ResizebleTextView(activity).getTextSize(), 0.01);
        float detachedBase = detached.getTextSize();
        // Setting 150 scales attached views by 1.5 at once. A detached view keeps its size until
        // it is added to the playlist, and then it gets the same factor.
        BranerexApp.instance.getSizes().setTextSize(150);
        assertEquals(base * 1.5f, title.getTextSize(), 0.01);
        assertEquals(detachedBase, detached.getTextSize(), 0.01);
        ((ViewGroup) view(R.id.playlist)).addView(detached);
        assertEquals(detachedBase * 1.5f, detached.getTextSize(), 0.01);
    }
}
