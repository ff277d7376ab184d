package events

import io.reactivex.subjects.PublishSubject

open class EventBus {
    val subject: PublishSubject<Any> = PublishSubject.create()
}

/** Share requests: a ShareEvent per share button press. */
class ShareEventBus : EventBus() {
    companion object {
        private val instance = ShareEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Share results: the result Intent of a share made elsewhere. */
class ShareResultEventBus : EventBus() {
    companion object {
        private val instance = ShareResultEventBus()

        @JvmStatic
        fun getInstance() = instance
    }
}

class ShareEvent(val campaignId: String?, val network: String)
