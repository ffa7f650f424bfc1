/*
 * Saves a new channel built from the title and URL the user entered. The channel is numbered one
 * past the highest number already stored.
 */
package addchannel

import app.channels2.Playlist
import app.channels2.StreamInfo
import app.playlist3.ChannelRepository
import l7.TitledEditViewModel

class AddChannelViewModel : TitledEditViewModel() {
    private val repository = ChannelRepository.getInstance()

    override fun save() {
        // When titleAndUrl gives null, save returns here and nothing is stored.
        val (title, url) = titleAndUrl() ?: return
        store {
            // The new channel goes after the highest number.
            val last = repository.getAllChannels().blockingFirst().maxOfOrNull { it.number } ?: 0
            repository.saveChannel(Playlist().apply {
                this.title = title
                streams = listOf(StreamInfo(0, 1000, StreamInfo.defaultType(), "", url, ""))
                // With no stored channels the maximum is null, so last is 0 and the new channel
                // gets number 1. With stored numbers 3 and 8, last is 8 and the new channel gets
                // 9.
                number = last + 1
            })
        }
    }
}
