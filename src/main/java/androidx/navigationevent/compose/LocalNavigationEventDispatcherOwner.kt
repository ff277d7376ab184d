/*
 * Finds the navigation event dispatcher owner for the current composition. An owner supplied
 * through the composition local always takes priority, and the view tree is searched only when
 * none was provided.
 */
package androidx.navigationevent.compose

import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.navigationevent.NavigationEventDispatcherOwner
import com.simpplr.cb.mattel.R

/**
 * The default is null, so with no provider in scope findNavigationEventDispatcherOwner() falls back
 * to searching the view tree.
 */
@JvmField
public val LocalNavigationEventDispatcherOwner: ProvidableCompositionLocal<NavigationEventDispatcherOwner?> =
    staticCompositionLocalOf<NavigationEventDispatcherOwner?> { null }

// Uses the provided owner, or else the nearest one stored as a tag up the view tree.
@Composable
public fun findNavigationEventDispatcherOwner(): NavigationEventDispatcherOwner? {
    // The walk ends when a parent is not a View, as happens at the view root, so it is bounded by
    // the hierarchy depth and returns null if no view carries the tag.
    return LocalNavigationEventDispatcherOwner.current
        ?: generateSequence(LocalView.current as View?) { view ->
                view.parent as? View
            }
            .firstNotNullOfOrNull { view ->
                view.getTag(R.id.view_tree_navigation_event_dispatcher_owner)
                    as? NavigationEventDispatcherOwner
            }
}
