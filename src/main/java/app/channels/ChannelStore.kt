/*
 * Declares the storage contract for channel objects: synchronous add, remove and clear, async add
 * and remove returning Completable, and Observable streams of all channels or one by id.
 */
package app.channels

import app.channels2.Playlist as Channel
import io.reactivex.Completable
import io.reactivex.Observable

interface ChannelStore {

    fun addChannels(vararg channels: Channel)

    fun removeChannels(vararg channels: Channel)

    val all: Observable<List<Channel>>

    fun observeChannels(channelId: Int): Observable<Channel>

    fun clearChannels()

    // Replaces every stored channel with the given ones.
    fun setChannels(channels: List<Channel>) {
        // Clearing must come first, or the newly added channels would be wiped along with the old
        // ones.
        clearChannels()
        addChannels(*channels.toTypedArray())
    }

    fun addChannelsAsync(vararg channels: Channel): Completable

    fun removeChannelsAsync(vararg channels: Channel): Completable
}
