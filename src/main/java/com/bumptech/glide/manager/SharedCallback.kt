/*
 * Acts as one shared callback object for many unrelated jobs: attachment permission prompts,
 * link-image and file-thumbnail loading, toxicity confirmation dialogs, Retrofit responses,
 * Crashlytics task continuations, window insets, a metrics facade and a reaction catalogue. Each
 * constructor stores its kind number, plus up to two context objects in b and c. Every callback
 * method switches on the kind and casts b and c to the types that kind stored. A callback only works if
 * the instance was built with a kind that method handles, and with b and c holding the expected
 * types. Otherwise a cast fails at run time, or the method's else branch runs with the wrong
 * objects.
 */
package com.bumptech.glide.manager

import aggregation.AggregatorHandler
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.IBinder
import android.os.Messenger
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import attachments.AttachmentPopupController
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.ViewUtils
import com.rudderstack.android.ruddermetricsreporterandroid.Metrics
import com.rudderstack.android.ruddermetricsreporterandroid.Syncer
import com.rudderstack.android.ruddermetricsreporterandroid.metrics.Meter
import com.simpplr.cb.mattel.R
import com.oblalin.aurora.chat_sdk.fragment.ChatTextUtils
import com.oblalin.aurora.commons.callback.IAttachmentDialogCallback
import com.oblalin.aurora.commons.extensions.ListExtensions
import com.oblalin.aurora.commons.extensions.ViewExtensions
import com.oblalin.aurora.commons.model.common_models.feed.Carousal_new.CarousalNew
import com.oblalin.aurora.commons.model.common_models.feed.ExternalLink
import com.oblalin.aurora.commons.model.report.ToxicityResult
import com.oblalin.aurora.commons.utils.AlertHelper
import com.oblalin.aurora.commons.utils.CallBackDialogUtil
import com.oblalin.aurora.feed.ui.feed_share.ShareFeedActivity
import com.oblalin.aurora.feed.ui.reply.ReplyFragment
import com.oblalin.aurora.sfcore.contentdetail.page.viewmodel.ConfigInitializer
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply.LinkReplyBinder
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply.LinkReplyViewHolder
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply.ReplyDetailViewHolder
import com.oblalin.aurora.sfcore.navigation_drawer.feed.FeedItemViewHolder
import com.oblalin.aurora.sfcore.navigation_drawer.feed.FeedLinkBinder
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.FileViewHolder
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.model.ListOfItems
import com.oblalin.aurora.sfcore.utils.AttachmentDialogController
import com.oblalin.aurora.utility.reactions.EmptyReactionText
import com.oblalin.aurora.utility.reactions.PopupGravity
import com.oblalin.aurora.utility.reactions.Reaction
import com.oblalin.aurora.utility.reactions.ReactionsConfig
import com.oblalin.aurora.utility.reactions.ReactionsConfigBuilder
import com.oblalin.aurora.zeus.navigation_drawer.ContentDetails.FileDetail.FilePreview_Activity
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.FileListViewHolder
import com.oblalin.aurora.zeus.repository.ContentRepository
import com.oblalin.aurora.zeus.repository.RepositoryErrors
import com.oblalin.aurora.zeus.utils.AttachmentDialogHandler
import com.oblalin.aurora.zeus.utils.AttachmentPopupHandler
import com.oblalin.aurora.zeus.utils.DialogUtil
import counters.LongCounter
import crashstore.ReportFileStore
import crashstore.ReportPersistence
import emitters.EmitterErrors
import http.HttpBody
import io.reactivex.ObservableEmitter
import meters.AggregatingMeter
import notifications.NotificationResponse
import org.json.JSONException
import org.json.JSONObject
import repos.FallbackRepository
import repos.ResultRepository
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import states.EmptyState
import states.ErrorState
import states.ResponseState
import states.SuccessState
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.util.Timer
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

