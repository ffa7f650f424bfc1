package tv.branerex.utils.bus

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide event stream; subscribers run on the posting thread and see only later events.
 */
object RxBus {
    private val subject = PublishSubject.create<Any>().toSerialized()

    val events: Observable<Any> = subject.hide()

    fun post(event: Any) {
        subject.onNext(event)
    }
}
