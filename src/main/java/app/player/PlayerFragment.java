/*
 * Connects the video screen to a media service that keeps running in the background. onStart
 * registers for the service's status broadcasts, starts the service in the foreground and binds to
 * it, and onStop undoes each step. When the binding connects, the model gets the surface and then
 * either resumes the service's current URL or resolves the current channel. Channel choices flow
 * from the model through its listener to the service, and the service's status broadcasts flow
 * back into the model. The lifecycle methods and callbacks share the view binding, the service
 * handle and the channelManagerOpen flag.
 */
package app.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import app.channels2.Playlist;
import app.device.LifecycleFragment;
import app.player.binding.FragmentVideoBinding;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import tv.branerex.BranerexApp;
import tv.branerex.R;
import tv.branerex.pages.MainActivity;
import tv.branerex.services.BranerexMediaService;

import helpers.LocalBinder;

import events.ChannelSelectEvent;
import events.VideoModeEvent;

/**
 * Hosts the video surface, starts and binds BranerexMediaService, and passes the service's status
 * broadcasts on to PlayerModel. It also records whether navigation reached the channel manager, so
 * the service can be told when unbinding.
 */
public class PlayerFragment extends LifecycleFragment implements NavController.OnDestinationChangedListener {

    /**
     * Created in onCreateView. onStart, onStop and the service callback all dereference it, so
     * they need the view to exist.
     */
    FragmentVideoBinding binding;
    private PlayerModel playerModel;
    private Bus eventBus;
    /**
     * Set in onServiceConnected and cleared on disconnect or in unbindMediaService. Every use
     * null-checks it before reaching the service.
     */
    private LocalBinder mediaService = null;
    BroadcastReceiver statusReceiver;
    /**
     * Set by bindMediaService and cleared by unbindMediaService. A null value means no binding is
     * held.
     */
    ServiceConnection serviceConnection = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        eventBus = BranerexApp.instance.getEventBus();

