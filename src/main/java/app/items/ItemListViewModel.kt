/*
 * Loads all channels once when created, keeps them sorted by number, and lets the user move the
 * channel with the given id to the position typed into indexText. applySelection reads that text,
 * moves the item, renumbers the list from 1 and saves the whole list through the repository. The
 * attached view, set and cleared with setView and clearView, gets messages and is closed after a
 * save. When no view is attached, those calls are skipped. onCleared disposes the pending
 * subscriptions.
 */
package app.items

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.channels2.Playlist
import app.playlist3.ChannelRepository
import editchannel.EditChannelView as ItemListView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ItemListViewModel(itemId: Int) : ViewModel() {
    val indexText = MutableLiveData("")

    private val disposables = CompositeDisposable()

    private val repository = ChannelRepository.getInstance()

    private val items: ArrayList<Playlist> = ArrayList()

    private var selectedItem: Playlist? = null

    private var attachedView: ItemListView? = null

    val view: ItemListView?
        get() = attachedView

    init {
        disposables.add(
            repository.getAllChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ channels ->
                    items.clear()
                    items.addAll(channels.sortedWith(ItemOrderComparator()))

                    // The search runs over the unsorted list, but it finds the same instance that
                    // items holds, so remove(item) later succeeds.
                    selectedItem = channels.firstOrNull { it.channelId == itemId }

                    indexText.value = selectedItem?.number?.toString() ?: ""
                }, NoOpErrorHandler::accept)
        )
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    fun applySelection() {
        try {
            // Empty or null text means position 1. Text that is not a number makes toInt throw,
            // and the catch below reports it.
            val index = if (indexText.value.isNullOrEmpty()) 1 else indexText.value?.toInt() ?: 1
            var updatedIndex = if (index > 0) index else 1

            // Clamps into 1..items.size; for example, "0" becomes 1, and 9 with 5 items becomes 5.
            if (updatedIndex > items.size) updatedIndex = items.size

            selectedItem?.let { item ->
                item.number = updatedIndex
                items.remove(item)
                // updatedIndex is 1-based, so the item is inserted at index updatedIndex minus
                // one.
                items.add(updatedIndex - 1, item)

                // Renumbering keeps numbers contiguous from 1 and matches each number to the
                // item's new list position.
                items.forEachIndexed { i, channel ->
                    channel.number = i + 1
                }

                disposables.add(
                    repository.insertChannels(items)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            notifyDataUpdated()
                        }, { error ->
                            view?.showMessage("Ошибка обновления данных")
                        })
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
            view?.showMessage("Ошибка обновления данных, возможно число задано слишком большое или не правильное")
        }
    }

    private fun notifyDataUpdated() {
        view?.showMessage("Данные обновлены")
        view?.close()
    }

    fun setView(v: ItemListView) {
        attachedView = v
    }

    fun clearView() {
        attachedView = null
    }
}
