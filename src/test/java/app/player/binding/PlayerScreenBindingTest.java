package app.player.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.navigation.NetworkStatusMonitor;
import app.player.PlayerModel;
import app.playlist2.IdleViewModel;
import app.playlist2.VolumeSwipeController;
import app.presenter.Presenter;
import tv.branerex.BR;
import tv.branerex.R;
import viewmodel.ChannelInfoViewModel;
import viewmodel.ChannelItemViewModel;
import viewmodel.NumberInputViewModel;

/** The player page's bound layouts: controls, info panel, channel rows. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreenBindingTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    <T extends ViewDataBinding> T inflate(int layout) {
        return DataBindingUtil.inflate(LayoutInflater.from(activity), layout, null, false);
    }

    static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void controlsShowMessageNumberVolumeAndChannelInfo() {
        FragmentMainBindingImpl binding = inflate(R.layout.fragment_main);
        IdleViewModel idle = new IdleViewModel();
        NumberInputViewModel number = new NumberInputViewModel();
        ChannelInfoViewModel info = new ChannelInfoViewModel();
        VolumeSwipeController volume = new VolumeSwipeController(activity);
        binding.setSeekModel(idle);
        binding.setItemModel(number);
        binding.setHandler(info);
        binding.setControlModel(volume);
        binding.executePendingBindings();
        View messageBox = (View) binding.durationText.getParent();
        assertEquals(View.GONE, messageBox.getVisibility());

        idle.query.set("hi");
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, messageBox.getVisibility());
        assertEquals("hi", binding.durationText.getText().toString());
        messageBox.findViewById(R.id.message_close).performClick();
        binding.executePendingBindings();
        assertEquals("", idle.query.get());
        assertEquals(View.GONE, messageBox.getVisibility());

        number.appendDigit(4);
        number.appendDigit(2);
        binding.executePendingBindings();
        assertEquals("42", binding.elapsedText.getText().toString());
        assertEquals(View.VISIBLE, ((View) binding.elapsedText.getParent()).getVisibility());

        info.title.set("5. News");
        info.visible.set(true);
        binding.executePendingBindings();
        assertEquals("5. News", binding.controls.subtitle.getText().toString());
        assertEquals(View.VISIBLE, binding.controls.getRoot().getVisibility());
        info.visible.set(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.controls.getRoot().getVisibility());

        assertSame(binding.getRoot().findViewById(R.id.channel_info), binding.bottomPanel);
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        binding.setLifecycleOwner(owner);
        NetworkStatusMonitor network = new NetworkStatusMonitor();
        binding.setPlayerState(network);
        binding.executePendingBindings();
        View noInternet = ((ViewGroup) binding.getRoot()).getChildAt(3);
        assertEquals(View.GONE, noInternet.getVisibility());
        network.getConnectionState().setValue(0);
        binding.executePendingBindings();
        assertEquals(View.VISIBLE, noInternet.getVisibility());

        binding.seekBar.setProgress(volume.maxVolume.get() - 1);
        assertEquals(volume.maxVolume.get() - 1, volume.volume.get());
        volume.volume.set(1);
        binding.executePendingBindings();
        assertEquals(1, binding.seekBar.getProgress());
    }

    @Test
    public void videoSpinnerShowsWhileConnecting() {
        FragmentVideoBindingImpl video = inflate(R.layout.fragment_video);
        PlayerModel model = new PlayerModel();
        assertTrue(video.setVariable(BR.videoVm, model));
        video.executePendingBindings();
        assertEquals(View.GONE, video.progressBar.getVisibility());
        model.connecting.set(true);
        video.executePendingBindings();
        assertEquals(View.VISIBLE, video.progressBar.getVisibility());
        assertSame(video.surfaceView.getParent(), video.videoView);
    }

    @Test
    public void infoPanelRedrawsOnlyTheFieldThatChanged() {
        FragmentMenuInfoBindingImpl binding = inflate(R.layout.fragment_menu_info);
        Presenter presenter = new Presenter();
        binding.setPresenter(presenter);
        presenter.title.set("5. News");
        presenter.visibility.set(true);
        binding.executePendingBindings();
        assertEquals("5. News", binding.titleView.getText().toString());
        assertEquals(View.VISIBLE, binding.getRoot().getVisibility());

        binding.titleView.setText("drawn by hand");
        presenter.details.set("Weather");
        binding.executePendingBindings();
        assertEquals("Weather", binding.subtitleView.getText().toString());
        assertEquals("drawn by hand", binding.titleView.getText().toString());
        presenter.visibility.set(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.getRoot().getVisibility());
    }

    @Test
    public void channelRowFollowsItsLiveDataOnceTheOwnerStarts() {
        PlaylistChannelItemBindingImpl row = inflate(R.layout.playlist_channel_item);
        activity.setContentView(row.getRoot());
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.CREATED);
        row.setLifecycleOwner(owner);
        ChannelItemViewModel item = new ChannelItemViewModel();
        item.label = "1. A";
        item.subtitle = "icon:play";
        assertTrue(row.setVariable(BR.channel, item));
        row.executePendingBindings();
        assertEquals("1. A", row.title.getText().toString());
        assertEquals(View.GONE, row.headerContainer.getVisibility());

        item.programTitle.setValue("News");
        item.selected.setValue(true);
        ShadowLooper.idleMainLooper();
        assertEquals("", row.subtitle.getText().toString());
        owner.registry.setCurrentState(Lifecycle.State.STARTED);
        ShadowLooper.idleMainLooper();
        assertEquals("News", row.subtitle.getText().toString());
        assertEquals(View.VISIBLE, row.headerContainer.getVisibility());
        item.programTitle.setValue("Sport");
        assertEquals("News", row.subtitle.getText().toString());
        ShadowLooper.idleMainLooper();
        assertEquals("Sport", row.subtitle.getText().toString());
    }

    @Test
    public void favouriteCardShowsItsStar() {
        DialogFavoriteChannelItemBindingImpl card = inflate(R.layout.dialog_favorite_channel_item);
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        card.setLifecycleOwner(owner);
        ChannelItemViewModel item = new ChannelItemViewModel();
        item.label = "3. C";
        item.subtitle = "icon:play";
        card.setItem(item);
        card.executePendingBindings();
        assertEquals("3. C", card.name.getText().toString());
        assertEquals(R.drawable.ic_star_border, shadowOf(card.favoriteStar.getDrawable()).getCreatedFromResId());
        item.favorite.setValue(true);
        card.executePendingBindings();
        assertEquals(R.drawable.ic_star_active, shadowOf(card.favoriteStar.getDrawable()).getCreatedFromResId());
        assertFalse(card.hasPendingBindings());
    }
}
