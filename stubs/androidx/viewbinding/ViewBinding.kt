// Stands in for the view binding runtime (androidx.viewbinding, served only by Google's repository),
// which the Balloon popup's generated bindings use.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

interface ViewBinding {
    fun getRoot(): View
}

object ViewBindings {
    /** The first view with the id below rootView, not counting rootView itself. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        val group = rootView as? ViewGroup ?: return null
        for (i in 0 until group.childCount) group.getChildAt(i).findViewById<T>(id)?.let { return it }
        return null
    }
}
