/*
 * Shows result titles for the QUERY argument inside a pull-to-refresh layout. search runs once on
 * creation and again on each pull. Its callback refills the shared results list in place and
 * notifies the adapter built over that same list. A null answer keeps the old rows, but it still
 * stops the refresh spinner.
 */
package com.oblalin.aurora.sfcore.search.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.SharedScrollListener
import com.oblalin.aurora.commons.utils.MainThreadCallback
import com.oblalin.aurora.commons.views.PullRefreshLayout
import com.oblalin.aurora.commons.views.TextListAdapter
import network.ApiClient
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/** Lists the back end's results for the query argument; a pull at the top searches again. */
class SearchFragment : Fragment() {
    lateinit var mPullRefreshLayout: PullRefreshLayout
    /**
     * The adapter holds this very list, so results must be changed in place and never replaced.
     */
    private val results = ArrayList<SearchResult>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutManager = LinearLayoutManager(context)
        val list = RecyclerView(requireContext())
        list.layoutManager = layoutManager
        list.adapter = TextListAdapter(results) { it.title }
        list.addOnScrollListener(SharedScrollListener(2, layoutManager, this))
        mPullRefreshLayout = PullRefreshLayout(requireContext(), null)
        mPullRefreshLayout.addView(list)
        mPullRefreshLayout.setOnRefreshListener { search(list) }
        search(list)
        return mPullRefreshLayout
    }

    private fun search(list: RecyclerView) {
        // A missing arguments bundle or key sends an empty query.
        val query = arguments?.getString(QUERY).orEmpty()
        ApiClient.create(SearchApi::class.java).search(query).enqueue(MainThreadCallback { found ->
            if (found != null) {
                results.clear()
                results.addAll(found.results)
                list.adapter!!.notifyDataSetChanged()
            }
            // This sits outside the null check, so a null answer also ends the refresh.
            mPullRefreshLayout.isRefreshing = false
        })
    }

    companion object {
        const val QUERY = "query"
    }
}

class SearchResult(val title: String?)

class SearchResults(val results: List<SearchResult>)

interface SearchApi {
    @GET("search")
    fun search(@Query("query") query: String): Call<SearchResults>
}
