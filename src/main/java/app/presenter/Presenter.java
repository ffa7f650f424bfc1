/*
 * Holds the observable text, logo and visibility of a channel info panel and fills them from the
 * current playlist entry of the application's playlist manager. It registers as a playlist
 * listener in onPause and unregisters in onStop. While it is registered, every channel change
 * refreshes the panel, and the other callbacks do nothing.
 */
package app.presenter;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.channels2.Playlist;
import app.device.LifecycleViewModel;

import playlist.PlaylistManager;

import tv.branerex.BranerexApp;

/**
 * Info panel model: number and title, programme and logo of the playing channel.
 */
public class Presenter extends LifecycleViewModel implements PlaylistManager.PlaylistListener {

    public final ObservableBoolean visibility = new ObservableBoolean(false);
    public final ObservableField<String> title = new ObservableField<>("");
    public final ObservableField<String> details = new ObservableField<>("");
    public final ObservableField<String> durationTime = new ObservableField<>("");
    public final ObservableField<String> image = new ObservableField<>("");

    private final PlaylistManager playlistManager = BranerexApp.instance.getPlaylistManager();

    private void show(Playlist p) {
        // No current entry hides the panel and leaves the old text and image in place.
        if (p == null) {
            visibility.set(false);
            return;
        }
        // Example: number 5 and title News give "5. News".
        title.set(p.getNumber() + ". " + p.getTitle());
        details.set(p.getLabel(0));
        // durationTime is always emptied on a refresh, so this class never shows a duration.
        durationTime.set("");
        image.set(p.getLogoUrl());
        visibility.set(true);
    }

    @Override
    public void onPause() {
        playlistManager.addListener(this);
        show(playlistManager.getCurrentPlaylist());
    }

    @Override
    public void onStop() {
        playlistManager.removeListener(this);
    }

    @Override
    public void onChannelChanged(int channelId) {
        show(playlistManager.getCurrentPlaylist());
    }

    @Override
    public void onPlaylistsLoaded() {
    }

    @Override
    public void onPlaylistChanged() {
    }

    @Override
    public void onPreviousChannel() {
    }

    @Override
    public void onNextChannel() {
    }
}
