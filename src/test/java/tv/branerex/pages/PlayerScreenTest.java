package tv.branerex.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.channels2.ChannelCategory;
import tv.branerex.BranerexApp;
import tv.branerex.PlayerTestBase;
import tv.branerex.R;
import tv.branerex.SplashActivity;
import tv.branerex.services.BranerexMediaService;

public class PlayerScreenTest extends PlayerTestBase {

    private int playing() {
        return BranerexApp.instance.getStatsTracker().getCurrentPlaylist().getNumber();
    }

    @Test
    public void startsFromLauncherToPlayerScreenPlayingTheSavedChannel() throws Exception {
        storeThreeChannels();
        startApp();
        assertTrue(splash instanceof SplashActivity);
        assertTrue(splash.isFinishing());
        idleUntil(() -> count("exo playUrl " + URL_A) == 1);
        assertEquals(R.id.mainFragment, destination());
        FragmentManager children = mainFragment().getChildFragmentManager();
        assertEquals(R.id.channel_info, children.findFragmentByTag("info_menu").getId());
        assertEquals(R.id.leftBar, children.findFragmentByTag("left_menu").getId());
        assertEquals(R.id.videoView, children.findFragmentByTag("video_fr").getId());
        assertEquals(R.id.playlist, children.findFragmentByTag("playlist_menu").getId());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BranerexMediaService.class.getName(), service.getComponent().getClassName());
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(BranerexApp.instance.getRepository().isSouwHiDialogShown(93));
        assertEquals(300, view(R.id.playlist).getLayoutParams().width);
        assertEquals(213, view(R.id.channel_info).getLayoutParams().height);
        assertNotNull(text("1. One"));
        assertNotNull(text("3. Three"));

        idleFor(15);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        assertEquals(View.GONE, view(R.id.playlist).getVisibility());
        assertEquals(View.GONE, view(R.id.channel_info).getVisibility());
        controller.pause().stop();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void listsChannelsByCategory() throws Exception {
        storeThreeChannels();
        BranerexApp.instance.getStatsTracker().setFavorite(2, true);
        startApp();
        RecyclerView list = channelList();
        idleUntil(() -> list.getAdapter().getItemCount() == 3);
        click(view(R.id.toggle_groups));
        assertNotNull(text("Все каналы"));
        click(text("Избранное"));
        assertEquals(ChannelCategory.FAVORITE, BranerexApp.instance.getRepository().getGroupId());
        assertNull(text("Все каналы"));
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
        click(list.findViewHolderForAdapterPosition(1).itemView);
        idleUntil(() -> count("exo playUrl " + URL_B) == 1);
        assertEquals(2, playing());
        assertEquals(2, BranerexApp.instance.getRepository().getCurrentChannelId());

        key(KeyEvent.KEYCODE_BACK); // hides the menu
        assertEquals(View.GONE, view(R.id.playlist).getVisibility());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(1, playing());
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(3, playing());
        assertNotNull(text("3. Three"));
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, playing());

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
        assertEquals(ChannelCategory.ALL, BranerexApp.instance.getRepository().getGroupId());
    }

    @Test
    public void menuKeyShowsBackHidesThenExitsOnSecondPressWithinFiveSeconds() throws Exception {
        storeThreeChannels();
        startApp();
        idleFor(16);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_MENU);
        assertEquals(View.VISIBLE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(View.GONE, view(R.id.leftBar).getVisibility());
        key(KeyEvent.KEYCODE_BACK);
        String notice = "Для выхода из приложения нажмите кнопку \"Назад\" еще раз";
        assertEquals(notice, ShadowToast.getTextOfLatestToast());
        Thread.sleep(5100); // the window is measured with System.currentTimeMillis()
        key(KeyEvent.KEYCODE_BACK);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(activity.isFinishing());
        key(KeyEvent.KEYCODE_BACK);
        assertTrue(activity.isFinishing());
    }
}
