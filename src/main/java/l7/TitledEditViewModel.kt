/*
 * Base of the add and edit view models: two LiveData fields the layout edits, a validation step,
 * and a background store step that reports through an attached EditChannelView. A subclass
 * implements save by calling titleAndUrl and then store. The page attaches with setView and
 * detaches with clearView.
 */
package l7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import editchannel.EditChannelView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Title and URL fields of the add and edit pages, bound two-way by EditChannelFragmentBindingImpl.
 */
abstract class TitledEditViewModel : ViewModel() {
    val titleLiveData = MutableLiveData("")

    val subtitleLiveData = MutableLiveData("")

    /**
     * Protected so subclasses can add their own loads; everything is disposed in onCleared.
     */
    protected val disposables = CompositeDisposable()

    private var attachedView: EditChannelView? = null

    val view: EditChannelView?
        get() = attachedView

    abstract fun save()

    /** The trimmed title and URL, or null with a message when either is empty. */
    protected fun titleAndUrl(): Pair<String, String>? {
        val title = titleLiveData.value?.trim() ?: ""
        val url = subtitleLiveData.value?.trim() ?: ""
        if (title.isEmpty() || url.isEmpty()) {
            view?.showMessage("Заполните название и ссылку")
            return null
        }
        return title to url
    }

    /** Stores off the main thread, then reports and closes the page. */
    protected fun store(action: () -> Unit) {
        disposables.add(
            Completable.fromAction(action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // On success the page shows a message and closes. On failure only the message
                    // shows and the page stays open. With no view attached, neither happens.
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
        disposables.clear()
    }
}
