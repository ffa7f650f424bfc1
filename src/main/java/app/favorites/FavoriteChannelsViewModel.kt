package app.favorites

import androidx.lifecycle.b0_2
import androidx.lifecycle.s_2

import mainthread.MainScheduler

import app.channels2.Playlist

import app.playlist3.ChannelRepository

import subscriptions.Subscription

import tv.branerex.BranerexApp

import viewmodel.ChannelItemViewModel

import workers.IoScheduler

class FavoriteChannelsViewModel() : b0_2() {
    private val repository = ChannelRepository.getInstance()

    private var favoriteIds: ArrayList<Int> = ArrayList()


    val channels = s_2<List<ChannelItemViewModel>>(emptyList())

    private val subscription: Subscription

    init {
        // Favorite ids are read once, when this view model is created.
        favoriteIds = BranerexApp.INSTANCE.settings.favoriteIdList
        // Channels load on the IO scheduler and reach `channels` on the main thread; errors are
        // dropped.
        subscription = repository
            .allChannels
            .w(IoScheduler.a())
            .n(MainScheduler.a())
            .t({ list: List<Playlist> ->
                val list: List<Playlist> = list.sortedWith(ChannelOrderComparator())

                val r = list.map { ch ->
                    ChannelItemViewModel(ch).apply {
                        favorite.j(favoriteIds.contains(ch.channelId))
                    }
                }
                this@FavoriteChannelsViewModel.channels.j(r)
            }, IgnoreErrorHandler)
    }


    fun toggleFavorite(channel: ChannelItemViewModel) {
        // An unset value counts as not favorite, so the first toggle marks it favorite.
        val newVal = channel.favorite.e() != true
        channel.favorite.j(newVal)
        BranerexApp.INSTANCE
            .statsTracker
            .setFavorite(channel.channelId, newVal)

    }

    private class ChannelOrderComparator() :
        Comparator<Playlist> {
        /**
         * Ascending by `number`, e.g. 1, 2, 10.
         */
        override fun compare(o1: Playlist, o2: Playlist): Int =
            compareValues(o1.number, o2.number)
    }

    private object IgnoreErrorHandler : (Throwable?) -> Unit {
        override fun invoke(error: Throwable?) {
        }
    }

}
