/*
 * Builds the feed screen in code as two lists of equal height, carousel links above notifications.
 * Each list is filled when its RxJava stream emits on the main thread. Both subscriptions go into
 * one CompositeDisposable that onDestroyView clears, so callbacks stop reaching the old views. A
 * stream error shows a long toast with its message.
 */
package com.oblalin.aurora.sfcore.navigation_drawer.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.oblalin.aurora.commons.views.TextListAdapter
import com.oblalin.aurora.zeus.repository.NotificationRepository
import emitters.CarouselRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/** The feed: the carousel's links above the user's notifications; an error is shown as a message. */
class FeedFragment : Fragment() {
    private val subscriptions = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val links = RecyclerView(requireContext())
        links.layoutManager = LinearLayoutManager(context)
        val notifications = RecyclerView(requireContext())
        notifications.layoutManager = LinearLayoutManager(context)
        subscriptions.add(CarouselRepository.carousel().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ links.adapter = FeedLinkAdapter(it.result.orEmpty()) }, ::showError))
        subscriptions.add(NotificationRepository.notifications().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ notifications.adapter = TextListAdapter(it.result.orEmpty()) { n -> n.text } }, ::showError))
        val layout = LinearLayout(requireContext())
        layout.orientation = LinearLayout.VERTICAL
        // Height 0 with weight 1 on each list splits the height evenly.
        layout.addView(links, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        layout.addView(notifications, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return layout
    }

    private fun showError(e: Throwable) = Toast.makeText(requireContext(), e.message, Toast.LENGTH_LONG).show()

    override fun onDestroyView() {
        // clear rather than dispose, because a disposed container would drop the subscriptions
        // added when the view is built again.
        subscriptions.clear()
        super.onDestroyView()
    }
}
