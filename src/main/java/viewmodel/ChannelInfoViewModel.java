/*
 * Holds the text and visibility of a channel info overlay. show copies the playlist manager's
 * selected playlist into the fields, makes the overlay visible and schedules an automatic hide
 * after 5000 ms, while hide cancels that timer. onPause refreshes the text without changing
 * visibility.
 */
package viewmodel;

import android.os.Handler;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import app.channels2.Playlist;
import app.device.LifecycleViewModel;

import playlist.PlaylistManager;

import tv.branerex.BranerexApp;

public class ChannelInfoViewModel extends LifecycleViewModel
{
    public final ObservableBoolean visible=new ObservableBoolean(false);

    public final ObservableField<String> title=new ObservableField<>("");

    public final ObservableField<String> subtitle=new ObservableField<>("");

    public final ObservableField<String> detail=new ObservableField<>("");

    private PlaylistManager playlistManager= BranerexApp.instance.getPlaylistManager();
    private Handler handler=new Handler();
    private Runnable hideRunnable=new Runnable()
    {
        @Override
        public void run()
        {
            visible.set(false);
        }
    };

    private void bindChannel(Playlist p)
    {
        // A null selection leaves the previous text in place. For example, number 7 with title
        // "News" gives the title "7. News", and subtitle takes the logo URL.
        if(p==null)return;
        title.set(p.getNumber()+". "+p.getTitle());
        subtitle.set(p.getLogoUrl());
        detail.set("");
    }

    @Override
    public void onPause()
    {
        Playlist p=playlistManager.getSelectedPlaylist();

        bindChannel(p);

    }

    public void hide()
    {
        visible.set(false);
        // Cancelling the timer here means a later show starts a fresh 5 s countdown rather than
        // inheriting an older one.
        handler.removeCallbacks(hideRunnable);
    }

    public void show()
    {
        visible.set(true);

        Playlist p=playlistManager.getSelectedPlaylist();
        bindChannel(p);

        // Removing before posting makes repeated show calls restart the 5000 ms countdown instead
        // of stacking several hide callbacks.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable,5000);
    }
}
