/*
 * Holds all stored channels sorted by number, then by id, and derives the shown list for the
 * current category from them. The playing channel id is persisted and looked up in the full list,
 * while focus and stepping work on the shown list. Every change goes out to PlaylistListeners
 * through a copied list, so a listener may add or remove listeners inside a callback. setPlaylists
 * may run after the saved channel id is known; in that case it triggers the first
 * onChannelChanged.
 */
package playlist;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.channels2.ChannelCategory;
import app.channels2.Playlist;
import app.device.UserInfoStore;
import tv.branerex.BranerexApp;

/**
 * The channel list of the app: every stored channel, the channels of the current category, the
 * playing channel (saved in UserInfoStore) and the focused one. Main thread only.
 */
public class PlaylistManager {

    // Channels of the current category, by number, then by id.
    public final List<Playlist> playlists = new ArrayList<>();

    private final List<Playlist> all = new ArrayList<>();
    private final List<PlaylistListener> listeners = new ArrayList<>();
    private final UserInfoStore store;
    private int category;
    private int currentChannelId;
    private int selectedChannelId = 0;

    public PlaylistManager() {
        this.store = BranerexApp.instance.getRepository();
        this.category = store.getGroupId();
        int saved = store.getCurrentChannelId();
        // A stored id of zero or below means no channel and is kept as 0.
        this.currentChannelId = saved > 0 ? saved : 0;
    }

    public int getCount() {
        return playlists.size();
    }

    public void setPlaylists(List<Playlist> list) {
        // Checked before the old list is replaced. Only a channel that was missing before and
        // exists now fires onChannelChanged below.
        boolean resolved = getCurrentPlaylist() != null;
        List<Integer> favorites = store.getFavoriteIdList();
        all.clear();
        all.addAll(list);
        // Ties on number fall back to channel id, so channels with equal numbers always sort in
        // the same order.
        Collections.sort(all, (a, b) -> a.getNumber() != b.getNumber()
                ? Integer.compare(a.getNumber(), b.getNumber())
                : Integer.compare(a.getChannelId(), b.getChannelId()));
        for (Playlist p : all) {
            // Favorite flags come from the stored id list, so each reload applies them again.
            p.setFavorite(favorites.contains(p.getChannelId()));
        }
        rebuild();

        for (PlaylistListener l : snapshot()) {
            l.onPlaylistsLoaded();
        }
        // Channels arrived after the player attached: start the saved channel now.
        if (!resolved && getCurrentPlaylist() != null) {
            for (PlaylistListener l : snapshot()) {
                l.onChannelChanged(currentChannelId);
            }
        }
    }

    public int getCategory() {
        return category;
    }

    /**
     * Negative ids (about, letter, settings) are menu entries, not channel lists.
     */
    public void setCategory(int id) {
        if (id < 0)
            return;
        category = id;
        store.setGroupId(id);
        rebuild();
        for (PlaylistListener l : snapshot()) {
            l.onPlaylistChanged();
        }
    }

    public int getCurrentChannelId() {
        return currentChannelId;
    }

    public int getSavedChannelId() {
        return store.getCurrentChannelId();
    }

    // Focus only: nothing is saved and nobody is told.
    public void setChannelId(int id) {
        selectedChannelId = id;
    }

    public Playlist getSelectedPlaylist() {
        return find(playlists, selectedChannelId);
    }

    public void switchToChannel(int id) {
        currentChannelId = id;
        selectedChannelId = id;
        store.setCurrentChannelId(id);
        for (PlaylistListener l : snapshot()) {
            l.onChannelChanged(id);
        }
    }

    public Playlist getCurrentPlaylist() {
        // Searches all channels, not the shown list, so the playing channel may lie outside the
        // current category.
        return find(all, currentChannelId);
    }

    // Previous channel of the shown list, wrapping to the last.
    public void previousChannel() {
        if (step(-1)) {
            for (PlaylistListener l : snapshot()) {
                l.onPreviousChannel();
            }
        }
    }

    // Next channel of the shown list, wrapping to the first.
    public void nextChannel() {
        if (step(1)) {
            for (PlaylistListener l : snapshot()) {
                l.onNextChannel();
            }
        }
    }

    /**
     * Plays the first shown channel with this number; false when there is none.
     */
    public boolean playChannelNumber(int number) {
        // Only the shown list is searched. With duplicate numbers, the lowest channel id wins
        // because of the sort.
        for (Playlist p : playlists) {
            if (p.getNumber() == number) {
                switchToChannel(p.getChannelId());
                return true;
            }
        }
        return false;
    }

    public void setFavorite(int channelId, boolean favorite) {
        List<Integer> ids = store.getFavoriteIdList();
        // Boxed so that remove below takes the object overload, not remove(int index). The loop
        // drops every duplicate.
        Integer id = Integer.valueOf(channelId);
        if (favorite) {
            if (!ids.contains(id))
                ids.add(id);
        } else {
            while (ids.remove(id)) {
            }
        }
        store.setFavoriteIdList(ids);
        for (Playlist p : all) {
            if (p.getChannelId() == channelId)
                p.setFavorite(favorite);
        }
        // Only the favorites list depends on the flag, so other categories need no rebuild.
        if (category == ChannelCategory.FAVORITE) {
            rebuild();
            for (PlaylistListener l : snapshot()) {
                l.onPlaylistChanged();
            }
        }
    }

    public void addListener(PlaylistListener listener) {
        // Adding the same listener twice keeps one entry, so it is called only once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(PlaylistListener listener) {
        listeners.remove(listener);
    }

    private boolean step(int direction) {
        int n = playlists.size();
        if (n == 0)
            return false;
        // A playing channel outside the shown list gives i = -1 and lands on the first row.
        int i = playlists.indexOf(find(playlists, currentChannelId));
        // Adding n keeps the index non-negative: with n = 5, i = 0 and direction -1, (0 - 1 + 5) %
        // 5 = 4, the last row.
        int target = i < 0 ? 0 : (i + direction + n) % n;
        switchToChannel(playlists.get(target).getChannelId());
        return true;
    }

    private void rebuild() {
        playlists.clear();
        for (Playlist p : all) {
            // ALL keeps every channel, FAVORITE keeps the flagged ones, and any other id keeps
            // channels whose containsChannel accepts it.
            if (category == ChannelCategory.ALL
                    || (category == ChannelCategory.FAVORITE ? p.isFavorite() : p.containsChannel(category)))
                playlists.add(p);
        }
        // Focus on a channel that was filtered out is cleared to 0.
        if (find(playlists, selectedChannelId) == null)
            selectedChannelId = 0;
    }

    private static Playlist find(List<Playlist> list, int channelId) {
        for (Playlist p : list) {
            if (p.getChannelId() == channelId)
                return p;
        }
        return null;
    }

    private List<PlaylistListener> snapshot() {
        return new ArrayList<>(listeners);
    }

    public interface PlaylistListener {
        // after setPlaylists
        void onPlaylistsLoaded();

        // the playing channel changed
        void onChannelChanged(int channelId);

        // the list of the current category was rebuilt
        void onPlaylistChanged();

        // after previousChannel stepped back
        void onPreviousChannel();

        // after nextChannel stepped forward
        void onNextChannel();
    }
}
