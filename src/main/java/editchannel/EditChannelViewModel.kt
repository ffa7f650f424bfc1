package editchannel

import app.channels2.Playlist
import app.channels2.StreamInfo
import app.playlist3.ChannelRepository
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import l7.TitledEditViewModel

class EditChannelViewModel(channelId: Int) : TitledEditViewModel() {
    private val repository = ChannelRepository.getInstance()

    private var channel: Playlist? = null

    init {
        // An unknown id loads nothing, and save then does nothing.
        disposables.add(
            repository.getChannel(channelId).firstElement()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    channel = it
                    titleLiveData.value = it.title
                    subtitleLiveData.value = it.streams.firstOrNull()?.url ?: ""
                }, { it.printStackTrace() })
        )
    }

    override fun save() {
        val channel = channel ?: return
        val title = titleLiveData.value?.trim() ?: ""
        val url = subtitleLiveData.value?.trim() ?: ""
        if (title.isEmpty() || url.isEmpty()) {
            view?.showMessage("Заполните название и ссылку")
            return
        }
        channel.title = title
        val stream = channel.streams.firstOrNull()
        if (stream != null) stream.url = url
        else channel.streams = listOf(StreamInfo(0, 1000, StreamInfo.defaultType(), "", url, ""))
        disposables.add(
            Completable.fromAction { repository.saveChannel(channel) }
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
