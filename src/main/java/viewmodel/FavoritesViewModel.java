/*
 * Backs a channel list with a favorites mode. All channels are loaded from ChannelRepository on an
 * IO thread and handed to the shared PlaylistManager. The rows of ChannelItemViewModel are rebuilt
 * whenever that manager reports loaded or changed playlists. The PlaylistListener is attached in
 * onPause and removed in onStop, so list rebuilds and selection highlighting through it happen
 * only between those calls. Selections go out through playlistManager plus a RefreshEvent on the
 * event bus, and the optional Listener hears about list changes and add requests.
 */
package viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.MutableLiveData;

import app.playlist2.ChannelAdapter;
import app.channels2.ChannelCategory;
import app.channels2.Playlist;
import app.device.LifecycleViewModel;
import app.device.UserInfoStore;
import app.playlist3.ChannelRepository;

import network.Timer;
import network.TimerFactory;

import me.tatarka.bindingcollectionadapter2.ItemBinding;

import playlist.PlaylistManager;
import com.squareup.otto.Bus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import tv.branerex.BR;
import tv.branerex.InterfaceSizeSettings;
import tv.branerex.BranerexApp;
import tv.branerex.R;

import events.RefreshEvent;

import java.util.ArrayList;
import java.util.List;

public class FavoritesViewModel extends LifecycleViewModel
{
    public final ObservableBoolean visible=new ObservableBoolean(true);
    /**
     * Starts as an empty list and is only ever replaced as a whole by reloadChannels. findChannel
     * and onChannelChanged iterate it directly, so it must never hold null.
     */
    public final MutableLiveData<List<ChannelItemViewModel>> channels;

    /**
     * Set true by applyFavorites when the repository emits an empty list, and on playlist load
     * whenever the current channel id is 0.
     */
    public final MutableLiveData<Boolean> empty;

    public final ItemBinding<ChannelItemViewModel> itemBinding;

    private PlaylistManager.PlaylistListener playlistListener;
    private ChannelItemViewModel selectedChannel;

    private ChannelRepository channelRepository= ChannelRepository.Companion.getInstance();

    private Disposable subscription;
    private boolean pending=false;
    private UserInfoStore channelSettings;
    private InterfaceSizeSettings appState;
    private Bus eventBus;
    private PlaylistManager playlistManager;
    private Timer timer;

    public interface Listener
    {
        void onChannelsChanged();
        void onAdd();
    }

    private Listener listener;

    public FavoritesViewModel()
    {
        channels=new MutableLiveData<List<ChannelItemViewModel>>(new ArrayList());
        empty=new MutableLiveData<Boolean>(Boolean.FALSE);
        // Each row binds its ChannelItemViewModel as BR.channel in dialog_favorite_channel_item.
        // bindExtra below also exposes this view model to every row as BR.vm.
        itemBinding=ItemBinding.of(BR.channel, R.layout.dialog_favorite_channel_item);
        this.channelSettings= BranerexApp.instance.getRepository();
        this.eventBus= BranerexApp.instance.getEventBus();
        this.appState= BranerexApp.instance.getSizes();
        this.playlistManager=BranerexApp.instance.getPlaylistManager();
        this.itemBinding.bindExtra(BR.vm,this);
        this.timer=TimerFactory.create();

        playlistListener =new PlaylistManager.PlaylistListener() {
            @Override
            public void onPlaylistsLoaded() {
                reloadChannels();
                empty.setValue(playlistManager.getCurrentChannelId()==0);
            }

            @Override
            public void onChannelChanged(int selectedChannelId) {

                // Every row's selected flag is cleared, not just the previous one, before the
                // saved id is updated. If no row has the new id, selectedChannel becomes null and
                // nothing stays highlighted.
                if(selectedChannel!=null)
                    selectedChannel.selected.setValue(Boolean.FALSE);

                List<ChannelItemViewModel> values=channels.getValue();
                for (ChannelItemViewModel channel:values) {
                    channel.selected.setValue(Boolean.FALSE);
                }

                channelSettings.setCurrentChannelId(selectedChannelId);

                selectedChannel=findChannel(selectedChannelId);
                if(selectedChannel!=null)
                    selectedChannel.selected.setValue(Boolean.TRUE);
            }

            @Override
            public void onPlaylistChanged() {
                reloadChannels();
                if(listener!=null)
                    listener.onChannelsChanged();
            }

            @Override
            public void onPreviousChannel() {

            }

            @Override
            public void onNextChannel() {

            }
        };


        // Each emission replaces the manager's playlists. Results are observed on the main thread
        // because applyFavorites calls MutableLiveData.setValue, which must run there. The
        // disposable is kept so onCleared can end the subscription.
        subscription= channelRepository.getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((list)->applyFavorites(list));
    }

    private ChannelItemViewModel findChannel(int id)
    {
        List<ChannelItemViewModel> values=channels.getValue();

        for(ChannelItemViewModel channel:values)
        {
            if(channel.getChannelId()==id)
                return channel;
        }
        return null;
    }

