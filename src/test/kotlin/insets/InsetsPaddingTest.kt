/*
 * Tests that InsetsPadding.doOnApplyWindowInsets gives its callback a separate RelativePadding,
 * copied from the view's starting padding, on every dispatch. A change the callback makes (top
 * plus 10) therefore must not carry into the next call.
 */
package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.internal.ViewUtils.RelativePadding
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class InsetsPaddingTest {
    @Test
    fun eachDispatchGetsFreshPaddingCopy() {
        val view = View(RuntimeEnvironment.getApplication()).apply { setPaddingRelative(1, 2, 3, 4) }
        val got = mutableListOf<RelativePadding>()
        InsetsPadding.doOnApplyWindowInsets(view) { _, insets, p -> got += p; p.top += 10; insets }
        repeat(2) { ViewCompat.dispatchApplyWindowInsets(view, WindowInsetsCompat.Builder().build()) }
        assertNotSame(got[0], got[1])
        // Each copy starts at 1, 2, 3, 4 and gets +10 once, so both read a top of 12; a shared
        // padding would read 22 on the second call.
        got.forEach { assertEquals(listOf(1, 12, 3, 4), listOf(it.start, it.top, it.end, it.bottom)) }
    }
}
