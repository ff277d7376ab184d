package com.oblalin.aurora.sfcore.navigation_drawer.feed

import android.graphics.Bitmap.*
import android.view.View
import android.view.View.*
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.commons.model.common_models.feed.ExternalLink
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.Feed.Reply.ReplyLinkAdapter
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.*
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.model.ListOfItems
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.FileListViewHolder
import com.simpplr.cb.mattel.R
import com.squareup.picasso.PicassoProvider
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlin.io.path.createTempDirectory
import network.ApiClient
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import support.startBackEnd
import support.waitUntil
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.model.ListOfItems as ZeusItem

@RunWith(RobolectricTestRunner::class)
class ImagesTest {
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())
    private val url = createTempDirectory().toFile().let {
        it.resolve("good.png").outputStream().use { createBitmap(2, 2, Config.RGB_565).compress(CompressFormat.PNG, 0, it) }
        System.setProperty("backend.files", it.path)
        startBackEnd()
        System.clearProperty("backend.files")
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        ApiClient.baseUrl + "files/"
    }

    // Picasso hands results over in batches after a delay.
    private fun waitLoaded(condition: () -> Boolean) = waitUntil { idleMainLooper(50, MILLISECONDS); condition() }

    @Test
    fun brokenThumbnailShowsExtension() {
        val files = List(2) { FileItemBinding.inflate(parent) }
        FileViewHolder(files[0]).bind(ListOfItems("plan.pdf", url + "none"))
        FileListViewHolder(files[1]).bind(ZeusItem("notes.docx", url + "none"))
        waitLoaded { files.all { it.fileExtension.visibility == VISIBLE } }
        assertEquals(listOf("PDF", "DOCX"), files.map { it.fileExtension.text.toString() })
    }
}
