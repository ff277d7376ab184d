/*
 * Checks the order in which findNavigationEventDispatcherOwner looks for an owner inside a
 * composition. An owner given through LocalNavigationEventDispatcherOwner wins over one tagged on
 * an enclosing view, the tagged one is used when none is given, and null comes back when neither
 * exists.
 */
package androidx.navigationevent.compose

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.ComposeView
import androidx.navigationevent.*
import com.simpplr.cb.mattel.R
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class OwnerLookupTest {
    class Owner : NavigationEventDispatcherOwner {
        override val navigationEventDispatcher = NavigationEventDispatcher()
    }

    /**
     * Composes once in a fresh activity whose content view is a FrameLayout carrying tagged under
     * the view-tree owner tag, with the ComposeView inside it. It returns whatever the lookup
     * found, and done flags that composition has run.
     */
    private fun found(tagged: Owner?, provided: Owner?): Any? {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var found: Any? = null
        var done = false
        val view = ComposeView(activity).apply {
            setContent {
                if (provided == null) found = findNavigationEventDispatcherOwner() else CompositionLocalProvider(LocalNavigationEventDispatcherOwner provides provided) { found = findNavigationEventDispatcherOwner() }
                done = true
            }
        }
        activity.setContentView(FrameLayout(activity).apply {
            setTag(R.id.view_tree_navigation_event_dispatcher_owner, tagged)
            addView(view)
        })
        waitUntil { done }
        return found
    }

    @Test
    fun ownerLookup() {
        val tagged = Owner()
        val provided = Owner()
        assertSame(provided, found(tagged, provided))
        assertSame(tagged, found(tagged, null))
        assertNull(found(null, null))
    }
}
