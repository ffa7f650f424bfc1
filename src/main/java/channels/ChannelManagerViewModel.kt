/*
 * Keeps the stored channels, sorted by number, in LiveData and runs every edit of the channel
 * manager page on the io scheduler. Writes never change channels directly; the repository stream
 * brings the new list. An attached ChannelManagerListener is told to show loading while a write
 * runs.
 */
package channels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.channels2.Playlist
import app.playlist3.ChannelRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.branerex.BranerexApp

/**
 * Channel manager: the stored channels by number and every write the page starts. The list
 * follows the table, so a write shows up with the next emission.
 */
class ChannelManagerViewModel : ViewModel() {
    private val repository = ChannelRepository.getInstance()
    private val disposables = CompositeDisposable()
    private var listener: ChannelManagerListener? = null

    val channels = MutableLiveData<List<Playlist>>(emptyList())
    val loading = MutableLiveData(true)

    val isAutoAppend: Boolean
        get() = BranerexApp.instance.repository.isAutoAppend

    init {
        // This subscription stays open until onCleared, so every table change re-sorts the list.
        // Loading turns off on the first emission or on an error.
        disposables.add(
            repository.getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channels.value = it.sortedBy { ch -> ch.number }
                    loading.value = false
                }, {
                    it.printStackTrace()
                    loading.value = false
                })
        )
    }

    fun attach(l: ChannelManagerListener) {
        listener = l
    }

    fun detach() {
        listener = null
    }

    fun moveUp(ch: Playlist) = swapWith(ch, -1)

    fun moveDown(ch: Playlist) = swapWith(ch, 1)

    // Swaps the numbers of the channel and its neighbour; the first moves no higher, the last no
    // lower.
    private fun swapWith(ch: Playlist, step: Int) {
        val list = channels.value ?: return
        val i = list.indexOfFirst { it.channelId == ch.channelId }
        val nb = list.getOrNull(i + step)
        // An unknown channel gives i = -1 and returns here, even when i + step lands on a real
        // row.
        if (i < 0 || nb == null) return
        val self = list[i]
        write(Completable.fromAction {
            // Example: with numbers 1, 2 and 5, moveDown on the second gives it 5 and the third 2.
            // Gaps stay; only the two numbers trade places.
            repository.updateChannelNumbers(listOf(self.channelId to nb.number, nb.channelId to self.number))
        })
    }

    fun deleteChannel(ch: Playlist) = write(repository.removeChannel(ch))

    fun replaceChannels(list: List<Playlist>) {
        // Mutates the given objects: their numbers become 1..n in list order, whatever they held
        // before.
        list.forEachIndexed { i, ch -> ch.number = i + 1 }
        write(repository.replacePlaylist(list).ignoreElements())
    }

    // Appended channels are numbered on after the highest number in the list.
    fun appendChannels(list: List<Playlist>) {
        // Example: a highest number of 12 and two new channels gives 13 and 14. An empty or unset
        // list starts at 1.
        val max = channels.value?.maxOfOrNull { it.number } ?: 0
        list.forEachIndexed { i, ch -> ch.number = max + i + 1 }
        write(repository.insertChannels(list))
    }

    private fun write(work: Completable) {
        // Loading shows before the subscription and hides on either outcome. A detached listener
        // misses both calls.
        listener?.setLoadingVisible(true)
        disposables.add(
            work.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    listener?.setLoadingVisible(false)
                }, {
                    it.printStackTrace()
                    listener?.setLoadingVisible(false)
                })
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }
}
