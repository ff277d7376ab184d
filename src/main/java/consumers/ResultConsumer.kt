package consumers

import androidx.core.provider.SharedRunnable
import com.oblalin.aurora.zeus.model.feed.FeedAttachment
import com.oblalin.aurora.zeus.navigation_drawer.Feed.WritePostActivity
import io.reactivex.functions.Consumer

/** Kind 1: hands the local copy's path back to the attachment-copy runnable's activity. */
class ResultConsumer(private val kind: Int, private val owner: Any?) : Consumer<Any?> {
    override fun accept(t: Any?) {
        if (kind == 1) {
            val runnable = owner as SharedRunnable
            (runnable.d as WritePostActivity).onAttachmentCopied(runnable.b as FeedAttachment, t as String)
        }
    }
}
