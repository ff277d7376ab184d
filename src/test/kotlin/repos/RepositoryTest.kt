/*
 * Runs the same toxicity check through three repositories and checks the State each one publishes.
 * A normal back end gives SuccessState with the flagged result and the request params. Back-end
 * data with a "down" entry that sets toxicity to 204 gives EmptyState. A stopped back end gives
 * ErrorState with ERROR_NETWORK, except for FallbackRepository, which publishes EmptyState.
 */
package repos

import backend.BackEnd
import com.oblalin.aurora.commons.model.report.ToxicityResult
import com.oblalin.aurora.feed.FeedApi
import com.oblalin.aurora.zeus.repository.ContentRepository
import network.ApiClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import states.EmptyState
import states.ErrorState
import states.State
import states.SuccessState
import support.startBackEnd
import support.waitUntil

@RunWith(RobolectricTestRunner::class)
class RepositoryTest {
    private val params = mapOf("text" to "I hate it")

    /**
     * start runs first, so the back end is in its intended state before the call is created; the
     * published value is then polled until it is set.
     */
    private fun publish(repository: Repository, start: () -> Unit): State {
        start()
        val state = repository.enqueue(ApiClient.create(FeedApi::class.java).checkToxicity(params), params)
        waitUntil { state.value != null }
        return state.value!!.state
    }

    @Test
    fun repositoriesPublishSuccessEmptyAndError() {
        // Constructor references, so each publish gets a new repository; comparing them with ==
        // works because references to the same constructor are equal.
        for (repository in listOf(::ContentRepository, ::FallbackRepository, ::ResultRepository)) {
            val success = publish(repository()) { startBackEnd() } as SuccessState
            assertTrue((success.response!!.body() as ToxicityResult).flagged)
            assertEquals(params, success.params)
            val empty = publish(repository()) { startBackEnd { it.put("down", JSONObject().put("toxicity", 204)) } }
            assertEquals(params, (empty as EmptyState).params)
            val failed = publish(repository()) { BackEnd.stop() }
            if (repository == ::FallbackRepository) assertEquals(params, (failed as EmptyState).params)
            else assertEquals("ERROR_NETWORK", (failed as ErrorState).message)
        }
    }
}
