/*
 * Lists an event's items in a RecyclerView inside a pull-to-refresh layout, loaded page by page
 * from the events API. The items, the next page and the loading flag live in the view model, so
 * they outlive the view. fetchData is the single loader: the first view and each pull ask it for
 * page 1, and load-more asks for nextPage. Two SharedScrollListener instances share the list's
 * layout manager; one is built with this fragment, the other with the refresh layout.
 */
package com.oblalin.aurora.sfcore.contentdetail.event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.SharedScrollListener
import com.oblalin.aurora.commons.utils.MainThreadCallback
import com.oblalin.aurora.commons.views.PullRefreshLayout
import com.oblalin.aurora.commons.views.TextListAdapter
import network.ApiClient
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** Lists an event's items page by page, reloading the first page on a pull at the top. */
class EventDetailFragment : Fragment() {
    lateinit var viewModel: EventDetailViewModel
    private lateinit var list: RecyclerView
    private lateinit var pullRefreshLayout: PullRefreshLayout
    private lateinit var paging: SharedScrollListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // NewInstanceFactory builds the view model through its no-argument constructor, scoped to
        // this fragment.
        viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(EventDetailViewModel::class.java)
        val layoutManager = LinearLayoutManager(context)
        list = RecyclerView(requireContext())
        list.layoutManager = layoutManager
        // The adapter wraps the view model's own list, so changes show once notifyDataSetChanged
        // runs.
        list.adapter = TextListAdapter(viewModel.items) { it.title }
        pullRefreshLayout = PullRefreshLayout(requireContext(), null)
        pullRefreshLayout.addView(list)
        // A pull reloads page 1 and stops the spinner when the answer comes.
        pullRefreshLayout.setOnRefreshListener { fetchData(false, true) }
        paging = SharedScrollListener(1, layoutManager, this)
        list.addOnScrollListener(paging)
        list.addOnScrollListener(SharedScrollListener(3, layoutManager, pullRefreshLayout))
        // Fetches only when the list is empty, so a recreated view reuses the items kept in the
        // view model.
        if (viewModel.items.isEmpty()) fetchData(false, false)
        return pullRefreshLayout
    }

    /** Loads the next page when loadMore, else the first page in place of the items; refresh ends the pull. */
    fun fetchData(loadMore: Boolean, refresh: Boolean) {
        val model = viewModel
        // Set before the request and cleared in the callback on success and failure alike.
        model.isLoading = true
        val api = ApiClient.create(EventApi::class.java)
        // Load-more asks for nextPage, otherwise page 1. For example, after a page that answered
        // nextPage 3, a load-more asks for page 3.
        api.items(requireArguments().getString(EVENT_ID)!!, if (loadMore) model.nextPage else 1).enqueue(MainThreadCallback { page ->
            if (page != null) {
                if (!loadMore) {
                    // A first-page load replaces the items instead of appending to them.
                    model.items.clear()
                    // Removing and re-adding the listener puts it after the other scroll listener
                    // in the list's order.
                    list.removeOnScrollListener(paging)
                    list.addOnScrollListener(paging)
                }
                model.items.addAll(page.items)
                model.nextPage = page.nextPage
            }
            model.isLoading = false
            // Stops the spinner only for pulls; other loads never started it.
            if (refresh) pullRefreshLayout.isRefreshing = false
            // Redraws the whole list in every case, failures included.
            list.adapter!!.notifyDataSetChanged()
        })
    }

    companion object {
        /**
         * Argument key that fetchData requires; it throws when the key is absent.
         */
        const val EVENT_ID = "eventId"
    }
}

/** nextPage is the page to load next, -1 once all are loaded. */
class EventDetailViewModel : ViewModel() {
    var nextPage = 1
    /**
     * True while a request is in flight.
     */
    var isLoading = false
    val items = ArrayList<EventItem>()
}

class EventItem(val title: String?)

/**
 * nextPage is stored as given and used by the next load-more.
 */
class EventItemsPage(val items: List<EventItem>, val nextPage: Int)

interface EventApi {
    @GET("events/{eventId}/items")
    fun items(@Path("eventId") eventId: String, @Query("page") page: Int): Call<EventItemsPage>
}
