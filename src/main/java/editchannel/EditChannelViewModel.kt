/*
 * Loads one channel by id into the title and URL fields and writes the edited values back through
 * the inherited store step. The loaded Playlist object is kept and changed in place on save, so
 * the stored object is that same channel with a new title and first-stream URL.
 */
package editchannel

import app.channels2.Playlist
import app.channels2.StreamInfo
import app.playlist3.ChannelRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import l7.TitledEditViewModel

class EditChannelViewModel(channelId: Int) : TitledEditViewModel() {
    private val repository = ChannelRepository.getInstance()

    private var channel: Playlist? = null

    init {
        // An unknown id loads nothing, and save then does nothing.
        disposables.add(
            repository.getChannel(channelId).firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channel = it
                    titleLiveData.value = it.title
                    subtitleLiveData.value = it.streams.firstOrNull()?.url ?: ""
                }, { it.printStackTrace() })
        )
    }

    override fun save() {
        val channel = channel ?: return
        val (title, url) = titleAndUrl() ?: return
        channel.title = title
        val stream = channel.streams.firstOrNull()
        if (stream != null) stream.url = url
        else channel.streams = listOf(StreamInfo(0, 1000, StreamInfo.defaultType(), "", url, ""))
        store { repository.saveChannel(channel) }
    }
}
