package emitters

import io.reactivex.Observable
import io.reactivex.observers.TestObserver
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.startBackEnd
import support.waitUntil

fun <T> first(data: (JSONObject) -> Unit, o: () -> Observable<T>): TestObserver<T> {
    startBackEnd(data)
    return o().test().also { t -> waitUntil { t.valueCount() + t.errorCount() > 0 } }
}

@RunWith(RobolectricTestRunner::class)
class CarouselRepositoryTest {
    @Test
    fun carouselEmitsBodyMessageAndServiceError() {
        val load = { d: (JSONObject) -> Unit -> first(d, CarouselRepository::carousel) }
        assertEquals("Community awards", load {}.values().single().result!![1].title)
        load { it.put("carousel", JSONObject("""{"status":"error","errorMessage":"no slides"}""")) }
            .assertError { it.message == "no slides" }
        load { it.put("down", JSONObject().put("carousel", 503)) }.assertError { it.message == "ERROR_SERVICE_NOT_AVAILABLE" }
    }
}
