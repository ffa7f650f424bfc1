package l7

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import editchannel.EditChannelView
import io.reactivex.disposables.CompositeDisposable

/**
 * Title and URL fields of the add and edit pages, bound two-way by TitledEditBinding.
 */
abstract class TitledEditViewModel : ViewModel() {
    val titleLiveData = MutableLiveData("")

    val subtitleLiveData = MutableLiveData("")

    protected val disposables = CompositeDisposable()

    private var attachedView: EditChannelView? = null

    val view: EditChannelView?
        get() = attachedView

    abstract fun save()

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
