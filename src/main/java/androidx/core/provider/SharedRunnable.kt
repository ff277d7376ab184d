/*
 * Runnable whose work is chosen by its kind code, with b, c and d holding that kind's inputs,
 * cast to the types it expects. Kind 0 runs a callable and posts the result through a handler.
 * Kind 1 advances a flinging scroller one animation frame at a time. Kind 2 passes a typed key and
 * value to a target and reports the outcome. Kind 3 sends a message-id bundle through a messenger
 * and hands a latch to the resulting task. Kind 4 creates a local file for an attachment. Any
 * other kind sends a crash report and then sleeps for a backoff delay.
 */
package androidx.core.provider

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import behavior.ScrollerBehavior
import com.bugfender.sdk.DeviceDataStore
import com.google.android.material.appbar.AppBarLayout
import com.oblalin.aurora.zeus.model.feed.FeedAttachment
import com.oblalin.aurora.zeus.navigation_drawer.Feed.WritePostActivity
import com.oblalin.aurora.zeus.utils.UriFileUtils
import consumers.ResultConsumer
import latch.CountDownListener
import reports.ReportSendQueue

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Locale
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger

class SharedRunnable : Runnable {
    var b: Any? = null
    var c: Any? = null
    var d: Any? = null
    /**
     * Kind selector read by run. It is fixed at construction, while b, c and d stay mutable; the
     * no-argument constructor gives kind 0 with all inputs null.
     */
    val kind: Int

    constructor() {
        kind = 0
    }

    constructor(
        kind: Int, first: Any?, second: Any?, third: Any?, isSetOp: Boolean
    ) {
        this.kind = kind
        this.b = first
        this.c = second
        this.d = third
    }

    /**
     * Same assignments as the other constructor, with the third input given first.
     */
    constructor(third: Any?, kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.d = third
        this.b = first
        this.c = second
    }

