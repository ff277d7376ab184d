/*
 * Drives the BrinoRex screen, opened with a question extra, against the local back end. The back
 * button finishes the activity, and the smart-answers button opens a sheet dialog that shows
 * progress and then the answer. With no network, the sheet shows an answer that was already
 * loaded; if none was loaded, no sheet appears and an error is logged. On a sw600dp screen the
 * sheet opens expanded and cannot be dragged.
 */
package app.brinorex

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.simpplr.cb.mattel.R
import dialogs.SheetDialog
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class BrinoRexTest {
    private val q = "How do I book leave?"
    private val answer = "Open the HR portal and choose Request leave."

    private fun open(): BrinoRexFragment {
        val a = Robolectric.buildActivity(BrinoRexActivity::class.java, Intent(getApplication(), BrinoRexActivity::class.java).putExtra("question", q)).setup().get()
        return a.supportFragmentManager.fragments.single() as BrinoRexFragment
    }

    private fun BrinoRexFragment.offline(loaded: Boolean) = apply {
        // Waits for the first load to end and checks whether it produced an answer. It then
        // removes the active network, so the next click sees no connection.
        waitUntil { viewModel.smartAnswerLoading.value == false }
        assertEquals(loaded, viewModel.smartAnswerResponse.value != null)
        shadowOf(getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
    }

    private fun BrinoRexFragment.click(id: Int = R.id.brinorexSmartAnswers) = requireView().findViewById<View>(id)!!.performClick()

    /**
     * Returns null when no dialog has been shown, which the offline case with nothing loaded
     * relies on.
     */
    private fun sheet() = ShadowDialog.getLatestDialog() as SheetDialog?

    private fun SheetDialog.answer() = findViewById<TextView>(R.id.answerText)!!.text.toString()

    @Test
    fun backFinishesScreen() {
        startBackEnd()
        val f = open()
        f.click(R.id.brinorexBack)
        assertTrue(f.requireActivity().isFinishing)
    }

    @Test
    fun sheetShowsProgressThenAnswer() {
        startBackEnd()
        val f = open()
        // A fresh load started just before the click keeps the progress bar visible when the sheet
        // opens.
        f.viewModel.loadSmartAnswer(q)
        f.click()
        val d = sheet()!!
        val bar = d.findViewById<View>(R.id.progressBar)!!
        assertTrue(d.isShowing && bar.visibility == View.VISIBLE)
        waitUntil { bar.visibility == View.GONE }
        assertEquals(answer, d.answer())
    }

    @Test
    fun offlineWithNothingLoadedLogsError() {
        // Marks the smart-answers service as down with status 503, so the first load fails and
        // offline(false) holds.
        startBackEnd { it.put("down", JSONObject().put("smartanswers", 503)) }
        open().offline(false).click()
        assertNull(sheet())
        assertTrue(ShadowLog.getLogsForTag("Bugfender").any { it.msg == "ERROR_INTERNETCONNECTION" })
    }

    @Test
    fun offlineWithAnswerLoadedShowsIt() {
        startBackEnd()
        open().offline(true).click()
        assertEquals(answer, sheet()!!.answer())
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun tabletSheetExpandedAndNotDraggable() {
        startBackEnd()
        open().click()
        val b = sheet()!!.behavior
        waitUntil { b.state == STATE_EXPANDED }
        assertFalse(b.isDraggable)
    }
}
