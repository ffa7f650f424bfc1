/*
 * Backs the delete page. It keeps the stored channels, sorted by number, in channels and the
 * checked ids in checkedIds, and both are updated on the main thread. toggle flips one id, and
 * deleteSelected removes every checked channel that is still listed. An attached EditChannelView
 * gets a message either way and is closed on success. Subscriptions live until the ViewModel is
 * cleared.
 */
package app.channel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.channels2.Playlist
import app.playlist3.ChannelRepository
import editchannel.EditChannelView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Delete page: the channels by number and the ids checked for deletion.
 */
class ChannelViewModel : ViewModel() {
    private val repository = ChannelRepository.getInstance()
    private val disposables = CompositeDisposable()
    /**
     * Set by setView and cleared by clearView. The callbacks in deleteSelected reach it through
     * view and skip it when it is null.
     */
    private var attachedView: EditChannelView? = null

    val view: EditChannelView?
        get() = attachedView

    val channels = MutableLiveData<List<Playlist>>(emptyList())
    val checkedIds = MutableLiveData<Set<Int>>(emptySet())

    init {
        disposables.add(
            repository.getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    channels.value = list.sortedBy { it.number }
                    // Ids of channels no longer stored are dropped.
                    val ids = list.map { it.channelId }.toSet()
                    checkedIds.value = checkedIds.value.orEmpty().filter { it in ids }.toSet()
                }, { it.printStackTrace() })
        )
    }

    fun toggle(ch: Playlist) {
        val ids = checkedIds.value.orEmpty()
        // Adds the id if it is absent and removes it if it is present. With {2, 5}, toggling the
        // channel with id 5 gives {2}.
        checkedIds.value = if (ch.channelId in ids) ids - ch.channelId else ids + ch.channelId
    }

    fun deleteSelected() {
        val ids = checkedIds.value.orEmpty()
        // Only checked ids that match a listed channel produce deletions, so an id that matches no
        // listed channel deletes nothing.
        val victims = channels.value.orEmpty().filter { it.channelId in ids }
        if (victims.isEmpty()) return
        // merge runs all removals together. The success branch runs once every removal completes,
        // and the first failure goes to the error branch instead.
        disposables.add(
            Completable.merge(victims.map { repository.removeChannel(it) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    checkedIds.value = emptySet()
                    view?.showMessage("Данные обновлены")
                    view?.close()
                }, {
                    view?.showMessage("Ошибка обновления данных")
                })
        )
    }

    fun setView(v: EditChannelView) {
        attachedView = v
    }

    fun clearView() {
        attachedView = null
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the list subscription and any deletion still running, so no callback writes
        // LiveData after the ViewModel is gone.
        disposables.clear()
    }
}
