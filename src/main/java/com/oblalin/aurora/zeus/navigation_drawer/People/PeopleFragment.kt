/*
 * Lists the "filters" argument as removable buttons. The fragment copies the argument into a
 * mutable list that the adapter owns and edits in place on each tap, then redraws every row. A
 * missing argument gives an empty list and no rows.
 */
package com.oblalin.aurora.zeus.navigation_drawer.People

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.simpplr.cb.mattel.R

/** The People screen's active filters, from its "filters" argument. */
class PeopleFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = PeopleFilterAdapter(ArrayList(requireArguments().getStringArrayList("filters").orEmpty()))
        return list
    }
}

/** A row per filter, whose button removes it, and while any is left, a last row whose button removes them all. */
class PeopleFilterAdapter(private val filters: MutableList<String>) : RecyclerView.Adapter<FilterButtonViewHolder>() {
    /**
     * One extra row holds the clear-all button: 3 filters give 4 rows, and no filters give 0.
     */
    override fun getItemCount() = if (filters.isEmpty()) 0 else filters.size + 1

    /**
     * The layout id doubles as the view type, so onCreateViewHolder inflates viewType directly.
     */
    override fun getItemViewType(position: Int) =
        if (position < filters.size) R.layout.people_filter_button_row else R.layout.people_clear_filter_row

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        FilterButtonViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: FilterButtonViewHolder, position: Int) {
        // Null only for the last row, the one that clears everything.
        val filter = filters.getOrNull(position)
        if (filter != null) holder.filterButton.text = filter
        holder.filterButton.setOnClickListener {
            // remove drops only the first equal string, so of two identical filters one goes per
            // tap.
            if (filter != null) filters.remove(filter) else filters.clear()
            notifyDataSetChanged()
        }
    }
}
