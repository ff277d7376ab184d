package com.oblalin.aurora.zeus.repository

import emitters.first
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryTest {
    @Test
    fun notificationsEmitBodyMessageAndStatus() {
        val load = { d: (JSONObject) -> Unit -> first(d, NotificationRepository::notifications) }
        assertEquals("New event: Careers fair", load {}.values().single().result!![1].text)
        load { it.put("notifications", JSONObject("""{"status":"error","message":"signed out"}""")) }
            .assertError { it.message == "signed out" }
        load { it.put("down", JSONObject().put("notifications", 401)) }.assertError { it.message == "401" }
    }
}
