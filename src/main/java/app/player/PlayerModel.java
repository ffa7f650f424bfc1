/*
 * Owns the playback engine and the two observable flags that the video layout binds to. A view
 * attaches a surface to create the player, and player callbacks then set the connecting and
 * stopped flags. An error schedules a one-second retry that resolves the current channel again.
 * Resolving picks the playlist stream closest to the saved bitrate, posts that choice on the event
 * bus and hands the channel details to the listener. The service later answers with a URL, which
 * playUrl gives to the player. A quality change saves the new bitrate and resolves the channel
 * again only when the chosen stream's URL differs.
 */
package app.player;

import android.view.SurfaceView;

import androidx.databinding.ObservableBoolean;

import app.channels2.Playlist;
import app.channels2.StreamInfo;
import app.controls.QualityItem;
import app.device.LifecycleViewModel;
import app.device.UserInfoStore;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import com.squareup.otto.Bus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import player.PlayerController;
import player.PlayerListener;
import player.PlayerEngine;

import playlist.PlaylistManager;

import tv.branerex.BranerexApp;

import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import events.PlaylistChangedEvent;
import events.VideoSelectEvent;

public class PlayerModel extends LifecycleViewModel {

    /**
     * The two flags move together: a connecting start sets both true, prepared clears both, and
     * error or completion sets stopped while clearing connecting.
     */
    public final ObservableBoolean stoppedState = new ObservableBoolean(false);
    public final ObservableBoolean connecting = new ObservableBoolean(false);

    private Listener listener;

    private PlayerController player;
    /**
     * Holds the pending retry. onError disposes any earlier timer before it schedules a new one,
     * and playUrl, stopPlayback and onStop dispose it as well.
     */
    private Disposable retryTimer=null;
    private Bus eventBus;
    private UserInfoStore settings;
    private PlaylistManager channelSource;


    public PlayerModel() {

        eventBus = BranerexApp.instance.getEventBus();

        settings = BranerexApp.instance.getRepository();

        channelSource = BranerexApp.instance.getPlaylistManager();
    }

    @Override
    public void onPause() {


        channelSource.addListener(channelListener);

    }

    @Override
    public void onStop() {
        // The channel listener added in onPause is removed here.
        channelSource.removeListener(channelListener);

        // releasePlayer nulls the player, so play and stop calls do nothing until attachView runs
        // again.
        releasePlayer();

        if(retryTimer!=null)
        retryTimer.dispose();
    }

    /**
     * Only channel changes are acted on. They resolve the channel the same way a retry does.
     */
    private PlaylistManager.PlaylistListener channelListener = new PlaylistManager.PlaylistListener() {
        @Override
        public void onChannelChanged(int id) {

            Timber.tag("player").d("currentChannelIsChanged");

            refreshChannel();

        }

        @Override
        public void onPreviousChannel() {

        }

        @Override
        public void onPlaylistsLoaded() {

        }

        @Override
        public void onNextChannel() {

        }

        @Override
        public void onPlaylistChanged() {

        }
    };

    public void attachView(SurfaceView surfaceView)

