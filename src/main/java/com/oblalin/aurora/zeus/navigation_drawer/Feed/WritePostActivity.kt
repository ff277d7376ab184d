/*
 * Lets the user pick any openable file and keeps a local copy of it as the post's attachment.
 * onActivityResult passes a returned Uri to addAttachment. addAttachment records the Uri on a new
 * FeedAttachment and schedules SharedRunnable kind 4 on the io scheduler. onAttachmentCopied then
 * stores the local path, makes that attachment current and shows its file name.
 */
package com.oblalin.aurora.zeus.navigation_drawer.Feed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.impl.utils.executor.UriCopier
import androidx.core.provider.SharedRunnable
import com.oblalin.aurora.zeus.model.feed.FeedAttachment
import com.simpplr.cb.mattel.R
import io.reactivex.schedulers.Schedulers
import java.io.File

/** Post composer: a picked file is copied into the app's files (SharedRunnable kind 4) and kept as the post's attachment. */
class WritePostActivity : AppCompatActivity() {
    var attachment: FeedAttachment? = null
        private set
    private lateinit var attachmentName: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before any copy can be scheduled from this screen.
        UriCopier.context = applicationContext
        setContentView(R.layout.activity_write_post)
        attachmentName = findViewById(R.id.write_post_attachment)!!
        findViewById<View>(R.id.write_post_attach)!!.setOnClickListener {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, PICK_ATTACHMENT)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Cancelled picks, other request codes and results without a Uri are ignored.
        if (requestCode == PICK_ATTACHMENT && resultCode == RESULT_OK && uri != null) addAttachment(uri)
    }

    fun addAttachment(uri: Uri) {
        val attachment = FeedAttachment()
        attachment.attachmentUri = uri.toString()
        Schedulers.io().scheduleDirect(SharedRunnable(4, attachment, null, this, false))
    }

    /**
     * A later pick replaces the earlier attachment, and only the latest one is kept.
     */
    fun onAttachmentCopied(attachment: FeedAttachment, path: String) {
        attachment.localPath = path
        this.attachment = attachment
        attachmentName.text = File(path).name
    }

    companion object {
        private const val PICK_ATTACHMENT = 1
    }
}
