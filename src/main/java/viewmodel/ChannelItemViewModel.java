/*
 * Holds display state for one row of a channel list. bind copies number, title, logo URL, first
 * label and favorite flag from a Playlist, and the selected flag is left for the owning list to
 * set.
 */
package viewmodel;

import androidx.databinding.BaseObservable;
import androidx.lifecycle.MutableLiveData;

import app.playlist2.ChannelAdapter;
import app.channels2.Playlist;

public class ChannelItemViewModel extends BaseObservable
{
    public final MutableLiveData<Boolean> selected;

    public final MutableLiveData<Boolean> favorite;

    public final MutableLiveData<String> programTitle=new MutableLiveData<>("");

    public String label="";
    public String subtitle="";
    public int number=0;

    /**
     * Rows default to the CHANNEL view type. FavoritesViewModel switches its leading add-favorite
     * row to ADD_FAVORITE with channel id -2.
     */
    private int viewType= ChannelAdapter.CHANNEL;
    private int channelId=0;

    public ChannelItemViewModel()
    {
        selected=new MutableLiveData<Boolean>(Boolean.FALSE);
        favorite=new MutableLiveData<Boolean>(Boolean.FALSE);
    }

    public ChannelItemViewModel(Playlist p)
    {
       this();

       // A null playlist leaves the row blank, with number 0 and id 0.
       if(p!=null)
            bind(p);
    }

    public int getChannelId() {
        return channelId;
    }

    public int getViewType() {
        return viewType;
    }

    public void bind(Playlist p)
    {
        // For example, number 12 with title "Sport" gives the label "12. Sport". The number is
        // also kept separately so channel-number lookups can compare it directly.
        label=p.getNumber()+". "+p.getTitle();
        programTitle.setValue(p.getLabel(0));
        subtitle=p.getLogoUrl();
        favorite.setValue(p.isFavorite());
        number=p.getNumber();
        channelId=p.getChannelId();
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
