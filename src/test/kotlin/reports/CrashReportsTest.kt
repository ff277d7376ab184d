/*
 * Tests crash report handling under a temporary root. The send queue backs off according to how
 * many reports are waiting. submitAllReports deletes or sends stored reports depending on whether
 * collection is on. Settings are fetched, cached to a file and published, and markers are written
 * in the root. Sent reports land in the "sent" folder given to ReportSendQueue. submit() puts one
 * file in each of the store's three report folders plus a.crash in the root, runs
 * submitAllReports, and waits for its task to complete.
 */
package reports

import android.util.Log
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.common.CrashReport
import com.google.firebase.crashlytics.internal.common.CrashlyticsController
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.settings.SettingsController
import crashstore.ReportFileStore
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CountDownLatch
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class CrashReportsTest {
    private val root = Files.createTempDirectory("crash").toFile()
    private val sent = File(root, "sent")
    private val tag = "FirebaseCrashlytics"

    private fun submit(enabled: Boolean): ReportFileStore {
        val s = ReportFileStore(root)
        listOf(File(root, "a.crash"), File(s.reportsDir, "r"), File(s.priorityReportsDir, "p"), File(s.nativeReportsDir, "n"))
            .forEach { it.createNewFile() }
        CrashlyticsController(s, ReportSendQueue(6000.0, 2.0, sent), enabled).submitAllReports(Tasks.forResult(null)).also { waitUntil { it.isComplete } }
        return s
    }

    /**
     * The names from all three report folders together; list() giving null for a missing folder
     * fails through !!.
     */
    private fun files(s: ReportFileStore) = listOf(s.reportsDir, s.priorityReportsDir, s.nativeReportsDir).flatMap { it.list()!!.toList() }

    @Test
    fun sendBacksOffByWaitingReports() {
        // Debug logging for the Crashlytics tag must be on, or the delay message checked below is
        // never recorded.
        ShadowLog.setLoggable(tag, Log.DEBUG)
        val q = ReportSendQueue(6.0, 2.0, sent)
        val gate = CountDownLatch(1)
        var worker: Thread? = null
        // The first report's file records the thread that renames it and blocks there until the
        // gate opens, so r2 to r4 are queued while r1 is still being handled.
        q.enqueue(CrashReport("r1", object : File(root, "r1") {
            override fun renameTo(dest: File): Boolean {
                worker = Thread.currentThread()
                gate.await()
                return super.renameTo(dest)
            }
        }.apply { createNewFile() }))
        (2..4).forEach { q.enqueue(CrashReport("r$it", File(root, "r$it").apply { createNewFile() })) }
        gate.countDown()
        // The delay logged for r1 is expected to reflect the reports queued behind it.
        waitUntil { ShadowLog.getLogsForTag(tag).any { it.msg == "Delay for: 80.00 s for report: r1" } }
        assertEquals(0, q.tracker.counter.get())
        // The worker is interrupted again on every poll, because an interrupt sent before it
        // starts waiting could be lost; the test ends when all four reports are in sent.
        waitUntil { worker!!.interrupt(); sent.list()!!.size == 4 }
    }

    @Test
    fun collectionOffDeletesReports() {
        val s = submit(false)
        // With collection off, every report folder ends up empty, a.crash is removed, and the sent
        // folder is never created.
        assertEquals(listOf<String>(), files(s))
        assertFalse(File(root, "a.crash").exists() || sent.exists())
    }

    @Test
    fun collectionOnSendsReports() {
        val s = submit(true)
        assertEquals(listOf<String>(), files(s))
        // With collection on, the report from each of the three folders reaches sent under its own
        // name.
        assertEquals(setOf("r", "p", "n"), sent.list()!!.toSet())
    }

    @Test
    fun settingsAreCachedAndPublished() {
        startBackEnd()
        val app = RuntimeEnvironment.getApplication()
        // The settings are written to settings.json under the root, which the checks below read
        // back.
        val d = SettingsController(app, "id1", File(root, "settings.json"))
        val start = System.currentTimeMillis()
        d.loadSettings(CrashlyticsWorkers()).also { waitUntil { it.isComplete } }
        val json = JSONObject(File(root, "settings.json").readText())
        assertEquals(3, json.getInt("settings_version"))
        // The expiry must be one hour after the start, with up to 10 s allowed for the load
        // (3600000 to 3610000 ms).
        assertTrue(json.getLong("expires_at") - start in 3600_000..3610_000)
        // The instance id passed to the controller must be stored in Crashlytics' shared
        // preferences.
        assertEquals("id1", app.getSharedPreferences("com.google.firebase.crashlytics", 0).getString("existing_instance_identifier", null))
        assertSame(d.h.get(), d.settingsTask.get().task.result)
    }

    @Test
    fun markerIsCreatedInRoot() {
        CrashlyticsController(ReportFileStore(root), ReportSendQueue(6.0, 2.0, sent), true).writeMarker("m")
        assertTrue(File(root, "m").isFile)
    }
}
