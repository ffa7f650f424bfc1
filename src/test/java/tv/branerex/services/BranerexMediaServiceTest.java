/*
 * Runs BranerexMediaService alone, bound the way the activity binds it, and checks how binding
 * decides who plays. While bound, playUrl only broadcasts to the activity. After unbinding, the
 * playing type stored in the repository decides whether the service stops or plays itself. When it
 * plays itself, it shows a notification whose actions and three-hour sleep timer are exercised
 * through start commands and clock advances.
 */
package tv.branerex.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import tv.branerex.BranerexApp;
import tv.branerex.PlayerTestBase;

public class BranerexMediaServiceTest extends PlayerTestBase {
    private ServiceController<BranerexMediaService> controller;
    private BranerexMediaService service;
    /**
     * Shadow of the system notification manager, read for id 3, the notification the service
     * posts.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        notifications = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        controller = Robolectric.buildService(BranerexMediaService.class).create();
        service = controller.get();
        controller.bind();
    }

    private void afterHide(int mode) {
        BranerexApp.instance.getRepository().setPlayingTypeAfterHideApp(mode);
    }

    private String action(int index) {
        return notifications.getNotification(3).actions[index].title.toString();
    }

    /**
     * Sends the saved intent of the notification action at index back to the service as a start
     * command with start id 2, as a tap would, then lets queued work run.
     */
    private void press(int index) {
        Notification n = notifications.getNotification(3);
        Intent intent = shadowOf(n.actions[index].actionIntent).getSavedIntent();
        controller.withIntent(intent).startCommand(0, 2);
        idle();
    }

    @Test
    public void backgroundPlaybackWithNotificationActionsAndSleepTimer() {
        assertEquals(3, shadowOf(service).getLastForegroundNotificationId());
        afterHide(2);
        service.playUrl(5, URL_A, "News", "Morning show", "icon:play");
        // bound: the activity plays, told by broadcast; no player notification
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("tv.branerex.service", last.getAction());
        assertEquals(0, last.getIntExtra("branerex_service_status", -1));
        assertEquals(URL_A, last.getStringExtra("branerex_service_data"));
        assertNull(notifications.getNotification(3));

        // After unbinding in mode 2, the service plays the URL itself. It posts a notification
        // with the title, the text, and pause and close actions.
        controller.unbind();
        assertEquals(1, count("exo playUrl " + URL_A));
        Notification n = notifications.getNotification(3);
        assertEquals("News", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Morning show", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Пауза", action(0));
        assertEquals("Закрыть", action(1));

        // The first action toggles pause and play and relabels itself. Resuming plays the URL
        // again, which brings the count to 2.
        press(0);
        assertEquals(BranerexMediaService.PLAYER_PAUSE, service.getPlayerState());
        assertEquals("Играть", action(0));
        press(0);
        assertEquals(BranerexMediaService.PLAYER_PLAYING, service.getPlayerState());
        assertEquals("Пауза", action(0));
        assertEquals(2, count("exo playUrl " + URL_A));

        // Three hours later the sleep timer has paused playback.
        clock.advanceTimeBy(3, TimeUnit.HOURS);
        idle();
        assertEquals(BranerexMediaService.PLAYER_PAUSE, service.getPlayerState());

        // Close removes the notification and stops the service.
        press(1);
        assertNull(notifications.getNotification(3));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unbindStopsUnlessAudioModeWithChannel() {
        // With type 1, unbinding stops the service before anything is played.
        afterHide(1);
        service.playUrl(5, URL_A, "News", "", "icon:play");
        controller.unbind();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, count("exo playUrl " + URL_A));

        ServiceController<BranerexMediaService> second = Robolectric.buildService(BranerexMediaService.class).create().bind();
        afterHide(2);
        second.get().playUrl(5, URL_A, "News", "", "icon:play");
        // In mode 2, reset() broadcasts status 2, and unbinding afterwards stops this service too.
        second.get().reset();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(2, sent.get(sent.size() - 1).getIntExtra("branerex_service_status", -1));
        second.unbind();
        assertTrue(shadowOf(second.get()).isStoppedBySelf());
    }

    @Test
    public void rebindStopsOwnPlayerAndSleepTimer() {
        afterHide(2);
        service.playUrl(5, URL_A, "News", "", "icon:play");
        controller.unbind();
        // Rebinding replaces the notification with a plain one without actions. The earlier
        // three-hour timer no longer pauses anything or stops the service.
        controller.rebind();
        assertEquals("Branerex TV", notifications.getNotification(3).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(0, notifications.getNotification(3).actions == null ? 0 : notifications.getNotification(3).actions.length);
        clock.advanceTimeBy(3, TimeUnit.HOURS);
        idle();
        assertEquals(BranerexMediaService.PLAYER_PLAYING, service.getPlayerState());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }
}