    /**
     * Only feeds the manager and the empty flag. The visible rows are rebuilt later, when the
     * manager calls the listener, and only if it is attached at that point.
     */
    private void applyFavorites(List<Playlist> list)
    {
        playlistManager.setPlaylists(list);
        this.empty.setValue(list.isEmpty());
    }


    public void setCurrentChannel(ChannelItemViewModel item)
    {
        playlistManager.setChannelId(item.getChannelId());
        eventBus.post(new RefreshEvent());
    }

    /**
     * Also reselects the channel as a side effect. For example, if the selected playlist sits at
     * index 3, the method returns 3 and re-sets that id. If nothing is selected or it is no longer
     * in the list, it returns 0 and selects the first playlist. An empty list returns 0 and
     * changes nothing.
     */
    public int resolveCurrentIndex()
    {
        Playlist p=playlistManager.getSelectedPlaylist();
        int pos=0;

        if(p==null)
        {
            pos=0;

            if(playlistManager.playlists.size()>0)
                playlistManager.setChannelId(playlistManager.playlists.get(0).getChannelId());
        }
        else
        {
            pos=playlistManager.playlists.indexOf(p);

            if(pos<0)
            {
                pos=0;
                if(playlistManager.playlists.size()>0)
                    playlistManager.setChannelId(playlistManager.playlists.get(0).getChannelId());
            }
            else
                playlistManager.setChannelId(p.getChannelId());
        }

        return pos;
    }

    public void previousChannel()
    {
        playlistManager.previousChannel();
    }

    /**
     * If no displayed item has this number, the category is reset to All before playing. The
     * listener is notified only when playlistManager reports success.
     */
    public boolean playChannelNumber(int num)
    {
        // Rows are matched on item.number. In the FAVORITE category the add-favorite row keeps
        // number 0, so entering 0 counts as found there.
        List<ChannelItemViewModel> values=channels.getValue();

        boolean found=false;

        for(ChannelItemViewModel item:values)
        {
            if(item.number==num)
                found=true;
        }

        if(!found)
        {
            setDefaultState();
        }
        boolean res=playlistManager.playChannelNumber(num);
        if(res==false)return res;

        if(listener!=null)
            listener.onChannelsChanged();

        return res;
    }

    public void nextChannel()
    {
        playlistManager.nextChannel();
    }

    public void saveChannels(List<Playlist> playlists)
    {
        // Renumbers the passed Playlist objects in place, 1-based in list order, so three entries
        // become 1, 2 and 3 before insertion. Insert errors are only printed.
        for(int i=0;i<playlists.size();i++)
        {
            Playlist p=playlists.get(i);
            p.setNumber(i+1);
        }

        channelRepository.insertChannels(playlists)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(()-> onSaveComplete(), e-> logError(e));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    private void reloadChannels()
    {
        List<Playlist> playlists=playlistManager.playlists;
        ArrayList<ChannelItemViewModel> viewChannels=new ArrayList();

        // The row to mark is taken from the manager's saved channel id, not from selectedChannel.
        int currentChannelId= BranerexApp.instance.getPlaylistManager().getSavedChannelId();
        boolean isCurrentFound=false;

        // In the FAVORITE category the extra leading row shifts every channel row down by one
        // position. It uses the no-argument constructor, so it has an empty label and number 0.
        if(playlistManager.getCategory()== ChannelCategory.FAVORITE) {
            // leading "add favorite" entry
            ChannelItemViewModel add = new ChannelItemViewModel();
            add.setViewType(ChannelAdapter.ADD_FAVORITE);
            add.setChannelId(-2);
            viewChannels.add(add);
        }
        for(Playlist p:playlists)
        {
            int chid=p.getChannelId();
            if(currentChannelId==chid)
                isCurrentFound=true;

            ChannelItemViewModel item=new ChannelItemViewModel(p);
            item.selected.setValue(p.getChannelId()==currentChannelId);

            viewChannels.add(item);
        }

        channels.setValue(viewChannels);

        // The saved channel is re-selected only if it is still in the rebuilt list. Otherwise the
        // manager's current channel is left unchanged.
        if(isCurrentFound)
            playlistManager.setChannelId(currentChannelId);
    }

    public void setDefaultState() {
        playlistManager.setCategory(ChannelCategory.ALL);
    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

        if(subscription!=null)
            subscription.dispose();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Detaching here pairs with the addListener in onPause. Without it, the shared manager
        // would keep calling into this view model after stop.
        playlistManager.removeListener(playlistListener);
    }

    @Override
    public void onPause() {

        super.onPause();

        // reloadChannels runs right after attaching, so the rows reflect any playlist changes made
        // while the listener was detached.
        playlistManager.addListener(playlistListener);
        reloadChannels();
    }

    private static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }
    private static void onSaveComplete() {
    }

    public void requestAdd()
    {
        if(listener!=null)
            listener.onAdd();
    }

    public void switchToChannel(ChannelItemViewModel item)
    {
        // Tapping the row that is already selected does nothing. selectedChannel is updated only
        // in onChannelChanged, so it stays stale while the listener is detached.
        if(selectedChannel!=null && selectedChannel.getChannelId()==item.getChannelId())
            return;

        playlistManager.switchToChannel(item.getChannelId());


        eventBus.post(new RefreshEvent());
    }
}