    {
        player = new PlayerController();

        // The engine type comes from saved settings and renders into the given surface.
        player.initialize(settings.getPlayerType(), surfaceView);




        player.setCallback(new PlayerListener() {

            // The timer's tick value is ignored, and the tick only triggers onRetry.
            private void retry(Long v)
            {
                onRetry();
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {

                if (listener!=null) {

                    listener.onVideoSize(width, height);
                }

                Timber.tag("player").d("videoSizeChange " + width);


            }

            @Override
            public void onError(PlayerEngine engine, String msg) {
                //error occurred
                Timber.tag("exo").d("vm  showPlayerError" + listener);
                stoppedState.set( true);
                connecting.set( false);

                stopPlayback();

                if (retryTimer!=null)
                retryTimer.dispose();

                // After one second the timer fires on the main thread and resolves the channel
                // again, which asks the service to play it. For example, an error at 10.0 s
                // retries at 11.0 s unless a URL reaches playUrl first and cancels the timer.
                retryTimer=Observable
                        .timer(1, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())

                        .subscribe(l->retry(l));


            }

            @Override
            public void onPrepared() {
                stoppedState.set( false);
                connecting.set(false);
                Timber.tag("player").d("startPlaying");

            }

            @Override
            public void onCompleted() {

                stoppedState.set( true);
                connecting.set(false);
                Timber.tag("player").d("stopPlaying");
            }

            @Override
            public void onPlaybackStarted() {
                stoppedState.set( true);
                connecting.set(true);
                Timber.tag("player").d("startConnecting");
            }
        });
    }

    public void releasePlayer() {
        if (player!=null) {
            player.release();
            // The callback is cleared after release, so engine events no longer reach this model.
            player.setCallback(null);

        }

        player = null;
    }



    /**
     * Returns true only when there is a current playlist and it has a stream close to the saved
     * bitrate. Only then is the listener told.
     */
    public boolean refreshChannel() {

        Playlist playlist = channelSource.getCurrentPlaylist();

        // Posted on every call, before the playlist is checked, so subscribers are notified even
        // when false is returned.
        eventBus.post(new PlaylistChangedEvent(""));

        if (playlist!=null)
        {
            StreamInfo stream = playlist.findClosestStream(settings.getBitrate());

            if (stream!=null) {

                VideoSelectEvent selectEvent =new VideoSelectEvent(playlist.getStreams(),stream);
                eventBus.post(selectEvent);

                if (listener != null) {
                    // Passes the playlist's first label as label and its logo URL in the
                    // listener's last parameter.
                    listener.onChannelInfo(playlist.getChannelId(),stream.getUrl(),playlist.getTitle(),playlist.getLabel(0),playlist.getLogoUrl());
                }
                return true;
            }
        }

        return false;



    }

    public void onRetry() {

        refreshChannel();

    }

    public void setListener(Listener listener) {

        this.listener = listener;

    }

    public void selectQuality(QualityItem item) {

        // The old bitrate is read before the new one is saved, so the stream currently in use can
        // still be found.
        int lastBitrate = settings.getBitrate();

        settings.setBitrate(item.id);

        Playlist playlist = BranerexApp.instance.getPlaylistManager().getCurrentPlaylist();

        if (playlist!=null) {

            StreamInfo currentStream = playlist.findClosestStream(lastBitrate);

            StreamInfo newStream = playlist.findClosestStream(item.id);

            // For example, with a saved bitrate of 1500 and a choice of 2000, if both resolve to
            // the same stream URL, only the selection is republished and playback is untouched.
            // Otherwise, or when there is no playlist, the channel is resolved at the new bitrate.
            if (currentStream != null && newStream != null && currentStream.getUrl().equals(newStream.getUrl()))
            {
                VideoSelectEvent selectEvent = new VideoSelectEvent(playlist.getStreams(), newStream);

                eventBus.post(selectEvent);

                return ;
            }
        }

        refreshChannel();
    }

    public void playUrl(String url) {
        // Null or empty URLs are ignored. A real URL cancels any pending retry before the player
        // receives it.
        if (url==null || url.isEmpty()) return;

        if (retryTimer!=null)
        retryTimer.dispose();

        if (player!=null)
        player.play(url);
    }

    public void stopPlayback() {
        if (player!=null)
        player.stop();

        if (retryTimer!=null)
        retryTimer.dispose();
    }

    /**
     * Posts the same stream choice as refreshChannel but never calls the listener, so a service
     * that is already playing is not asked to start again.
     */
    public void publishCurrentChannel()
    {
        Playlist playlist = channelSource.getCurrentPlaylist();

        if (playlist==null)
            return;

        StreamInfo stream = playlist.findClosestStream(settings.getBitrate());

        if (stream==null)
            return;

        VideoSelectEvent selectEvent = new VideoSelectEvent(playlist.getStreams(), stream);

        eventBus.post(selectEvent);


    }

    /**
     * Implemented by the fragment to size the video view and to forward channel details to the
     * service.
     */
    public interface Listener {

        void onVideoSize(int  mVideoWidth,int mVideoHeight);

        void onChannelInfo(int channelId, String url, String title, String label , String streamUrl);
    }
}