    override fun run() {
        when(kind){
            (0) -> {
                // result stays null when the call throws, so the handler still gets a posted task,
                // carrying null.
                var result: Any? = null
                try {
                    result = (b as java.util.concurrent.Callable<*>).call()
                } catch (e: Exception) {
                }
                // The result is not delivered on this thread; it is posted to the handler in d
                // together with the callback.
                val callback = c as ReplyCallback?
                (d as Handler).post(androidx.camera.core.impl.utils.futures.ReplyRunnable(3, callback, result))
            }
            (1) -> {
                val parent = b as CoordinatorLayout?
                val child = c as View?
                val behavior = d as ScrollerBehavior?

                if (child != null) {
                    // behavior is required whenever child is non-null; the !! throws otherwise.
                    val overScroller = behavior!!.scroller
                    if (overScroller != null) {
                        // While the scroller still reports motion, its currY is applied as the
                        // offset and this same runnable reposts itself for the next frame, so one
                        // instance drives the whole fling.
                        if (overScroller.computeScrollOffset()) {
                            behavior.applyOffset(parent, child, overScroller.currY)
                            child.postOnAnimation(this)
                        } else {
                            (behavior as AppBarLayout.BaseBehavior<AppBarLayout>).snapToChildIfNeeded(
                                parent,
                                child as AppBarLayout
                            )
                            // Once the scroller stops, the behavior snaps to a child, and the
                            // bar's lifted state is set only when it lifts on scroll.
                            if ((child as AppBarLayout).isLiftOnScroll) {
                                child.setLiftedState(child.shouldLift(AppBarLayout.BaseBehavior.findFirstScrollingChild(parent)))
                            }
                        }
                    }
                }
            }
            (2) -> {
                val result = d as com.bugfender.sdk.Holder<Boolean>?
                val target = b as DeviceDataStore?
                try {
                    val entry = c as com.bugfender.sdk.Holder<*>
                    // entry.key must be a String. A ClassCastException here is caught below and
                    // reported through result, and values of any type other than the four listed
                    // report false without calling target.
                    val key = entry.key as String

                    // Dispatch on the runtime type of the stored value.
                    result!!.set(
                        when (val value = entry.value) {
                            is Float -> target!!.set(key, value)
                            is Int -> target!!.set(key, value)
                            is String -> target!!.set(key, value)
                            is Boolean -> target!!.set(key, value)
                            else -> false
                        }
                    )
                } catch (t: Throwable) {
                    // Any throwable, including one from target, goes to result instead of escaping
                    // run.
                    result!!.setException(t)
                }
            }
            (3) -> {
                val message = c as com.google.android.gms.cloudmessaging.CloudMessage
                val intent = message.intent
                val messageId = intent.getStringExtra("google.message_id")
                // The id comes from google.message_id, falling back to message_id. When both are
                // empty, an already completed task is used and no bundle is sent.
                val empty = TextUtils.isEmpty(messageId ?: intent.getStringExtra("message_id"))
                var productId: Int? = null
                val task = if (empty) {
                    com.google.android.gms.tasks.Tasks.forResult<Any?>(null)
                } else {
                    val bundle = Bundle()
                    bundle.putString("google.message_id", messageId ?: intent.getStringExtra("message_id"))
                    if (intent.hasExtra("google.product_id")) {
                        // The default 0 never applies because hasExtra was checked first. When the
                        // extra is absent, productId stays null and the key is left out of the
                        // bundle.
                        productId = intent.getIntExtra("google.product_id", 0)
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId)
                    }

                    val context = b as Context
                    bundle.putBoolean("supports_message_handled", true)
                    val messenger = com.google.android.gms.cloudmessaging.MessengerIpcClient.getInstance(context)
                    // The request id is read and incremented under the messenger's lock, so
                    // concurrent senders get distinct ids; for example, nextId at 5 yields 5 and leaves
                    // 6.
                    val requestId = synchronized(messenger) { messenger.nextId++ }
                    messenger.send(com.google.android.gms.cloudmessaging.MessengerRequest(requestId, 2, bundle, 0))
                }

                // On either path, the latch from d is handed to a listener registered on the task.
                val latch = d as CountDownLatch?
                task.addOnCompleteListener(com.google.android.gms.cloudmessaging.CloudMessagingExecutors.listenerExecutor, CountDownListener(latch))
            }
            (4) -> {
                val context: Context = d as WritePostActivity
                val uri = Uri.parse((b as FeedAttachment).attachmentUri)
                val fileName = UriFileUtils.getFileName(context, uri)
                var filePath: String? = null
                // The file is placed in the app's external files directory. When createFile
                // returns null, filePath stays null and copy is not called.
                val file: File? = UriFileUtils.createFile(context.getExternalFilesDir(null), fileName)
                if (file != null) {
                    filePath = file.absolutePath
                    androidx.camera.core.impl.utils.executor.UriCopier.copy(uri, filePath)
                }
                val observable = Observable.just(filePath)

                // The path is emitted as a single item and delivered on the main thread to a
                // ResultConsumer built with kind 1 and this runnable.
                observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ResultConsumer(1, this))
            }
            else -> {
                // The report is sent first, then the counter in the queue's tracker is reset to
                // zero before the delay is worked out.
                val queue = d as ReportSendQueue
                val report = b as com.google.firebase.crashlytics.internal.common.CrashReport?
                queue.send(report, c as com.google.android.gms.tasks.TaskCompletionSource<Any?>?)
                (queue.tracker.counter as AtomicInteger).set(0)
                // Exponential backoff, capped at one hour.
                val interval = 60000.0 / queue.ratePerMinute
                // interval is the milliseconds between reports at ratePerMinute. For example, 6
                // per minute gives 10000 ms; base 2 with exponent 3 then gives 80000 ms, and
                // anything above 3,600,000 ms is clamped.
                val backoffDelay = Math.min(3.6E06, Math.pow(queue.base.toDouble(), queue.backoffExponent().toDouble()) * interval)
                // Locale.US keeps a dot as the decimal separator; 80000 ms prints as 80.00.
                val backoffDelayString = String.format(Locale.US, "%.2f", backoffDelay / 1000.0)
                // report!!.b is read while building the message, so a null report throws here even
                // when debug logging is off.
                val logString =
                    "Delay for: ${backoffDelayString} s for report: ${report!!.b}"
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", logString, null)
                }
                try {
                    // The sleep blocks whichever thread runs this for the whole delay. An
                    // interrupt ends the wait early and is not rethrown.
                    Thread.sleep(backoffDelay.toLong())
                } catch (e: InterruptedException) {
                }
            }
        }
    }
}
