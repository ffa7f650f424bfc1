package addchannel

import app.channels2.Playlist
import app.channels2.StreamInfo
import app.playlist3.ChannelRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import l7.TitledEditViewModel

class AddChannelViewModel : TitledEditViewModel() {
    private val repository = ChannelRepository.getInstance()

    override fun save() {
        val title = titleLiveData.value?.trim() ?: ""
        val url = subtitleLiveData.value?.trim() ?: ""
        if (title.isEmpty() || url.isEmpty()) {
            view?.showMessage("Заполните название и ссылку")
            return
        }
        disposables.add(
            Completable.fromAction {
                // The new channel goes after the highest number.
                val last = repository.getAllChannels().blockingFirst().maxOfOrNull { it.number } ?: 0
                repository.saveChannel(Playlist().apply {
                    this.title = title
                    streams = listOf(StreamInfo(0, 1000, StreamInfo.defaultType(), "", url, ""))
                    number = last + 1
                })
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.showMessage("Данные обновлены")
                    view?.close()
                }, {
                    view?.showMessage("Ошибка обновления данных")
                })
        )
    }
}
