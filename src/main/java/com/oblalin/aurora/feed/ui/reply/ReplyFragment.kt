/*
 * Reply screen for a feed post. It loads the post to list its links and reaction labels, offers
 * reaction buttons that post a reaction and then reload the post, and posts a reply after a
 * toxicity check. ReplyViewModel holds the state: its repositories carry the check, reply and post
 * requests, toxicityResult keeps the verdict between check and post, and isPosting disables the
 * post button while a reply is sent. The reply flow runs: click, checks, toxicityResult, then
 * either postReply or a confirmation dialog, then replies, then clearing.
 */
package com.oblalin.aurora.feed.ui.reply

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.model.report.ToxicityResult
import com.oblalin.aurora.commons.utils.AlertHelper
import com.oblalin.aurora.commons.utils.MainThreadCallback
import com.oblalin.aurora.commons.views.TextListAdapter
import com.oblalin.aurora.feed.FeedApi
import com.oblalin.aurora.feed.FeedPost
import com.oblalin.aurora.feed.toastError
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply.ReplyLinkAdapter
import com.oblalin.aurora.utility.reactions.Reaction
import com.oblalin.aurora.zeus.repository.ContentRepository
import com.simpplr.cb.mattel.R
import network.ApiClient
import repos.FallbackRepository
import repos.ResultRepository
import states.SuccessState

/**
 * Finds every view the fragment uses once, at inflation; a missing id throws at once.
 */
class ReplyBinding(val root: View) {
    val replyInput: EditText = root.findViewById(R.id.replyInput)!!
    val replyPost: Button = root.findViewById(R.id.replyPost)!!
    val reactionButtons: LinearLayout = root.findViewById(R.id.reactionButtons)!!
    val postReactions: RecyclerView = root.findViewById(R.id.postReactions)!!
    val postLinks: RecyclerView = root.findViewById(R.id.postLinks)!!
}

class ReplyViewModel : ViewModel() {
    /**
     * Set true when an unflagged reply is sent and false when the reply request answers; it drives
     * whether the post button is enabled.
     */
    val isPosting = MutableLiveData(false)
    /** The checked reply's verdict, until it is posted or declined. */
    val toxicityResult = MutableLiveData<ToxicityResult?>()
    /**
     * Held in the view model, so requests and their states outlive recreation of the view.
     */
    val checks = ResultRepository()
    val replies = ContentRepository()
    /** The post replied to; an unreachable back end gives an empty post. */
    val posts = FallbackRepository()
}

/**
 * Replies to the feed post of the "feedId" argument; a reply the back end flags is confirmed first. Shows the post's
 * links ("detail" picks the detail rows) and reactions, and offers the reactions ("question" mode) as buttons.
 */
class ReplyFragment : Fragment() {
    lateinit var binding: ReplyBinding
    private val api = ApiClient.create(FeedApi::class.java)

    /**
     * Returns the same fragment-scoped instance on each call, so loadPost and postReply reach the
     * model that onViewCreated observes.
     */
    fun replyViewModel() = ViewModelProvider(this).get(ReplyViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ReplyBinding(inflater.inflate(R.layout.feed_reply_fragment, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val model = replyViewModel()
        // Built from the context and the "question" flag; the same object also maps the post's
        // reaction keys to labels below.
        val catalogue = SharedCallback(requireContext(), requireArguments().getBoolean("question"))
        // One button per element of catalogue.b, in list order, labelled with the reaction's
        // label.
        @Suppress("UNCHECKED_CAST")
        for (reaction in catalogue.b as List<Reaction>) binding.reactionButtons.addView(Button(requireContext()).apply {
            text = reaction.label
            // Reloads the post whatever the answer, since MainThreadCallback calls back on failure
            // too.
            setOnClickListener { api.react(feedId(), mapOf("text" to SharedCallback.reactionKey(reaction))).enqueue(MainThreadCallback { loadPost() }) }
        })
        // Each post state replaces both adapters; a non-success state gives empty lists rather
        // than keeping the old rows.
        model.posts.state!!.observe(viewLifecycleOwner) { s ->
            val post = (s?.state as? SuccessState)?.response?.body() as? FeedPost
            binding.postLinks.adapter = ReplyLinkAdapter(post?.links.orEmpty(), requireArguments().getBoolean("detail"))
            // Keys with no matching reaction, or with a null label, are dropped. For example,
            // three keys with one unmatched show two rows.
            binding.postReactions.adapter = TextListAdapter(post?.reactions.orEmpty().mapNotNull { catalogue.findReaction(it)?.label }) { it }
        }
        // Initial load for this view.
        loadPost()
        binding.replyPost.setOnClickListener {
            val text = mapOf("text" to binding.replyInput.text.toString())
            // Nothing is posted until the verdict for this text arrives.
            model.checks.enqueue(api.checkToxicity(text), text)
        }
        model.checks.state!!.observe(viewLifecycleOwner) { s ->
            s.toastError(requireContext())
            // Only a successful ToxicityResult is stored; an error only toasts and leaves the
            // earlier verdict in place.
            model.toxicityResult.value = (s?.state as? SuccessState)?.response?.body() as? ToxicityResult ?: return@observe
        }
        // Null means no reply is pending; it is reset to null after a successful post.
        model.toxicityResult.observe(viewLifecycleOwner) { result ->
            if (result == null) return@observe
            // The input is read now, so edits made during the check are included.
            val text = binding.replyInput.text.toString()
            if (result.flagged) {
                // Flagged text goes to the dialog with its verdict, and isPosting is not set on
                // this path.
                AlertHelper.confirm(requireContext(), result.message, text, SharedCallback(27, this, result))
            } else {
                model.isPosting.value = true
                postReply(text, result)
            }
        }
        // Any reply answer re-enables the button. Only success clears the input and the verdict,
        // so a failed reply keeps the text for retrying.
        model.replies.state!!.observe(viewLifecycleOwner) { s ->
            model.isPosting.value = false
            s.toastError(requireContext())
            if (s?.state is SuccessState) {
                binding.replyInput.text.clear()
                // Clearing the verdict keeps the toxicityResult observer from acting on it again.
                model.toxicityResult.value = null
            }
        }
        model.isPosting.observe(viewLifecycleOwner) { binding.replyPost.isEnabled = !it }
    }

    fun postReply(text: String, toxicity: ToxicityResult) {
        val body = mapOf("text" to text, "toxicity" to toxicity)
        // Looks up the view model each time instead of relying on a local from onViewCreated.
        replyViewModel().replies.enqueue(api.reply(feedId(), body), body)
    }

    /**
     * The "feedId" argument is required; without it this throws.
     */
    private fun feedId() = requireArguments().getString("feedId")!!

    fun loadPost() {
        // Every load goes through the same posts repository, so its observer redraws links and
        // reactions.
        replyViewModel().posts.enqueue(api.post(feedId()), mapOf("feedId" to feedId()))
    }
}