        playerModel = obtainViewModel(PlayerModel.class);
    }

    void registerStatusReceiver()
    {
         // A new receiver is built on each call, and the field keeps it so that
         // unregisterStatusReceiver removes the same instance.
         statusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int mode = intent.getIntExtra(BranerexMediaService.INTENT_STATUS, 0);
                String url = intent.getStringExtra(BranerexMediaService.INTENT_DATA);


                // A stop clears both flags and a connecting start sets both. Any other value is ignored.
                switch (mode)
                {
                    case BranerexMediaService.STATUS_CONNECTING_DONE:

                        // The model ignores a null or empty URL, and it does nothing while its
                        // player has not yet been created.
                        playerModel.playUrl(url);
                        break;

                    case BranerexMediaService.STATUS_STOP:

                        playerModel.stopPlayback();

                        playerModel.connecting.set( false);
                        playerModel.stoppedState.set(false);

                        break;

                    case BranerexMediaService.STATUS_CONNECTING_START:

                        playerModel.stopPlayback();

                        playerModel.connecting.set(true);
                        playerModel.stoppedState.set(true);

                        break;

                }

            }
        };

        IntentFilter intentFilter = new IntentFilter(BranerexMediaService.INTENT_ACTION);

        // Registered as not exported, so broadcasts from other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(getActivity(), statusReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    void bindMediaService()
    {
        Intent i = new Intent(getActivity(), BranerexMediaService.class);

        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The cast requires the service's onBind to return a LocalBinder.
                mediaService = (LocalBinder)service;

                // The model creates its player only here, so playUrl calls that arrive before the
                // connection have no player to act on.
                playerModel.attachView(binding.surfaceView);

                // A service that is already playing is not restarted. The model republishes the
                // stream list and plays the URL the service already holds.
                if (mediaService.getService().getPlayerState() == BranerexMediaService.PLAYER_PLAYING)
                {

                    playerModel.publishCurrentChannel();
                    playerModel.playUrl(mediaService.getService().getPlayingUrl());

                } else {
                    // Otherwise the current channel is resolved, which reaches the service through
                    // the listener now that mediaService is set. The service is reset only when no
                    // playlist or matching stream is found.
                    if (!playerModel.refreshChannel())

                    mediaService.getService().reset();
                }

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mediaService = null;
            }
        };

        // BIND_AUTO_CREATE creates the service if it is not already running. In onStart it has
        // also just been started.
        getActivity().bindService(i,serviceConnection,Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onStart() {

        super.onStart();

        // Cleared on every start, so only navigation that happens while this instance is started
        // affects the unbind.
        channelManagerOpen = false;

        ((MainActivity)getActivity()).navHostFragment.getNavController().addOnDestinationChangedListener(this);

        eventBus.register(this);

        binding.videoView.setResizemode(BranerexApp.instance.getRepository().getVideoSize());

        // Once mediaService is set, the listener sends the model's channel details on to the
        // service and its video size to the view.
        playerModel.setListener(new PlayerModel.Listener() {

            @Override
            public void onVideoSize(int width, int height) {

                // When no playlist is current, the size change is dropped.
                Playlist playlist = BranerexApp.instance.getPlaylistManager().getCurrentPlaylist();

                if (playlist != null) {
                    binding.videoView.setVideoSize(width, height, playlist.getAspectRatio());
                }
            }

            @Override
            public void onChannelInfo(int channelId, String url, String title, String label, String streamUrl) {

                // Channel info that arrives before the service connects, or after it disconnects,
                // is not forwarded.
                if (mediaService!=null)
                mediaService.getService().playUrl(channelId,url,title,label,streamUrl);
            }
        });


        // The receiver is registered before the service is started and bound, so status broadcasts
        // sent during startup still reach the model.
        registerStatusReceiver();

        // Starting the service as well as binding it means dropping the binding in onStop does not
        // by itself destroy the service.
        startMediaService();

        bindMediaService();

        binding.videoView.setVideoView(binding.surfaceView);

    }

     void unregisterStatusReceiver()
    {
        // Must pair with registerStatusReceiver. Android throws IllegalArgumentException for a
        // receiver that is not registered.
        getActivity().unregisterReceiver(statusReceiver);
    }

    @Override
    public void onStop() {

        super.onStop();

        ((MainActivity)getActivity()).navHostFragment.getNavController().removeOnDestinationChangedListener(this);

        eventBus.unregister(this);

        // With the listener cleared, model callbacks after stop no longer touch the view or the
        // service.
        playerModel.setListener(null);

        unregisterStatusReceiver();

        // Unbinding reads channelManagerOpen, which the destination listener may have set before
        // it was removed above.
        unbindMediaService();

        binding.videoView.setVideoView(null);

    }

    void startMediaService()
    {
        Intent i = new Intent(getActivity(), BranerexMediaService.class);

        ContextCompat.startForegroundService(getContext(),i);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the model values bound in onCreateView at once rather than on the next frame.
        binding.executePendingBindings();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

     void unbindMediaService()
    {
        if (serviceConnection!=null)
        {
            // If the channel manager was reached while this fragment was active, the connected
            // service is told before the binding is dropped.
            if (channelManagerOpen && mediaService!=null)
            {
                mediaService.getService().disableKeepAlive();
            }

            // The binding is dropped even when the service has not connected yet or has
            // disconnected. Cleared, so the null check above stops a second unbind.
            mediaService=null;
            getActivity().unbindService(serviceConnection);
            serviceConnection=null;

        }
    }

    @Subscribe
    public void onQualitySelected(ChannelSelectEvent selectEvent) {
        // Delivered only between onStart and onStop, while this fragment is registered on the bus.
        // The model saves the chosen bitrate.
        playerModel.selectQuality(selectEvent.item);
    }

    /**
     * Set by onDestinationChanged, reset in onStart and read in unbindMediaService.
     */
    boolean channelManagerOpen=false;

    @Override
    public void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        CharSequence label = destination.getLabel();
        // Matches on the destination's label text. Any other destination leaves the flag
        // unchanged, so once set it stays true until the next onStart.
        if (label!=null && label.equals("channel_manager_fragment"))
        {
            channelManagerOpen=true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching, because the fragment framework adds the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_video, container, false);

        binding.setLifecycleOwner(getViewLifecycleOwner());;

        binding.setPlaybackModel(playerModel);

        // The fragment itself is bound as the video model.
        binding.setVideoModel(this);

        // The surface is made translucent when it is created and again on every size or format
        // change.
        binding.surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {

                holder.setFormat(PixelFormat.TRANSLUCENT);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

                holder.setFormat(PixelFormat.TRANSLUCENT);

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {



            }
        });

        return binding.getRoot();
    }

    @Subscribe
    public void setResizeMode(VideoModeEvent event) {

        // The new mode is stored on the video view and then applied at once.
        binding.videoView.setResizemode(event.getResizeMode());
        binding.videoView.applyResizeMode();

    }
}