class SharedCallback : Continuation<Any?, Any?>, OnApplyWindowInsetsListener, SuccessContinuation<Any?, Any?>, Metrics,
    AlertHelper.AlertCallback, Callback<Any?>, com.squareup.picasso.Callback, IAttachmentDialogCallback {

    // Selects which of the callback behaviours below this instance provides.
    @JvmField
    val kind: Int
    /**
     * The first context object of this kind, such as a view holder, a dialog to dismiss, a
     * request-parameter map, an emitter or the reaction list. Its type changes with kind.
     */
    @JvmField
    var b: Any? = null
    /**
     * The second context object of this kind, such as the bound link, a repository, an activity, a
     * syncer or the built reactions config. Its type also changes with kind.
     */
    @JvmField
    var c: Any? = null

    /**
     * This is the general form, where first goes to b and second goes to c.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.b = first
        this.c = second
    }

    /**
     * Only the holder and the link are kept, with the holder in b and the link in c. onSuccess and
     * onError read them in that order for kinds 15 and 17.
     */
    constructor(adapter: RecyclerView.Adapter<*>, holder: RecyclerView.ViewHolder, link: ExternalLink, kind: Int) {
        this.kind = kind
        this.b = holder
        this.c = link
    }

    /**
     * The argument order is reversed compared with the three-argument constructor: first goes to b
     * and second goes to c. Kind 16 relies on this, reading its link from b and its holder from c.
     */
    constructor(second: Any?, kind: Int, first: Any?, flag: Boolean) {
        this.kind = kind
        this.c = second
        this.b = first
    }

    /**
     * Kind 10 gets only a timer, kind 11 leaves b and c null, and every other kind starts with two
     * counters at zero.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (this.kind) {
            // This timer is created with its name and nothing else here, so no task is scheduled
            // on it yet.
            10 -> this.b = Timer("metrics_scheduler")
            11 -> Unit
            else -> {
                this.b = AtomicInteger()
                this.c = AtomicInteger()
            }
        }

    }

    /**
     * Kind 0 pairs an empty map in b with the request-manager factory in c.
     */
    constructor(factory: RequestManagerRetriever.RequestManagerFactory) {
        this.kind = 0
        this.b = HashMap<Any?, Any?>()
        this.c = factory
    }

    /**
     * Kind 1 wraps a bound binder. Exactly one of b or c ends up non-null, depending on which
     * messenger interface the binder reports.
     */
    @Throws(RemoteException::class)
    constructor(binder: IBinder) {
        this.kind = 1
        val targetInterface = binder.getInterfaceDescriptor()
        // The descriptor string decides the wrapper: a platform Messenger goes in b, and the
        // compat wrapper goes in c.
        if ("android.os.IMessenger" == targetInterface) {
            this.b = Messenger(binder)
            this.c = null
        } else if ("com.google.android.gms.iid.IMessengerCompat" == targetInterface) {
            this.c = com.google.android.gms.cloudmessaging.MessengerCompat(binder)
            this.b = null
        } else {
            // Any other descriptor is logged and rejected, so the object is never built with both
            // fields null.
            Log.w("MessengerIpcClient", "Invalid interface descriptor: ".plus(targetInterface))
            throw RemoteException()
        }
    }

    /**
     * Kind 9 backs the Metrics methods. The aggregator handler in b serves enable and getMeter,
     * and the syncer in c serves getSyncer and shutdown.
     */
    constructor(aggregatorHandler: AggregatorHandler, syncer: com.rudderstack.android.ruddermetricsreporterandroid.internal.DefaultSyncer) {
        this.kind = 9
        this.b = aggregatorHandler
        this.c = syncer
    }

    /**
     * Kind 21 builds the reaction catalogue. b receives the list of Reaction entries, and c
     * receives a ReactionsConfig built from a builder that an initializer fills in.
     */
    constructor(context: Context, questionMode: Boolean) {
        kind = 21
        val list = ArrayList<Reaction>()

        // Question mode offers just one upvote reaction. Otherwise six reactions are offered, in a
        // fixed order starting with like.
        if (questionMode) {
            list.add(
                Reaction(
                    context.getDrawable(R.drawable.ic_reaction_upvote)!!,
                    "upvote",
                    "2B06", R.drawable.ic_reaction_upvote, context.getString(R.string.question_upvote)))
        } else {
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_like)!!, "like", "1F44D", R.drawable.ic_reaction_like,
                    context.getString(R.string.reaction_like)))
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_love)!!, "love", "2764", R.drawable.ic_reaction_love,
                    context.getString(R.string.reaction_love)))
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_haha)!!, "laughing", "1F606", R.drawable.ic_reaction_haha,
                    context.getString(R.string.reaction_haha)))
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_lightbulb)!!, "insightful", "1F4A1", R.drawable.ic_reaction_lightbulb,
                    context.getString(R.string.reaction_insightful)))
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_pray)!!, "pray", "1F64F", R.drawable.ic_reaction_pray,
                    context.getString(R.string.reaction_thankful)))
            list.add(
                Reaction(context.getDrawable(R.drawable.ic_reaction_calp)!!, "clapping", "1F44F", R.drawable.ic_reaction_calp,
                    context.getString(R.string.reaction_celebrate)))
        }

        // b is assigned before the initializer is built, so the list is already in place when the
        // initializer, which is handed this instance, runs.
        this.b = list

        val init = ConfigInitializer(7, this, context)
        val builder = ReactionsConfigBuilder()
        // The builder starts with no reactions, so the initializer must supply them; otherwise the
        // check below throws.
        builder.reactions = emptyList()
        val reactionSize = context.resources.getDimensionPixelSize(R.dimen.reactions_item_size)
        val reactionMargin = context.resources.getDimensionPixelSize(R.dimen.reactions_item_margin)
        val reactionVerticalMargin = context.resources.getDimensionPixelSize(R.dimen.reactions_text_vertical_padding)
        builder.popupGravity = PopupGravity.DEFAULT
        builder.popupMargin = reactionMargin
        builder.popupAlpha = 230
        builder.textColor = -1
        // The initializer can overwrite any builder value set above. The values read afterwards
        // come from the builder, not from the local variables.
        init.invoke(builder)

        var reactions = builder.reactions
        // Both an empty list and a null list lead to the "Empty reactions"
        // IllegalArgumentException, so no config is ever built without reactions.
        if (reactions!!.isEmpty()) reactions = null
        if (reactions == null) {
            throw IllegalArgumentException("Empty reactions")
        }
        val gravity = builder.popupGravity
        val margin = builder.popupMargin
        val popupAlpha = builder.popupAlpha
        var textBackground: Drawable? = builder.textBackground
        // If the initializer left the text background unset, the default drawable from resources
        // is used instead.
        if (textBackground == null) {
            textBackground = context.getDrawable(R.drawable.reactions_text_background)!!
        }
        val textColor = builder.textColor
        val textHorizontalPadding = context.resources.getDimension(R.dimen.reactions_text_horizontal_padding).roundToInt()
        val textVerticalPadding = context.resources.getDimension(R.dimen.reactions_text_vertical_padding).roundToInt()
        val customTextSize = builder.textSize
        // A text size of exactly 0.0f counts as unset. For example, if the builder still holds
        // 0.0f, the reactions_text_size dimension is used; any other value is kept.
        val textSize = customTextSize.takeIf { it != 0.0f } ?: context.resources.getDimension(R.dimen.reactions_text_size)
        val textProvider = EmptyReactionText.INSTANCE
        this.c = ReactionsConfig(reactions, reactionSize, reactionMargin, reactionVerticalMargin, gravity, margin, 90, -1, popupAlpha, textProvider, textBackground, textColor, textHorizontalPadding, textVerticalPadding, textSize)
    }

    /**
     * Kind 3 stores the two carousel objects, with from in b and to in c.
     */
    constructor(
        from: com.google.android.material.carousel.Keyline,
        to: com.google.android.material.carousel.Keyline
    ) {
        this.kind = 3
        // The comparison from.a <= to.a is passed to this helper before either object is stored.
        androidx.core.util.Preconditions.checkArgument(from.a <= to.a)
        this.b = from
        this.c = to
    }


    /**
     * This is the Picasso success callback for link previews. It shows the loaded image, hides the
     * placeholder, and rebinds the link with true so the binder knows an image is present. Kinds
     * other than 15, 16 and 17 do nothing.
     */
    override fun onSuccess() {
        when (this.kind) {
            15 -> {
                val holder = this.b as LinkReplyViewHolder
                holder.linkImage.visibility = View.VISIBLE
                holder.linkPlaceholder.visibility = View.GONE
                LinkReplyBinder.bindLink(c as ExternalLink, holder)
            }
            16 -> {
                // For kind 16, the holder comes from c and the link comes from b, matching the
                // reversed constructor.
                val holder = c as ReplyDetailViewHolder
                holder.linkImage.visibility = View.VISIBLE
                holder.linkPlaceholder.visibility = View.GONE
                holder.bindLink(b as ExternalLink, true)
            }
            17 -> {
                val holder = (this.b as FeedItemViewHolder)
                holder.linkImage.setVisibility(View.VISIBLE)
                holder.linkPlaceholder.setVisibility(View.GONE)
                FeedLinkBinder.bindLink(c as ExternalLink, holder, true)
            }
        }
    }

    /**
     * Permission request codes map to actions: 11 opens the camera, 12 records video, 13 picks
     * photos or videos, 15 picks photos, and 20 adds audio. After the action runs, the popup or
     * dialog is always dismissed, and an unknown code only dismisses it.
     */
    override fun afterPermissionGrantedStartIntent(what: Int) {
        when (this.kind) {
            19 -> {
                val controller = c as AttachmentPopupController
                // Kind 19 routes the action through the popup controller's callback, then hides
                // the balloon held in b if there is one.
                when (what) {
                    11 -> {
                        controller.attachmentCallback().startCameraIntent()
                    }

                    12 -> {
                        controller.attachmentCallback().startCameraVideoIntent()
                    }

                    13 -> {
                        controller.attachmentCallback().selectPhotosVideo()
                    }

                    15 -> {
                        controller.attachmentCallback().selectFromPhotos()
                    }

                    20 -> {
                        controller.attachmentCallback().addAudio()
                    }
                }
                val balloon = (this.b as com.skydoves.balloon.Balloon?)
                balloon?.dismiss()
            }
            20 -> {
                // Kind 20 routes the action through the dialog controller's callback, which must
                // be a CallBackDialogUtil, then dismisses the dialog in b.
                val controller = c as AttachmentDialogController
                if (what == 11) {
                    (controller.callback as CallBackDialogUtil).startCameraIntent()
                } else if (what == 12) {
                    (controller.callback as CallBackDialogUtil).startCameraVideoIntent()
                } else if (what == 15) {
                    (controller.callback as CallBackDialogUtil).selectFromPhotos()
                } else if (what == 13) {
                    (controller.callback as CallBackDialogUtil).selectPhotosVideo()
                } else if (what == 20) {
                    (controller.callback as CallBackDialogUtil).addAudio()
                }
                (b as androidx.appcompat.app.AppCompatDialog).dismiss()
            }
            // Kind 28 works like kind 19 but has no audio branch, so code 20 only hides the
            // balloon.
            28 -> {
                val handler = c as AttachmentPopupHandler
                when (what) {
                    11 -> {
                        handler.attachmentCallback().startCameraIntent()
                    }

                    12 -> {
                        handler.attachmentCallback().startCameraVideoIntent()
                    }

                    13 -> {
                        handler.attachmentCallback().selectPhotosVideo()
                    }

                    15 -> {
                        handler.attachmentCallback().selectFromPhotos()
                    }
                }
                val balloon = (this.b as com.skydoves.balloon.Balloon?)
                balloon?.dismiss()

            }
            else -> {
                // Every other kind uses the dialog handler's callback, with no audio branch, then
                // dismisses the dialog in b. Here b must not be null, unlike in the denial path.
                val handler = c as AttachmentDialogHandler
                if (what == 11) {
                    (handler.callback as DialogUtil.CallBackDialogUtil).startCameraIntent()
                } else if (what == 12) {
                    (handler.callback as DialogUtil.CallBackDialogUtil).startCameraVideoIntent()
                } else if (what == 15) {
                    (handler.callback as DialogUtil.CallBackDialogUtil).selectFromPhotos()
                } else if (what == 13) {
                    (handler.callback as DialogUtil.CallBackDialogUtil).selectPhotosVideo()
                }
                (this.b as androidx.appcompat.app.AppCompatDialog).dismiss()
            }
        }
    }

    /**
     * A denial starts nothing. It only closes the balloon or dialog for the same kinds, and a null
     * b is skipped.
     */
    override fun afterPermissionDenied(requestCode: Int) {
        when (this.kind) {
            19 -> {
                val balloon = b as com.skydoves.balloon.Balloon?
                balloon?.dismiss()

            }
            20 -> {
                (b as androidx.appcompat.app.AppCompatDialog?)?.dismiss()
            }
            28 -> {
                val balloon = b as com.skydoves.balloon.Balloon?
                balloon?.dismiss()
            }
            else -> {
                (b as androidx.appcompat.app.AppCompatDialog?)?.dismiss()
            }
        }
    }

    /**
     * This is the Picasso failure callback. Link kinds hide the image and show the placeholder,
     * then rebind with false. File kinds swap the thumbnail for a generic file icon with the
     * extension text.
     */
    override fun onError(e: Exception) {
        when (this.kind) {
            15 -> {
                val holder = this.b as LinkReplyViewHolder
                holder.linkImage.visibility = View.GONE
                holder.linkPlaceholder.visibility = View.VISIBLE
                LinkReplyBinder.bindLink(c as ExternalLink, holder)

            }
            16 -> {
                val holder = c as ReplyDetailViewHolder
                holder.linkImage.visibility = View.GONE
                holder.linkPlaceholder.visibility = View.VISIBLE
                holder.bindLink(b as ExternalLink, false)
            }
            // Kind 17 also prints the load exception before falling back to the placeholder.
            17 -> {
                e.printStackTrace()
                val holder = b as FeedItemViewHolder
                holder.linkImage.setVisibility(View.GONE)
                holder.linkPlaceholder.setVisibility(View.VISIBLE)
                FeedLinkBinder.bindLink(c as ExternalLink, holder, false)
            }
            // Kind 18 uses the file list item model from the sfcore package. The else branch does
            // the same with the zeus package's model and holder.
            18 -> {
                val holder = b as FileViewHolder
                ViewExtensions.hide(holder.binding.imageFilePreview)

                ViewExtensions.show(holder.binding.imageFilePreviewFile)
                ViewExtensions.show(holder.binding.fileExtension)

                holder.binding.fileExtension.setText((c as ListOfItems).getTextForFileExtension())

            }
            else -> {
                val holder = b as FileListViewHolder
                ViewExtensions.hide(holder.binding.imageFilePreview)

                ViewExtensions.show(holder.binding.imageFilePreviewFile)
                ViewExtensions.show(holder.binding.fileExtension)

                holder.binding.fileExtension.setText((c as com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.model.ListOfItems).getTextForFileExtension())
            }
        }
    }

    /**
     * This is the result of the toxicity confirmation alert, and the ToxicityResult in c is
     * forwarded with the text. In the share kind, 12, declining does nothing.
     */
    override fun action(accept: Boolean, text: Any?) {
        when (this.kind) {

            12 -> {
                if (accept) {
                    val shareFeedActivity = this.b as ShareFeedActivity
                    shareFeedActivity.shareFeed(shareFeedActivity.binding().shareInput.getText().toString(), c as ToxicityResult)
                }
            }
            else -> {
                // Every other kind treats b as a ReplyFragment and reads the reply text from its
                // input field at the moment the user answers.
                val fragment = b as ReplyFragment
                if (accept) {
                    // The posting flag is raised before postReply runs, so observers see the
                    // posting state before the request starts.
                    fragment.replyViewModel().isPosting.setValue(true)
                    fragment.postReply(fragment.binding.replyInput.text.toString(), c as ToxicityResult)
                } else {
                    // Declining clears the stored toxicity result instead of posting.
                    fragment.replyViewModel().toxicityResult.setValue(null)
                }
            }
        }
    }

    /**
     * Choosing any attachment option only closes the balloon or dialog; the chosen type is not
     * used here.
     */
    override fun onClickOfAttachmentOptionItem(type: Int) {
        when (this.kind) {
            19 -> {
                val balloon = this.b as com.skydoves.balloon.Balloon?
                balloon?.dismiss()
            }
            20 -> {
                (b as androidx.appcompat.app.AppCompatDialog?)?.dismiss()
            }
            28 -> {
                (b as com.skydoves.balloon.Balloon?)?.dismiss()
            }
            else -> {
                (b as androidx.appcompat.app.AppCompatDialog?)?.dismiss()
            }
        }
    }

    /**
     * This continuation for a cloud-messaging task reads the rpc object from b and the request
     * bundle from c.
     */
    override fun then(task: Task<Any?>): Any? {
        // These casts run before the task is checked, so b and c must hold these types even when
        // the task is returned unchanged.
        val rpc = this.b as com.google.android.gms.cloudmessaging.Rpc
        val data = this.c as Bundle?
        if (!task.isSuccessful) {
            return task
        }
        // Unless the result is a Bundle containing the "google.messenger" key, the original task
        // is passed through as it is.
        val bundle = task.result as Bundle?
        if (bundle != null && bundle.containsKey("google.messenger")) {
            // When that key is present, the stored data bundle is handed to rpc.request, and the task
            // chained from that call replaces the original.
            return rpc.request(data).onSuccessTask(com.google.android.gms.cloudmessaging.CloudMessagingExecutors.continuationExecutor, com.google.android.gms.cloudmessaging.RpcContinuations.passAnswer)
        }
        return task
    }

    /**
     * This is the success continuation for two Crashlytics flows. In kind 5, the result is the
     * data-collection decision. In every other kind, the result is ignored and fresh settings are
     * fetched and cached.
     */
    @Throws(InterruptedException::class, ExecutionException::class, JSONException::class)
    override fun then(result: Any?): Task<Any?> {
        when (this.kind) {
            // Kind 5 needs a Boolean result. A false value clears every cached report, and a true
            // value releases the waiting report upload.
            5 -> {
                val dataCollectionEnabled = result as Boolean
                val controller = this.c as com.google.firebase.crashlytics.internal.common.CrashlyticsController
                // When collection is off, crash files in the root directory that match the filter
                // are deleted, followed by everything in the reports, priority and native report
                // directories.
                if (!dataCollectionEnabled) {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null)
                    }
                    val fileStore: ReportFileStore = controller.g_2
                    val filter = com.google.firebase.crashlytics.internal.common.CrashlyticsController.crashFileFilter
                    for (file in ReportFileStore.safeFileList((fileStore.rootDir as File).listFiles(filter))) {
                        file.delete()
                    }
                    val reportStore = (controller.m.b as ReportPersistence).fileStore
                    ReportPersistence.deleteAll(ReportFileStore.safeFileList((reportStore.reportsDir as File).listFiles()))
                    ReportPersistence.deleteAll(ReportFileStore.safeFileList((reportStore.priorityReportsDir as File).listFiles()))
                    ReportPersistence.deleteAll(ReportFileStore.safeFileList((reportStore.nativeReportsDir as File).listFiles()))
                    // After the deletions, null is passed to the controller's unsentReportsHandled, and the method
                    // returns without chaining the upload task.
                    controller.unsentReportsHandled.trySetResult(null)
                    return com.google.android.gms.tasks.Tasks.forResult<Any?>(null)
                }
                // From here on the result is true, so the token check below always passes.
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null)
                }
                val booleanValue = dataCollectionEnabled

                val arbiter = controller.b
                if (!booleanValue) {
                    throw IllegalStateException("An invalid data collection token was used.")
                }
                // Null is passed to the arbiter's completion source before the upload task in b is
                // chained on the controller's executor.
                val completionSource = arbiter.dataCollectionExplicitlyApproved as com.google.android.gms.tasks.TaskCompletionSource<Any?>
                completionSource.trySetResult(null)
                return (this.b as Task<Any?>).onSuccessTask(
                    controller.e.executor,
                    com.google.firebase.crashlytics.internal.common.SendReportsContinuation(this, 2)
                )
            }
            else -> {
                // The settings fetch is submitted to an executor, and get() blocks the calling
                // thread until it finishes. Failures come out as ExecutionException or
                // InterruptedException.
                val settingsController = this.c as com.google.firebase.crashlytics.internal.settings.SettingsController
                val settingsJson = (this.b as com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers).network.executor.submit(
                    coil3.decode.SettingsFetcher(
                        this,
                        2
                    )
                ).get() as JSONObject?
                var writer: FileWriter? = null
                // If the fetch returns no JSON, nothing is cached, stored or completed, but the
                // same final task is still returned.
                if (settingsJson != null) {
                    val settings = settingsController.c.d(settingsJson)
                    val cachedSettingsIo = settingsController.e

                    // The parsed expiry is added to the JSON under "expires_at" before writing, so
                    // the cached file carries its own expiry.
                    val expiresAt: Long = settings.c
                    if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                        Log.v("FirebaseCrashlytics", "Writing settings to cache file...", null)
                    }
                    // If writing the cache fails, the error is logged and processing goes on. The
                    // writer is closed in finally whether or not the write succeeded, even when it
                    // was never opened.
                    try {
                        settingsJson.put("expires_at", expiresAt)
                        writer =
                            FileWriter(cachedSettingsIo.a as File)
                        writer.write(settingsJson.toString())
                        writer.flush()
                    } catch (e: Exception) {
                        Log.e("FirebaseCrashlytics", "Failed to cache settings", e)
                    } finally {
                        com.google.firebase.crashlytics.internal.common.IoUtils.closeOrLog(
                            writer,
                            "Failed to close settings writer."
                        )
                    }
                    com.google.firebase.crashlytics.internal.settings.SettingsController.logSettings(
                        "Loaded settings: ",
                        settingsJson
                    )

                    // The current instance identifier is saved to shared preferences, so a later
                    // run can compare against it.
                    val instanceIdentifier: String = settingsController.b.f

                    val editor =
                        settingsController.a.getSharedPreferences("com.google.firebase.crashlytics", Context.MODE_PRIVATE)
                            .edit()
                    editor.putString("existing_instance_identifier", instanceIdentifier)
                    editor.apply()
                    // The parsed settings are published to h, and the task source in settingsTask is
                    // completed with them. This happens only after the cache file and preferences
                    // have been updated.
                    settingsController.h.set(settings)
                    (settingsController.settingsTask.get() as com.google.android.gms.tasks.TaskCompletionSource<Any?>).trySetResult(settings)
                }
                return com.google.android.gms.tasks.Tasks.forResult<Any?>(null)
            }
        }
    }

    /**
     * These Metrics methods apply to kind 9, and enabling or disabling is forwarded straight to
     * the aggregator handler.
     */
    override fun enable(isEnabled: Boolean) {
        (this.b as AggregatorHandler).enable(isEnabled)
    }

    /**
     * Each call builds a new meter through getMeter and asks it for the named counter.
     */
    override fun getLongCounter(name: String): LongCounter {
        return (getMeter() as AggregatingMeter).longCounter(name)
    }

    /**
     * A new AggregatingMeter is made on every call, always connected to the same handler from b.
     */
    override fun getMeter(): Meter {
        return AggregatingMeter().also { it.aggregatorHandler = this.b as AggregatorHandler }
    }

    /**
     * This returns the syncer that was supplied at construction. shutdown stops that syncer's
     * scheduling.
     */
    override fun getSyncer(): Syncer {
        return this.c as com.rudderstack.android.ruddermetricsreporterandroid.internal.DefaultSyncer
    }

    override fun shutdown() {
        (this.c as com.rudderstack.android.ruddermetricsreporterandroid.internal.DefaultSyncer).stopScheduling()
    }

    /**
     * This is the Retrofit failure path. It reports the throwable to an emitter or activity, or
     * posts a state to a repository, depending on the kind.
     */
    override fun onFailure(call: Call<Any?>, exception: Throwable) {
        when (this.kind) {
            14 -> {
                val emitter = (this.b as ObservableEmitter<Any?>)
                EmitterErrors.emitThrowable(emitter, exception)
            }
            // Kind 22 hides the loading view and shows the preview error.
            22 -> {
                val activity = this.c as FilePreview_Activity
                activity.loadingView?.visibility = View.GONE
                FilePreview_Activity.showPreviewError(activity)

            }
            24 -> {
                val emitter = (this.c as ObservableEmitter<Any?>)
                RepositoryErrors.emitThrowable(emitter, exception)
            }
            // Kind 25 turns the throwable into a message and posts an ErrorState through the
            // content repository's state.
            25 -> {
                exception.printStackTrace()
                val repository = this.c as ContentRepository
                val errorState = ErrorState(RepositoryErrors.messageFor(exception))
                val state = ResponseState(errorState)
                repository.state?.setValue(state)
            }
            // Kind 26 posts an EmptyState carrying the request params from b, not an error, so the
            // fallback repository shows an empty result.
            26 -> {
                exception.printStackTrace()
                val emptyState = EmptyState()
                emptyState.params = (this.b as Map<String, Any?>)
                val state = ResponseState(emptyState)
                val repository = this.c as FallbackRepository
                repository.state?.setValue(state)
            }
            else -> {
                exception.printStackTrace()
                val errorState = ErrorState(RepositoryErrors.messageFor(exception))
                val state = ResponseState(errorState)
                val repository = this.c as ResultRepository
                repository.state?.setValue(state)
            }
        }
    }


    /**
     * This is the Retrofit response path, and every kind reads the raw response from response.raw()
     * and the body from response.body().
     */
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        when (this.kind) {
            14 -> {
                val emitter = this.b as ObservableEmitter<Any?>
                // A successful kind 14 call emits only when a body exists. A body whose
                // status is "error", compared case-insensitively, becomes an error message instead
                // of a value.
                if (response.raw().isSuccessful) {

                    val carousalNew = response.body() as CarousalNew?
                    if (carousalNew != null) {
                        if (!carousalNew.status.equals("error", true)) {
                            emitter.onNext(carousalNew)
                        } else {
                            // If the body has no error message, a fixed fallback text is emitted.
                            EmitterErrors.emitErrorMessage(emitter, carousalNew.errorMessage ?: "Genric")
                        }
                    }
                } else {
                    // 500, 502, 503 and 504 emit the service error; any other failure code emits
                    // the code as text, so a 404 becomes "404".
                    when (response.raw().code()) {
                        500, 502, 503, 504 -> EmitterErrors.emitErrorMessage(emitter, "ERROR_SERVICE_NOT_AVAILABLE")
                        else -> RepositoryErrors.emitStatusCode(emitter, response.raw().code().toString())
                    }
                }
            }
            // Kind 22 shows a file preview. The extension in b decides how the body from the
            // activity's request is displayed.
            22 -> {
                val response2 = response.body()
                val fileType = this.b as String
                val mc = this.c as FilePreview_Activity
                if (response.raw().isSuccessful) {

                    // For jpg, png, jpeg and heic, matched case-insensitively, the body is decoded
                    // as a bitmap into the image view, and the document container is hidden. A
                    // body that cannot be decoded shows the preview error.
                    if (fileType.equals("jpg", ignoreCase = true) ||
                        fileType.equals("png", ignoreCase = true) ||
                        fileType.equals("jpeg", ignoreCase = true) ||
                        fileType.equals("heic", ignoreCase = true)
                    ) {
                        mc.previewImage.visibility = View.VISIBLE
                        mc.previewContainer.visibility = View.GONE
                        try {
                            val body: HttpBody = response2 as HttpBody
                            val bitmap = BitmapFactory.decodeStream(body.byteStream())
                            mc.previewImage.setImageBitmap(bitmap)
                            if (bitmap == null) FilePreview_Activity.showPreviewError(mc)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            FilePreview_Activity.showPreviewError(mc)
                        }
                    } else if (fileType.equals("pdf", ignoreCase = true)) {
                        // PDFs go to displayDocument, and a false return shows the preview error.
                        if (!FilePreview_Activity.displayDocument(mc, response2 as HttpBody)) FilePreview_Activity.showPreviewError(mc)
                    } else {
                        // Any other extension is tried as a document only if the response carries
                        // a Content-Type header; otherwise the error is shown.
                        val mediaType = response.raw().headers()?.get("Content-Type")
                        if (mediaType != null) {
                            if (!FilePreview_Activity.displayDocument(mc, response2 as HttpBody)) FilePreview_Activity.showPreviewError(mc)
                        } else FilePreview_Activity.showPreviewError(mc)
                    }
                } else {
                    FilePreview_Activity.showPreviewError(mc)
                }
                // The loading view is hidden on every path, whether the preview succeeded or
                // failed.
                mc.loadingView?.visibility = View.GONE
            }
            // Kind 24 handles notifications. A body whose status is "error" emits its message. An
            // unsuccessful call emits the HTTP code as text, so a 401 becomes "401".
            24 -> {
                val emitter = this.c as ObservableEmitter<Any?>
                if (response.raw().isSuccessful) {
                    val gsonModel = response.body() as NotificationResponse?
                    if (gsonModel != null) {
                        if (!gsonModel.status.equals("error", true)) {
                            emitter.onNext(gsonModel)
                        } else {
                            RepositoryErrors.emitErrorMessage(emitter, gsonModel.message ?: "Genric")
                        }
                    }
                } else {
                    RepositoryErrors.emitStatusCode(emitter, response.raw().code().toString())
                }
                return
            }
            // Kinds 25 and 26 and the else kind all build a ResponseState from b's params. A
            // SuccessState holds the whole response, an EmptyState is used for a missing body, and
            // null is used otherwise.
            25 -> {
                val resData: Map<String, Any?> = this.b as Map<String, Any?>
                val repository = this.c as ContentRepository
                var contentState: ResponseState? = null
                // A success needs both a successful status and a null response.errorBody(). For example, a
                // 200 with a body gives SuccessState, a 200 without a body gives EmptyState, and a
                // 500 posts null.
                if (response.raw().isSuccessful && response.errorBody() == null) {
                    if (response.body() != null) {
                        val successState = SuccessState().also { it.params = resData }
                        successState.response = response
                        contentState = ResponseState(successState)
                    } else {
                        val emptyState = EmptyState().also { it.params = resData }
                        contentState = ResponseState(emptyState)
                    }
                }
                // Here the repository's state must already exist. The !! throws
                // NullPointerException if it does not.
                repository.state!!.setValue(contentState)
                return
            }
            // This is the same state-building as above, but for the fallback repository. A missing
            // state holder is simply skipped here.
            26 -> {
                val resData: Map<String, Any?> = this.b as Map<String, Any?>
                val repository = this.c as FallbackRepository
                var contentState: ResponseState? = null
                if (response.raw().isSuccessful && response.errorBody() == null) {
                    if (response.body() != null) {
                        val successState = SuccessState().also { it.params = resData }
                        successState.response = response
                        contentState = ResponseState(successState)
                    } else {
                        val emptyState = EmptyState().also { it.params = resData }
                        contentState = ResponseState(emptyState)
                    }
                }
                repository.state?.setValue(contentState)
                return
            }
            else -> {
                // The remaining kinds post to the result repository and also require its state to
                // be non-null.
                val resData: Map<String, Any?> = this.b as Map<String, Any?>
                val repository = this.c as ResultRepository
                var contentState: ResponseState? = null
                if (response.raw().isSuccessful && response.errorBody() == null) {
                    if (response.body() != null) {
                        val successState = SuccessState().also { it.params = resData }
                        successState.response = response
                        contentState = ResponseState(successState)
                    } else {
                        val emptyState = EmptyState().also { it.params = resData }
                        contentState = ResponseState(emptyState)
                    }
                }
                repository.state!!.setValue(contentState)
                return
            }
        }


    }


    /**
     * This creates an empty marker file, named by b, inside the root directory of the store in c.
     * If the file already exists, createNewFile leaves it in place, and I/O errors are only
     * logged.
     */
    fun createMarker() {
        val name = this.b as String

        try {
            val holder = this.c as ReportFileStore
            File(holder.rootDir as File, name).createNewFile()
        } catch (e: IOException) {
            Log.e("FirebaseCrashlytics", "Error creating marker: $name", e)
        }
    }

    // Finds a reaction either by an "emoji/<code>" path or by its "like"/"upvote" type.
    fun findReaction(reactionKey: String?): Reaction? {
        // The lookup reads the reaction list that the kind 21 constructor stored in b.
        val reactions = this.b as ArrayList<Reaction>
        // A null key gives a null list, which counts as size zero and then matches none of the
        // checks, so the result is null.
        val parts: List<String>? = reactionKey?.split("/")
        // Only a key with exactly one slash is treated as a path. For example, "emoji/1F44D"
        // splits into two parts, and its normalised second part is compared with each reaction's
        // normalised emojiCode, while "a/b/c" skips this branch.
        if (ListExtensions.sizeOrZero(parts) == 2) {
            return reactions.firstOrNull {
                ChatTextUtils.normalize(it.emojiCode) == ChatTextUtils.normalize(parts?.getOrNull(1))
            }
        }
        // The plain keys "like" and "upvote" must match exactly before normalisation, and any
        // other key returns null.
        if (reactionKey == "like") {
            return reactions.firstOrNull { ChatTextUtils.normalize(it.type) == "like" }
        }
        if (reactionKey == "upvote") {
            return reactions.firstOrNull { ChatTextUtils.normalize(it.type) == "upvote" }
        }
        return null
    }

    private fun d() {}

    private fun e() {}

    /**
     * This forwards insets to the delegate listener in b. On each call the delegate gets a new
     * copy of the state stored in c.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val initialState = this.c as ViewUtils.RelativePadding
        // The copy is built field by field, so the delegate receives its own instance rather than
        // the stored one.
        return (b as ViewUtils.OnApplyWindowInsetsListener).onApplyWindowInsets(v, insets,
            ViewUtils.RelativePadding(initialState))
    }


    companion object {
        /**
         * This builds the "emoji/<code>" key that the path branch of findReaction parses back into the
         * matching reaction.
         */
        @JvmStatic
        fun reactionKey(reaction: Reaction): String = "emoji/${reaction.emojiCode}"
    }

}
