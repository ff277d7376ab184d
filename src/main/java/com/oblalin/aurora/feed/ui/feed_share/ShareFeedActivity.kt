/*
 * Shares a feed post with a comment after the back end checks the text. A click sends the text to
 * the toxicity check through one repository, and its observer either shares at once or asks for
 * confirmation. The share then goes through a second repository, and only its success closes the
 * screen. Errors from either request show as toasts.
 */
package com.oblalin.aurora.feed.ui.feed_share

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.manager.SharedCallback
import com.oblalin.aurora.commons.model.report.ToxicityResult
import com.oblalin.aurora.commons.utils.AlertHelper
import com.oblalin.aurora.feed.FeedApi
import com.oblalin.aurora.feed.toastError
import com.oblalin.aurora.zeus.repository.ContentRepository
import com.simpplr.cb.mattel.R
import network.ApiClient
import repos.ResultRepository
import states.SuccessState

/**
 * Finds both views once at inflation; a missing id throws at once.
 */
class ShareFeedBinding(val root: View) {
    val shareInput: EditText = root.findViewById(R.id.shareInput)!!
    val shareButton: Button = root.findViewById(R.id.shareButton)!!
}

/** Shares the feed post of the "feedId" extra with the user's text; a text the back end flags is confirmed first. */
class ShareFeedActivity : AppCompatActivity() {
    private lateinit var binding: ShareFeedBinding
    private val api = ApiClient.create(FeedApi::class.java)
    private val checks = ResultRepository()
    private val shares = ContentRepository()

    fun binding() = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShareFeedBinding(layoutInflater.inflate(R.layout.feed_share_activity, null))
        setContentView(binding.root)
        binding.shareButton.setOnClickListener {
            val text = mapOf("text" to binding.shareInput.text.toString())
            checks.enqueue(api.checkToxicity(text), text)
        }
        // state is asserted non-null, so the repository must expose it when onCreate runs.
        checks.state!!.observe(this) { s ->
            s.toastError(this)
            // Goes no further unless the state is a success whose body is a ToxicityResult.
            val result = (s?.state as? SuccessState)?.response?.body() as? ToxicityResult ?: return@observe
            // The input is read again here, so edits made while the check ran are what gets
            // shared.
            val text = binding.shareInput.text.toString()
            // An unflagged text is shared at once with its verdict; a flagged one is handed to the
            // dialog with the verdict attached.
            if (result.flagged) AlertHelper.confirm(this, result.message, text, SharedCallback(12, this, result)) else shareFeed(text, result)
        }
        shares.state!!.observe(this) { s ->
            s.toastError(this)
            // On an error the screen stays open and keeps the text for another try.
            if (s?.state is SuccessState) finish()
        }
    }

    fun shareFeed(text: String, toxicity: ToxicityResult) {
        val body = mapOf("text" to text, "toxicity" to toxicity)
        // Needs the feedId extra; without it this throws.
        shares.enqueue(api.share(intent.getStringExtra("feedId")!!, body), body)
    }
}
