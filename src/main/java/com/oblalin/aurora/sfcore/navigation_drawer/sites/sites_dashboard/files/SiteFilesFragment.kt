/*
 * Builds a vertical screen with a hidden progress bar above a file list, fills the list once the
 * files request answers, and turns a tapped row into a download. The request's callback creates
 * the SiteFilesAdapter, so the list has no rows until the answer arrives. The adapter's open
 * lambda calls download, which gives the shared progress bar and a file under filesDir to
 * FileDownloadPresenter.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.commons.utils.MainThreadCallback
import com.oblalin.aurora.sfcore.navigation_drawer.ContentDetails.FileDetail.FileDownloadPresenter
import com.oblalin.aurora.sfcore.navigation_drawer.sites.sites_dashboard.files.model.ListOfItems
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.FileListViewHolder
import network.ApiClient
import retrofit2.Call
import retrofit2.http.GET
import java.io.File
import com.oblalin.aurora.zeus.navigation_drawer.sites.sites_dashBoard.files.model.ListOfItems as ListItem

/** The site's files from the back end ("list" picks the list rows); a tap downloads the file into the app's files folder. */
class SiteFilesFragment : Fragment() {
    /**
     * Set in onCreateView before any row exists, and shared by every download started from this
     * screen.
     */
    lateinit var progressBar: ProgressBar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        progressBar = ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal)
        progressBar.visibility = View.GONE
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(context)
        // A null answer becomes an empty list through orEmpty. A missing LIST key reads as false,
        // which gives FileViewHolder rows.
        ApiClient.create(SiteFilesApi::class.java).files().enqueue(MainThreadCallback { found ->
            list.adapter = SiteFilesAdapter(found?.files.orEmpty(), requireArguments().getBoolean(LIST)) { download(it) }
        })
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(progressBar)
        layout.addView(list)
        return layout
    }

    /**
     * The target is filesDir plus the file's own name, so two files with the same name write to
     * the same target.
     */
    private fun download(name: String) = FileDownloadPresenter(progressBar, File(requireContext().filesDir, name)).download(name)

    companion object {
        const val LIST = "list"
    }
}

/** A FileViewHolder per file, or a FileListViewHolder in list mode; a tap hands the file's name to open. */
class SiteFilesAdapter(private val files: List<ListOfItems>, private val list: Boolean, private val open: (String) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = files.size

    /**
     * Both holder kinds wrap the same file_item binding, and viewType is ignored because list is
     * fixed for the adapter's whole life.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        FileItemBinding.inflate(parent).let { if (list) FileListViewHolder(it) else FileViewHolder(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = files[position]
        // FileListViewHolder takes the other package's ListOfItems, so the name and thumbnail
        // address are copied into a ListItem.
        if (holder is FileViewHolder) holder.bind(item) else (holder as FileListViewHolder).bind(ListItem(item.name, item.thumbnailUrl))
        // A row whose name is null throws here when tapped, not when it is bound.
        holder.itemView.setOnClickListener { open(item.name!!) }
    }
}

class SiteFiles(val files: List<ListOfItems>)

interface SiteFilesApi {
    @GET("files")
    fun files(): Call<SiteFiles>
}
