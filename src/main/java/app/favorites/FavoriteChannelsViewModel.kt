/*
 * Loads every channel from the repository on an IO thread and sorts them by number. Each channel
 * is wrapped in an item whose favorite flag comes from the app's favorite id list, and the result
 * is published to channels on the main thread. toggleFavorite flips one item's flag and passes the
 * new value to the playlist manager. The subscription is disposed in onCleared. Errors are
 * dropped, so channels keeps its last value, which is empty until the first emission.
 */
package app.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData

import io.reactivex.android.schedulers.AndroidSchedulers

import app.channels2.Playlist

import app.playlist3.ChannelRepository

import io.reactivex.disposables.Disposable

import tv.branerex.BranerexApp

import viewmodel.ChannelItemViewModel

import io.reactivex.schedulers.Schedulers

class FavoriteChannelsViewModel() : ViewModel() {
    private val repository = ChannelRepository.getInstance()

    private var favoriteIds: ArrayList<Int> = ArrayList()


    val channels = MutableLiveData<List<ChannelItemViewModel>>(emptyList())

    private val subscription: Disposable

    init {
        // This is read before subscribing, and every later emission checks its channels against
        // it.
        favoriteIds = BranerexApp.instance.repository.favoriteIdList
        subscription = repository
            .getAllChannels()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list: List<Playlist> ->
                val list: List<Playlist> = list.sortedWith(ChannelOrderComparator())

                val r = list.map { ch ->
                    ChannelItemViewModel(ch).apply {
                        favorite.value = favoriteIds.contains(ch.channelId)
                    }
                }
                // Replaces the whole list, so observers get a new list on each emission.
                this@FavoriteChannelsViewModel.channels.value = r
            }, IgnoreErrorHandler)
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }


    fun toggleFavorite(channel: ChannelItemViewModel) {
        // A null flag counts as not favorite, so null becomes true.
        val newVal = channel.favorite.value != true
        // LiveData.setValue must run on the main thread, so callers must call toggleFavorite from
        // there.
        channel.favorite.value = newVal
        BranerexApp.instance
            .playlistManager
            .setFavorite(channel.channelId, newVal)

    }

    private class ChannelOrderComparator() :
        Comparator<Playlist> {
        override fun compare(o1: Playlist, o2: Playlist): Int =
            compareValues(o1.number, o2.number)
    }

    private object IgnoreErrorHandler : (Throwable?) -> Unit {
        /**
         * Errors end the stream without touching channels.
         */
        override fun invoke(error: Throwable?) {
        }
    }

}
